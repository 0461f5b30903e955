/*
 * Shows a one-time consent dialog that cannot be cancelled, whose text has two tappable bracketed
 * titles that open the service agreement and the privacy policy in a WebView dialog. A
 * first-launch flag in UserDataPrefs decides whether it shows, with a separate key for the teacher
 * variant. Confirming clears that flag and posts a confirmation event on the default EventBus,
 * while cancelling finishes the activity. The dialog is held in a static field so that a second
 * call while it is visible does nothing, and clicks are reported to the Sensors Data tracking
 * helper.
 */
package com.pelnonor.pandalibrary2.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.util.DisplayUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.R;

public class PrivacyPolicyDialog {
    /**
     * Non-null from showing until confirm or cancel dismisses it, and used to suppress duplicate
     * dialogs.
     */
    private static Dialog protocolDialog;
    private static boolean isTeacherPolicy;

    public static void showProtocolDialog(Activity activity, boolean isTeacher) {
        // The flag defaults to true, so a fresh install shows the dialog; once confirm stores
        // false, later calls return immediately.
        if (!(boolean) UserDataPrefs.get(activity, isTeacher ? "key_first_launch_protocol_v3.6.0" : "key_first_launch_protocol", true) || (protocolDialog != null && protocolDialog.isShowing())) {
            return;
        }
        // Stored statically because the policy span reads it at click time, so it reflects the
        // most recent call.
        isTeacherPolicy = isTeacher;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_protect_info_guide, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_case_content);
        // The layout's text must contain two bracketed titles: the first becomes the agreement
        // link and the second the policy link.
        String charSequence = textView.getText().toString();
        inflate.findViewById(R.id.tv_protocol_confirm).setOnClickListener(v -> onConfirmClicked(activity, isTeacher, v));
        inflate.findViewById(R.id.tv_protocol_cancel).setOnClickListener(v -> onCancelClicked(activity, v));

        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        NoUnderlineLinkSpan agreementSpan = new NoUnderlineLinkSpan() {
            public void onClick(View view) {
                openWebPage(activity, "http://www.company.example/html/user_service_agreement.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // Example: for the text '读《A》和《B》', the opening bracket is at index 1 and the closing one
        // at 3, and adding one gives 4, so the span covers '《A》' with both brackets.
        int indexOf = charSequence.indexOf("《");
        int indexOf2 = charSequence.indexOf("》") + 1;
        builder.setSpan(agreementSpan, indexOf, indexOf2, 34);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), indexOf, indexOf2, 34);

        NoUnderlineLinkSpan policySpan = new NoUnderlineLinkSpan() {
            public void onClick(View view) {
                if (isTeacherPolicy) {
                    openWebPage(activity, "http://www.company.example/html/teacher_privacy_policy.html");
                } else {
                    openWebPage(activity, "http://www.company.example/html/privacy_policy.html");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // The second search starts after the first closing bracket, so in the example it finds
        // index 5 and ends at 8.
        int indexOf3 = charSequence.indexOf("《", indexOf2);
        int indexOf4 = charSequence.indexOf("》", indexOf3) + 1;
        builder.setSpan(policySpan, indexOf3, indexOf4, 33);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), indexOf3, indexOf4, 34);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, so tapping a link draws no highlight box.
        textView.setHighlightColor(0);
        textView.setText(builder);
        // It cannot be cancelled or closed by touching outside, so the user must choose confirm or
        // cancel.
        protocolDialog = new AlertDialog.Builder(activity).setView(inflate).setCancelable(false).show();
        protocolDialog.setCanceledOnTouchOutside(false);
        if (protocolDialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = protocolDialog.getWindow().getAttributes();
            // The width is the screen width minus 200 pixels, and the transparent window
            // background lets the inflated layout's own background show.
            attributes.width = DisplayUtils.getScreenWidth(activity) - 200;
            protocolDialog.getWindow().setAttributes(attributes);
            protocolDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static void onConfirmClicked(Activity activity, boolean isTeacher, View v) {
        UserDataPrefs.put(activity, isTeacher ? "key_first_launch_protocol_v3.6.0" : "key_first_launch_protocol", false);
        // Subscribers to String events on the default EventBus learn from this post that consent
        // was given.
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_NOTIFY_PROTOCOL_CONFIRMED");
        dismissProtocolDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onCancelClicked(Activity activity, View v) {
        dismissProtocolDialog();
        // Declining consent closes the calling activity unless it is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any url other than the three compared below loads nothing, so the dialog then shows an empty
     * WebView.
     */
    public static void openWebPage(Activity activity, String url) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.layout_empty_webview, null);
        WebView webView = (WebView) inflate.findViewById(R.id.webView_empty);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String str) {
            }
        });

        // Known policy pages are shown from the bundled assets
        if ("http://www.company.example/html/user_service_agreement.html".equals(url)) {
            webView.loadUrl("file:///android_asset/service_agreement.html");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "file:///android_asset/service_agreement.html");
        } else if ("http://www.company.example/html/privacy_policy.html".equals(url)) {
            webView.loadUrl("file:///android_asset/privacy_policy.html");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "file:///android_asset/privacy_policy.html");
        } else if ("http://www.company.example/html/teacher_privacy_policy.html".equals(url)) {
            webView.loadUrl("file:///android_asset/teacher_privacy_policy.html");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "file:///android_asset/teacher_privacy_policy.html");
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate)
                .setPositiveButton("确定", (dialogInterface, i) -> onDialogOk(dialogInterface, i))
                .create();
        // The colour is set in the show listener because the dialog's buttons exist only after it
        // is shown.
        dialog.setOnShowListener(dialogInterface -> updateNegativeButtonColor(dialog, activity, dialogInterface));
        dialog.show();
    }

    private static void onDialogOk(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }

    /**
     * -2 is DialogInterface.BUTTON_NEGATIVE; when the dialog has no such button view, the method
     * returns without changing anything.
     */
    private static void updateNegativeButtonColor(AlertDialog dialog, Activity activity, DialogInterface dialogInterface) {
        if (dialog.getButton(-2) == null) {
            return;
        }
        dialog.getButton(-2).setTextColor(activity.getResources().getColor(R.color.colorText));
    }

    /**
     * Clearing the field lets a later showProtocolDialog call build a fresh dialog.
     */
    private static void dismissProtocolDialog() {
        if (protocolDialog != null) {
            protocolDialog.dismiss();
            protocolDialog = null;
        }
    }

    /**
     * Keeps the link colour but drops the underline that ClickableSpan draws by default;
     * subclasses supply onClick.
     */
    public static abstract class NoUnderlineLinkSpan extends ClickableSpan {
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
