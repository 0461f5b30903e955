/*
 * Dialog that shows one banner, chosen by index from a list, with a close button. Callers set the
 * list and page creator through setBannerData and pick index before show. show puts only that
 * banner into the pager and reports it to the show listener; a tap on the page reports it to the
 * click listener and then routes it through BannerRouter by the banner's jump type.
 */
package com.pelnonor.pandalibrary.banner.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.banner.BannerRouter;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

public class BannerDialog extends AlertDialog {

    @BindView(R.id.mzBannerView)
    MZBannerView mzBannerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Nothing is shown unless this list is non-empty and index is below its size.
     */
    private List<BannerItem> banners;
    private ViewGroup rootView;
    private OnBannerDismissListener onBannerDialogDismiss;
    private boolean cancelable = true;
    /**
     * Public so callers choose which banner to show; the dialog itself only reads it.
     */
    public int index = 0;
    private com.zhouwei.mzbanner.a.a mzHolderCreator;
    private OnBannerClickListener onBannerClickListener;
    private OnBannerShowListener onBannerShowListener;

    public BannerDialog(Context context) {
        super(context, R.style.PandaDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout root's own layout params are not applied.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_banner, null);
        setContentView(rootView);
        // Binding fills mzBannerView and ivClose, which init uses, so it has to come before init.
        ButterKnife.bind(this, rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        init();
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which binds mzBannerView;
        // setting pages before it would reach a null view.
        super.show();
        setCancelable(cancelable);
        // An empty list or an out-of-range index leaves the pager without pages and skips the show
        // callback.
        if (banners != null && banners.size() > 0 && index < banners.size()) {
            BannerItem item = banners.get(index);
            List<BannerItem> itemList = new ArrayList<>();
            itemList.add(item);
            // A one-item list gives the pager exactly one page.
            mzBannerView.setPages(itemList, mzHolderCreator);
            if (onBannerShowListener != null) {
                onBannerShowListener.onBannerShow(item);
            }
        }

    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void setOnBannerDialogDismiss(OnBannerDismissListener onBannerDialogDismiss) {
        this.onBannerDialogDismiss = onBannerDialogDismiss;
    }

    public void setBannerData(List<BannerItem> entities, com.zhouwei.mzbanner.a.a creator) {
        this.banners = entities;
        this.mzHolderCreator = creator;
    }

    private void init() {
        // Close dismisses first, then reports the click to Sensors analytics.
        ivClose.setOnClickListener((View view) -> {
            BannerDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // With a single page, looping is turned off and the page indicator is hidden.
        mzBannerView.setCanLoop(false);
        mzBannerView.getIndicatorContainer().setVisibility(View.GONE);
        mzBannerView.setBannerPageClickListener(new MZBannerView.a() {
            @Override
            public void onPageClick(View view, int position) {
                // The pager only holds the banner at index, so position is always 0
                if (banners != null && banners.size() > 0 && index < banners.size()) {
                    BannerItem entity = banners.get(index);
                    if (onBannerClickListener != null) {
                        onBannerClickListener.onBannerClick(entity, index);
                    }
                    // The click listener runs before routing and gets the same index.
                    BannerRouter.handleBannerClick(BannerDialog.this.getContext(), entity.getJumpType(), entity);
                }
            }
        });
    }


    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void setOnBannerShowListener(OnBannerShowListener onBannerShowListener) {
        this.onBannerShowListener = onBannerShowListener;
    }

    public interface OnBannerDismissListener {
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem item, int index);
    }

    public interface OnBannerShowListener {
        void onBannerShow(BannerItem item);
    }
}
