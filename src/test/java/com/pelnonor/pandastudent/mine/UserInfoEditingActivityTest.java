/*
 * Drives the user-info editing screen through a nickname change and an avatar upload against
 * StandInServer, and checks each outcome both on screen and through the server's own user_info
 * endpoint. newStudent registers a fresh account over plain HTTP and stores the session in the
 * cookie field. post and userInfo send that cookie on later requests, so newStudent must run
 * before either needs a session. The returned UserInfo reaches the screen through the
 * extra_use_info intent extra. The avatar step hands a generated PNG back as the picker's result.
 */
package com.pelnonor.pandastudent.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.ui.UserInfoEditingActivity;
import com.pelnonor.standin.AccountEndpoints;
import com.pelnonor.standin.AuthEndpoints;
import com.pelnonor.standin.StandInServer;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class UserInfoEditingActivityTest {

    @Before
    public void setUp() {
        // Runs before each test because Robolectric gives each test a fresh application object,
        // and the app's networking is tied to the current one.
        NetworkSupport.useCurrentApplication();
    }


    /**
     * Holds the session as name=value only, taken from the sign-in reply; it stays null until
     * then, so post sends no Cookie header with the first two auth requests.
     */
    private String cookie;

    @Test
    public void editsTheNicknameWithItsChecksThenTheAvatar() throws Exception {
        UserInfoModel.UserInfo info = newStudent("13800000123", "小雨");
        // Granted before the screen starts, so a storage-permission check in it passes without a
        // system dialog during the avatar step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditingActivity.class);
        intent.putExtra("extra_use_info", info);
        UserInfoEditingActivity screen = Robolectric.buildActivity(UserInfoEditingActivity.class, intent)
                .setup().visible().get();
        assertEquals("小雨", ((TextView) screen.findViewById(R.id.tv_nike_name)).getText().toString());

        Screens.tap(screen.findViewById(R.id.ll_nick_name));
        EditText name = screen.findViewById(R.id.et_nick_name);
        // More than 20 characters are cut, with a hint.
        name.setText("一二三四五六七八九十一二三四五六七八九十多余");
        // The 22-character input keeps only its first 20 characters.
        assertEquals(20, name.getText().length());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Empty: a hint, nothing sent.
        int requests = StandInServer.shared().log.size();
        // Two spaces count as empty, so the screen's emptiness check ignores whitespace.
        name.setText("  ");
        Screens.tap(screen.findViewById(R.id.tv_upload_confirm));
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        // Unchanged: nothing happens.
        name.setText("小雨");
        Screens.tap(screen.findViewById(R.id.tv_upload_confirm));
        assertEquals(requests, StandInServer.shared().log.size());

        name.setText("小雨同学");
        Screens.tap(screen.findViewById(R.id.tv_upload_confirm));
        // The save goes over the network, so the test polls for the success toast instead of
        // asserting right after the tap.
        Waits.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小雨同学", ((TextView) screen.findViewById(R.id.tv_nike_name)).getText().toString());
        // After a saved change, the screen reports back to its caller with result code 101.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("小雨同学", UserDataPrefs.get(screen, "name", ""));
        // Reads the name back from the server; on failure, the message lists the logged user_info
        // POSTs so the sent body can be seen.
        assertEquals(Screens.requests("POST /app/auth/user_info").toString(), "小雨同学", userInfo().getName());

        // The avatar: the picker hands back a picture, which is cropped/compressed and uploaded.
        Screens.tap(screen.findViewById(R.id.ll_avatar_layout));
        // The tap starts the picker for a result, and its intent is kept so the reply below is
        // matched to that request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().setData(Uri.fromFile(picture()));
        // Answering with RESULT_OK and a file Uri runs the screen's result handling as if the
        // picture had been chosen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        // Upload and processing are asynchronous; the wait relies on the new account starting with
        // an empty thumb.
        Waits.until(() -> !userInfo().getThumb().isEmpty());
        String thumb = userInfo().getThumb();
        assertTrue(thumb, thumb.startsWith(StandInServer.shared().baseUrl() + "/uploads/avatar_"));
        // The file name after the last slash must name an upload that the server kept with at
        // least one byte.
        assertTrue(AccountEndpoints.upload(thumb.substring(thumb.lastIndexOf('/') + 1)).length > 0);
    }

    /** A new student as the sign-in screen makes one (code by SMS, then sign-in), with a name set at registration. */
    private UserInfoModel.UserInfo newStudent(String mobile, String studentName) throws Exception {
        // Requests an SMS code first, so that AuthEndpoints.lastCode has one to return for this
        // mobile.
        post("/app/auth/send_validate_code", "application/x-www-form-urlencoded", "mobile=" + mobile + "&audio=&countryCode=86");
        HttpURLConnection signIn = post("/app/auth/new_signin", "application/x-www-form-urlencoded",
                "mobile=" + mobile + "&code=" + AuthEndpoints.lastCode(mobile) + "&countryCode=86");
        String setCookie = signIn.getHeaderField("Set-Cookie");
        // Keeps only the part before the first semicolon, dropping attributes such as Path; a
        // reply without Set-Cookie or without a semicolon throws here.
        cookie = setCookie.substring(0, setCookie.indexOf(';'));
        // Gives the account its starting name, which the screen must show before any edit.
        post("/app/auth/user_info", "application/json", "{\"name\":\"" + studentName + "\",\"age\":-5}");
        // The app's own requests send this cookie, so the screen acts as the same signed-in
        // student.
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), cookie);
        return userInfo();
    }

    private UserInfoModel.UserInfo userInfo() {
        try {
            // Fetches with the test's cookie, parses the reply with Gson into UserInfoModel and
            // unwraps it with getData.
            HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.shared().baseUrl()
                    + "/app/user/user_info").openConnection();
            connection.setRequestProperty("Cookie", cookie);
            try (InputStream in = connection.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), UserInfoModel.class)
                        .getData();
            }
        } catch (Exception e) {
            // Any I/O or parse failure is rethrown unchecked, so callers, including the
            // Waits.until lambdas, need not handle checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private HttpURLConnection post(String path, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.shared().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        // Skipped until newStudent has stored a cookie.
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before a caller reads headers such as
        // Set-Cookie.
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    private File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A 900 by 900 bitmap, written as PNG; the quality argument of 100 is ignored for this
        // lossless format.
        Bitmap bitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
