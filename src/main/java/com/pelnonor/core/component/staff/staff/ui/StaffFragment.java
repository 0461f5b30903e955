/*
 * Shows one score image with a doodle layer and draggable text labels, and replays drawing and
 * label events onto them. newInstance packs a StaffModel and a user name into the arguments, and
 * initViews reads them. loadData fetches the score bitmap into doodleView, records its pixel size
 * on the StaffModel and hands the stored doodle history to the view. Positions arrive as fractions
 * of the image, so refreshDoodle, addLabel and moveLabel multiply by that stored size and add the
 * doodle view's offsets, which makes them depend on the image having loaded. Label drags are
 * reported through StaffComponent in coordinates relative to the zoom layout.
 */
package com.pelnonor.core.component.staff.staff.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnonor.core.R;
import com.pelnonor.core.component.staff.StaffComponent;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleChannel;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleView;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.staff.widget.LabelLayout;
import com.pelnonor.core.component.staff.staff.widget.zoomview.ZoomDoubleTapListener;
import com.pelnonor.core.component.staff.staff.widget.zoomview.ZoomLayout;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 乐谱Fargment
 */

public class StaffFragment extends LazyLoadFragment implements View.OnTouchListener {

    /**
     * The bundle keys must match the ones read in initViews, and the StaffModel goes in as a
     * Serializable.
     */
    public static StaffFragment newInstance(StaffModel staffModelLocal, String userName) {
        StaffFragment musicViewFragment = new StaffFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("staff_model", staffModelLocal);
        bundle.putString("user_name", userName);
        musicViewFragment.setArguments(bundle);

        return musicViewFragment;
    }

    @BindView(R.id.zoom_layout)
    ZoomLayout zoomLayout;
    @BindView(R.id.doodleView)
    DoodleView doodleView;

    private Unbinder unbinder;

    private StaffModel staffModel;// 涂鸦所用model
    private MusicListModel.TunesModel tunesModel;
    private String userName;//用户名句柄
    private boolean eraserMode;//是否是橡皮的模式
    /**
     * Labels currently placed on zoomLayout; moveLabel and delLabel look them up by sync id.
     */
    private List<LabelLayout> labelLayouts = new ArrayList<>();
    /**
     * Remembered so that labels created later by addLabel take the current visibility and
     * close-icon state.
     */
    private boolean labelsVisible = true;
    private boolean labelCloseVisible = false;

    /**
     * Needs the bound doodleView, so it cannot be used before onCreateView or after onDestroyView.
     * Eraser mode also makes onTouch consume label touches without reporting them.
     */
    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
        doodleView.setMode((eraserMode ? DoodleChannel.ModeEnum.ERASER : DoodleChannel.ModeEnum.PEN).getIndexInt());
    }

    /**
     * Applies only the newest entry of the model's doodle list, so each call draws one event.
     * Coordinates are fractions of the image: with x 0.5, width 800 and an x offset of 20 the
     * point lands at 420.
     */
    public void refreshDoodle(StaffModel model, boolean isReplay) {
        List<DoodleModel> doodleModels = model.getDoodleModels();
        if (doodleModels == null || doodleModels.isEmpty()) {
            return;
        }
        DoodleModel doodleModel = doodleModels.get(doodleModels.size() - 1);
        Log.e("StaffFragment", "refreshDoodle: " + doodleModel.getStep());
        float x = doodleModel.getX() * model.getWidth() + getXOffset();
        float y = doodleModel.getY() * model.getHeight() + getYOffset();
        // Step codes other than the six below draw nothing but still trigger the redraw.
        switch (doodleModel.getStep()) {
            case 3000: // 画笔开始
                doodleView.setMode(DoodleChannel.ModeEnum.PEN.getIndexInt());
                doodleView.onPaintActionStart(x, y, isReplay);
                break;
            case 3001: // 画笔移动
                doodleView.setMode(DoodleChannel.ModeEnum.PEN.getIndexInt());
                doodleView.onPaintActionMove(x, y, isReplay);
                break;
            case 3002: // 画笔结束
                doodleView.setMode(DoodleChannel.ModeEnum.PEN.getIndexInt());
                doodleView.onPaintActionEnd(x, y, isReplay);
                break;
            case 3012: // 橡皮开始
                doodleView.setMode(DoodleChannel.ModeEnum.ERASER.getIndexInt());
                doodleView.onPaintActionStart(x, y, isReplay);
                break;
            case 3013: // 橡皮移动
                doodleView.setMode(DoodleChannel.ModeEnum.ERASER.getIndexInt());
                doodleView.onPaintActionMove(x, y, isReplay);
                break;
            case 3014: // 橡皮结束
                doodleView.setMode(DoodleChannel.ModeEnum.ERASER.getIndexInt());
                doodleView.onPaintActionEnd(x, y, isReplay);
                break;
        }
        doodleView.invalidateRect();
    }

    public float getXOffset() {
        return doodleView.getxOffset();
    }

    public float getYOffset() {
        return doodleView.getyOffset();
    }

    public float getDoodleWidthZoom() {
        return doodleView.getWidthZoom();
    }

    public float getDoodleHeightZoom() {
        return doodleView.getHeightZoom();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_view_layout2;
    }

    @Override
    protected void bindViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, getRootView());
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        // Without a model the method returns early, leaving tunesModel null so loadData does
        // nothing for this page.
        staffModel = (StaffModel) getArguments().getSerializable("staff_model");
        if (staffModel == null) return;
        userName = getArguments().getString("user_name");
        tunesModel = staffModel.getTunesModel();
        // 可以在边缘处拦截事件回给父控件
        zoomLayout.setAllowParentInterceptOnEdge(true);
        // 当缩放时，一直拦截事件
        zoomLayout.setAllowParentInterceptOnScaled(true);
        // 设置监听
        zoomLayout.addOnDoubleTapListener(new ZoomDoubleTapListener(false));
    }

    @Override
    protected void loadData() {
        // Called on first view creation and again whenever the page becomes visible, and each call
        // starts a new image request.
        if (getContext() != null && doodleView != null && tunesModel != null) {
            String url = tunesModel.getFullPicUrl(getContext());

            ImageLoader.with(getContext())
                    .asBitmap()
                    .load(url)
                    .error(R.drawable.image_placehoder_user_center)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The callback can fire after onDestroyView has cleared the bound
                            // views, hence the null check.
                            if (doodleView == null) return false;
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // The bitmap size is stored both on the view and on staffModel, and
                            // the coordinate scaling in refreshDoodle, addLabel and moveLabel uses
                            // the stored model size.
                            doodleView.setWidthZoom(w);
                            doodleView.setHeightZoom(h);
                            // 记录下图片的宽高
                            if (staffModel == null) return false;
                            staffModel.setWidth(w);
                            staffModel.setHeight(h);
                            // 图片加载完成后设置数值、模式与数据给doodleView
                            doodleView.setUid(userName);
                            // Integer.parseInt throws NumberFormatException if the tune id is not
                            // numeric; getPicId, addLabel and delLabel use the same parse.
                            doodleView.setPicId(Integer.parseInt(tunesModel.getId()));
                            doodleView.setDoodleChannel(staffModel.getDoodleChannel());
                            doodleView.setDoodleModels(staffModel.getDoodleModels());
                            // 固定传递图片的宽
                            doodleView.setCanvasPaintWidth(w);
                            // Labels are rebuilt only once the size is known, because their
                            // positions are scaled by it.
                            resetLabelView();
                            // Returning false lets Glide still put the bitmap into doodleView.
                            return false;
                        }
                    }).into(doodleView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first so the lazy-load flags are reset, then unbinding nulls zoomLayout and
        // doodleView. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * 供宿主调用，启用开关，判断是否能够画笔
     */
    public void openPen(boolean enable) {
        if (doodleView != null) {
            // 开启编辑模式
            doodleView.setEnableView(enable);
        }
        // 若是可以编辑，那么还原缩放比率
        if (zoomLayout != null) {
            // Enabling drawing returns the zoom to its minimum scale, while disabling keeps the
            // current zoom.
            if (enable) {
                zoomLayout.setScale(zoomLayout.getMinScale(), true);
            }
            zoomLayout.setDoodleViewEnable(enable);
        }
    }

    /**
     * 重新设置涂鸦数据并重置标签
     */
    public void refreshDoodleView() {
        if (doodleView != null && staffModel != null) {
            // The doodle list is applied later through the view's message queue, while the labels
            // are rebuilt immediately.
            doodleView.post(() -> refreshDoodleModels());
            resetLabelView();
        }
    }

    private void refreshDoodleModels() {
        if (doodleView != null) {
            Logger.t("StaffFragment").d("refreshDoodleView->%d", staffModel.getDoodleModels().size());
            doodleView.setDoodleModels(staffModel.getDoodleModels());

        }
    }

    /**
     * Last raw screen coordinates seen by onTouch.
     */
    float touchX = 0, touchY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In eraser mode label touches are consumed and nothing is sent.
        if (eraserMode)//橡皮模式下
            return true;

        float x, y;
        switch (event.getAction()) {
            // Raw coordinates are shifted by half the gap between screen and zoomLayout size,
            // which treats the layout as centred on screen. The division is on ints: screen width
            // 1080 and layout width 1001 give 39, so raw x 540 becomes 501.
            case MotionEvent.ACTION_DOWN:
                touchX = event.getRawX();
                touchY = event.getRawY();
                // 减去本控件位移
                x = touchX - (getResources().getDisplayMetrics().widthPixels - zoomLayout.getWidth()) / 2;
                // 整个容器位移
                y = touchY - (getResources().getDisplayMetrics().heightPixels - zoomLayout.getHeight()) / 2;
                // Only LabelLayout views report. The first argument is false for down and move and
                // true for up, which marks the end of a drag.
                if (v instanceof LabelLayout) {
                    LabelLayout labelLayout = (LabelLayout) v;
                    StaffComponent.sendMoveLabelMessage(false, getPicId(), labelLayout.getLabelIndex(),
                            labelLayout.getSyncId(), x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY();
                // 减去本控件位移
                x = touchX - (getResources().getDisplayMetrics().widthPixels - zoomLayout.getWidth()) / 2;
                // 整个容器位移
                y = touchY - (getResources().getDisplayMetrics().heightPixels - zoomLayout.getHeight()) / 2;
                if (v instanceof LabelLayout) {
                    LabelLayout labelLayout = (LabelLayout) v;
                    StaffComponent.sendMoveLabelMessage(false, getPicId(), labelLayout.getLabelIndex(),
                            labelLayout.getSyncId(), x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getRawX();
                touchY = event.getRawY();
                // 减去本控件位移
                x = touchX - (getResources().getDisplayMetrics().widthPixels - zoomLayout.getWidth()) / 2;
                // 整个容器位移
                y = touchY - (getResources().getDisplayMetrics().heightPixels - zoomLayout.getHeight()) / 2;
                if (v instanceof LabelLayout) {
                    LabelLayout labelLayout = (LabelLayout) v;
                    StaffComponent.sendMoveLabelMessage(true, getPicId(), labelLayout.getLabelIndex(),
                            labelLayout.getSyncId(), x, y);
                }
                break;
        }
        // Every event is consumed, so the label's own onTouchEvent never runs.
        return true;
    }

    /**
     * 在宿主给予的坐标处添加上一个label
     *
     * @param x          位于图片中的位置 百分比
     * @param y          位于图片中的位置 百分比
     * @param labeIndex  标签数组中的索引
     * @param createTime 标签的同步id
     */
    public void addLabel(float x, float y, int labeIndex, long createTime) {
        String[] labels = getResources().getStringArray(R.array.staff_label);
        // Indices at or past the end of the label string array are ignored.
        if (labeIndex >= labels.length) return;
        LabelLayout labelLayout = new LabelLayout(getContext());
        labelLayout.setText(labels[labeIndex]);
        labelLayout.setLabelIndex(labeIndex);
        Log.e("StaffFragment", "addLabel before: x X y=" + x + " X " + y);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Label sizes come from preferences keyed by index and default to 0, in which case the
        // label is placed by its top-left corner instead of its centre. With width 800, x 0.25,
        // label width 60 and offset 10 the left edge is 200 - 30 + 10 = 180.
        int labelWidth = (int) UserDataPrefs.get(getContext(), labeIndex + "label_width", 0);
        int labelHeight = (int) UserDataPrefs.get(getContext(), labeIndex + "label_height", 0);
        labelLayout.setX((staffModel.getWidth() * x) - (labelWidth / 2f) + getXOffset());
        labelLayout.setY((staffModel.getHeight() * y) - (labelHeight / 2f) + getYOffset());

        Log.e("StaffFragment", "addLabel after: x X y=" + labelWidth + " X " + y);
        labelLayout.setSyncId(createTime);
        // Stores the score's pic id on the label so it can be matched to its score.
        labelLayout.setCurrentPicId(Integer.parseInt(tunesModel.getId()));
        zoomLayout.addView(labelLayout, params);
        labelLayouts.add(labelLayout);
        if (labelsVisible) {
            labelLayout.setVisibility(View.VISIBLE);
        } else labelLayout.setVisibility(View.GONE);
        labelLayout.setCloseVisible(labelCloseVisible);
        // Touches on the label go to onTouch, which reports drags.
        labelLayout.setOnTouchListener(this);
    }

    /**
     * 移动标签
     */
    public void moveLabel(float x, float y, int labeIndex, long createTime) {
        // A sync id with no matching label is ignored; labeIndex only selects the stored size used
        // for centring.
        LabelLayout labelLayout = findLabelBySyncId(createTime);
        if (labelLayout != null) {
            int labelWidth = (int) UserDataPrefs.get(getContext(), labeIndex + "label_width", 0);
            int labelHeight = (int) UserDataPrefs.get(getContext(), labeIndex + "label_height", 0);
            labelLayout.setX((staffModel.getWidth() * x) - (labelWidth / 2f) + getXOffset());
            labelLayout.setY((staffModel.getHeight() * y) - (labelHeight / 2f) + getYOffset());
        }
    }

    /**
     * 查找标签
     */
    private LabelLayout findLabelBySyncId(long labelId) {
        if (labelLayouts != null) {
            for (LabelLayout labelLayout : labelLayouts) {
                if (labelLayout.getSyncId() == labelId) {
                    return labelLayout;
                }
            }
        }
        return null;
    }

    /**
     * 作用：控制label的显示与隐藏
     */
    public void setLabelLayoutVisible(boolean visible) {
        this.labelsVisible = visible;
        for (LabelLayout labelLayout : labelLayouts) {
            if (labelsVisible) {
                labelLayout.setVisibility(View.VISIBLE);
            } else labelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取标签layout所属乐谱的pic id
     */
    public int getPicId() {
        return Integer.parseInt(tunesModel.getId());
    }

    /**
     * 获取标签layout所属的uid
     */
    public String getUid() {
        return userName;
    }

    /**
     * 控制是否展示Label的关闭图标
     */
    public void setLabelCloseVisible(boolean visible) {
        this.labelCloseVisible = visible;
        for (LabelLayout labelLayout : labelLayouts) {
            labelLayout.setCloseVisible(visible);
        }
    }

    /**
     * 移除标签
     */
    public void delLabel(int pciId, long labelId) {
        // Deletion events for another score are ignored. Every label with a matching sync id is
        // removed from zoomLayout, but its entry stays in labelLayouts until the next
        // resetLabelView clears the list.
        if (pciId != Integer.parseInt(tunesModel.getId()))
            return;
        for (LabelLayout labelLayout : labelLayouts) {
            if (labelId == labelLayout.getSyncId()) {
                zoomLayout.removeView(labelLayout);
            }
        }
    }

    /**
     * reset view label
     */
    public void resetLabelView() {

        // Removes all current labels, then replays the doodle history in order: 3010 adds, 3015
        // moves and 3011 deletes by sync id, so each label ends at its last event. Needs
        // staffModel's recorded size and a non-null doodle list.
        for (LabelLayout labelLayout : labelLayouts) {
            zoomLayout.removeView(labelLayout);
        }
        labelLayouts.clear();
        List<DoodleModel> doodleModels = staffModel.getDoodleModels();
        for (DoodleModel doodleModel : doodleModels) {
            // 3010: 添加标签
            if (doodleModel.getStep() == 3010) {
                addLabel(doodleModel.getX(), doodleModel.getY(), doodleModel.getLabelIndex(), doodleModel.getLabelId());
            }
            // 3015: 移动标签；3011: 删除标签
            if (doodleModel.getStep() == 3015) {
                moveLabel(doodleModel.getX(), doodleModel.getY(), doodleModel.getLabelIndex(), doodleModel.getLabelId());
            } else if (doodleModel.getStep() == 3011) {
                delLabel(doodleModel.getImageId(), doodleModel.getLabelId());
            }
        }
    }

    /**
     * Pixel width of the score image recorded when the bitmap loaded; 0 or unset until then.
     */
    public float getDoodleWidth() {
        return staffModel.getWidth();

    }

    public float getDoodleHeight() {
        return staffModel.getHeight();
    }
}
