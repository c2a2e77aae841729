package com.ralvozo.jlzj.listener;

import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;

import java.util.ArrayList;

/**
 * Selection changes in the class lists, one method per class type.
 */
public interface ResponseListener {

    //专业课
    void onProSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList);

    //选修课
    void onElectiveSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList);

    //公需课
    void onPublicSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList);
}
