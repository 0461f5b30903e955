/*
 * A full-screen image pager dialog. The constructor inflates the layout and builds one PhotoView
 * per URL, each loaded asynchronously through ImageLoader. Pages are titled "1" to "n" so the
 * index label reads "k/n". Tapping any photo ends a Tracker timing and dismisses the dialog.
 * onCreate sizes the window from the static EXACT_SCREEN_* fields as they stand at that moment.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.classroom.PandaViewPager;
import com.pelnonor.pandalibrary.common.adapter.TitledViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowImagesDialog extends Dialog {

    private Context context;
    private View view;
    private PandaViewPager viewPager;
    private TextView indexText;
    /**
     * Static, so shared by every instance; read only in onCreate.
     */
    public static int EXACT_SCREEN_HEIGHT;
    public static int EXACT_SCREEN_WIDTH;
    private List<View> views;
    private List<String> titles;
    private TitledViewPagerAdapter adapter;
    private int currentItem;
    private List<String> imgUrls;


    /**
     * currentItem is a zero-based page index.
     */
    public ShowImagesDialog(Context context, List<String> imgUrls, int currentItem) {
        super(context, R.style.transparentBgDialog);
        this.context = context;
        this.imgUrls = imgUrls;
        this.currentItem = currentItem;
        // initView must run before initData, which uses the pager, the index text and the lists
        // created there.
        initView();
        initData();
    }

    private void initView() {
        view = View.inflate(context, R.layout.dialog_images_brower, null);
        viewPager = (PandaViewPager) view.findViewById(R.id.vp_images);
        indexText = (TextView) view.findViewById(R.id.tv_image_index);
        titles = new ArrayList<>();
        views = new ArrayList<>();
    }

    private void initData() {
        for (int i = 0; i < imgUrls.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener((view, x, y) -> {
                Tracker.endTrack("课程详情页-进入曲谱详情", "停留时长", "");
                dismiss();
            });

            // The drawable is set on the PhotoView only when loading finishes; the placeholder
            // image is used both while loading and on error.
            ImageLoader.with(context).load(imgUrls.get(i))
                    .placeholder(R.drawable.image_placehoder_tutor_melody)
                    .error(R.drawable.image_placehoder_tutor_melody)
                    .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                }
            });

            views.add(photoView);
            // Example: three URLs give titles "1", "2", "3".
            titles.add(i + 1 + "");
        }
        adapter = new TitledViewPagerAdapter(views, titles);
        viewPager.setAdapter(adapter);
        // The page is set before the change listener is added, so the first label is written by
        // hand on the next line.
        viewPager.setCurrentItem(currentItem);

        // Example: currentItem 0 with three URLs gives "1/3".
        indexText.setText((currentItem + 1 )+ "/" + imgUrls.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the zero-based page, so page 2 of three shows titles.get(2) + "/3" =
                // "3/3".
                indexText.setText(titles.get(arg0) + "/" + imgUrls.size());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is centered at origin 0,0 with the static height and width.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = EXACT_SCREEN_HEIGHT;
        layoutParams.width = EXACT_SCREEN_WIDTH;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
