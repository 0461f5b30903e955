/*
 * Drives the sheet-music library screens through StaffRun against the StandInServer, each test
 * signed in as the same student with an emptied upload cart. Data a test needs is first posted
 * over HTTP with that session. The library is then built for a schedule, and every screen it
 * starts is built from the intent it recorded, so checks read adapter data, intent extras, toasts
 * and the cart's static list. Results go back from a finished child to its parent by hand, and the
 * library's own result code is read after it is finished.
 */
package com.pelnonor.uploadstaff2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.ui.detail.StaffDetailActivity;
import com.pelnonor.uploadstaff2.ui.history.StaffHistoryActivity;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;
import com.pelnonor.uploadstaff2.ui.search.StaffSearchActivity;
import com.pelnonor.uploadstaff2.widget.StaffCartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library screen as the classroom opens it: books and the recent-practice gallery, a book's operns into the
 * upload cart (with the detail pictures and the cart's limit), and the search.
 */
@RunWith(StandInRunner.class)
public class StaffLibraryTest {

    private StaffRun run;

    /**
     * A fresh StaffRun per test signs in again and clears StaffCartView's cart, which is reached
     * statically and would otherwise carry picks from an earlier test into the count checks.
     */
    @Before
    public void signIn() {
        run = new StaffRun();
    }

    @Test
    public void booksTenAPageLoadMoreAndTheRecentPracticeGallery() throws Exception {
        // The student put 小星星 into schedule 7201 earlier.
        assertTrue(run.postJson("/app/tune/select_group", "{\"opern_ids\":[\"101\"],\"schedule_id\":\"7201\"}")
                .getAsJsonArray("errors").isEmpty());

        // Opened for 7202 while the seeded practice belongs to 7201: the gallery entry still
        // carries 7201, and the history it opens gets 7202.
        StaffLibActivity library = run.openLibrary(7202);
        RecyclerView books = library.findViewById(R.id.rv_staff_list);
        // The first page holds ten books; the load-more at the end brings it to twelve, two books
        // more.
        StaffRun.waitRows(books, 10);

        RecyclerView gallery = library.findViewById(R.id.rv_staff_history_gallery);
        // The gallery's adapter may still be unset or empty when the books are in, so it gets a
        // wait of its own.
        Waits.until(() -> gallery.getAdapter() != null && ((BaseQuickAdapter<?, ?>) gallery.getAdapter()).getData().size() > 0);
        assertEquals(View.VISIBLE, ((View) gallery.getParent()).getVisibility());
        StaffTuneHistoryModel.TuneHistoryModel recent =
                (StaffTuneHistoryModel.TuneHistoryModel) ((BaseQuickAdapter<?, ?>) gallery.getAdapter()).getData().get(0);
        assertEquals("7201", recent.getScheduleId());
        assertEquals("小星星", recent.getTitle());

        // Its tap opens the history at that day.
        StaffRun.clickRow(gallery, 0, R.id.tv_book_info);
        // peek leaves the intent in Robolectric's queue; no screen is built from it, only its
        // extras are read.
        Intent history = shadowOf(library).peekNextStartedActivity();
        assertEquals(StaffHistoryActivity.class.getName(), history.getComponent().getClassName());
        // LocalDate.toString gives the ISO form (yyyy-MM-dd) of today, the day the practice was
        // posted in this run.
        assertEquals(LocalDate.now().toString(), history.getStringExtra("timestamp"));
        // The history gets the library's schedule 7202, not 7201 from the tapped entry.
        assertEquals(7202, history.getIntExtra("schedule_id", 0));

        // The last row asks for page 1: the two books left.
        books.scrollToPosition(books.getAdapter().getItemCount() - 1);
        StaffRun.waitRows(books, 12);
    }

    @Test
    public void detailPickFillsTheCartWhichRefusesAnEleventhOpern() throws Exception {
        StaffLibActivity library = run.openLibrary(7301);
        StaffListActivity list = StaffRun.openFirstBook(library);
        RecyclerView operns = list.findViewById(R.id.rv_staff_list);

        // 致爱丽丝's pictures, picked from the detail screen.
        StaffRun.clickRow(operns, 2, R.id.tv_book_title);
        // Peeked before next() takes it off the queue, because returnResult needs the intent the
        // list started the detail with.
        Intent started = shadowOf(list).peekNextStartedActivity();
        StaffDetailActivity detail = StaffRun.next(list, StaffDetailActivity.class);
        ViewPager pages = detail.findViewById(R.id.vp_staff_detail);
        Waits.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals("1/3", ((TextView) detail.findViewById(R.id.tv_staff_detail_index)).getText().toString());
        detail.findViewById(R.id.tv_toolbar_right).performClick();
        assertTrue(detail.isFinishing());
        StaffRun.returnResult(detail, list, started);
        assertEquals(1, StaffCartView.getUploadCargoList().size());
        // With operns 101 to 110 on the first page, row 2 is opern 103.
        assertEquals(103, StaffCartView.getUploadCargoList().get(0).staffId);

        // The nine other rows of the first page, skipping row 2 already in the cart, bring it to
        // the limit of ten.
        for (int row : new int[]{0, 1, 3, 4, 5, 6, 7, 8, 9}) {
            StaffRun.clickInRow(operns, row, R.id.btn_add_staff);
        }
        assertEquals(10, StaffCartView.getUploadCargoList().size());
        // The eleventh, on the second page, is refused.
        operns.scrollToPosition(9);
        // Scrolling to the last row loads the second page: 10 + 2 rows.
        StaffRun.waitRows(operns, 12);
        // Row 10 is the first of the second page; the cart refuses it with a toast and keeps ten.
        StaffRun.clickInRow(operns, 10, R.id.btn_add_staff);
        assertEquals("曲谱数量已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals(10, StaffCartView.getUploadCargoList().size());

        list.findViewById(R.id.btn_staff_upload).performClick();
        Waits.until(list::isFinishing);
        StaffEditActivity edit = StaffRun.next(list, StaffEditActivity.class);
        ViewPager pager = edit.findViewById(R.id.viewpager_staff_picture);
        // The pages of operns 101 to 110: 2+2+3+1+3+1+2+1+1+1.
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 17);
        library.finish();
        // The library is finished by hand so its result code can be read as the classroom would
        // get it; 12 is what this pick-and-upload path leaves.
        assertEquals(12, shadowOf(library).getResultCode());
    }

    @Test
    public void searchPicksOperns() throws Exception {
        StaffLibActivity library = run.openLibrary(7701);
        library.findViewById(R.id.tv_search).performClick();
        StaffSearchActivity search = StaffRun.next(library, StaffSearchActivity.class);

        // An empty keyword asks for one.
        search.findViewById(R.id.tv_toolbar_right).performClick();
        // The empty keyword is refused with a toast before any search is made.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_staff_search)).setText("练习曲");
        search.findViewById(R.id.tv_toolbar_right).performClick();
        RecyclerView results = search.findViewById(R.id.rv_staff_search);
        // One book and three operns, each group under its head.
        StaffRun.waitRows(results, 6);
        // Rows are head 0, book 1, head 2, operns 3 to 5, so rows 3 and 4 are the first two
        // operns.
        StaffRun.clickInRow(results, 3, R.id.btn_add_staff);
        StaffRun.clickInRow(results, 4, R.id.btn_add_staff);
        search.findViewById(R.id.btn_staff_upload).performClick();
        Waits.until(search::isFinishing);

        StaffEditActivity edit = StaffRun.next(search, StaffEditActivity.class);
        ViewPager pager = edit.findViewById(R.id.viewpager_staff_picture);
        // The two picked operns give two pages in all.
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        library.finish();
        // The same result code as the pick from a book's list.
        assertEquals(12, shadowOf(library).getResultCode());
    }
}
