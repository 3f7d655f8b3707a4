package com.fenvizo.rating.ratingdialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

import res.LayoutIds;

public final class OverlayActivity extends AppCompatActivity {
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.overlayActivity);
        // Let touches pass through to whatever lies beneath the overlay
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Close the overlay on its own after 30 seconds
        timer = new CountDownTimer(30000, 1000) {
            // Fires about every 1000 ms, so roughly 30 log lines appear before onFinish.
            public void onTick(long millisUntilFinished) {
                Logger.INSTANCE.log("Count down running to kill overlay: " + millisUntilFinished);
            }

            // Touches never reach this window, so this timer is the only thing that closes it.
            public void onFinish() {
                finish();
            }
        }.start();

    }

    // A screen finished or recreated early stops its timer, so it does not finish it later.
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
