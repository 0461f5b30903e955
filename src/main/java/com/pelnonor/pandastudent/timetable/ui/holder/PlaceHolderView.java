/*
 * Empty-state panel for the timetable. setPlaceHolderInfo maps an info string to one of four
 * GuideType modes and sets the icon, titles and action button to match, and a click on the action
 * button runs the matching action. The course and report modes post String events on the default
 * EventBus, while the call mode opens a dialog with a stored phone number. The views are bound in
 * the constructor, so setPlaceHolderInfo can be called right after construction. Until it is,
 * guideType is null and a click falls through to the call dialog.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.common.utils.PhoneUtils;
import com.pelnonor.pandastudent.R;

import org.greenrobot.eventbus.EventBus;

public class PlaceHolderView extends LinearLayout {

    @BindView(R.id.placeholder_icon)
    ImageView placeHolderIcon;
    @BindView(R.id.placeholder_title1)
    TextView placeHolderTitle1;
    @BindView(R.id.placeholder_title2)
    TextView placeHolderTitle2;
    @BindView(R.id.placeholder_action_btn)
    TextView placeHolderAction;

    /**
     * Set only by setPlaceHolderInfo, and read by onViewClicked to choose the click action.
     */
    private GuideType guideType;
    /**
     * Kept so that the report event can carry the raw info string.
     */
    private String placeHolderInfo;

    public enum GuideType {
        GUIDE_CALL,
        GUIDE_TEST_COURSE,
        GUIDE_NORMAL_COURSE,
        GUIDE_REPORT
    }

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    /**
     * The checks run in order: "-2" is the test course, "-1" the normal course and a positive
     * integer a report. Anything else, including null, empty, "0" or text, gives the call guide.
     * For example, "15" selects the report mode, and a later click posts "EVENT_GOTO_REPORT:15".
     */
    public void setPlaceHolderInfo(String info) {
        placeHolderInfo = info;
        if (isTestCourse(info)) {// 免费试听课
            guideType = GuideType.GUIDE_TEST_COURSE;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_course);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_test));
            placeHolderTitle1.getPaint().setFakeBoldText(true);
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_test));
            // The report and call branches set the button back to VISIBLE.
            placeHolderAction.setVisibility(View.GONE);
        } else if (isNormalCourse(info)) {// 常规课
            guideType = GuideType.GUIDE_NORMAL_COURSE;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_course);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_normal));
            placeHolderTitle1.getPaint().setFakeBoldText(true);
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_normal));
            placeHolderAction.setVisibility(View.GONE);
        } else if (isReport(info)) {// 学习报告
            guideType = GuideType.GUIDE_REPORT;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_report);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_report));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_report));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_report));
            placeHolderAction.setVisibility(View.VISIBLE);
        } else {// 留资页引导咨询客服拨打电话
            guideType = GuideType.GUIDE_CALL;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_kefu);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_call));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_call));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_call));
            placeHolderAction.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.placeholder_action_btn)
    public void onViewClicked() {
        // Branches on guideType rather than on the current texts, so it follows the last
        // setPlaceHolderInfo call.
        if (GuideType.GUIDE_TEST_COURSE == guideType) {
            postTestCourseEvent();
        } else if (GuideType.GUIDE_NORMAL_COURSE == guideType) {
            postNormalCourseEvent();
        } else if (GuideType.GUIDE_REPORT == guideType) {
            postReportEvent();
        } else {
            showCallDialog();
        }
    }

    public boolean isTestCourse(String info) {
        if (TextUtils.equals("-2", info)) {
            return true;
        }
        return false;
    }

    public boolean isNormalCourse(String info) {
        if (TextUtils.equals("-1", info)) {
            return true;
        }
        return false;
    }

    /**
     * Integer.parseInt accepts a leading sign but not spaces. So "+3" counts as a report, while "
     * 3" or a value beyond the int range throws and returns false.
     */
    public boolean isReport(String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        try {
            int num = Integer.parseInt(info);
            if (num > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_placeholder, this);
        ButterKnife.bind(this);
    }

    private String getResString(int resId) {
        return getContext().getString(resId);
    }

    private void showCallDialog() {
        // The number is read from user preferences under "ucs_tel" with an empty default, so the
        // dialog can show an empty message.
        String phone = (String) UserDataPrefs.get(getContext(), "ucs_tel", "");
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.admin_phone_number_text)
                .setMessage(phone)
                .setCancelable(true)
                .setPositiveButton(R.string.call_text, (dialog, which) -> this.callPhone(phone, dialog, which))
                .setNegativeButton(R.string.cancel_text, (dialog, which) -> PlaceHolderView.trackDialogClick(dialog, which))
                .show();
    }

    /**
     * Dials first and then records the dialog click for analytics; the cancel button only records
     * the click.
     */
    private void callPhone(String phone, DialogInterface dialog, int which) {
        PhoneUtils.call(getContext(), phone);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void trackDialogClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void postTestCourseEvent() {
        EventBus.getDefault().post("EVENT_GOTO_TEST_COURSE");
    }

    private void postNormalCourseEvent() {
        EventBus.getDefault().post("EVENT_GOTO_NORMAL_COURSE");
    }

    private void postReportEvent() {
        // Joins the event name and the info with a colon, so subscribers that receive String
        // events can split out the info.
        String eventInfo = String.format("%s:%s", "EVENT_GOTO_REPORT", placeHolderInfo);
        EventBus.getDefault().post(eventInfo);
    }
}
