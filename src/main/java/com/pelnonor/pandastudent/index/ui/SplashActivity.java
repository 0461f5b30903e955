package com.pelnonor.pandastudent.index.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.util.AdTrackUtil;

public class SplashActivity extends BaseActivity {
	@BindView(R.id.ttv_ad) TextureView tvVideoView;
	@BindView(R.id.iv_splash) ImageView ivSplash;
	@BindView(R.id.tv_skip) TextView tvSkip;
	private Handler handler;

	private String index;

	public SplashActivity() {
		// The Handler is built in the constructor, so it binds to the looper of the thread
		// creating the activity, and it hands each message to handleSplashMessage.
		handler = new Handler(msg -> handleSplashMessage(msg));
	}

	private boolean handleSplashMessage(Message msg) {
		switch (msg.what) {
			case 2000:
				onSplashTimeout();
				break;
		}

		// Returning false lets Handler.handleMessage run after this callback as well.
		return false;
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override protected void initView() {

	}

	@Override protected BasePresenter createPresenter() {
		return null;
	}

	@Override public void onBackPressed() {
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//非任务栈根页面时直接关闭
		if (!isTaskRoot()) {
			finish();
			return;
		}

		//被带到前台启动时直接关闭
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		readDeepLinkIndex();

		// The timeout is scheduled only when neither early finish above ran. After 2000 ms,
		// openFlutterMain opens the Flutter main page.
		handler.sendEmptyMessageDelayed(2000, 2000L);

		AdTrackUtil.initHwTrackId(this);
	}

	@Override protected void onResume() {
		super.onResume();

	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			// Nulling the field makes a repeated onDestroy skip this block.
			handler = null;
		}

		cleanup();
		super.onDestroy();
	}



	private void readDeepLinkIndex() {
		final Intent intent = getIntent();

		if (intent == null) {
			return;
		}

		final Uri uri = intent.getData();

		if (uri == null) {
			return;
		}

		final String scheme = uri.getScheme();
		final String host = uri.getHost();
		if ("pandalive".equals(scheme) && "pandastudent".equals(host)) {
			final String path = uri.getPath();
			// getQueryParameter yields null when the link has no index parameter, so index stays
			// null then, just as it does when scheme or host do not match.
			index = uri.getQueryParameter("index");

			Logger.t("SplashActivity")
					.d("H5 scheme -> %s host-> %s path->%s index->%s", scheme, host, path, index);

		}
	}

	private void openFlutterMain() {
		ARouter.getInstance().build("/index/fluttermain/activity").navigation();

		this.finish();
		// overridePendingTransition is called right after finish so the stand and splash
		// animations replace the default transition.
		overridePendingTransition(R.anim.stand, R.anim.splash);
	}

	private void onSplashTimeout() {
		openFlutterMain();
	}



	private void cleanup() {

	}
}
