/*
 * Relative layout that switches between its own content children and two built-in panels: a
 * loading panel, and one holder panel shared by the empty and error messages. Both panels are
 * inflated in the constructor and added once as extra children by addCustomViews. Each show method
 * then walks every child and sets its visibility by comparing it with those two panels. curState
 * keeps the last state shown so that repeated calls return early. The viewStatus XML attribute,
 * read into viewState, picks the state onFinishInflate shows first.
 */
package com.pelnonor.pandalibrary2.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;

public class PrimaryRelativeLayout extends RelativeLayout {
    /**
     * 状态码
     */
    private static final int STATE_EMPTY = 0x01;

    private static final int STATE_ERROR = 0x02;

    private static final int STATE_LOADING = 0x03;

    private static final int STATE_CONTENT = 0x04;

    private Context context;
    private View netViewHolder;
    private View loadingLayout;
    private RelativeLayout progressWheel;
    private ImageView ivHolder;
    private TextView tvHolder;
    private TextView tvShow;
    private TextView tvRefresh;
    private int curState;
    private int bgEmpty = -1;

    /**
     * view当前状态
     */
    private int viewState = 4;


    public PrimaryRelativeLayout(Context context) {
        this(context, null);
    }

    public PrimaryRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PrimaryRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two built views are attached here, after the XML children, or on the first show
        // call when built in code. Show methods tell them apart from content children by identity.
        addCustomViews();
        // Attribute values other than 1 to 3 fall through to default and show content.
        switch (viewState) {
            case STATE_EMPTY:
                showEmpty();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_CONTENT:
            default:
                showContent();
                break;
        }
    }

    /**
     * 展示等待view
     */
    public void showLoading() {
        // Returns early when loading is already shown, so a repeated call does not walk the
        // children again.
        if (loadingLayout == null || (curState == STATE_LOADING)) {
            return;
        }
        addCustomViews();
        // Other children become INVISIBLE rather than GONE, so they keep their layout space under
        // the loading panel; the empty and error states use GONE instead.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view == loadingLayout) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
        curState = STATE_LOADING;
    }

    /**
     * 展示正文内容view
     */
    public void showContent() {
        // This method does not call addCustomViews. If the panels are not attached yet, only
        // content children are walked, and the panels stay detached until a later show call.
        if (curState == STATE_CONTENT) {
            return;
        }
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if ((view != netViewHolder) && (view != loadingLayout)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        curState = STATE_CONTENT;
    }

    public void showEmpty() {
        // Uses the default no-data text and picture. The -1 refresh id leaves this screen without
        // a visible retry action.
        showEmpty(R.string.no_data, R.drawable.no_data, -1);
    }

    public void showEmpty(int empResId, int picResId) {
        showEmpty(empResId, picResId, -1);
    }

    public void showEmpty(int empResId, int picResId, int RefreshResId) {
        if (netViewHolder == null) {
            return;
        }
        addCustomViews();
        // The same holder panel serves both empty and error, so switching from error to empty
        // rewrites its image and texts. A second empty call keeps the first call's resources, even
        // if its arguments differ.
        if (curState != STATE_EMPTY) {
            setImageViewRes(ivHolder, picResId);
            setTextViewRes(tvHolder, empResId);
            setTextViewRes(tvRefresh, RefreshResId);
            setViewStatus(netViewHolder, STATE_EMPTY);
        }
    }

    public void showError() {
        showError(R.string.network_error, R.drawable.ic_network_error);
    }

    public void showError(String errResStr) {
        if (netViewHolder == null) {
            return;
        }
        addCustomViews();
        if (STATE_ERROR != curState) {
            // This overload always uses the network-error image and shows the refresh view with
            // whatever text it already has.
            ivHolder.setImageResource(R.drawable.ic_network_error);
            tvHolder.setText(errResStr);
            tvRefresh.setVisibility(View.VISIBLE);
            setViewStatus(netViewHolder, STATE_ERROR);

        }
    }

    public void showError(int errResId, int picResId) {
        // Unlike the empty overloads, this one gives the refresh view a real string, so retry
        // stays reachable.
        showError(errResId, picResId, R.string.network_error_refresh);
    }

    public void showError(int errResId, int picResId, int RefreshResId) {
        if (netViewHolder == null) {
            return;
        }
        addCustomViews();
        if (STATE_ERROR != curState) {
            setImageViewRes(ivHolder, picResId);
            setTextViewRes(tvHolder, errResId);
            setTextViewRes(tvRefresh, RefreshResId);
            setViewStatus(netViewHolder, STATE_ERROR);

        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Every instance gets this fixed id, so several of these layouts in one hierarchy share
        // it.
        this.setId(R.id.id_primary_relative_layout);
        this.context = context;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrimaryRelativeLayout);
            viewState = typedArray.getInt(R.styleable.PrimaryRelativeLayout_viewStatus,
                    STATE_CONTENT);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Built here but attached in onFinishInflate or on the first show call.
        buildMixView();
        buildLoadingView();
    }

    /**
     * A null listener is ignored, which leaves any earlier click handler in place. Otherwise the
     * retry runs first, then the clicked view is passed to the analytics tracker.
     */
    public void setErrorRetryListener(OnErrorRetryListener onErrorRetryListener) {
        if (onErrorRetryListener != null) {
            tvRefresh.setOnClickListener(v -> {
                onErrorRetryListener.onRetry();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void buildMixView() {
        // Inflated without a parent so that addCustomViews can attach it later. The match-parent,
        // centred params set here apply once it is added.
        netViewHolder =
                LayoutInflater.from(context).inflate(R.layout.include_network_view, null);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mLayoutParams.addRule(CENTER_IN_PARENT);
        netViewHolder.setLayoutParams(mLayoutParams);
        ivHolder = netViewHolder.findViewById(R.id.iv_holder_hint);
        tvHolder = netViewHolder.findViewById(R.id.tv_holder_hint);
        tvRefresh = netViewHolder.findViewById(R.id.tv_refresh_action);
    }

    private void buildLoadingView() {
        loadingLayout =
                LayoutInflater.from(context).inflate(R.layout.include_progress_view, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        loadingLayout.setLayoutParams(layoutParams);
        tvShow = loadingLayout.findViewById(R.id.tv_show);
        progressWheel = loadingLayout.findViewById(R.id.rll_wheel_loading);
    }

    private void addCustomViews() {
        // The getParent() check stops a panel from being added twice, since every show call except
        // showContent runs this.
        if (netViewHolder != null && netViewHolder.getParent() == null) {
            this.addView(netViewHolder);
        }
        if (loadingLayout != null && loadingLayout.getParent() == null) {
            this.addView(loadingLayout);
        }
    }


    public interface OnErrorRetryListener {
        void onRetry();
    }

    private void setImageViewRes(ImageView imageView, int drawableRes) {
        if (context == null || context.getResources() == null) {
            return;
        }
        // An id that cannot be resolved makes getDrawable throw. The catch hides the image
        // instead, so a bad id never stops the state change.
        try {
            imageView.setImageDrawable(context.getResources().getDrawable(drawableRes));
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void setTextViewRes(TextView textView, int stringRes) {
        if (context == null || context.getResources() == null) {
            return;
        }
        // Example: showEmpty() passes -1 for the refresh text, getString throws, and tvRefresh is
        // set INVISIBLE.
        try {
            textView.setText(context.getResources().getString(stringRes));
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike showLoading, every other child becomes GONE, content and loading panel alike.
     */
    private void setViewStatus(View visibleView, int anotherCurState) {

        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            if (view == visibleView) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        curState = anotherCurState;
    }

}
