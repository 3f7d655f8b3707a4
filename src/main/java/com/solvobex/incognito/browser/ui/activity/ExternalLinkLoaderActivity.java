package com.solvobex.incognito.browser.ui.activity;

import base.BaseActivity;

import android.content.Intent;

import com.solvobex.incognito.browser.MainActivity;

import core.UnitResult;

import coroutines.Resumable;

public final class ExternalLinkLoaderActivity extends BaseActivity {
    @Override
    public Object onLaunch(Resumable continuation) {
        // Relays the incoming link's data URI to MainActivity as a web-search action, then
        // finishes so this screen never stays open.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_WEB_SEARCH);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
        return UnitResult.INSTANCE;
    }
}
