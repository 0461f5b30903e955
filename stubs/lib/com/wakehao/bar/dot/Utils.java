// Stand-in for BottomNavigationBar's helpers (com.wakehao.bar.dot), not served.
package com.wakehao.bar.dot;

import android.content.Context;

public class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
