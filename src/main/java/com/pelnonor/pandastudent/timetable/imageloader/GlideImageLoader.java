/*
 * Adapts Glide to the image picker's ImageLoader interface: both display methods turn the given
 * local path into a file Uri and let Glide load it into the target view, with the request tied to
 * the given activity. The grid and the preview load the same way.
 */
package com.pelnonor.pandastudent.timetable.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/***
 * 自定义图片加载器
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        File file = new File(path);
        Glide.with(activity)
                .load(Uri.fromFile(file))
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        File file = new File(path);
        Glide.with(activity)
                .load(Uri.fromFile(file))
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据自己的需求实现
    }
}
