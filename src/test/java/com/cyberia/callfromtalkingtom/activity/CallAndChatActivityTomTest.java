/*
 * Exercises the call and chat menu screen: its navigation buttons, the interstitial shown on call
 * and on exit, the locked button driven by remote config, the rate and more-apps popup that
 * disables that button, the back dialog, the banner and the chat dialog. publish writes config
 * text to a temporary file and points the remoteconfig.file system property at it. open builds a
 * fresh screen through setup each time, so it reads the current config and preferences.
 */
package com.cyberia.callfromtalkingtom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.cyberia.callfromtalkingtom.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CallAndChatActivityTomTest {

    /** Publishes remote config values through the stand-in's properties file. */
    private static void publish(String values) throws IOException {
        File file = File.createTempFile("remote-config", ".properties");
        // The file is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        // The system property stays set after the test, so later opens in the same JVM read this
        // file until it is changed again.
        System.setProperty("remoteconfig.file", file.getPath());
    }

    private static CallAndChatActivityTom open() {
        return Robolectric.buildActivity(CallAndChatActivityTom.class).setup().get();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void callOpensCallTypeAndShowsInterstitialThenLoadsTheNext() {
        CallAndChatActivityTom activity = open();
        activity.findViewById(R.id.btn_call).performClick();
        assertEquals(GachaJoJoCallTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The interstitial appears as one toast; its close callback is only posted to the main
        // looper, so no reload has happened yet.
        assertEquals(1, ShadowToast.shownToastCount());

        // Idling runs the posted onAdClosed, which loads the next interstitial; without this idle
        // the second click would find nothing loaded and the count would stay at 1.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_call).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void chatOpensChat() {
        CallAndChatActivityTom activity = open();
        activity.findViewById(R.id.btn_chat).performClick();
        assertEquals(ChatActivityTom.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedButtonShownOnlyWhenPublishedTrue() throws IOException {
        // The steps depend on one another because the config singleton keeps its active values
        // between open calls; a key missing from the file reads as false, since
        // Boolean.parseBoolean of null is false.
        publish("cyberia_talkingtom=true\n");
        assertEquals(View.VISIBLE, open().findViewById(R.id.btnWatchLOCKED).getVisibility());

        // A failed fetch leaves the active values as they were.
        System.setProperty("remoteconfig.file", "no/such/file.properties");
        assertEquals(View.VISIBLE, open().findViewById(R.id.btnWatchLOCKED).getVisibility());

        publish("cyberia_talkingtom=false\n");
        assertEquals(View.GONE, open().findViewById(R.id.btnWatchLOCKED).getVisibility());

        publish("other=true\n");
        assertEquals(View.GONE, open().findViewById(R.id.btnWatchLOCKED).getVisibility());
    }

    @Test
    public void lockedPopupRateThenMoreappsDisablesTheLockedButton() {
        CallAndChatActivityTom activity = open();
        View locked = activity.findViewById(R.id.btnWatchLOCKED);
        assertTrue(locked.isEnabled());
        locked.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        View rate = popup.findViewById(R.id.rateBTN);
        View moreapps = popup.findViewById(R.id.MoreappsBTN);
        // Moreapps starts disabled; only Rate enables it, and Rate then disables itself.
        assertFalse(moreapps.isEnabled());

        rate.performClick();
        assertView("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity());
        assertTrue(moreapps.isEnabled());
        assertFalse(rate.isEnabled());

        moreapps.performClick();
        assertView("https://www.verifyspot.net/cl.php?id=YOUR_LOCKER_ID",
                shadowOf(activity).getNextStartedActivity());
        // Moreapps records RanBefore in the activity's own preferences, disables the locked button
        // and dismisses the popup.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("RanBefore", false));
        assertFalse(locked.isEnabled());
        assertFalse(popup.isShowing());

        // A new screen reads isEnabled=false; on a later opening Moreapps has no action.
        CallAndChatActivityTom again = open();
        assertFalse(again.findViewById(R.id.btnWatchLOCKED).isEnabled());
        again.showPositivePopup();
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.rateBTN).performClick();
        // Draining the Rate intent empties the queue, so the null check after Moreapps shows that
        // it started nothing.
        shadowOf(again).getNextStartedActivity();
        popup.findViewById(R.id.MoreappsBTN).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.closePopUp).performClick();
        assertFalse(popup.isShowing());
    }

    /** Presses back and answers the dialog with the given button. */
    private static CallAndChatActivityTom leaveWith(int button) {
        CallAndChatActivityTom activity = open();
        // Back opens an alert dialog instead of finishing; the chosen button is clicked and the
        // looper idled so that any work it posts runs before the assertions.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void backRateUsOpensStoreAndFinishes() {
        CallAndChatActivityTom activity = leaveWith(AlertDialog.BUTTON_NEGATIVE);
        assertView("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backExitReturnsToFirstScreenWithInterstitial() {
        CallAndChatActivityTom activity = leaveWith(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivityTom.class.getName(), intent.getComponent().getClassName());
        // Exact equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        // The single toast is the interstitial shown on exit.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void bannerIsLoaded() {
        AdView banner = open().findViewById(R.id.adView);
        // Loading removes old children before adding one, so a count of 1 shows at least one load,
        // not how many.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void chatDialogShowsTitleAndMessageRateStoresUnlocked() {
        CallAndChatActivityTom activity = open();
        activity.dialog.showDialog("Title", "Message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());

        dialog.findViewById(R.id.rate).performClick();
        // Rate stores isUnlocked in the default shared preferences, which are separate from the
        // activity preferences that hold RanBefore.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isUnlocked", false));
        assertView("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity());

        // rl_ok only dismisses the dialog.
        dialog.findViewById(R.id.rl_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
