package com.pelnonor.uploadstaff2.ui.rotate.model;

import java.io.Serializable;

/**
 * An uploaded picture shown by the rotate screen's preview mode: its URL, its id in the
 * schedule (what /app/tune/rotate takes), the library tune it came from (null for a picture from
 * the phone; those cannot be rotated) and the angle the user turned it by.
 */
public class UpdateModel implements Serializable {

    private String id;

    private String url;

    private String tuneId;

    private int angle;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTuneId() {
        return tuneId;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
