/*
 * Shows the splash layout for one second. A timer thread then opens the login screen with a
 * SplashLoaded extra and finishes the splash, unless onDestroy cancels the timer first.
 */
package com.elterex.brawl;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    // 1000 = 1 seconds
    private long splashDelay = 1000;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Intent login = new Intent().setClass(SplashActivity.this, LoginActivity.class);
            login.putExtra("SplashLoaded", true);
            SplashActivity.this.startActivity(login);
            SplashActivity.this.finish();
        }

    };

    timer = new Timer();
    // The delay is in milliseconds, so 1000 waits one second before run() fires on the timer's own
    // thread.
    timer.schedule(task, splashDelay);



    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating the splash drops its pending start, so login opens once at most.
        timer.cancel();
        super.onDestroy();
    }
}
