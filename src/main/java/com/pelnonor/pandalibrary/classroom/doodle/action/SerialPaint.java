/*
 * Provides a Paint marked Serializable whose constructor presets a doodle stroke: an anti-aliased,
 * dithered red outline 2 dp wide, converted to pixels through the application context, with round
 * joins and caps.
 */
package com.pelnonor.pandalibrary.classroom.doodle.action;

import android.graphics.Color;
import android.graphics.Paint;

import com.pelnonor.core.util.DisplayUtils;
import com.pelnonor.pandalibrary.base.LibBaseApplication;

import java.io.Serializable;

/**
 * 可序列化的paint
 */

public class SerialPaint extends Paint implements Serializable {

    private static final long serialVersionUID = -4605379359561473133L;

    public SerialPaint() {
        super();
        this.setAntiAlias(true);
        this.setDither(true);
        this.setColor(Color.RED);
        this.setStrokeWidth(DisplayUtils.dp2px(LibBaseApplication.getContext(), 2.0F));
        this.setStyle(Style.STROKE);
        this.setStrokeJoin(Join.ROUND);
        this.setStrokeCap(Cap.ROUND);
    }

    /**
     * Only passes the value on to Paint.setColor, so callers can still replace the red default
     * after construction.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

}
