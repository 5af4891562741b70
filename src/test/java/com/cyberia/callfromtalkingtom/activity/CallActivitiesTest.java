/*
 * Drives the angry and cute call screens the way a user reaches them. choose clicks a button on
 * the call type screen and captures the intent it starts, and that intent then launches the call
 * screen. Before each test describeMedia gives every media source a 500 ms duration and the ring
 * stream a nonzero volume. The angry tests follow ringing, answering with a running timer, and
 * hanging up or rejecting, each checked by assertCallEnds; the cute test expects setup to throw.
 */
package com.cyberia.callfromtalkingtom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyberia.callfromtalkingtom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallActivitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void describeMedia() {
        // MediaInfo(500, 0) means a 500 ms duration and no preparation delay, for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** The intent the call type screen sends for the given choice. */
    private static Intent choose(int choice) {
        // A fresh chooser for each call, so its started-activity queue holds only this click's
        // intent.
        GachaJoJoCallTypeActivity callType = Robolectric.buildActivity(GachaJoJoCallTypeActivity.class).setup().get();
        callType.findViewById(choice).performClick();
        return shadowOf(callType).getNextStartedActivity();
    }

    private ActivityController<CallAngryTomActivity> openAngryCall() {
        Intent intent = choose(R.id.btn_angry);
        assertEquals(CallAngryTomActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallAngryTomActivity.class, intent).setup();
    }

    private String sound(int id) {
        // Builds the android.resource URI of a raw resource from the package name and numeric id,
        // for comparison with the ringtone's URI.
        return "android.resource://" + context.getPackageName() + "/" + id;
    }

    /**
     * Vibration and ringtone must stop at once, but the screen must not finish until 500 ms of
     * main-looper time has passed, and by then exactly one toast has been shown.
     */
    private static void assertCallEnds(CallAngryTomActivity activity) {
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        assertFalse(vibrator.isVibrating());
        assertNull(activity.ringtone);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void angryCallRingsAndShowsCallerThenAcceptCountsAndEnds() throws InterruptedException {
        // Caller name and number come from the MyPref preferences; commit writes them
        // synchronously, before the screen reads them.
        context.getSharedPreferences("MyPref", 0).edit().putString("name", "Tom").putString("num", "123").commit();
        ActivityController<CallAngryTomActivity> controller = openAngryCall();
        CallAngryTomActivity activity = controller.get();
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.name_incalling_audio)).getText().toString());
        assertEquals("123", ((TextView) activity.findViewById(R.id.number_calling_audio_chu)).getText().toString());
        assertEquals(sound(R.raw.chuonggoi), activity.ringtone.getUri().toString());
        assertTrue(activity.ringtone.isPlaying());
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        assertTrue(vibrator.isVibrating());
        // A repeat index of 0 loops the vibration pattern from its start until it is cancelled.
        assertEquals(0, vibrator.getRepeat());
        assertEquals(3, vibrator.getPattern().length);
        assertEquals(1000, vibrator.getPattern()[2]);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The ringing tone is kept aside because accepting replaces activity.ringtone with the
        // in-call background sound.
        Ringtone ringing = activity.ringtone;
        activity.findViewById(R.id.accept_button_audio).performClick();
        assertFalse(ringing.isPlaying());
        assertFalse(vibrator.isVibrating());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_call_audio_chu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_play_11).getVisibility());
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.name_hero_2)).getText().toString());
        assertEquals(sound(R.raw.bg_calling), activity.ringtone.getUri().toString());
        assertTrue(activity.ringtone.isPlaying());
        TextView timer = activity.findViewById(R.id.second_cal);
        // Sleeps in real time instead of advancing the looper clock: up to 30 × 100 ms = 3 s,
        // idling the main looper after each sleep, until the timer reads 0:1, its minute:second
        // form after one second.
        for (int i = 0; i < 30 && !timer.getText().toString().equals("0:1"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0:1", timer.getText().toString());

        activity.findViewById(R.id.finish_call_audio).performClick();
        assertCallEnds(activity);
        controller.destroy();
        String shown = timer.getText().toString();
        // After destroy, 1.5 s of real time plus an idle must leave the timer text unchanged.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the timer stops with the screen", shown, timer.getText().toString());
    }

    @Test
    public void angryCallRejectStopsRingingAndCloses() {
        CallAngryTomActivity activity = openAngryCall().get();
        // With no stored preferences the caller name is empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.name_incalling_audio)).getText().toString());
        activity.findViewById(R.id.end_incoming_audio_chu).performClick();
        assertCallEnds(activity);
    }

    @Test
    public void cuteCallRefusesUnderThisPackage() {
        Intent intent = choose(R.id.btn_cute);
        assertEquals(CallCuteTomActivity.class.getName(), intent.getComponent().getClassName());
        // Building the cute call screen from the chooser's own intent is expected to throw
        // NullPointerException during setup.
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(CallCuteTomActivity.class, intent).setup());
    }
}
