/*
 * Simulates an incoming audio call that shows a caller name and number read from the "MyPref"
 * preferences. It rings with a bundled tone and a repeating vibration. Accepting swaps to the
 * in-call layout, switches to an in-call tone and starts a duration timer. Declining or hanging up
 * stops the sounds and plays an end-call clip, and the clip's completion finishes the activity and
 * shows an app-level ad. Back presses are ignored, so the completed clip is the only exit path
 * shown.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.callfromtalkingtom.CircleButton;
import com.cyberia.callfromtalkingtom.MyApplication;
import com.cyberia.callfromtalkingtom.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class CallAngryTomActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    public CircleButton accept_button_audio;
    MyApplication application;

    public CircleButton end_incoming_audio_chu;
    public CircleButton finish_call_audio;
    public RelativeLayout layout_call_audio_chu;
    public RelativeLayout layout_play_11;
    MediaPlayer mediaPlayer;
    public TextView name_hero_2;
    public TextView name_incalling_audio;
    public TextView num_hero_2;
    public TextView number_calling_audio_chu;
    public Ringtone ringtone;
    public TextView second_cal;
    public Vibrator vibrator;
    /**
     * Call duration counters: seconds stays in 0–59 and carries into minutes.
     */
    public int seconds = 0;
    public int minutes = 0;
    SharedPreferences pref;
    Timer timer;

    private InterstitialAd mInterstitialAd;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_call_angry_gacha_layout);
        application = (MyApplication) getApplication();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }


        MobileAds.initialize(CallAngryTomActivity.this,
                getResources().getString(R.string.admob_id));

        mInterstitialAd = new InterstitialAd(CallAngryTomActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Missing keys fall back to empty strings, so the name and number labels are blank until
        // other code stores them.
        this.pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // Prepared here but started only by the decline or hang-up buttons; its completion
        // callback ends the activity.
        this.mediaPlayer = MediaPlayer.create(this, R.raw.endcall);
        this.layout_call_audio_chu = findViewById(R.id.layout_call_audio_chu);
        this.layout_play_11 = findViewById(R.id.layout_play_11);
        this.layout_call_audio_chu.setVisibility(View.VISIBLE);
        this.layout_play_11.setVisibility(View.GONE);
        this.accept_button_audio = findViewById(R.id.accept_button_audio);
        this.accept_button_audio.setOnClickListener(this);
        this.end_incoming_audio_chu = findViewById(R.id.end_incoming_audio_chu);
        this.end_incoming_audio_chu.setOnClickListener(this);
        this.second_cal = findViewById(R.id.second_cal);
        this.finish_call_audio = findViewById(R.id.finish_call_audio);


        this.name_hero_2 = findViewById(R.id.name_hero_2);
        this.name_hero_2.setText(this.pref.getString("name", ""));
        this.num_hero_2 = findViewById(R.id.num_hero_2);
        this.num_hero_2.setText(this.pref.getString("num", ""));


        this.name_incalling_audio = findViewById(R.id.name_incalling_audio);
        this.name_incalling_audio.setText(this.pref.getString("name", ""));
        this.number_calling_audio_chu = findViewById(R.id.number_calling_audio_chu);
        this.number_calling_audio_chu.setText(this.pref.getString("num", ""));

        this.finish_call_audio.setOnClickListener(this);

        // Builds a ringtone from a raw resource URI so the bundled tone plays instead of the
        // system ringtone.
        this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.chuonggoi));
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, 100, 1000} with repeat index 0 means no delay, vibrate 100 ms, pause 1000
        // ms, repeating from the start until cancel().
        this.vibrator.vibrate(new long[]{0, 100, 1000}, 0);
        this.mediaPlayer.setOnCompletionListener(this);
        this.ringtone.play();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_button_audio:
                // The field is nulled after stopping so that onDestroy does not stop it a second
                // time.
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
                // Replaces the field with the in-call tone, so later hang-up and onDestroy stop
                // this tone instead.
                this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bg_calling));
                this.ringtone.play();
                // Updates the call duration label once a second
                this.timer = new Timer();
                this.timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        // Timer callbacks run on a background thread, and views may only change on
                        // the UI thread.
                        CallAngryTomActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // The value is shown before incrementing, so the first tick shows
                                // "0:0"; there is no zero padding, so the 66th tick shows "1:5"
                                // (65 seconds).
                                CallAngryTomActivity.this.second_cal.setText(String.valueOf(CallAngryTomActivity.this.minutes) + ":" + String.valueOf(CallAngryTomActivity.this.seconds));
                                CallAngryTomActivity.this.seconds++;
                                if (CallAngryTomActivity.this.seconds == 60) {
                                    CallAngryTomActivity.this.seconds = 0;
                                    CallAngryTomActivity.this.minutes = CallAngryTomActivity.this.minutes + 1;
                                }
                            }
                        });
                    }
                }, 0, 1000);
                return;
            // Declining before answering: the vibration and ringing stop and the end-call clip
            // starts, which later triggers onCompletion.
            case R.id.end_incoming_audio_chu:
                if (this.vibrator != null) {
                    this.vibrator.cancel();
                }
                if (this.ringtone != null && this.ringtone.isPlaying()) {
                    this.ringtone.stop();
                    this.ringtone = null;
                }
                this.mediaPlayer.start();
                return;
            // Hanging up after answering takes the same steps as declining, and the timer keeps
            // running until onDestroy cancels it.
            case R.id.finish_call_audio:
                if (this.vibrator != null) {
                    this.vibrator.cancel();
                }
                if (this.ringtone != null && this.ringtone.isPlaying()) {
                    this.ringtone.stop();
                    this.ringtone = null;
                }
                this.mediaPlayer.start();
                return;
            default:
                return;
        }
    }

    /**
     * Finishes first, then asks the application to show its ad; any exception from either step is
     * swallowed.
     */
    public void onCompletion(MediaPlayer player) {
        try {
            finish();
            application.showAdmobAds();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops what the call started: the timer, the ringing or in-call tone, the vibration, and
     * releases the end-call player.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        this.vibrator.cancel();
        this.mediaPlayer.release();
    }

    /**
     * Empty on purpose, so the back button cannot leave the simulated call.
     */
    public void onBackPressed() {
    }
}
