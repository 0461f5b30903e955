/*
 * Drives one upload from the library screen opened for a schedule to the result code that screen
 * returns, through the book list, the edit pager, the photo picker and the rotate screen. Each
 * screen is reached with StaffRun.next from the one before it, and the server's answers are read
 * back through run.get. The pager counts are checked against the server's tune list for the same
 * schedule after each change. The steps must run in this order because each one starts from the
 * activity the previous step opened.
 */
package com.pelnonor.uploadstaff2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;
import com.pelnonor.uploadstaff2.ui.rotate.StaffRotateActivity;
import com.pelnonor.uploadstaff2.widget.StaffCartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The whole run from the classroom's upload button: two pages of a book picked and uploaded, a local picture
 * turned and uploaded, both on the edit screen, one deleted, and the classroom's result code.
 */
@RunWith(StandInRunner.class)
public class StaffUploadFromClassroomTest {

    /**
     * Passed to openLibrary and reused as schedule_id in each ustList query, so the tunes read
     * back are the ones this run uploaded.
     */
    private static final int SCHEDULE = 7101;

    /**
     * Recreated before each test and used both to open the first screen and to query the server
     * directly.
     */
    private StaffRun run;

    @Before
    public void signIn() {
        run = new StaffRun();
        // Storage permissions are granted up front so picking and reading the local picture file
        // later is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickTwoPagesUploadATurnedPhotoDeleteOneAndTheClassroomGetsItsCode() throws Exception {
        StaffLibActivity library = run.openLibrary(SCHEDULE);

        // The first book, its first two operns into the cart, then upload.
        StaffListActivity list = StaffRun.openFirstBook(library);
        RecyclerView operns = list.findViewById(R.id.rv_staff_list);
        // Confirms that openFirstBook landed on the expected book before any rows are added from
        // it.
        assertEquals("钢琴基础教程 第一册", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        StaffRun.clickInRow(operns, 0, R.id.btn_add_staff);
        StaffRun.clickInRow(operns, 1, R.id.btn_add_staff);
        // The cart is read through a static accessor, so its size reflects every btn_add_staff
        // click on the list, here one per row.
        assertEquals(2, StaffCartView.getUploadCargoList().size());
        list.findViewById(R.id.btn_staff_upload).performClick();
        // The upload finishes the list asynchronously; the request check below is only meaningful
        // once the activity has finished.
        Waits.until(list::isFinishing);
        assertTrue(StaffRun.requested("POST /app/tune/select_group"));

        // The edit screen is the activity the list started on finishing, which is why it is taken
        // from list rather than opened directly.
        StaffEditActivity edit = StaffRun.next(list, StaffEditActivity.class);
        ViewPager pager = edit.findViewById(R.id.viewpager_staff_picture);
        // 小星星 and 欢乐颂 have two pages each.
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);

        // Continue with a picture from the phone, turned a quarter.
        edit.findViewById(R.id.id_upload_action).performClick();
        // Pressing the upload action on the edit screen starts a second library screen, which
        // hosts the picker for the local photo.
        StaffLibActivity library2 = StaffRun.next(edit, StaffLibActivity.class);
        library2.findViewById(R.id.tv_toolbar_right).performClick();
        // Taking the started intent lets the test answer it as the system picker would, with a
        // file Uri instead of a real gallery.
        Intent pick = StaffRun.take(library2);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = StaffRun.picture(60, 40);
        // The reply carries a 60 by 40 picture, and its width and height are checked again after
        // the turn.
        shadowOf(library2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The rotate intent is peeked before next consumes it, because returnResult needs that
        // same intent to deliver rotate's result back to library2.
        Intent rotateIntent = shadowOf(library2).peekNextStartedActivity();
        StaffRotateActivity rotate = StaffRun.next(library2, StaffRotateActivity.class);
        rotate.findViewById(R.id.btn_rotate).performClick();
        // Pending work runs for 1000 ms between the turn and the confirm click.
        Waits.idleFor(1000);
        rotate.findViewById(R.id.btn_confirm).performClick();
        Waits.until(rotate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        // Delivers rotate's RESULT_OK to library2 as the reply to rotateIntent, which makes
        // library2 upload and finish, as the next two assertions check.
        StaffRun.returnResult(rotate, library2, rotateIntent);
        assertTrue(library2.isFinishing());
        assertEquals("曲谱上传成功", ShadowToast.getTextOfLatestToast());

        StaffEditActivity edit2 = StaffRun.next(library2, StaffEditActivity.class);
        ViewPager pager2 = edit2.findViewById(R.id.viewpager_staff_picture);
        // The pager grows from the earlier 4 pages to 5 once the photo is added.
        Waits.until(() -> pager2.getAdapter() != null && pager2.getAdapter().getCount() == 5);
        JsonArray tunes = run.get("/app/tune/ustList?schedule_id=" + SCHEDULE + "&tip=&cp=0&limit=30").getAsJsonArray("tunes");
        // Index 4 is the fifth tune, the photo added after the four book pages.
        String photoUrl = tunes.get(4).getAsJsonObject().get("pic_url").getAsString();
        // The stored picture is 40 by 60, the 60 by 40 source with its sides swapped by the
        // quarter turn.
        assertArrayEquals(new int[]{40, 60}, StaffRun.pictureSize(photoUrl));

        // Delete the current (first) picture.
        edit2.findViewById(R.id.tv_toolbar_right).performClick();
        // The dialog's first item is chosen and then the positive button confirms it; both steps
        // are needed before anything is deleted.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> pager2.getAdapter().getCount() == 4);
        // The server list shrinks to 4 as well, so the deletion reached the server and did not
        // only change the pager.
        assertEquals(4, run.get("/app/tune/ustList?schedule_id=" + SCHEDULE + "&tip=&cp=0&limit=30").getAsJsonArray("tunes").size());

        // Back to the classroom: the library it opened reports the upload.
        edit2.finish();
        // Both edit screens are finished before the first library goes back, so that library is
        // the one whose result code is read.
        edit.finish();
        library.onBackPressed();
        assertTrue(library.isFinishing());
        // The first library screen, opened by openLibrary, is the one whose result code the test
        // checks.
        assertEquals(13, shadowOf(library).getResultCode());
    }
}
