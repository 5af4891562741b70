/*
 * Call-type chooser: the activity is the click listener for both buttons, and onClick starts the
 * angry or the cute call screen depending on which view was tapped.
 */
package com.cyberia.callfromtalkingtom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyberia.callfromtalkingtom.R;

/**
 * Choice of call: the angry one or the cute one.
 */
public class GachaJoJoCallTypeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_type_layout);
        findViewById(R.id.btn_angry).setOnClickListener(this);
        findViewById(R.id.btn_cute).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than btn_angry falls through to the cute call, so a new button registered
        // here would also open CallCuteTomActivity unless it gets its own branch.
        if (view.getId() == R.id.btn_angry) {
            startActivity(new Intent(this, CallAngryTomActivity.class));
        } else {
            startActivity(new Intent(this, CallCuteTomActivity.class));
        }
    }
}
