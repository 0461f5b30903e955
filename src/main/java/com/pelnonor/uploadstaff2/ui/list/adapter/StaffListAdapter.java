/*
 * Binds each opern to a row showing its title and author, plus a select button that is marked when
 * the opern's id appears in the cargo list. Taps on the button go to the child-click listener.
 * setCargoList swaps in a new list and redraws every row.
 */
package com.pelnonor.uploadstaff2.ui.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffCargoModel;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;
import com.pelnonor.uploadstaff2.widget.StaffSelectButton;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaffListAdapter extends BaseQuickAdapter {
    /**
     * Starts empty, so no row is marked until setCargoList is called.
     */
    private List<StaffCargoModel> cargoList = new CopyOnWriteArrayList<>();

    protected void bindItem(BaseViewHolder holder, StaffOpernListModel.OpernModel model) {
        holder.setText(R.id.tv_book_title, model.getName());
        holder.setText(R.id.tv_book_author, model.getAuthor());
        ((StaffSelectButton) holder.getView(R.id.btn_add_staff)).setSelected(this.isOpernSelected(model));
        holder.addOnClickListener(R.id.btn_add_staff);
    }

    /**
     * Walks the cargo list and compares each staffId with the parsed model id. With cargo ids [3,
     * 7], a model id "7" returns true at the second element, and an empty list returns false at
     * once.
     */
    private boolean isOpernSelected(StaffOpernListModel.OpernModel model) {
        Iterator<StaffCargoModel> iterator = this.cargoList.iterator();

        StaffCargoModel cargo;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            cargo = iterator.next();
        } while (cargo.staffId != Integer.parseInt(model.getId()));

        return true;
    }

    public StaffListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setCargoList(List<StaffCargoModel> cargoList) {
        // The given list is stored as it is, not copied, so later changes to it show at the next
        // rebind.
        this.cargoList = cargoList;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // An element that is not an OpernModel fails here with a ClassCastException.
        this.bindItem(holder, (StaffOpernListModel.OpernModel) item);
    }
}
