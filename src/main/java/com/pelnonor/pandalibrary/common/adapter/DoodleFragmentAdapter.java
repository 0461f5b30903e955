/*
 * Serves pager pages by position: the page count follows musicModels while each page comes from
 * doodleFragments at the same index, so getItem needs doodleFragments to hold at least as many
 * entries as musicModels.
 */
package com.pelnonor.pandalibrary.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r;

import com.pelnonor.pandalibrary.classroom.model.MusicAndDoodleModel;
import com.pelnonor.pandalibrary.common.DoodleFragment;

import java.util.List;

public class DoodleFragmentAdapter extends r {

    private List<MusicAndDoodleModel> musicModels;
    private List<DoodleFragment> doodleFragments;

    @Override
    public Fragment getItem(int i) {
        return doodleFragments.get(i);
    }

    @Override
    public int getCount() {
        return musicModels == null ? 0 : musicModels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected DoodleFragmentAdapter() {
        super(null);
    }
}
