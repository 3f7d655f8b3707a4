/*
 * Screen with a single button that sends the user to the store listing of the system WebView,
 * trying the store app first and a web page second.
 */
package com.solvobex.incognito.browser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * Shown when no usable WebView is installed: asks the user to update it from the store.
 */
class UpdateWebViewPrompt : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_webview)
        // Because of ?. a layout lacking this button gets no listener and no error.
        findViewById<Button>(R.id.update_webview_button)?.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")))
            }
        }
    }
}
