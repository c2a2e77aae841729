/*
 * Replays the profile edit flow through real activities for user 1001 against the stub server,
 * checking both the stub's users row and what each screen shows. open() clicks a view and builds
 * the screen it started for a result from the recorded intent. handBack() gives a finished
 * screen's result code and data to its opener. Screens are therefore opened in order by hand and
 * handed back innermost first.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings' profile edit screens with user 1001 (张三) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @Test
    public void aNameSavedFromSettingsReachesTheServerTheSettingsRowAndTheDrawer() throws Exception {
        SignedIn.as(1001);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.fragment_slide).getView();
        // Home's drawer row opens settings, whose name button opens the editor, already filled
        // with the stored name.
        SettingActivity settings = (SettingActivity) open(home, drawer.findViewById(R.id.settng_layout));
        EditNameActivity edit = (EditNameActivity) open(settings, settings.findViewById(R.id.btn_edit_name));
        EditText input = edit.findViewById(R.id.et_edit_value);
        assertEquals("张三", input.getText().toString());

        input.setText("张三丰");
        edit.findViewById(R.id.btn_save).performClick();
        // The editor closes only once its request answers, so the test polls up to 5 s before
        // checking the stub's row.
        assertTrue(Wait.until(edit::isFinishing, 5000));
        assertEquals("张三丰", StubServer.store().first("users", u -> u.get("i_id").getAsInt() == 1001).get("s_realname").getAsString());
        // Results go back innermost first: the editor's to settings, then, once settings has
        // finished, its result to home, whose drawer then shows the new name.
        handBack(settings, edit);
        assertEquals("姓    名：张三丰", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        settings.finish();
        handBack(home, settings);
        assertEquals("张三丰", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void anEmptyValueIsRefusedAndTheScreenStays() throws Exception {
        SignedIn.as(1001);
        // Built directly with no starting intent rather than opened from settings.
        EditUnityActivity edit = Robolectric.buildActivity(EditUnityActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_value)).setText(" ");
        // A value of one space is refused: the failure toast shows, the screen stays open and the
        // stored unit name is unchanged.
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Wait.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(edit.isFinishing());
        assertEquals("长春市第一人民医院", StubServer.store().first("users", u -> u.get("i_id").getAsInt() == 1001).get("s_unitsName").getAsString());
    }

    /** Clicks the row (xUtils drops a click within 300 ms of the last) and starts the screen it opens for a result. */
    private static Activity open(Activity from, View row) throws Exception {
        Thread.sleep(310);
        row.performClick();
        // The intent recorded by startActivityForResult names the class to build, and the same
        // intent is passed in so the new screen sees the opener's extras.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** What a closed screen hands back to the one that opened it. */
    private static void handBack(Activity opener, Activity closed) {
        ShadowActivity shadow = shadowOf(closed);
        // receiveResult looks up the opener's request by the intent the closed screen was started
        // with, so that intent is what gets passed.
        shadowOf(opener).receiveResult(closed.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
