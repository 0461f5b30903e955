/*
 * Shows a four-column grid of tune packages for one schedule, and lets the user open an entry's
 * history, rename an entry, or pick up to nine images to upload. Loaded pages arrive through
 * onMusicPackagesLoaded or onMoreMusicPackagesLoaded. Both the adapter data and tunePackages hold
 * a null placeholder at position 0, and that cell opens the image picker. Picked images are
 * uploaded on a background thread. A one-permit semaphore makes each upload wait until
 * onUploadResult reports the previous one, and that method counts the results and shows one
 * message once every image is accounted for.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.a.a.b;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.lapism.searchview.SearchView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelnonor.pandalibrary.base.BaseMvpFragment;
import com.pelnonor.pandalibrary.common.widget.CustomToast;
import com.pelnonor.pandastudent.timetable.adapter.UploadMusicAdapter;
import com.pelnonor.pandastudent.timetable.bean.MusicPackagesBean;
import com.pelnonor.pandastudent.timetable.contract.UploadMusicContract;
import com.pelnonor.pandastudent.timetable.model.UploadMusicModel;
import com.pelnonor.pandastudent.timetable.presenter.UploadMusicPresenter;
import com.pelnonor.pandastudent.timetable.imageloader.GlideImageLoader;
import com.pelnonor.student.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMusicTabFragment extends BaseMvpFragment<UploadMusicPresenter, UploadMusicModel> implements UploadMusicContract.UploadView {

    /**
     * Number of pages applied so far; each updateList call adds one, and it is sent as the page
     * index to the next load-more request. A search or a cleared query resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Row of the last rename click, read by onRenameSuccess to update that entry.
     */
    private int clickedPosition;
    private int scheduleId;
    private UploadMusicAdapter uploadAdapter;
    private ArrayList<ImageItem> selectedImages;
    /**
     * Kept in parallel with the adapter data, with the same null placeholder at index 0, so click
     * positions index both lists alike.
     */
    private List<MusicPackagesBean.TunePackagesBean> tunePackages;
    private boolean useCamera = true;
    // 用于标记是否上传仍在执行
    private Semaphore syncSemaphore;
    /**
     * One-based image numbers as strings, such as "1" for the first image; they are replaced with
     * fresh synchronized sets at the start of each batch.
     */
    private Set<String> failedIndexes = null;
    private Set<String> successIndexes = null;
    /**
     * @description: 保存上传的乐谱总数
     */
    private int totalCount = 0;
    /**
     * New name typed in the rename dialog, applied locally only after onRenameSuccess.
     */
    private String pendingTip;

    @BindView(R.id.search_view_upload_music)
    SearchView mSearchView;
    @BindView(R.id.recyclerview_upload_music_list)
    RecyclerView recyclerviewUploadMusicList;
    @BindView(R.id.tv_emptyView)
    TextView tvEmptyView;

    @Override
    public void initPresenter() {
        presenter = new UploadMusicPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_music;
    }

    @Override
    protected void initView() {
        // Both arguments are unboxed by cast, so the fragment must be created with "schedule_id"
        // and "use_camera" set.
        scheduleId = (int) getArguments().get("schedule_id");
        useCamera = (boolean) getArguments().get("use_camera");
        selectedImages = new ArrayList<>();
        presenter.loadMusicPackages("", 5, pageIndex);
        tunePackages = new ArrayList<>();
        setupAdapters();
        setupSearchView();
    }

    private void setupSearchView() {
        if (mSearchView != null) {
            // The search view is hidden, but its listeners are still attached below.
            mSearchView.setVisibility(View.GONE);
            mSearchView.setVoice(false);//取消语音图标
            mSearchView.setVersionMargins(2000);
            mSearchView.setHint(R.string.music_upload_search_text);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    showLoading();
                    // A new search starts paging again from the first page.
                    pageIndex = 0;
                    presenter.onSearchSubmitted(getActivity());
                    // 服务器搜索
                    presenter.loadMusicPackages(s, 15, 0);
                    uploadAdapter.notifyDataSetChanged();
                    mSearchView.close(true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Clearing the query reloads the unfiltered first page; returning false leaves
                    // default handling to the view.
                    if (s.equals("")) {
                        showLoading();
                        pageIndex = 0;
                        presenter.loadMusicPackages("", 15, 0);
                        uploadAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onMusicPackagesLoaded(List<MusicPackagesBean.TunePackagesBean> list) {
        hideLoading();
        // The old entries are dropped, so a reload never mixes with earlier pages.
        tunePackages.clear();

        for (int i = 0; i < list.size(); i++) {
            tunePackages.add(i, list.get(i));
        }

        // Placeholder for the add-images cell at position 0, mirrored into the list handed to the
        // adapter.
        tunePackages.add(0, null);

        list.add(0, null);

        updateList(true, list);
    }

    /**
     * @description: adapter 初始化
     */
    private void setupAdapters() {
        uploadAdapter = new UploadMusicAdapter(getActivity(), R.layout.item_upload_music_view, tunePackages);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerviewUploadMusicList.setLayoutManager(manager);
        recyclerviewUploadMusicList.setAdapter(uploadAdapter);

        uploadAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Position 0 is always the placeholder cell, so it opens the picker instead of an
            // entry.
            if (position == 0) {
                //如果是选择更多图
                openImagePicker();
            } else {
                if (tunePackages.get(position) != null) {
                    Intent intent = new Intent(getActivity(), HistoryMusicActivity.class);
                    // Passes the entry's schedule_id as "music_id" and this fragment's scheduleId;
                    // the result comes back under request code 101.
                    intent.putExtra("music_id", tunePackages.get(position).getSchedule_id());
                    intent.putExtra("schedule_id", scheduleId);
                    startActivityForResult(intent, 101);
                }
            }

        });
        uploadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Saved so that onRenameSuccess knows which adapter entry to change once the server
            // replies.
            clickedPosition = position;
            EditText editText = new EditText(getActivity());
            prepareRenameInput(editText, position);

            //重命名乐谱
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.upload_music_library_rename_text)
                    .setView(editText)
                    .setNegativeButton(R.string.cancel_text, (dialog, which) -> alertDialog.dismiss())
                    .setPositiveButton(R.string.comment_commit, (dialog, which) -> {

                        Map<String, Object> requestBodyHashMap = new HashMap<>();
                        // The placeholder row has no id, so the body then carries only "tip".
                        if (tunePackages.get(position) != null) {
                            requestBodyHashMap.put("schedule_id", tunePackages.get(position).getSchedule_id());
                        }
                        requestBodyHashMap.put("tip", editText.getText().toString());
                        String gsonString = new Gson().toJson(requestBodyHashMap);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gsonString);
                        ((UploadMusicPresenter) presenter).renameMusicPackage(requestBody);
                        // The new name is kept until the rename succeeds; the loading dialog stays
                        // up until onRequestFinished hides it.
                        pendingTip = editText.getText().toString();
                        showLoading();
                        alertDialog.dismiss();
                    }).setCancelable(false)
                    .create();
            setAlertDialogColor(R.color.colorText);
            alertDialog.show();
        });
        uploadAdapter.setOnLoadMoreListener(this::loadMore, recyclerviewUploadMusicList);
    }

    /**
     * @description: 加载更多
     */
    private void loadMore() {
        // Load-more keeps the current query so that the extra pages match the results already
        // shown.
        String searchText = mSearchView != null ? mSearchView.getTextOnly().toString() : "";
        presenter.loadMoreMusicPackages(searchText, 15, pageIndex);
    }

    /**
     * @param replace     is new list
     * @param packageList 新list
     */
    private void updateList(boolean replace, List packageList) {
        recyclerviewUploadMusicList.setVisibility(View.VISIBLE);
        tvEmptyView.setVisibility(View.GONE);
        // Counts this page whether or not it is empty, so the next load-more asks for the
        // following index.
        pageIndex++;
        int size = packageList != null ? packageList.size() : 0;
        if (replace) {
            // Replaces the adapter data with the placeholder-prefixed list.
            uploadAdapter.setNewData(packageList);
        } else if (size > 0) {
            uploadAdapter.addData(packageList);
        }
        // Fewer than 16 entries on a replaced page, or fewer than 15 on an appended page (which has
        // no placeholder), means there are no more pages. For example, 15 results plus the
        // placeholder give 16 entries and keep load-more enabled.
        if (size < (replace ? 16 : 15)) {
            uploadAdapter.loadMoreEnd(replace);
        } else {
            uploadAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onMoreMusicPackagesLoaded(List<MusicPackagesBean.TunePackagesBean> list) {
        updateList(false, list);
        // After the adapter has appended the page, the same entries go to the end of tunePackages
        // to keep the two lists aligned.
        for (int i = 0; i < list.size(); i++) {
            tunePackages.add(tunePackages.size(), list.get(i));
        }
    }

    @Override
    public void showError(String error) {
        CustomToast.show(error);
    }

    @Override
    public void onRenameSuccess() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getString(R.string.data_analysis_timetable_upload_rename_status), "");
            presenter.trackRenameEvent(getActivity(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomToast.show(getString(R.string.rename_success_text));
        ((MusicPackagesBean.TunePackagesBean) uploadAdapter.getData().get(clickedPosition)).setTune_tip(pendingTip);
        uploadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    public void uploadSuccess() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(getString(R.string.data_analysis_practice_record_status_success), getString(R.string.data_analysis_practice_record_status_success));
            presenter.trackUploadEvent(getActivity(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomToast.showWithGravity("上传成功", Gravity.CENTER);
        if (getActivity() != null) {
            // Result code 13 is set after a batch finishes, whether it succeeded or failed, so the
            // host activity can react when it closes.
            getActivity().setResult(13);
        }
        hideLoading();
    }

    @Override
    public void onUploadResult(boolean succeeded, int position, String errMsg) {
        // Frees the permit that uploadImages is blocked on, so the next image can start.
        releaseSyncSemaphore();
        String currentIndex = String.format("%d", position + 1);
        if (!succeeded) {
            failedIndexes.add(currentIndex);
        } else {
            successIndexes.add(currentIndex);
        }
        // Runs only when the last image is counted. With three images where image 2 fails, the
        // sets reach {"1","3"} and {"2"}, and 2 + 1 == 3 triggers the summary.
        if (failedIndexes.size() + successIndexes.size() == totalCount) {
            if (failedIndexes.size() > 0) {
                // 如果存在错误
                if (successIndexes.size() > 0) {
                    // Some images failed and some succeeded: the failed numbers are joined with
                    // commas in HashSet iteration order and wrapped in the Chinese message, for
                    // example 第2,3张曲谱上传失败,请重新上传.
                    StringBuilder failedIndexesStr = new StringBuilder("");
                    Iterator failedIter = failedIndexes.iterator();
                    while (failedIter.hasNext()) {
                        String failedIndex = (String) failedIter.next();
                        if (failedIndexesStr.length() != 0) {
                            failedIndexesStr.append(",");
                        }
                        failedIndexesStr.append(failedIndex);
                    }
                    failedIndexesStr.insert(0, "第");
                    failedIndexesStr.append("张曲谱上传失败,请重新上传");

                    showUploadError(failedIndexesStr.toString());
                    hideLoading();
                } else {
                    // Every image failed, so the message from this last result is shown.
                    showUploadError(errMsg);
                }
            } else {
                uploadSuccess();
            }
        }
    }

    private void showUploadError(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Posted to the UI thread because results can arrive on the upload thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomToast.showWithGravity(msg, Gravity.CENTER);
                    getActivity().setResult(13);
                    hideLoading();
                }
            });
        }
    }

    private void prepareRenameInput(EditText editText, int position) {
        editText.setText(tunePackages.get(position).getTune_tip());
        editText.selectAll();
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // 延迟弹出软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager localInputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                localInputMethodManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 400L);
    }

    private void openImagePicker() {
        configImagePicker();
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    private void configImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        //上传弹出选择多图
        imagePicker.setImageLoader(new GlideImageLoader());
        // The camera button follows the "use_camera" argument read in initView.
        imagePicker.setShowCamera(useCamera);  //显示拍照按钮
        imagePicker.setCrop(false);           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(9); // 选中数量限制
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t("UploadMusicTabFragment").d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result under request code 100 with data starts an upload; any other result
        // with code 1004 only shows the loading dialog.
        if (resultCode == 1004) {
            //添加图片返回
            showLoading();
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (selectedImages == null) {
                    Logger.t("UploadMusicTabFragment").d("onActivityResult->ImagePicker with null objects");
                } else {
                    final ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        String path = selectedImages.get(i).path;
                        Logger.t("UploadMusicTabFragment").d("onActivityResult:path:%d->%s", i, path);
                        // 保险起见，判断path不能为空
                        if (!TextUtils.isEmpty(path)) {
                            paths.add(path);
                        }
                    }

                    if (paths.size() <= 0) {
                        CustomToast.showWithGravity("读取图片列表失败,请重试", Gravity.CENTER);
                    } else {
                        initSyncSemaphore();
                        // uploadImages blocks on the semaphore between files, so it runs off the
                        // UI thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                UploadMusicTabFragment.this.uploadImages(paths);
                            }
                        }).start();
                    }
                }
            }
        } else if (resultCode == 14) {
            // Result code 14 from a child activity is passed on as this activity's result.
            getActivity().setResult(14);
        }
    }

    private void showLoading() {
        // The guard skips the dialog when the fragment is detached or its activity is finishing;
        // the call is posted to the UI thread because the upload thread also calls it.
        if (getActivity() != null && loadingDialog != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }
    }

    private void hideLoading() {
        if (getActivity() != null && loadingDialog != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @SuppressLint("DefaultLocale")
    public boolean uploadFile(b.a luBan, String path, int position) {
        Map<String, RequestBody> fileBodyHashMap = new LinkedHashMap<>();
        try {
            //重命名
            String fileName = String.format("%02d_%s", position, new File(path).getName());
            File file = luBan.a().a(new File(path));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            // The map key puts a quoted filename after the field name tune[], so the file name
            // travels with the part.
            fileBodyHashMap.put("tune[]\"; filename=\"" + fileName, requestFile);

        } catch (NullPointerException ex) {
            // 如果对象是空的,即路径错误或者文件名无效,不做后续操作
            Logger.t("UploadMusicTabFragment").d("uploadMusicBookSingle with null path");
            hideLoading();
            return false;
        } catch (Exception ex) { //对所有的exception做catch处理
            Log.d("UploadMusicTabFragment", "failed for catch");
            hideLoading();
            return false;
        }
        ((UploadMusicPresenter) presenter).uploadMusicBook(scheduleId, fileBodyHashMap, position);
        return true;
    }

    private void initSyncSemaphore() {
        // One permit lets the first file go at once; after that, each file waits for the previous
        // result.
        syncSemaphore = new Semaphore(1);
    }

    private void acquireSyncSemaphore() {
        if (syncSemaphore == null) {
            Logger.t("UploadMusicTabFragment").e("acquireSyncSem->check:null");
        } else {
            try {
                Logger.t("UploadMusicTabFragment").e("acquireSyncSem->begin");
                syncSemaphore.acquire(1);
                Logger.t("UploadMusicTabFragment").e("acquireSyncSem->end");
            } catch (InterruptedException ex) {
                Logger.t("UploadMusicTabFragment").e("acquireSyncSem->error:%s", ex.getMessage());
            }
        }
    }

    private void releaseSyncSemaphore() {
        if (syncSemaphore == null) {
            Logger.t("UploadMusicTabFragment").e("freeSyncSem->check:null");
        } else {
            Logger.t("UploadMusicTabFragment").e("freeSyncSem->begin");
            syncSemaphore.release(1);
            Logger.t("UploadMusicTabFragment").e("freeSyncSem->end");
        }
    }

    private void uploadImages(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            // Synchronized sets because onUploadResult can be called from the upload thread and
            // from the presenter's callbacks.
            successIndexes = Collections.synchronizedSet(new HashSet<String>());
            failedIndexes = Collections.synchronizedSet(new HashSet<String>());
            totalCount = paths.size();
            //上传文件
            b.a luBan = new b.a(getActivity());
            luBan.a(80);
            luBan.a(Bitmap.CompressFormat.JPEG);
            luBan.b(1920.0F);
            luBan.a(1080.0F);
            luBan.a(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            for (int i = 0; i < totalCount; i++) {
                // Blocks until onUploadResult has released the permit taken for the previous file.
                acquireSyncSemaphore();
                boolean result = uploadFile(luBan, paths.get(i), i);
                if (!result) {
                    // Reporting the failure here also releases the permit and counts the image, so
                    // the loop goes on and the summary still runs.
                    onUploadResult(false, i, String.format("第%d张曲谱上传失败,请重新上传", i + 1));
                }
            }
        }
    }
}
