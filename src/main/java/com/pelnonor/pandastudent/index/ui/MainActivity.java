/*
 * Hosts the main screen with a bottom navigation bar. On creation it initialises the shared
 * utilities, asks for permissions if needed and may show a one-time register tips dialog, driven
 * by a stored flag and an intent extra. Messages posted through EventBus can switch to tab 1 or
 * close the screen. A second tap on tab 1 within 300 ms posts "reload". A second back press within
 * two seconds exits. CoverUrlUtils serves as the presenter, and its cover loading starts in
 * initViews.
 */
package com.pelnonor.pandastudent.index.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItemWithDot;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.base.bean.ConfigBean;
import com.pelnonor.pandalibrary.common.event.CloseEvent;
import com.pelnonor.pandalibrary.common.utils.AppUtils;
import com.pelnonor.pandalibrary.common.utils.PermissionRequester;
import com.pelnonor.pandalibrary.common.utils.PermissionUtils;
import com.pelnonor.pandalibrary.common.utils.SpUtils;
import com.pelnonor.pandalibrary.common.utils.UpdateDialog;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.index.contract.MainContract;
import com.pelnonor.pandastudent.index.presenter.CoverUrlUtils;
import com.pelnonor.student.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements MainContract.View {

    /**
     * Intent extra key; a true boolean under it makes creation show the register tips dialog.
     */
    public static String fromRegisterExtra = "fromRegister";

    @BindView(R.id.navigation)
    BottomNavigationBar navigation;
    @BindView(R.id.main_frame)
    FrameLayout main_frame;

    /**
     * True while the next back press should only show the hint; a timer sets it back two seconds
     * after each hint.
     */
    private boolean backPressArmed = true;
    /**
     * Preference key that holds "1" while the register tips dialog has not been acknowledged; the
     * key is removed once the button is pressed.
     */
    private final String registerTipsKey = "REGISTER_TIPS";

    @Override
    protected BasePresenter createBasePresenter() {
        // Delegates to createPresenter, so the base class holds a CoverUrlUtils, which initViews
        // casts back.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init();
        AppUtils.init(this);
        requestPermissionsIfNeeded();
        showRegisterTipsIfNeeded();
    }

    private void showRegisterTipsIfNeeded() {
        if (shouldShowRegisterTips()) {
            // Storing "1" before showing means that if the app closes without the button being
            // pressed, the next launch shows the tips again even without the extra.
            saveRegisterTipsState(false);
            // Not cancelable, so the positive button is the only way out, and that button clears
            // the stored flag.
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.register_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.register_button), (dialog, which) -> {
                        saveRegisterTipsState(true);
                        alertDialog.dismiss();
                    })
                    .create();
            setStatusBarColor(R.color.colorText);
            alertDialog.show();
        }
    }

    private boolean shouldShowRegisterTips() {
        // A pending "1" left by an unacknowledged dialog wins; otherwise only the register extra
        // triggers the dialog. The default "0" means nothing is pending.
        String state = (String) SpUtils.get(this, registerTipsKey, "0");
        if (state != null && "1".equals(state)) {
            return true;
        }

        Bundle extras = getIntent().getExtras();
        return extras != null && extras.getBoolean(fromRegisterExtra, false);
    }

    private void saveRegisterTipsState(boolean alreadyTipped) {
        if (alreadyTipped) {
            SpUtils.remove(this, registerTipsKey);
        } else {
            SpUtils.put(this, registerTipsKey, "1");
        }
    }

    /**
     * 取消EventBus注册
     */
    @Override
    protected void onDestroy() {
        // EventBus取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String msg) {
        // Both known course events select tab index 1; empty or unknown strings are ignored.
        if (!TextUtils.isEmpty(msg)) {
            if (TextUtils.equals(msg, "EVENT_GOTO_TEST_COURSE")) {
                // 约课中心
                navigation.setItemSelected(1, true);
            } else if(TextUtils.equals(msg,"EVENT_GOTO_NORMAL_COURSE")){
                //约课中心
                navigation.setItemSelected(1,true);
            }
        }
    }

    private void requestPermissionsIfNeeded() {
        if (!PermissionUtils.isGranted(this)) {
            PermissionRequester.request(this);
        }
    }

    private int lastTabIndex = -1;
    private long lastTabSwitchTime = 0;

    /**
     * 记录最后选中的Tab，实现点击刷新页面效果（目前只处理约课中心）
     */
    private void recordTabSelection(int index) {
        long currentTime = System.currentTimeMillis();
        // Example: tapping tab 1 at 1000 ms and again at 1250 ms gives 250 <= 300, so "reload" is
        // posted. A third tap at 1500 ms compares against 1250 and reloads again. Taps on other
        // tabs only update the record.
        if (lastTabIndex == index && index == 1 && currentTime - lastTabSwitchTime <= 300) {
            // 如果是连续两次切换，并且目标是“约课中心”，则发送刷新命令
            EventBus.getDefault().post("reload");
        }
        lastTabIndex = index;
        lastTabSwitchTime = System.currentTimeMillis();
    }

    /**
     * 底部导航监听器
     */
    private BottomNavigationBar.OnNavigationItemSelectedListener navigationListener = new BottomNavigationBar.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(BottomNavigationItemWithDot bottomNavigationItemWithDot, int index) {
            try {
                // Selecting and recording share one catch, so a failure is logged and reported as
                // false instead of crashing.
                navigation.setItemSelected(index, true);
                recordTabSelection(index);
            } catch (Exception ex) {
                Logger.t("MainActivity").d("onNavigationItemSelected catched:");
                Logger.t("MainActivity").d(ex);
                return false;
            }
            return true;
        }

        @Override
        public void onNavigationItemSelectedAgain(BottomNavigationItemWithDot item, int index) {
            Logger.t("MainActivity").d("onNavigationItemSelectedAgain %d", index);
        }
    };

    protected CoverUrlUtils createPresenter() {
        return new CoverUrlUtils(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // The listener is attached before the presenter starts loading the cover address.
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        ((CoverUrlUtils) presenter).loadCoverUrl();
    }

    @Override
    public void onBackPressed() {
        // The first press shows a hint and disarms; a second press before the timer re-arms
        // finishes the activity. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms
        // and 2500 ms only show the hint twice.
        if (backPressArmed) {
            backPressArmed = false;
            ToastUtils.show(R.string.main_back_text);
            // java.util.Timer runs the task on its own background thread, so backPressArmed is
            // written from there rather than from the main thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressArmed = true;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void showUpdateDialog(ConfigBean configBean) {
        showUpdateDialog(MainActivity.this, configBean);
    }

    public void showUpdateDialog(Context context, ConfigBean configBean) {
        String aVer = configBean.getAVer();
        // A null or empty version string means no update is offered.
        boolean needDialog = aVer != null && aVer.length() > 0;
        if (needDialog) {
            // The dialog can be cancelled only when the download is not forced.
            boolean isCancel = !configBean.isForceDownload();

            UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
            // Shows the version in the title, together with the description, the value from getAdu
            // and the file name "PandaStudent.apk".
            updateDialog.show("发现新版本:" + aVer, configBean.getVerDesc(), configBean.getAdu(), "PandaStudent.apk", isCancel);
        }
    }

    @Subscribe
    public void onEvent(CloseEvent isClose) {
        // Any posted CloseEvent finishes this activity.
        this.finish();
    }

}
