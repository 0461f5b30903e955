/*
 * Lists the earlier sheet-music pages of one piece in a four-column grid, with search, full-screen
 * preview, rename, and a select mode that uploads the chosen pages to a schedule. initData reads
 * music_id and schedule_id from the intent and asks the presenter for the list. The presenter
 * answers through onMusicListLoaded, which builds a new adapter each time. The navigation label
 * doubles as the select-mode flag, and the adapter's selected-id set drives both the select-all
 * box and the upload body. Rename and upload go out as JSON bodies, and their results come back
 * through onRenameSuccess, onUploadSuccess, onError and onComplete.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.app.AlertDialog;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchView;
import com.logging.core.Logger;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.classroom.bean.MusicListBean;
import com.pelnonor.pandalibrary.common.utils.StringUtils;
import com.pelnonor.pandalibrary.common.widget.ImagePreviewDialog;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.index.presenter.CoverUrlUtils;
import com.pelnonor.pandastudent.timetable.adapter.HistoryMusicAdapter;
import com.pelnonor.pandastudent.timetable.contract.HistoryMusicContract;
import com.pelnonor.pandastudent.timetable.presenter.HistoryMusicPresenter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryMusicActivity extends BaseActivity implements HistoryMusicContract.HistoryMusicView {
    private static final String TAG = HistoryMusicActivity.class.getSimpleName();
    @BindView(R.id.tv_navigation)
    TextView tvNavigation;
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    @BindView(R.id.checkbox_select_all)
    CheckBox checkboxSelectAll;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.rl_funtion)
    RelativeLayout rlFuntion;
    @BindView(R.id.rl_music_list)
    RecyclerView rlMusicList;
    private HistoryMusicAdapter historyAdapter;
    /**
     * The list from the most recent load. Every reload, including a search, replaces it.
     */
    private List<MusicListBean.TunesBean> tunes;
    /**
     * Kept as the raw string extra. The first load converts it with StringUtils.toInt, but later
     * reloads use Integer.parseInt, which throws NumberFormatException when the value is missing
     * or not numeric.
     */
    private String musicId;
    private int scheduleId;

    /**
     * The ids of selected tunes, taken from the adapter and read again whenever a new adapter is
     * built.
     */
    private Set<String> selectedIds;
    @BindView(R.id.searchView)
    SearchView mSearchView;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onMusicListLoaded(List<MusicListBean.TunesBean> data) {
        tunes = new ArrayList<>();
        if (tunes.size() != 0) {
            tunes.clear();
        }
        // The incoming list replaces the old one, and initRecyclerView builds a fresh adapter
        // around it.
        tunes = data;
        initRecyclerView();
    }

    protected HistoryMusicPresenter createPresenter() {
        return new HistoryMusicPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_music;
    }

    @Override
    public void initData() {
        musicId = getIntent().getStringExtra("music_id");
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        initScreenSize();
        // toggleSelectMode compares the label against this same literal to tell that select mode
        // is off.
        tvNavigation.setText("\u9009\u62e9");
        tvNavigation.setVisibility(View.VISIBLE);
        tvNavigationText.setText("\u5386\u53f2\u66f2\u8c31");
        // Hidden again in onComplete once the presenter finishes the request.
        showLoading();
        int musicId = StringUtils.toInt(this.musicId);
        ((HistoryMusicPresenter) presenter).getHistoryMusicList(musicId, "", 0, 30);
        checkboxSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click arrives, isChecked already holds the new state. Checking
                // adds every tune id to the adapter's selection and unchecking clears it. Because
                // the selection is a Set, ids that were already chosen are not added twice.
                boolean isCheckAll = checkboxSelectAll.isChecked();
                selectedIds = historyAdapter.getSelectedIds();
                if (isCheckAll) {
                    historyAdapter.setAllChecked(true);
                    for (int i = 0; i < tunes.size(); i++) {
                        selectedIds.add(tunes.get(i).getId());
                    }
                } else {
                    historyAdapter.setAllChecked(false);
                    selectedIds.clear();
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
        initSearchView();
    }

    protected void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size goes into static fields on ImagePreviewDialog before any preview opens,
        // so every preview dialog reads the same values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //获取屏幕的高度
        ImagePreviewDialog.screenHeight = metrics.heightPixels;
        //获取屏幕宽度
        ImagePreviewDialog.screenWidth = metrics.widthPixels;
    }

    private void initSearchView() {
        if (mSearchView != null) {
            mSearchView.setVoice(false);
            mSearchView.setNavigationIcon(getResources().getDrawable(R.drawable.search));
            mSearchView.setVersionMargins(2000);
            mSearchView.setHint(R.string.upload_search_text);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // On submit, the presenter is asked for the list filtered by the query, and the
                // search view then closes without clearing the results.
                @Override
                public boolean onQueryTextSubmit(String query) {
                    ((HistoryMusicPresenter) presenter).getHistoryMusicList(Integer.parseInt(musicId), query, 0, 30);
                    mSearchView.hideSuggestions();
                    mSearchView.close(false);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the text reloads the unfiltered list. Any other change waits for
                    // submit, and returning false leaves default handling to the search view.
                    if (newText.equals("")) {
                        ((HistoryMusicPresenter) presenter).getHistoryMusicList(Integer.parseInt(musicId), "", 0, 30);
                    }
                    return false;
                }
            });
            SearchAdapter adapter = new SearchAdapter(this);
            // Tapping a suggestion only closes the search view and does not start a search.
            adapter.setOnSearchItemClickListener((view, position, title) -> mSearchView.close(false));
            mSearchView.setAdapter(adapter);
        }
    }

    private void initRecyclerView() {
        // Each load builds a new adapter, and selectedIds is read from it again on the next line.
        historyAdapter = new HistoryMusicAdapter(this, R.layout.item_upload_music_view, tunes);
        selectedIds = historyAdapter.getSelectedIds();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rlMusicList.setLayoutManager(manager);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<String> picList = new ArrayList<>();
            // Preview URLs are built for the whole list, and the dialog opens at the tapped index.
            for (int i = 0; i < tunes.size(); i++) {
                picList.add(i, CoverUrlUtils.getImageUrl(this, tunes.get(i).getPicUrl()));
            }
            ImagePreviewDialog previewDialog = new ImagePreviewDialog(this, picList, position);
            previewDialog.show();
        });
        rlMusicList.setAdapter(historyAdapter);
        // A tap on an item's child view opens the rename dialog for that position.
        historyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            showRenameDialog(position);
        });
        historyAdapter.setCheckListener(new HistoryMusicAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(String id, boolean isChecked) {
                Logger.tag(TAG).log("HistoryMusic", "" + id + " checked" + isChecked);
                if (selectedIds == null) {
                    selectedIds = historyAdapter.getSelectedIds();
                }
                if (tunes == null) {
                    Logger.tag(TAG).logObject("onCheckboxClick->onError:dataList is null");
                } else if (selectedIds == null) {
                    Logger.tag(TAG).logObject("onCheckboxClick->onError:imageList is null");
                } else if (selectedIds.size() >= tunes.size()) {
                    checkboxSelectAll.setChecked(true);
                } else {
                    checkboxSelectAll.setChecked(false);
                }
            }
        });
        showEmptyView(historyAdapter);
    }

    private void showEmptyView(HistoryMusicAdapter adapter) {
        // The empty view is attached only when the list is empty, for example after a search that
        // finds nothing.
        if (tunes.size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_practice_record_empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(com.wakehao.bar.R.id.text);
            textView.setText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u5185\u5bb9");
            adapter.setEmptyView(emptyView);
        }
    }

    private void showRenameDialog(int position) {
        EditText editText = new EditText(this);
        showRenameInput(editText, position);
        // The dialog cannot be cancelled, so only its two buttons close it.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.upload_music_rename_text)
                .setView(editText)
                .setNegativeButton(R.string.cancel_text, (dialog, which) -> {
                    alertDialog.dismiss();
                })
                .setPositiveButton(R.string.comment_commit, (dialog, which) -> {
                    // The body is a JSON object with tune_id and tip. The id comes from the tune
                    // at the position captured when the dialog opened, and the tip is the typed
                    // text.
                    Map<String, Object> tune = new HashMap<>();
                    tune.put("tune_id", tunes.get(position).getId());
                    tune.put("tip", editText.getText().toString());
                    String gson = new Gson().toJson(tune);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson);
                    ((HistoryMusicPresenter) presenter).renameMusic(body);
                    showLoading();
                    alertDialog.dismiss();
                })
                .setCancelable(false)
                .create();
        setDialogButtonColor(R.color.colorText);
        alertDialog.show();
    }

    /**
     * 弹出键盘
     */
    private void showRenameInput(final EditText editText, int position) {
        // The field starts with the current tip, fully selected, so typing replaces it.
        editText.setText(tunes.get(position).getTip());
        editText.selectAll();
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // This runs before the dialog is shown, so the keyboard is requested 400 ms later on the
        // timer's thread. The timer cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 400);
    }

    @Override
    public void onError(String desc) {
        ToastUtils.show(desc);
    }

    @Override
    public void onRenameSuccess() {
        // After a rename the list reloads unfiltered, which drops any search that was in effect.
        ToastUtils.show("\u91cd\u547d\u540d\u6210\u529f");
        ((HistoryMusicPresenter) presenter).getHistoryMusicList(Integer.parseInt(musicId), "", 0, 30);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onUploadSuccess() {
        // A successful upload leaves select mode, unchecks select-all, clears the selection and
        // tracks the event. It then sets result code 14 but does not close the screen.
        tvNavigation.setText("\u9009\u62e9");
        rlFuntion.setVisibility(View.GONE);
        historyAdapter.setEditMode(false);
        historyAdapter.notifyDataSetChanged();
        checkboxSelectAll.setChecked(false);
        selectedIds.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getString(R.string.data_analysis_timetable_upload_history_music), "");
            ((HistoryMusicPresenter) presenter).trackUploadEvent(this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showWithGravity("\u4e0a\u4f20\u6210\u529f", Gravity.CENTER);
        setResult(14);
    }

    @OnClick({R.id.tv_navigation, R.id.btn_upload})
    public void onViewClicked(View view) {
        // Both views are bound through ButterKnife's @OnClick. Any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_navigation:
                toggleSelectMode();
                break;
            case R.id.btn_upload:
                uploadSelected();
                break;
        }
    }

    private void toggleSelectMode() {
        // Does nothing until the first list has loaded and an adapter exists.
        if (historyAdapter != null) {
            // The navigation label serves as the mode flag. The label set in initData means select
            // mode is off, so this branch turns it on and shows the function bar.
            if (TextUtils.equals(tvNavigation.getText().toString(), "\u9009\u62e9")) {
                tvNavigation.setText("\u5b8c\u6210");
                rlFuntion.setVisibility(View.VISIBLE);
                historyAdapter.setEditMode(true);
                historyAdapter.notifyDataSetChanged();
            } else {
                // Leaving select mode hides the function bar and unchecks select-all.
                tvNavigation.setText("\u9009\u62e9");
                rlFuntion.setVisibility(View.GONE);
                historyAdapter.setEditMode(false);
                checkboxSelectAll.setChecked(false);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void uploadSelected() {
        if (historyAdapter != null) {
            if (selectedIds == null) {
                selectedIds = historyAdapter.getSelectedIds();
            }
            // With nothing selected, a toast is shown and no request is sent.
            if (selectedIds.size() == 0) {
                ToastUtils.show("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u66f2\u8c31");
            } else {
                // Gson writes the id set as a JSON array next to schedule_id, and the schedule id
                // is sent as a string.
                Map<String, Object> tune = new HashMap<>();
                tune.put("ids", selectedIds);
                tune.put("schedule_id", String.valueOf(scheduleId));
                String gson = new Gson().toJson(tune);
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson);
                ((HistoryMusicPresenter) presenter).uploadMusic(body);
                showLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() runs before the presenter's page-end call.
        super.onDestroy();
        ((HistoryMusicPresenter) presenter).onPageEnd(this);
    }
}
