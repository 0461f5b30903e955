/*
 * Runs a network quality check by starting an RTC engine's last-mile test and turning its quality
 * reports into a single verdict screen. onCreate reads the caller's extra and calls initViews,
 * which wires the buttons, shows the progress animation and calls startDetect. After that, either
 * the engine callback (once enough samples arrive) or a 15-second timeout on the main looper
 * produces the result. Both paths take timeoutHandler under the activity lock and set it to null,
 * so only the first to get a non-null handler shows its verdict. releaseEngine, run by each result
 * button and by onDestroy, cancels any pending timeout and tears the engine down.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.common.utils.OnViewClickListener;
import com.pelnonor.pandalibrary.base.AnalyticsManager;
import com.pelnonor.student.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 网络检测
 *
 */
public class NetDetectActivity extends Activity {
    /**
     * Filled in initViews by findViewById and null until then. The timeout runnable, the failure
     * path and the engine callback all write to these views.
     */
    LinearLayout progressView;
    LinearLayout resultView;
    GifImageView progressGif;
    TextView resultTitle;
    TextView resultSubtitle;
    TextView resultButton;
    RelativeLayout actionLayout1;
    RelativeLayout actionLayout2;
    TextView resultButton1;
    TextView resultButton2;
    /**
     * Set in startDetect, and set to null when the last sample arrives or in releaseEngine.
     * Readers copy it into a local before the null check, so the reference they checked is the one
     * they call.
     */
    private RtcEngine rtcEngine;
    private boolean fromClassroom = false;//是否从教室里面跳转过来的
    private int lastScore = -1;//网络评分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_detect);
        final Intent intent = getIntent();
        if (intent != null) {
            fromClassroom = intent.getBooleanExtra("isClassroom", false);
        }
        initViews();
    }


    /**
     * Must run after setContentView because every lookup needs the inflated layout. The progress
     * view is shown and the result view hidden before startDetect, because the failure path in
     * startDetect flips them right away.
     */
    public void initViews() {
        progressView = (LinearLayout) findViewById(R.id.check_network_progress_view);
        resultView = (LinearLayout) findViewById(R.id.check_network_result_view);
        progressGif = (GifImageView) this.findViewById(R.id.progress_gif);

        resultTitle = (TextView) findViewById(R.id.check_result_title2);
        resultSubtitle = (TextView) findViewById(R.id.check_result_title3);
        resultButton = (TextView) findViewById(R.id.check_result_button);
        actionLayout1 = (RelativeLayout) findViewById(R.id.check_network_result_action_1);
        actionLayout2 = (RelativeLayout) findViewById(R.id.check_network_result_action_2);
        resultButton1 = (TextView) findViewById(R.id.check_result_button1);
        resultButton2 = (TextView) findViewById(R.id.check_result_button2);

        resultButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                release();
            }
        });
        resultButton1.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                release();
            }
        });
        resultButton2.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                release();
                // Opens the system Wi-Fi settings screen by its action string, after this screen
                // has already been released and finished.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });

        // The detection animation is applied as the GIF view's background resource.
        progressView.setVisibility(View.VISIBLE);
        progressGif.setBackgroundResource(R.drawable.user_jiance_gif);
        resultView.setVisibility(View.GONE);
        startDetect();
    }

    @Override
    protected void onStop() {
        Logger.t("NetDetectActivity").d("onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen without a result button, so the engine test and any pending
        // timeout are stopped when the activity goes away.
        releaseEngine();
        super.onDestroy();
    }

    // Back is ignored; the result buttons close the screen.
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Shared by all three result buttons: the engine is released first, then the activity closes.
     * onDestroy then calls releaseEngine again, which only repeats RtcEngine.destroy because both
     * references are already null.
     */
    private void release() {
        releaseEngine();
        finish();
    }

    private void releaseEngine() {
        Handler handler;
        // Clearing timeoutHandler under the same lock the timeout runnable and the callback use
        // means a timeout that still runs afterwards finds null and returns without touching the
        // views.
        synchronized (this) {
            handler = timeoutHandler;
            timeoutHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RtcEngine engine = rtcEngine;
        if (engine != null) {
            engine.disableLastmileTest();
            engine.leaveChannel();
        }
        // RtcEngine.destroy is static, so it still runs when no instance reference is left, for
        // example after the last sample has already set rtcEngine to null.
        rtcEngine = null;
        RtcEngine.destroy();
    }

    /**
     * Statistics for one detection run, reset by startDetect before the engine starts and updated
     * by the callback for each sample. minQuality and maxQuality use -1 to mean no sample yet.
     */
    private int sampleCount = 0;
    /**
     * startDetect sets this to 5 before the engine starts, so a run collects five samples and
     * averages three of them.
     */
    private int sampleTarget = 10;
    private int minQuality = -1;
    private int maxQuality = -1;
    private int qualitySum = 0;

    /**
     * Resets the statistics before creating the engine so a new run never mixes with the values of
     * an earlier one.
     */
    private void startDetect() {
        sampleCount = 0;
        minQuality = -1;
        maxQuality = -1;
        sampleTarget = 5;
        qualitySum = 0;
        try {
            // If creation throws, no timeout is scheduled and the bad result is shown at once.
            rtcEngine = RtcEngine.create(this, "YOUR_AGORA_APP_ID", engineHandler);
            // From here each quality report arrives through engineHandler.onLastmileQuality.
            rtcEngine.enableLastmileTest();
            // Bound to the main looper, so the timeout runnable can change views directly, unlike
            // the engine callback, which posts its view changes.
            timeoutHandler = new Handler(getMainLooper());
            // Fires once after 15000 ms and shows the bad verdict only if the callback has not
            // already taken timeoutHandler.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Handler handler;
                    synchronized (NetDetectActivity.this) {
                        handler = timeoutHandler;
                        timeoutHandler = null;
                    }
                    // Null means the final sample or releaseEngine got here first, so the timeout
                    // does nothing.
                    if (handler == null) {
                        return;
                    }
                    resultTitle.setText(getString(R.string.check_result_bad));
                    resultSubtitle.setText(getString(R.string.check_result_bad_tips));
                    progressView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    // Drops anything still queued on this handler, which the field no longer
                    // references.
                    handler.removeCallbacksAndMessages(null);
                }
            }, 15000);
        } catch (Exception e) {
            // Reached when engine creation or enabling the test throws. If enableLastmileTest was
            // the call that threw, rtcEngine is already set and releaseEngine tears it down later.
            Logger.t("NetDetectActivity").e("startDetect" + e.toString());
            resultTitle.setText(getString(R.string.check_result_bad));
            resultSubtitle.setText(getString(R.string.check_result_bad_tips));
            progressView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
        }
    }

    private Handler timeoutHandler = null;
    /**
     * Collects last-mile quality samples. When sampleTarget samples have arrived, it stops the
     * test, takes timeoutHandler, computes and tracks a score, and posts the verdict to the UI
     * thread.
     */
    private IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
        @Override
        public void onLastmileQuality(final int quality) {
            Logger.t("NetDetectActivity").d("onLastmileQuality:%d", quality);
            sampleCount++;
            // The -1 sentinel makes the first sample both the minimum and the maximum.
            if (minQuality == -1 || minQuality > quality) {
                minQuality = quality;
            }
            if (maxQuality == -1 || maxQuality < quality) {
                maxQuality = quality;
            }
            qualitySum += quality;
            // Samples past the target still update the counters, but taking the handler then
            // yields null and nothing more happens.
            if (sampleCount >= sampleTarget) {
                RtcEngine engine = rtcEngine;
                if (engine != null) {
                    engine.disableLastmileTest();
                }
                Handler handler;
                synchronized (NetDetectActivity.this) {
                    handler = timeoutHandler;
                    timeoutHandler = null;
                }
                // A null handler means the timeout or releaseEngine took it first, so this run
                // shows nothing.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    // Because the reference is dropped here, a later releaseEngine skips
                    // leaveChannel and only calls the static RtcEngine.destroy.
                    rtcEngine = null;
                    // Average of the samples without the highest and the lowest one
                    int count = sampleTarget - 2;
                    // Integer division truncates. For samples 1, 2, 1, 3, 2: the sum is 9, minus
                    // max 3 and min 1 leaves 5, and 5 / 3 is 1, the excellent verdict.
                    // sampleTarget must exceed 2, since a target of 2 divides by zero.
                    final int score = (qualitySum - maxQuality - minQuality) / count;
                    JSONObject object = new JSONObject();
                    try {
                        // The score goes to analytics as a string value under a fixed property
                        // key.
                        object.put("网络检测结果", String.valueOf(score));
                        AnalyticsManager.getInstance().track(NetDetectActivity.this, getString(R.string.data_analysis_check_network_result), object);
                    } catch (JSONException e) {
                        com.orhanobut.logger.Logger.t("NetDetectActivity").e("IRtcEngineEventHandler->onLastmileQuality" + e.toString());
                    }
                    lastScore = score;
                    // View changes are posted to the UI thread because this callback does not
                    // assume it runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Scores 1, 2 and 3 give excellent, good and poor with actionLayout1
                            // shown. Any other value, including 0 and anything above 3, gives bad
                            // with actionLayout2 shown instead.
                            switch (score) {
                                case 1:
                                    actionLayout1.setVisibility(View.VISIBLE);
                                    actionLayout2.setVisibility(View.GONE);
                                    resultTitle.setText(getString(R.string.check_result_excellent));
                                    resultSubtitle.setText(getString(R.string.check_result_excellent_tips));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Activity.getColor needs API 23, so older versions fall
                                        // back to Resources.getColor; every case below repeats
                                        // this split.
                                        resultTitle.setTextColor(getColor(R.color.colorText));
                                    } else {
                                        resultTitle.setTextColor(getResources().getColor(R.color.colorText));
                                    }
                                    break;
                                case 2:
                                    actionLayout1.setVisibility(View.VISIBLE);
                                    actionLayout2.setVisibility(View.GONE);
                                    resultTitle.setText(getString(R.string.check_result_good));
                                    resultSubtitle.setText(getString(R.string.check_result_good_tips));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        resultTitle.setTextColor(getColor(R.color.check_network_result_title2_good_color));
                                    } else {
                                        resultTitle.setTextColor(getResources().getColor(R.color.check_network_result_title2_good_color));
                                    }
                                    break;
                                case 3:
                                    actionLayout1.setVisibility(View.VISIBLE);
                                    actionLayout2.setVisibility(View.GONE);
                                    resultTitle.setText(getString(R.string.check_result_poor));
                                    resultSubtitle.setText(getString(R.string.check_result_poor_tips));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        resultTitle.setTextColor(getColor(R.color.check_network_result_title2_normal_color));
                                    } else {
                                        resultTitle.setTextColor(getResources().getColor(R.color.check_network_result_title2_normal_color));
                                    }
                                    break;
                                default:
                                    actionLayout1.setVisibility(View.GONE);
                                    actionLayout2.setVisibility(View.VISIBLE);
                                    resultTitle.setText(getString(R.string.check_result_bad));
                                    resultSubtitle.setText(getString(R.string.check_result_bad_tips));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        resultTitle.setTextColor(getColor(R.color.check_network_result_title2_bad_color));
                                    } else {
                                        resultTitle.setTextColor(getResources().getColor(R.color.check_network_result_title2_bad_color));
                                    }
                                    break;
                            }
                            progressView.setVisibility(View.GONE);
                            resultView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    };

    /**
     * Returns a resolved color int using the same API-level split as the verdict switch.
     */
    public int resolveColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(colorId);
        }
        return getResources().getColor(colorId);
    }
}
