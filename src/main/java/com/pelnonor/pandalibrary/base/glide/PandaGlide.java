/*
 * Customizes Glide for the app: it builds a g from a 10 MB size and passes it to builder.a,
 * registers StringStreamLoader's factory for String models yielding InputStream, and turns off
 * manifest scanning.
 */
package com.pelnonor.pandalibrary.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * 个性化的 Glide 配置
 */

public final class PandaGlide extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 缓存上限 10MB
        int cacheSize = 10 * 1024 * 1024;
        // 10 * 1024 * 1024 is 10,485,760 bytes.
        g cache = new g(cacheSize);
        builder.a(cache);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 注册 String 到 InputStream 的加载器
        registry.a(String.class, InputStream.class, new StringStreamLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module declarations out of the manifest, so
        // configuration comes from this class.
        return false;
    }
}
