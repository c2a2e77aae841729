/*
 * Wraps each backend call in an xUtils request. The caller builds the RequestParams and supplies a
 * DataCallback and a tag. The chosen method then sets a one-minute connect timeout, usually shows
 * a loading prompt through the stored context, sends the request, and turns the parsed response
 * into either onDataChanged or onDataError with the same tag. Each method types its BaseCallback
 * with its own response entity, and that entity decides what counts as success: an int status code
 * of 0, a string status of "0", a boolean success flag, or a face-check code of "200". Methods
 * differ in the payload they forward (the whole entity, getData(), getMes(), getInfo() or fixed
 * text) and in whether a request error reaches the caller at all. The only instance state is
 * context, and createNewItem hands off to ChainedCallback, which sends the same params twice in a
 * row.
 */
package com.ralvozo.jlzj.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvozo.jlzj.callback.BaseCallback;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.ui.entity.AboutUsInfo;
import com.ralvozo.jlzj.ui.entity.ActivateCodeInfo;
import com.ralvozo.jlzj.ui.entity.AddShoppingCarInfo;
import com.ralvozo.jlzj.ui.entity.AddTestNumInfo;
import com.ralvozo.jlzj.ui.entity.AddressInfo;
import com.ralvozo.jlzj.ui.entity.AliPayNewInfo;
import com.ralvozo.jlzj.ui.entity.BaseEntitys;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.ui.entity.CertificateInfo;
import com.ralvozo.jlzj.ui.entity.CheckClassListInfo;
import com.ralvozo.jlzj.ui.entity.CivilClassInfo;
import com.ralvozo.jlzj.ui.entity.ClassInfoExamInfo;
import com.ralvozo.jlzj.ui.entity.ClassRecommendInfo;
import com.ralvozo.jlzj.ui.entity.ClassResourceInfo;
import com.ralvozo.jlzj.ui.entity.ClassResourceListInfo;
import com.ralvozo.jlzj.ui.entity.ClassofExamInfo;
import com.ralvozo.jlzj.ui.entity.CodeEntity;
import com.ralvozo.jlzj.ui.entity.CommitPassWordInfo;
import com.ralvozo.jlzj.ui.entity.CreateOrderInfo;
import com.ralvozo.jlzj.ui.entity.DaiFuInfo;
import com.ralvozo.jlzj.ui.entity.DaifuListInfo;
import com.ralvozo.jlzj.ui.entity.FaceDetectionInfo;
import com.ralvozo.jlzj.ui.entity.ForgetPasswordInfo;
import com.ralvozo.jlzj.ui.entity.ForumDetailInfo;
import com.ralvozo.jlzj.ui.entity.ForumListInfo;
import com.ralvozo.jlzj.ui.entity.HelpInfo;
import com.ralvozo.jlzj.ui.entity.LearningRecordInfo;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.MajorEntity;
import com.ralvozo.jlzj.ui.entity.MessageInfo;
import com.ralvozo.jlzj.ui.entity.MyBalanceInfo;
import com.ralvozo.jlzj.ui.entity.MyClassInfo;
import com.ralvozo.jlzj.ui.entity.MyCollectionInfo;
import com.ralvozo.jlzj.ui.entity.NewsListInfo;
import com.ralvozo.jlzj.ui.entity.NoticeListInfo;
import com.ralvozo.jlzj.ui.entity.OrderDetailsInfo;
import com.ralvozo.jlzj.ui.entity.OrderListNewInfo;
import com.ralvozo.jlzj.ui.entity.PayByBalanceInfo;
import com.ralvozo.jlzj.ui.entity.ProCourseCategoryInfo;
import com.ralvozo.jlzj.ui.entity.ProfessionalInfo;
import com.ralvozo.jlzj.ui.entity.ProfessionalTypeInfo;
import com.ralvozo.jlzj.ui.entity.QuestionnaireInfo;
import com.ralvozo.jlzj.ui.entity.SearchClassListInfo;
import com.ralvozo.jlzj.ui.entity.ShoppingCarInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterDetailInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterTrainYearsInfo;
import com.ralvozo.jlzj.ui.entity.SubmitExamInfo;
import com.ralvozo.jlzj.ui.entity.TestListInfo;
import com.ralvozo.jlzj.ui.entity.UnitInfo;
import com.ralvozo.jlzj.ui.entity.UpdateHeadInfo;
import com.ralvozo.jlzj.ui.entity.UpdateStudyProgressInfo;
import com.ralvozo.jlzj.ui.entity.UserCommitInfo;
import com.ralvozo.jlzj.ui.entity.UserGuidInfor;
import com.ralvozo.jlzj.ui.entity.VersionUpdateInfo;
import com.ralvozo.jlzj.ui.entity.WechatNewInfo;
import com.ralvozo.jlzj.ui.entity.WrongSubjectInfo;
import com.ralvozo.jlzj.utils.LogUtils;
import com.ralvozo.jlzj.utils.SignUtils;
import com.ralvozo.jlzj.utils.ToastUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 接口请求客户端
 */
public class ApiClient {
    /**
     * Aliases for the two xUtils verbs. Callers pass getMethod or postMethod as the http argument
     * of the methods that hand it on to request(); methods that call get() or post() directly fix
     * the verb themselves.
     */
    public static final HttpMethod getMethod = HttpMethod.GET;
    public static final HttpMethod postMethod = HttpMethod.POST;
    /** 调用方默认使用的请求方式（提交 JSON） */
    public static final HttpMethod DEFAULT_METHOD = postMethod;
    /**
     * Evaluates to "ApiClient" through getSimpleName(). The logging below uses LogUtils and Log
     * with its own literal tags.
     */
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * The context given to every ToastUtils.showLoading call. No per-request data is stored on the
     * instance: each request keeps its own callback and tag inside its anonymous callback, so one
     * ApiClient can have several requests in flight.
     */
    public Context context;

    /**
     * 构造方法，初始化context
     */
    public ApiClient(Context context){
        // Stored as given. It is read only when a method shows the loading prompt.
        this.context = context;
    }



    /**
     * Pattern shared by most methods below. First params.setConnectTimeout(60000), then
     * ToastUtils.showLoading with context, then the request. In the result, status 0 routes to
     * callback.onDataChanged and any other status to callback.onDataError, with tag passed back
     * unchanged. callback and tag are final because the anonymous callback reads them after this
     * method has returned.
     */
    public void loadDataWithLoading(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "正在加载...");
        org.xutils.x.http().request(http, params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                // getStatusCode() is an int on BaseEntitys, so it is compared with ==. Entities
                // that return the code as a String are compared with equals("0") further down.
                if (result.getStatusCode() == 0) {
                    callback.onDataChanged(tag, result.getData());
                } else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * Same steps and branching as loadDataWithLoading: a one-minute connect timeout, the "正在加载..."
     * prompt, a request with the caller's method, then getData() to onDataChanged on status 0 and
     * to onDataError otherwise. For example, a body with statusCode 3 sends its getData() to
     * onDataError under the caller's tag.
     */
    public void fetchEntitiesWithLoading(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // xUtils takes this value in milliseconds, so connecting may take up to one minute. Only
        // the connect phase is set here, and no method in this class sets a read timeout.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "正在加载...");
        org.xutils.x.http().request(http, params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0) {
                    callback.onDataChanged(tag, result.getData());
                } else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 激活码接口
     */
    public void activateCode(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "正在提交...");
        // Issued through get(), so the request goes out as an HTTP GET. The prompt reads "正在提交..."
        // instead of the loading text the other methods show.
        org.xutils.x.http().get(params, new BaseCallback<ActivateCodeInfo>(){
            @Override
            public void onSuccess(ActivateCodeInfo result) {
                super.onSuccess(result);
                // 状态为 "0" 或 "1" 均按成功处理
                if (!result.getStatus().equalsIgnoreCase("0") && !result.getStatus().equalsIgnoreCase("1")) {
                    // Only the two equalsIgnoreCase tests decide the branch. A status of "2" or
                    // "ok", for example, lands here. Both branches pass getMes(), so the receiver
                    // gets server text either way and must go by which callback fired.
                    callback.onDataError(tag, result.getMes());
                } else {
                    callback.onDataChanged(tag, result.getMes());
                }
            }
        });
    }

    /**
     * 用户注册接口
     */
    public void register(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        // Sent with the caller's method through request(), so the http argument decides between
        // GET and POST.
        org.xutils.x.http().request(http, params, new BaseCallback<UserCommitInfo>(){
            @Override
            public void onSuccess(UserCommitInfo result) {
                super.onSuccess(result);
                // The whole parsed UserCommitInfo is logged before branching, so a registration
                // attempt leaves its server response in the debug log.
                LogUtils.d( "注册提交 请求成功 ： " + result.toString());
                // On success onDataChanged gets fixed text rather than any server data. Only the failure
                // branch forwards getData().
                if (result.getStatusCode() == 0){
                    callback.onDataChanged(tag, "注册成功");
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The error is only logged. Neither onDataChanged nor onDataError is called from
                // here, so the caller gets no callback from this override when a registration
                // request fails.
                LogUtils.d( "注册请求 失败 ： " + ex.toString());
            }
        });
    }

    /**
     * Login request sent with the caller's method and the shared one-minute connect timeout. No
     * onError override is added here, so this method itself reports no request error to the
     * caller.
     */
    public void login(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<LoginInfo>(){
            @Override
            public void onSuccess(LoginInfo result) {
                super.onSuccess(result);
                // The two branches pass different things. Success gives onDataChanged only getData(),
                // while failure gives onDataError the whole LoginInfo.
                if (result.getStatusCode() == 0){
                    // The success log joins the entity's toString() and getData() with a run of
                    // commas, so both appear on one debug line.
                    LogUtils.d("成功：" + result.toString() + ",,,,,,,,,," + result.getData());
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result);
                }
            }
        });
    }

    /**
     * Both outcomes carry fixed Chinese text instead of server fields, so the caller only learns
     * whether the password change passed or failed.
     */
    public void changePassword(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CommitPassWordInfo>(){
            @Override
            public void onSuccess(CommitPassWordInfo result) {
                super.onSuccess(result);
                // Success needs statusCode 0 and isData() true together. For example, status 0
                // with isData() false still reports "修改密码失败", and so does any nonzero status.
                if (result.getStatusCode() == 0 && result.isData()){
                    callback.onDataChanged(tag, "修改密码成功");
                }else {
                    callback.onDataError(tag, "修改密码失败");
                }
            }
        });
    }
    /**
     * Passes the whole ForgetPasswordInfo to both callbacks, so the receiver can read every
     * response field. It tells success from failure only by which callback is invoked.
     */
    public void forgetPassword(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<ForgetPasswordInfo>(){
            @Override
            public void onSuccess(ForgetPasswordInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result);
                }
            }
        });
    }

    /**
     * Uses CodeEntity, the same response type as requestSmsCode, and sends with the caller's
     * method. It shows the shared "请稍后" prompt first.
     */
    public void changePhoneCode(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<CodeEntity>(){
            @Override
            public void onSuccess(CodeEntity result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataError(tag, result.getData());
                }else {
                    callback.onDataChanged(tag, "改手机号已被注册！");
                }
            }
        });
    }

    /**
     * 修改专业
     */
    public void changeMajor(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). The receiver gets fixed text, so it learns nothing from the
        // response beyond pass or fail.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CommitPassWordInfo>(){
            @Override
            public void onSuccess(CommitPassWordInfo result) {
                super.onSuccess(result);
                // Same rule as changePassword: statusCode 0 and isData() true must both hold.
                // Status 0 with isData() false therefore yields "修改专业失败".
                if (result.getStatusCode() == 0 && result.isData()){
                    callback.onDataChanged(tag, "修改专业成功");
                }else {
                    callback.onDataError(tag, "修改专业失败");
                }
            }
        });
    }

    /**
     * Notice list request with the caller's method. The loading prompt goes up before the request
     * is queued, and this method adds no onError override of its own.
     */
    public void getNoticeList(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<NoticeListInfo>(){
            @Override
            public void onSuccess(NoticeListInfo result) {
                super.onSuccess(result);
                // Success gives onDataChanged the whole NoticeListInfo, unlike loadDataWithLoading, which
                // passes only getData(). Failure still passes getData().
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }
    /**
     * 获取新闻列表
     */
    public void getNewsList(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Same shape as getNoticeList with NewsListInfo: the whole entity goes to onDataChanged on
        // status 0, and only getData() goes to onDataError otherwise.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<NewsListInfo>(){
            @Override
            public void onSuccess(NewsListInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
            // This override only logs. callback is not called on a request error, so the caller
            // gets neither onDataError nor onDataChanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d("新闻 onError ： " + ex.toString());
            }
        });
    }

    /**
     * 修改信息
     */
    public void modifyInfo(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). The fixed texts let the UI show a message without reading
        // any response field.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<BaseEntitys>(){

            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                // On failure getInfo() goes only to the log. onDataError gets fixed text.
                if (result.getStatusCode() == 0){
                    callback.onDataChanged(tag, "修改成功");
                }else {
                    LogUtils.d(result.getInfo());
                    callback.onDataError(tag, "修改失败");
                }
            }
        });

    }

    /**
     * Both branches forward getData(), so the receiver must go by which callback fired, not by the
     * payload, to tell success from failure.
     */
    public void getClassRecommend(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<ClassRecommendInfo>(){
            @Override
            public void onSuccess(ClassRecommendInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 课程资源接口
     */
    public void getClassResource(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent with the caller's method. On status 0 the whole ClassResourceInfo goes to
        // onDataChanged, and on failure only getData() goes to onDataError.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<ClassResourceInfo>(){
            @Override
            public void onSuccess(ClassResourceInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            // This override only delegates to super. It makes no call on callback, so any handling
            // of a request error happens inside BaseCallback.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Takes no http argument and always posts. Unlike getClassResource, a request error here is
     * reported to the caller through onDataError.
     */
    public void getClassResourceList(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ClassResourceListInfo>(){
            @Override
            public void onSuccess(ClassResourceListInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d( "课程资源 公需课："  + ex.toString());
                // The exception goes only to the log. onDataError gets the fixed text "数据获取异常".
                callback.onDataError(tag, "数据获取异常");
            }
        });
    }
    /**
     * Always POST. The whole ClassInfoExamInfo goes out on status 0 and getData() otherwise. No
     * onError override is added.
     */
    public void getClassInfoExam(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ClassInfoExamInfo>(){
            @Override
            public void onSuccess(ClassInfoExamInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 获取我的课程
     */
    public void getMyClass(final DataCallback callback, final String tag, RequestParams params){
        // Always POST. The entity carries a string status, so success means getStatus() equals
        // "0", and the failure payload is getMes().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<MyClassInfo>(){
            @Override
            public void onSuccess(MyClassInfo result) {
                super.onSuccess(result);
                // Methods typed with this kind of response compare a string status with equals on
                // the returned value. If getStatus() returns null, a NullPointerException is
                // thrown instead of onDataError being called.
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // getName() gives the fully qualified class name. A socket timeout, for example,
                // produces "请求失败，请稍后重试！\njava.net.SocketTimeoutException".
                callback.onDataError(tag,  "请求失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });

    }
    /**
     *获取我的收藏
     */
    public void getMyCollection(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). It uses the same string-status rule as getMyClass, but adds
        // no onError override, so this method sends no request error to the caller.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<MyCollectionInfo>(){
            @Override
            public void onSuccess(MyCollectionInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     *获取购物车
     */
    public void getShoppingCart(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Issued as GET through get(). On status "0" only getData() is forwarded, whereas
        // getCartSimple posts and forwards the whole ShoppingCarInfo.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<ShoppingCarInfo>(){
            @Override
            public void onSuccess(ShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     *添加到购物车
     */
    public void addToCart(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). Failure forwards the server's getMes(), and no onError
        // override is added.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // onDataChanged gets fixed text here. Among the other cart calls, addToCartSimple and
                // addToCartResult pass getMes(), while addToCartAlt and addToCartChecked pass the
                // whole result, so each caller expects a different payload.
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, "加入购物车成功！");
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Takes no http argument and always posts. There is no onError override, so only parsed
     * responses reach the callback from this method.
     */
    public void addToCartSimple(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    // On success onDataChanged gets the server's getMes(), not fixed text. addToCartResult
                    // behaves the same way.
                    callback.onDataChanged(tag, result.getMes());
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Always POST. Failure passes getMes(), and the receiver of onDataChanged gets the entity
     * itself and can read any of its fields.
     */
    public void addToCartAlt(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    // On success onDataChanged gets the whole AddShoppingCarInfo.
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }

        });
    }

    /**
     * Same branching as addToCartAlt, but the request goes out as GET through get().
     */
    public void addToCartChecked(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                   callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * 删除购物车商品
     */
    public void deleteCartItem(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). The status check calls equals on getStatus(), so the string
        // form "0" is what counts as success.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    // Reuses AddShoppingCarInfo as the response shape. onDataChanged gets fixed text and
                    // onDataError gets getMes().
                    callback.onDataChanged(tag, "删除成功！");
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * 新建接口：先请求一次，回调中再用同一参数请求，第二次成功后回调“新建成功”
     */
    public void createNewItem(final DataCallback callback, final String tag, RequestParams params){
        // The timeout set here stays in params, which are reused for the second request, so both
        // requests of the chain get the one-minute connect timeout.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        // All state for the two-step flow lives in the ChainedCallback, which keeps params,
        // callback and tag. The first response is not inspected: any parsed success triggers the
        // second POST, and only that second result reaches the caller.
        org.xutils.x.http().post(params, new ChainedCallback(params, callback, tag));
    }
    /**
     * 创建订单接口
     */
    public void createOrder(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Order creation with the caller's method and no onError override. Status 0 is success.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<CreateOrderInfo>(){
            @Override
            public void onSuccess(CreateOrderInfo result) {
                super.onSuccess(result);
                // Both branches pass getData(). createOrderSimple instead gives onDataChanged the whole
                // CreateOrderInfo.
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }
    /**
     * 提交订单接口
     */
    public void createOrderSimple(final DataCallback callback, final String tag, RequestParams params){
        // Always POST. The whole CreateOrderInfo goes out on status 0 and getData() on failure. A
        // request error gets the fixed order-error text followed by the exception class name.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CreateOrderInfo>(){
            @Override
            public void onSuccess(CreateOrderInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                callback.onDataError(tag,  "订单生成错误，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }
    /**
     *支付宝接口
     */
    public void aliPay(final DataCallback callback, final String tag, RequestParams params){
        // Success is decided by isIsSuccess() rather than a status code. The failure payload is
        // getErrorMessage().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AliPayNewInfo>(){
            @Override
            public void onSuccess(AliPayNewInfo result) {
                super.onSuccess(result);
                if (result.isIsSuccess()){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Fixed text plus the fully qualified exception class name after a line break, for
                // example "请求操作失败，请稍后重试！\njava.net.UnknownHostException".
                callback.onDataError(tag,  "请求操作失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }
    /**
     *微信接口
     */
    public void wechatPay(final DataCallback callback, final String tag, RequestParams params){
        // Same success rule as aliPay, using WechatNewInfo: isIsSuccess() decides, and
        // getErrorMessage() is the failure payload.
        params.setConnectTimeout(60000);
        // Unlike aliPay, no ToastUtils.showLoading call comes before this request.
        org.xutils.x.http().post(params, new BaseCallback<WechatNewInfo>(){

            @Override
            public void onSuccess(WechatNewInfo result) {
                super.onSuccess(result);
                if (result.isIsSuccess()){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d("***onError*Wechart**" + ex.toString());
                // Logged first, then onDataError gets fixed text with the exception class name after a line
                // break.
                callback.onDataError(tag,  "请求操作失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }
    /**
     * 生成提现记录
     */
    public void withdrawCash(final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). No onError override is added, so this method reports no
        // request error to the caller.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                // Also reuses AddShoppingCarInfo. onDataChanged gets the fixed text "提现成功" and onDataError gets
                // getMes().
                if (result.getStatus().equals("0")){
                    callback.onDataChanged(tag, "提现成功");
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * 地址接口
     */
    public void getAddress(final DataCallback callback, final String tag, RequestParams params){
        // Issued as GET through get(). The whole AddressInfo goes out on status "0", and getMes()
        // goes out otherwise.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<AddressInfo>(){
            @Override
            public void onSuccess(AddressInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0")){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    // 个人中心

    /**
     * 验证码获取接口
     */
    public void requestSmsCode(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent with the caller's method. On status 0 the whole CodeEntity is forwarded so the
        // receiver can read its fields, and on failure only getData() is forwarded.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<CodeEntity>(){
            @Override
            public void onSuccess(CodeEntity result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0) {
                    callback.onDataChanged(tag, result);
                } else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Logged under the "jl" log tag. onDataError gets fixed text plus the class name after a
                // line break.
                Log.e("jl", "onError  : " + ex.toString());
                callback.onDataError(tag, "发送失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }

    /**
     * 我的余额
     */
    public void getMyBalance(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole MyBalanceInfo goes out on 0 and getData()
        // otherwise, with no onError override.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<MyBalanceInfo>(){
            @Override
            public void onSuccess(MyBalanceInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadHead(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        // No ToastUtils.showLoading call comes before this request. Both branches forward getData().
        org.xutils.x.http().post(params, new BaseCallback<UpdateHeadInfo>(){
            @Override
            public void onSuccess(UpdateHeadInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // No line break comes before the class name here, so an I/O failure, for example,
                // reads "上传失败，请稍后重试！java.io.IOException".
                callback.onDataError(tag, "上传失败，请稍后重试！" + ex.getClass().getName());
            }
        });
    }

    /**
     * Sent with the caller's method. On status 0 the whole MajorEntity goes out, and on failure
     * getData().
     */
    public void getMajor(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<MajorEntity>(){
            @Override
            public void onSuccess(MajorEntity result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0){
                    LogUtils.d( "专业 ： " + result.getData());
                    // Success gives onDataChanged the whole MajorEntity. getData() is only logged.
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The error is only logged. callback is not called, so the caller gets nothing
                // from this override when the request fails.
                LogUtils.d("onError : " + ex.toString());
            }
        });
    }

    /**
     * Always POST with a string status. The whole MessageInfo goes out on "0" and getMes()
     * otherwise.
     */
    public void getMessages(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<MessageInfo>(){
            @Override
            public void onSuccess(MessageInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Fixed text plus the fully qualified exception class name after a line break.
                callback.onDataError(tag,  "请求失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }

    /**
     * OrderListNewInfo returns its status code as a String, so it is compared with equals("0").
     * The failure payload is getInfo() rather than getData().
     */
    public void getOrderList(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<OrderListNewInfo>(){
            @Override
            public void onSuccess(OrderListNewInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                String type = ex.getClass().getName();
                LogUtils.d("ex.name:" + type);
                // The same class name is logged and appended for onDataError. For example:
                // "操作失败，请稍后重试！\njava.net.ConnectException".
                callback.onDataError(tag, "操作失败，请稍后重试！\n" + type);
            }
        });
    }

    /**
     * Always POST with a string status. The whole OrderDetailsInfo goes out on "0" and getMes()
     * otherwise, with no onError override.
     */
    public void getOrderDetails(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<OrderDetailsInfo>(){
            @Override
            public void onSuccess(OrderDetailsInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Always POST with an int status. The whole PayByBalanceInfo goes out on 0 and getData()
     * otherwise, with no onError override.
     */
    public void payByBalance(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<PayByBalanceInfo>(){
            @Override
            public void onSuccess(PayByBalanceInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * Always POST with an int status. The whole TestListInfo goes out on 0, and getInfo() goes out
     * on failure.
     */
    public void getTestList(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<TestListInfo>(){
            @Override
            public void onSuccess(TestListInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                String type = ex.getClass().getName();
                LogUtils.d( "ex.name:" + type);
                // Same pattern as getOrderList: the class name is logged and then appended after a
                // line break, for example "获取试题失败，请稍后重试！\njava.net.ConnectException".
                callback.onDataError(tag,  "获取试题失败，请稍后重试！\n" + type);
            }
        });
    }

    /**
     * Always POST with an int status. The whole ClassofExamInfo goes out on 0 and getData()
     * otherwise.
     */
    public void getClassofExam(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ClassofExamInfo>(){
            @Override
            public void onSuccess(ClassofExamInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * AddTestNumInfo returns a String status code, compared with equals("0"). Success forwards
     * only getData(), and failure forwards getInfo().
     */
    public void addTestNum(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddTestNumInfo>(){
            @Override
            public void onSuccess(AddTestNumInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode().equals("0")){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The error text reuses the order-generation wording also used by
                // createOrderSimple.
                callback.onDataError(tag,  "订单生成错误，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }

    public void uploadLearningRecord(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        // The Sign entry is added to params here, before the request below is issued. This method
        // makes no ToastUtils.showLoading call.
        params.addHeader("Sign", SignUtils.getSign());
        // getSign() is called again just for this log line under the "debug" tag.
        Log.e("debug", "sign values :" + SignUtils.getSign());
        org.xutils.x.http().post(params, new BaseCallback<UpdateStudyProgressInfo>(){
            @Override
            public void onSuccess(UpdateStudyProgressInfo result) {
                super.onSuccess(result);
                LogUtils.d("学习记录token：" + result.toString());
                // UpdateStudyProgressInfo exposes getCode() and getMsg() instead of a status and
                // message pair. Success is code "0", compared with equals.
                if (result.getCode().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // getMessage() can be null for some throwables, in which case onDataError gets null.
                callback.onDataError(tag,  ex.getMessage());
            }
        });
    }

    /**
     * Same response handling as uploadLearningRecord, but no Sign header is added and no loading
     * prompt is shown.
     */
    public void uploadStudyProgress(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<UpdateStudyProgressInfo>(){
            @Override
            public void onSuccess(UpdateStudyProgressInfo result) {
                super.onSuccess(result);
                LogUtils.d("学习进度上传result：" + result.toString());
                if (result.getCode().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // As in uploadLearningRecord, onDataError may get null when the exception has no message.
                callback.onDataError(tag,  ex.getMessage());
            }
        });
    }

    /**
     * Always POST with a string status. The whole DaifuListInfo goes out on "0" and getMes()
     * otherwise.
     */
    public void getDaifuList(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<DaifuListInfo>(){
            @Override
            public void onSuccess(DaifuListInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * 获取学习记录
     */
    public void getLearningRecord(final DataCallback callback, final String tag, RequestParams params){
        // POST is fixed by passing HttpMethod.POST to request(). An int status of 0 forwards the
        // whole entity, and failure forwards getInfo().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(HttpMethod.POST,params, new BaseCallback<LearningRecordInfo>(){
            @Override
            public void onSuccess(LearningRecordInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // onDataError gets ex.toString(): the class name, plus ": " and the message when there is
                // one. For example: "java.net.SocketTimeoutException: timeout".
                callback.onDataError(tag, ex.toString());
                // The same text is logged after the callback has run, so the log entry follows
                // whatever the receiver did.
                LogUtils.d( "学习中心培训班列表  error ：" + ex.toString());

            }
        });
    }

    /**
     * 人脸检测，仅状态码 200 视为成功
     */
    public void uploadToken(final DataCallback callback, final String tag, RequestParams params){
        // No loading prompt is shown for face detection.
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<FaceDetectionInfo>(){
            @Override
            public void onSuccess(FaceDetectionInfo result) {
                super.onSuccess(result);
                // params is read inside the anonymous callback, so it must stay effectively final
                // in the method body. The log shows the headers that were actually sent.
                LogUtils.d("传入的 Headers:"+params.getHeaders().toString());
                LogUtils.d("返回数据信息 result:"+result);
                // Only "200" reaches onDataChanged. A "401" gets no special handling in this method
                // and goes to onDataError like any other code. The literal sits on the left, so a null status code
                // lands in the else branch instead of throwing.
                if ("200".equals(result.getStatusCode())) {//检测成功
                    callback.onDataChanged(tag, result);
                } else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Every request error goes to onDataError as ex.toString(), including an HTTP 401. This
                // differs from the three face methods below.
                callback.onDataError(tag, ex.toString());
            }
        });
    }

    /**
     * 人脸抓拍，状态码 401（token 失效）也交给成功回调处理
     */
    public void captureFace(final DataCallback callback, final String tag, RequestParams params){
        // captureFace, verifyFaceToken and verifyFaceWithRetry treat "200" and "401" the same way,
        // both in the response body and in a thrown HttpException. None of them shows a loading
        // prompt.
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<FaceDetectionInfo>(){
            @Override
            public void onSuccess(FaceDetectionInfo result) {
                super.onSuccess(result);
                LogUtils.d("传入的 Headers:"+params.getHeaders().toString());
                LogUtils.d("返回数据信息 result:"+result);
                // The status code is a String here. Both "200" and "401" go to onDataChanged, so
                // the receiver reads getStatusCode() to tell a detection from an expired token.
                if ("200".equals(result.getStatusCode())) {//检测成功
                    callback.onDataChanged(tag, result);
                } else if ("401".equals(result.getStatusCode())) {
                    callback.onDataChanged(tag, result);
                } else {
                    String info = result.getInfo();
                    // TextUtils.isEmpty is true for both null and "", so onDataError always gets non-empty
                    // text from this branch.
                    if (TextUtils.isEmpty(info)) {
                        info = "人脸抓拍失败，请重试";
                    }
                    callback.onDataError(tag, info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d("人脸抓拍token失效信息:"+ex.toString());
                // Only an HttpException gets the 401 check below. Any other throwable goes to onDataError as
                // ex.toString(), and so does an HttpException whose value is anything but "401".
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    String errorMsg = httpException.getMessage();
                    // This value is checked against the string "401". A null value fails the
                    // equals test and goes to onDataError.
                    String errorCode = httpException.getErrorCode();
                    // getErrorCode(), getMessage() and getResult() are gathered only for the log
                    // line that follows; only errorCode affects the branch.
                    String errorResult = httpException.getResult();
                    LogUtils.d("onError: errorCode = " + errorCode + "\n" + "onError: errorMsg = " + errorMsg + "\n" + "errorResult= " + errorResult);
                    // A 401 that arrives as an HttpException is not sent to onDataError. A new
                    // FaceDetectionInfo with status code "401" and info "Token失效" goes to onDataChanged
                    // instead. The receiver therefore gets the same shape as a 401 that came in
                    // the response body, and must check getStatusCode() to tell it apart from
                    // "200".
                    if ("401".equals(errorCode)) {
                        FaceDetectionInfo result = new FaceDetectionInfo();
                        result.setStatusCode(errorCode);
                        result.setInfo("Token失效");
                        callback.onDataChanged(tag, result);
                    } else {
                        callback.onDataError(tag, ex.toString());
                    }
                } else {
                    // Non-HTTP throwables, such as a connect or timeout exception, are logged with
                    // their message and toString() before being forwarded.
                    LogUtils.d("onError: errorMsg = " + ex.getMessage() + "\n" + "errorResult = " + ex.toString());
                    callback.onDataError(tag, ex.toString());
                }
            }
        });
    }

    /**
     * 人脸验证，状态码 401（token 失效）也交给成功回调处理
     */
    public void verifyFaceToken(final DataCallback callback, final String tag, RequestParams params){
        // Mirrors captureFace step for step, with verification wording in its logs and in its
        // fallback text.
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<FaceDetectionInfo>(){
            @Override
            public void onSuccess(FaceDetectionInfo result) {
                super.onSuccess(result);
                LogUtils.d("传入的 Headers:"+params.getHeaders().toString());
                LogUtils.d("返回数据信息 result:"+result);
                if ("200".equals(result.getStatusCode())) {//检测成功
                    callback.onDataChanged(tag, result);
                } else if ("401".equals(result.getStatusCode())) {
                    callback.onDataChanged(tag, result);
                } else {
                    // A body status other than "200" or "401" reaches this branch, for example
                    // "500" with an empty info.
                    String info = result.getInfo();
                    if (TextUtils.isEmpty(info)) {
                        // The fallback text covers both null and empty info, so onDataError always gets
                        // something to show.
                        info = "人脸验证失败，请重试";
                    }
                    callback.onDataError(tag, info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d("人脸验证token失效信息:"+ex.toString());
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    String errorMsg = httpException.getMessage();
                    String errorCode = httpException.getErrorCode();
                    String errorResult = httpException.getResult();
                    // Logs code, message and result on separate lines before the 401 check.
                    LogUtils.d("onError: errorCode = " + errorCode + "\n" + "onError: errorMsg = " + errorMsg + "\n" + "errorResult= " + errorResult);
                    // Same conversion as captureFace: a thrown 401 becomes a FaceDetectionInfo
                    // with status "401" and info "Token失效", and it goes to onDataChanged rather than onDataError.
                    if ("401".equals(errorCode)) {
                        FaceDetectionInfo result = new FaceDetectionInfo();
                        result.setStatusCode(errorCode);
                        result.setInfo("Token失效");
                        callback.onDataChanged(tag, result);
                    } else {
                        callback.onDataError(tag, ex.toString());
                    }
                } else {
                    LogUtils.d("onError: errorMsg = " + ex.getMessage() + "\n" + "errorResult = " + ex.toString());
                    callback.onDataError(tag, ex.toString());
                }
            }
        });
    }

    /**
     * 人脸采集，状态码 401（token 失效）也交给成功回调处理
     */
    public void verifyFaceWithRetry(final DataCallback callback, final String tag, RequestParams params){
        // Same 200/401 handling as captureFace, logged under collection wording.
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<FaceDetectionInfo>(){
            @Override
            public void onSuccess(FaceDetectionInfo result) {
                super.onSuccess(result);
                LogUtils.d("传入的 Headers:"+params.getHeaders().toString());
                LogUtils.d("返回数据信息 result:"+result);
                if ("200".equals(result.getStatusCode())) {//检测成功
                    callback.onDataChanged(tag, result);
                } else if ("401".equals(result.getStatusCode())) {
                    callback.onDataChanged(tag, result);
                } else {
                    // No fallback text here, unlike captureFace and verifyFaceToken. onDataError gets
                    // getInfo() as is, which may be null or "".
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d("人脸采集token失效信息:"+ex.toString());
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    String errorMsg = httpException.getMessage();
                    String errorCode = httpException.getErrorCode();
                    String errorResult = httpException.getResult();
                    // Logs code, message and result on separate lines before the 401 check.
                    LogUtils.d("onError: errorCode = " + errorCode + "\n" + "onError: errorMsg = " + errorMsg + "\n" + "errorResult= " + errorResult);
                    // A thrown 401 is converted and sent to onDataChanged, matching the body-status branch
                    // above.
                    if ("401".equals(errorCode)) {
                        FaceDetectionInfo result = new FaceDetectionInfo();
                        result.setStatusCode(errorCode);
                        result.setInfo("Token失效");
                        callback.onDataChanged(tag, result);
                    } else {
                        callback.onDataError(tag, ex.toString());
                    }
                } else {
                    // Throwables other than HttpException go to onDataError as ex.toString() after
                    // this log line.
                    LogUtils.d("onError: errorMsg = " + ex.getMessage() + "\n" + "errorResult = " + ex.toString());
                    callback.onDataError(tag, ex.toString());
                }
            }
        });
    }

    public void requestRawString(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        // The response body is typed as a plain String, so xUtils delivers the raw text without
        // parsing it into an entity.
        org.xutils.x.http().post(params, new BaseCallback<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The raw body is written to the debug log.
                LogUtils.d( "********result***" + result);
            }
        });
    }


    /**
     * 版本更新
     */
    public void checkVersionUpdate(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // The prompt is shown before the timeout is set, the reverse of the other methods. The
        // order has no effect, since nothing is sent until post().
        ToastUtils.showLoading(context, "正在加载，请稍后...");
        params.setConnectTimeout(60000);
        org.xutils.x.http().post(params, new BaseCallback<VersionUpdateInfo>(){
            @Override
            public void onSuccess(VersionUpdateInfo result) {
                super.onSuccess(result);

                // Logs the request headers on success only. params is captured by the callback, so
                // it must stay effectively final.
                LogUtils.d("传入的Headers:"+params.getHeaders().toString());
                // Both branches forward getData(), so only which callback fires shows the outcome.
                if (result.getStatusCode() == 0) {
                    callback.onDataChanged(tag, result.getData());
                } else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 单点登录
     */
    public void ssoLogin(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        // Always sent with postMethod. Unlike ssoLoginSet, no ToastUtils.showLoading call comes first.
        org.xutils.x.http().request(postMethod,params, new BaseCallback<UserGuidInfor>(){
            @Override
            public void onSuccess(UserGuidInfor result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Logged under tag "jl" with the same "set" wording that ssoLoginSet uses, so the
                // two are indistinguishable in the log.
                Log.e("jl", "单点登录功能 set onError ：" + ex.toString());
            }
        });
    }
    /**
     * 单点登录（带加载提示）
     */
    public void ssoLoginSet(final DataCallback callback, final String tag, RequestParams params){
        // Differs from ssoLogin only by this ToastUtils.showLoading call coming first.
        ToastUtils.showLoading(context, "请稍后");
        params.setConnectTimeout(60000);
        // Same request, success rule and payloads as ssoLogin: the whole UserGuidInfor on status
        // 0, getData() otherwise.
        org.xutils.x.http().request(postMethod,params, new BaseCallback<UserGuidInfor>(){
            @Override
            public void onSuccess(UserGuidInfor result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // As in ssoLogin, a failed request reaches neither onDataError nor onDataChanged.
                Log.e("jl", "单点登录功能 set onError ：" + ex.toString());
            }
        });
    }
    //学习中心
    /**
     * 获取培训班年份
     */
    public void getStudyCenterTrainYears(final DataCallback callback, final String tag, RequestParams params){
        // Issued as GET through get(). An int status of 0 forwards the whole entity, and failure
        // forwards getInfo().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<StudyCenterTrainYearsInfo>(){
            @Override
            public void onSuccess(StudyCenterTrainYearsInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.d( "学习中心-年份获取  error ：" + ex.toString());
                // Logged, then onDataError gets fixed text with the class name after a line break.
                callback.onDataError(tag,  "请求失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }

    /**
     * 获取检测班级列表
     */
    public void getCheckClassList(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole CheckClassListInfo goes out on 0 and getData()
        // otherwise, with no onError override.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CheckClassListInfo>(){
            @Override
            public void onSuccess(CheckClassListInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 获取学习中心详情
     */
    public void getStudyCenterDetail(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole StudyCenterDetailInfo goes out on 0 and
        // getData() otherwise, with no onError override.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<StudyCenterDetailInfo>(){
            @Override
            public void onSuccess(StudyCenterDetailInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * 生成证书
     */
    public void generateCertificate(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole CertificateInfo goes out on 0 and getData() on
        // failure.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CertificateInfo>(){
            @Override
            public void onSuccess(CertificateInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // onDataError gets fixed text plus the exception class name, not its message.
                callback.onDataError(tag,  "证书生成失败，请稍后重试！\n" + ex.getClass().getName());
            }
        });
    }

    /**
     * 获取培训班列表
     */
    public void getStudyCenterTraining(HttpMethod http, final DataCallback callback, final String tag, RequestParams params) {
        // Sent with the caller's method. An int status of 0 forwards the whole StudyCenterInfo,
        // and failure forwards getInfo().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<StudyCenterInfo>() {

            @Override
            public void onSuccess(StudyCenterInfo result) {
                super.onSuccess(result);

                if (result.getStatusCode() == 0) {
                    callback.onDataChanged(tag, result);
                } else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // onDataError gets ex.toString() before the same text is logged, so the receiver sees class
                // name and message.
                callback.onDataError(tag, ex.toString());
                LogUtils.d( "学习中心培训班列表  error ：" + ex.toString());
            }
        });
    }

    /**
     * 获取公需课 列表
     */
    public void getCivilClass(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole CivilClassInfo goes out on 0 and getData()
        // otherwise.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<CivilClassInfo>(){
            @Override
            public void onSuccess(CivilClassInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The exception is neither logged nor forwarded. onDataError only gets "数据获取异常".
                callback.onDataError(tag,  "数据获取异常");
            }
        });
    }

    /**
     * 获取省份列表
     */
    public void getProvinces(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Same prompt text as loadDataWithLoading. Success forwards only getData(), and failure
        // forwards getInfo() rather than getData().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "正在加载...");
        org.xutils.x.http().request(http, params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0){
                    LogUtils.d("成功获取省份");
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }
        });
    }

    /**
     * 获取单位列表
     */
    public void getUnits(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent with the caller's method. Success forwards getData() and failure forwards
        // getInfo().
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<UnitInfo>(){
            @Override
            public void onSuccess(UnitInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getInfo());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the exception message is logged, and callback is not called from this
                // override.
                LogUtils.d("获取单位onError ：" + ex.getMessage());
            }
        });
    }

    /**
     * 获取专业信息
     */
    public void getProfessional(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        // Sent as POST through post(). Failure gives the fixed text "数据请求失败" instead of any server
        // field, while success forwards the whole ProfessionalInfo.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ProfessionalInfo>(){
            @Override
            public void onSuccess(ProfessionalInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, "数据请求失败");
                }
            }
        });
    }

    /**
     * 获取专业类型
     */
    public void getProfessionalType(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole ProfessionalTypeInfo goes out on 0 and
        // getData() otherwise.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ProfessionalTypeInfo>(){
            @Override
            public void onSuccess(ProfessionalTypeInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                     callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The exception is dropped, and the receiver only sees the fixed "数据获取异常" text.
                callback.onDataError(tag, "数据获取异常");
            }
        });
    }
    /**
     * 获取专业课程分类列表
     */
    public void getCourseCategory(final DataCallback callback, final String tag, RequestParams params){
        // Always POST with an int status. The whole ProCourseCategoryInfo goes out on 0 and
        // getData() otherwise.
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ProCourseCategoryInfo>(){
            @Override
            public void onSuccess(ProCourseCategoryInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Same fixed text as getProfessionalType, and the exception is neither logged nor
                // forwarded.
                callback.onDataError(tag, "数据获取异常");
            }
        });
    }

    /**
     * Sent with the caller's method. Both branches forward getData(), so only which callback fires
     * shows the outcome.
     */
    public void searchClassList(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().request(http, params, new BaseCallback<SearchClassListInfo>(){
            @Override
            public void onSuccess(SearchClassListInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0){
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }

    /**
     * Issued as GET through get() with a string status. The whole QuestionnaireInfo goes out on
     * "0" and getMes() otherwise.
     */
    public void submitQuestionnaire(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<QuestionnaireInfo>(){
            @Override
            public void onSuccess(QuestionnaireInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    public void submitEntities(final DataCallback callback, final String tag, RequestParams params){
        // There is no params.setConnectTimeout(60000) call before this request, unlike most methods.
        // getEntitiesAlt also skips it, while getEntitiesAlt2 keeps it.
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Fixed text plus the exception class name after a line break, for example
                // "提交失败\njava.net.SocketTimeoutException".
                callback.onDataError(tag,  "提交失败\n" + ex.getClass().getName());
            }
        });
    }

    /**
     * No setConnectTimeout call, so the RequestParams keep whatever connect timeout they were
     * built with.
     */
    public void getEntitiesAlt(final DataCallback callback, final String tag, RequestParams params){
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // onDataError may get null when the exception has no message.
                callback.onDataError(tag, ex.getMessage());
            }
        });
    }

    /**
     * Same handling as getEntitiesAlt, with the one-minute connect timeout set first.
     */
    public void getEntitiesAlt2(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<BaseEntitys>(){
            @Override
            public void onSuccess(BaseEntitys result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Same rule: a null message reaches onDataError as null.
                callback.onDataError(tag, ex.getMessage());
            }
        });
    }

    /**
     * Issued as GET through get() with a string status. The whole ForumListInfo goes out on "0"
     * and getMes() otherwise.
     */
    public void getForumList(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<ForumListInfo>(){
            @Override
            public void onSuccess(ForumListInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * Issued as GET through get(). It uses the same string-status rule and payloads as
     * getForumList, with ForumDetailInfo.
     */
    public void getForumDetail(HttpMethod http, final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().get(params, new BaseCallback<ForumDetailInfo>(){
            @Override
            public void onSuccess(ForumDetailInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * Always POST with a string status. The whole HelpInfo goes out on "0" and getMes() otherwise.
     */
    public void getHelp(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<HelpInfo>(){
            @Override
            public void onSuccess(HelpInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * Always POST with an int status and no onError override.
     */
    public void getAboutUs(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AboutUsInfo>(){
            @Override
            public void onSuccess(AboutUsInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    // Both branches pass getData(). Only which of onDataError or onDataChanged is called shows the
                    // outcome.
                    callback.onDataChanged(tag, result.getData());
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

        });
    }
    /**
     * Always POST with a string status. The whole BooksInfo goes out on "0" and getMes()
     * otherwise.
     */
    public void getBooks(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");

        org.xutils.x.http().post(params, new BaseCallback<BooksInfo>(){
            @Override
            public void onSuccess(BooksInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }
    /**
     * Always POST with a string status. The whole DaiFuInfo goes out on "0" and getMes()
     * otherwise.
     */
    public void getDaiFu(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<DaiFuInfo>(){
            @Override
            public void onSuccess(DaiFuInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Posts rather than using GET, and forwards the whole ShoppingCarInfo, whereas getShoppingCart
     * forwards only getData().
     */
    public void getCartSimple(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<ShoppingCarInfo>(){
            @Override
            public void onSuccess(ShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Always POST. getMes() goes to whichever callback fires, the same as in addToCartSimple.
     */
    public void addToCartResult(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<AddShoppingCarInfo>(){
            @Override
            public void onSuccess(AddShoppingCarInfo result) {
                super.onSuccess(result);
                if (result.getStatus().equals("0") ){
                    callback.onDataChanged(tag, result.getMes());
                }else {
                    callback.onDataError(tag, result.getMes());
                }
            }
        });
    }

    /**
     * Always POST with an int status. The whole SubmitExamInfo goes out on 0 and getData()
     * otherwise.
     */
    public void submitExam(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<SubmitExamInfo>(){
            @Override
            public void onSuccess(SubmitExamInfo result) {
                super.onSuccess(result);
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                String type = ex.getClass().getName();
                LogUtils.d("ex.name:" + type);
                // Same class-name suffix pattern as getOrderList, so a failed exam submission
                // reads, for example, "操作失败，请稍后重试！\njava.net.ConnectException".
                callback.onDataError(tag, "操作失败，请稍后重试！\n" + type);
            }
        });
    }

    /**
     * Always POST with an int status and no onError override.
     */
    public void getWrongSubjects(final DataCallback callback, final String tag, RequestParams params){
        params.setConnectTimeout(60000);
        ToastUtils.showLoading(context, "请稍后");
        org.xutils.x.http().post(params, new BaseCallback<WrongSubjectInfo>(){
            @Override
            public void onSuccess(WrongSubjectInfo result) {
                super.onSuccess(result);
                // Success gives onDataChanged the whole WrongSubjectInfo, and failure passes getData().
                if (result.getStatusCode() == 0 ){
                    callback.onDataChanged(tag, result);
                }else {
                    callback.onDataError(tag, result.getData());
                }
            }
        });
    }
}
