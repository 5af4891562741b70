/*
 * Launcher screen: inflates first_layout and wires btn_start to open CallAndChatActivityTom,
 * leaving this screen on the back stack beneath it.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.callfromtalkingtom.R;

/**
 * Launcher screen: its one button opens the call and chat screen.
 */
public class FirstActivityTom extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_layout);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit intent that names the class, so it resolves without any intent
                // filter.
                startActivity(new Intent(FirstActivityTom.this, CallAndChatActivityTom.class));
            }
        });
    }
}
