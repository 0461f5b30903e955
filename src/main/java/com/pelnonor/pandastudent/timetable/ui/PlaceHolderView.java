/*
 * Shows an empty-timetable placeholder whose icon, two titles and action button are chosen from a
 * string code, and routes the button tap to a matching action. The constructor inflates and binds
 * the views so setPlaceHolderInfo can fill them. That method sorts the code into a GuideType,
 * which the click handler later reads to post an EventBus string event or open a call dialog. "-2"
 * picks the test-course guide, "-1" the normal-course guide, a positive integer the report guide,
 * and anything else the call guide.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnonor.pandalibrary.common.utils.PhoneUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.student.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程的占位页面
 */
public class PlaceHolderView extends LinearLayout {

    /**
     * Last code given to setPlaceHolderInfo; gotoReport appends it to the report event name.
     */
    private String placeHolderInfo;
    /**
     * Set by setPlaceHolderInfo and read on each click; it stays null until that method runs, and
     * a click then falls through to the call dialog.
     */
    private GuideType guideType;

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @BindView(R.id.placeholder_icon)
    ImageView placeHolderIcon;
    @BindView(R.id.placeholder_title1)
    TextView placeHolderTitle1;
    @BindView(R.id.placeholder_title2)
    TextView placeHolderTitle2;
    @BindView(R.id.placeholder_action_btn)
    TextView placeHolderAction;

    /**
     * Binding must follow inflation because the fields are looked up inside the inflated layout;
     * without it setPlaceHolderInfo would write to null fields.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_placeholder, this);
        ButterKnife.bind(this);
    }

    // 设置占位页面的信息
    public void setPlaceHolderInfo(String placeHolderInfo) {

        this.placeHolderInfo = placeHolderInfo;

        // The codes are disjoint, so the order of checks only sets priority: "-2" stops here, "17"
        // reaches the report branch, and "0", "-5", "abc" or null fall through to the call guide.
        if (isTestPlaceHolder(placeHolderInfo)) {
            // 去测评约课
            guideType = GuideType.GUIDE_TEST_COURSE;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_cepingke);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_test));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_test));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_test));
        } else if (isNormalPlaceHolder(placeHolderInfo)) {
            // 去约课
            guideType = GuideType.GUIDE_NORMAL_COURSE;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_yueke);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_normal));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_normal));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_normal));
        } else if (isReportPlaceHolder(placeHolderInfo)) {
            guideType = GuideType.GUIDE_REPORT;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_report);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_report));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_report));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_report));
        } else {
            // 找管理老师
            guideType = GuideType.GUIDE_CALL;
            placeHolderIcon.setImageResource(R.drawable.emptypage_image_kefu);
            placeHolderTitle1.setText(getResString(R.string.timetable_placeholder_title1_call));
            placeHolderTitle2.setText(getResString(R.string.timetable_placeholder_title2_call));
            placeHolderAction.setText(getResString(R.string.timetable_placeholder_action_call));
        }
    }

    private String getResString(int resID) {
        return getContext().getString(resID);
    }

    /**
     * Dispatches on the guideType stored by the last setPlaceHolderInfo call; any unmatched value,
     * including null, opens the call dialog.
     */
    @OnClick({R.id.placeholder_action_btn})
    public void onViewClicked(View view) {
        if (GuideType.GUIDE_TEST_COURSE == guideType) {
            gotoTestCourse();
        } else if (GuideType.GUIDE_NORMAL_COURSE == guideType) {
            gotoNormalCourse();
        } else if (GuideType.GUIDE_REPORT == guideType) {
            gotoReport();
        } else {
            showCallDialog();
        }
    }

    private void showCallDialog() {

        // Reads the stored phone number with an empty-string default and shows it as the dialog
        // message; it is dialled only if the positive button is tapped, while the negative button
        // just dismisses.
        String phone = (String) UserDataPrefs.get(getContext(), "ucs_tel", "");

        new AlertDialog.Builder(getContext())
            .setTitle(R.string.admin_phone_number_text)
            .setMessage(phone)
            .setCancelable(true)
            .setPositiveButton(R.string.call_text,
                (dialog, which) -> PhoneUtils.call(getContext(), phone))
            .setNegativeButton(R.string.cancel_text, (dialog, which) -> {
            })
            .show();
    }

    private void gotoTestCourse() {
        // 跳转测评约课
        EventBus.getDefault().post("EVENT_GOTO_TEST_COURSE");
    }

    private void gotoNormalCourse() {
        // 跳转约课
        EventBus.getDefault().post("EVENT_GOTO_NORMAL_COURSE");
    }

    private void gotoReport() {
        // 跳转到有报告的作业
        String EVENT_GOTO_REPORT_NAME = String.format("%s:%s", "EVENT_GOTO_REPORT", placeHolderInfo);
        EventBus.getDefault().post(EVENT_GOTO_REPORT_NAME);
    }

    public boolean isTestPlaceHolder(String placeHolderInfo) {
        // -2  表示 去测评约课
        return TextUtils.equals("-2", placeHolderInfo);
    }

    public boolean isNormalPlaceHolder(String placeHolderInfo) {
        // -1  表示 去约课
        return TextUtils.equals("-1", placeHolderInfo);
    }

    /**
     * Accepts only text that parses to an int above zero. Null or empty returns false early.
     * Non-numeric text or a value outside int range makes parseInt throw, which is caught and also
     * yields false. "0" and negatives fail the id > 0 test.
     */
    public boolean isReportPlaceHolder(String placeHolderInfo) {
        // 正数  表示具体的作业 id
        if (TextUtils.isEmpty(placeHolderInfo)) {
            return false;
        }
        try {
            int id = Integer.parseInt(placeHolderInfo);
            if (id > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public enum GuideType {
        GUIDE_CALL,
        GUIDE_TEST_COURSE,
        GUIDE_NORMAL_COURSE,
        GUIDE_REPORT
    }
}
