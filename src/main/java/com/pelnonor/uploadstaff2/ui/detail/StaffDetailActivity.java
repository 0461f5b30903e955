/*
 * Opens either for a library opern, whose pictures the presenter fetches by id, or for one picture
 * URL, which is wrapped locally into a one-item list. Both paths end in showTunesDetail, which
 * fills the pager and the "n/total" index. initView reads the extras and then calls loadData;
 * ToolbarActivity calls loadData again when the error overlay is tapped.
 */
package com.pelnonor.uploadstaff2.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;
import com.pelnonor.uploadstaff2.mvp.detail.StaffDetailPresenter;
import com.pelnonor.uploadstaff2.mvp.detail.StaffTunesDetailContract;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.detail.photo.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of one library opern, or shows one picture from the phone. The
 * toolbar's right action picks it: the screen then closes with result 110 and the opern id in
 * "staff_id" (0 for a picture from the phone), which the opern list adds to the upload cart and
 * the history marks as selected.
 */
public class StaffDetailActivity extends ToolbarActivity implements StaffTunesDetailContract.TunesDetailView {

    /**
     * Serves both as the request code when this screen is started and as the result code of a
     * pick; the callers check the result code.
     */
    public static final int RESULT_SELECTED = 110;

    /**
     * Created with the activity and handed to BaseActivity through createPresenter.
     */
    private StaffDetailPresenter<StaffTunesDetailContract.TunesDetailView> presenter = new StaffDetailPresenter<>();

    private ViewPager viewPager;
    private TextView tvIndex;

    private int opernId;
    private String picUrl;
    /**
     * The total shown after the slash by updateIndex. showTunesDetail sets it before its first
     * updateIndex call.
     */
    private int pageCount;

    /**
     * The pictures of a library opern.
     */
    public static void start(Context context, int opernId, String name) {
        Intent intent = new Intent(context, StaffDetailActivity.class);
        intent.putExtra("opern_id", opernId);
        intent.putExtra("name", name);
        launch(context, intent);
    }

    /**
     * One picture by its URL, e.g. a picture the student uploaded from the phone.
     */
    public static void start(Context context, String picUrl, String title) {
        Intent intent = new Intent(context, StaffDetailActivity.class);
        intent.putExtra("pic_url", picUrl);
        intent.putExtra("name", title);
        launch(context, intent);
    }

    /**
     * Always starts for a result, unlike start, which does so only when it is given an Activity.
     */
    public static void startForResult(Activity activity, int opernId, String name) {
        Intent intent = new Intent(activity, StaffDetailActivity.class);
        intent.putExtra("opern_id", opernId);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, RESULT_SELECTED);
    }

    /**
     * Started from a screen, the pick comes back to that screen's onActivityResult.
     */
    private static void launch(Context context, Intent intent) {
        // A non-Activity context cannot receive a result and needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity, so it gets a plain start instead.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, RESULT_SELECTED);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    protected int getTitleRes() {
        // Returns 0 so setContentView leaves the title alone; initView then sets the title from
        // the "name" extra.
        return 0;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which loadData treats as having no opern.
        opernId = getIntent().getIntExtra("opern_id", 0);
        picUrl = getIntent().getStringExtra("pic_url");
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getIntent().getStringExtra("name"));
        TextView tvSelect = findViewById(R.id.tv_toolbar_right);
        tvSelect.setText(R.string.staff_list_add);
        tvSelect.setOnClickListener(v -> onSelectClicked());
        tvIndex = findViewById(R.id.tv_staff_detail_index);
        viewPager = findViewById(R.id.vp_staff_detail);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // pic_url wins over opern_id, so a URL start shows one page without any request. Example:
        // only opern_id 42 leads to a presenter request for [42]; with neither extra, the empty
        // overlay is shown.
        if (picUrl != null) {
            StaffTunesDetailModel.TunesModel picture = new StaffTunesDetailModel.TunesModel();
            picture.setPicUrl(picUrl);
            List<StaffTunesDetailModel.TunesModel> pictures = new ArrayList<>();
            pictures.add(picture);
            showTunesDetail(pictures);
        } else if (opernId > 0) {
            presenter.loadTunesDetail(new int[]{opernId});
        } else {
            showEmpty();
        }
    }

    @Override
    public void showTunesDetail(List<StaffTunesDetailModel.TunesModel> tunes) {
        showContentView();
        pageCount = tunes.size();
        // Each load builds a new adapter, so a reload after an error replaces the old pages.
        viewPager.setAdapter(new PhotoPagerAdapter(this, tunes));
        // The pager starts on page 0, so 3 pictures show "1/3"; the page listener updates the
        // index on each swipe.
        updateIndex(0);
    }

    private void updateIndex(int position) {
        // position counts from 0, so 1 is added for display.
        tvIndex.setText((position + 1) + "/" + pageCount);
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showEmpty() {
        showEmptyView();
    }

    /**
     * The result reaches only a screen that started this one for a result; after a plain start
     * from a non-Activity context, nothing reads it.
     */
    private void onSelectClicked() {
        Intent data = new Intent();
        data.putExtra("staff_id", opernId);
        setResult(RESULT_SELECTED, data);
        finish();
    }
}
