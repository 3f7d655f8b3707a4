package com.solvobex.incognitobrowser.crashmonitor;

import crashlog.CrashIntentKeys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvobex.incognito.browser.R;

public final class CrashLoggerActivity extends AppCompatActivity {
    /**
     * Removing the task drops it from recents; System.exit then ends the process so nothing from
     * the crashed run stays alive.
     */
    private static final void exitApp(CrashLoggerActivity this$0, View view) {
        this$0.finishAndRemoveTask();
        System.exit(0);
    }

    public final void showCrashDetails(Intent intent) {
        CrashIntentKeys crashIntentKeys = CrashIntentKeys.INSTANCE;
        // Missing extras give null, which the TextViews show as empty text.
        String stringExtra = intent.getStringExtra(crashIntentKeys.getStackKey());
        String stringExtra2 = intent.getStringExtra(crashIntentKeys.getMessageKey());
        TextView tvCrashMessage = (TextView) findViewById(R.id.tvCrashMessage);
        tvCrashMessage.setText(stringExtra2);
        TextView tvCrashDescription = (TextView) findViewById(R.id.tvCrashDescription);
        tvCrashDescription.setText(stringExtra);
        ((Button) findViewById(R.id.btnExit)).setOnClickListener(view -> exitApp(CrashLoggerActivity.this, view));
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crash_logger);
        Intent intent = getIntent();
        showCrashDetails(intent);
    }
}
