/*
 * An ImageView that records finger movement into one Path and paints it over the image in a red,
 * 5-pixel stroke. A touch down starts a new subpath. Each move adds a quadratic curve towards the
 * midpoint between the previous and current points, which smooths the line. The path is never
 * reset, so every stroke stays until the view is recreated.
 */
package com.pelnonor.uploadstaff2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StaffReportImageView extends ImageView {
    private Path  path;
    private Paint paint;

    private float lastX;
    private float lastY;

    public StaffReportImageView(Context context) {
        this(context, null);
    }

    public StaffReportImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffReportImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Returns true for every event, so this view keeps receiving the move events that follow a
     * down, and no parent gets the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取当前按下的坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                path.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                //获取移动后的坐标
                float endX = event.getX();
                float endY = event.getY();
                // The previous point is the control point and the midpoint is the end. For
                // example, from (10,10) to (20,30) the curve ends at (15,20), so a stroke stops at
                // the midpoint before the last reported point.
                path.quadTo(lastX, lastY, (endX + lastX) / 2, (endY + lastY) / 2);
                lastX = endX;
                lastY = endY;
            // A move falls through to here, which only breaks, so nothing extra runs.
            default:
                break;
        }
        // Redraws after every event, up events included, so the stroke shows while the finger
        // moves.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the path appears on top of it.
        super.onDraw(canvas);
        //画轨迹
        canvas.drawPath(path, paint);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE draws the path as a line instead of filling the shapes it encloses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(Color.RED);
        path = new Path();
    }
}
