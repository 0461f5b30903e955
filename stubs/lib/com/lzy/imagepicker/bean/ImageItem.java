// Stand-in for ImagePicker 0.6 (com.lzy.imagepicker), not served: one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Local file path of the image. */
    public String path;
}
