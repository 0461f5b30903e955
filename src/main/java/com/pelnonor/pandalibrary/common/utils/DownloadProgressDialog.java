/*
 * Shows a download progress dialog whose confirm button text, enabled flag and colour follow the
 * current ControlState, looked up in a per-dialog table of ButtonState entries. Callers set title,
 * message, button texts and listeners. They must register a ButtonState with putState for the
 * current state before the dialog is created, because onCreate calls updateYesButton as soon as it
 * finds the views. onCreate then copies any texts that were set onto the views, so a yes text from
 * setYesButton replaces the state text, and wires the clicks. A later state change shows only
 * after setControlState followed by updateYesButton.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局通用下载进度条
 */
public class DownloadProgressDialog extends Dialog {

    private boolean visible = true;

    private YesClickListener yesListener;
    private NoClickListener noListener;

    private Button yesButton;
    private Button noButton;
    private TextView titleView;
    private TextView messageView;

    private String titleText;
    private String messageText;
    private String yesText;
    private String noText;

    private ProgressBar progressBar;
    // 全局通用的按钮状态
    private Map<Integer, Object> stateButtons;
    // 状态
    public enum ControlState {
        /**
         * The index is the key under which putState stores and updateYesButton finds a
         * ButtonState; this class never reads the name text.
         */
        State_Normal(0, "去下载"),
        State_Downloading(1, "去安装"),
        State_DownloadOk(2, "去安装"),
        State_DownloadFailed(3, "点击重试");

        int index;
        String name;

        ControlState(int index, String name) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are shared across the process, so setIndex after putState changes which
         * entry updateYesButton finds for every dialog.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getIndexStr() {
            return String.valueOf(index);
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Starts at State_Normal, so State_Normal needs a ButtonState before onCreate unless
     * setControlState is called first.
     */
    private ControlState controlState = ControlState.State_Normal;

    public static class ButtonState {
        private String text;
        private boolean enabled;

        public ButtonState(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        public String getText() {
            return text;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public DownloadProgressDialog(Context context) {
        super(context, R.style.DownloadProgressDialog);
    }

    /**
     * A null text keeps the earlier no text and, once the views exist, refreshes the yes button
     * from the current state. The listener is replaced either way, though the no button's
     * visibility is decided only at creation.
     */
    public void setNoButton(String text, NoClickListener listener) {
        if (text != null) this.noText = text;
        else if (yesButton != null) updateYesButton();
        this.noListener = listener;
    }

    /**
     * A null text keeps any earlier yes text; the text reaches the button only in fillTexts during
     * onCreate.
     */
    public void setYesButton(String text, YesClickListener listener) {
        if (text != null) this.yesText = text;
        this.yesListener = listener;
    }

    /**
     * Overloads Dialog's setTitle, so a String argument is stored for the layout's title view
     * rather than the window title, and is applied in onCreate.
     */
    public void setTitle(String text) {
        this.titleText = text;
    }

    public void setMessage(String text) {
        this.messageText = text;
    }

    /**
     * 配置按钮，全局的
     */
    public void putState(ControlState state, String text, boolean enabled) {
        if (stateButtons == null)
            stateButtons = new HashMap<>();
        // A later call for the same state replaces the earlier entry.
        stateButtons.put(state.getIndex(), new ButtonState(text, enabled));
    }

    /**
     * 改变按钮状态
     */
    public void setControlState(ControlState state) {
        // Only records the state; updateYesButton must be called to show it.
        this.controlState = state;
    }

    /**
     * 刷新按钮的状态
     */
    public void updateYesButton() {
        // Needs the views and a ButtonState for the current state. Example: after
        // putState(State_DownloadOk, "go", true) and setControlState(State_DownloadOk), the button
        // reads "go", is enabled and uses #38ADFF; a disabled entry uses #FFF0F0F0.
        ButtonState ok = (ButtonState) stateButtons.get(controlState.getIndex());
        yesButton.setText(ok.getText());
        yesButton.setEnabled(ok.isEnabled());
        if(ok.isEnabled()){
            yesButton.setTextColor(Color.parseColor("#38ADFF"));
        }else {
            yesButton.setTextColor(Color.parseColor("#FFF0F0F0"));
        }
    }

    /**
     * Listeners are read at click time, so ones set after creation still fire; only the no
     * button's visibility depends on the listener present during onCreate.
     */
    private void bindListeners() {

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.onYesClick();
                // The analytics call runs after the listener on each click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) noListener.onNoClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*撤销按钮*/
        if (noListener == null) noButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Only texts that were set overwrite what the layout or updateYesButton put there.
     */
    private void fillTexts() {
        if (titleText != null) titleView.setText(titleText);
        if (messageText != null) messageView.setText(messageText);
        if (yesText != null) yesButton.setText(yesText);
        if (noText != null) noButton.setText(noText);
    }

    private void findViews() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        progressBar = findViewById(R.id.progress_bar);

        updateYesButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_download_progress);// 创建可进行控制的视图
        // Touches outside the dialog don't dismiss it.
        setCanceledOnTouchOutside(false);

        // Views are found before fillTexts, so a set yes text overrides the state text.
        findViews();

        fillTexts();

        bindListeners();
    }

    public interface YesClickListener {
        public void onYesClick();
    }

    public interface NoClickListener {
        public void onNoClick();
    }

}
