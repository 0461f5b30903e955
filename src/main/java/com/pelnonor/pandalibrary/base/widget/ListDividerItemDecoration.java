/*
 * Draws list dividers between the children of a RecyclerView, using the listDivider drawable from
 * the context's theme. The constructor reads that drawable, and setOrientation checks and stores
 * the direction. getItemOffsets reserves the drawable's height below each item (vertical) or its
 * width to the right of each item (horizontal). onDraw then paints the drawable into that reserved
 * gap for every attached child. Both steps branch on the same orientation field, so the reserved
 * space and the painted strip stay matched.
 */
package com.pelnonor.pandalibrary.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.core.util.DisplayUtils;

public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-entry attribute array, so the theme's listDivider drawable is read from index 0 of the
     * styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 分割线的drawable
    private Drawable divider;
    // 布局方向 VERTICAL - 垂直 HORIZONTAL - 水平
    private int orientation;

    public ListDividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray has to be recycled once the drawable has been taken from it.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted, and anything else throws, so
        // onDraw and getItemOffsets only ever see these two cases.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets a bottom gap as tall as the drawable; a 2px
            // divider adds 2px under each row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    // 绘制垂直方向的分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        // The line is inset by dp2px of 15dp from both padded edges. If that gives 30px, a
        // 360px-wide list with no padding draws from 30 to 330.
        final int left = (int) (parent.getPaddingLeft() + DisplayUtils.dp2px(parent.getContext(), 15.0F));
        final int right = (int) (parent.getWidth() - parent.getPaddingRight() - DisplayUtils.dp2px(parent.getContext(), 15.0F));

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            // An alpha of 90 out of 255 leaves the vertical divider partly transparent.
            divider.setAlpha(90);
            divider.draw(c);
        }
    }

    // 绘制水平方向的分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal dividers run the full padded height of the list.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider sits just right of the child's right margin and is as wide as the
            // drawable.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
