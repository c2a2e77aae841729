package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.utils.JsonUtils;

import org.xutils.http.RequestParams;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The profile edit screens that SettingActivity opens for a result: one input showing the stored
 * login's value of one field, and save. A saved value goes into loginStr and back to
 * SettingActivity under the extra its onActivityResult reads.
 */
public abstract class EditInfoActivity extends PlainActivity {

    /** The login row's field that the screen edits */
    private final String field;
    /** The result extra SettingActivity reads */
    private final String extra;
    private EditText valueEdit;
    private JsonObject loginRow;

    protected EditInfoActivity(String field, String extra) {
        this.field = field;
        this.extra = extra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void initView() {
        super.initView();
        valueEdit = findViewById(R.id.et_edit_value);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave(value());
            }
        });
    }

    @Override
    protected void initData() {
        loginRow = JsonParser.parseString(sharedPrefs.get("loginStr", "")).getAsJsonObject();
        valueEdit.setText(currentValue(loginRow));
    }

    /** The value the input starts with */
    protected String currentValue(JsonObject row) {
        return text(row, field);
    }

    protected static String text(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String value() {
        return valueEdit.getText().toString().trim();
    }

    /** The save button: saves the value at once (the phone screen checks a code first). */
    protected void onSave(String value) {
        save(value);
    }

    /** Posts the uid, the field and the new value. */
    protected void save(String value) {
        RequestParams params = new RequestParams("https://api.example/api/UsersInfo/UpdateAPPEntity");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", sharedPrefs.getString("uid", ""));
        map.put("field", field);
        map.put("value", value);
        params.setAsJsonContent(true);
        params.setBodyContent(JsonUtils.toJson(map));
        params.setProxy(Proxy.NO_PROXY);
        send(new ApiClient(this), params);
    }

    /** 修改信息; the major has its own call */
    protected void send(ApiClient client, RequestParams params) {
        client.modifyInfo(ApiClient.DEFAULT_METHOD, this, "modify_info", params);
    }

    /** Writes the saved value into the login row. */
    protected void store(JsonObject row, String value) {
        row.addProperty(field, value);
    }

    @Override
    public void onDataChanged(String key, Object data) {
        String value = value();
        store(loginRow, value);
        sharedPrefs.put("loginStr", loginRow.toString());
        setResult(RESULT_OK, new Intent().putExtra(extra, value));
        finish();
    }

    @Override
    public void onDataError(String key, Object data) {
        super.onDataError(key, data);
        showToast(String.valueOf(data));
    }
}
