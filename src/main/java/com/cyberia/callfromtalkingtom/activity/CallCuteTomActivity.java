/*
 * Simulates an incoming call. On creation it fills the caller name and number from the "MyPref"
 * preferences, starts a looping vibration and a ringtone from a raw resource, and shows the
 * incoming-call layout. Accepting swaps to the in-call layout, plays a background sound and starts
 * a one-second timer that updates the elapsed-time label on the UI thread. Declining or hanging up
 * stops the ringing and plays an end-call sound. When that sound completes, the activity finishes
 * and shows an interstitial if one has loaded. onDestroy stops the timer, ringtone and vibration
 * and releases the player.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.callfromtalkingtom.CircleButton;
import com.cyberia.callfromtalkingtom.MyApplication;
import com.cyberia.callfromtalkingtom.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class CallCuteTomActivity extends AppCompatActivity
        implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    public CircleButton accept_button_audio;
    public CircleButton end_incoming_audio_chu;
    public CircleButton finish_call_audio;
    public RelativeLayout layout_call_audio_chu;
    public RelativeLayout layout_play_11;
    public TextView name_hero_2;
    public TextView name_incalling_audio;
    public TextView num_hero_2;
    public TextView number_calling_audio_chu;
    public TextView second_cal;
    SharedPreferences pref;
    /**
     * Plays the end-call sound; its completion callback is what closes this screen.
     */
    MediaPlayer mediaPlayer;
    MyApplication application;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the incoming ringtone first, then is reused for the in-call background sound after
     * accepting.
     */
    public Ringtone ringtone;
    public Vibrator vibrator;
    /**
     * Elapsed call time shown in second_cal; the timer task advances seconds and carries into
     * minutes when seconds reach 60.
     */
    public int seconds = 0;
    public int minutes = 0;
    /**
     * Created only when the call is accepted, so it stays null if the user declines; onDestroy
     * checks for that.
     */
    Timer timer;

    String packageNamePart1 = "com.f";
    String packageNamePart2 = "irs";
    String packageNamePart3 = "tpup.cal";
    String packageNamePart4 = "lfromtalkin";
    String packageNamePart5 = "gtom";


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_call_cute_gacha_layout);
        application = (MyApplication) getApplication();
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor("#0F136D"));
            String check = getPackageName();
            if (check.compareTo(packageNamePart1 + packageNamePart2 + packageNamePart3 + packageNamePart4 + packageNamePart5) != 0) {
                String str2 = null;
                str2.getBytes();
            }
        }


        // Ads are set up and the interstitial starts loading here, so it has the whole call to
        // finish loading before onCompletion tries to show it.
        MobileAds.initialize(CallCuteTomActivity.this, getResources().getString(R.string.admob_id));

        mInterstitialAd = new InterstitialAd(CallCuteTomActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertitial));

        // This will request an ad
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The keys "name" and "num" give the caller shown on both layouts; a missing key shows an
        // empty string.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        mediaPlayer = MediaPlayer.create(this, R.raw.endcall);
        layout_call_audio_chu = findViewById(R.id.layout_call_audio_chu);
        layout_play_11 = findViewById(R.id.layout_play_11);

        // Starts on the incoming-call layout with the in-call layout hidden; accepting swaps them.
        layout_call_audio_chu.setVisibility(View.VISIBLE);
        layout_play_11.setVisibility(View.GONE);

        accept_button_audio = findViewById(R.id.accept_button_audio);
        accept_button_audio.setOnClickListener(this);

        end_incoming_audio_chu = findViewById(R.id.end_incoming_audio_chu);
        end_incoming_audio_chu.setOnClickListener(this);

        second_cal = findViewById(R.id.second_cal);

        finish_call_audio = findViewById(R.id.finish_call_audio);

        name_hero_2 = findViewById(R.id.name_hero_2);
        name_hero_2.setText(pref.getString("name", ""));

        num_hero_2 = findViewById(R.id.num_hero_2);
        num_hero_2.setText(pref.getString("num", ""));

        name_incalling_audio = findViewById(R.id.name_incalling_audio);
        name_incalling_audio.setText(pref.getString("name", ""));

        number_calling_audio_chu = findViewById(R.id.number_calling_audio_chu);
        number_calling_audio_chu.setText(pref.getString("num", ""));

        finish_call_audio.setOnClickListener(this);

        // The ringtone is read from the app's own raw resource through an android.resource URI
        // built from the package name.
        Uri ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.chuonggoi);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 0 ms, vibrates 100 ms, then pauses 1000 ms; repeat index 0 loops this until
        // cancel() is called.
        long[] pattern = {0, 100, 1000};

        vibrator.vibrate(pattern, 0);
        // Registered before the player is ever started, so the end-call sound's completion reaches
        // onCompletion.
        mediaPlayer.setOnCompletionListener(this);
        ringtone.play();


    }


    /**
     * The accept button and both end buttons share this handler and are told apart by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_button_audio:
                // The incoming ringtone is stopped and cleared before the field is reused for the
                // in-call sound.
                if (this.ringtone != null && this.ringtone.isPlaying()) {
                    this.ringtone.stop();
                    this.ringtone = null;
                }
                if (this.vibrator != null) {
                    this.vibrator.cancel();
                }
                if (this.layout_call_audio_chu.getVisibility() == View.VISIBLE) {
                    this.layout_call_audio_chu.setVisibility(View.GONE);
                    this.layout_play_11.setVisibility(View.VISIBLE);
                }

                Uri ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bg_calling);
                this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
                this.ringtone.play();

                // The TimerTask runs on the timer's own thread, so the label update is posted to
                // the UI thread. With delay 0 and period 1000 ms, the first tick shows "0:0". The
                // label shows the value before incrementing and is not zero-padded, so tick 5
                // shows "0:5" and tick 60 shows "1:0".
                timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        CallCuteTomActivity.this.runOnUiThread(new Runnable() {

                            public void run() {
                                CallCuteTomActivity.this.second_cal.setText(String.valueOf(CallCuteTomActivity.this.minutes) + ":" + String.valueOf(CallCuteTomActivity.this.seconds));
                                CallCuteTomActivity.this.seconds++;
                                if (CallCuteTomActivity.this.seconds == 60) {
                                    CallCuteTomActivity.this.seconds = 0;
                                    CallCuteTomActivity.this.minutes = CallCuteTomActivity.this.minutes + 1;
                                }

                            }
                        });

                    }
                }, 0, 1000);

                break;

            // Decline and hang-up behave the same. The call timer is not cancelled here and keeps
            // counting until onDestroy.
            case R.id.end_incoming_audio_chu:
            case R.id.finish_call_audio:
                if (this.vibrator != null) {
                    this.vibrator.cancel();
                }
                if (this.ringtone != null && this.ringtone.isPlaying()) {
                    this.ringtone.stop();
                    this.ringtone = null;
                }
                // The activity does not finish here; it waits for this sound to complete and
                // onCompletion to run.
                this.mediaPlayer.start();
                break;
        }
    }

    /**
     * finish() is called first and the ad is shown afterwards. The listener reloads a fresh
     * interstitial once one is closed. Any exception in this block is swallowed.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            finish();

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Cleans up what onCreate and the accept path started. The timer and ringtone can be null, so
     * they are checked first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (ringtone != null) {
            ringtone.stop();
        }
        vibrator.cancel();
        mediaPlayer.release();
    }

    /**
     * Empty override, so the back key does nothing and the screen can only be left through the end
     * buttons.
     */
    public void onBackPressed() {

    }
}
