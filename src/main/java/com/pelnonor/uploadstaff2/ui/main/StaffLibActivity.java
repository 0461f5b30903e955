/*
 * Library screen for picking staff music for a schedule: a paged book list, with a recent-history
 * gallery as its header, plus search, book, history and local-upload flows. initView registers on
 * EventBus, stores schedule_id and is_teacher in static fields that StaffEditActivity also reads
 * and writes, then requests the books and the history; these arrive in showBooks, showMoreBooks
 * and showRecentTunes. Local upload checks storage permission, opens the picture selector, and
 * sends the compressed paths to StaffRotateActivity with request 190. When that returns OK, this
 * screen closes and StaffEditActivity opens. StaffUploadSuccessEvent posts become this activity's
 * result code.
 */
package com.pelnonor.uploadstaff2.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.book.BookListContract;
import com.pelnonor.uploadstaff2.book.BookListPresenter;
import com.pelnonor.uploadstaff2.event.upload.StaffUploadSuccessEvent;
import com.pelnonor.uploadstaff2.holder.EmptyStaffHolder;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity;
import com.pelnonor.uploadstaff2.ui.history.StaffHistoryActivity;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.main.adapter.StaffBooksAdapter;
import com.pelnonor.uploadstaff2.ui.main.view.StaffHistoryGalleryView;
import com.pelnonor.uploadstaff2.ui.main.view.StaffLibGuideWindow;
import com.pelnonor.uploadstaff2.ui.rotate.StaffRotateActivity;
import com.pelnonor.uploadstaff2.ui.search.StaffSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StaffLibActivity extends ToolbarActivity implements BookListContract.View2 {

    @BindView(R.id.tv_search)
    TextView searchView;
    @BindView(R.id.rv_staff_list)
    RecyclerView rvStaffList;
    private StaffBooksAdapter booksAdapter;
    /**
     * Increased once for each non-empty list that handleBooks receives, whether from a refresh or
     * from a load-more, and sent with each load-more request.
     */
    private int pageIndex = 0;
    private BookListPresenter<BookListContract.View2> presenter = new BookListPresenter<>();
    /**
     * Static, so it is shared by all instances and by StaffEditActivity, whose initView overwrites
     * it.
     */
    public static int currentScheduleId;
    @BindView(R.id.tv_toolbar_right)
    TextView tvUpload;
    private StaffHistoryGalleryView historyGallery;

    private StaffLibGuideWindow guidePopup;

    /**
     * Both storage permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked
     * before asking.
     */
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};//所需要的权限
    private static int permissionRequestCode = 1;//权限请求码

    public static boolean isTeacher = false;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * 处理选图和上传页面的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的内容
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.forTag("StaffLibActivity").log("onActivityResult");
        // Results other than RESULT_OK, such as a cancelled picker or rotation screen, are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code used in openGallery's forResult.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() == 0) {
                        Logger.forTag("StaffLibActivity").log("ignore!uploadLocalTune with null/zero objects!");
                        return;
                    }
                    ArrayList<String> paths = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        // Uses the compressed path, which exists because openGallery turns
                        // compression on.
                        paths.add(media.getCompressPath());
                        Log.e("StaffLibActivity", "onActivityResult: MTMTMT " + media.getCompressPath());
                    }
                    // The rotation screen gets the schedule, the upload mode and the paths. Its OK
                    // result comes back here as request 190.
                    Intent intent = new Intent(StaffLibActivity.this, StaffRotateActivity.class);
                    int scheduleIdNow = getScheduleId();
                    intent.putExtra("schedule_id", scheduleIdNow);
                    intent.putExtra("rotate_mode", "rotate_mode_upload");
                    intent.putStringArrayListExtra("staff_list", paths);
                    startActivityForResult(intent, 190);
                    break;
                // The upload is done, so this screen closes and the edit screen opens for the same
                // schedule.
                case 190: {
                    ToastUtils.showSuccessWithImg(getResources().getString(R.string.staff_upload_success));
                    finish();
                    StaffEditActivity.start(this, getScheduleId());
                    break;
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // 清空图片缓存，包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(StaffLibActivity.this);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        // Matches the register call in initView, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_lib;
    }

    protected BookListPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an EmptyStaffHolder on the default bus every time the screen comes back to the
        // foreground.
        EventBus.getDefault().post(new EmptyStaffHolder());
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        currentScheduleId = getIntent().getIntExtra("schedule_id", 0);
        // Overwrites the static flag that StaffEditActivity.start and StaffEditActivity.initView
        // also read and write.
        isTeacher = getIntent().getBooleanExtra("is_teacher", false);
        tvUpload.setText(R.string.staff_local_upload);
        tvUpload.setTextColor(getResources().getColor(R.color.text_staff));
        // Must run before the loads, because showRecentTunes and handleBooks use historyGallery
        // and booksAdapter, which are created here.
        setupRecyclerView();
        getPresenter().loadBooks("", 0);
        getPresenter().loadRecentTuneHistory();
    }

    @Override
    protected int getTitleRes() {
        return R.string.staff_upload;
    }

    @Override
    protected int getScheduleId() {
        return currentScheduleId;
    }

    /**
     * 乐谱上传成功（本页、曲谱列表、搜索或历史页）: the classroom that opened this screen reads the
     * upload from the result code.
     */
    @Subscribe
    public void onStaffUploaded(StaffUploadSuccessEvent event) {
        // Sets the result to the event's code, so the screen that opened this one receives it on
        // return.
        setResult(event.getResultCode());
    }

    /**
     * 加入最近练琴的乐谱
     */
    @Override
    public void showRecentTunes(List<StaffTuneHistoryModel.TuneHistoryModel> recentTunes) {
        historyGallery.setData(recentTunes);
    }

    @Override
    public void showBooks(List<StaffBookListModel.BookModel> books) {
        if (rvStaffList != null) {
            // A refresh scrolls back to the top before the new list replaces the old one.
            rvStaffList.scrollToPosition(0);
        }
        showContentView();
        handleBooks(books, true);
        booksAdapter.setEnableLoadMore(true);
    }

    @Override
    public void showError(String msg) {
        showErrorMessage(msg);
    }

    @Override
    public void showMoreBooks(List<StaffBookListModel.BookModel> books) {
        handleBooks(books, false);
    }

    @Override
    protected void loadData() {
        getPresenter().loadBooks("", 0);
        getPresenter().loadRecentTuneHistory();
    }

    /**
     * 加载错误
     */
    @Override
    public void showLoadError() {
        showErrorView();
    }

    /**
     * 加载成功，数据为空
     */
    @Override
    public void showEmpty() {
        showEmptyView();
    }

    @OnClick
    void onSearchClicked() {
        StaffSearchActivity.start(this, getScheduleId());
    }

    /**
     * 本地上传点击事件
     */

    @OnClick
    void onLocalUploadClicked() {
        // Checks the storage permission on API levels above 21. On 21 or lower, the gallery opens directly.
        if (Build.VERSION.SDK_INT > 21) {
            //校验是否已具有存储权限
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有授权，编写申请权限代码
                ActivityCompat.requestPermissions(this,
                        permissions,
                        permissionRequestCode);
            } else {
                // Permission is already granted. Otherwise onRequestPermissionsResult opens the
                // gallery once every requested permission comes back granted.
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * 申请权限后的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的区分结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions parameter shadows the static array. Each denied entry shows a toast. For
        // example, READ granted and WRITE denied gives one toast and no gallery.
        if (requestCode == permissionRequestCode) {
            boolean hasAllGranted = true;
            //循环判断弹出的请求框结果
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
                //判断是否已经授权
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    ToastUtils.showError(R.string.staff_upload_permission);
                }
            }
            if (hasAllGranted) {
                openGallery();
            }
        }

    }

    /**
     * 打开Gallery
     */

    private void openGallery() {
        // Picks images only, in 3 columns, with up to 9 selected and a camera entry. Compression
        // is on, which onActivityResult relies on when it reads getCompressPath.
        PictureSelector.create(StaffLibActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .selectionMode(2)
                .maxSelectNum(9)
                .isCamera(true)
                .isZoomAnim(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .compress(true)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 以下方法为RecyclerView设置适配器使用
     */

    private void setupRecyclerView() {

        rvStaffList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data. The history header is added hidden, and booksAdapter
        // must exist before showBooks or showMoreBooks runs.
        booksAdapter = new StaffBooksAdapter(R.layout.item_staff_library_view, null);
        booksAdapter.setOnItemClickListener(this::onBookClicked);
        // Turns off load-more while the list does not fill the screen.
        booksAdapter.disableLoadMoreIfNotFullPage(rvStaffList);

        booksAdapter.setOnLoadMoreListener(this::loadMore, rvStaffList);
        historyGallery = new StaffHistoryGalleryView(this);
        historyGallery.setOnEventListener(this::onHistoryClicked);
        historyGallery.setVisibility(View.GONE);
        booksAdapter.addHeaderView(historyGallery);
        rvStaffList.setAdapter(booksAdapter);
    }

    private void onBookClicked(BaseQuickAdapter adapter, View view, int position) {

        StaffBookListModel.BookModel bookModel = (StaffBookListModel.BookModel) adapter.getData().get(position);
        // Parses the book id. A value that is not a decimal int makes Integer.parseInt throw
        // NumberFormatException.
        int bookId = Integer.parseInt(bookModel.getId());
        String bookName = bookModel.getName();
        StaffListActivity.start(StaffLibActivity.this, bookId, currentScheduleId, bookName);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        loadMoreBooks();
    }

    /**
     * 点击了最近历史
     */
    private void onHistoryClicked(StaffTuneHistoryModel.TuneHistoryModel tuneModel) {
        StaffHistoryActivity.start(this, currentScheduleId, tuneModel.getScheduleDate());
    }

    private void loadMoreBooks() {
        getPresenter().loadMoreBooks("", pageIndex);
    }

    /**
     * 处理数据
     *
     * @param books   数据
     * @param refresh 是否是刷新
     */
    private void handleBooks(List<StaffBookListModel.BookModel> books, boolean refresh) {
        // An empty page changes nothing except showing the content view on a refresh. pageIndex
        // and the load-more state stay as they were.
        if (books == null || books.isEmpty()) {
            if (refresh) {
                showContentView();
            }
            return;
        }
        pageIndex++;
        if (refresh) {
            showContentView();
            booksAdapter.setNewData(books);

            // The guide shows only while the stored flag is 0. showGuidePopup sets it to 1 once
            // the popup is actually shown.
            if ((int) UserDataPrefs.get(this, "staff_lib_guide", 0) == 0) {
                showGuide();
            }
        } else {
            booksAdapter.addData(books);
        }

        // A page of fewer than 10 books ends load-more. For example, 7 books on a refresh call
        // loadMoreEnd(true), while exactly 10 calls loadMoreComplete so the next scroll asks for
        // pageIndex.
        if (books.size() < 10) {
            booksAdapter.loadMoreEnd(refresh);
            return;
        }
        booksAdapter.loadMoreComplete();

    }

    /**
     * 展示引导页
     */
    private void showGuide() {
        // Posted so the RecyclerView has laid out its children before the popup looks for an
        // anchor.
        rvStaffList.post(this::showGuidePopup);
    }

    private void showGuidePopup() {
        if (rvStaffList == null) {
            return;
        }
        if (guidePopup != null && guidePopup.isShowing()) {
            return;
        }
        // The popup anchors under the first laid-out child. With no child, it returns without
        // setting the flag, so a later refresh tries again.
        View first = rvStaffList.getLayoutManager().getChildAt(0);
        if (first == null) {
            return;
        }
        guidePopup = new StaffLibGuideWindow(this);
        guidePopup.showAsDropDown(first);
        guidePopup.setTouchInterceptor(this::onGuideTouch);
        UserDataPrefs.put(this, "staff_lib_guide", 1);
    }

    /**
     * Any touch on the popup dismisses it and consumes the event.
     */
    private boolean onGuideTouch(View v, MotionEvent event) {
        if (guidePopup == null) {
            return false;
        }
        guidePopup.dismiss();
        return true;
    }
}
