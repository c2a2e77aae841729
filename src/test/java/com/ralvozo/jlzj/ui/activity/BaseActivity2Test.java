/*
 * Tests HomeActivity's two ways of forcing a logout against the stub server: a check of the stored
 * login guid against the server's, and a message pushed over the hub connection. setUp signs in as
 * user 1001 and stores a card number and password, so the test can see the password being cleared.
 * open keeps every activity controller, so tearDown can pause, stop and destroy each one, which
 * ends its guid timer and hub connection.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.SignedIn;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Single sign-on: HomeActivity's guid check (initGuid, GuidHandler) and hub message (connectSignalR). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    @Before
    public void setUp() throws Exception {
        SignedIn.as(1001);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // A non-empty password, so the forced logout can be seen clearing it to "".
        sp.putString("userCard", "220102199001011239");
        sp.putString("passWord", "abc123");
    }

    @Test
    public void guidOfAnotherLoginLogsOutWithTipWhileEmptyGuidDoesNothing() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putString("dlGuid", "g1");
        // No login guid on the server yet
        HomeActivity home = open();
        // guidCompared waiting until the local guid "g1" has been logged shows the check ran; with
        // no server guid yet, no screen is started.
        assertTrue(Wait.until(BaseActivity2Test::guidCompared, 8000));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Another device logged in: the server holds its guid
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1001");
        row.addProperty("guid", "g2");
        // Puts a guid for user 1001 into the stub store's "guids" rows, so it differs from the
        // local "g1".
        StubServer.store().rows("guids").add(row);
        ShadowLog.clear();
        home = open();
        // The first HomeActivity is still alive until tearDown; the intent that matters comes from
        // the one just opened.
        Intent login = Wait.nextStarted(home, 8000);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginOutTip", false));
        // The default "x" tells a password cleared to "" apart from a missing key.
        assertEquals("", SpUtils.getInstance(home).getString("passWord", "x"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void hubMessageLogsOutAndBothStopWithHome() throws Exception {
        // A user whose hub connections no other test leaves open
        SignedIn.as(1004);
        HomeActivity home = open();
        // Pushes again until pushMessage returns more than 0, so the message goes out only once
        // the activity's hub connection is in place.
        assertTrue(Wait.until(() -> StubServer.pushMessage("1004", "您的账户已在其他设备登录") > 0, 8000));
        Intent login = Wait.nextStarted(home, 5000);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginOutTip", false));
        assertTrue(home.isFinishing());

        // Destroys the home screen inside the test; the later @After call then finds an empty list
        // and does nothing.
        tearDown();
        // A push reaching zero shows that destroying HomeActivity closed its hub connection.
        assertTrue(Wait.until(() -> StubServer.pushMessage("1004", "x") == 0, 5000));
    }

    /** Home screens of the test, destroyed after it (their guid timers and hub connections stop) */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    private HomeActivity open() {
        homes.add(Robolectric.buildActivity(HomeActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    @After
    public void tearDown() {
        // Follows the lifecycle order, so each activity's stop and destroy steps run.
        homes.forEach(c -> c.pause().stop().destroy());
        homes.clear();
    }

    private static boolean guidCompared() {
        // Matches the log line that begins with the local guid "g1" followed by a tab.
        return ShadowLog.getLogsForTag("jl").stream().anyMatch(l -> l.msg.startsWith("dlGuidStr：g1\t"));
    }
}
