/*
 * Defines an abstract handler that receives tunnel data packets through handleTunData and reports
 * a boolean result.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.model.RTSTunData;

public abstract class RTSTunDataHandler {

    static public RTSTunDataHandler getInstance() {
        return null;
    }

    public abstract boolean handleTunData(RTSTunData tunData);
}
