/*
 * Shows the items of one music book in a searchable, paged list and uploads a chosen item to a
 * schedule. initView reads the book and schedule ids from the launching intent and asks
 * MusicBookPresenter for the first ten items. The presenter answers through showBooks,
 * showMoreBooks, showEmptyView, showLoadMoreEnd, showMessage and onUploadSuccess. The search
 * listener, loadMore and showList all share the page field: searches reset it to 0, and each
 * displayed page adds one. A successful upload ends the activity with result code 10, which
 * MusicLibraryTabFragment checks for.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lapism.searchview.SearchView;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.base.widget.ListDividerDecoration;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.timetable.adapter.MusicBookAdapter;
import com.pelnonor.pandastudent.timetable.contract.MusicBookContract;
import com.pelnonor.pandastudent.timetable.bean.MusicBean;
import com.pelnonor.pandastudent.timetable.presenter.MusicBookPresenter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicBookActivity extends BaseActivity implements MusicBookContract.MusicBookView {

  //初始页码
  private int page =0;
  /**
   * Items in display order; positions from the click callbacks index into it, so it must stay in
   * step with what the adapter shows.
   */
  private List<MusicBean.OpernsBean> books;
  private MusicBookAdapter adapter;
  @BindView(R.id.search_view_music_book)
  SearchView mSearchView;
  @BindView(R.id.recyclerview_music_book_list)
  RecyclerView recyclerviewMusicBookList;
  @BindView(R.id.back_icon)
  ImageView backIcon;
  @BindView(R.id.tv_emptyView)
  TextView tvEmptyView;
  /**
   * Both default to 0 when the intent lacks the extra; bookId selects which book's items are
   * loaded, and scheduleId is sent with every upload.
   */
  private int bookId;
  private int scheduleId;
  /**
   * Set when an upload starts, so onUploadSuccess can disable the button of the row that was
   * tapped.
   */
  Button uploadButton;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  protected MusicBookPresenter newPresenter() {
    return new MusicBookPresenter(this);
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_music_book;
  }

  @Override
  public void initView() {
    showProgress();
    scheduleId = getIntent().getIntExtra("schedule_id", 0);
    bookId = getIntent().getIntExtra("book_id", 0);

    ((MusicBookPresenter) presenter).loadMusicList(bookId, "", 0, 10);
    initSearchView();

    books = new ArrayList<>();
    recyclerviewMusicBookList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new MusicBookAdapter(this, R.layout.item_music_book_view, books);
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Intent intent = new Intent(this, EditMusicActivity.class);
      // The bean id is a string; Integer.parseInt throws NumberFormatException if it is not a
      // plain decimal number.
      intent.putExtra("ids", Integer.parseInt(books.get(position).getId()));
      startActivity(intent);
    });
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      showProgress();
      ((MusicBookPresenter) presenter).uploadMusic(scheduleId, Integer.parseInt(books.get(position).getId()));
      // The button is captured here for onUploadSuccess, which reads it and needs it set by then.
      uploadButton = (Button) adapter.getViewByPosition(recyclerviewMusicBookList, position, R.id.button_upload);
    });
    // Fires when the list is scrolled to its end; loadMore requests the page held in page, using
    // the current search text.
    adapter.setOnLoadMoreListener(() -> loadMore(), recyclerviewMusicBookList);
    recyclerviewMusicBookList.setAdapter(adapter);
    recyclerviewMusicBookList.addItemDecoration(new ListDividerDecoration(this, 1));
    dismissProgress();
  }

  /**
   * showList has already advanced page, so this asks for the next page: once the first page is
   * shown, page is 1 and the request is page 1 with size 10.
   */
  private void loadMore() {
    //关键词
    String keyword;
    if (mSearchView != null) {
      keyword = mSearchView.getTextOnly().toString();
    } else {
      keyword = "";
    }
    ((MusicBookPresenter) presenter).loadMoreMusicList(bookId, keyword, page, 10);
  }

  /**
   * 初始化搜索框
   */
  private void initSearchView() {
    if (mSearchView != null) {
      mSearchView.setVoice(false);
      mSearchView.setVersionMargins(2000);
      mSearchView.setHint(R.string.music_book_search_text);
      mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          // Resets paging so the filtered first page (page 0) is followed by page 1 on the next
          // load-more.
          page = 0;
          ((MusicBookPresenter) presenter).loadMusicList(bookId, query, 0, 10);
          mSearchView.close(false);
          return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          // An emptied search box brings back the unfiltered list: books is cleared at once and
          // the first page is requested again.
          if (newText.equals("")) {
            page = 0;
            books.clear();
            ((MusicBookPresenter) presenter).loadMusicList(bookId, "", page, 10);
            adapter.notifyDataSetChanged();
          }
          return false;
        }
      });
    }
  }

  //列表为空
  @Override
  public void showEmptyView() {
    tvEmptyView.setVisibility(View.VISIBLE);
    recyclerviewMusicBookList.setVisibility(View.GONE);
  }

  //列表赋值
  @Override
  public void showBooks(List<MusicBean.OpernsBean> books) {
    // Replaces the contents of books with the incoming page, in its own order.
    this.books.clear();
    for (int i = 0; i < books.size(); i++) {
      this.books.add(i, books.get(i));
    }
    // Hands the incoming list, not this.books, to the adapter; the two hold the same items in the
    // same order.
    showList(true, books);
    // Turns load-more back on, since an earlier short page may have ended it.
    adapter.setEnableLoadMore(true);
  }

  private void showList(boolean isRefresh, List books) {
    recyclerviewMusicBookList.setVisibility(View.VISIBLE);
    tvEmptyView.setVisibility(View.GONE);
    // A null page counts as empty.
    int size = books == null ? 0 : books.size();
    // Counts every page shown, an empty one included, so the next request asks for the following
    // page.
    page++;
    if (isRefresh) {
      adapter.setNewData(books);
    } else {
      if (size > 0) {
        adapter.addData(books);
      }
    }

    // A page shorter than 10 is taken as the last: 7 items end loading, while 10 items call
    // loadMoreComplete so that scrolling to the end asks for another page.
    if (size < 10) {
      //第一页如果不够一页就不显示没有更多数据布局
      adapter.loadMoreEnd(isRefresh);
    } else {
      adapter.loadMoreComplete();
    }
  }

  @Override
  public void showMoreBooks(List<MusicBean.OpernsBean> books) {
    showList(false, books);
    // Appends to books after the adapter has added the same items, which keeps click positions
    // aligned.
    for (int i = 0; i < books.size(); i++) {
      this.books.add(this.books.size(), books.get(i));
    }
  }

  /**
   * Tells the presenter the page is being left before closing; onBackPressed does the same for the
   * system back key.
   */
  @OnClick(R.id.back_icon)
  public void onViewClicked() {
    ((MusicBookPresenter) presenter).onLeavePage(this);
    finish();
  }


  @Override
  public void showMessage(String msg) {
    ToastUtils.show(msg);
    dismissProgress();
  }

  @Override
  public void onUploadSuccess() {
    dismissProgress();
    // uploadButton is the row button stored by the child-click listener; greying it marks the item
    // as sent.
    uploadButton.setEnabled(false);
    uploadButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
    ToastUtils.show(getString(R.string.upload_success_text));
    JSONObject properties = new JSONObject();
    try {
      properties.put(getString(R.string.data_analysis_timetable_upload_status), getString(R.string.data_analysis_practice_record_status_success));
      ((MusicBookPresenter) presenter).trackUploadResult(this, properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Result 10 tells MusicLibraryTabFragment.onActivityResult that an upload succeeded.
    setResult(10);
    finish();
  }

  @Override
  public void showLoadMoreEnd() {
    // Passing false lets the adapter show its no-more-data footer.
    adapter.loadMoreEnd(false);
  }

  @Override
  public void onBackPressed() {
    ((MusicBookPresenter) presenter).onLeavePage(this);
    super.onBackPressed();
  }
}
