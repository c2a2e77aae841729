/*
 * Edit screen for s_majorName, returned as "studentId". It posts the shared body through
 * changeMajor under the key "change_major".
 */
package com.ralvozo.jlzj.ui.activity;

import com.ralvozo.jlzj.http.ApiClient;

import org.xutils.http.RequestParams;

/**
 * 编辑专业
 */
public class EditStudentIdActivity extends EditInfoActivity {

    public EditStudentIdActivity() {
        super("s_majorName", "studentId");
    }

    @Override
    protected String screenTitle() {
        return "编辑专业";
    }

    @Override
    protected void send(ApiClient client, RequestParams params) {
        client.changeMajor(ApiClient.DEFAULT_METHOD, this, "change_major", params);
    }
}
