// Stand-in for MZBannerView (com.zhouwei.mzbanner), not served: MZHolderCreator, which makes one
// page holder per banner page.
package com.zhouwei.mzbanner.a;

public interface a<VH extends b> {

    /** createViewHolder */
    VH a();
}
