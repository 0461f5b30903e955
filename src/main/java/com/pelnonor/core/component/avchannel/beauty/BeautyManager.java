/*
 * Holds one shared catalogue of five beauty presets, each pairing a display label and a level
 * number with a prepared Agora BeautyOptions. The lazily created singleton builds the list once in
 * its constructor. Callers read the whole list or look up one preset, either by list position or
 * by level. For the built-in entries position and level coincide, because they are added in order
 * 0 to 4.
 */
package com.pelnonor.core.component.avchannel.beauty;

import io.agora.rtc.video.BeautyOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜管理类
 */

public class BeautyManager {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager, never a half-constructed one.
     */
    private static volatile BeautyManager instance;
    /**
     * Filled only in the constructor in ascending level order, so index i holds level i for the
     * five built-in presets.
     */
    private List<BeautyCategory> categories;

    /**
     * Only declared here; nothing in this class reads or writes this key.
     */
    public static final String SELECTED_BEAUTY_LEVEL = "selectedBeautyLevel";  // 美颜档位

    /**
     * Private so getInstance is the only way to reach the catalogue.
     */
    private BeautyManager() {
        categories = new ArrayList<BeautyCategory>();

        // 无美颜等级
        BeautyOptions options = new BeautyOptions(1, 0, 0, 0, 0);
        BeautyCategory category = new BeautyCategory("无美颜", BeautyCategory.BEAUTY_LEVEL_0, options);
        categories.add(category);

        // 美颜等级1
        options = new BeautyOptions(1, 0.5f, 0.5f, 0, 0);
        category = new BeautyCategory("一级美颜", BeautyCategory.BEAUTY_LEVEL_1, options);
        categories.add(category);

        // 美颜等级2
        options = new BeautyOptions(1, 0.5f, 1, 0, 0.3f);
        category = new BeautyCategory("二级美颜", BeautyCategory.BEAUTY_LEVEL_2, options);
        categories.add(category);

        // 美颜等级3
        options = new BeautyOptions(1, 1f, 0.5f, 0, 0.3f);
        category = new BeautyCategory("三级美颜", BeautyCategory.BEAUTY_LEVEL_3, options);
        categories.add(category);

        // 美颜等级4
        options = new BeautyOptions(1, 1f, 1, 0, 0.3f);
        category = new BeautyCategory("四级美颜", BeautyCategory.BEAUTY_LEVEL_4, options);
        categories.add(category);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one, under the lock,
     * stops two threads that both saw null from each building a manager.
     */
    public static BeautyManager getInstance() {
        if(instance == null) {
            synchronized (BeautyManager.class) {
                if(instance == null) {
                    instance = new BeautyManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the internal list itself rather than a copy, so a caller's additions or removals
     * change what every other caller sees.
     */
    public List<BeautyCategory> getBeautyCategories() {
        return categories;
    }

    /**
     * Valid positions are 0 to 4 for the built-in list; any other value throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public BeautyCategory getBeautyCategoryByPosition(int position) {
        return categories.get(position);
    }

    /**
     * Linear scan returning the first entry whose level matches, or null when none does. For
     * example, BEAUTY_LEVEL_UNKNOWN (-1) is given to no built-in preset and yields null.
     */
    public BeautyCategory getBeautyCategoryByLevel(int level) {
        for(BeautyCategory category : categories) {
            if(category.beautyLevel == level) {
                return category;
            }
        }
        return null;
    }

    /**
     * Mutable value holder for one preset; setters change an instance held in the shared list for
     * every caller.
     */
    public static class BeautyCategory {

        // 美颜级别
        public static final int BEAUTY_LEVEL_UNKNOWN = -1;

        public static final int BEAUTY_LEVEL_0 = 0;
        public static final int BEAUTY_LEVEL_1 = 1;
        public static final int BEAUTY_LEVEL_2 = 2;
        public static final int BEAUTY_LEVEL_3 = 3;
        public static final int BEAUTY_LEVEL_4 = 4;

        private String labelName;
        private int beautyLevel;
        private BeautyOptions beautyOptions;

        public BeautyCategory(String labelName, int beautyLevel, BeautyOptions beautyOptions) {
            this.labelName = labelName;
            this.beautyLevel = beautyLevel;
            this.beautyOptions = beautyOptions;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public int getBeautyLevel() {
            return beautyLevel;
        }

        public void setBeautyLevel(int beautyLevel) {
            this.beautyLevel = beautyLevel;
        }

        public BeautyOptions getBeautyOptions() {
            return beautyOptions;
        }

        public void setBeautyOptions(BeautyOptions beautyOptions) {
            this.beautyOptions = beautyOptions;
        }
    }
}
