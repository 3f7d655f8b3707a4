/*
 * Callbacks that a web view host implements to receive page-chrome, navigation and media events.
 * They cover received icons, showing and hiding custom views, render process loss, URL override
 * decisions and completed loads, new-window requests, file chooser requests, and MediaPlayer
 * prepare and completion events. setUiCallback hands the implementation a CustomWebView, and
 * getVideoLoadingProgressView supplies a View for video loading.
 */
package app.web;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebChromeCallback {
  void onReceivedIcon(WebView webView, String url, Bitmap bitmap);

  void onReceivedTouchIconUrl(String url, Bitmap bitmap);

  void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

  boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail);

  boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest);

  void onHideCustomView();

  void onCompletion(MediaPlayer mediaPlayer);

  void onPrepared(MediaPlayer mediaPlayer);

  void onUrlLoaded(CustomWebView webView, String url);

  View getVideoLoadingProgressView();

  boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg);

  void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

  void setUiCallback(CustomWebView callback);
}
