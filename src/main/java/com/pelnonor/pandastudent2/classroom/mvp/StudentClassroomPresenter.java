package com.pelnonor.pandastudent2.classroom.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.pandalibrary2.ui.classroom.presenter.ClassroomPresenter;
import com.pelnonor.pandastudent2.model.ImTokenModel;
import com.pelnonor.pandastudent2.repository.StudentClassroomRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 学生课堂：fetches the IM token, the score pictures and the room setting for the student's
 * classroom, and hands them to the view.
 */
public class StudentClassroomPresenter extends ClassroomPresenter<ClassroomContract.View2> {

    /**
     * Sent by the staff component when the score pictures changed on the other side.
     */
    private static final int UI_EVENT_REFRESH_STAFF = 238;

    /**
     * Sent by the AV channel when its server put this user out (Agora error 123, TalkCloud 3003 or
     * kick-out reason 402): the class was ended on the server side.
     */
    private static final int UI_EVENT_CLASS_ENDED_BY_SERVER = 233;

    private final StudentClassroomRepository repository = new StudentClassroomRepository();
    private String imToken = "";
    private Disposable roomSettingPolling;

    /**
     * The data channel logs in with the class's IM token; it is fetched here.
     */
    @Override
    public void onConnectionChanged(int dataChannel) {
        Logger.t("StudentClassroomPresenter").d("onConnectionChanged: data channel %d", dataChannel);
        fetchImToken(false);
    }

    /**
     * The data channel refused the token: a fresh one is fetched and the class logs in again
     * without rejoining the AV channel.
     */
    @Override
    public void reconnectClass(int classType) {
        Logger.t("StudentClassroomPresenter").d("reconnectClass: %d", classType);
        fetchImToken(true);
    }

    /**
     * The room is the schedule the classroom stored under "room_id".
     */
    private void fetchImToken(boolean refresh) {
        if (getView() == null) {
            return;
        }
        int roomId = (int) UserDataPrefs.get(getView().getContext(), "room_id", 0);
        Observable<ImTokenModel> request = refresh ? repository.getImTokenById(roomId) : repository.getImToken(roomId);
        addDisposable(request.subscribe(model -> onImToken(model, refresh), this::onImTokenError));
    }

    private void onImToken(ImTokenModel model, boolean refresh) {
        if (getView() == null) {
            return;
        }
        if (model.getErrors() != null && !model.getErrors().isEmpty()) {
            Logger.t("StudentClassroomPresenter").d("getImToken->%s", model.getErrors().get(0).getErrMsg());
            getView().resetView();
            return;
        }
        Context context = getView().getContext();
        // The class assistant is who the student calls from the classroom.
        if (!TextUtils.isEmpty(model.getMobile())) {
            UserDataPrefs.put(context, "ca_mobile", model.getMobile());
        }
        if (!TextUtils.isEmpty(model.getName())) {
            UserDataPrefs.put(context, "ca_name", model.getName());
        }
        imToken = model.getImToken();
        getView().showNotice(imToken, refresh);
    }

    private void onImTokenError(Throwable error) {
        Logger.t("StudentClassroomPresenter").d("getImToken->%s", error.toString());
        if (getView() != null) {
            getView().resetView();
        }
    }

    /**
     * Loads the score pictures of the class: channelId is the schedule id, volume the teacher id,
     * userId the h5 cid and vad how many pictures. muted is handed on as showTunes' autoResend.
     * A class whose pictures cannot be loaded goes on without them.
     */
    @Override
    public void onChannelUpdated(int channelId, String userId, int volume, int vad, boolean muted) {
        AtomicBoolean delivered = new AtomicBoolean();
        addDisposable(repository.getMusicList(volume, userId, imToken, channelId, vad)
                .subscribe(model -> {
                    delivered.set(true);
                    onTunes(model, muted);
                }, error -> {
                    Logger.t("StudentClassroomPresenter").d("getMusicList->%s", error.toString());
                    showTunes(new ArrayList<>(), muted);
                }, () -> {
                    // The retries gave up without an answer.
                    if (!delivered.get()) {
                        showTunes(new ArrayList<>(), muted);
                    }
                }));
    }

    private void onTunes(MusicListModel model, boolean autoResend) {
        if (model.getErrors() != null && !model.getErrors().isEmpty()) {
            if (getView() != null) {
                getView().showMessage(model.getErrors().get(0).getErrMsg());
            }
            showTunes(new ArrayList<>(), autoResend);
            return;
        }
        showTunes(model.getTunes() != null ? model.getTunes() : new ArrayList<>(), autoResend);
    }

    private void showTunes(List<MusicListModel.TunesModel> tunes, boolean autoResend) {
        if (getView() != null) {
            getView().showTunes(tunes, autoResend);
        }
    }

    /**
     * Asks for the room setting (polled by the repository while the room is not settled) and
     * switches the AV channel when the room uses another one than currentChannel.
     */
    @Override
    public void onMessageReceived(String channelName, int currentChannel) {
        if (getView() == null) {
            return;
        }
        if (roomSettingPolling != null) {
            roomSettingPolling.dispose();
        }
        int uid = parseInt((String) UserDataPrefs.get(getView().getContext(), "user_id", "0"));
        roomSettingPolling = repository.getRoomSettings(channelName, uid)
                .subscribe(setting -> {
                    if (setting.getChannel() > 0 && setting.getChannel() != currentChannel) {
                        showStatus(setting.getChannel());
                    }
                }, error -> Logger.t("StudentClassroomPresenter").d("getRoomSettings->%s", error.toString()));
        addDisposable(roomSettingPolling);
    }

    /**
     * Resets the components and joins AV channel status (1 Agora, 2 TalkCloud, 3 TRTC).
     */
    @Override
    public void showStatus(int status) {
        if (getView() != null) {
            getView().showStatus(status);
        }
    }

    /**
     * Result of the sheet-music upload page: true when the class's pictures changed, so they are
     * loaded again and the teacher is told; false changes nothing here.
     */
    public void onUploadMusicBook(boolean changed) {
        Logger.t("StudentClassroomPresenter").d("onUploadMusicBook: %s", changed);
        if (changed && getView() != null) {
            getView().clearView();
        }
    }

    @Override
    public void onUiEvent(int what, Object object) {
        if (what == UI_EVENT_REFRESH_STAFF) {
            if (getView() != null) {
                getView().clearView();
            }
            return;
        }
        if (what == UI_EVENT_CLASS_ENDED_BY_SERVER) {
            if (getView() != null) {
                getView().onClassroomReset();
            }
            return;
        }
        super.onUiEvent(what, object);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
