package com.pelnonor.pandalibrary.webview.newcontainer;

import android.app.Activity;

/**
 * Makes the WebView containers of the web screens.
 */
public class WebViewContainerFactory {

  private static final WebViewContainerFactory INSTANCE = new WebViewContainerFactory();

  private WebViewContainerFactory() {
  }

  public static WebViewContainerFactory getInstance() {
    return INSTANCE;
  }

  /**
   * A container whose WebView already exists, so the host can add it to its layout before setting
   * it up.
   */
  public WebViewContainer createContainer(Activity activity, WebViewListener listener) {
    WebViewContainerImpl container = new WebViewContainerImpl(activity, listener);
    container.createWebView();
    return container;
  }
}
