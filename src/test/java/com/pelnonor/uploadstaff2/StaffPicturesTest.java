/*
 * Exercises picture uploads from the phone, deletion on the edit screen, re-upload from the
 * history and the error report, each test signed in anew by StaffRun. Pictures are real PNG files,
 * or a text file named .png, handed to the library as the picker's result; each following screen
 * is built from the intent its parent recorded, and finished children pass results back through
 * StaffRun.returnResult. Checks read toasts, view state, pager counts, the StandInServer's request
 * log and its stored list for the schedule, and for the report the pixels of the capture written
 * to the cache directory.
 */
package com.pelnonor.uploadstaff2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;
import com.pelnonor.uploadstaff2.ui.history.StaffHistoryActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffEditActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;
import com.pelnonor.uploadstaff2.ui.rotate.StaffRotateActivity;
import com.pelnonor.uploadstaff2.ui.staffreport.StaffReportActivity;
import com.pelnonor.uploadstaff2.widget.StaffReportImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures from the phone, the edit screen's delete, the history's re-upload and the report of a wrong picture,
 * each from the library screen as the classroom opens it.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaffPicturesTest {

    private StaffRun run;

    @Before
    public void signIn() {
        run = new StaffRun();
        // Storage permissions are granted up front, so screens that check them find them held
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Local upload from the library: the picker answers with this file, the rotate screen opens. */
    private StaffRotateActivity pickFromPhone(StaffLibActivity library, File file) {
        // The toolbar's right button starts the picker; take() removes that intent from the queue,
        // so the next started screen is the rotate one.
        library.findViewById(R.id.tv_toolbar_right).performClick();
        Intent pick = StaffRun.take(library);
        // RESULT_OK with a file Uri answers as a pick from the phone would.
        shadowOf(library).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return StaffRun.next(library, StaffRotateActivity.class);
    }

    @Test
    public void aFileThatIsNoPictureIsRefusedWithTheServersMessage() throws Exception {
        StaffLibActivity library = run.openLibrary(7501);
        // A text file named .png: the name passes, so the toast waited for below is the server's
        // message, not a local check.
        File notAPicture = File.createTempFile("notes", ".png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        StaffRotateActivity rotate = pickFromPhone(library, notAPicture);

        rotate.findViewById(R.id.btn_confirm).performClick();
        // The upload answers asynchronously, so the toast is waited for; the rotate screen staying
        // open keeps the student on the failed pick.
        Waits.until(() -> "第 1 张不是图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rotate.isFinishing());
        // The schedule's stored list stays empty: nothing of the refused file was kept.
        assertEquals(0, run.get("/app/tune/ustList?schedule_id=7501&tip=&cp=0&limit=30").getAsJsonArray("tunes").size());
    }

    @Test
    public void deletingEveryPictureClosesTheEditScreen() throws Exception {
        StaffLibActivity library = run.openLibrary(7401);
        StaffRotateActivity rotate = pickFromPhone(library, StaffRun.picture(30, 20));
        // The rotate screen was built from the intent the library started, so its own intent is
        // the one to hand back with the result.
        Intent started = rotate.getIntent();
        rotate.findViewById(R.id.btn_confirm).performClick();
        Waits.until(rotate::isFinishing);
        // Handing the result back is what makes the library start the edit screen.
        StaffRun.returnResult(rotate, library, started);
        StaffEditActivity edit = StaffRun.next(library, StaffEditActivity.class);
        ViewPager pager = edit.findViewById(R.id.viewpager_staff_picture);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

        edit.findViewById(R.id.tv_toolbar_right).performClick();
        // The second item of the toolbar's dialog, then the positive button of the dialog that
        // follows it.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(edit::isFinishing);
        // The deletion reached the server: the schedule's list is empty again.
        assertEquals(0, run.get("/app/tune/ustList?schedule_id=7401&tip=&cp=0&limit=30").getAsJsonArray("tunes").size());
    }

    @Test
    public void reUploadFromTheHistoryWhereLibraryPagesDoNotTurn() throws Exception {
        // Earlier, schedule 7601 got 土耳其进行曲 (3 pages) and a photo.
        assertTrue(run.postJson("/app/tune/select_group", "{\"opern_ids\":[\"105\"],\"schedule_id\":\"7601\"}")
                .getAsJsonArray("errors").isEmpty());
        // Seeded over HTTP before the library opens: the opern through select_group, the photo
        // through a multipart upload.
        assertTrue(run.uploadPicture(7601, StaffRun.picture(30, 20)).getAsJsonArray("errors").isEmpty());

        // The library is for 7602; the gallery's entry leads to the history holding 7601's seeded
        // items.
        StaffLibActivity library = run.openLibrary(7602);
        RecyclerView gallery = library.findViewById(R.id.rv_staff_history_gallery);
        Waits.until(() -> gallery.getAdapter() != null && StaffRun.dataSize(gallery) > 0);
        StaffRun.clickRow(gallery, 0, R.id.tv_book_info);
        StaffHistoryActivity history = StaffRun.next(library, StaffHistoryActivity.class);
        RecyclerView grid = history.findViewById(R.id.rv_staff_history);
        // More than two rows means the day's head plus both items, so rows 1 and 2 are the photo
        // and the opern.
        Waits.until(() -> grid.getAdapter() != null && StaffRun.dataSize(grid) > 2);
        // Newest first under today's head: the photo, then 土耳其进行曲.
        List<?> rows = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        StaffTuneFullHistoryModel.TuneFullHistoryModel photo = (StaffTuneFullHistoryModel.TuneFullHistoryModel) rows.get(1);
        StaffTuneFullHistoryModel.TuneFullHistoryModel opern = (StaffTuneFullHistoryModel.TuneFullHistoryModel) rows.get(2);
        // The photo has no opern name, which tells it apart from the library opern, whose 3 ids
        // match its 3 pages.
        assertEquals("", photo.getOpernName());
        assertEquals("土耳其进行曲", opern.getOpernName());
        assertEquals(3, opern.getIds().size());
        StaffRun.clickInRow(grid, 1, R.id.cb_staff_history_select);
        StaffRun.clickInRow(grid, 2, R.id.cb_staff_history_select);

        // A photo that can't be fetched stops the upload with a toast, and the rotate screen stays shut.
        String photoUrl = photo.getPicUrl();
        // A path on the same server with no file behind it, so the photo's fetch fails.
        photo.setPicUrl(StandInServer.shared().baseUrl() + "/staff/missing.png");
        history.findViewById(R.id.btn_upload_action).performClick();
        String failed = history.getString(R.string.network_error);
        Waits.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Null here means nothing was started after the failed fetch.
        assertEquals(null, shadowOf(history).peekNextStartedActivity());
        // The real URL is put back for the second try.
        photo.setPicUrl(photoUrl);

        history.findViewById(R.id.btn_upload_action).performClick();
        // The photo is fetched through Glide on a worker thread, then the rotate screen opens.
        Waits.until(() -> shadowOf(history).peekNextStartedActivity() != null);
        // Peeked before next() removes it, since returnResult needs it later.
        Intent started = shadowOf(history).peekNextStartedActivity();
        StaffRotateActivity rotate = StaffRun.next(history, StaffRotateActivity.class);
        ViewPager preview = rotate.findViewById(R.id.vp_staff_preview);
        // Four pages: the opern's three and the photo's one.
        Waits.until(() -> preview.getAdapter().getCount() == 4);
        preview.setCurrentItem(1);
        // Lets the pager settle on page 1, a library opern page, which the rotate button then
        // refuses with a toast.
        Waits.idleFor(500);
        rotate.findViewById(R.id.btn_rotate).performClick();
        assertEquals("曲谱库曲谱不可旋转", ShadowToast.getTextOfLatestToast());

        rotate.findViewById(R.id.btn_confirm).performClick();
        Waits.until(rotate::isFinishing);
        StaffRun.returnResult(rotate, history, started);
        // The history closes once the result arrives, and the edit screen it started holds all
        // four pages.
        assertTrue(history.isFinishing());
        StaffEditActivity edit = StaffRun.next(history, StaffEditActivity.class);
        ViewPager pager = edit.findViewById(R.id.viewpager_staff_picture);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // The request log shows the re-upload went through copy_history.
        assertTrue(StaffRun.requested("POST /app/tune/copy_history"));
        library.finish();
        // 13 here, against 12 after the picks made in the library's own lists.
        assertEquals(13, shadowOf(library).getResultCode());
    }

    @Test
    public void reportSendsThePictureWithTheDrawnStrokes() throws Exception {
        // A page on the server for tune 10101, passed to the report as staff_url.
        String page = StandInServer.shared().baseUrl() + "/staff/page?tune=10101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffReportActivity.class);
        intent.putExtra("tune_id", 10101);
        intent.putExtra("staff_url", page);
        // visible() attaches the window, so the image view gets a width once it is laid out.
        StaffReportActivity report = Robolectric.buildActivity(StaffReportActivity.class, intent).setup().visible().get();
        StaffReportImageView picture = report.findViewById(R.id.iv_staff);
        Waits.until(() -> picture.getWidth() > 0);

        long now = SystemClock.uptimeMillis();
        // One stroke: down at (10,10), ten moves of 10 px on each axis, up at (110,110); move 5
        // lands on (60,60).
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 10 + i * 10, 10 + i * 10, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, 110, 110, 0));

        report.findViewById(R.id.btn_upload_error_action).performClick();
        // Submitting waits for the server's answer, then the screen closes with the success toast.
        Waits.until(report::isFinishing);
        assertEquals("报错提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StaffRun.requested("POST /app/tune/report"));

        // The capture sent holds the red stroke.
        File[] captures = report.getCacheDir().listFiles((dir, name) -> name.startsWith("staff_report_"));
        // The capture is found by its name prefix in the activity's cache directory; listFiles
        // gives null when the directory can't be listed.
        assertNotNull(captures);
        // NATIVE graphics mode on the class makes the drawn stroke real pixels, so the capture can
        // be read back with ImageIO.
        BufferedImage capture = ImageIO.read(captures[0]);
        int rgb = capture.getRGB(60, 60);
        // Red above 180 and green below 90 at (60,60), a point on the stroke, shows the red line
        // was drawn into the capture; the hex value is the failure message.
        assertTrue(Integer.toHexString(rgb), ((rgb >> 16) & 0xff) > 180 && ((rgb >> 8) & 0xff) < 90);
    }
}
