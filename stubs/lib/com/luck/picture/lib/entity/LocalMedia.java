// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served: one picked file. Nothing is
// cropped or compressed here: isCut() is false, there is no cut path, and the compress path is the
// picked file's path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
