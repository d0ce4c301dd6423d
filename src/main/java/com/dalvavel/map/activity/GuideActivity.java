/*
 * Shows the guide until the user starts: pressing start writes first=false into the private
 * "guide" preferences, then opens the main map and finishes this screen so back does not return to
 * it.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;

/**
 * 引导页, shown until the user starts the app once; SplashActivity reads the same "guide" flag.
 */
public class GuideActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
    }

    @OnClick(R.id.guide_start)
    public void start() {
        // apply() saves the flag in the background without blocking the click handler.
        SharedPreferences.Editor editor = getSharedPreferences("guide", MODE_PRIVATE).edit();
        editor.putBoolean("first", false);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
