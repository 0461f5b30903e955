/*
 * Shows a vertical list of teachers inside a LinearLayout. The constructors chain into
 * setupRecyclerView, which inflates the list layout and creates an adapter with no data. setData
 * later hands a list to that adapter for display.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.TeachersModel;

import java.util.List;

public class MajorTeachersView extends LinearLayout {
    private MajorViewAdapter adapter;

    public MajorTeachersView(Context context) {
        this(context, null);
    }

    public MajorTeachersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MajorTeachersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecyclerView(context);
    }

    public void setData(List<TeachersModel> teachers) {
        if(adapter!=null){
            adapter.setNewData(teachers);
        }
    }

    private void setupRecyclerView(Context context) {
        // Passing this as root attaches the inflated layout to this view, so v is this view and
        // the list is found inside it.
        View v = LayoutInflater.from(context).inflate(R.layout.view_major_recyclerview, this);
        RecyclerView rv = v.findViewById(R.id.teacher_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // an enclosing scrolling view.
        rv.setNestedScrollingEnabled(false);
        rv.setFocusableInTouchMode(false);
        // The adapter starts with null data, so no rows appear until setData supplies a list.
        adapter = new MajorViewAdapter(R.layout.item_teachers_major, null);
        rv.setAdapter(adapter);
    }
}
