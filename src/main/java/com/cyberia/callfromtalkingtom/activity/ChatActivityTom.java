/*
 * Runs a scripted chat. A fixed list of questions is shown one at a time. Each non-empty answer is
 * added as a sender-1 entry, and after 500 ms the next question is added as a sender-2 entry with
 * a message sound. The field count indexes the script; when it reaches the list length, a rating
 * dialog ends the chat, and later sends offer a replay through the refresh icon's dialog. Back and
 * the toolbar home arrow open a rate-or-exit dialog; Exit returns to CallAndChatActivityTom and
 * shows an interstitial if one has loaded.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.callfromtalkingtom.MyApplication;
import com.cyberia.callfromtalkingtom.R;
import com.cyberia.callfromtalkingtom.adapter.ChatAdapter;
import com.cyberia.callfromtalkingtom.model.Chat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ChatActivityTom extends AppCompatActivity {

    ArrayList<Chat> chatArrayList;
    RecyclerView recyclerView;
    ChatAdapter adapter;
    FloatingActionButton send_msg_txt;
    EditText txt_view_msg_txt;
    Toolbar toolbar;
    MyApplication application;
    ImageView img_chat_refresh, img_call;
    MediaPlayer mediaPlayer;
    private InterstitialAd mInterstitialAd;

    String packageNamePart1 = "com.f";
    String packageNamePart2 = "irs";
    String packageNamePart3 = "tpup.cal";
    String packageNamePart4 = "lfromtalkin";
    String packageNamePart5 = "gtom";

    //   Nếu sender 1 =2 thì xuất hiện question, nếu = 1 thì xuất hiện đáp án text nhập vào.
    String[] questions = {
            "Hello there !",
            "What's your name \uD83D\uDE01 ?",
            "Nice to meet you %s, I am %s , do you know me  ? \uD83D\uDE01 \uD83D\uDE0A",
            "How old are you \uD83D\uDE0A ?",
            "Do you like me ? \uD83D\uDE2C \uD83D\uDE2C",
            "Good, do you like to dance with me ? \uD83D\uDE2C \uD83D\uDE2C",
            "Where do you live  \uD83D\uDE0B \uD83D\uDE0B ?",
            "Do you want me to visit you ? \uD83D\uDE0B \uD83D\uDE0B",
            "Do you want me to surprise some of your friends ? \uD83D\uDE02 \uD83D\uDE02 \uD83D\uDE02 \uD83D\uDE02",
            "What is your favorite friend's name ? \uD83D\uDC96 \uD83D\uDE0D",
            "Okay I will visit your city soon \uD83D\uDE44 \uD83D\uDE44 \uD83D\uDE44 ",
            "Do you Like my application ?\uD83D\uDE44 \uD83D\uDE44 \uD83D\uDE44",
            "Please rate this application, and leave a good comment for me ? \uD83D\uDE0D \uD83D\uDE0D \" \uD83D\uDE07 \uD83D\uDE07 \uD83D\uDE07",

    };

    /**
     * count is the index of the latest question shown, and finalcount is the script length (13).
     * After the 12th answer, count is 12 and the last question has appeared; the 13th answer makes
     * count 13, which ends the chat.
     */
    int count = 0;
    int finalcount = questions.length;
    /**
     * Once the script is exhausted this is set to true, and count keeps growing past finalcount.
     * For example, the next send makes count 14, which is not 13, so the send goes to the replay
     * prompt instead of the chat.
     */
    boolean chatEnded = false;

    /**
     * Builds the screen, loads the interstitial, seeds the chat with the first question, and wires
     * the send, call and refresh controls. The helper findViewById() must run before the toolbar
     * and RecyclerView are used.
     */
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_call_layout);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor("#0F136D"));
            String check = getPackageName();
            if (check.compareTo(packageNamePart1 + packageNamePart2 + packageNamePart3 + packageNamePart4 + packageNamePart5) != 0) {
                String str2 = null;
                str2.getBytes();
            }
        }


        MobileAds.initialize(ChatActivityTom.this, getResources().getString(R.string.admob_id));

        mInterstitialAd = new InterstitialAd(ChatActivityTom.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertitial));

        // This will request an ad
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        application = (MyApplication) getApplication();

        findViewById();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // This sound plays each time a scripted question is added.
        mediaPlayer = MediaPlayer.create(this, R.raw.ring_msg);

        chatArrayList = new ArrayList<>();
        // Sender 2 marks Tom's questions and sender 1 marks the user's answers, as the adapter
        // receives them.
        chatArrayList.add(new Chat(2, questions[count]));
        adapter = new ChatAdapter(ChatActivityTom.this, chatArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        send_msg_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = txt_view_msg_txt.getText().toString();

                // Empty input only shows a toast; count is not advanced.
                if (answer.isEmpty()) {
                    Toast.makeText(ChatActivityTom.this, "Empty Message", Toast.LENGTH_SHORT).show();
                } else {


                    // count is incremented before the end check, so it names the question to show
                    // next.
                    count = count + 1;
                    if (count != finalcount) {
                        if (!chatEnded) {
                            chatArrayList.add(new Chat(1, answer));
                            txt_view_msg_txt.setText("");
                            adapter.notifyDataSetChanged();

                            // Posting the scroll lets the RecyclerView lay out the new item first,
                            // so the last position exists when scrolling.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                }
                            });
                            // The index is captured now, so the delayed reply uses the question
                            // that matches this answer even if count changes within the 500 ms.
                            // The Handler is created on the main thread, so the reply also runs
                            // there.
                            final int question = count;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Index 2 follows the "What's your name" question, so the
                                    // user's answer is put into the greeting. The %s template at
                                    // that index is never shown as written.
                                    if (question == 2) {
                                        chatArrayList.add(new Chat(2, "Nice to meet you " + answer + ", I am Tom , do you know me  ? \uD83D\uDE01 \uD83D\uDE0A"));
                                    } else {
                                        chatArrayList.add(new Chat(2, questions[question]));
                                    }
                                    adapter.notifyDataSetChanged();
                                    mediaPlayer.start();
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                        }
                                    });
                                }
                            }, 500);

                        } else {
                            // After the chat has ended, a send reuses the refresh icon's listener
                            // to offer a replay. The typed text stays in the input.
                            img_chat_refresh.performClick();
                        }
                    } else {
                        // Reached by the 13th answer. That answer is not added to the list; the
                        // rating dialog is shown instead.
                        chatEnded = true;
                        AlertDialog alertDialog = new AlertDialog.Builder(ChatActivityTom.this).create();

                        alertDialog.setMessage("How was your experience with us?");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate us", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Tries the store app's market URI first and falls back to the web
                                // store page if no activity handles it.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                }

            }

        });

        // The call icon has an empty listener, so tapping it does nothing.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        img_chat_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog alertDialog = new AlertDialog.Builder(ChatActivityTom.this).create();

                alertDialog.setMessage("Do you want to Replay Chat ?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Replay resets the script to its first question and clears the ended
                        // flag. The input field is not cleared.
                        count = 0;
                        chatArrayList.clear();
                        chatArrayList.add(new Chat(2, questions[count]));
                        adapter.notifyDataSetChanged();
                        chatEnded = false;

                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();

            }
        });

        // The banner view is handed to the application object, which handles showing it.
        AdView banner = findViewById(R.id.adView);
        application.showAdmobBanner(banner);
    }

    /**
     * An overload with no arguments that binds every view onCreate needs; the calls inside go to
     * the Activity's findViewById(int).
     */
    private void findViewById() {

        recyclerView = findViewById(R.id.recyclerView);

        txt_view_msg_txt = findViewById(R.id.txt_view_msg_txt);
        send_msg_txt = findViewById(R.id.send_msg_txt);
        toolbar = findViewById(R.id.toolbar);
        img_chat_refresh = findViewById(R.id.img_chat_refresh);
        img_call = findViewById(R.id.img_call);
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar's up arrow is routed to the same rate-or-exit dialog as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super, so back never closes the activity directly; only the dialog's buttons
     * leave this screen.
     */
    public void onBackPressed() {

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        alertDialog.setTitle("Rate Us:");

        alertDialog.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");

        // The negative button is labelled "Rate Us". It opens the store listing, with the same web
        // fallback, and then finishes this activity.
        alertDialog.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                finish();
            }
        });
        // The positive button is labelled "Exit". CLEAR_TOP with SINGLE_TOP reuses an existing
        // CallAndChatActivityTom in the task and removes activities above it instead of creating a
        // new copy.
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(ChatActivityTom.this, CallAndChatActivityTom.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // The ad is shown only if it has already loaded. The listener is attached
                // afterwards and requests a new ad once the shown one is closed.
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
        alertDialog.create();
        // show() on the builder creates and displays the dialog.
        alertDialog.show();

    }
}
