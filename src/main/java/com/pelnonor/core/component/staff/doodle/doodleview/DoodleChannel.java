package com.pelnonor.core.component.staff.doodle.doodleview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一张曲谱图片上的笔迹：pen and eraser strokes in drawing order, in image pixels. Kept in the
 * StaffModel, so the strokes outlive the page fragment.
 */
public class DoodleChannel implements Serializable {

    public enum ModeEnum {
        PEN(0),
        ERASER(1);

        private final int index;

        ModeEnum(int index) {
            this.index = index;
        }

        public int getIndexInt() {
            return index;
        }
    }

    /**
     * One continuous stroke; points holds x, y pairs.
     */
    static class Stroke implements Serializable {
        final int mode;
        final List<Float> points = new ArrayList<>();

        Stroke(int mode) {
            this.mode = mode;
        }

        void add(float x, float y) {
            points.add(x);
            points.add(y);
        }
    }

    private final int picId;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Map<String, Stroke> current = new HashMap<>();
    private float canvasWidth;
    private float canvasHeight;

    public DoodleChannel(int picId) {
        this.picId = picId;
    }

    public int getPicId() {
        return picId;
    }

    /**
     * mode is a ModeEnum index: 0 pen, 1 eraser. A stroke with no drawer named is the one drawer
     * "".
     */
    public synchronized void start(float x, float y, int mode) {
        start(x, y, mode, "");
    }

    /**
     * Each drawer has its own stroke in progress, so two users drawing on the page at once keep
     * their strokes apart.
     */
    public synchronized void start(float x, float y, int mode, String drawer) {
        Stroke stroke = new Stroke(mode);
        stroke.add(clampX(x), clampY(y));
        strokes.add(stroke);
        current.put(drawer, stroke);
    }

    public synchronized void move(float x, float y, int mode) {
        move(x, y, mode, "");
    }

    /**
     * A move without a start begins a new stroke there.
     */
    public synchronized void move(float x, float y, int mode, String drawer) {
        Stroke stroke = current.get(drawer);
        if (stroke == null || stroke.mode != mode) {
            start(x, y, mode, drawer);
            return;
        }
        stroke.add(clampX(x), clampY(y));
    }

    public synchronized void end(float x, float y, int mode) {
        end(x, y, mode, "");
    }

    public synchronized void end(float x, float y, int mode, String drawer) {
        move(x, y, mode, drawer);
        current.remove(drawer);
    }

    public synchronized void reset() {
        strokes.clear();
        current.clear();
    }

    /**
     * Size of the drawing area; points outside it are pulled to its edge. 0 leaves points as
     * they are.
     */
    public synchronized void initCanvas(float width, float height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    synchronized List<Stroke> getStrokes() {
        return new ArrayList<>(strokes);
    }

    private float clampX(float x) {
        return canvasWidth > 0 ? Math.max(0, Math.min(canvasWidth, x)) : x;
    }

    private float clampY(float y) {
        return canvasHeight > 0 ? Math.max(0, Math.min(canvasHeight, y)) : y;
    }
}
