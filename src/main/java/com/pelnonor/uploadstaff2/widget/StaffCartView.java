/*
 * Shows the upload cart as a horizontal list and reports user actions on it through a
 * CartListener. The cart is a static, process-wide list of StaffCargoModel, shared by every
 * instance of this view. Static synchronized methods add entries (one per staffId), remove, clear
 * and expose that list; they do not refresh any view, so updateView must be called afterwards.
 * addCargo does not check the limit itself, so the limit of 10 holds only if callers consult
 * canAddCargo first. updateView hides the view when the cart is empty and hands the list to
 * StaffCartAdapter.
 */
package com.pelnonor.uploadstaff2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffCargoModel;
import com.pelnonor.uploadstaff2.widget.adapter.StaffCartAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaffCartView extends LinearLayout {

    @BindView(R.id.rv_staff_gallery)
    RecyclerView rvStaffCart;

    private StaffCartAdapter       adapter;
    /**
     * May be null; every call on it is guarded.
     */
    private CartListener           listener;
    private LinearLayoutManager    layoutManager;
    // Shared upload cart, changed through the synchronized static methods
    private static List<StaffCargoModel> cargoList = new CopyOnWriteArrayList<>();

    /**
     * With 9 items this returns true and with 10 it returns false, so the last allowed add brings
     * the cart to 10.
     */
    public static synchronized boolean canAddCargo() {
        return cargoList.size() < 10;
    }

    /**
     * Duplicates are matched by tuneId alone. Adding tune 5 a second time with a new path keeps
     * the first entry's path and name unchanged.
     */
    public static synchronized void addCargo(String path, int tuneId, String tuneName) {
        boolean packed = false;
        for (StaffCargoModel cargo : cargoList) {
            if (cargo.staffId == tuneId) {
                packed = true;
                break;
            }
        }
        if (!packed) {
            StaffCargoModel cargo = new StaffCargoModel();
            cargo.imagePath = path;
            cargo.staffId = tuneId;
            cargo.name = tuneName;
            cargoList.add(cargo);
        }
    }

    /**
     * Only the first entry with this id is removed. Because the list is copy-on-write, removing
     * while the for-each loop runs does not throw.
     */
    public static synchronized void removeCargo(int tuneId) {
        for (StaffCargoModel cargo : cargoList) {
            if (cargo.staffId == tuneId) {
                cargoList.remove(cargo);
                break;
            }
        }
    }

    public static synchronized void clearCargo() {
        cargoList.clear();
    }

    /**
     * Returns the live shared list, not a copy, so a caller's changes alter the cart itself.
     */
    public static synchronized List<StaffCargoModel> getUploadCargoList() {
        return cargoList;
    }

    public StaffCartView(Context context) {
        this(context, null);
    }

    public StaffCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnEventListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after any change to the cart. The adapter is given the same list object, so it
     * shows the current contents.
     */
    public void updateView(boolean scrollEnable) {
        if (cargoList.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        adapter.setNewData(cargoList);
        adapter.loadMoreComplete();

        if (scrollEnable) {
            // Scrolls to the last index, for example position 2 for three items, so a newly added
            // entry comes into view.
            scrollToPosition(cargoList.size() - 1);
        }
    }


    public interface CartListener {
        void onUploadClicked(List<StaffCargoModel> cargoList);

        void onCargoRemoved(StaffCargoModel cargo);

        void onCoverClicked(StaffCargoModel cargo);
    }

    @OnClick({R.id.btn_staff_upload})
    void onStaffUploadBtnClicked() {
        if (listener != null) {
            // The listener receives the live shared list, so changes it makes affect the cart
            // directly.
            listener.onUploadClicked(cargoList);
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.view_staff_cart, this);
        ButterKnife.bind(this);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvStaffCart.setLayoutManager(layoutManager);
        adapter = new StaffCartAdapter(R.layout.item_staff_cart_view, null);
        // A tap on a whole row is only logged; deletion and cover taps arrive through the
        // child-click handler.
        adapter.setOnItemClickListener(StaffCartView::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.disableLoadMoreIfNotFullPage(rvStaffCart);
        rvStaffCart.setAdapter(adapter);
    }

    private static void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        Logger.t("StaffCartView")
                .e("onClicked:" + position);
    }

    /**
     * The position indexes cargoList directly. This relies on the adapter's data being that same
     * list, as set in updateView. An out-of-range position makes get() throw; the null check only
     * covers null entries.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StaffCargoModel cargoModel = cargoList.get(position);
        if (cargoModel == null) {
            return;
        }
        // Deleting removes the entry from the shared list and notifies the listener.
        // updateView(false) then hides the view if the cart is now empty, without scrolling.
        if (view.getId() == R.id.iv_delete) {
            cargoList.remove(cargoModel);
            this.adapter.setNewData(cargoList);
            if (this.listener != null) {
                listener.onCargoRemoved(cargoModel);
            }
            updateView(false);
        } else if (view.getId() == R.id.iv_cover) {
            if (listener != null) {
                listener.onCoverClicked(cargoModel);
            }
        }
    }

    private void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

}
