/*
 * Shows tune pictures as pager pages, one image per page. The constructor copies the given models
 * into the adapter's own list. instantiateItem inflates a page view, loads the model's full
 * picture URL into that view's image through ImageLoader, and adds the view to the pager's
 * container; destroyItem removes it again. The page view itself is the key object handed back to
 * the pager, and isViewFromObject matches it by identity.
 */
package com.pelnonor.uploadstaff2.ui.detail.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<StaffTunesDetailModel.TunesModel> models = new ArrayList<>();
    private Context context;
    public PhotoPagerAdapter(Context context , List<StaffTunesDetailModel.TunesModel> models) {
        // Copies into a separate list, so later changes to the caller's list don't alter the page
        // count; a null argument makes addAll throw here.
        this.models.addAll(models);
        this.context = context;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StaffTunesDetailModel.TunesModel model = models.get(position);
        // A null entry yields no page view, and nothing is added to the container for that
        // position.
        if (model == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_staff_view_layout, null);
        ImageView imageView = view.findViewById(R.id.photoView);
        // CENTER_INSIDE scales a large picture down to fit the page but never enlarges a smaller
        // one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.with(context)
                .load(model.getFullPicUrl(context))
                .error(R.drawable.image_placehoder_user_center)
                .placeholder(R.drawable.image_placehoder_tutor_melody)
                .into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
