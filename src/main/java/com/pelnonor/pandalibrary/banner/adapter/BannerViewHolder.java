/*
 * Builds and fills the view for one banner page. a(Context) inflates item_new_banner, keeps its
 * image view and SVGA view, and creates a g on the context; a(Context, int, BannerItem) then shows
 * either an SVGA animation or a rounded image in that view. It uses the fields that a(Context)
 * sets, so a(Context) has to run first on the same holder.
 */
package com.pelnonor.pandalibrary.banner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.d;
import com.opensource.svgaplayer.g;
import com.opensource.svgaplayer.j;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.pelnonor.pandalibrary.common.widget.GlideRoundTransform;
import com.zhouwei.mzbanner.a.b;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class BannerViewHolder implements b<BannerItem> {
    private ImageView ivBanner;
    private g svgaParser;
    private SVGAImageView svgaBanner;
    private ViewGroup parentView;

    public BannerViewHolder() {
    }

    public BannerViewHolder(ViewGroup parent) {
        this.parentView = parent;
    }

    @Override
    public View a(Context context) {
        // The parent only supplies layout params, since attachToRoot is false; the no-argument
        // constructor leaves it null.
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_new_banner, parentView == null ? null : parentView, false);
        ivBanner = inflate.findViewById(R.id.iv_banner);
        svgaBanner = inflate.findViewById(R.id.svgaImageView);
        svgaParser = new g(context);
        return inflate;
    }

    @Override
    public void a(Context context, int position, BannerItem item) {
        if (item == null) {
            return;
        }
        try {
            // Resource type 1 with a non-empty SVGA URL takes the animation path; everything else,
            // type 1 without a URL included, loads imageUrl into the image view. Each branch sets
            // both views' visibility so only one of them shows.
            if ("1".equalsIgnoreCase(item.getResourceType()) && !TextUtils.isEmpty(item.getSvgaUrl())) {
                ivBanner.setVisibility(View.GONE);
                svgaBanner.setVisibility(View.VISIBLE);
                // The callback's a(j) wraps the result in a d, sets it on svgaBanner and calls
                // svgaBanner.a(); the callback's other method and onSvgaLoadComplete do nothing.
                svgaParser.a(new URL(item.getSvgaUrl()), new g.d() {
                    @Override
                    public void a(j videoItem) {
                        d imageDrawable = new d(videoItem);
                        svgaBanner.setImageDrawable(imageDrawable);
                        svgaBanner.a();
                    }

                    @Override
                    public void a() {

                    }
                }, BannerViewHolder::onSvgaLoadComplete);
            } else {
                ivBanner.setVisibility(View.VISIBLE);
                svgaBanner.setVisibility(View.GONE);
                ImageLoader.with(context)
                        .load(item.getImageUrl())
                        .transform(new GlideRoundTransform(context))
                        .into(ivBanner);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    private static void onSvgaLoadComplete(List list) {
    }
}
