/*
 * Pages through a list of tune pictures, building one zoomable image view per page on demand and
 * removing it when the pager discards it. The constructor copies the given models into an internal
 * list. For each position, instantiateItem looks up the model, inflates the item layout, starts an
 * asynchronous image load and adds the view to the container. That same view is the key object
 * that isViewFromObject compares. Returning POSITION_NONE from getItemPosition makes the pager
 * destroy and rebuild every page after a data change notification.
 */
package com.pelnonor.pandalibrary.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel.TunesModel;
import com.pelnonor.pandalibrary.zoomlibrary.ZoomLayout;
import com.pelnonor.pandalibrary.zoomlibrary.ZoomSettings;

import java.util.ArrayList;
import java.util.List;

public class MusicPictureAdapter extends PagerAdapter {

    private Context context;
    private List<TunesModel> tunes;

    public MusicPictureAdapter(Context context, List<TunesModel> models) {
        // addTunes copies the elements into a new list, so later adds or removes on the caller's
        // list don't change the pages; a null or empty list gives zero pages.
        addTunes(models);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tunes == null ? 0 : tunes.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the root view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TunesModel model = getTune(position);
        // An out-of-range position returns null without adding anything to the container.
        if (model == null) {
            Logger.t("MusicPictureAdapter").d("instantiateItem->end error null data @position:" + position);
            return null;
        }

        String modelId = model.getId();
        Logger.t("MusicPictureAdapter").d("instantiateItem->run new view @position:" + position + "pic:" + modelId);

        // Inflated with no parent, so the root's XML layout attributes are not applied; the view
        // is attached to the container further down.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_music_view_layout, null);
        ImageView imageView = rootView.findViewById(R.id.photoView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // loadImage hides the image view when the model yields an empty url.
        loadImage(model.getFullPicUrl(context), imageView);
        ZoomLayout zoomLayout = rootView.findViewById(R.id.zoom_layout);
        zoomLayout.setAllowParentInterceptOnEdge(true);
        zoomLayout.setAllowParentInterceptOnScaled(true);
        zoomLayout.applySettings(new ZoomSettings(false));

        container.addView(rootView);
        Logger.t("MusicPictureAdapter").d("instantiateItem->end ok for new @position:" + position + " picId:" + modelId);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.t("MusicPictureAdapter").d("destroyItem for %d", position);
        // Removes the root view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    /**
     * Appends to the list, creating it on first use; null or empty input adds nothing.
     */
    private void addTunes(List<TunesModel> models) {
        if (tunes == null) tunes = new ArrayList<>();
        if (models != null && models.size() > 0) tunes.addAll(models);
    }

    private TunesModel getTune(int position) {
        // Returns null for a negative position, a missing list or a position past the end, e.g.
        // position 3 with three tunes.
        if (position < 0 || tunes == null || tunes.size() <= position) return null;
        return tunes.get(position);
    }

    /**
     * A null or empty url hides the view with GONE and starts no request; otherwise the request
     * sets a placeholder drawable, an error drawable and a logging listener before loading into
     * the view.
     */
    private void loadImage(final String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.with(context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (exception != null) Logger.t("MusicPictureAdapter").d("onLoadFailed->url:%s,exception:%s", url, exception.getMessage());
                            // Both callbacks return false, so the request goes on with its normal
                            // handling of the result and the listener only logs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Logger.t("MusicPictureAdapter").d("onResourceReady->url:%s", url);
                            return false;
                        }
                    })
                    .error(R.drawable.image_placehoder_user_center)
                    .placeholder(R.drawable.image_placehoder_tutor_melody)
                    .into(imageView);
        }
    }
}
