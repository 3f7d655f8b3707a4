/*
 * Copies shared text to the clipboard without showing a screen. When the launching intent carries
 * EXTRA_TEXT, that text becomes the primary clip and a short toast confirms the copy. With or
 * without text, the activity finishes at once with no transition animation.
 */
package com.solvobex.incognito.browser.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solvobex.incognito.browser.R;

public class SendTextToClipboard extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            CharSequence textToCopy = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            // The clip label is the intent's MIME type, which is null when the sender set none.
            ClipData clip = ClipData.newPlainText(intent.getType(), textToCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
        // Reached whether or not text was copied, so the activity never stays open.
        finish();
        overridePendingTransition(0, 0);
    }

}
