/*
 * List adapter that shows each string of its data as the text of one reminder row; the owning view
 * supplies and changes the strings.
 */
package com.pelnonor.pandalibrary2.ui.widget.remindview;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandalibrary.R;

import java.util.List;

/**
 * 描述: 状态提示
 */
public class RemindViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public RemindViewAdapter(List<String> data) {
        // Each row inflates item_view_remind, and the list passed in becomes the adapter's data.
        super(R.layout.item_view_remind,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item){
        TextView textView = helper.getView(R.id.tv_remind);
        textView.setText(item);
    }
}
