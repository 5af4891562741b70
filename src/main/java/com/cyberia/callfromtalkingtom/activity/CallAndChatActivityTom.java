/*
 * Runs the home screen that sends the user to a call screen or a chat screen, with an interstitial
 * ad on the call path, a banner ad, and a rate-or-exit dialog on back press. A locked button is
 * shown or hidden by a remote config flag on every resume, and enabled from the default preference
 * "isEnabled". Its popup requires the rate button first, which enables a second button. That
 * second button opens an external link, stores "RanBefore" in this activity's own preferences and
 * sets "isEnabled" to false, which keeps the locked button disabled on later resumes. ChatDialog
 * reuses the activity's editor and dialogsub fields, so onCreate must assign them before it is
 * used.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.callfromtalkingtom.MyApplication;
import com.cyberia.callfromtalkingtom.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class CallAndChatActivityTom extends AppCompatActivity {

    public class ChatDialog {
        Activity activity;
        TextView txt_title, txt_msg;
        RelativeLayout rate, install, rl_ok;


        public ChatDialog(Activity activity) {
            this.activity = activity;

            // dialogsub is the outer activity's field, so building another ChatDialog replaces it,
            // and rl_ok dismisses whichever dialog the field holds when it is clicked.
            dialogsub = new Dialog(activity);
            dialogsub.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back and outside touches cannot close this dialog, so rl_ok is its only way out; the
            // rate button leaves it open.
            dialogsub.setCancelable(false);
            dialogsub.setContentView(R.layout.calculator_dialog);
            txt_title = dialogsub.findViewById(R.id.txt_title);
            txt_msg = dialogsub.findViewById(R.id.txt_msg);
            rate = dialogsub.findViewById(R.id.rate);
            rl_ok = dialogsub.findViewById(R.id.rl_ok);
        }


        /**
         * Listeners are attached again on every call, and each replaces the previous one, so
         * repeated calls do not stack handlers.
         */
        public void showDialog(String title, String message) {
            txt_title.setText(title);
            txt_msg.setText(message);
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the outer editor, which onCreate assigns before constructing
                    // ChatDialog; apply() writes to disk asynchronously.
                    editor.putBoolean("isUnlocked", true).apply();
                    rateUs();
                }
            });
            rl_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogsub.dismiss();
                }
            });

            dialogsub.show();
        }

        /**
         * Tries the market scheme first and falls back to the web store page only when no app
         * handles it; if neither resolves, the second startActivity throws.
         */
        private void rateUs() {
            String appPackageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

    }

    /**
     * Evaluated during construction, so it is the activity itself and is used as the context for
     * the default preferences.
     */
    Context context = this;
    Button btn_call, btn_chat;
    ChatDialog dialog;
    Dialog dialogsub;
    SharedPreferences.Editor editor;
    private InterstitialAd mInterstitialAd;

    MyApplication application;


    Dialog epicDialog;
    TextView titleText1;
    TextView titleText2;

    boolean isUnlocked = false;
    Button btnWatchLOCKED;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    Button RateAppBTN;
    Button MoreappsBTN;
    ImageView closePopUp;
    SharedPreferences pref;

    @Override
    public void onResume() {
        super.onResume();

        // Defaults to true when the key is absent; only the popup's second button writes false.
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isEnabled", true);

        btnWatchLOCKED.setEnabled(isEnabled);


        //    ----------------- Display Button --------------------

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A cache expiration of zero asks for fresh values on every resume; binding the listener
        // to this activity drops it if the activity stops first.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
                // Runs on failure as well, in which case previously activated or default values
                // decide visibility.
                displayLockedButton();
            }

            private void displayLockedButton() {
                // When the key has no value the getter returns false, so the button stays hidden.
                boolean isShowLocked = mFirebaseRemoteConfig.getBoolean("cyberia_talkingtom");

                btnWatchLOCKED.setVisibility(View.GONE);

                if (isShowLocked) {
                    btnWatchLOCKED.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_and_chat_layout);

        // The SDK is initialized before the first interstitial request so that the request can be
        // served.
        MobileAds.initialize(CallAndChatActivityTom.this,
                getResources().getString(R.string.admob_id));

        mInterstitialAd = new InterstitialAd(CallAndChatActivityTom.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertitial));
        // Only this first load happens here; later loads come from the onAdClosed listeners, so
        // each ad can be shown once before a reload.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        btnWatchLOCKED = findViewById(R.id.btnWatchLOCKED);

        btnWatchLOCKED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPositivePopup();
            }
        });


        // Created once and reused; showPositivePopup sets its content again on each opening.
        epicDialog = new Dialog(this);
        application = (MyApplication) getApplication();

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        dialog = new ChatDialog(this);
        // Must run before the listener calls below, which would throw on null buttons otherwise.
        findViewById();
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next activity is started first, so a loaded ad appears on top of it.
                startActivity(new Intent(CallAndChatActivityTom.this, GachaJoJoCallTypeActivity.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // Set on every click, replacing the previous listener; when the ad closes, a new
                // request makes an ad available for the next click.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CallAndChatActivityTom.this, ChatActivityTom.class));
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        application.showAdmobBanner(mAdView);
    }

    /**
     * A no-argument overload, separate from the framework's findViewById(int), which it calls for
     * both buttons.
     */
    private void findViewById() {
        btn_call = findViewById(R.id.btn_call);
        btn_chat = findViewById(R.id.btn_chat);
    }


    /**
     * Back never finishes directly: "Rate Us" finishes after opening the store, and "Exit" brings
     * FirstActivityTom forward.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CallAndChatActivityTom.this);
        builder.setTitle("Rate Us:");
        builder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(CallAndChatActivityTom.this, FirstActivityTom.class);
                // With CLEAR_TOP, if FirstActivityTom is already in the task, the activities above
                // it, this one included, are removed; otherwise a new instance is started and this
                // activity stays.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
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

            }
        });
        // The result is discarded; show() builds and shows its own dialog.
        builder.create();
        builder.show();

    }

    public void showPositivePopup() {
        // Setting the content again replaces every view, so all lookups and listeners below are
        // rebuilt on each opening.
        epicDialog.setContentView(R.layout.epic_popup_positive);

        closePopUp = epicDialog.findViewById(R.id.closePopUp);


        RateAppBTN = epicDialog.findViewById(R.id.rateBTN);

        RateAppBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);

                // MoreappsBTN is assigned further down, but the dialog is shown only at the end,
                // so it is set before this click can occur.
                MoreappsBTN.setEnabled(true);
                MoreappsBTN.setBackgroundResource(R.drawable.installapp);
                RateAppBTN.setEnabled(false);
                RateAppBTN.setBackgroundResource(R.drawable.rate_us_p);


            }
        });

        MoreappsBTN = epicDialog.findViewById(R.id.MoreappsBTN);

        // It starts disabled on each opening, so within one popup the rate button must be pressed
        // before this one works.
        MoreappsBTN.setEnabled(false);
        MoreappsBTN.setBackgroundResource(R.drawable.installapp_p);

        // getPreferences uses a file private to this activity, separate from the default
        // preferences that hold "isEnabled".
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);

        // Once RanBefore is true in this activity's preferences, MoreappsBTN gets no listener, so
        // later popups leave it inert until closePopUp clears those preferences.
        if (preferences.getBoolean("RanBefore", false) == false){
            MoreappsBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("https://www.verifyspot.net/cl.php?id=YOUR_LOCKER_ID"));
                    startActivity(intent);

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putBoolean("RanBefore",true);

                    // commit() writes synchronously, so "RanBefore" is stored before the popup
                    // closes.
                    editor.commit();

                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // Persisting false makes onResume keep the locked button disabled on later
                    // visits, even when the remote flag still makes it visible.
                    pref.putBoolean("isEnabled", false).commit();
                    btnWatchLOCKED.setEnabled(false);

                    epicDialog.dismiss();

                }
            });
        }




        titleText1 = epicDialog.findViewById(R.id.titleText1);
        titleText2 = epicDialog.findViewById(R.id.titleText2);

        closePopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();

                SharedPreferences pref =
                        getPreferences(Context.MODE_PRIVATE);
                // Clearing removes "RanBefore", so the next opening attaches the second button's
                // listener again; "isEnabled" in the default preferences is left unchanged.
                pref.edit().clear().apply();
            }
        });

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epicDialog.show();
    }
}
