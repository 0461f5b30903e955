package com.pelnonor.pandalibrary.banner.model;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of GET app/config/app_banner: its picture (or svga animation) and where a tap leads.
 */
public class BannerItem {
    @SerializedName("name")
    private String name;
    /**
     * "1" an svga animation at svga_url, anything else a picture at image_url.
     */
    @SerializedName("resource_type")
    private String resourceType;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("svga_url")
    private String svgaUrl;
    /**
     * "2" a link, "1" a WeChat mini program; BannerRouter routes by it.
     */
    @SerializedName("jump_type")
    private String jumpType;
    @SerializedName("jump_info")
    private JumpInfo jumpInfo;

    public String getName() {
        return name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public static class JumpInfo {
        /**
         * "0" opens url in the phone's browser, anything else in the app's web page.
         */
        @SerializedName("open_type")
        public String openType;
        @SerializedName("url")
        private String url;
        @SerializedName("mini_program_id")
        private String miniProgramId;
        @SerializedName("mini_program_path")
        private String miniProgramPath;

        public String getUrl() {
            return url;
        }

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public String getMiniProgramPath() {
            return miniProgramPath;
        }
    }
}
