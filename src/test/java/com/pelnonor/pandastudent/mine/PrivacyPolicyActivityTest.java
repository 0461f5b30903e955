/*
 * Covers the privacy screen. The push switch starts checked, one tap turns it off, and a new
 * instance reads the stored off state. The agreement text carries two clickable spans, each
 * showing a dialog whose WebView loads a bundled asset page. The remove-account entry shows a
 * confirm dialog that closes on confirm with the server's request log unchanged.
 */
package com.pelnonor.pandastudent.mine;

import android.app.Dialog;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.mine.ui.PrivacyPolicyActivity;
import com.pelnonor.standin.StandInServer;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class PrivacyPolicyActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void pushSwitchIsKeptAndRemoveAccountOnlyAsks() {
        PrivacyPolicyActivity.start();
        PrivacyPolicyActivity screen = Screens.openStarted(PrivacyPolicyActivity.class);
        CheckBox push = screen.findViewById(R.id.cb_push_msg_switch);
        assertTrue(push.isChecked());

        // Screens.tap idles the main looper after the click, so the change has been handled before
        // the second screen opens.
        Screens.tap(push);
        assertFalse(push.isChecked());
        // Opened again, the screen shows the stored choice.
        PrivacyPolicyActivity.start();
        PrivacyPolicyActivity again = Screens.openStarted(PrivacyPolicyActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_push_msg_switch)).isChecked());
        // Turned back on, so the switch ends the test checked, as it started.
        Screens.tap(again.findViewById(R.id.cb_push_msg_switch));

        // The two agreements are links, each opening its shipped page.
        TextView protocol = again.findViewById(R.id.tv_protocol);
        android.text.Spanned text = (android.text.Spanned) protocol.getText();
        // The test relies on links[0] opening the service agreement and links[1] the privacy
        // policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // onClick is called directly instead of touching the text. Each click shows a new dialog,
        // so the latest alert dialog is the one just opened.
        links[0].onClick(protocol);
        WebView page = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_empty);
        assertEquals("file:///android_asset/service_agreement.html", shadowOf(page).getLastLoadedUrl());
        links[1].onClick(protocol);
        page = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webView_empty);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

        // Removing the account only shows the dialog; confirming closes it and asks the server nothing.
        int requests = StandInServer.shared().log.size();
        Screens.tap(again.findViewById(R.id.ll_remove_account));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("注销后账号的所有数据将被清除且无法恢复，确定要注销吗？",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirm is tapped through Screens.tap, so the dismissal has been processed before
        // isShowing is read.
        Screens.tap(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        assertEquals(requests, StandInServer.shared().log.size());
    }
}
