/*
 * Binds three kinds of search results to list rows: a history header, book rows with a cover
 * image, and OpernItemEntity rows with an add button. The constructor maps each item-type code to
 * a layout. convert hands every row to bindItem, which picks the binding by the runtime class of
 * the SearchItem. Book rows resolve the cover through CoverUrlHelper and load it with a
 * placeholder and rounded corners. OpernItemEntity rows copy their selection flag onto a
 * StaffSelectButton and route its clicks to the adapter's child-click listener.
 */
package com.pelnonor.uploadstaff2.ui.search.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.search.SearchItem;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;
import com.pelnonor.uploadstaff2.widget.StaffSelectButton;

import java.util.List;

public class StaffSearchAdapter<T> extends BaseMultiItemQuickAdapter<SearchItem, BaseViewHolder> {


    public StaffSearchAdapter(List data) {
        super(data);
        // The base adapter chooses the layout from the item type each SearchItem reports, so these
        // three codes must equal the values the entities return.
        this.addItemType(10001, R.layout.item_staff_library_view);
        this.addItemType(10002, R.layout.item_staff_list_view);
        this.addItemType(10003, R.layout.item_staff_history_head_view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchItem staffSearchModel) {
        bindItem(baseViewHolder, staffSearchModel);
    }

    /**
     * Protected and separate from convert, so a subclass can change how a row is bound without
     * touching the base callback.
     */
    protected void bindItem(BaseViewHolder helper, SearchItem staffSearchModel) {
        if (staffSearchModel instanceof StaffSearchModel.HistoryHeadEntity) {
            helper.setText(R.id.tv_staff_history_head, ((StaffSearchModel.HistoryHeadEntity) staffSearchModel).getTitle());
        } else if (staffSearchModel instanceof StaffSearchModel.BookItemEntity) {
            StaffSearchModel.BookItemEntity bookItem = (StaffSearchModel.BookItemEntity) staffSearchModel;
            helper.setText(R.id.tv_book_title, bookItem.getName());
            // The flag view is hidden on every bind, so a recycled row never shows a flag left
            // over from another item.
            helper.setVisible(R.id.tv_book_flag, false);
            String coverPic = bookItem.getCoverPic();
            // A null or empty cover skips the network load and falls to the placeholder branch
            // below.
            if (!TextUtils.isEmpty(coverPic)) {
                coverPic = CoverUrlHelper.getCoverUrl(mContext, coverPic);
                ImageLoader.with(mContext)
                        .load(coverPic)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.zizhushangchuan)
                                .error(R.drawable.zizhushangchuan)
                                .transforms(new RoundedCorners(20)))
                        .into((ImageView) helper.getView(R.id.iv_cover));
            } else {
                // Rows are recycled, so any load still running for this ImageView is cleared
                // first. Without this, an earlier item's cover could arrive later and replace the
                // placeholder.
                ImageLoader.with(mContext).clear((ImageView) helper.getView(R.id.iv_cover));
                helper.setImageResource(R.id.iv_cover, R.drawable.zizhushangchuan);
            }
        }
        // This check stands apart from the if/else chain above, so it runs for every item whatever
        // the first chain matched.
        if (staffSearchModel instanceof StaffSearchModel.OpernItemEntity) {
            StaffSearchModel.OpernItemEntity opernItem = (StaffSearchModel.OpernItemEntity) staffSearchModel;
            helper.setText(R.id.tv_book_title, opernItem.getName());
            helper.setText(R.id.tv_book_author, opernItem.getAuthor());
            StaffSelectButton button = helper.getView(R.id.btn_add_staff);
            // StaffSelectButton.setSelected swaps both the background and the label. Each rebind
            // therefore redraws the button from the model's flag rather than from the view's
            // previous state.
            button.setSelected(opernItem.isSelect());
            // Registering the child click makes a tap reach the adapter's OnItemChildClickListener
            // with this row's position, instead of being handled by the button itself.
            helper.addOnClickListener(R.id.btn_add_staff);
        }
    }

}
