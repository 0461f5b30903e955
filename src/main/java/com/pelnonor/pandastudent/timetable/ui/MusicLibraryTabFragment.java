/*
 * Lists music books in a searchable, paged list and opens MusicBookActivity for the book that is
 * tapped. MusicLibraryPresenter loads pages of ten and answers through showBooks, showMoreBooks,
 * showEmptyView, showMessage and hideLoading. The page field, reset by searches and advanced by
 * showList, decides which page load-more requests. When the opened activity returns result 10, the
 * host activity is closed with result 12.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lapism.searchview.SearchView;
import com.pelnonor.pandalibrary.base.BaseFragment;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.timetable.adapter.MusicLibraryAdapter;
import com.pelnonor.pandastudent.timetable.contract.MusicLibraryContract;
import com.pelnonor.pandastudent.timetable.bean.MusicBooksBean;
import com.pelnonor.pandastudent.timetable.model.MusicLibraryModel;
import com.pelnonor.pandastudent.timetable.presenter.MusicLibraryPresenter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

public class MusicLibraryTabFragment extends BaseFragment<MusicLibraryPresenter,
    MusicLibraryModel> implements MusicLibraryContract.MusicLibraryView {
  //初始页码
  private int page = 0;
  /**
   * Mirrors the adapter's items so a click position can be mapped back to its book.
   */
  private List<MusicBooksBean.BooksBean> books;
  private MusicLibraryAdapter adapter;
  @BindView(R.id.search_view_music_library)
  SearchView mSearchView;
  @BindView(R.id.recyclerview_music_library_list)
  RecyclerView recyclerviewMusicLibraryList;
  @BindView(R.id.tv_emptyView)
  TextView tvEmptyView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_music_library;
  }

  @Override
  public void initPresenter() {
    mPresenter = new MusicLibraryPresenter(this);
  }

  @Override
  protected void initView() {
    // The dialog shown here is closed by hideLoading or by showMessage.
    loadingDialog.show();
    // page is still 0 here, so this requests the first page.
    mPresenter.loadMusicBooks("", page, 10);

    books = new ArrayList<>();
    adapter = new MusicLibraryAdapter(getActivity(), R.layout.item_music_library_view, books);
    recyclerviewMusicLibraryList.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Intent intent = new Intent(getActivity(), MusicBookActivity.class);
      intent.putExtra("book_id", Integer.parseInt(books.get(position).getId()));
      // schedule_id comes from the fragment's arguments and is passed on so MusicBookActivity can
      // upload to that schedule.
      intent.putExtra("schedule_id",getArguments().getInt("schedule_id"));
      // Request code 1; onActivityResult checks only the result code.
      startActivityForResult(intent,1);
    });
    initSearchView();
    adapter.disableLoadMoreIfNotFullPage(recyclerviewMusicLibraryList);
    adapter.setOnLoadMoreListener(() -> loadMore(), recyclerviewMusicLibraryList);
    recyclerviewMusicLibraryList.setAdapter(adapter);
  }



  private void loadMore() {
    //关键词
    String keyword;
    if (mSearchView != null) {
      keyword = mSearchView.getTextOnly().toString();
    } else {
      keyword = "";
    }
    // page already counts the pages shown, so after the first page this asks for page 1.
    mPresenter.loadMoreMusicBooks(keyword, page, 10);
  }

  /**
   * 初始化搜索框
   */
  private void initSearchView() {
    if (mSearchView != null) {
      mSearchView.setVoice(false);
      mSearchView.setVersionMargins(2000);
      mSearchView.setHint(R.string.music_library_search_text);
      mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          page = 0;
          // Only submitted searches are tracked; clearing the box reloads without tracking.
          mPresenter.trackSearch(getActivity());
          mPresenter.loadMusicBooks(query, 0, 10);
          adapter.notifyDataSetChanged();
          mSearchView.close(false);
          return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          // Like MusicBookActivity, showBooks clears books when the first page arrives.
          if (newText.equals("")) {
            page = 0;
            mPresenter.loadMusicBooks("", 0, 10);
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
    recyclerviewMusicLibraryList.setVisibility(View.GONE);
  }

  //列表赋值
  @Override
  public void showBooks(List<MusicBooksBean.BooksBean> books) {
    this.books.clear();
    for (int i = 0; i < books.size(); i++) {
      this.books.add(i, books.get(i));
    }
    showList(true, books);
    adapter.setEnableLoadMore(true);
  }

  private void showList(boolean isRefresh, List books) {
    recyclerviewMusicLibraryList.setVisibility(View.VISIBLE);
    tvEmptyView.setVisibility(View.GONE);
    // A null page counts as empty.
    int size = books == null ? 0 : books.size();
    // Counts every page shown, so the next load-more asks for the following page.
    page++;
    if (isRefresh) {
      adapter.setNewData(books);
    } else {
      if (size > 0) {
        adapter.addData(books);
      }
    }

    // Fewer than 10 items means the last page: 4 items end loading, while 10 call loadMoreComplete
    // and allow another request.
    if (size < 10) {
      //第一页如果不够一页就不显示没有更多数据布局
      adapter.loadMoreEnd(isRefresh);
    } else {
      adapter.loadMoreComplete();
    }
  }

  @Override
  public void showMoreBooks(List<MusicBooksBean.BooksBean> books) {
    showList(false, books);
    for (int i = 0; i < books.size(); i++) {
      this.books.add(this.books.size(), books.get(i));
    }
  }

  @Override
  public void showMessage(String msg) {
    ToastUtils.show(msg);
    loadingDialog.dismiss();
  }

  @Override
  public void hideLoading() {
    loadingDialog.dismiss();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10 is the code MusicBookActivity sets after a successful upload; the host activity then
    // finishes with 12 for its own caller.
    if (resultCode == 10){
      getActivity().setResult(12);
      getActivity().finish();
    }
  }
}
