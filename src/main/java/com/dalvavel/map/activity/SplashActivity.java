package com.dalvavel.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.dalvavel.map.R;

public class SplashActivity extends Activity{

    Boolean first = true;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sp = getSharedPreferences("guide", MODE_PRIVATE);
        // "first" defaults to true, so a launch with no saved value goes to GuideActivity.
        first = sp.getBoolean("first", true);

        // After 2000 ms, opens the main or guide screen and finishes, so back does not return to
        // the splash. Leaving the splash before then opens neither.
        handler = new Handler();
        handler.postDelayed(new SplashHandler(), 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class SplashHandler implements Runnable{
        @Override
        public void run() {
            if(!first){
                startActivity(new Intent(getApplication(), MainActivity.class));
            }else{
                startActivity(new Intent(getApplication(), GuideActivity.class));
            }
            SplashActivity.this.finish();
        }
    }
}
