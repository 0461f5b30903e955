package com.pelnonor.core.component.staff.staff.ui;

/**
 * The screen that hosts the staff pages and hands them to StaffPagerAdapter.
 */
public interface StaffPagerHost {
}
