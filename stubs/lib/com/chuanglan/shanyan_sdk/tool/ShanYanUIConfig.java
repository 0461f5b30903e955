// Stand-in for the ShanYan one-key login SDK auth page config (com.chuanglan.shanyan_sdk.tool),
// not served. The auth page never opens here, so the builder only chains; the one-letter setters
// are the SDK's shipped names.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * Every setter ignores its arguments, and build() returns a config holding none of them, so
 * setAuthThemeConfig has nothing to apply; the SDK's builder keeps each value for its auth page.
 */
public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder a(String name, String url) {
            return this;
        }

        public Builder b(String name, String url) {
            return this;
        }

        public Builder b(int width, int height) {
            return this;
        }

        public Builder c(boolean value) {
            return this;
        }

        public Builder d(Drawable drawable) {
            return this;
        }

        public Builder e(Drawable drawable) {
            return this;
        }

        public Builder f(Drawable drawable) {
            return this;
        }

        public Builder f(boolean value) {
            return this;
        }

        public Builder g(boolean value) {
            return this;
        }

        public Builder h(boolean value) {
            return this;
        }

        public Builder j(boolean value) {
            return this;
        }

        public Builder l(boolean value) {
            return this;
        }

        public Builder n(boolean value) {
            return this;
        }

        public Builder p(boolean value) {
            return this;
        }

        public Builder q(boolean value) {
            return this;
        }

        public Builder r(int value) {
            return this;
        }

        public Builder u(int value) {
            return this;
        }

        public Builder v(int gravity) {
            return this;
        }

        public Builder w(int value) {
            return this;
        }

        public Builder y(boolean value) {
            return this;
        }

        public Builder B(int value) {
            return this;
        }

        public Builder C(int value) {
            return this;
        }

        public Builder E(int value) {
            return this;
        }

        public Builder I(int value) {
            return this;
        }

        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY,
                boolean isBottom) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape,
                ShanYanCustomInterface listener) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
