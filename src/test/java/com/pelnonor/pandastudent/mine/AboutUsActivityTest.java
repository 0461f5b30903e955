/*
 * Checks that the about screen shows its navigation title and loads the about page under
 * StandInServer's base URL. It then fetches that address directly to confirm the server serves an
 * HTML page with the expected heading. The screen is started through its static start and rebuilt
 * from the recorded intent.
 */
package com.pelnonor.pandastudent.mine;

import android.content.Intent;
import android.widget.TextView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.mine.ui.AboutUsActivity;
import com.pelnonor.standin.StandInServer;
import com.tencent.smtt.sdk.WebView;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void showsTheAboutPageTheServerHandsOut() throws Exception {
        AboutUsActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume without making the screen visible; reading the
        // loaded URL does not need visibility.
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();

        assertEquals("关于我们", ((TextView) screen.findViewById(R.id.tv_navigation_text)).getText().toString());
        WebView webView = screen.findViewById(R.id.webView_aboutus);
        // The screen's WebView exposes a platform WebView through getView, and that view's shadow
        // reports the last loaded URL.
        String loaded = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertEquals(StandInServer.shared().baseUrl() + "/app/config/about", loaded);

        // What the WebView gets at that address: the server's HTML page.
        HttpURLConnection connection = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The content type doubles as the failure message. startsWith allows a charset suffix
        // after text/html.
        assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            // Decoded as UTF-8 so that the Chinese heading compares byte-exact.
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>关于我们</h1>"));
        }
    }
}
