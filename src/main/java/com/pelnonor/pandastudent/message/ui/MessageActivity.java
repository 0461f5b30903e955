/*
 * Shows the user's messages as a paged list, opens a message's link when its action label is
 * tapped, and marks the first message read on the server before the screen closes. initView builds
 * the adapter and starts a refresh; the presenter then calls showMessages or an error method.
 * finish is overridden so that closing can wait for the status request, and both status callbacks
 * end by calling the base finish.
 */
package com.pelnonor.pandastudent.message.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.message.adapter.MessageAdapter;
import com.pelnonor.pandastudent.message.contract.MessageContract;
import com.pelnonor.pandastudent.message.model.MessageModel;
import com.pelnonor.pandastudent.message.model.MessageModel.MessageItem;
import com.pelnonor.pandastudent.message.presenter.MessagePresenter;
import com.pelnonor.pandastudent.share.ActionUtils;

import java.util.List;

public class MessageActivity extends BaseActivity implements MessageContract.MessageView {

    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout relativeLayout;
    @BindView(R.id.tv_navigation_text)
    TextView tvTitle;
    @BindView(R.id.rlv_message)
    RecyclerView rlvMessage;

    private MessageAdapter messageAdapter;

    private MessagePresenter presenter;

    private String userId;

    /**
     * Set when the first row is tapped while unread; the tap clears its unread flag, so finish
     * needs this reference to know the server still has to be told.
     */
    private MessageItem locallyReadFirstItem;

    /**
     * Opens this screen through ARouter's "/message/activity" route.
     */
    public static void start() {
        ARouter.getInstance().build("/message/activity").navigation();
    }

    @Override
    public void showMessages(boolean isRefresh, List<MessageModel.MessageItem> messages) {
        // Null or empty: on a refresh the empty state is shown; on load-more, paging is ended.
        if (messages == null || messages.isEmpty()) {
            if (isRefresh) {
                relativeLayout.showEmpty();
            } else if (messageAdapter != null) {
                messageAdapter.loadMoreEnd();
            }

            return;
        }

        if (messageAdapter == null) {
            return;
        }

        relativeLayout.showContent();

        if (isRefresh) {
            messageAdapter.setNewData(messages);
        } else {
            messageAdapter.addData(messages);
        }

        // a page shorter than the page size means there is nothing more to load
        if (messages.size() < 20) {
            messageAdapter.loadMoreEnd(isRefresh);
        } else {
            messageAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showErrorMessage(String errMsg) {
        relativeLayout.showError();
        ToastUtils.showError(errMsg);
    }

    @Override
    public void showErrorResId(int resId) {
        relativeLayout.showError();
        ToastUtils.showError(resId);
    }

    /**
     * Both callbacks call super.finish directly, so the override below is bypassed and the status
     * request is not sent again.
     */
    @Override
    public void onStatusUpdated() {
        hideLoadingDialog();
        super.finish();
    }

    @Override
    public void onStatusUpdateFailed() {
        hideLoadingDialog();
        super.finish();
    }

    /**
     * Closes at once when there is no user id, no data, or when the first message is read and was
     * not marked locally. Otherwise it waits: for example, after the unread first row is tapped,
     * its flag is false but it equals locallyReadFirstItem, so its id is sent and the screen
     * closes in a status callback.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(userId)) {
            super.finish();
        } else {
            //set the msg as read only when user leave this activity
            if (messageAdapter == null
                    || messageAdapter.getData() == null
                    || messageAdapter.getData().isEmpty()) {
                super.finish();
            } else {
                // Only the first message in the list is ever marked on the server.
                MessageItem item = messageAdapter.getData().get(0);
                //if this message has been read, we don't need to set to the msg as read
                if (!item.isUnread() && item != locallyReadFirstItem) {
                    super.finish();
                } else {
                    showLoadingDialog();
                    getMessagePresenter().setMessageStatus(item.getId());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.main_message_title);
        rlvMessage.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to an empty string, in which case finish closes without any status request.
        userId = (String) UserDataPrefs.get(this, "user_id", "");

        messageAdapter = new MessageAdapter(R.layout.item_msg_view);
        // The load-more listener appends pages through loadMessages(userId, false).
        messageAdapter.setOnLoadMoreListener(this::loadMoreMessages, rlvMessage);
        messageAdapter.setOnItemChildClickListener(this::onItemChildClick);

        relativeLayout.setErrorRetryListener(this::onRetry);

        rlvMessage.setAdapter(messageAdapter);

        // The first load is a refresh, so pageIndex starts at 0.
        getMessagePresenter().loadMessages(userId, true);
    }

    private void loadMoreMessages() {
        getMessagePresenter().loadMessages(userId, false);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside the current data, such as -1.
        if (position < 0 || position > messageAdapter.getData().size() - 1) {
            return;
        }

        MessageItem item = messageAdapter.getData().get(position);
        // Marks the message read only locally and redraws its row; the server is not told here.
        if (item.isUnread()){
            if (position == 0) {
                locallyReadFirstItem = item;
            }
            item.setUnread(false);
            messageAdapter.notifyItemChanged(position);
        }
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        // The url is passed on to ActionUtils only when it is not empty.
        ActionUtils.handleAction(Uri.parse(item.getUrl()));
    }

    private void onRetry() {
        relativeLayout.showLoading();
        getMessagePresenter().loadMessages(userId, true);
    }

    /**
     * Created lazily so that createPresenter and every other caller share one instance.
     */
    protected MessagePresenter getMessagePresenter() {
        if (presenter == null) {
            presenter = new MessagePresenter();
        }

        return presenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getMessagePresenter();
    }
}
