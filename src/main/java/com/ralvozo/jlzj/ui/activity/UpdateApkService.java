/*
 * Bound service whose onBind starts the download at once and only then returns the binder. Each
 * xUtils callback becomes a percent for the listener set through getService or setListener. A
 * finished file is opened with the package installer, from the attached activity if there is one,
 * otherwise from the service in a new task. onCreate and onDestroy keep MyApplication.myService
 * pointing at the live instance.
 */
package com.ralvozo.jlzj.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.ralvozo.jlzj.MyApplication;
import com.ralvozo.jlzj.constant.ConstantInfoFiles;
import com.ralvozo.jlzj.listener.DataListener;
import com.ralvozo.jlzj.utils.LogUtils;

import java.io.File;
import java.net.Proxy;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本更新下载服务。Bound with the "url" extra, it downloads the APK into the download folder of
 * the app storage dir, reports the percent through DataListener.onProgress (negative on failure,
 * -404 when the file is not found, 100 when done) and then offers the install.
 */
public class UpdateApkService extends Service {

    /**
     * The running download. HomeActivity cancels it when the app exits.
     */
    public Callback.Cancelable cancelable;
    /**
     * Null until a client calls getService or setListener; report drops progress sent before then.
     */
    private DataListener listener;
    /**
     * Optional; when null, install starts from the service itself.
     */
    private Activity activity;

    public class UpdateBinder extends Binder {
        /**
         * Returns the service and makes the listener receive its progress.
         */
        public UpdateApkService getService(DataListener listener) {
            // The download is already running when the client gets here, so early progress can be
            // dropped before this assignment.
            UpdateApkService.this.listener = listener;
            return UpdateApkService.this;
        }
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * The install screen is then started from this activity instead of a new task.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).myService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onBind only for the first binding with an equal intent; later binds reuse
        // the binder and start no second download.
        download(intent.getStringExtra("url"));
        return new UpdateBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication()).myService = null;
    }

    private void download(String url) {
        File dir = new File(((MyApplication) getApplication()).getStorageDir(), ConstantInfoFiles.DOWNLOAD_PATH);
        RequestParams params = new RequestParams(url);
        // Fixed name, so each update overwrites the file from the previous one.
        params.setSaveFilePath(new File(dir, "update.apk").getPath());
        // Always starts over rather than continuing a partial file left by an earlier attempt.
        params.setAutoResume(false);
        // Keeps the name update.apk instead of taking a file name from the server's response.
        params.setAutoRename(false);
        // Bypasses any system proxy for this request.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils.d("下载更新 ： " + params);
        // Kept so the download can be cancelled from outside; onFinished clears it.
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 100 is only reported once the file is complete, in onSuccess.
                if (total > 0) {
                    report((int) Math.min(99, current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                // The installer is started before the listener sees 100.
                install(result);
                report(100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("下载更新失败 ： " + ex);
                // A 404 reports -404; any other failure, such as a timeout or a 500, reports -1.
                boolean notFound = ex instanceof HttpException && ((HttpException) ex).getCode() == 404;
                report(notFound ? -404 : -1);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so no finished request stays referenced.
                cancelable = null;
            }
        });
    }

    private void report(int percent) {
        if (listener != null) {
            listener.onProgress(percent);
        }
    }

    /**
     * 打开安装界面
     */
    private void install(File apk) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Context starter = activity;
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        if (starter == null) {
            starter = this;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
