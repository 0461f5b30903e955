package com.pelnonor.pandalibrary.webview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.NetworkUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.utils.CookieUtils;
import com.pelnonor.pandalibrary.common.utils.KeyboardResizeHelper;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandalibrary.share.ShareDialog;
import com.pelnonor.pandalibrary.share.ShareMessageFactory;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.TimeZone;

/**
 * Web页面
 *
 */

public abstract class WebViewActivity extends BaseActivity {

  /**
   * Subclasses supply the page URL through getWebUrl(), the status bar background through
   * getTitleBarColor() and the action bar choice through useCustomActionBar(); all three
   * are read during initView().
   */
  RelativeLayout actionBarLayout;
  TextView titleView;
  WebView webView;
  View statusBarView;
  PrimaryRelativeLayout primaryLayout;
  /**
   * Created and registered with the application's WeChat app id in initView. Every WeChat check
   * and share below goes through it, so none of them may run before initView.
   */
  public IWXAPI wxApi;
  protected WbShareHandler weiboShareHandler;
  protected ShareDialog shareDialog;
  /**
   * Kept so onDestroy can clear its listener before the WebView is destroyed.
   */
  PandaWebViewClient pageLoadClient;
  /**
   * Holds the last load result: 1 while a load runs or after it succeeds, otherwise the error code
   * from onReceivedError. A negative value makes onPageFinished show the error view.
   */
  private int loadStatus = 1;
  /**
   * Drives the runtime permission flow for saving images. onRequestPermissionsResult forwards
   * results to it, so it must exist before any request is made.
   */
  public PermissionHelper permissionHelper;

  @Override
  protected BasePresenter createPresenter() {
    // No presenter is used; all work happens in the activity itself.
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_webview;
  }

  @Override
  public void initView() {
    actionBarLayout = (RelativeLayout) findViewById(R.id.rl_common_action_bar);
    statusBarView = findViewById(R.id.view_status_bar);
    titleView = (TextView) findViewById(R.id.tv_navigation_text);
    primaryLayout = (PrimaryRelativeLayout) findViewById(R.id.id_primary_relative_layout);
    webView = (WebView) findViewById(R.id.webView);

    Log.e(tag, "initViews: MTMTMT " + webView.getX5WebViewExtension());

    // Exactly one of the custom action bar and the plain status bar strip is shown. Only the strip
    // is tinted with getTitleBarColor().
    if (useCustomActionBar()) {
      actionBarLayout.setVisibility(View.VISIBLE);
      statusBarView.setVisibility(View.GONE);
    } else {
      actionBarLayout.setVisibility(View.GONE);
      statusBarView.setVisibility(View.VISIBLE);
      statusBarView.setBackgroundResource(getTitleBarColor());
    }

    // Runs after the view lookups because its callbacks use titleView and primaryLayout, and it
    // starts the first load at once.
    setupWebView();
    if (!NetworkUtils.checkDeviceHasNavigationBar(this)) {
      KeyboardResizeHelper.attach(this);
    }
    if (primaryLayout != null) {
      // The error view's retry button rebuilds and loads the start URL rather than calling reload.
      primaryLayout.setErrorRetryListener(this::retryLoadPage);
    }

    permissionHelper = new PermissionHelper(this);

    // The false argument turns off signature checking. The same app id is then registered so that
    // later WeChat requests are sent under it.
    wxApi = WXAPIFactory.createWXAPI(this, LibBaseApplication.getLibApp().getWXAppId(), false);
    wxApi.registerApp(LibBaseApplication.getLibApp().getWXAppId());
  }

  @Override
  public void onResume() {
    super.onResume();
    // webView is null after onDestroy, hence the check. pauseTimers and resumeTimers act on all
    // WebViews in the process, so they are paired with this activity's lifecycle.
    if (webView != null) {
      webView.onResume();
      webView.resumeTimers();
    }

  }

  @Override
  protected void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
      webView.pauseTimers();
    }
  }

  @Override
  public void onDestroy() {
    // The page-load listener is dropped first so the client no longer refers to this activity's
    // callbacks. The field is then cleared so later null checks see the destroyed state.
    releaseWebListener();
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @OnClick
  public void onViewClicked(View view) {
    // Bound to btn_back by the view binding; any other id is ignored.
    final int id = view.getId();
    if (R.id.btn_back == id) {
      onBackPressed();
    }
  }

  /**
   * 返回按钮事件
   */
  @Override
  public void onBackPressed() {
    // Back walks the page's own history first and leaves the activity only when there is no
    // earlier page.
    if (webView.canGoBack()) {
      webView.goBack();//返回上个页面
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 设置WebView
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    // Passing true also deletes the disk cache, so each open fetches fresh page resources.
    webView.clearCache(true);
    pageLoadClient = new PandaWebViewClient();
    pageLoadClient.setListener(new PandaWebViewClient.Listener() {
      @Override
      public void onPageStarted() {
        // Each new load starts as successful; only a later onReceivedError can make the value
        // negative.
        loadStatus = 1;
      }

      @Override
      public void onPageFinished() {
        // Example: an error with code -2 sets loadStatus to -2, so this finish shows the error
        // view. A load with no error keeps 1 and shows the content.
        if (primaryLayout != null) {
          if (loadStatus < 0) {
            primaryLayout.showError();
          } else {
            primaryLayout.showContent();
          }
        }
      }

      @Override
      public void onReceivedError(int errorCode, String description) {
        // For courseReport URLs, code -1 hands the same URL and the current title to
        // NativeWebViewActivity and closes this activity. Any other code falls through to the
        // title reset without showing the error view.
        loadStatus = errorCode;
        // Only courseReport pages get special handling; any other page shows the error view on
        // error.
        if (!getWebUrl().contains("courseReport")) {
          showErrorState();
        } else {
          if (errorCode == -1) {
            Intent intent = new Intent(WebViewActivity.this, NativeWebViewActivity.class);
            intent.putExtra("url_extra", getWebUrl());
            intent.putExtra("title_extra", titleView.getText().toString());
            startActivity(intent);
            finish();
            return;
          }
        }
        // Replaces the failed page's title with the app name, unless a subclass keeps its own
        // title.
        if (!shouldKeepTitle()) {
          titleView.setText(getString(R.string.app_name));
        }
      }

      @Override
      public boolean shouldOverrideUrl(String url) {
        Log.d(tag, "onReceiveUrlLoading: MTMTMT3" + url);
        return handleUrlLoading(url);
      }

      @Override
      public void onTitleReceived(String str) {
        // Applies only on API 21 and above; the chrome client's onReceivedTitle also sets the
        // title.
        if (!shouldKeepTitle() && Build.VERSION.SDK_INT >= 21) {
          titleView.setText(str);
        }
      }

      @Override
      public void onHttpError() {

      }

    });

    webView.setWebViewClient(pageLoadClient);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
      }
    });
    webView.setWebContentsDebuggingEnabled(false);

    WebSettings webSettings = webView.getSettings();
    // evaluateJavascript in sendImageToPage needs JavaScript enabled to reach the page's
    // callbackHandler.
    webSettings.setJavaScriptEnabled(true);

    // A wide viewport with overview mode fits the page width to the screen. The fixed text zoom of
    // 100 stops font sizes from following the system font scale.
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setTextZoom(100);
    webSettings.setDomStorageEnabled(true);
    // Adds the zone to the user agent. Example: a zone at UTC+8 has an offset of 28800000 ms,
    // which divided by 1000 gives " TimeZone/28800 (Asia/Shanghai)".
    webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(this) + " TimeZone/"
        + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 + " ("
        + TimeZone.getDefault().getID() + ")");
    // http images and media load inside https pages; http scripts do not.
    webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    // This client supplies the page titles and the video poster.
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        //允许自定义
        if (!shouldKeepTitle()) {
          titleView.setText(s);
        }
      }

      // Blank 1x1 poster instead of the default video placeholder image
      @Override
      public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
      }
    });

    // getX5WebViewExtension() can return null, as the model check below assumes. The catch stops
    // that from aborting setup before the page loads.
    try {
      webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
      webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //动态参数
    String url = getWebUrl();
    if (url.contains("?")) {
      url =
          url + "&appVersion=" + LibBaseApplication.getAppVersionName() + "&platform=android";
    } else {
      url =
          url + "?appVersion=" + LibBaseApplication.getAppVersionName() + "&platform=android";
    }
    Log.e(tag, "setWebView: MTMTMT " + url);

    // Cookies are written for the final URL before loadUrl, so they are in place when the first
    // request goes out.
    CookieUtils.setCookies(this, url);

    CookieUtils.setAcceptThirdPartyCookies(webView, true);

    webView.loadUrl(url);
    SensorsDataAutoTrackHelper.loadUrl2(webView, url);

    Log.e(tag, "setWebView: MTMTMT " + Build.MODEL);

    // On this one device model, when the X5 extension is unavailable, the page is reloaded once
    // after 1000 ms.
    if (Build.MODEL.equals("vivo X6S A") && webView.getX5WebViewExtension() == null) {
      new Handler().postDelayed(this::reloadWebView, 1000);
    }
  }

  private void reloadWebView() {
    webView.reload();
  }

  /**
   * Unlike retryLoadPage, this reloads the current page as it is, after showing the loading view.
   */
  protected void reloadPage() {
    com.orhanobut.logger.Logger.t(tag).d("reload");
    if (primaryLayout != null) {
      primaryLayout.showLoading();
    }
    webView.reload();
  }

  protected void showErrorState() {
    if (primaryLayout != null) {
      primaryLayout.showError();
    }
  }

  /**
   * 先获取开发者的环境自选配置, 然后获取全局配置
   */
  protected String getVueBaseUrl() {
    final String envUrl;
    final String flavorName = FlavorUrlConfig.getFlavorName();
    int flavorIndex;
    // Flavor names map to an index, then the index maps to a default URL. Example: "googlepre"
    // gives 2 and the pre URL. "master" gives 4 and an unknown name gives -1; both end in the
    // default https URL.
    switch (flavorName) {
      case "dev":
        flavorIndex = 0;
        break;
      case "test":
        flavorIndex = 1;
        break;
      case "pre":
      case "googlepre":
        flavorIndex = 2;
        break;
      case "master":
        flavorIndex = 4;
        break;

      case "googlemaster":
        flavorIndex = 5;
        break;
      default:
        flavorIndex = -1;
        break;
    }
    switch (flavorIndex) {
      case 0:
        envUrl = "http://app-dev.example/#/";
        break;
      case 1:
        envUrl = "http://app-test.example/#/";
        break;
      case 2:
      case 3:
        envUrl = "http://app-pre.example/#/";
        break;
      default:
        envUrl = "https://app.example/#/";
        break;
    }

    // A "vue_url" value saved in user prefs wins over the flavor default, which is used only when
    // none is stored.
    return (String) UserDataPrefs.get(this, "vue_url", envUrl);
  }

  public WebView getWebView() {
    return webView;
  }

  /**
   * Change title dynamically.
   */
  protected void setTitleText(String text) {
    // Not guarded by shouldKeepTitle, so later page titles overwrite this text unless a subclass
    // returns true there.
    titleView.setText(text);
  }

  protected boolean handleUrlLoading(String url) {
    final String action = url.startsWith("panda://callNative")
        ? Uri.parse(url).getQueryParameter("type") : null;
    if (url.startsWith("panda://callNative") && "openWeiXin".equals(action)) {
      final boolean installed = wxApi.isWXAppInstalled();
      if (!installed) {
        ToastUtils.showError(R.string.subscribe_wx_uninstalled);
        return false;
      } else {
        wxApi.openWXApp();
        return true;
      }
    } else {
      return handleCustomScheme(url);
    }
  }

  private void releaseWebListener() {
    if (webView != null && pageLoadClient != null) {
      pageLoadClient.setListener(null);
    }
  }

  protected abstract int getTitleBarColor();

  protected abstract String getWebUrl();

  protected abstract boolean useCustomActionBar();

  /**
   * 重试loading
   */
  private void retryLoadPage() {
    // primaryLayout is non-null here because this method is reached only through its own retry
    // listener.
    primaryLayout.showLoading();
    retryLoadUrl();
  }

  /**
   * Rebuilds the full URL from getWebUrl() with the version parameters rather than reloading, so a
   * retry also works when no page ever loaded.
   */
  private void retryLoadUrl() {
    String url = getWebUrl();
    com.orhanobut.logger.Logger.t("WebViewActivity").d("retry->%s", url);
    url = url + (url.contains("?") ? "&" : "?") + "appVersion=" + LibBaseApplication.getAppVersionName()
        + "&platform=android";
    Log.d("WebViewActivity", "entry url " + url);
    webView.loadUrl(url);
    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
  }

  /**
   * Subclass override this to handle custom url scheme.
   *
   * @return true if this url has been handled or false otherwise.
   */
  protected boolean handleCustomScheme(String url) {
    Log.d("WebViewActivity", "onReceiveWebUrlLoading MTMTMT4" + url);
    // Prefixes are checked in this order and the first match wins; an unmatched URL returns false.
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    if (url.startsWith("panda://shareWebURL")) {
      return handleShareUrl(url);
    } else if (url.startsWith("panda://shareImage")) {
      return handleShareImage(url);
    } else if (url.startsWith("panda://closeViewRequest")) {
      finish();
      return true;
    } else if (url.startsWith("panda://errorNotify")) {
      showErrorState();
      return true;
    } else if (url.startsWith("panda://callNative")) {
      // Reached for every callNative type except openWeiXin, which handleUrlLoading handles before
      // delegating.
      openImagePicker();
      return true;
    }
    return false;
  }

  protected void openImagePicker() {
    // Only write access is checked here. When it is missing, storagePermissions is requested and
    // this call does not open the gallery.
    if (ActivityCompat.checkSelfPermission(WebViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(WebViewActivity.this, storagePermissions,
          storagePermissionRequestCode);
    } else {
      // Picks a single image, shown three per row, with the camera allowed and compression on. The
      // pick comes back through onActivityResult with CHOOSE_REQUEST.
      PictureSelector.create(this)
          .openGallery(PictureMimeType.ofImage())
          .imageSpanCount(3)
          .selectionMode(PictureConfig.SINGLE)
          .isCamera(true)
          .isZoomAnim(false)
          .compress(true)
          .rotateEnabled(false)
          .forResult(PictureConfig.CHOOSE_REQUEST);
    }
  }

  protected void sendImageToPage(LocalMedia localMedia) {
    // The file is re-encoded as JPEG at quality 80 and Base64 encoded with NO_WRAP, so no line
    // breaks end up inside the JavaScript string literal. The result is passed to the page's
    // callbackHandler function.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    BitmapFactory.decodeFile(localMedia.getPath())
        .compress(Bitmap.CompressFormat.JPEG, 80, baos);

    final String base64 = "callbackHandler(\"" + Base64
        .encodeToString(baos.toByteArray(), Base64.NO_WRAP) + "\")";
    getWebView().evaluateJavascript(base64, null);
  }

  protected boolean handleShareImage(String shareUrl) {
    final Uri uri = Uri.parse(shareUrl);
    final String mode = uri.getQueryParameter("type");
    // A null type becomes "", so the switch cannot throw and falls to default. Session and weChat
    // pass scene 0, Timeline and friendCircle pass scene 1. The first pair carry Base64 data in
    // imageData, the second a remote url. "local" and "sceneSaveToLocal" save the image instead of
    // sharing it.
    switch (mode == null ? "" : mode) {
      case "sceneWeiXinSession":
        shareWithBase64Image(0,
            uri.getQueryParameter("imageData"));
        return true;
      case "sceneWeiXinTimeline":
        shareWithBase64Image(1,
            uri.getQueryParameter("imageData"));
        return true;
      case "weChat":
        shareWithImageUrl(0, uri.getQueryParameter("url"));
        return true;
      case "friendCircle":
        shareWithImageUrl(1, uri.getQueryParameter("url"));
        return true;
      case "local":
        runWithStoragePermission("url", uri.getQueryParameter("url"));
        return true;
      case "sceneSaveToLocal":
        runWithStoragePermission("imageData", uri.getQueryParameter("imageData"));
        return true;

      default:
        return false;
    }

  }

  protected void shareWithBase64Image(int scene, String imageUrl) {
    // Empty data is skipped. Invalid Base64 makes decode throw IllegalArgumentException, which is
    // logged. Bytes that are not an image make decodeByteArray return null, and
    // shareBitmapToWeChat then returns without sharing.
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }

    try {
      final byte[] data = Base64.decode(imageUrl, Base64.DEFAULT);
      final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      shareBitmapToWeChat(bitmap, scene);
    } catch (IllegalArgumentException e) {
      com.orhanobut.logger.Logger.t(tag).e("openWXShareWithData->decodeError->%s", e.getMessage());
    }
  }

  protected void shareWithImageUrl(int scene, String imageUrl) {
    // The bitmap loads asynchronously, and the share runs only in onResourceReady, so a failed
    // load shares nothing.
    ImageLoader.with(this)
        .asBitmap()
        .load(imageUrl)
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap resource,
              Transition<? super Bitmap> transition) {
            shareBitmapToWeChat(resource, scene);
          }
        });
  }

  protected void shareBitmapToWeChat(Bitmap bitmap, int scene) {
    // A null bitmap comes from a failed decode. It is checked before the WeChat check, so a bad
    // image shows no toast.
    if (bitmap == null) {
      return;
    }
    final boolean isInstallWX = wxApi.isWXAppInstalled();
    if (!isInstallWX) {
      ToastUtils.showInfo(R.string.invite_wx_uninstalled);
      return;
    }
    wxApi.sendReq(ShareMessageFactory.createWeChatImageReq(scene, bitmap));
  }

  private void runWithStoragePermission(String action, String data) {
    // Saving goes ahead directly only when both read and write are granted. Otherwise the helper
    // asks for both, saves in onGranted and shows the settings dialog on denial. action is "url"
    // or "imageData"; any other value does nothing.
    if (ContextCompat.checkSelfPermission(WebViewActivity.this,
        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(WebViewActivity.this, "android.permission.READ_EXTERNAL_STORAGE")
        == PackageManager.PERMISSION_GRANTED) {

      if ("url".equals(action)) {
        saveImageFromUrl(data);
      } else if ("imageData".equals(action)) {
        saveImageFromBase64(data);
      }

    } else {
      permissionHelper.request(getResources().getString(R.string.permission_write_and_read),
          new PermissionHelper.Callback() {
            @Override
            public void onGranted(String... permission) {
              if ("url".equals(action)) {
                saveImageFromUrl(data);
              } else if ("imageData".equals(action)) {
                saveImageFromBase64(data);
              }
            }

            @Override
            public void onDenied(String... permission) {
              showPermissionDialog();
            }
          }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

  }

  protected void saveImageFromUrl(String imageUrl) {
    // Downloads the image to a file first, then decodes it; a null or missing file ends silently.
    ImageLoader.with(this)
        .asFile()
        .load(imageUrl)
        .into(new SimpleTarget<File>() {
          @Override
          public void onResourceReady(File file,
              Transition<? super File> transition) {
            if (file == null || !file.exists()) {
              return;
            } else {
              saveBitmapToGallery(BitmapFactory.decodeFile(file.getAbsolutePath()));

            }
          }
        });
  }

  protected void saveImageFromBase64(String imageBase64) {
    // Empty input returns at once; invalid Base64 is logged and dropped.
    if (TextUtils.isEmpty(imageBase64)) {
      return;
    }

    try {
      final byte[] data = Base64.decode(imageBase64, Base64.DEFAULT);
      final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      saveBitmapToGallery(bitmap);
    } catch (IllegalArgumentException e) {
      com.orhanobut.logger.Logger.t(tag).e("saveToLocalWithData->decodeError->%s", e.getMessage());
    }
  }

  protected void saveBitmapToGallery(Bitmap bitmap) {
    // The image title is "img" plus the current milliseconds. insertImage returns null on failure,
    // which ends here with no broadcast or toast. Otherwise the returned content URI is broadcast
    // for a media scan and a success toast is shown.
    String imageSaveUri = MediaStore.Images.Media
        .insertImage(this.getContentResolver(), bitmap, "img" + System.currentTimeMillis(), null);
    if (imageSaveUri == null) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intent.setData(Uri.parse(imageSaveUri));
    this.sendBroadcast(intent);
    ToastUtils.showInfo(R.string.save_success);
  }

  protected void showPermissionDialog() {
    // The positive button opens this app's system settings page; cancel just closes the dialog.
    new PandaDialog(this)
        .setDialogMessage(R.string.permission_write_and_read)
        .setDialogPositiveButton(
            R.string.setting,
            (dialog, which) -> openAppSettings(dialog, which))
        .setDialogNegativeButton(R.string.dialog_cancel, null)
        .show();
  }

  private void openAppSettings(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", getPackageName(), null));
    startActivity(intent);
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results are forwarded so the callbacks registered in runWithStoragePermission fire.
    permissionHelper.handleResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful pick from openImagePicker is handled; other requests and cancellations are
    // ignored.
    if (resultCode != RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) {
      return;
    }
    final List<LocalMedia> selectedAudios = PictureSelector.obtainMultipleResult(data);
    if (selectedAudios != null && selectedAudios.size() != 0) {
      // The picker runs in single selection mode, so only the first item is used.
      final LocalMedia localMedia = selectedAudios.get(0);
      sendImageToPage(localMedia);
    } else {
      com.orhanobut.logger.Logger.t(tag).d("ignore!uploadLocalTune with null/zero objects!");
    }
  }

  protected boolean handleShareUrl(String shareUrl) {
    final Uri uri = Uri.parse(shareUrl);
    final String action = uri.getQueryParameter("type");
    final String actionUrl = uri.getQueryParameter("url");
    final String actionTitle = uri.getQueryParameter("title");
    final String actionDescription = uri.getQueryParameter("description");
    com.orhanobut.logger.Logger.t(tag)
        .d("handleWebParams->type:[%s],shareUrl:[%s],title:[%s],description:[%s]", action, actionUrl,
            actionTitle, actionDescription);
    if (TextUtils.isEmpty(action) && TextUtils.isEmpty(actionUrl)) {
      return false;
    }
    switch (action == null ? "" : action) {
      case "sceneWeiXinSession":
        shareWeChatLink(0, actionUrl, actionTitle,
            actionDescription);
        break;
      case "sceneWeiXinTimeline":
        shareWeChatLink(1, actionUrl, actionTitle,
            actionDescription);
        break;
      case "sceneWeibo":
        shareWeiboLink(actionUrl, actionTitle, actionDescription, "");
        break;
      default:
        return false;
    }

    return true;
  }

  private void shareWeChatLink(int scene, String url, String title, String description) {
    // If WeChat is missing, a toast is shown and no request is sent. The request carries an empty
    // cover image.
    final boolean isInstallWX = wxApi.isWXAppInstalled();
    if (!isInstallWX) {
      ToastUtils.showInfo(R.string.invite_wx_uninstalled);
    } else {
      wxApi.sendReq(ShareMessageFactory
          .createWeChatWebpageReq(this, scene, url, title, description, ""));
    }
  }

  private void shareWeiboLink(String url, String title, String description, String coverImage) {
    final boolean isInstallWeibo = WbSdk.isWbInstall(this);
    if (!isInstallWeibo) {
      ToastUtils.showInfo(R.string.practice_share_client_uninstalled);
      return;
    }
  }

  /**
   * Subclasses return true to keep their own title; the page-title and error callbacks in
   * setupWebView check it.
   */
  protected boolean shouldKeepTitle() {
    return false;
  }
}
