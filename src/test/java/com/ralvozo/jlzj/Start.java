package com.ralvozo.jlzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvozo.jlzj.ui.activity.SplashActivity;
import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start: runs the app in Robolectric as a phone would. It brings the stub server up,
 * launches the manifest's launcher activity, accepts the privacy dialog when it shows, lets the
 * splash timer run, then opens the screen the app asked for, reports it and saves it as
 * target/start-screen.png. Not a test (no Test in its name): run it with the README's command.
 * With -Dstart.login=IDNUMBER:PASSWORD it starts as a returning user whose login the app stored,
 * so the splash logs in against the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String login = System.getProperty("start.login");
        if (login != null) {
            Application app = RuntimeEnvironment.getApplication();
            PrivacyUtils.acceptPrivacy(app);
            PrivacyUtils.setFirstLaunchDone(app);
            SpUtils.getInstance(app).putString("userCard", login.split(":")[0]);
            SpUtils.getInstance(app).putString("passWord", login.split(":")[1]);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("start: launching " + launch.getComponent().getShortClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("start: the privacy dialog shows; accepting it");
            dialog.findViewById(R.id.tv_protocol_confirm).performClick();
        }
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity shown = splash;
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: the screen shown is " + shown.getClass().getSimpleName()
                + " (saved as target/start-screen.png)");
        StubServer.stop();
    }
}
