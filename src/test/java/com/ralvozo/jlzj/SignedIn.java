package com.ralvozo.jlzj;

import com.ralvozo.jlzj.utils.PrivacyUtils;
import com.ralvozo.jlzj.utils.SpUtils;
import com.ralvozo.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the state the app is in after a login, as LogInActivity stores it (privacy
 * accepted, uid and the login's user row under loginStr), against the stub server's fresh data.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static void as(int uid) throws Exception {
        StubServer.start();
        StubServer.reset();
        PrivacyUtils.acceptPrivacy(RuntimeEnvironment.getApplication());
        SpUtils prefs = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("uid", String.valueOf(uid));
        prefs.put("loginStr", StubServer.store().first("users", u -> u.get("i_id").getAsInt() == uid).toString());
    }
}
