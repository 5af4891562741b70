/*
 * Checks the launch path: the manifest's launcher intent must name FirstActivityTom, and that
 * screen, built from the same intent, must start CallAndChatActivityTom when btn_start is clicked.
 */
package com.cyberia.callfromtalkingtom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyberia.callfromtalkingtom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTomTest {

    @Test
    public void launcherButtonOpensCallAndChat() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstActivityTom.class.getName(), launch.getComponent().getClassName());

        // Building from the launch intent gives the screen what the launcher would deliver, not an
        // empty default intent.
        FirstActivityTom activity = Robolectric.buildActivity(FirstActivityTom.class, launch).setup().get();
        activity.findViewById(R.id.btn_start).performClick();

        // Nothing is really started; the shadow only records the intent for inspection.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallAndChatActivityTom.class.getName(), next.getComponent().getClassName());
    }
}
