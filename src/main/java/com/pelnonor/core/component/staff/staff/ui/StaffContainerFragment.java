/*
 * Shows a swipeable pager with one staff page per tune. It keeps each page's doodle state in a
 * StaffModel that holds its DoodleModel transactions and a DoodleChannel keyed by the tune id.
 * Local tool actions (pen, eraser, labels, revoke, clear) and remote batches passed to
 * syncDoodleData both change the matching StaffModel and then redraw the StaffFragment at the
 * current pager index. Methods that touch viewPager or pagerAdapter need initView and
 * onViewCreated to have run first. Most view work is posted with runOnUiThread, so an attached
 * activity is required. Pages are matched to models by parsing the tune id as an integer and
 * comparing it with a picture id.
 */
package com.pelnonor.core.component.staff.staff.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.R;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.component.core.UiEventSender;
import com.pelnonor.core.component.staff.StaffComponent;
import com.pelnonor.core.component.staff.contract.StaffView;
import com.pelnonor.core.component.staff.contract.StaffPresenter;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleChannel;
import com.pelnonor.core.component.staff.doodle.doodleview.DoodleSendManager;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.util.BitmapCacheUtil;
import com.pelnonor.core.component.staff.util.ViewBitmapUtil;
import com.pelnonor.core.component.staff.staff.pager.StaffPagerAdapter;
import com.pelnonor.core.component.staff.staff.widget.LabelLayout;
import com.pelnonor.core.component.staff.staff.widget.ScrollableViewPager;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes itself to StaffPagerAdapter as the StaffPagerHost, and returns its own presenter as the
 * StaffView. Every page the adapter returns is cast to StaffFragment, so the adapter must only
 * produce that type.
 */
public class StaffContainerFragment extends BaseFragment implements StaffView, StaffPagerHost {

    private ScrollableViewPager viewPager;
    private StaffPagerAdapter pagerAdapter;
    /**
     * Holds one model per tune, in pager order. setAdapterData replaces the whole list, so a
     * reference taken earlier from getStaffModels keeps the old list. The copy-on-write list lets
     * iteration run on a snapshot while another thread changes it.
     */
    private CopyOnWriteArrayList<StaffModel> staffModels = new CopyOnWriteArrayList<>();
    /**
     * Read from the arguments in onViewCreated and passed to the adapter whenever its fragments
     * are rebuilt.
     */
    private String userName;
    private LinearLayout indicatorLayout;
    private TextView currentIndexText, totalText;
    private StaffPresenter presenter = new StaffPresenter();
    private FrameLayout labelContainer;
    /**
     * Last requested pen and eraser states. Each setter also reads the other flag, so the drawing
     * layer stays open while either tool is on.
     */
    private boolean penOpen = false;
    private boolean eraserOpen = false;
    /**
     * Taken from the "scrollable" argument. Swiping is enabled only when this is true and the tool
     * being set is off.
     */
    private boolean canScroll;

    /**
     * Stores the arguments under the keys that onViewCreated reads back. The list must be an
     * ArrayList so it can go into the Bundle as a Serializable.
     */
    public static StaffContainerFragment newInstance(ArrayList<MusicListModel.TunesModel> staff, String userName, boolean scrollable) {
        Logger.t("StaffContainerFragment").d("newInstance");
        //创建fragment
        StaffContainerFragment fragment = new StaffContainerFragment();
        //设置参数
        Bundle args = new Bundle();
        args.putSerializable("staff", staff);
        args.putString("user_name", userName);
        args.putBoolean("scrollable", scrollable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This getter and the three after it read the doodle area's size and offset from the
     * StaffFragment at the current pager index. They fail if the adapter has no pages yet.
     */
    public float getCurrentDoodleWidth() {
        final StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getDoodleWidth();
    }

    public float getCurrentDoodleHeight() {
        final StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getDoodleHeight();
    }

    public float getCurrentDoodleXOffset() {
        final StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getXOffset();
    }

    public float getCurrentDoodleYOffset() {
        final StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getYOffset();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_staff_container;
    }

    @Override
    protected void initView(View view) {
        Logger.t("StaffContainerFragment").d("initViews");
        // Views are looked up first because saveLabelBitmaps adds views to labelContainer, so it
        // must run last.
        viewPager = view.findViewById(R.id.staff_vp);
        indicatorLayout = view.findViewById(R.id.ll_indicator);
        currentIndexText = view.findViewById(R.id.textView_indicator_current);
        totalText = view.findViewById(R.id.textView_indicator_total);
        labelContainer = view.findViewById(R.id.class_content);
        saveLabelBitmaps();
    }

    @Override
    public StaffPresenter getPresenter() {
        return presenter;
    }

    public int getCurrentItemIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Example: with the eraser on, setPen(false) calls openPen(false || true), which is true, and
     * setEraserMode(true), so erasing continues. setPen(true) turns eraser mode off and blocks
     * swiping. The flag is updated only when pages exist.
     */
    public void setPen(final boolean isOpenPen) {
        getActivity().runOnUiThread(() -> {
            Logger.t("StaffContainerFragment").d("setPen->%s", isOpenPen);
            if (hasStaffPages()) {
                StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.openPen(isOpenPen || eraserOpen);
                fragment.setEraserMode(!isOpenPen);
                viewPager.setScrollable(canScroll && !isOpenPen);
                penOpen = isOpenPen;
            }
        });

    }


    /**
     * Mirrors setPen. It keeps the drawing layer open if the pen is still on, and uses the eraser
     * flag to choose eraser mode and to block swiping.
     */
    public void setEraser(final boolean isOpenEraser) {
        getActivity().runOnUiThread(() -> {
            Logger.t("StaffContainerFragment").d("setEraser->%s", isOpenEraser);
            if (hasStaffPages()) {
                StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.openPen(isOpenEraser || penOpen);
                fragment.setEraserMode(isOpenEraser);
                viewPager.setScrollable(canScroll && !isOpenEraser);
                eraserOpen = isOpenEraser;
            }
        });
    }

    /**
     * Works in two phases. On the caller's thread it checks whether any model whose id equals
     * picId holds a step 3000, 3001 or 3002 transaction. Only then does it post paintBack to the
     * UI thread. The return value reports that check, and the undo itself happens later.
     */
    public boolean revoke(final int picId) {
        if (hasStaffPages()) {
            boolean redoStatus = false;
            List<DoodleModel> doodleModels;
            // The outer loop does not stop at the first match, so every model with that id is
            // scanned. The inner break only ends the scan of one model's transactions.
            for (StaffModel model : staffModels) {
                if (Integer.parseInt(model.getTunesModel().getId()) == picId) {
                    doodleModels = model.getDoodleModels();
                    for (DoodleModel doodleModel : doodleModels) {
                        if (doodleModel.getStep() == 3001
                                || doodleModel.getStep() == 3000
                                || doodleModel.getStep() == 3002) {
                            redoStatus = true;
                            break;
                        }
                    }
                }
            }
            if (redoStatus) {
                getActivity().runOnUiThread(() -> {
                    Logger.t("StaffContainerFragment").d("revoke");
                    for (StaffModel model : staffModels) {
                        if (Integer.parseInt(model.getTunesModel().getId()) == picId) {
                            model.paintBack();
                            break;
                        }
                    }
                    // Only the current page is redrawn. If picId belongs to another page, its
                    // model is still changed, and the change appears once that page is redrawn,
                    // for example by changePage.
                    StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.refreshDoodleView();
                });
            }
            return redoStatus;
        }
        return false;
    }

    /**
     * Clears the model whose id equals picId, passing it the pager's current pixel size. Only the
     * page at the current index is redrawn, whichever picture it shows.
     */
    public void clearCurrentDoodle(final int picId) {
        getActivity().runOnUiThread(() -> {
            Logger.t("StaffContainerFragment").d("clearCurrentDoodle");
            if (hasStaffPages()) {
                StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                for (StaffModel model : staffModels) {
                    if (Integer.parseInt(model.getTunesModel().getId()) == picId) {
                        model.clearDoodle(viewPager.getWidth(), viewPager.getHeight());
                        break;
                    }
                }
                fragment.refreshDoodleView();
            }
        });
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the pager.
     */
    public CopyOnWriteArrayList<StaffModel> getStaffModels() {
        return staffModels;
    }

    /**
     * Applies a batch of transactions on the UI thread, in order. Each one is routed by its step
     * value to the model whose tune id equals its image id. Steps without a case are ignored.
     */
    public void syncDoodleData(final List<DoodleModel> doodleModels) {
        getActivity().runOnUiThread(() -> {
            // Drops the whole batch if the current index has no model, for example right after the
            // list shrank.
            if (viewPager.getCurrentItem() >= staffModels.size()) {
                return;
            }
            Logger.t("StaffContainerFragment").d("syncDoodleData, doodle size->%d", doodleModels.size());
            // The fragment is fetched once, so the whole batch is drawn against the page that was
            // current when the batch started.
            StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            for (DoodleModel doodleModel : doodleModels) {
                switch (doodleModel.getStep()) {
                    // For these steps the transaction is appended to its model. The visible page
                    // is redrawn incrementally with refreshDoodle(model, false), but only if it
                    // shows the same picture.
                    case 3000:
                    case 3001:
                    case 3002:
                    case 3012:
                    case 3013:
                    case 3014:
                        for (StaffModel staffModel : staffModels) {
                            if (Integer.parseInt(staffModel.getTunesModel().getId()) == doodleModel.getImageId()) {
                                staffModel.addTransaction(doodleModel);
                                if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0 && fragment.getPicId() == doodleModel.getImageId()) {
                                    Logger.t("StaffContainerFragment").d("refreshDoodle->%s", "refresh doodle view");
                                    fragment.refreshDoodle(staffModel, false);
                                }
                                break;
                            }
                        }
                        break;
                    // Undoes the last transaction on the matching model through paintBack, then
                    // fully redraws the current page even if it shows another picture.
                    case 3003:
                        Logger.t("StaffContainerFragment").d("syncDoodleData->%s", "revoke");
                        for (StaffModel staffModel : staffModels) {
                            if (Integer.parseInt(staffModel.getTunesModel().getId()) == doodleModel.getImageId()) {
                                staffModel.paintBack();
                                break;
                            }
                        }
                        refreshDoodleViewIfReady(fragment);
                        break;
                    // Clears the matching model at the pager's pixel size, as clearCurrentDoodle
                    // does locally.
                    case 3004:
                        Logger.t("StaffContainerFragment").d("syncDoodleData->%s", "clear_all");
                        for (StaffModel staffModel : staffModels) {
                            if (Integer.parseInt(staffModel.getTunesModel().getId()) == doodleModel.getImageId()) {
                                staffModel.clearDoodle(viewPager.getWidth(), viewPager.getHeight());
                                break;
                            }
                        }
                        refreshDoodleViewIfReady(fragment);
                        break;
                    // Step 3010 is the same step addLabel records locally. It is always stored in
                    // the model, but a label view is added only when the current page shows that
                    // picture.
                    case 3010:
                        for (StaffModel staffModel : staffModels) {
                            if (Integer.parseInt(staffModel.getTunesModel().getId()) == doodleModel.getImageId()) {
                                staffModel.addTransaction(doodleModel);
                                break;
                            }
                        }
                        if (doodleModel.getImageId() == fragment.getPicId()) {
                            resetLabelView(fragment, doodleModel);
                        }
                        break;
                    // Step 3011 is the step delLabel builds. The label is removed from the model,
                    // and the page is then redrawn from the model.
                    case 3011:
                        for (StaffModel staffModel : staffModels) {
                            if (Integer.parseInt(staffModel.getTunesModel().getId()) == doodleModel.getImageId()) {
                                staffModel.removeLabel(doodleModel);
                                break;
                            }
                        }
                        refreshDoodleViewIfReady(fragment);
                        break;
                    // Moves an existing label view on the current page only. No model is changed.
                    case 3015:
                        if (doodleModel.getImageId() == fragment.getPicId()) {
                            fragment.moveLabel(doodleModel.getX(), doodleModel.getY(), doodleModel.getLabelIndex(), doodleModel.getLabelId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Adds the label view only when the adapter has pages, since the fragment comes from the
     * adapter.
     */
    private void resetLabelView(StaffFragment fragment, DoodleModel doodleModel) {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Logger.t("StaffContainerFragment").d("resetLabelView");
            fragment.addLabel(doodleModel.getX(), doodleModel.getY(), doodleModel.getLabelIndex(), doodleModel.getLabelId());
        }
    }

    /**
     * Shared by the revoke, clear and label-removal branches. It skips the redraw when the adapter
     * is empty.
     */
    private void refreshDoodleViewIfReady(StaffFragment fragment) {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Logger.t("StaffContainerFragment").d("refreshDoodleView");
            fragment.refreshDoodleView();
        }
    }

    /**
     * Clears every model with a zero size, on the caller's thread. No page is redrawn here.
     */
    public void clearAllDoodle() {
        for (StaffModel model : staffModels) {
            model.clearDoodle(0, 0);
        }
    }

    /**
     * Ignores indexes at or past the page count. Otherwise it smooth-scrolls, then redraws the
     * page now at the current index. The page-number text is updated by the scroll listener once
     * scrolling settles.
     */
    public void changePage(final int item) {
        getActivity().runOnUiThread(() -> {
            Logger.t("StaffContainerFragment").d("changePage->%d", item);
            if (item < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(item, true);
                ((StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshDoodleView();
            }
        });
    }

    /**
     * Replaces the tune list while keeping doodles for tunes that stay. The order of steps
     * matters: the index is reset before the models are rebuilt, and the image id and indicator
     * are read after the adapter has the new list.
     */
    public void setAdapterData(final List<MusicListModel.TunesModel> staff) {
        getActivity().runOnUiThread(() -> {
            Logger.t("StaffContainerFragment").d("setAdapterData->staff size%s", staff.size());
            // Example: current index 4 and a new size of 3 moves the pager to page 0. An empty
            // list leaves the index unchanged.
            if (staff.size() <= viewPager.getCurrentItem() && staff.size() > 0) {
                viewPager.setCurrentItem(0, true);
            }
            // rebuildStaffModels still reads the old list, so the field is assigned only after it
            // returns.
            staffModels = rebuildStaffModels(staff);
            pagerAdapter.setDoodleFragments(staffModels, true, userName);
            updateCurrentImageId(viewPager.getCurrentItem());
            updateTotalIndicator(staff.size());
            // With no tunes, the adapter is set again and the current number is reset to 1. The
            // total indicator is already hidden at this point.
            if (staff.size() == 0) {
                viewPager.setAdapter(pagerAdapter);
                updateCurrentIndicator(1);
            } else {
                ((StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshDoodleView();
                StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.openPen(penOpen);
                if (canScroll) {
                    viewPager.setScrollable(!penOpen);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and passes every model, the pager's pixel size and the per-label
     * counts to the presenter. getLabelTypeCount reads resources, so the fragment must be
     * attached.
     */
    public void uploadStaff(int classId) {
        Logger.t("StaffContainerFragment").d("uploadStaff->%d", classId);
        presenter.uploadStaff(getContext(), classId, staffModels, viewPager.getWidth(), viewPager.getHeight(), getLabelTypeCount());
    }

    /**
     * Records a step 3010 transaction in red, with the page's uid, on the model of the current
     * page's picture. It then draws the label, so later redraws from the model include it.
     */
    public void addLabel(float x, float y, int labelIndex, long labelId) {
        getActivity().runOnUiThread(() -> {
            StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            for (StaffModel staffModel : staffModels) {
                if (Integer.parseInt(staffModel.getTunesModel().getId()) == fragment.getPicId()) {
                    staffModel.addTransaction(new DoodleModel(3010, x, y, fragment.getPicId(), Color.RED, fragment.getUid(), labelIndex, labelId));
                    break;
                }
            }
            fragment.addLabel(x, y, labelIndex, labelId);
        });
    }

    /**
     * Scans every model for any step 3010 transaction and sends UI event 237 with the result from
     * the caller's thread. Only when a label exists is each page's label layout set, to the
     * negation of canShow.
     */
    public void setLabelLayoutVisible(boolean canShow) {
        Logger.t("StaffContainerFragment").d("setLabelLayoutVisible->%s", canShow);
        boolean hasLabel = false;
        for (StaffModel staffModel : staffModels) {
            for (DoodleModel doodleModel : staffModel.getDoodleModels()) {
                if (doodleModel.getStep() == 3010) {
                    hasLabel = true;
                }
            }
        }
        Logger.t("StaffContainerFragment").d("setLabelLayoutVisible->hasLabel:%b", hasLabel);
        UiEventSender.sendUiEvent(237, hasLabel);

        if (hasLabel) {
            getActivity().runOnUiThread(() -> {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(i);
                    fragment.setLabelLayoutVisible(!canShow);
                }
            });
        }
    }

    /**
     * The current picture and uid come from the page fragment, not from staffModels.
     */
    public int getCurrentPicId() {
        StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getPicId();
    }

    public String getCurrentUid() {
        StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment.getUid();
    }

    /**
     * Affects the current page only.
     */
    public void setLabelCloseVisible(boolean show) {
        getActivity().runOnUiThread(() -> {
            StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.setLabelCloseVisible(show);
        });
    }

    /**
     * Builds a step 3011 model, the same step syncDoodleData handles for remote removals, to
     * remove the label from the matching model. It then redraws the current page.
     */
    public void delLabel(int picId, long labelId) {
        getActivity().runOnUiThread(() -> {
            for (StaffModel staffModel : staffModels) {
                if (Integer.parseInt(staffModel.getTunesModel().getId()) == picId) {
                    staffModel.removeLabel(new DoodleModel(3011, picId, labelId));
                    break;
                }
            }
            StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            fragment.refreshDoodleView();
        });
    }

    /**
     * 获取label类型以及计数
     *
     * @return 获取label类型以及计数
     */
    public int[] getLabelTypeCount() {
        // Keeps one counter per entry of the staff_label array and counts step 3010 transactions
        // by label index across all pages. Example: labels with index 0, 2 and 0 give 2 at slot 0
        // and 1 at slot 2. Every label index must be below the array length.
        String[] labelText = getResources().getStringArray(R.array.staff_label);
        int[] types = new int[labelText.length];
        for (StaffModel staffModel : staffModels) {
            for (DoodleModel doodleModel : staffModel.getDoodleModels()) {
                if (doodleModel.getStep() == 3010) {
                    types[doodleModel.getLabelIndex()]++;
                }
            }
        }
        for (int i = 0; i < labelText.length; i++) {
            Logger.t("StaffContainerFragment").d("getLabelTypeCount->type:%d, count:%d", i, types[i]);
        }
        return types;
    }

    /**
     * 当曲谱的图片有增减的时候重新渲染当前的曲谱模型集合
     *
     * @param staff 修改后的曲谱集合
     * @return 重新渲染后的曲谱模型集合
     */
    private CopyOnWriteArrayList<StaffModel> rebuildStaffModels(List<MusicListModel.TunesModel> staff) {
        // Starts with fresh models and new channels for each tune. Each new tune then takes the
        // transactions and channel of any old model whose channel picId equals its parsed id.
        // Example: old models for ids 5 and 7 and a new list of 7 and 9 give 7 its old doodles and
        // channel, 9 starts empty, and 5 is dropped.
        CopyOnWriteArrayList<StaffModel> tempStaffModels = new CopyOnWriteArrayList<>();
        for (MusicListModel.TunesModel tunesBean : staff) {
            tempStaffModels.add(new StaffModel(tunesBean, new DoodleChannel(Integer.parseInt(tunesBean.getId())), new CopyOnWriteArrayList<>()));
        }
        for (int i = 0; i < staff.size(); i++) {
            for (StaffModel staffModel : staffModels) {
                if (staffModel.getDoodleChannel().getPicId() == Integer.parseInt(staff.get(i).getId())) {
                    //将曲谱原来的事务填充到新图片
                    tempStaffModels.get(i).addTransactions(staffModel.getDoodleModels());
                    //保存图片对应的唯一的渠道号
                    tempStaffModels.get(i).setDoodleChannel(staffModel.getDoodleChannel());
                }
            }
        }
        return tempStaffModels;
    }

    /**
     * The shown number starts at 1 because the pager opens on page 0.
     */
    private void initIndicator(int totalSize) {
        updateTotalIndicator(totalSize);
        updateCurrentIndicator(1);
    }

    /**
     * A total of zero hides the whole indicator instead of showing "0".
     */
    private void updateTotalIndicator(int totalSize) {
        if (totalSize == 0) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            totalText.setText(String.valueOf(totalSize));
        }
    }

    /**
     * Shows a 1-based number, so callers pass the pager index plus one.
     */
    private void updateCurrentIndicator(int index) {
        currentIndexText.setText(String.valueOf(index));
    }

    /**
     * Needs pagerAdapter, which exists only after onViewCreated.
     */
    private boolean hasStaffPages() {
        return pagerAdapter.getCount() > 0;
    }

    /**
     * Publishes the tune's getPicId value, not the getId used for matching elsewhere. The index
     * must be below the model count, and nothing happens when the list is empty.
     */
    private void updateCurrentImageId(int index) {
        if (!staffModels.isEmpty()) {
            DoodleSendManager.getInstance().setCurrentImageId(staffModels.get(index).getTunesModel().getPicId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.t("StaffContainerFragment").d("onViewCreated");
        // The arguments hold the list set in newInstance. The indicator is set up before the
        // models are built, using the same list size.
        ArrayList<MusicListModel.TunesModel> staff = (ArrayList<MusicListModel.TunesModel>) getArguments().getSerializable("staff");
        initIndicator(staff.size());
        Logger.t("StaffContainerFragment").d("onViewCreated,staff size->%d", staff.size());
        userName = getArguments().getString("user_name");

        // Models are filled before the adapter is created, because the adapter receives this list.
        for (MusicListModel.TunesModel tunesBean : staff) {
            StaffModel doodleBean = new StaffModel(tunesBean, new DoodleChannel(Integer.parseInt(tunesBean.getId())), new CopyOnWriteArrayList<>());
            staffModels.add(doodleBean);
        }
        // Matches the pager's initial page 0.
        updateCurrentImageId(0);
        pagerAdapter = new StaffPagerAdapter(this, staffModels, getChildFragmentManager(), userName);
        viewPager.setAdapter(pagerAdapter);
        canScroll = getArguments().getBoolean("scrollable");
        viewPager.setScrollable(canScroll);
        // Only the settle-to-idle state does any work. Selection and scroll progress are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //  滑动过程中添加切换页码显示
                Logger.t("StaffContainerFragment").d("onPageScrollStateChanged:%d 曲谱翻页", state);
                // Updates the number after swipes and after changePage scrolls. If swiping is
                // allowed, it also sends the new index out, updates the send manager's image id
                // and records an analytics event.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateCurrentIndicator(viewPager.getCurrentItem() + 1);
                    if (canScroll) {
                        //远程翻页
                        Logger.t("StaffContainerFragment").d("onPageScrollStateChanged");

                        StaffComponent.sendPageChangedToRemote(viewPager.getCurrentItem(), false);
                        DoodleSendManager.getInstance().setCurrentImageId(staffModels.get(viewPager.getCurrentItem()).getTunesModel().getPicId());
                        Tracker.track(R.string.data_analysis_classroom_page_changed);

                        Logger.t("StaffContainerFragment").d("onPageScrollStateChanged->doodle size:%d", staffModels.get(viewPager.getCurrentItem()).getDoodleModels().size());
                    }
                    // Tool state is applied per fragment, so the remembered pen state is pushed to
                    // the page now shown.
                    StaffFragment fragment = (StaffFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.openPen(penOpen);
                }
            }
        });
        // Started once the pager is ready, and paired with endSendTask in onDestroyView.
        DoodleSendManager.getInstance().startSendTask(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DoodleSendManager.getInstance().endSendTask();
    }

    /**
     * Renders each staff_label text once into a bitmap cached under "label_<index>", with its size
     * stored in preferences under "<index>label_width" and "<index>label_height". Labels already
     * cached are skipped.
     */
    private void saveLabelBitmaps() {
        Logger.t("StaffContainerFragment").d("saveLabelBitmapToFile");
        final BitmapCacheUtil cacheUtil = BitmapCacheUtil.get(getContext());
        String[] labelText = getResources().getStringArray(R.array.staff_label);
        for (int i = 0; i < labelText.length; i++) {
            // All three values must be present and the sizes nonzero. If any is missing, the
            // bitmap and sizes are generated again.
            if (cacheUtil.getAsBitmap("label_" + i) != null &&
                    (int) UserDataPrefs.get(getContext(), i + "label_width", 0) != 0 &&
                    (int) UserDataPrefs.get(getContext(), i + "label_height", 0) != 0) {
                Logger.t("StaffContainerFragment").d("saveLabelBitmapToFile->labelIndex:[%d] 已有bitmap缓存数据", i);
                continue;
            }
            // The view is added to labelContainer at wrap_content size so it gets measured and
            // laid out before it is drawn to a bitmap.
            final LabelLayout labelLayout = new LabelLayout(getContext());
            labelLayout.setText(labelText[i]);
            // A copy of the index is needed because the anonymous listener captures it.
            final int finalIndex = i;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            labelContainer.addView(labelLayout, lp);
            labelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        final Bitmap bitmap = ViewBitmapUtil.getViewBitmap(labelLayout);
                        if (bitmap != null) {
                            // The listener is removed only after a non-null bitmap, so a failed
                            // snapshot is retried on the next layout pass.
                            labelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            cacheUtil.put("label_" + finalIndex, bitmap);
                            //同步bitmap的宽高
                            UserDataPrefs.put(getContext(), finalIndex + "label_width", bitmap.getWidth());
                            UserDataPrefs.put(getContext(), finalIndex + "label_height", bitmap.getHeight());
                            Logger.t("StaffContainerFragment").d("onGlobalLayout->labelIndex:[%d], labelWidth:[%d], labelHeight:[%d]",
                                    finalIndex, bitmap.getWidth(), bitmap.getHeight());
                            // The view is needed only for the snapshot and is removed once the
                            // bitmap and sizes are stored.
                            labelContainer.removeView(labelLayout);
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                        Logger.t("StaffContainerFragment").d("onGlobalLayout->缓存标签 bitmap 异常：%s, " +
                                "会影响标签拖拽之后显示的位置和结束课程之后曲谱涂鸦标签图片的生成", error.getMessage());
                    }
                }
            });
        }
    }
}
