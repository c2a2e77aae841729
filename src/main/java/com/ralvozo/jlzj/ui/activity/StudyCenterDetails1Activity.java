/*
 * Runs a course-selection screen for one training class, with three course categories:
 * professional (tab 1), public-required (tab 2) and elective (tab 3). Course pages are loaded 20
 * at a time, and each item's checked flag is tracked. Per category, the screen sums selected hours
 * and shows a price that depends on the pay method. On submit it validates the hour limits, sends
 * an order, and then either pays from balance or opens the payment screen. Each category list is
 * cached as JSON in sharedPrefs and restored before every list response and before the order is
 * built. Professional picks also live in selectedList so they survive paging and searches. The
 * flow runs initData, then readIntentExtras, then requestCourseList; responses arrive in
 * onDataChanged, and submitSelection triggers the order and payment requests.
 */
package com.ralvozo.jlzj.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.http.ApiClient;
import com.ralvozo.jlzj.listener.ResponseListener;
import com.ralvozo.jlzj.manager.AppDataManager;
import com.ralvozo.jlzj.ui.adapter.StudyCenter1DetailAdapter;
import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;
import com.ralvozo.jlzj.ui.entity.CreateOrderInfo;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.utils.InputValidator;
import com.ralvozo.jlzj.utils.ToastUtils;
import com.ralvozo.jlzj.utils.TitleBarHelper;
import com.ralvozo.jlzj.utils.JsonUtils;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.AlertDialogBuilder;
import com.ralvozo.jlzj.view.MyListView;
import com.ralvozo.jlzj.view.MyScrollView;
import com.ralvozo.jlzj.view.base.BaseDialog;
import com.ralvozo.jlzj.view.dialog.ClassSelectDialog;
import com.ralvozo.jlzj.view.dialog.ClassSelectListener;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Network results come back through ResponseListener callbacks keyed by a string: list_checkClass
 * for course pages, jiesuan for order creation and yu_e for balance payment. Scroll-to-bottom
 * events drive paging, and list item clicks toggle a course's checked flag.
 */
@ContentView(R.layout.activity_select_studydetail1)
public class StudyCenterDetails1Activity extends BaseActivity2 implements ResponseListener, MyScrollView.ScrollToBottomListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Also set by refreshSelection, which makes it true only when every item of the shown list is
     * checked and the list is not empty.
     */
    private boolean allChecked;//判断是否点击"全选"控件
    /**
     * requiredList backs tab 2 (public), proList backs tab 1 and electiveList backs tab 3.
     * selectedList holds only checked professional courses, collected across pages and searches
     * and matched by cid.
     */
    private ArrayList<CheckClassListInfo.DataBean> requiredList,proList ,electiveList,selectedList;
    /**
     * pageCount comes from the server and pageIndex is 1-based. currentTab is 1, 2 or 3.
     * selectedCount counts the checked items of the list last passed to refreshSelection.
     * payMethod is 0 to 4 and selects the pricing rule in refreshSelection and submitSelection.
     */
    private int pageCount, pageIndex = 1, currentTab = 1,selectedCount,electiveMaxHours, proClassesCount, proMinHours, electiveClassesCount, electiveMinHours, publicMinHours, payMethod, proMaxHours, proSectionLimited, electiveSectionLimited; //proSectionLimited:专业课是否开启限制课时区间；electiveSectionLimited：选修课是否开启限制课时区间；默认0是未开启
    /**
     * searchText is sent to the server only while tab 1 is active. flag decides make-up mode in
     * readIntentExtras.
     */
    private String tid, flag = "", searchText = "";
    /**
     * Prices come from the intent. totalPrice is used for payMethod 0, singlePrice is a per-hour
     * rate for payMethod 1, and the junior, mid and high prices apply to grades 1 to 3 under
     * payMethod 4. payTotal is recomputed on every selection change and again at submit.
     */
    private float singlePrice, juniorPrice, midPrice, highPrice, totalPrice, payTotal;
    @ViewInject(R.id.select_zClass_tv)
    private TextView zyClassTabTv;//专业课标题tab
    @ViewInject(R.id.select_xuanClass_tv)
    private TextView xxClassTabTv;//选修课标题tab
    @ViewInject(R.id.select_publicClass_tv)
    private TextView gxClassTabTv;//公共课标题tab
    @ViewInject(R.id.select_tv)
    private TextView selectTv;//顶部已选信息
    @ViewInject(R.id.et_select_pro_search)
    private EditText mEtProSearchName;
    @ViewInject(R.id.btn_select_pro_search)
    private Button mBtnProSearch;
    @ViewInject(R.id.studydetails1_checkbox)
    ImageView checkBoxBtn;
    @ViewInject(R.id.tv_count_price)
    TextView sumPriceTv;//总价TextView
    @ViewInject(R.id.tv_select_ks_number)
    TextView submitClassNumTv;//已选课程数量
    @ViewInject(R.id.select_professionalstudy_list)
    private MyListView mProfessionalStudyList;
    //滑动监听自定义控件
    @ViewInject(R.id.my_scorllView)
    private MyScrollView mScrollView;
    /**
     * Created on the first setAdapterData call and then refilled through setNewData, so switching
     * tabs replaces its data instead of creating a new adapter.
     */
    private StudyCenter1DetailAdapter adapter;//用于公需、专业、选修公用adapter
    //普通选课专业课懒加载 默认加载1次
    private int proLoadTimes = 1, searchLoadTimes = 1;
    @ViewInject(R.id.ll_select_pro_search_root)
    private LinearLayout mLLProSearchRoot;
    @ViewInject(R.id.include_select_studydetail1_view)
    private LinearLayout includeView;

    @ViewInject(R.id.layout_count)
    LinearLayout allSelectLin;
    /**
     * Filled by buildCourseJson and read by submitOrderRequest, so it stays null until the first
     * submit attempt passes validation.
     */
    private JSONArray courseJsonArray = null;//提交课程列表JSON 数组对象

    /**
     * The *SelectedHours fields hold the checked hours per category and feed validation, the
     * per-hour price and the submit button. The sum* fields hold the total hours of the loaded
     * items in each category.
     */
    private int publicSelectedHours , proSelectedHours ,electiveSelectedHours
            ,sumPublicClassNum,sumProClassNum , sumElectiveClassNum ;//记录选中课程 学时

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Applies the shared title-bar styling to the included header layout after the base class
        // has set up the immersive bar.
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    /**
     * One handler serves every clickable view registered through xUtils. It dispatches on the view
     * id to the select-all toggle, submit, tab switching, search, back, and the selected-courses
     * dialog.
     */
    @Event({R.id.btn_left, R.id.select_zClass_tv, R.id.select_xuanClass_tv, R.id.select_publicClass_tv, R.id.tv_select_ks_number, R.id.studydetails1_allcheck_lin
            , R.id.btn_select_pro_search, R.id.btn_select_pro_show})
    private void onClick(View view) {
        switch (view.getId()) {
            // Select-all flips the flag first, then redraws the checkbox. Each branch below then
            // applies the new flag to every item of the current tab's list.
            case R.id.studydetails1_allcheck_lin: {
                allChecked = !allChecked;
                if (allChecked) {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue);
                } else {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray);
                }
                // Professional courses also have to be mirrored in selectedList. The cids already
                // held are collected, matched items are checked and added, or unchecked inside
                // selectedList, and unchecked entries are then dropped. Example: selectedList
                // holds cid 5 (2 h) from an earlier search and proList holds cid 7 (3 h) and cid 8
                // (4 h). Select-all gives hours of 2+3+4 = 9. Deselect-all leaves only cid 5, for
                // 2 h.
                if (currentTab == 1) {
                    //将数据存入 已选择数组
                    proSelectedHours = 0;
                    selectedCount = 0;
                    ArrayList<Integer> cid = new ArrayList<>();
                    for (CheckClassListInfo.DataBean dataBean : selectedList) {
                        cid.add(dataBean.getI_cid());
                    }
                    for (CheckClassListInfo.DataBean dataBean : proList) {
                        if (allChecked) {
                            dataBean.setCheck(true);
                            selectedCount++;
                            // A cid that is already present is not added again, which keeps
                            // selectedList free of duplicates.
                            if (cid.contains(dataBean.getI_cid())) {
                            } else {
                                selectedList.add(dataBean);
                            }
                        } else {
                            dataBean.setCheck(false);
                            // Matching is done by cid rather than by object, because restored
                            // lists are new objects parsed from JSON and may not be the same
                            // instances held in selectedList.
                            if (cid.contains(dataBean.getI_cid())) {
                                for (int i=0;i< selectedList.size();i++) {
                                    if (dataBean.getI_cid() == selectedList.get(i).getI_cid()) {
                                        selectedList.get(i).setCheck(false);
                                    }
                                }
                            }
                        }
                    }
                    // An explicit iterator is needed to remove entries while walking the list;
                    // removing inside a for-each loop would throw ConcurrentModificationException.
                    Iterator<CheckClassListInfo.DataBean> iterator = selectedList.iterator();
                    while (iterator.hasNext()){
                        CheckClassListInfo.DataBean next = iterator.next();
                        if (!next.isCheck()) {
                            iterator.remove();
                        }
                    }
                    // Hours are summed over selectedList, not proList, so courses picked on other
                    // pages or in other searches still count.
                    for (int i=0;i< selectedList.size();i++) {
                        if (selectedList.get(i).isCheck()) {
                            proSelectedHours += selectedList.get(i).getI_classesNum();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Besides redrawing the header and price, this also writes proList to the
                    // tab-1 cache that restoreCachedLists reads later.
                    refreshSelection(proList, true, false, false);
                } else if (currentTab == 2) {
                    publicSelectedHours = 0;
                    selectedCount = 0;
                    for (CheckClassListInfo.DataBean dataBean : requiredList) {
                        if (allChecked) {
                            dataBean.setCheck(true);
                            publicSelectedHours += dataBean.getI_classesNum();
                            selectedCount++;
                        } else {
                            dataBean.setCheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelection(requiredList, false, true, false);
                } else if (currentTab == 3) {
                    electiveSelectedHours = 0;
                    selectedCount = 0;
                    for (CheckClassListInfo.DataBean dataBean : electiveList) {
                        if (allChecked) {
                            dataBean.setCheck(true);
                            electiveSelectedHours += dataBean.getI_classesNum();
                            selectedCount++;
                        } else {
                            dataBean.setCheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelection(electiveList, false, false, true);
                }
                break;
            }

            case R.id.tv_select_ks_number:
                // Ignores rapid repeat taps so that a double tap cannot create two orders.
                if (InputValidator.isFastClick()){return;}
                // submitSelection validates first and returns early, with a toast, if any hour
                // rule fails.
                submitSelection();
                break;

            // Switching to a tab clears select-all, returns to page 1 and zeroes that tab's hours.
            // When the response arrives, restoreCachedLists recomputes the hours from the cache,
            // or from selectedList for tab 1.
            case R.id.select_zClass_tv: {
                allChecked = false;
                currentTab = 1;
                pageIndex = 1;
                proSelectedHours = 0;
                updateSelectText(currentTab);
                updateTabSelection(zyClassTabTv);
                requestCourseList(pageIndex, currentTab);
                break;
            }
            // The search bar is shown only on tab 1. Resetting searchLoadTimes lets the first page
            // of results replace proList in onDataChanged.
            case R.id.btn_select_pro_search: {
                //搜索
                searchText = mEtProSearchName.getText().toString().trim();
                pageIndex = 1;
                searchLoadTimes = 1;
                requestCourseList(pageIndex, currentTab);
                break;
            }
            case R.id.select_publicClass_tv: {
                currentTab = 2;
                pageIndex = 1;
                allChecked = false;
                publicSelectedHours = 0;
                updateSelectText(currentTab);
                updateTabSelection(gxClassTabTv);
                requestCourseList(pageIndex, currentTab);
                break;
            }
            case R.id.select_xuanClass_tv: {
                currentTab = 3;
                pageIndex = 1;
                allChecked = false;
                electiveSelectedHours = 0;
                updateSelectText(currentTab);
                updateTabSelection(xxClassTabTv);
                requestCourseList(pageIndex, currentTab);
                break;
            }
            case R.id.btn_left:
                finish();
                break;
            // Opens a dialog listing the professional courses in selectedList. The dialog refuses
            // to open when nothing is selected.
            case R.id.btn_select_pro_show: {
                LogUtils.debug("已选课程");
                if (selectedList.size() <= 0) {
                    ToastUtils.show(this, "请先选择课程");
                    return;
                }
                ClassSelectDialog mDialog = new ClassSelectDialog(this);
                mDialog.setCancelable(true);
                mDialog.setList(selectedList);
                mDialog.setDeletable(true);
                mDialog.setListener(new ClassSelectListener<CheckClassListInfo.DataBean>() {
                    @Override
                    public void onItemDelete(BaseDialog dialog, int position, CheckClassListInfo.DataBean object) {
                       //移除已选中数据
                        Iterator<CheckClassListInfo.DataBean> selectedIterator = selectedList.iterator();
                        while (selectedIterator.hasNext()) {
                            CheckClassListInfo.DataBean dataBean = selectedIterator.next();
                            if (dataBean.getI_cid() == object.getI_cid()) {
                                selectedIterator.remove();
                                LogUtils.debug("移除选中数组数据：" + dataBean);
                            }
                        }
                        //处理当前列表取消选择的数据
                        for (CheckClassListInfo.DataBean dataBean : proList) {
                            if (dataBean.getI_cid() == object.getI_cid()) {
                                dataBean.setCheck(false);
                            }
                        }
                        //更新已选课时和提交按钮状态
                        proSelectedHours = 0;
                        for (int i=0;i< selectedList.size();i++) {
                            if (selectedList.get(i).isCheck()) {
                                proSelectedHours += selectedList.get(i).getI_classesNum();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Passing proList keeps the tab-1 cache and the checkbox state in step
                        // with the removal.
                        refreshSelection(proList,true,false,false);
                    }
                });
                mDialog.show();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Returns true, after showing a toast, when a hour rule fails; returns false when the order
     * may be sent. A category is skipped when its count or minimum is zero. Without section
     * limits, readIntentExtras sets min = max = count, so the selection must hit the count
     * exactly. Example: count 10 rejects 8 and 12 and accepts 10.
     */
    private boolean checkSelectedHours() {
        //验证公需课\专业课\选修课课时数
        // 专业课限制
        if (proClassesCount != 0) {
            if (proSectionLimited == 0) {
                // The check against zero also rejects an empty selection when the minimum itself
                // is 0.
                if (proSelectedHours < proMinHours || proSelectedHours == 0) {
                    ToastUtils.show(this, "您的专业课需选够" + proMinHours + "学时!");
                    return true;
                }
            } else {
                // In make-up mode with section limits, any non-zero selection passes the lower
                // bound; the upper bound below still applies.
                if (isMakeUp) {
                    if (proSelectedHours == 0) {
                        ToastUtils.show(this, "请选择专业课所需补课课程!");
                        LogUtils.debug("专业课补课 - 请选择所需补课课程");
                        return true;
                    }
                } else {
                    if (proSelectedHours < proMinHours || proSelectedHours == 0) {
                        ToastUtils.show(this, "您的专业课至少要选择" + proMinHours + "学时!");
                        return true;
                    }
                }
            }

            // This upper bound is checked in every branch above, make-up included.
            if (proSelectedHours > proMaxHours) {
                ToastUtils.show(this, "您的专业课最多只能选择" + proMaxHours + "学时!");
                return true;
            }}
        // 公需课限制
        LogUtils.debug("获取到的公需课 课时 ：" + publicMinHours + " , 选择的公需课课时 ： " + publicSelectedHours);
        // Public hours use publicMinHours as both the lower and the upper bound, so they must
        // match it exactly. Example: a minimum of 6 rejects 4 and 8.
        if (publicMinHours != 0) {
            if (publicSelectedHours < publicMinHours || publicSelectedHours == 0) {
                ToastUtils.show(this, "您的公需课需选够" + publicMinHours + "学时!");
                return true;
            }
            if (publicSelectedHours > publicMinHours) {
                ToastUtils.show(this, "您的公需课最多只能选择" + publicMinHours + "学时!");
                return true;
            }
        }
        // 选修课限制
        if (electiveClassesCount != 0) {
            if (electiveSectionLimited == 0) {
                if (electiveSelectedHours < electiveMinHours || electiveSelectedHours == 0) {
                    ToastUtils.show(this, "您的选修课需选够" + electiveMinHours + "学时!");
                    return true;
                }
            } else {
                if (isMakeUp) {
                    if (electiveSelectedHours == 0) {
                        ToastUtils.show(this, "请选择选修课所需补课课程!");
                        LogUtils.debug("公需课补课 - 请选择所需补课课程");
                        return true;
                    }
                } else {
                    if (electiveSelectedHours < electiveMinHours || electiveSelectedHours == 0) {
                        ToastUtils.show(this, "您的选修课至少要选择" + electiveMinHours + "学时!");
                        return true;
                    }
                }
            }

            // 选修课限制
            if (electiveSelectedHours > electiveMaxHours) {
                ToastUtils.show(this, "您的选修课最多只能选择" + electiveMaxHours + "学时!");
                return true;
            }}

        return false;
    }

    /**
     * The steps run in this order: validate, build the course array, compute the charge, send the
     * order. Pay methods outside 0 to 4, or a failed grade check, stop before any request is sent.
     */
    private void submitSelection() {
        if (checkSelectedHours()){ return; } //  必填项验证

        //支付思路：先将课程列表提交给服务器生成订单，然后通过订单号进行支付

        // 准备收费
        buildCourseJson();

        // Method 0 charges the flat class total whatever hours are picked. Make-up orders are
        // free.
        if (payMethod == 0) {//按课程缴费

            if (isMakeUp) {   //如果是补课的话，补课金额为0
                payTotal = 0f;
                LogUtils.debug("补课时培训班总额："+payTotal);
            }else {
                payTotal = totalPrice;

            }
        } else if (payMethod == 1) {   //按学时缴费
            //相乘单门课程学时数与课时单价
            payTotal = (publicSelectedHours + electiveSelectedHours+proSelectedHours) * singlePrice;
        } else if (payMethod == 2 || 3 == payMethod) {
            // A zero total makes the order response go through balance payment instead of the
            // payment screen.
            payTotal = 0f;
        } else if (4 == payMethod) {
            //按职称等级收费，这里读取登录信息里的职称等级数据
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(sharedPrefs.getString("loginStr", ""), LoginInfo.DataBean.class);
            int grade = dataBean.getI_majorgrade();
            LogUtils.debug("支付方式：职称等级:" + grade);
            //验证数据异常
            if (checkJobGrade(grade)) {
                return;
            }

            if (isMakeUp) {   //如果是补课的话，补课金额为0
                payTotal = 0f;
                LogUtils.debug("补课时职称等级收费："+payTotal);
            }else {
                // Grade 1 pays the junior price, grade 2 the mid price and grade 3 the high price.
                if (grade == 1) {
                    payTotal = juniorPrice;
                }
                if (grade == 2) {
                    payTotal = midPrice;
                }
                if (grade == 3) {
                    payTotal = highPrice;
                }
            }


        } else {
            ToastUtils.show(this, "缴费方式失败，请稍后重试！");
            return;
        }

        LogUtils.debug("提交 公需 ： " + publicSelectedHours + " , 单价 ： " + singlePrice);

        // Needs courseJsonArray and payTotal, both set above.
        submitOrderRequest();

    }

    /**
     * Builds one JSON object per checked course, holding cid, ctype, price and classesNum. Public
     * courses come from requiredList, elective courses from electiveList, and professional courses
     * from selectedList. Caches are restored first so tabs not currently shown still contribute
     * their latest check states.
     */
    private void buildCourseJson() {
        restoreCachedLists();

        courseJsonArray = new JSONArray();
        try {
        // A JSONException here is only logged, which leaves whatever objects were added before it
        // in the array.
        for (CheckClassListInfo.DataBean dataBean : requiredList) {
            if (dataBean.isCheck()) {
        JSONObject courseJsonObj = new JSONObject();
                courseJsonObj.put("cid", dataBean.getI_cid());
                courseJsonObj.put("ctype", dataBean.getI_ctype());
                courseJsonObj.put("price", dataBean.getD_price());
                courseJsonObj.put("classesNum", dataBean.getI_classesNum());
                courseJsonArray.put(courseJsonObj);
            }
        }
        // proList is left out on purpose, because selectedList already holds every checked
        // professional course across pages and searches.
        ArrayList<CheckClassListInfo.DataBean> selectData = new ArrayList<>();
        selectData.addAll(electiveList);
        selectData.addAll(selectedList);

            for (CheckClassListInfo.DataBean dataBean : selectData) {
                if (dataBean.isCheck()) {
        JSONObject courseJsonObj = new JSONObject();
                    courseJsonObj.put("cid", dataBean.getI_cid());
                    courseJsonObj.put("ctype", dataBean.getI_ctype());
                    courseJsonObj.put("price", dataBean.getD_price());
                    courseJsonObj.put("classesNum", dataBean.getI_classesNum());
                    courseJsonArray.put(courseJsonObj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.debug("courseJson 选中的课程列表  JSON 串 :" + courseJsonArray);

    }

    /**
     * Reads the class id, the mode flag and the class configuration from the intent. It then
     * decides tab visibility and the default tab, sets the hour limits and resets the list caches.
     * initData runs it before the first request, because that request needs tid and currentTab.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("tid")) {
            //培训班ID
            tid = intent.getStringExtra("tid");
        }
        if (intent.hasExtra("flag")) {
            flag = intent.getStringExtra("flag");
        }
        // Make-up mode changes the list endpoint, the order type, the pricing (always zero for
        // methods 0 and 4), the header texts and the validation rules.
        isMakeUp = "makeUpMissedLesson".equals(flag);
        LogUtils.debug( "是否补课："+ isMakeUp);
        //课程列表信息
        if (intent.hasExtra("StudyCenterDataBean")) {
            StudyCenterInfo.DataBean dataBean = JsonUtils.fromJson(intent.getStringExtra("StudyCenterDataBean"), StudyCenterInfo.DataBean.class);
            singlePrice = (float) dataBean.getD_singlePrice();//单价
            totalPrice = (float) dataBean.getD_totalPrice();//总额
            proClassesCount = dataBean.getI_proClassesCount();
             proMinHours = dataBean.getI_proClassesCountSlimit();
            publicMinHours = dataBean.getI_publicClassesCount();
             electiveClassesCount = dataBean.getI_selectiveClassesCount();
                //如果是补课，隐藏选修课
                if (isMakeUp) {
                    if (electiveClassesCount != 0) {
                        electiveClassesCount = 0;
                    }
                }
             electiveMinHours = dataBean.getI_selectiveClassesCountSlimit();
             payMethod = dataBean.getI_payMethod();//缴费方式 0 按课程缴费 1 按学时缴费 4 按职称等级收费
             juniorPrice = (float) dataBean.getD_juniorTotalPrice();
             midPrice = (float) dataBean.getD_midTotalPrice();
             highPrice = (float) dataBean.getD_highTotalPrice();

            //课时数不为0显示tab
            if (publicMinHours == 0) {
                gxClassTabTv.setVisibility(View.GONE);
            } else {
                gxClassTabTv.setVisibility(View.VISIBLE);  }

            if (electiveClassesCount == 0) {
                xxClassTabTv.setVisibility(View.GONE);
            } else {
                xxClassTabTv.setVisibility(View.VISIBLE);
            }

            if (proClassesCount == 0) {
                zyClassTabTv.setVisibility(View.GONE);
                mLLProSearchRoot.setVisibility(View.GONE);
            } else {
                zyClassTabTv.setVisibility(View.VISIBLE);
            }
            //默认加载专业课
            if (proClassesCount != 0) {
                currentTab = 1;
                zyClassTabTv.setSelected(true);
                mLLProSearchRoot.setVisibility(View.VISIBLE);
            }
            //没有专业课,默认加载公需
            if (publicMinHours != 0 && proClassesCount == 0) {
                currentTab = 2;
                gxClassTabTv.setSelected(true);
            }

            //没有专业课,没有公需，默认加载选修
            if (electiveClassesCount != 0 && proClassesCount == 0 && publicMinHours == 0) {
                currentTab = 3;
                xxClassTabTv.setSelected(true);
            }

            proSectionLimited = dataBean.getI_isProSection();
            proMaxHours = dataBean.getI_proClassesCountMlimit();

            electiveSectionLimited = dataBean.getI_isSelectiveSection();
            electiveMaxHours = dataBean.getI_selectiveClassesCountMlimit();

            //清空缓存
            sharedPrefs.putString("SELECR_ZCLASS_DATABEAN", "暂无数据");
            sharedPrefs.putString("SELECR_XCLASS_DATABEAN", "暂无数据");
            sharedPrefs.putString("SELECR_PUBLICCLASS_DATABEAN", "暂无数据");

            //未开启区间限制时，上下限都等于课时数
            if (proSectionLimited == 0) {
                proMinHours = proClassesCount;
                proMaxHours = proClassesCount;
            }

            if (electiveSectionLimited == 0) {
                electiveMinHours = electiveClassesCount;
                electiveMaxHours = electiveClassesCount;
            }

            // Shows the default tab's header with zero selected hours before any data arrives.
            updateSelectText(currentTab);
        }

        LogUtils.debug( "专业课是否开启限制课时区间 : " + proSectionLimited + " , 选修课是否开启限制课时区间 : " + electiveSectionLimited);

    }


    /**
     * Posts the order as a JSON body made of tid, uid, the formatted total, orderType (7 for
     * make-up, 2 otherwise), the device name and the course array serialised as a string. The
     * reply arrives under the key jiesuan. buildCourseJson must have run first, or courseJsonArray
     * is null.
     */
    private void submitOrderRequest( ) {
        RequestParams params = new RequestParams("https://api.course-center.example/api/Orders/AddTrainOrders");
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", sharedPrefs.getString("uid", ""));
        map.put("total", InputValidator.formatPrice(payTotal));
        if (isMakeUp) {
            map.put("orderType", 7);
        } else {
            map.put("orderType", 2);
        }
        map.put("operateDevice", "android");
        map.put("courseJson", courseJsonArray.toString());

        String json = JsonUtils.toJson(map);

        LogUtils.debug( "选课列表 提交 params array 数量: " + courseJsonArray.length() + "\t array："+ courseJsonArray);
        LogUtils.debug( "选课列表 提交 params : " + params + " , json :" + json);
        LogUtils.debug("单价 ： "+singlePrice);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // NO_PROXY makes the request connect directly, ignoring any system proxy setting.
        params.setProxy(Proxy.NO_PROXY);// 关闭代理
        new ApiClient(this).createOrderSimple(this, "jiesuan", params);

    }

    @Override
    public void onDataError(String key, Object biz) {
        super.onDataError(key, biz);
            switch (key) {
                case "jiesuan":

                    LogUtils.debug("培训班订单生成失败："+biz);
                    ToastUtils.show(this, biz.toString());
                    break;

                case "list_checkClass":
                    selectTv.setVisibility(View.GONE);
                    LogUtils.debug(biz.toString());
                    ToastUtils.show(this, "数据获取有误");
                    break;
                default:
                    ToastUtils.show(this, biz.toString());
                    break;
            }

    }





    @Override
    protected void initData() {

        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        } else {
            tv_title.setText("选课中心");
        }

        //处理Bundle数据
        readIntentExtras();
        //储存所有请求课程列表
        requiredList = new ArrayList<>();//公需
        proList = new ArrayList<>();//专业
        electiveList = new ArrayList<>();//选修
        //存储选中课程
        selectedList = new ArrayList<>();
        //加载数据
        requestCourseList(pageIndex, currentTab);
        mScrollView.setOnScrollToBottomListener(this);//监听
        mProfessionalStudyList.setOnItemClickListener(this);
    }

    /**
     * Callers set pageIndex and currentTab before calling. Make-up mode uses its own endpoint. The
     * page size is 20, courseType is the tab index, and search text is sent only for tab 1. The
     * result comes back under list_checkClass.
     */
    private void requestCourseList(int page, int currentTabIndex) {
        RequestParams params;

        if (isMakeUp) {
            params = new RequestParams("https://api.course-center.example/api/Trainclass/GetCatchCoursePage");
        } else {
            params = new RequestParams("https://api.course-center.example/api/TrainCourse/GetListByPage_APP");
        }

        //请求参数键值对
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", sharedPrefs.getString("uid", ""));
        map.put("pageindex", page);
        map.put("pagesize", 20);
        map.put("courseType", currentTabIndex);
        if (currentTabIndex == 1) {
            map.put("search", searchText);
        }

        String json = JsonUtils.toJson(map);

        LogUtils.debug( "选课列表params : " + params + " , json :" + json);
        //设置Content-Type
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);// 关闭代理
        new ApiClient(this).getCheckClassList(this, "list_checkClass", params);

    }

    @Override
    public void onDataChanged(String key, Object object) {
        super.onDataChanged(key, object);
        switch (key) {

            case "list_checkClass":
                // Reloading the cached lists first makes the merges below start from the last
                // persisted check states.
                restoreCachedLists();
                CheckClassListInfo info = (CheckClassListInfo) object;
                // A response with no data stops here and leaves the lists unchanged.
                if (info.getData() == null) {
                    ToastUtils.show(this, "暂无数据");
                    return;
                }
                //设置总页数
                pageCount = info.getPagecount();
                ArrayList<CheckClassListInfo.DataBean> bean = (ArrayList<CheckClassListInfo.DataBean>) info.getData();
                LogUtils.debug("返回数据 ： " + bean.toString());
                // Page 1 restarts the hour totals. Later pages append unchecked items, so
                // select-all is cleared.
                if (pageIndex == 1) {
                    sumProClassNum = 0;
                    sumPublicClassNum = 0;
                    sumElectiveClassNum = 0;
                } else if (pageIndex > 1) {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray);
                    allChecked = false;
                }
                //专业课
                if (currentTab == 1) {
                    LogUtils.debug("已选课程：" + selectedList.toString()+"\nsize:"+selectedList.size());
                     // 处理上次点击选中数据
                    proList = mergeCheckState(proList, selectedList);
                    //处理当前列表已选中数据
                    bean = mergeCheckState(bean, proList);
                    // proList is emptied only on page 1 while either load counter is still 1.
                    // Otherwise existing entries are kept and new items are appended.
                    if (pageIndex == 1 && (proLoadTimes == 1 || searchLoadTimes == 1)) {
                        LogUtils.debug("清空专业课列表集合-1111："+proList.size());
                        proList.clear();
                        LogUtils.debug("清空专业课列表集合-2222："+proList.size());
                    }
                    LogUtils.debug("专业课是否选中数据更新 list == " + bean.toString());
                    cidList = new ArrayList<>(proList.size());
                    for (CheckClassListInfo.DataBean dataBean : proList) {
                        cidList.add(dataBean.getI_cid());
                    }
                    LogUtils.debug("cidList:"+cidList);
                    for (CheckClassListInfo.DataBean dataBean : bean) {
                        // An incoming cid already in proList is skipped, unless searchLoadTimes is
                        // 1 and no search text is set, in which case it is appended anyway.
                        if (cidList.contains(dataBean.getI_cid())) {
                            if (searchLoadTimes == 1 && TextUtils.isEmpty(searchText)) {
                            }else {
                                LogUtils.debug("已经存在了："+dataBean.toString());
                                continue;
                            }
                        }
                            sumProClassNum += dataBean.getI_classesNum();
                            proList.add(dataBean);
                    }

                    // 处理当前列表已选中数据
                    proList = mergeCheckState(proList, selectedList);

                    LogUtils.debug("专业课返回列表 size："+proList.size()+" , 所有课时 ： " +sumProClassNum);
                    // Writes the merged list to the tab-1 cache and updates the header, price and
                    // checkbox.
                    refreshSelection(proList,true,false,false);
                    setAdapterData(proList);
                }
                // 公需课
                else if (currentTab == 2) {
                    // Public pages take check states from the restored requiredList, then replace
                    // it on page 1 or append to it on later pages. restoreCachedLists has already
                    // refreshed the header for this tab.
                    bean = mergeCheckState(bean, requiredList);
                    if (pageIndex == 1) {
                        requiredList.clear();
                    }
                    for (CheckClassListInfo.DataBean dataBean : bean) {
                        sumPublicClassNum += dataBean.getI_classesNum();
                        requiredList.add(dataBean);
                    }
                    LogUtils.debug("公需课返回列表 size："+requiredList.size()+" , 所有课时 ： " +sumPublicClassNum);
                    LogUtils.debug("requiredLists："+ requiredList.toString());

                    setAdapterData(requiredList);

                    // 选修课
                } else if (currentTab == 3) {
                    // Elective pages are handled the same way as public pages.
                    bean = mergeCheckState(bean,electiveList);
                    if (pageIndex == 1) {
                        electiveList.clear();
                    }
                    for (CheckClassListInfo.DataBean dataBean : bean) {
                        sumElectiveClassNum += dataBean.getI_classesNum();
                        electiveList.add(dataBean);
                    }
                    LogUtils.debug("选修课返回列表 size："+electiveList.size()+" , 所有课时 ： " +sumElectiveClassNum);
                    setAdapterData(electiveList);
                }

                break;
            case "jiesuan":
                // The response's data field is the new order code that the payment requests use.
                orderCode = ((CreateOrderInfo) object).getData();//订单号
                LogUtils.debug( "提交 ： " + orderCode);

                // A total of exactly zero means balance payment. That happens in make-up mode,
                // with methods 2 or 3, or when no hours are selected. Any other total opens the
                // payment screen with the formatted total and the order code.
                if (payTotal == 0) {   //费用为0时调用余额支付
                    RequestParams params4 = new RequestParams("https://api.course-center.example/api/Orders/YePayOrders_APP");
                    Map<String, Object> map4 = new HashMap<>();
                    map4.put("operateDevice", "android");
                    map4.put("uid", sharedPrefs.getString("uid", ""));
                    map4.put("orderCode", orderCode);
                    String json4 = JsonUtils.toJson(map4);
                    params4.setAsJsonContent(true);
                    params4.setBodyContent(json4);
                    params4.setProxy(Proxy.NO_PROXY);// 关闭代理
                    LogUtils.debug("价格0 余额支付params ： " + params4 + " , json : " + json4);
                    new ApiClient(this).payByBalance(this, "yu_e", params4);
                } else {
                    Intent intent = new Intent(this, SelectPayActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("total", InputValidator.formatPrice(payTotal)+"");
                    intent.putExtra("order", orderCode);
                    navigator.startActivity(this, intent, false);

                }

                break;

            case "yu_e":
                // A successful balance payment confirms with a text that depends on make-up mode
                // and then closes the screen.
                ToastUtils.show(this, isMakeUp ? "补课成功！" : "选课成功！");
                finish();
                break;
        }


    }



    /**
     * Copies each saveData item's checked flag onto every requestData item with the same cid,
     * changing requestData in place and returning it. Items without a match keep their flag. When
     * either list is empty, nothing changes. If saveData repeats a cid, the last matching entry
     * decides.
     */
    private ArrayList<CheckClassListInfo.DataBean> mergeCheckState(ArrayList<CheckClassListInfo.DataBean> requestData, ArrayList<CheckClassListInfo.DataBean> saveData) {
        LogUtils.debug("saveData："+saveData.toString());
        if (saveData.size() > 0 && requestData.size() > 0) {
            for (int i = 0; i < requestData.size(); i++) {
                for (int j = 0; j < saveData.size(); j++) {
                    if (saveData.get(j).getI_cid() == requestData.get(i).getI_cid()) {
                        if (saveData.get(j).isCheck()) {
                            requestData.get(i).setCheck(true);
                        }else {
                            requestData.get(i).setCheck(false);
                        }
                    }
                }
            }
        }


        return requestData;
    }

    /**
     * The three booleans choose which category's header text to show and which cache key to write
     * the list's JSON under. The method then recomputes the charge with the submit rules, except
     * that it skips the grade check. Finally it updates the total and the submit label, and
     * recounts selectedCount from the list, which overwrites any count set by the caller.
     */
    private void refreshSelection(ArrayList<CheckClassListInfo.DataBean> list, boolean pro, boolean publ, boolean eli) {
       // 更新底部选择状态 和 提交课时信息
        //计算总价
        payTotal = 0f;
        //专业
        if (pro) {
            if (proSectionLimited == 0) {
                selectTv.setText("专业课：已选" + proSelectedHours + "学时 (需选够" + proClassesCount + "个学时)");
            } else {
                if (isMakeUp) {
                    selectTv.setText("专业课：已选" + proSelectedHours + "学时");
                } else {
                    selectTv.setText("专业课：已选" + proSelectedHours + "学时 (至少" + proMinHours + "个学时 , 最多" + proMaxHours + "个学时)");
                }
            }
            // This cache write is what restoreCachedLists and buildCourseJson later rely on.
            sharedPrefs.putString("SELECR_ZCLASS_DATABEAN", JsonUtils.toJson(list));
        }
        //公需
        if (publ) {
            LogUtils.debug("selectConfig ------ 公需课 已选 ： " + publicSelectedHours + " , 一共 ： " + sumPublicClassNum);
            selectTv.setText("公需课：已选" + publicSelectedHours + "学时 (需选够" + publicMinHours + "个学时)");
            sharedPrefs.putString("SELECR_PUBLICCLASS_DATABEAN", JsonUtils.toJson(list));
        }
        //选修
        if (eli) {
            if (electiveSectionLimited == 0) {
                selectTv.setText("选修课：已选" + electiveSelectedHours + "学时 (需选够" + electiveClassesCount + "个学时)");
            } else {
                if (isMakeUp) {
                    selectTv.setText("选修课：已选" + electiveSelectedHours + "学时");
                } else {
                    selectTv.setText("选修课：已选" + electiveSelectedHours + "学时 (至少" + electiveMinHours + "个学时 , 最多" + electiveMaxHours + "个学时)");
                }
            }
            sharedPrefs.putString("SELECR_XCLASS_DATABEAN", JsonUtils.toJson(list));
        }


        if (payMethod == 0) {  //按课程缴费

            if (isMakeUp) {  //如果是补课的话，补课金额为0
                payTotal = 0f;
                LogUtils.debug("补课时培训班总额："+payTotal);

            }else {
                payTotal = totalPrice;
            }

        } else if (payMethod == 1) {   //按学时缴费
            //相乘单门课程学时数与课时单价
            payTotal = (publicSelectedHours + electiveSelectedHours+proSelectedHours) * singlePrice;

        } else if (payMethod == 2 || 3 == payMethod) {

            payTotal = 0f;

        } else if (4 == payMethod) {

            //按职称等级收费，这里读取登录信息里的职称等级数据
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(sharedPrefs.getString("loginStr", ""), LoginInfo.DataBean.class);
            int grade = dataBean.getI_majorgrade();
            LogUtils.debug("支付方式：职称等级:" + grade);

            if (isMakeUp) {   //如果是补课的话，补课金额为0
                payTotal = 0f;
                LogUtils.debug("补课时职称等级收费："+payTotal);
            }else {
                if (grade == 1) {
                    payTotal = juniorPrice;
                }
                if (grade == 2) {
                    payTotal = midPrice;
                }
                if (grade == 3) {
                    payTotal = highPrice;
                }
            }
        }

        LogUtils.debug("selectConfig ------ payMethod : " +payMethod+" , sumPrice ："+ payTotal);
        //总价
        if (electiveSelectedHours + proSelectedHours + publicSelectedHours == 0) {
            payTotal = 0f;
        }
        sumPriceTv.setText("合计：" + InputValidator.formatPrice(payTotal) + "元");
        //课程数量
        submitClassNumTv.setText("提交（" + (electiveSelectedHours + proSelectedHours + publicSelectedHours) + "）");
        selectedCount = 0;
        for (int i = 0;i < list.size();i ++) {
            if (list.get(i).isCheck()) {
                selectedCount++;
            }
        }
        LogUtils.debug("\n mProfessionalCourseSelectNum == " + selectedCount + "  mList.size() == " + list.size());
        // Select-all lights up only when every item is checked. Example: 3 of 3 gives blue; 2 of
        // 3, or an empty list, gives gray.
        if (selectedCount == list.size() && list.size() != 0) {//如果全选中，
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue);
            allChecked = true;
        } else {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray);
            allChecked = false;
        }
    }

    /**
     * Creates the shared adapter once and refills it afterwards. The class id is set on every
     * call, and rebinding the adapter makes the list show the new data.
     */
    private void setAdapterData(ArrayList<CheckClassListInfo.DataBean> bean) {
        if (adapter == null) {
            LogUtils.debug("adapter : mAdapter == null ");
            adapter = new StudyCenter1DetailAdapter(this, bean ,this);
        }else {

            LogUtils.debug("adapter : mAdapter 不为 null ");
            adapter.setNewData(bean);
        }
        adapter.setTid(tid);
        mProfessionalStudyList.setAdapter(adapter);

    }



    /**
     * For each category whose cache does not hold the sentinel, the list's contents are replaced
     * with objects parsed from the cached JSON. Those are new instances, which is why matching
     * elsewhere uses cid. Afterwards the totals and selected hours of the current tab are
     * recomputed and refreshSelection redraws the footer.
     */
    public void restoreCachedLists() {
        //处理缓存
        String ZClass = sharedPrefs.getString("SELECR_ZCLASS_DATABEAN", "");
        String XClass = sharedPrefs.getString("SELECR_XCLASS_DATABEAN", "");
        String publicClass = sharedPrefs.getString("SELECR_PUBLICCLASS_DATABEAN", "");
        if (!"暂无数据".equals(ZClass)) {
            proList.clear();
            ArrayList<CheckClassListInfo.DataBean>  ZlistData = new Gson().fromJson(ZClass, new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {}.getType());
            LogUtils.debug("本地保存专业课 ： " + ZlistData.toString());
            proList.addAll(ZlistData);
        }
        if (!"暂无数据".equals(publicClass)) {
            requiredList.clear();
            ArrayList<CheckClassListInfo.DataBean>  XlistData = new Gson().fromJson(publicClass, new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {}.getType());
            requiredList.addAll(XlistData);
        }
        if (!"暂无数据".equals(XClass)) {
            electiveList.clear();
            ArrayList<CheckClassListInfo.DataBean>  XXlistData = new Gson().fromJson(XClass, new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {}.getType());
            electiveList.addAll(XXlistData);
        }

        LogUtils.debug("单击tab类型："+currentTab);
             if (currentTab == 1) {
                 sumProClassNum = 0;
                 proSelectedHours = 0;
                 selectedCount = 0;
                 for (CheckClassListInfo.DataBean dataBean : proList) {
                     sumProClassNum += dataBean.getI_classesNum();
                     if (dataBean.isCheck()) {
                         selectedCount++;
                     }
                 }
                 // Professional hours come from selectedList so that picks outside the restored
                 // list are included. selectedCount comes from proList alone.
                 for (CheckClassListInfo.DataBean dataBean : selectedList) {
                    if (dataBean.isCheck()) {
                        proSelectedHours += dataBean.getI_classesNum();
                    }
                }
                 LogUtils.debug( "本地保存专业课 mySelectZ ： " + proSelectedHours + " , sumZClassNum : " +sumProClassNum);
                 refreshSelection(proList,true,false,false);
            } else if (currentTab == 2) {
                 sumPublicClassNum = 0;
                 publicSelectedHours = 0;
                 selectedCount = 0;
                 for (CheckClassListInfo.DataBean dataBean : requiredList) {
                     sumPublicClassNum += dataBean.getI_classesNum();
                     if (dataBean.isCheck()) {
                         publicSelectedHours += dataBean.getI_classesNum();
                         selectedCount++;
                     }
                 }
                 refreshSelection(requiredList,false,true,false);
             } else if (currentTab == 3) {
                 sumElectiveClassNum = 0;
                 electiveSelectedHours = 0;
                 selectedCount = 0;
                 for (CheckClassListInfo.DataBean dataBean : electiveList) {
                     sumElectiveClassNum += dataBean.getI_classesNum();
                     if (dataBean.isCheck()) {
                         electiveSelectedHours += dataBean.getI_classesNum();
                         selectedCount++;
                     }
                 }
                 refreshSelection(electiveList,false,false,true);

             }



    }

    @Override
    protected void initView() {
        // xUtils injects the annotated views here, before the select-all bar is made visible.
        x.view().inject(this);
        allSelectLin.setVisibility(View.VISIBLE);
    }

    /**
     * cidList is rebuilt from proList for each professional page. isMakeUp is set in
     * readIntentExtras and orderCode by the order response.
     */
    private List<Integer> cidList;
    private boolean isMakeUp;
    private String orderCode;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the three cache keys keeps selections from carrying over to the next time the
        // screen opens.
        sharedPrefs.remove("SELECR_ZCLASS_DATABEAN");
        sharedPrefs.remove("SELECR_XCLASS_DATABEAN");
        sharedPrefs.remove("SELECR_PUBLICCLASS_DATABEAN");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //点击条目
        LogUtils.debug("转换程-(mAdapter == parent.getAdapter()):"+(adapter == adapterView.getAdapter()));
        if (adapter != null && adapterView.getAdapter() == adapter) {
            ArrayList<CheckClassListInfo.DataBean> adapterList = adapter.getmList();
            CheckClassListInfo.DataBean bean = adapterList.get(i);
            LogUtils.debug("点击item信息："+ bean.toString());
            bean.setCheck(!bean.isCheck());
            adapter.notifyDataSetChanged();
            switch (bean.getI_ctype()) {
                case 1://专业课
                    onProSelectChanged(adapterList);
                    break;
                case 3://选修课
                    onElectiveSelectChanged(adapterList);
                    break;
                case 2://公需课
                    onPublicSelectChanged(adapterList);
                    break;
            }
        }
    }

    @Override
    public void onProSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList) {
        proSelectedHours = 0;
        selectedCount = 0;
        LogUtils.debug("已选课程：size:"+selectedList.size()+"\n"+selectedList.toString());
        ArrayList<Integer> list = new ArrayList<>();
        for (CheckClassListInfo.DataBean dataBean : selectedList) {
            list.add(dataBean.getI_cid());
        }
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).isCheck()) {
                selectedCount ++;
                LogUtils.debug("列表被选中的数据："+adapterList.get(i).toString()+"\ncid："+adapterList.get(i).getI_cid()+"\n是否包含："+list.contains(adapterList.get(i).getI_cid()));
                // An empty branch here means a cid that is already selected is not added a second
                // time.
                if (list.contains(adapterList.get(i).getI_cid())) {

                }else {
                    selectedList.add(adapterList.get(i));

                }
            } else {
                LogUtils.debug("列表被取消或未选中的数据："+adapterList.get(i).toString()+"\ncid："+adapterList.get(i).getI_cid()+"\n是否包含："+list.contains(adapterList.get(i).getI_cid()));
                if (list.contains(adapterList.get(i).getI_cid())) {
                    for (int j=0;j< selectedList.size();j++) {
                        if (adapterList.get(i).getI_cid() == selectedList.get(j).getI_cid()) {
                            selectedList.get(j).setCheck(false);
                        }
                    }
                }
            }
        }

        // Entries unchecked above are removed with the iterator so the list can change while it is
        // being walked.
        Iterator<CheckClassListInfo.DataBean> iterator = selectedList.iterator();
             while (iterator.hasNext()){
                    CheckClassListInfo.DataBean next = iterator.next();
                 if (!next.isCheck()) {
                    iterator.remove();
                }
        }
            for (int i=0;i< selectedList.size();i++) {
                if (selectedList.get(i).isCheck()) {
                    proSelectedHours += selectedList.get(i).getI_classesNum();
                }
            }
        LogUtils.debug("已选课程：" + selectedList.toString()+"\nsize:"+selectedList.size());
        refreshSelection(adapterList,true,false,false);
    }

    @Override
    public void onElectiveSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList) {
        electiveSelectedHours = 0;
        selectedCount = 0;
        for (CheckClassListInfo.DataBean dataBean : adapterList) {
            if (dataBean.isCheck()) {
                electiveSelectedHours += dataBean.getI_classesNum();
                selectedCount++;
            }
        }
        refreshSelection(adapterList,false,false,true);
    }

    @Override
    public void onPublicSelectChanged(ArrayList<CheckClassListInfo.DataBean> adapterList) {
        publicSelectedHours = 0;
        selectedCount = 0;
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).isCheck()) {
                publicSelectedHours += adapterList.get(i).getI_classesNum();
                selectedCount++;
            }
        }
        LogUtils.debug( "选中公需课 ： " + publicSelectedHours);
        refreshSelection(adapterList,false,true,false);
    }

    @Override
    public void onScrollToBottom(boolean isBottom) {
        //滑动到底部时加载下一页，已是最后一页则提示：没有更多数据
        if(isBottom){
            if (mProfessionalStudyList.getLastVisiblePosition() == (mProfessionalStudyList.getCount() - 1)) {
                if (pageIndex <= pageCount) {
                    if (pageIndex == pageCount) {
                        ToastUtils.show(this, "没有更多数据");
                        return;
                    }
                    //加载下一页
                    pageIndex++;
                    // Both counters rise, so a later page-1 load keeps proList instead of clearing
                    // it.
                    proLoadTimes++;
                    searchLoadTimes ++;
                    requestCourseList(pageIndex, currentTab);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that the ContentView annotation names.
        return R.layout.activity_select_studydetail1;
    }

    /**
     * Writes the header text for a tab with the same wording rules as refreshSelection, but
     * without touching the cache or the price.
     */
    private void updateSelectText(int selectTab) {
        if (selectTab == 1) {
            if (proSectionLimited == 0) {
                selectTv.setText("专业课：已选" + proSelectedHours + "学时 (需选够" + proClassesCount + "个学时)");
            } else {
                if (isMakeUp) {
                    selectTv.setText("专业课：已选" + proSelectedHours + "学时");
                } else {
                    selectTv.setText("专业课：已选" + proSelectedHours + "学时 (至少" + proMinHours + "个学时 , 最多" + proMaxHours + "个学时)");
                }
            }
        } else if (selectTab == 2) {
            selectTv.setText("公需课：已选" + publicSelectedHours + "学时 (需选够" + publicMinHours + "个学时)");
        } else if (selectTab == 3) {
            if (electiveSectionLimited == 0) {
                selectTv.setText("选修课：已选" + electiveSelectedHours + "学时 (需选够" + electiveClassesCount + "个学时)");
            } else {
                if (isMakeUp) {
                    selectTv.setText("选修课：已选" + electiveSelectedHours + "学时");
                } else {
                    selectTv.setText("选修课：已选" + electiveSelectedHours + "学时 (至少" + electiveMinHours + "个学时 , 最多" + electiveMaxHours + "个学时)");
                }
            }
        }

    }



    /**
     * Marks only the given tab as selected and redraws the checkbox from allChecked, which tab
     * clicks clear beforehand. The search bar is shown only for the professional tab.
     */
    public void updateTabSelection(TextView tabView) {
        zyClassTabTv.setSelected(false);
        xxClassTabTv.setSelected(false);
        gxClassTabTv.setSelected(false);
        tabView.setSelected(true);
        if (allChecked) {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue);
        } else {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray);
        }
        if (this.zyClassTabTv != null && this.zyClassTabTv == tabView) {
            this.mLLProSearchRoot.setVisibility(View.VISIBLE);
        } else {
            this.mLLProSearchRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for grades 1 to 3. Any other grade shows a dialog and returns true, and the
     * caller must then stop. Confirming the dialog blanks the stored userCard and passWord
     * entries, clears all preferences and app data, finishes every activity and opens the login
     * screen. Cancelling only closes the dialog.
     */
    private boolean checkJobGrade(int grade) {
        if (!(grade == 1 || grade == 2 || grade == 3)) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setTitle("温馨提示");
            alertDialogBuilder.setMessage("职称信息校验失败,需重新登录！");
            alertDialogBuilder.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {

                }
            });

            alertDialogBuilder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharedPrefs.putString("userCard", "");
                    sharedPrefs.putString("passWord", "");
                    sharedPrefs.clear();
                    navigator.finishAll();
                    AppDataManager.getInstance().clear();
                    Intent loginIntent = new Intent(StudyCenterDetails1Activity.this, LogInActivity.class);

                    navigator.startActivity(StudyCenterDetails1Activity.this, loginIntent, false);
                    alertDialogBuilder.dismiss();
                }
            });

            alertDialogBuilder.create().show();
            return true;
        }
        return false;
    }


}
