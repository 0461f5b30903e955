/*
 * Wraps one mutable String in a public field that any holder of the object can read or replace.
 */
package com.pelnonor.pandastudent.timetable.holder;

public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
