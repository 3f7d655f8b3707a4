/*
 * Passes the data URI of the intent that launched it on to MainActivity as a web-search action,
 * then finishes itself.
 */
package com.solvobex.incognito.browser.ui.activity;

import app.base.BaseActivity;

import android.content.Intent;

import com.solvobex.incognito.browser.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ExternalLinkLoaderActivity extends BaseActivity {
    @Override
    public Object onLaunch(Continuation continuation) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_WEB_SEARCH);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
        // The suspend-style signature expects a result, and Unit is returned directly.
        return Unit.INSTANCE;
    }
}
