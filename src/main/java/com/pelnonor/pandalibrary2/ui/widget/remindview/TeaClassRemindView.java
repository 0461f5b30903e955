/*
 * Horizontal strip of reminder messages that loads a string array resource into a
 * RemindViewAdapter and lets the user dismiss a message by tapping it. Each constructor passes on
 * to the three-argument one, which calls initView. initView inflates the layout into this view,
 * binds the recycler view and wires the adapter. show then appends an array's strings, but it
 * skips a call that repeats the last array id.
 */
package com.pelnonor.pandalibrary2.ui.widget.remindview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnonor.pandalibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeaClassRemindView extends LinearLayout {

    //试听课、正式课
    private boolean isTestCourse;

    /**
     * Resource id of the last array appended by show. It starts at 0, so a call with id 0 before
     * any other call returns at once.
     */
    private int lastArrId;

    @BindView(R.id.rv_remind_view)
    RecyclerView rvRemindView;
    private RemindViewAdapter remindViewAdapter;

    public TeaClassRemindView(Context context) {
        this(context, null);
    }

    public TeaClassRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeaClassRemindView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_toast_custom_on_class2, this);
        ButterKnife.bind(this, rootView);

        rvRemindView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        remindViewAdapter = new RemindViewAdapter(null);
        // Tapping an item removes that string from the adapter's data and redraws the whole list.
        remindViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position that is no longer in the data, so remove never gets an
            // out-of-range index.
            if(position >= remindViewAdapter.getData().size()){
                return;
            }
            remindViewAdapter.getData().remove(position);
            remindViewAdapter.notifyDataSetChanged();
        });
        rvRemindView.setAdapter(remindViewAdapter);

    }

    /**
     * 状态提示
     *
     * @param arrId         提示数据源ID
     */
    public void show(boolean isTestCourse,int arrId) {
        // The course flag is stored even when the id repeats and nothing else changes.
        this.isTestCourse = isTestCourse;
        // Only an immediate repeat is skipped: show(A), show(A), show(B), show(A) appends A, then
        // B, then A again.
        if(arrId == lastArrId){
            return;
        }
        String[] arrStr = getContext().getResources().getStringArray(arrId);
        // Copied into a resizable ArrayList before it goes to addData, which appends these strings
        // after any strings already shown.
        List<String> remindList = new ArrayList<>(Arrays.asList(arrStr));
        remindViewAdapter.addData(remindList);
        lastArrId = arrId;
    }

}
