/*
 * Shows a caller-supplied list of prebuilt views as pager pages, each view serving as its own page
 * key: instantiateItem adds it to the pager and destroyItem removes it again. Titles are optional;
 * when given, the list needs an entry for every view index.
 */
package com.pelnonor.pandalibrary.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TitledViewPagerAdapter extends PagerAdapter {

    private List<String> titles;
    private List<View> views;

    public TitledViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list gives every page an empty title.
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
