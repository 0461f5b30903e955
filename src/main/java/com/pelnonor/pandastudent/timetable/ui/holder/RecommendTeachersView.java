/*
 * Horizontal row of recommended teachers with an extra trailing entry. setData fills a local list
 * and the adapter. A child click opens the teacher's detail screen, passes a follow click to
 * OnChildClickListener, or opens the course ordering screen. markClickedItemLiked flips the
 * followed state of the last item whose follow button was clicked. After setData, the field list
 * and the adapter's data hold the same item objects in the same order, so an adapter position
 * indexes the field list and a change to an item shows in both.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonor.pandalibrary.common.utils.ItemChildClickListener;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.timetable.model.TeachersModel;
import com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity;
import com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendTeachersView extends LinearLayout {
    /**
     * Mirrors the adapter's items and is used to resolve clicked positions.
     */
    private List<TeachersModel> teachers;
    private RecommendViewAdapter recommendAdapter;
    private OnChildClickListener childClickListener;
    /**
     * Position of the last follow click; it starts at 0.
     */
    private int clickedPosition;

    public interface OnChildClickListener {
        /**
         * Called with the teacher id when that teacher's follow button is clicked.
         */
        void onChildClicked(int teacherId);
    }

    public RecommendTeachersView(Context context) {
        this(context, null);
    }

    public RecommendTeachersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTeachersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecyclerView(context);
    }

    /**
     * The extra TeachersModel(1) is appended to the passed list itself, so the caller's list grows
     * by one on each call, and that same list becomes the adapter's data. For three teachers, both
     * lists end with four items, the last being the added one.
     */
    public void setData(List<TeachersModel> teachers) {
        this.teachers.clear();
        teachers.add(new TeachersModel(1));
        this.teachers.addAll(teachers);
        if (recommendAdapter != null) {
            recommendAdapter.setNewData(teachers);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void markClickedItemLiked() {
        // The bounds and null checks make this a no-op when the list is shorter than the stored
        // position.
        if (teachers.size() > clickedPosition && teachers.get(clickedPosition) != null) {
            teachers.get(clickedPosition).setLiked(true);
            recommendAdapter.notifyItemChanged(clickedPosition);
        }
    }

    private void setupRecyclerView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_recommend_recyclerview, this);
        RecyclerView rv = v.findViewById(R.id.teacher_list);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setNestedScrollingEnabled(false);
        rv.setFocusableInTouchMode(false);
        teachers = new ArrayList<>();
        recommendAdapter = new RecommendViewAdapter(null);
        rv.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
                // The position matches the field list because it holds the same items as the
                // adapter.
                TeachersModel teacher = teachers.get(position);
                switch (view.getId()) {
                    case R.id.iv_cover_image:
                        if (teacher != null) {
                            TeacherDetailActivity.launch(Integer.valueOf(teacher.getTeacherId()));
                        }
                        break;
                    case R.id.tv_follow:
                        if (childClickListener != null) {
                            // Remembered so that a later markClickedItemLiked call updates this
                            // item.
                            clickedPosition = position;
                            //关注老师接口
                            childClickListener.onChildClicked(Integer.valueOf(teacher.getTeacherId()));
                        }
                        break;
                    case R.id.ll_recommend_more:
                        OrderCourseActivity.start();
                        // Records the more-teachers click for analytics after opening the ordering
                        // screen.
                        CourseEventTracker.track(R.string.event_key_pa_shouye_lookmoreteacher_click);
                        break;
                }
            }
        });
    }
}
