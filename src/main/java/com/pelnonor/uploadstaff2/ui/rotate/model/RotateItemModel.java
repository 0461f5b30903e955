package com.pelnonor.uploadstaff2.ui.rotate.model;

/**
 * A page of the rotate screen: a local picture (id null) or a library tune (its id), and the
 * angle in degrees it is to be turned by.
 */
public class RotateItemModel {

    private String id;

    private String path;

    private int angle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * Takes a view rotation as well; it is rounded to whole degrees.
     */
    public void setAngle(float angle) {
        this.angle = Math.round(angle);
    }
}
