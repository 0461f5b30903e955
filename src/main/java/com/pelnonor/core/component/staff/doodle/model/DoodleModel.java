/*
 * Holds one serializable drawing event for the staff canvas: a step code that selects the action,
 * a position, a colour and image id, an optional uid, and a label index and id. Each constructor
 * fills a different subset of fields and leaves the rest at Java defaults. A record built without
 * a uid has null there, and one without label data has labelIndex 0 and labelId 0. Only uid, type
 * and the two label fields can change after construction.
 */
package com.pelnonor.core.component.staff.doodle.model;

import java.io.Serializable;

public class DoodleModel implements Serializable {
    //五线谱绘制相关
    private int step;
    /**
     * x and y are stored as fractions of the canvas: StaffModel.updatePath multiplies x by the
     * width and y by the height, so an x of 0.25 on an 800-wide canvas lands at 200.
     */
    private float x;
    private float y;
    private int rgb;
    private String uid;
    private int imageId;
    private int type;

    private int  labelIndex ; // 标签序列
    private long labelId;  // 标签id


    public int getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public DoodleModel(int step, float x, float y, int imageId, int rgb) {
        this.step = step;
        this.x = x;
        this.y = y;
        this.imageId = imageId;
        this.rgb = rgb;
    }

    public DoodleModel(int step, float x, float y, int imageId, int rgb, String uid) {
        this.step = step;
        this.x = x;
        this.y = y;
        this.imageId = imageId;
        this.rgb = rgb;
        this.uid = uid;
    }

    /**
     * This overload takes rgb before imageId, the reverse of the five- and six-argument
     * constructors, so moving a call between overloads without reordering silently swaps the two
     * ints.
     */
    public DoodleModel(int step, float x, float y, int rgb, int imageId, int labelIndex, long labelId) {
        this.step = step;
        this.x = x;
        this.y = y;
        this.rgb = rgb;
        this.imageId = imageId;
        this.labelIndex = labelIndex;
        this.labelId = labelId;
    }


    /**
     * This builds a record with no position or colour, so x, y and rgb stay zero and uid stays
     * null.
     */
    public DoodleModel(int step,int imageId, long labelId) {
        this.step = step;
        this.imageId = imageId;
        this.labelId = labelId;
    }


    public DoodleModel(int step, float x, float y, int imageId, int rgb, String uid, int labelIndex, long labelId) {
        this.step = step;
        this.x = x;
        this.y = y;
        this.imageId = imageId;
        this.rgb = rgb;
        this.uid = uid;
        this.labelIndex = labelIndex;
        this.labelId = labelId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getStep() {
        return step;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getRgb() {
        return rgb;
    }

    public String getUid() {
        return uid;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DoodleModel{" +
                "step=" + step +
                ", x=" + x +
                ", y=" + y +
                ", rgb=" + rgb +
                ", uid='" + uid + '\'' +
                ", imageId=" + imageId +
                ", type=" + type +
                ", labelIndex=" + labelIndex +
                ", labelId=" + labelId +
                '}';
    }
}
