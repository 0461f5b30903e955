/*
 * Shows a schedule's sheet-music pages in a swipeable pager with a page counter. From an options
 * dialog the user can delete the current page, delete all pages or open the upload screen. The
 * activity is the view side of a presenter contract: initData asks the presenter for data, and the
 * answer comes back through onMusicListLoaded or onMusicByIdsLoaded, which rebuild the adapter and
 * the counter. A delete stores its ids in selectedIds, asks for confirmation, then calls the
 * presenter. onDeleteSuccess then reloads the list, and an empty reload closes the screen with
 * result code 11.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.app.AlertDialog;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.logging.core.Logger;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.classroom.PandaViewPager;
import com.pelnonor.pandalibrary.classroom.bean.MusicListBean;
import com.pelnonor.pandalibrary.common.adapter.MusicPagerAdapter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.timetable.contract.EditMusicContract;
import com.pelnonor.pandastudent.timetable.presenter.EditMusicPresenter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMusicActivity extends BaseActivity implements View.OnClickListener, EditMusicContract.EditMusicView {
    private static final String TAG = EditMusicActivity.class.getSimpleName();
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;
    @BindView(R.id.viewpager_music_picture)
    PandaViewPager viewpagerMusicPicture;
    @BindView(R.id.imageView_navigation)
    ImageView imageViewNavigation;
    @BindView(R.id.textView_indicator_current)
    TextView textViewIndicatorCurrent;
    @BindView(R.id.textView_indicator_total)
    TextView textViewIndicatorTotal;
    private MusicPagerAdapter musicAdapter;
    /**
     * The list the pager currently shows. It is replaced whole on each load and is read by the
     * delete paths and by getCurrentTuneId.
     */
    private List<MusicListBean.TunesBean> tunes;
    /**
     * Holds the zero-based pager position after a swipe, but updateIndicator sets it to 1 on each
     * load.
     */
    private int currentPosition = 0;
    /**
     * Ids picked by a delete action. They are kept in a field because the confirm dialog's
     * positive button reads them later.
     */
    private int[] selectedIds;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected EditMusicPresenter createPresenter() {
        return new EditMusicPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_music;
    }

    @Override
    public void initData() {
        tvNavigText.setText(R.string.music_picture_text);
        tunes = new ArrayList<>();
        // Only a non-zero schedule_id enables the options button and fetches that schedule's list,
        // passing an empty search string, 0 and 30.
        if (getIntent().getIntExtra("schedule_id", 0) != 0) {
            imageViewNavigation.setOnClickListener(this);
            ((EditMusicPresenter) presenter).getMusicList(getIntent().getIntExtra("schedule_id", 0), "", 0, 30);
        }

        // A non-zero ids extra instead shows that single tune and hides the options button. If
        // both extras are set, both requests run.
        if (getIntent().getIntExtra("ids", 0) != 0) {
            ((EditMusicPresenter) presenter).onPageStart(this);
            imageViewNavigation.setVisibility(View.GONE);
            int[] ids = {getIntent().getIntExtra("ids", 0)};
            ((EditMusicPresenter) presenter).getMusicByIds(ids);
        }
    }

    @Override
    public void onMusicListLoaded(List<MusicListBean.TunesBean> data) {
        // An empty result sets result code 11 and closes the screen rather than showing an empty
        // pager. This is also how a reload after deleting the last tune ends the screen.
        if (data.size() != 0) {
            tunes = data;
            musicAdapter = new MusicPagerAdapter(this, tunes);
            addPageListener(viewpagerMusicPicture);
            viewpagerMusicPicture.setAdapter(musicAdapter);
            updateIndicator();
        } else {
            setResult(11);
            finish();
        }
    }

    @Override
    public void onMusicByIdsLoaded(List<MusicListBean.TunesBean> data) {
        // Unlike the list path, an empty result here is shown as it is and does not close the
        // screen.
        tunes = data;
        musicAdapter = new MusicPagerAdapter(this, tunes);
        addPageListener(viewpagerMusicPicture);
        viewpagerMusicPicture.setAdapter(musicAdapter);
        updateIndicator();
    }

    private void updateIndicator() {
        // On every load the counter restarts at page 1 of tunes.size(), matching the first page
        // the new adapter shows.
        currentPosition = 1;
        textViewIndicatorCurrent.setText(String.valueOf(currentPosition));
        textViewIndicatorTotal.setText(String.valueOf(tunes.size()));
    }

    /**
     * 添加页面切换监听
     */
    private void addPageListener(PandaViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int position) {
        currentPosition = position;
        // Pager positions start at zero, so position 2 is shown as 3.
        textViewIndicatorCurrent.setText(String.valueOf(currentPosition + 1));
    }

    @Override
    public void onError(String desc) {
        ToastUtils.show(desc);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onDeleteSuccess() {
        JSONObject jsonObject = new JSONObject();
        // The branch checks the list held before the reload that follows. Both branches send the
        // same one-key payload and differ only in which tracking call they make. Afterwards the
        // list is fetched again through onMusicListLoaded.
        if (tunes.size() != 0) {
            try {
                jsonObject.put(getString(R.string.data_analysis_practice_record_status_success), getString(R.string.data_analysis_practice_record_status_success));
                ((EditMusicPresenter) presenter).trackDeleteEvent(this, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put(getString(R.string.data_analysis_practice_record_status_success), getString(R.string.data_analysis_practice_record_status_success));
                ((EditMusicPresenter) presenter).trackEmptyDeleteEvent(this, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((EditMusicPresenter) presenter).getMusicList(getIntent().getIntExtra("schedule_id", 0), "", 0, 30);
    }

    public int getCurrentTuneId() {
        // Reads the pager's own current item rather than currentPosition. An index outside the
        // list, such as index 0 of an empty list, returns 0 instead of throwing.
        int currentIndex = viewpagerMusicPicture.getCurrentItem();
        if (currentIndex < 0 || currentIndex >= tunes.size()) {
            return 0;
        }
        return tunes.get(currentIndex).getIdAsInt();
    }

    public boolean isListEmpty() {
        // A null list counts as empty, so the delete actions show a toast rather than reading it.
        return tunes == null || tunes.size() <= 0;
    }

    @Override
    public void onClick(View v) {
        // Only the options button is handled here, and its listener is set only when a schedule_id
        // was passed.
        switch (v.getId()) {
            case R.id.imageView_navigation:
                showOptionsDialog();
                break;
            default:
                break;
        }
    }

    private void showOptionsDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"\u5220\u9664\u5f53\u524d\u66f2\u8c31", "\u5220\u9664\u5168\u90e8\u66f2\u8c31", "\u4e0a\u4f20\u66f2\u8c31", "\u53d6\u6d88"}, (dialog, which) -> {
                    // Item indexes 0, 1 and 2 map to delete current, delete all and upload. Index
                    // 3, or any other index, just dismisses the dialog.
                    switch (which) {
                        case 0:
                            deleteCurrentTune();
                            break;
                        case 1:
                            deleteAllTunes();
                            break;
                        case 2:
                            openUploadPage();
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                })
                .create()
                .show();
    }

    private void openUploadPage() {
        Logger.tag("EditMusicActivity").log("uploadNewStaff", "");
        Intent intentUpload = new Intent(this, UploadMusicActivity.class);
        // The same schedule_id is passed on, and this screen finishes, so backing out of the
        // upload screen does not return here.
        intentUpload.putExtra("schedule_id", getIntent().getIntExtra("schedule_id", 0));
        this.startActivity(intentUpload);
        finish();
    }

    private void deleteCurrentTune() {
        Logger.tag("EditMusicActivity").log("deleteCurrentStaff", "");
        if (isListEmpty()) {
            ToastUtils.showWithGravity("\u6ca1\u6709\u53ef\u5220\u9664\u7684\u66f2\u8c31", Gravity.CENTER);
        } else {
            // A one-element array, so both delete paths hand the presenter the same int[] shape.
            selectedIds = new int[1];
            selectedIds[0] = getCurrentTuneId();
            confirmDelete("\u786e\u5b9a\u5220\u9664\u5f53\u524d\u66f2\u8c31\u9875\u5417\uff1f");
        }
    }

    private void deleteAllTunes() {
        Logger.tag("EditMusicActivity").log("deleteAllStaff", "");
        if (isListEmpty()) {
            ToastUtils.showWithGravity("\u6ca1\u6709\u53ef\u5220\u9664\u7684\u66f2\u8c31", Gravity.CENTER);
        } else {
            selectedIds = new int[tunes.size()];
            for (int i = 0; i < tunes.size(); i++) {
                // Integer.parseInt throws NumberFormatException for an id that is not a plain
                // integer. The single-delete path uses getIdAsInt instead.
                selectedIds[i] = Integer.parseInt(tunes.get(i).getId());
            }
            confirmDelete("\u786e\u5b9a\u5220\u9664\u5168\u90e8\u66f2\u8c31\u9875\u5417\uff1f");
        }
    }

    private void confirmDelete(String message) {
        Logger.tag("EditMusicActivity").log("deleteMusic", "");
        // The dialog is stored in the alertDialog field, which this class does not declare, before
        // it is shown.
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("\u53d6\u6d88", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("\u662f\u7684", (dialog, which) -> {
                    ((EditMusicPresenter) presenter).deleteMusic(selectedIds);
                    // The loading indicator started here is hidden again in onComplete.
                    showLoading();
                    dialog.dismiss();
                })
                .create();
        setDialogButtonColor(R.color.colorText);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first. The view-duration event is then tracked with an empty
        // value, and the presenter's page-end call is made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getString(R.string.data_analysis_timetable_music_detail_duration), "");
            ((EditMusicPresenter) presenter).trackDurationEvent(this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((EditMusicPresenter) presenter).onPageEnd(this);
    }
}
