package com.pelnonor.core.component.staff.staff.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.staff.ui.StaffFragment;
import com.pelnonor.core.component.staff.staff.ui.StaffPagerHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:乐谱适配器
 */

public class StaffPagerAdapter extends FragmentStatePagerAdapter {
    private List<StaffModel> models;//数据源
    private List<StaffFragment> fragments;//用来显示的fragment

    /**
     * 构造乐谱Adapter
     *
     * @param host
     * @param models   数据源
     * @param fm
     * @param userName 用户名
     */
    public StaffPagerAdapter(StaffPagerHost host, List<StaffModel> models, FragmentManager fm, String userName) {
        super(fm);
        setDoodleFragments(models, false, userName);
    }

    /**
     * With clear false the passed models are appended to the stored list, and the fragment list is
     * always rebuilt from the whole stored list, one new fragment per model.
     */
    public void setDoodleFragments(List<StaffModel> models, boolean clear, String userName) {
        if (this.models == null)
            this.models = new ArrayList<>();
        if (clear)
            this.models.clear();
        // A null or empty list adds nothing to the stored models.
        if (models != null && models.size() > 0) {
            this.models.addAll(models);
        }

        if (fragments != null) {
            fragments.clear();
        }

        fragments = new ArrayList<>();
        if (this.models != null) {
            for (int i = 0; i < this.models.size(); i++) {
                StaffFragment fragment = StaffFragment.newInstance(this.models.get(i), userName);
                fragments.add(fragment);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the stored models, not the fragment list.
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：每次刷新都重建页面
        return -2;
    }

}
