package com.pelnonor.core.component.staff;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.core.MessageEnvelope;
import com.pelnonor.core.component.core.remote.RemoteMessageSender;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.message.DoodleMessage;
import com.pelnonor.core.component.staff.message.PageChangedMessage;
import com.pelnonor.core.component.staff.staff.ui.StaffContainerFragment;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 曲谱组件：shows the class's score pictures in StaffContainerFragment and keeps them in step with
 * the room: page changes, doodle steps, labels, and picture list changes.
 */
public class StaffComponent extends BaseComponent {

    private static final String NAME = "StaffComponent";

    /**
     * Local command: a label is being dragged on this side.
     */
    private static final int SERVICE_MOVE_LABEL = 5001;

    /**
     * UI event asking the classroom to load the score pictures again.
     */
    private static final int UI_EVENT_REFRESH_STAFF = 238;

    private Activity activity;
    private boolean scrollable;
    private StaffContainerFragment fragment;
    /**
     * Doodle steps that arrived before the pages were shown.
     */
    private List<DoodleModel> pendingDoodles = new ArrayList<>();

    private List<Integer> supportedMessageTypes = Arrays.asList(
            CMessage.MessageType.STAFF_PAGE_CHANGED.value(),
            CMessage.MessageType.SYNC_STAFF_DOODLE.value(),
            CMessage.MessageType.SYNC_STAFF_IMAGES.value(),
            CMessage.MessageType.SYNC_STAFF_IMAGES_FROM_SERVER.value(),
            CMessage.MessageType.LABEL_DEL.value(),
            CMessage.MessageType.LOCAL_SYNC_START.value()
    );

    /**
     * scrollable: this side turns the pages itself and reports page changes to the room.
     */
    public StaffComponent(Activity activity, boolean scrollable) {
        this.activity = activity;
        this.scrollable = scrollable;
    }

    /**
     * Shows the pictures in the view containerId, or updates the pages already shown. userName
     * marks the doodles drawn on this side.
     */
    public void showTunes(List<MusicListModel.TunesModel> tunes, int containerId, String userName) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (fragment == null) {
                fragment = StaffContainerFragment.newInstance(new ArrayList<>(tunes), userName, scrollable);
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerId, fragment)
                        .commitNowAllowingStateLoss();
            } else {
                fragment.setAdapterData(tunes);
            }
            if (!pendingDoodles.isEmpty() && isFragmentReady()) {
                fragment.syncDoodleData(new ArrayList<>(pendingDoodles));
                pendingDoodles.clear();
            }
        });
    }

    /**
     * Opens or closes the pen on the page in view; paging is locked while it is open.
     */
    public void setPen(boolean open) {
        if (isFragmentReady()) {
            fragment.setPen(open);
        }
    }

    public static void sendSyncDoodleMessage() {
        Logger.t(NAME).d("sendSyncDoodleMessage");
        // The score pictures changed on this side (1005); the other side loads them again.
        ComponentMessage message = ComponentMessage.build(1005, ComponentMessage.STORAGE_TYPE_TRANSIENT, false);
        sendToRemote(message);
    }

    public static void sendPageChangedToRemote(int page, boolean isSync) {
        Logger.t(NAME).d("sendPageChangedToRemote:%d", page);
        sendToRemote(PageChangedMessage.build(page, isSync));
    }

    /**
     * x and y are the touch point in the page, in pixels. Only the end of the drag is kept in the
     * page and stored on the server; the moves in between are only relayed.
     */
    public static void sendMoveLabelMessage(boolean end, int picId, int labelIndex, long syncId, float x, float y) {
        CMessage message = MessageDispatcher.obtainMessage(NAME);
        message.setService(SERVICE_MOVE_LABEL);
        message.addParam("end", end);
        message.addParam("pic_id", picId);
        message.addParam("label_index", labelIndex);
        message.addParam("label_id", syncId);
        message.addParam("x", x);
        message.addParam("y", y);
        MessageDispatcher.send(message);
    }

    private static void sendToRemote(ComponentMessage message) {
        Map<String, Object> params = new HashMap<>();
        params.put("component_message", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, params);
    }

    @Override
    protected void handleMessage(CMessage message) {
        int service = message.getService();
        if (service == SERVICE_MOVE_LABEL) {
            moveLabel(message);
            MessageDispatcher.sendResult(message.getMessageId(), true, NAME);
            return;
        }
        String json = message.getParamItem("message_data");
        switch (CMessage.MessageType.valueOf(service)) {
            case STAFF_PAGE_CHANGED:
                onPageChanged(json);
                break;
            case SYNC_STAFF_DOODLE:
                onDoodle(json);
                break;
            case SYNC_STAFF_IMAGES: {
                ComponentMessage staffMessage = ComponentMessage.get(MessageEnvelope.parse(json, ComponentMessage.getType()));
                if (staffMessage != null) {
                    // Only the request carries message_id_key; its ack completes our own request.
                    if (message.getParamItem("message_id_key") != null) {
                        RemoteMessageSender.sendAckToRemote(2005, staffMessage.seq);
                        MessageDispatcher.sendUiEvent(UI_EVENT_REFRESH_STAFF);
                    } else {
                        RemoteMessageSender.sendResultForLocalWaiting(staffMessage.seq);
                    }
                }
                break;
            }
            case SYNC_STAFF_IMAGES_FROM_SERVER:
                MessageDispatcher.sendUiEvent(UI_EVENT_REFRESH_STAFF);
                break;
            case LABEL_DEL:
                deleteLabel(message.getParamItem("pic_id", 0), message.getParamItem("label_id", 0L));
                break;
            case LOCAL_SYNC_START:
                // The sync replays every stored step from the start, so the pages start empty.
                if (isFragmentReady()) {
                    fragment.clearAllDoodle();
                    fragment.changePage(fragment.getCurrentItemIndex());
                }
                pendingDoodles.clear();
                break;
            default:
                break;
        }
        MessageDispatcher.sendResult(message.getMessageId(), true, NAME);
    }

    private void onPageChanged(String json) {
        MessageEnvelope envelope = MessageEnvelope.parse(json, PageChangedMessage.getType());
        PageChangedMessage pageMessage = (PageChangedMessage) ComponentMessage.get(envelope);
        if (pageMessage == null) {
            return;
        }
        if (pageMessage.msgId == 1003) {
            if (!envelope.isSync()) {
                RemoteMessageSender.sendAckToRemote(2003, pageMessage.seq);
            }
            if (isFragmentReady()) {
                fragment.changePage(pageMessage.page);
            }
        } else {
            RemoteMessageSender.sendResultForLocalWaiting(pageMessage.seq);
        }
    }

    private void onDoodle(String json) {
        MessageEnvelope envelope = MessageEnvelope.parse(json, DoodleMessage.getType());
        if (envelope == null || envelope.data == null) {
            return;
        }
        List<DoodleModel> models = new ArrayList<>();
        for (Object item : envelope.data) {
            DoodleModel model = ((DoodleMessage) item).toDoodleModel();
            if (model.getStep() == 3015) {
                // A finished label move is kept in its page, so the next refresh shows it there;
                // the moves in between are shown as they arrive.
                if (envelope.storageType == ComponentMessage.STORAGE_TYPE_STORED) {
                    addToPage(model);
                } else {
                    models.add(model);
                }
            } else {
                models.add(model);
            }
        }
        if (models.isEmpty()) {
            return;
        }
        if (isFragmentReady()) {
            fragment.syncDoodleData(models);
        } else {
            pendingDoodles.addAll(models);
        }
    }

    private void moveLabel(CMessage message) {
        if (!isFragmentReady() || fragment.getCurrentDoodleWidth() <= 0 || fragment.getCurrentDoodleHeight() <= 0) {
            return;
        }
        boolean end = message.getParamItem("end", false);
        int picId = message.getParamItem("pic_id", 0);
        float x = message.getParamItem("x", 0f);
        float y = message.getParamItem("y", 0f);
        float fx = (x - fragment.getCurrentDoodleXOffset()) / fragment.getCurrentDoodleWidth();
        float fy = (y - fragment.getCurrentDoodleYOffset()) / fragment.getCurrentDoodleHeight();
        DoodleModel model = new DoodleModel(3015, fx, fy, picId, Color.RED, fragment.getCurrentUid(),
                message.getParamItem("label_index", 0), message.getParamItem("label_id", 0L));
        if (end) {
            addToPage(model);
        }
        sendToRemote(DoodleMessage.build(model, end));
    }

    private void deleteLabel(int picId, long labelId) {
        if (!isFragmentReady()) {
            return;
        }
        fragment.delLabel(picId, labelId);
        String uid = fragment.getCurrentUid();
        sendToRemote(DoodleMessage.build(new DoodleModel(3011, 0, 0, picId, Color.RED, uid, 0, labelId), true));
    }

    private void addToPage(DoodleModel model) {
        if (fragment == null) {
            return;
        }
        for (StaffModel staffModel : fragment.getStaffModels()) {
            if (staffModel.getTunesModel().getPicId() == model.getImageId()) {
                staffModel.addTransaction(model);
                break;
            }
        }
    }

    private boolean isFragmentReady() {
        return fragment != null && fragment.isAdded() && fragment.getView() != null;
    }

    @Override
    protected void onCreate() {
        // Nothing to prepare before the pictures arrive.
        setReady(true);
    }

    @Override
    protected void onReset() {
        setReady(true);
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        activity = null;
        pendingDoodles.clear();
    }

    @Override
    protected List<Integer> getMessageTypes() {
        return supportedMessageTypes;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
