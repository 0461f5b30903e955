/*
 * Abstract presenter that runs a classroom session: initComponents builds six components,
 * registers them with ComponentManager and makes this object the MessageDispatcher UI event
 * listener. enterClassroom stores the user, class code and token, waits for all components to be
 * ready, then logs into the data channel. onUiEvent turns numeric event codes into view calls.
 * Several codes also preload resources and start a network diagnosis that is throttled to once per
 * five minutes. Only one quit dialog is open at a time, guarded by an AtomicBoolean.
 * deInitComponents destroys and unregisters everything and detaches the listener, so
 * initComponents must run before enterClassroom.
 */
package com.pelnonor.pandalibrary2.ui.classroom.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.component.audio.AudioComponent;
import com.pelnonor.core.component.avchannel.AVChannelComponent;
import com.pelnonor.core.component.avchannel.StatusController;
import com.pelnonor.core.component.avchannel.view.VideoLayout;
import com.pelnonor.core.component.chat.ChatComponent;
import com.pelnonor.core.component.core.BroadcastResult;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentManager;
import com.pelnonor.core.component.core.ComponentResult;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.datachannel.DataChannelComponent;
import com.pelnonor.core.component.ring.RingComponent;
import com.pelnonor.core.component.staff.StaffComponent;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.netdoctor.NetLogUploader;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.helper.ClassroomUtils;
import com.pelnonor.pandalibrary2.helper.ResourceCacheManager;
import com.pelnonor.pandalibrary2.ui.widget.dialog.QuitClassDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ClassroomPresenter<V extends Contract.View2> extends BasePresenter<V> implements MessageDispatcher.UiEventListener, Contract.Presenter<V> {

    /**
     * Set from hasVideo in createChannel and false until then. It is passed to the resource
     * preload and the network diagnosis.
     */
    private boolean isHost;
    private Activity activity;
    private int classType;
    private String userId;
    private String classCode;
    private String loginToken;
    private int sessionMode;
    /**
     * True from the moment showMessage opens the quit dialog until it is confirmed or hideDialog
     * runs; while true, further showMessage calls do nothing.
     */
    private AtomicBoolean quitDialogShowing = new AtomicBoolean();
    private AlertDialog quitDialog;
    protected AVChannelComponent avChannel;
    private StaffComponent staff;
    private AudioComponent audioComponent;
    private RingComponent deviceComponent;
    private ChatComponent chatComponent;
    private DataChannelComponent dataChannel;


    /**
     * Filled lazily from preferences on the first diagnosis that finds a non-empty setting, then
     * reused.
     */
    private List<String> doctorUrls = new ArrayList<>();
    /**
     * Starts at 0, so the first diagnosis always passes the five-minute throttle.
     */
    private long lastNetCheckTime;

    @Override
    public void onUiEvent(int what, Object object) {
        Logger.tag("ClassroomPresenter").debug("onUiEvent: [%d]", what);
        // Codes that have no case are ignored. The cases that end in preload and
        // runNetworkDiagnosis do so even when nothing was shown.
        switch (what) {
            case 226:
                reEnterClassroom();
                break;

            case 228:
                showMessage((String) object);
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 239:
                // A non-String or null payload shows nothing. An empty string returns from
                // onUiEvent at once, which has the same effect as break here.
                if (object != null && object instanceof String) {
                    String msg = (String) object;
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    getView().showMessage(msg);
                }
                break;

            case 234:
                // The payload must be an Integer or the unboxing cast throws. An empty message
                // only skips the toast; preload and diagnosis still run.
                int resId = (int) object;
                String msg = ClassroomUtils.getAvChannelErrorMessage(resId);
                if (!TextUtils.isEmpty(msg)) {
                    getView().showMessage(msg);
                }
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 235:
                String msg2 = ClassroomUtils.getAvChannelNoticeMessage((Integer) object);
                if (!TextUtils.isEmpty(msg2)) {
                    getView().showMessage(msg2);
                }
                break;

            case 229:
                // classType is the value stored by initComponents.
                reconnectClass(classType);
                break;
            case 230:
                getView().showSessionReady();
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 208:
                getView().showReconnecting();
                getView().showMessageRes(R.string.warn_msg_data_channel_reconnecting);
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 209:
                getView().showBusy();
                getView().showMessageRes(R.string.warn_msg_data_channel_reconnected);
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 214:
                // The teacher's pen state (camera state 1004): this side writes on the page while it is on.
                staff.setPen((byte) object != 0);
                break;
            case 221:
                getView().hideDialog();
                break;
            case 222:
            case 224:
                getView().showReconnecting();
                break;
            case 236:
                getView().showEnded();
                ResourceCacheManager.getInstance().preload(activity, loginToken, isHost);
                runNetworkDiagnosis(activity, loginToken, isHost);
                break;
            case 225:
                getView().showRetry();
                break;
            case 223:
                getView().showBusy();
                break;
            case 218:
                getView().showVideo();
                break;
            case 219:
                getView().showAudio();
                break;
            case 220:
                getView().showVideo();
                getView().showAudio();
                break;

        }
    }

    /**
     * Components are created and registered in this order. Registration must happen before
     * enterClassroom, whose wait covers registered components.
     */
    public void initComponents(AppCompatActivity activity, VideoLayout videoLayout, int classType, String url, String path, String ssid) {
        Logger.tag("ClassroomPresenter").debug("initComponent!");
        AlarmDispatcher.getInstance().start();
        // 设置UI事件监听器
        MessageDispatcher.setUiEventListener(this);

        this.classType = classType;

        avChannel = new AVChannelComponent(activity, videoLayout);
        ComponentManager.registerComponent(avChannel);
        dataChannel = new DataChannelComponent(classType, url, path, ssid);
        ComponentManager.registerComponent(dataChannel);
        audioComponent = new AudioComponent(activity);
        ComponentManager.registerComponent(audioComponent);
        deviceComponent = new RingComponent(activity);
        ComponentManager.registerComponent(deviceComponent);
        chatComponent = new ChatComponent(activity);
        ComponentManager.registerComponent(chatComponent);
        // The staff component gets true only when classType is 2.
        staff = new StaffComponent(activity, classType == 2);
        ComponentManager.registerComponent(staff);


        this.activity = activity;
    }

    /**
     * Stores the credentials that resetAndLogin reuses, then asks ComponentManager to call
     * onComponentsReady once all components report ready, with 25000 as the wait limit.
     */
    public void enterClassroom(String uid, String code, String token) {
        userId = uid;
        classCode = code;
        loginToken = token;
        // 等待组件就绪
        ComponentManager.waitAllComponentsReady(this::onComponentsReady, 25000);
    }

    /**
     * Hands the score pictures to the staff component, which shows them in the view containerId.
     */
    public void onTunesReceived(List<MusicListModel.TunesModel> tunes, boolean autoResend, int containerId, String userName) {
        Logger.tag("ClassroomPresenter").debug("onTunesReceived: [%d] autoResend:%s", tunes.size(), autoResend);
        staff.showTunes(tunes, containerId, userName);
    }

    /**
     * Fetches what the data channel needs to log in, then reports it through showNotice.
     */
    public abstract void onConnectionChanged(int dataChannel);

    /**
     * Closes the quit dialog if it is still open.
     */
    public void hideDialog() {
        // Dismisses only a dialog still on screen, but always clears the reference and the flag so
        // showMessage can open a new one.
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        quitDialog = null;
        quitDialogShowing.set(false);
    }

    /**
     * On success the stored user id, class code and token go to the login. On failure the quit
     * dialog is shown with the re-enter failure text.
     */
    private void onComponentsReady(BroadcastResult result) {
        if (result.isSuccess) {
            // 组件初始化成功,立即登录
            Logger.tag("ClassroomPresenter").debug("doLogin![%s][%s]", userId, loginToken);
            loginDataChannel(userId, classCode, loginToken);
        } else {
            // 组件初始化失败
            showMessage(getView().getContext().getString(R.string.re_enter_class_failed));
        }
    }

    /**
     * Components are destroyed and the alarm dispatcher stopped first, then each is unregistered,
     * and finally this presenter stops being the UI event listener.
     */
    public void deInitComponents() {
        Logger.tag("ClassroomPresenter").debug("deInitComponent!");
        destroyComponents();
        ComponentManager.unregisterComponent(dataChannel);
        ComponentManager.unregisterComponent(avChannel);
        ComponentManager.unregisterComponent(staff);
        ComponentManager.unregisterComponent(audioComponent);
        ComponentManager.unregisterComponent(deviceComponent);
        ComponentManager.unregisterComponent(chatComponent);
        MessageDispatcher.setUiEventListener(null);
    }

    public void createChannel(int sessionId, String appId, String userId, int playWidth, int playHeight, StatusController.VideoMode videoMode, boolean hasVideo, String token, String uid, int mode, int n, String url, String appName, String s, String sessionUuid, int i, String appIdParam) {
        // Only isHost and sessionMode are kept; every argument is forwarded unchanged to the
        // channel-create message.
        this.isHost = hasVideo;
        this.sessionMode = n;

        AVChannelComponent.sendCreateChannelMessage(sessionId, appId, userId, playWidth, playHeight, videoMode, hasVideo, token, uid, mode, n, url, appName, s, sessionUuid, i, appIdParam);
    }

    /**
     * The reset and re-login run on the component thread pool, while the reconnecting state is
     * shown first on the caller's thread.
     */
    private void reEnterClassroom() {
        Logger.tag("ClassroomPresenter").debug("reEntryClassroom!");
        getView().showReconnecting();
        ComponentManager.threadPool(this::resetAndLogin);
    }

    /**
     * The class code and the token are passed as the second and third arguments. The response only
     * reaches onLoginResult, which logs it.
     */
    private void loginDataChannel(String userId, String role, String lowerRole) {
        DataChannelComponent.sendLoginMessage(userId, role, lowerRole, (result, response) -> onLoginResult(result, response));
    }

    private void destroyComponents() {
        ComponentManager.destroyAllComponents();
        AlarmDispatcher.getInstance().stop();
    }

    /**
     * Resets every component, then repeats the normal entry with the credentials saved by the last
     * enterClassroom call.
     */
    private void resetAndLogin() {
        ComponentManager.resetAllComponents();
        enterClassroom(userId, classCode, loginToken);
    }

    private static void onLoginResult(CMessage msg1, ComponentResult result) {
        Logger.tag("ClassroomPresenter").debug("authLogin: onResult:[%s]", result.isSuccess());
    }

    /**
     * Despite its name, this opens the quit dialog with msg as its text after showing the busy
     * state. A second call while one dialog is open is dropped.
     */
    private void showMessage(String msg) {
        Logger.tag("ClassroomPresenter").debug("showQuitClassDialog!");
        if (quitDialogShowing.get()) return;
        getView().showBusy();
        quitDialogShowing.set(true);
        quitDialog = QuitClassDialog.show(getView().getContext(), msg, this::onQuitConfirmed);
    }

    /**
     * Closes through the view's hideDialog and clears the flag, but the quitDialog reference stays
     * set until the presenter's hideDialog runs.
     */
    private void onQuitConfirmed(DialogInterface dialog, int which) {
        getView().hideDialog();
        quitDialogShowing.set(false);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    /**
     * Loads the diagnosis URLs from the preference "key_doctor_net_url" if none are cached, then
     * uploads a network log to all of them, at most once every five minutes.
     */
    private void runNetworkDiagnosis(Activity activity, final String diagnosisLogin, final boolean isHostLogin) {
        if (doctorUrls.size() == 0) {
            //惰性加载doctorUrl
            final String doctorUrlStr = (String) UserDataPrefs.get(activity, "key_doctor_net_url", "");
            if (TextUtils.isEmpty(doctorUrlStr)) return;
            // Blank entries are skipped, but kept entries are stored untrimmed: "a, ,b" yields a
            // and b, while "a, b" yields a and " b".
            String[] doctorUrlList = doctorUrlStr.split(",");
            for (String doctorUrl : doctorUrlList) {
                if (doctorUrl != null && !TextUtils.isEmpty(doctorUrl.trim())) {
                    doctorUrls.add(doctorUrl);
                }
            }
        }
        if (doctorUrls.size() == 0) return;

        //连续诊断时间间隔为5分钟
        if (System.currentTimeMillis() - lastNetCheckTime < 5 * 60 * 1000) {
            return;
        }
        lastNetCheckTime = System.currentTimeMillis();
        NetLogUploader netLogUploader = new NetLogUploader(activity, diagnosisLogin, isHostLogin);
        netLogUploader.upload(doctorUrls.toArray(new String[doctorUrls.size()]));
    }
}
