/*
 * Shows the user's purchased-course orders in a vertical list, using the presenter-and-view
 * structure of its base activity. Each onResume starts the presenter and asks it to load orders.
 * Results come back through the OrderView methods: showOrders rebuilds the list, and loadFinished
 * hides the loading indicator that initView showed. onStop reports an exit event through the same
 * presenter.
 */
package com.pelnonor.pandastudent.mine.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.BasePresenter;
import com.pelnonor.pandalibrary.base.widget.DividerDecoration;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.mine.adapter.OrderAdapter;
import com.pelnonor.pandastudent.mine.bean.OrderBean;
import com.pelnonor.pandastudent.mine.contract.view.OrderView;
import com.pelnonor.pandastudent.mine.presenter.OrderPresenter;
import com.pelnonor.student.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements OrderView {

    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;

    @BindView(R.id.recyclerview_class_order_list)
    RecyclerView recyclerviewClassOrderList;
    private List<OrderBean.BillsBean> bills;
    private OrderAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own OrderPresenter. onResume and
        // onStop cast presenter back to OrderPresenter, so the returned object must be one.
        return newPresenter();
    }

    protected OrderPresenter newPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        tvNavigationText.setText(R.string.order_mine_bar_text);
        showLoading();
    }

    /**
     * Builds a new adapter on each call, and showOrders calls it after every load, so the list
     * always reflects the latest data. bills must be non-null, because its size is read without a
     * check.
     */
    private void initRecyclerView() {
        adapter = new OrderAdapter(this, R.layout.item_course_order_view, bills);
        adapter.openLoadAnimation();
        recyclerviewClassOrderList.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewClassOrderList.setAdapter(adapter);
        if (bills.size() != 0) {
            // Without this check, each reload on resume would stack one more divider on the same
            // RecyclerView.
            if (recyclerviewClassOrderList.getItemDecorationCount() == 0) {
                recyclerviewClassOrderList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
            }
        } else {
            // Only an empty list gets the empty view, and the adapter shows that view while it has
            // no rows.
            showEmptyView(adapter);
        }
    }

    /**
     * 展示空布局
     */
    private void showEmptyView(OrderAdapter adapter) {
        View notDataView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.layout_practice_record_empty_view, null);
        // The inflated empty layout must contain a TextView with this id from another module's R
        // class, or setText below throws.
        TextView textView = (TextView) notDataView.findViewById(com.wakehao.bar.R.id.text);
        textView.setText("您还没有购买课程呦！");
        adapter.setEmptyView(notDataView);
    }

    @Override
    public void showOrders(List<OrderBean.BillsBean> bills) {
        this.bills = new ArrayList<>();
        // The caller's list is kept as it is, and initRecyclerView hands that list to the new
        // adapter.
        this.bills = bills;
        initRecyclerView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void loadFinished() {
        hideLoading();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the orders are fetched again and the list is
        // rebuilt each time the activity resumes.
        super.onResume();
        ((OrderPresenter) presenter).start();
        ((OrderPresenter) presenter).loadOrders(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JSONObject obj = new JSONObject();
        try {
            // The tracking call sits inside the try only because put can throw JSONException. A
            // failure skips the event and only prints the stack trace.
            obj.put("我的订单页面状态", "退出");
            ((OrderPresenter) this.presenter).trackEvent(this, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
