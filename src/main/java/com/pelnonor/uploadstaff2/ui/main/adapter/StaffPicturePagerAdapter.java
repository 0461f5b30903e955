/*
 * Supplies one page per tune to a ViewPager. Each page is inflated fresh and added to the
 * container, and its photo view loads the tune's full picture URL. The page view itself is the key
 * object, so isViewFromObject compares by identity and destroyItem removes that same view. The
 * tune list is filled only once, in the constructor, and getItemPosition reports every page as
 * gone, so a data-set change rebuilds all pages.
 */
package com.pelnonor.uploadstaff2.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;

import java.util.ArrayList;
import java.util.List;

public class StaffPicturePagerAdapter extends PagerAdapter {

    /**
     * Used for inflating pages and for image loading; it is assigned after addTunes, which does
     * not need it.
     */
    private Context context;
    /**
     * Non-null once the constructor has run, because addTunes creates it; it holds the items
     * copied from the constructor argument.
     */
    private List<StaffTuneListModel.TuneModel> tunes;

    public StaffPicturePagerAdapter(Context context, List<StaffTuneListModel.TuneModel> tunes) {
        this.addTunes(tunes);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tunes == null ? 0 : tunes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        StaffTuneListModel.TuneModel model = this.getTune(position);
        // getTune returns null for an out-of-range position; in that case no view is added and
        // null is returned as the key.
        if (null == model) {
            Logger.t("StaffPictureAdapter").d("instantiateItem->end error null data @position:" + position);
            return null;
        }
        String picId = model.getId();

        Logger.t("StaffPictureAdapter").d("instantiateItem->run new view @position:" + position + "pic:" + picId);
        View contentView = LayoutInflater.from(this.context)
                .inflate(com.pelnonor.uploadstaff2.R.layout.item_staff_view_layout, null);
        ImageView photoView = contentView.findViewById(com.pelnonor.pandalibrary.R.id.photoView);
        // CENTER_INSIDE scales the picture down so it fits wholly inside the page, but never
        // enlarges it.
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.loadPicture(model.getFullPicUrl(this.context), photoView);
        // The page must be attached to the container before it is returned as the key.
        container.addView(contentView);

        Logger.t("StaffPictureAdapter").d("instantiateItem->end ok for new @position:" + position + " picId:" + picId);
        return contentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger.t("StaffPictureAdapter").d("destroyItem for %d", position);
        // The object is the view returned by instantiateItem, so removing it detaches that page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so each page is destroyed and instantiated again.
        return PagerAdapter.POSITION_NONE;
    }

    private void addTunes(List<StaffTuneListModel.TuneModel> tunes) {
        if (null == this.tunes) {
            this.tunes = new ArrayList<>();
        }
        // A null or empty argument leaves the list empty, so getCount returns 0.
        if (null != tunes && tunes.size() > 0) {
            this.tunes.addAll(tunes);
        }
    }

    @Nullable
    private StaffTuneListModel.TuneModel getTune(int position) {
        // Bounds check: with 3 tunes, positions 0 to 2 return an item, while -1 or 3 return null.
        return position >= 0 && null != this.tunes && this.tunes.size() > position ? this.tunes.get(position) : null;
    }

    private void loadPicture(final String url, ImageView target) {
        // A null or empty URL hides the image view instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
            com.pelnonor.core.glide.ImageLoader
                    .with(this.context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (null != exception)
                                Logger.t("StaffPictureAdapter").d("onLoadFailed->url:%s,exception:%s", url, exception.getMessage());

                            // Returning false lets Glide go on to show the error drawable; the
                            // listener only logs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Logger.t("StaffPictureAdapter").d("onResourceReady->url:%s", url);
                            // Returning false lets Glide set the loaded drawable on the target
                            // itself.
                            return false;
                        }
                    })
                    .error(com.pelnonor.pandalibrary.R.drawable.image_placehoder_user_center)
                    .placeholder(com.pelnonor.pandalibrary.R.drawable.image_placehoder_tutor_melody)
                    .into(target);
        } else {
            target.setVisibility(View.GONE);
        }
    }
}
