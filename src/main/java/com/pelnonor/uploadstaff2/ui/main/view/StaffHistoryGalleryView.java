/*
 * Shows recent history items as a horizontal strip. It inflates its layout into itself, sets up a
 * RecyclerView with RecentStaffGalleryViewAdapter and feeds it through setData. The view keeps its
 * own list, historyItems, which is handed to the adapter and also read by the click handler, so a
 * clicked position resolves to the entry shown there. With five or more items, a sentinel entry
 * with schedule id "-1" is appended; the adapter draws it as the "more" tile and it reaches the
 * listener like any other entry. A null or empty list hides the whole view.
 */
package com.pelnonor.uploadstaff2.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.pandalibrary.common.utils.ItemClickListener;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.ui.main.adapter.RecentStaffGalleryViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaffHistoryGalleryView extends LinearLayout {

    /**
     * Created in initRecyclerView, which every constructor reaches through the three-argument one.
     */
    RecentStaffGalleryViewAdapter adapter;

    /**
     * The same list object is refilled on each setData, so the adapter and the click handler keep
     * one stable reference.
     */
    List<StaffTuneHistoryModel.TuneHistoryModel> historyItems = new CopyOnWriteArrayList<>();

    /**
     * May be null, in which case clicks are ignored.
     */
    private StaffHistoryGalleryView.OnCargoItemClickListener onEventListener;

    public interface OnCargoItemClickListener {
        void onCargoItemClick(StaffTuneHistoryModel.TuneHistoryModel tuneHistoryModel);
    }

    public void setOnEventListener(OnCargoItemClickListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public StaffHistoryGalleryView(Context context) {
        this(context, null);
    }

    public StaffHistoryGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRecyclerView(context);
    }

    public StaffHistoryGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(List<StaffTuneHistoryModel.TuneHistoryModel> historyItems) {

        // On null or empty input the view is hidden and the adapter keeps its previous items,
        // because the return comes before the list is replaced.
        if (historyItems == null || historyItems.isEmpty()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        //查看更多
        if(historyItems.size() >= 5){
            // The "more" item is added to a copy, so the caller's list stays as it was. For
            // example, 5 history items are shown as 6 entries, the last one being "more".
            historyItems = new ArrayList<>(historyItems);
            historyItems.add(createMoreItem());
        }

        // The list is refilled in place rather than replaced, so the click handler reads the same
        // object that is handed to the adapter.
        this.historyItems.clear();
        this.historyItems.addAll(historyItems);

        adapter.setNewData(this.historyItems);
        adapter.loadMoreComplete();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView(Context context) {
        // Inflating with this view as root attaches the layout's contents to this LinearLayout, so
        // rootView is this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_staff_history_gallery, this);
        RecyclerView rvRecentStaff = rootView.findViewById(R.id.rv_staff_history_gallery);
        rvRecentStaff.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvRecentStaff.setNestedScrollingEnabled(false);
        rvRecentStaff.setFocusableInTouchMode(false);

        // Starts with no data; setData fills it.
        adapter = new RecentStaffGalleryViewAdapter(R.layout.item_staff_history_gallery_view, null);
        rvRecentStaff.setAdapter(adapter);


        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // Reads the entry at the adapter position from historyItems; the "more" sentinel
                // is not null, so it also reaches the listener with schedule id "-1".
                if(historyItems.get(position) == null){
                    return;
                }
                if (onEventListener != null) {
                    onEventListener.onCargoItemClick(historyItems.get(position));
                }
            }
        });
    }

    private StaffTuneHistoryModel.TuneHistoryModel createMoreItem(){
        StaffTuneHistoryModel.TuneHistoryModel tuneHistoryModel = new StaffTuneHistoryModel.TuneHistoryModel();
        // "-1" is the value the adapter checks to draw the "more" tile; all other fields are left
        // unset.
        tuneHistoryModel.setScheduleId("-1");
        return tuneHistoryModel;
    }
}
