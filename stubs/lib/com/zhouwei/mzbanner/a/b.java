// Stand-in for MZBannerView (com.zhouwei.mzbanner), not served: MZViewHolder, which makes a page's
// view and binds the page's item to it.
package com.zhouwei.mzbanner.a;

import android.content.Context;
import android.view.View;

public interface b<T> {

    /** createView */
    View a(Context context);

    /** onBind */
    void a(Context context, int position, T data);
}
