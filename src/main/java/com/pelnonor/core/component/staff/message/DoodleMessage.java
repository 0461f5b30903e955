package com.pelnonor.core.component.staff.message;

import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;

import java.lang.reflect.Type;

/**
 * One doodle step on the wire: msgId is the step (3000-3004 pen and clear, 3010/3011/3015 labels,
 * 3012-3014 eraser). x and y are fractions of the image size.
 */
public class DoodleMessage extends ComponentMessage {

    public float x;
    public float y;
    public int rgb;
    public String uid;
    public int imageId;
    public int labelIndex;
    public long labelId;

    private DoodleMessage(int step, int storageType) {
        super(step, storageType, false);
    }

    /**
     * Steps are stored on the server, so a later sync replays them; stored false is for steps
     * that only matter while they happen, like a label being dragged.
     */
    public static DoodleMessage build(DoodleModel model, boolean stored) {
        DoodleMessage message = new DoodleMessage(model.getStep(), stored ? STORAGE_TYPE_STORED : STORAGE_TYPE_TRANSIENT);
        message.x = model.getX();
        message.y = model.getY();
        message.rgb = model.getRgb();
        message.uid = model.getUid();
        message.imageId = model.getImageId();
        message.labelIndex = model.getLabelIndex();
        message.labelId = model.getLabelId();
        return message;
    }

    public DoodleModel toDoodleModel() {
        return new DoodleModel(msgId, x, y, imageId, rgb, uid, labelIndex, labelId);
    }

    public static Type getType() {
        return DoodleMessage.class;
    }
}
