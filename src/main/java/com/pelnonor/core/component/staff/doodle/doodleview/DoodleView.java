/*
 * ImageView draws the score image, and this view then draws the strokes of a DoodleChannel over
 * it, keeping stroke points in image pixels and mapping them to the screen through the image
 * matrix. Strokes arrive three ways: setDoodleModels rebuilds them from recorded steps, the
 * paint-action methods add them from outside without recording anything, and touches add them
 * while also recording a DoodleModel with fractional coordinates and queueing it with
 * DoodleSendManager. Drawing and touches do nothing until a channel, a drawable and a positive
 * widthZoom are set, and touches also need a positive heightZoom.
 */
package com.pelnonor.core.component.staff.doodle.doodleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnonor.core.component.staff.doodle.model.DoodleModel;

import java.util.List;

/**
 * 曲谱图片与笔迹：the score image (loaded into this view by Glide) with the page's strokes drawn
 * over it. Stroke points are kept in image pixels; x and y handed to the paint actions are image
 * pixels plus the image offset, as StaffFragment computes them. While enabled, touches draw with
 * the current mode and the steps are recorded in the page's doodle list and sent to the room.
 */
public class DoodleView extends AppCompatImageView {

    /**
     * The same index is stored with each stroke and later picks penPaint or eraserPaint in onDraw.
     */
    private int mode = DoodleChannel.ModeEnum.PEN.getIndexInt();
    private boolean enableView;
    /**
     * Used as the drawer key for touch strokes and as the uid written into each recorded model.
     */
    private String uid;
    private int picId;
    private DoodleChannel doodleChannel;
    /**
     * The list is kept by reference, so touches append to the same list the caller passed in.
     */
    private List<DoodleModel> doodleModels;
    /**
     * widthZoom and heightZoom turn fractions into image pixels in setDoodleModels and back into
     * fractions in onTouchEvent; while widthZoom is 0, drawing and touches stay off.
     */
    private float widthZoom;
    private float heightZoom;
    private final Paint penPaint = new Paint();
    private final Paint eraserPaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(penPaint);
        penPaint.setColor(Color.RED);
        initPaint(eraserPaint);
        // CLEAR removes the pixels under the path instead of painting over them, which is how the
        // eraser works.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With 0 the minimum width applies: a pen of 3 and an eraser of 18.
        setCanvasPaintWidth(0);
    }

    private static void initPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * ModeEnum index: 0 pen, 1 eraser.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnableView(boolean enable) {
        this.enableView = enable;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setDoodleChannel(DoodleChannel doodleChannel) {
        this.doodleChannel = doodleChannel;
    }

    /**
     * Rebuilds the strokes from the recorded steps and redraws. Steps are fractions of the image
     * size; a clear (3004) drops what came before it.
     */
    public void setDoodleModels(List<DoodleModel> doodleModels) {
        this.doodleModels = doodleModels;
        // Without a channel, only the list is kept and no strokes are rebuilt.
        if (doodleChannel == null) {
            return;
        }
        doodleChannel.reset();
        // The zooms must be set before this call: with a widthZoom of 0, every replayed x becomes
        // 0, and clamping is off.
        doodleChannel.initCanvas(widthZoom, heightZoom);
        if (doodleModels != null) {
            for (DoodleModel model : doodleModels) {
                // For example, a step at x 0.25 on an image with a widthZoom of 800 replays at 200
                // image pixels.
                float x = model.getX() * widthZoom;
                float y = model.getY() * heightZoom;
                switch (model.getStep()) {
                    case 3000:
                        // Each step passes its model's uid, so the interleaved steps of two users
                        // build separate strokes.
                        doodleChannel.start(x, y, DoodleChannel.ModeEnum.PEN.getIndexInt(), model.getUid());
                        break;
                    case 3001:
                        doodleChannel.move(x, y, DoodleChannel.ModeEnum.PEN.getIndexInt(), model.getUid());
                        break;
                    case 3002:
                        doodleChannel.end(x, y, DoodleChannel.ModeEnum.PEN.getIndexInt(), model.getUid());
                        break;
                    case 3012:
                        doodleChannel.start(x, y, DoodleChannel.ModeEnum.ERASER.getIndexInt(), model.getUid());
                        break;
                    case 3013:
                        doodleChannel.move(x, y, DoodleChannel.ModeEnum.ERASER.getIndexInt(), model.getUid());
                        break;
                    case 3014:
                        doodleChannel.end(x, y, DoodleChannel.ModeEnum.ERASER.getIndexInt(), model.getUid());
                        break;
                    case 3004:
                        // This also drops any stroke in progress; steps after the clear start new
                        // strokes.
                        doodleChannel.reset();
                        break;
                    // Other ids, such as the label steps, leave the strokes as they are.
                    default:
                        break;
                }
            }
        }
        invalidate();
    }

    /**
     * Stroke width follows the image width, so strokes look the same on any image size.
     */
    public void setCanvasPaintWidth(int imageWidth) {
        // For example, an image 2000 wide gives a pen of 8 and an eraser of 48; any width up to
        // 750 gives the minimum, 3 and 18.
        float width = Math.max(3f, imageWidth / 250f);
        penPaint.setStrokeWidth(width);
        eraserPaint.setStrokeWidth(width * 6);
    }

    public float getWidthZoom() {
        return widthZoom;
    }

    /**
     * Width in pixels of the image shown.
     */
    public void setWidthZoom(float widthZoom) {
        this.widthZoom = widthZoom;
    }

    public float getHeightZoom() {
        return heightZoom;
    }

    public void setHeightZoom(float heightZoom) {
        this.heightZoom = heightZoom;
    }

    /**
     * Left edge of the image inside this view.
     */
    public float getxOffset() {
        readMatrix();
        // ImageView sets this translation from its scale type, and it applies the matrix inside
        // the padding, so the padding is added to it.
        return matrixValues[Matrix.MTRANS_X] + getPaddingLeft();
    }

    public float getyOffset() {
        readMatrix();
        return matrixValues[Matrix.MTRANS_Y] + getPaddingTop();
    }

    public void onPaintActionStart(float x, float y, boolean isReplay) {
        if (doodleChannel != null) {
            // These actions use the unnamed drawer and the current mode; they neither record a
            // model nor send anything.
            doodleChannel.start(x - getxOffset(), y - getyOffset(), mode);
            redrawUnlessReplay(isReplay);
        }
    }

    public void onPaintActionMove(float x, float y, boolean isReplay) {
        if (doodleChannel != null) {
            doodleChannel.move(x - getxOffset(), y - getyOffset(), mode);
            redrawUnlessReplay(isReplay);
        }
    }

    public void onPaintActionEnd(float x, float y, boolean isReplay) {
        if (doodleChannel != null) {
            doodleChannel.end(x - getxOffset(), y - getyOffset(), mode);
            redrawUnlessReplay(isReplay);
        }
    }

    /**
     * A replay draws many steps in a row; the caller redraws once at the end.
     */
    private void redrawUnlessReplay(boolean isReplay) {
        if (!isReplay) {
            invalidate();
        }
    }

    public void invalidateRect() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the channel, the drawable and the image width are known there is nothing to place.
        if (doodleChannel == null || getDrawable() == null || widthZoom <= 0) {
            return;
        }
        float scale = getImageScale();
        // The strokes go into an offscreen layer, so the eraser's CLEAR wipes only stroke pixels
        // there; drawn straight onto the canvas it would also wipe the score image that
        // super.onDraw drew.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.translate(getxOffset(), getyOffset());
        // Translating first and then scaling puts image pixel p at offset + p * scale on screen.
        canvas.scale(scale, scale);
        // getStrokes returns a copy taken under the channel's lock, so the stroke list can change
        // during drawing without breaking this loop.
        for (DoodleChannel.Stroke stroke : doodleChannel.getStrokes()) {
            Path path = new Path();
            List<Float> points = stroke.points;
            // Each stroke has at least one point, because start always adds the first one.
            path.moveTo(points.get(0), points.get(1));
            for (int i = 2; i + 1 < points.size(); i += 2) {
                path.lineTo(points.get(i), points.get(i + 1));
            }
            if (points.size() == 2) {
                // A one-point stroke becomes a zero-length line, which the round cap draws as a
                // dot.
                path.lineTo(points.get(0), points.get(1));
            }
            canvas.drawPath(path, stroke.mode == DoodleChannel.ModeEnum.ERASER.getIndexInt() ? eraserPaint : penPaint);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * Draws with the finger while enabled. Each step is kept in the page's doodle list, so page
     * refreshes keep it, and handed to DoodleSendManager for the room.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableView || doodleChannel == null || getDrawable() == null || widthZoom <= 0 || heightZoom <= 0) {
            // Disabled or not ready: the touch goes to ImageView as usual.
            return super.onTouchEvent(event);
        }
        float scale = getImageScale();
        // For example, with a scale of 1.0 and an x offset of 100, a touch at x 300 is image pixel
        // 200.
        float x = (event.getX() - getxOffset()) / scale;
        float y = (event.getY() - getyOffset()) / scale;
        boolean eraser = mode == DoodleChannel.ModeEnum.ERASER.getIndexInt();
        int step;
        switch (event.getActionMasked()) {
            // Down, move and up (or cancel) map to the start, move and end step ids, with one set
            // for the pen and one for the eraser.
            case MotionEvent.ACTION_DOWN:
                doodleChannel.start(x, y, mode, uid);
                step = eraser ? 3012 : 3000;
                break;
            case MotionEvent.ACTION_MOVE:
                doodleChannel.move(x, y, mode, uid);
                step = eraser ? 3013 : 3001;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doodleChannel.end(x, y, mode, uid);
                step = eraser ? 3014 : 3002;
                break;
            default:
                // Other actions, such as a second finger going down, are consumed without changing
                // any stroke.
                return true;
        }
        // Stored as fractions: 200 / 1000 is 0.2. The colour is the pen's colour even for an
        // eraser step.
        DoodleModel model = new DoodleModel(step, x / widthZoom, y / heightZoom, picId, penPaint.getColor(), uid);
        if (doodleModels != null) {
            // Appending to the shared list means a later setDoodleModels rebuild keeps this user's
            // own strokes.
            doodleModels.add(model);
        }
        DoodleSendManager.getInstance().sendDoodle(model);
        invalidate();
        return true;
    }

    /**
     * Screen pixels per image pixel.
     */
    private float getImageScale() {
        readMatrix();
        Drawable drawable = getDrawable();
        // The matrix maps drawable pixels to screen pixels. With an x scale of 0.5, an intrinsic
        // width of 2000 and a widthZoom of 1000, the result is 1.0 screen pixel per image pixel,
        // and the x factor is used for y too.
        float scale = matrixValues[Matrix.MSCALE_X];
        if (drawable != null && widthZoom > 0 && drawable.getIntrinsicWidth() > 0) {
            scale = scale * drawable.getIntrinsicWidth() / widthZoom;
        }
        // The fallback of 1 keeps onTouchEvent from dividing by zero.
        return scale > 0 ? scale : 1f;
    }

    private void readMatrix() {
        // The image matrix is copied into a reused matrix so its values can be read without
        // allocating.
        matrix.set(getImageMatrix());
        matrix.getValues(matrixValues);
    }
}
