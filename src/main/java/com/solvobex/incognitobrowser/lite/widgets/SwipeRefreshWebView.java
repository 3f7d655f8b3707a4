/*
 * Puts a ResponsiveWebView inside a pull-to-refresh layout and stands between its web view and an
 * outer WebViewListener. The constructor makes this object the web view's listener, adds the
 * wrapper as a child, and attaches scroll and refresh listeners built with this object. Each
 * callback from the web view is passed on to the outer listener when one is set.
 */
package com.solvobex.incognitobrowser.lite.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import browser.RefreshListener;
import browser.ResponsiveWebView;
import browser.ScrollChangedListener;
import browser.WebViewListener;

public final class SwipeRefreshWebView extends SwipeRefreshLayout implements WebViewListener {

    public static final int defaultIndex;
    public ResponsiveWebView responsiveWebView;
    public WebViewListener listener;

    public SwipeRefreshWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setResponsiveWebView(new ResponsiveWebView(context));
        getResponsiveWebView().getWebView().setListener(this);
        // The wrapper is the only child added here, so it is the view the swipe gesture tracks.
        addView(getResponsiveWebView());
        getResponsiveWebView().getWebView().getViewTreeObserver()
                .addOnScrollChangedListener(new ScrollChangedListener(this));
        setOnRefreshListener(new RefreshListener(context, this));
    }

    public final ResponsiveWebView getResponsiveWebView() {
        ResponsiveWebView view = responsiveWebView;
        // Throws if read before the constructor sets the wrapper; after construction it always
        // holds one.
        if (responsiveWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("responsiveWebView");
        }

        return view;
    }

    public final void setResponsiveWebView(ResponsiveWebView responsiveWebView) {
        Intrinsics.checkNotNullParameter(responsiveWebView, "<set-?>");
        this.responsiveWebView = responsiveWebView;
    }

    public final WebViewListener getListener() {
        return listener;
    }

    public final void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Every forwarding method silently drops the call while no outer listener is set.
     */
    @Override
    public final void onProgressChanged(int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }

    }

    @Override
    public final void onPageStarted(WebView view, String string, Bitmap bitmap) {
        if (listener != null) {
            listener.onPageStarted(view, string, bitmap);
        }

    }

    @Override
    public final void onPageFinished(WebView view, String string) {
        if (listener != null) {
            listener.onPageFinished(view, string);
        }

        // Runs whether or not an outer listener exists, ending the refresh spinner once a page
        // finishes loading.
        this.setRefreshing(false);
    }

    @Override
    public final void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (listener != null) {
            listener.onShowFileChooser(filePathCallback);
        }

    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (listener != null) {
            listener.onShowCustomView(view, callback);
        }

    }

    @Override
    public final void onHideCustomView() {
        if (listener != null) {
            listener.onHideCustomView();
        }

    }

    /**
     * The wrapper's updateUrl and the inner web view both receive "about:blank", the empty page
     * built into WebView.
     */
    public final void loadBlankPage() {
        getResponsiveWebView().updateUrl("about:blank");
        getResponsiveWebView().getWebView().loadUrl("about:blank");
    }

    static {
        defaultIndex = 0;
    }
}
