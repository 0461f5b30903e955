package com.pelnonor.uploadstaff2.model;

/**
 * One opern in the upload cart (StaffCartView): its id, name and cover picture.
 */
public class StaffCargoModel {

    /**
     * The opern id, sent in "opern_ids" when the cart is uploaded.
     */
    public int staffId;

    public String name;

    /**
     * Cover picture path of the opern, relative to the image service or a full URL.
     */
    public String imagePath;

    @Override
    public String toString() {
        return "StaffCargoModel{staffId=" + staffId + ", name='" + name + "', imagePath='"
                + imagePath + "'}";
    }
}
