package com.pelnonor.uploadstaff2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.standin.StandInServer;
import com.pelnonor.standin.TestSessions;
import com.pelnonor.uploadstaff2.ui.list.StaffListActivity;
import com.pelnonor.uploadstaff2.ui.main.StaffLibActivity;
import com.pelnonor.uploadstaff2.widget.StaffCartView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sheet-music library as the classroom's upload button opens it, for the tests: a signed-in student (seed user
 * 1001), the library screen for a schedule, the screens it starts opened from their recorded intents, results handed
 * back as Android would, and a look at the stand-in server's answers with the same session.
 */
public final class StaffRun {

    static final String STUDENT = "1001";

    final String cookie;

    StaffRun() {
        cookie = TestSessions.signIn(STUDENT);
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), cookie);
        StaffCartView.clearCargo();
    }

    /** StaffLibActivity with the extras the classroom's upload button gives it (StudentClassroomActivity, request code 3). */
    StaffLibActivity openLibrary(int scheduleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffLibActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("use_camera", false);
        intent.putExtra("is_teacher", false);
        return Robolectric.buildActivity(StaffLibActivity.class, intent).setup().get();
    }

    /** Opens the screen the activity started last, which must be of this class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = take(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen the activity started next. */
    static Intent take(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        // Robolectric keeps the starts for a result in a list of their own too.
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(from).getNextStartedActivityForResult();
        }
        return intent;
    }

    /** Hands the finished child's result to the parent, as Android does. */
    static void returnResult(Activity child, Activity parent, Intent started) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        Waits.idleFor(10);
    }

    /** Whether the stand-in server was asked for this ("METHOD /path..."). */
    static boolean requested(String prefix) {
        List<String> log = StandInServer.shared().log;
        synchronized (log) {
            return log.stream().anyMatch(line -> line.startsWith(prefix));
        }
    }

    /** Opens the library's first book once its first page of books is in, and waits for its first page of operns. */
    public static StaffListActivity openFirstBook(StaffLibActivity library) {
        RecyclerView books = library.findViewById(R.id.rv_staff_list);
        waitRows(books, 10);
        clickRow(books, 0, R.id.tv_book_title);
        StaffListActivity list = next(library, StaffListActivity.class);
        waitRows(list.findViewById(R.id.rv_staff_list), 10);
        return list;
    }

    /** Waits until the list shows count rows of data. */
    public static RecyclerView.Adapter<?> waitRows(RecyclerView list, int count) {
        Waits.until(() -> list.getAdapter() != null && dataSize(list) == count);
        return list.getAdapter();
    }

    static int dataSize(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Clicks the child view of a data row, laying the row out first. */
    public static void clickInRow(RecyclerView list, int position, int viewId) {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(position);
        Waits.until(() -> adapter.getViewByPosition(list, position, viewId) != null);
        View view = adapter.getViewByPosition(list, position, viewId);
        view.performClick();
        Waits.idleFor(10);
    }

    /** Clicks a data row itself (the row holding this child view). */
    public static void clickRow(RecyclerView list, int position, int childId) {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(position);
        Waits.until(() -> adapter.getViewByPosition(list, position, childId) != null);
        View view = adapter.getViewByPosition(list, position, childId);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
        Waits.idleFor(10);
    }

    /** A picture the student has on the phone: a real PNG of this size. */
    static File picture(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.drawLine(0, 0, width - 1, 0);
        g.dispose();
        File file = File.createTempFile("staff_photo_", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** GET on the stand-in server with the student's session: the JSON answer. */
    JsonObject get(String pathAndQuery) throws Exception {
        return JsonParser.parseString(new String(request("GET", pathAndQuery, null, null), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** POST of a JSON body with the student's session (data a test sets up before the run). */
    JsonObject postJson(String path, String json) throws Exception {
        byte[] answer = request("POST", path, "application/json", json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** POST /app/tune/upload of one picture to the schedule (data a test sets up before the run). */
    JsonObject uploadPicture(int scheduleId, File picture) throws Exception {
        String boundary = "b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"schedule_id\"\r\n\r\n" + scheduleId + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"tune[0]\"; filename=\"p.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Files.readAllBytes(picture.toPath()));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] answer = request("POST", "/app/tune/upload", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Width and height of a picture the server hands out. */
    static int[] pictureSize(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            BufferedImage image = ImageIO.read(in);
            return new int[]{image.getWidth(), image.getHeight()};
        }
    }

    private byte[] request(String method, String pathAndQuery, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.shared().baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in.readAllBytes();
        }
    }
}
