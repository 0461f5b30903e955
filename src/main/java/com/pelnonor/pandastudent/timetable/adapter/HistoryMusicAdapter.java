/*
 * Shows tunes as rows with a cover image, a caption and a checkbox, and keeps the ids of the
 * checked tunes in a set that callers read through getSelectedIds. The host sets edit mode and the
 * select-all flag and then rebinds. bindItem shows the checkbox only in edit mode and takes its
 * state from the flag or from the set. Each change of a box updates the set and is reported to the
 * listener given through setCheckListener, which must be set before any row binds, because it is
 * called without a null check.
 */
package com.pelnonor.pandastudent.timetable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandalibrary.base.glide.GlideImageLoader2;
import com.pelnonor.pandalibrary.classroom.bean.MusicListBean;
import com.pelnonor.student.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryMusicAdapter extends BaseQuickAdapter {

    private Context context;
    private CheckBox selectAllCheckBox;
    private String searchText;
    private OnCheckedChangeListener checkListener;
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private boolean editMode;
    /**
     * Ids of checked tunes. As a HashSet it holds a tune checked twice only once and keeps no
     * order.
     */
    private Set<String> selectedIds;

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    private boolean allChecked;

    public HistoryMusicAdapter(Context context, int layoutResId, List<MusicListBean.TunesBean> data) {
        super(layoutResId, data);
        this.context = context;
        selectedIds = new HashSet<>();
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public void  setSelectAllCheckBox(CheckBox checkBox){
        this.selectAllCheckBox=checkBox;

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MusicListBean.TunesBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MusicListBean.TunesBean item) {
        // A null or empty tip shows the rename text in its place, and the caption is also
        // registered as a child-click target.
        helper.setText(R.id.textView_package_text, TextUtils.isEmpty(item.getTip()) ? context.getString(R.string.rename_text) : item.getTip())
        .addOnClickListener(R.id.textView_package_text);
        // While the cover loads a placeholder image shows, and if the load fails a different error
        // image takes its place.
        String coverUrl = item.getFullPicUrl(context);
        GlideImageLoader2.with(context).load(coverUrl).placeholder(R.drawable.zizhushangchuan).error(R.drawable.concent_icon_scqupu)
                .into(((ImageView) helper.getView(R.id.imageView_package_pic)));
        CheckBox checkBox = helper.getView(R.id.checkBox);
        setSelectAllCheckBox(checkBox);
        // This listener is attached before the setChecked calls below, so those calls also run it
        // for this item whenever they change the box's state, updating selectedIds and notifying
        // checkListener.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedIds.add(item.getId());
                checkListener.onCheckedChanged(item.getId(),isChecked);
            } else {
                selectedIds.remove(item.getId());
                checkListener.onCheckedChanged(item.getId(),isChecked);
            }
        });
        setSearchText(item.getId());
        if (editMode) {
            helper.getView(R.id.checkBox).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.checkBox).setVisibility(View.GONE);
            checkBox.setChecked(false);
        }
        // The last call wins, so allChecked checks the box even when edit mode has just unchecked
        // it; otherwise the box follows selectedIds.
        if (allChecked){
          checkBox.setChecked(true);
      }else {
          checkBox.setChecked(selectedIds.contains(item.getId()));
      }
    }

    public void setCheckListener(OnCheckedChangeListener listener){
        this.checkListener=listener;
    }
    /**
     * Receives the tune id and its new checked state, called after selectedIds has been updated
     * for that id.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(String TuneId,boolean isChecked);
    }
}
