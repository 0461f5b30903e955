/*
 * Abstract serializable drawing stroke: subclasses render themselves on a Canvas and grow as new
 * touch points arrive through extendTo.
 */
package com.pelnonor.pandalibrary.classroom.doodle.action;

import android.graphics.Canvas;

import java.io.Serializable;

public abstract class Action implements Serializable {
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;


    /**
     * The stop point begins equal to the start point.
     */
    Action(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = startX;
        this.stopY = startY;
    }

    public abstract void draw(Canvas canvas);

    public abstract void extendTo(float x, float y);

    public void finish() {

    }
}
