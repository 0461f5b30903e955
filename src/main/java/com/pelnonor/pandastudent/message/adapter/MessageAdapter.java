/*
 * Fills one message row with its title and content, shows the action label only when the message
 * has a link, and shows the unread marker from the item's flag. Clicks on the action label reach
 * the adapter's item-child click listener.
 */
package com.pelnonor.pandastudent.message.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.message.model.MessageModel.MessageItem;

public class MessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        // Delegates to bindItem so that a subclass can override the row binding.
        bindItem(helper, item);
    }

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindItem(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.tv_msg_title, item.getTitle());
        helper.setText(R.id.tv_msg_content, item.getContent());
        // TextUtils.isEmpty counts null as empty, so a message with no url hides the label.
        helper.setVisible(R.id.tv_msg_action_title, !TextUtils.isEmpty(item.getUrl()));
        // The listener is registered even when the label is hidden.
        helper.addOnClickListener(R.id.tv_msg_action_title);
        // The status view (the unread dot) is visible exactly when isUnread() returns true.
        helper.setVisible(R.id.view_msg_status, item.isUnread());
    }
}
