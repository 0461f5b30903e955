/*
 * A freehand stroke: the constructor starts a path at the down point, extendTo appends straight
 * segments to later points, and draw paints it as a red, round-capped line.
 */
package com.pelnonor.pandalibrary.classroom.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.util.DisplayUtils;

import java.io.Serializable;

public class MyPath extends Action implements Serializable {
    private SerialPath path;
    private SerialPaint paint;
    private Float x;
    private Float y;

    public MyPath(Float downX, Float downY) {
        super(downX, downY);
        this.x = downX;
        this.y = downY;
        path = new SerialPath();
        path.moveTo(x, y);
        // Adds a zero-length segment so the path holds the down point before any move.
        path.lineTo(x, y);
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {

        if (canvas != null) {
            // The paint is built lazily on the first draw, with a stroke width of 2dp converted to
            // pixels.
            if (paint == null) {
                paint = new SerialPaint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(DisplayUtils.dp2px(BaseApplication.getContext(), 2.0F));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
            canvas.drawPath(path, paint);
            // x and y keep the down point, so this dot marks where the stroke started.
            canvas.drawPoint(x, y, paint);
        }
    }


    @Override
    public void extendTo(float moveX, float moveY) {
        path.lineTo(moveX, moveY);
    }
}
