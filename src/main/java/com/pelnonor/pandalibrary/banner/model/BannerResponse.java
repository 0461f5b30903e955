/*
 * Gson model of the banner response, whose list comes from the JSON key banner.
 */
package com.pelnonor.pandalibrary.banner.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {
    @SerializedName("banner")
    public List<BannerItem> banners;

    public List<BannerItem> getBanners() {
        return banners;
    }
}
