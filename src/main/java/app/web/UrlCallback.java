/*
 * Callback interface that receives a URL string through onUrlChanged.
 */
package app.web;

public interface UrlCallback {
  void onUrlChanged(String url);
}
