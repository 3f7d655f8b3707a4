/*
 * Shows crash details passed in the launching intent. The message and stack trace are read from
 * extras named by `CrashIntentKeys` and shown in two text views. An exit button closes the task
 * and ends the process.
 */
package com.solvobex.incognitobrowser.crashmonitor;

import crashlog.CrashIntentKeys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvobex.incognito.browser.R;

public final class CrashLoggerActivity extends AppCompatActivity {
    private static final void exitApp(CrashLoggerActivity activity, View view) {
        // `finishAndRemoveTask` removes the task from recents, and `System.exit(0)` then stops the
        // whole process rather than returning to an earlier screen.
        activity.finishAndRemoveTask();
        System.exit(0);
    }

    public final void showCrashDetails(Intent intent) {
        CrashIntentKeys crashIntentKeys = CrashIntentKeys.INSTANCE;
        // A missing extra gives null, which leaves the corresponding text view empty.
        String stackTrace = intent.getStringExtra(crashIntentKeys.getStackKey());
        String message = intent.getStringExtra(crashIntentKeys.getMessageKey());
        TextView tvCrashMessage = findViewById(R.id.tvCrashMessage);
        tvCrashMessage.setText(message);
        TextView tvCrashDescription = findViewById(R.id.tvCrashDescription);
        tvCrashDescription.setText(stackTrace);
        findViewById(R.id.btnExit).setOnClickListener(view -> exitApp(CrashLoggerActivity.this, view));
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before `showCrashDetails` runs, since that method looks up views
        // by id.
        setContentView(R.layout.activity_crash_logger);
        Intent intent = getIntent();
        showCrashDetails(intent);
    }
}
