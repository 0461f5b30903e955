package com.pelnonor.uploadstaff2.event.upload;

/**
 * Posted on the default EventBus when staff has been uploaded to a schedule. StaffLibActivity
 * returns the code to the classroom, which reads 12 to 14 as "staff uploaded": 12 for operns
 * picked from the library or the search, 13 for pictures sent by the rotate screen (from the
 * phone or from the history).
 */
public class StaffUploadSuccessEvent {

    public static final int RESULT_LIBRARY = 12;
    public static final int RESULT_PICTURES = 13;

    private final int resultCode;

    /**
     * The rotate screen's upload.
     */
    public StaffUploadSuccessEvent() {
        this(RESULT_PICTURES);
    }

    public StaffUploadSuccessEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
