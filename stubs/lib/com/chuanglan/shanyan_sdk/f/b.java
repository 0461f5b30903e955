// Stand-in for the ShanYan one-key login SDK network tool (com.chuanglan.shanyan_sdk.f.b), not
// served. a(Context) gives the network type one-key login can use; 0 means none, as here there is
// no carrier data network.
package com.chuanglan.shanyan_sdk.f;

import android.content.Context;

public class b {
    public int a(Context context) {
        return 0;
    }
}
