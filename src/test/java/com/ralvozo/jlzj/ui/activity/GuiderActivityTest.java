/*
 * Checks the first-launch guide: its pager holds a single page whose image has a background, and
 * the enter button opens login and leaves PrivacyUtils no longer reporting a first launch.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.utils.PrivacyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first launch's guide: GuiderFragment pages, then login. */
@RunWith(RobolectricTestRunner.class)
public class GuiderActivityTest {

    @Test
    public void pagesShowThenEnterRecordsFirstLaunchAndOpensLogin() {
        GuiderActivity activity = Robolectric.buildActivity(GuiderActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guider_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // Found inside the pager, so setup has already attached the page fragment's view.
        assertNotNull(pager.findViewById(R.id.imge).getBackground());

        activity.findViewById(R.id.btn_guider_enter).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrivacyUtils.isFirstLaunch(activity));
    }
}
