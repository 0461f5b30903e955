package com.pelnonor.uploadstaff2.ui.rotate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pelnonor.uploadstaff2.R;

import java.util.ArrayList;

/**
 * Large pages of the rotate screen, one per picture path (a local file or a URL). It shows the
 * caller's list itself, so paths the caller adds later appear after notifyDataSetChanged. The
 * rotation of a page is the rotation of its iv_staff_preview view.
 */
public class StaffPreviewAdapter extends PagerAdapter {

    private final Context context;

    private ArrayList<String> paths = new ArrayList<>();

    /**
     * The page the pager shows now.
     */
    private View currentPage;

    public StaffPreviewAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> paths) {
        this.paths = paths == null ? new ArrayList<>() : paths;
        notifyDataSetChanged();
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    /**
     * Turns the current page a quarter clockwise with an animation. A tap while the page is still
     * turning is ignored, so the page always ends on a multiple of 90 degrees.
     */
    public void rotateCurrent() {
        ImageView image = getCurrentImage();
        if (image == null || image.getRotation() % 90 != 0) {
            return;
        }
        image.animate().rotation(image.getRotation() + 90);
    }

    /**
     * The rotation of the current page in whole degrees; until a started turn has run this is the
     * angle before it.
     */
    public int getCurrentAngle() {
        ImageView image = getCurrentImage();
        return image == null ? 0 : Math.round(image.getRotation());
    }

    private ImageView getCurrentImage() {
        return currentPage == null ? null : (ImageView) currentPage.findViewById(R.id.iv_staff_preview);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_staff_rotate_preview, container, false);
        ImageView image = page.findViewById(R.id.iv_staff_preview);
        Glide.with(context).load(paths.get(position)).into(image);
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPage = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (currentPage == object) {
            currentPage = null;
        }
    }
}
