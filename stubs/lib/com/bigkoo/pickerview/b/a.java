// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: OptionsPickerBuilder.
// Letters as called: a(String)=setTitleText, a(int,int)=setSelectOptions, a()=build; the size,
// colour and style setters (f, g, a(boolean), c, a(int), b, e, d) are kept but the plain list
// dialog of f.b does not use them.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.f.b;

public class a {

    private final Context context;
    private final e listener;
    private String title;
    private int selected;

    public a(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setTitleText */
    public a a(String title) {
        this.title = title;
        return this;
    }

    /** setContentTextSize */
    public a f(int size) {
        return this;
    }

    /** setDividerColor */
    public a g(int color) {
        return this;
    }

    /** setSelectOptions: the first column's index is preselected. */
    public a a(int option1, int option2) {
        this.selected = option1;
        return this;
    }

    /** setCyclic */
    public a a(boolean cyclic) {
        return this;
    }

    /** setBgColor */
    public a c(int color) {
        return this;
    }

    /** setTitleColor */
    public a a(int color) {
        return this;
    }

    /** setSubmitColor */
    public a b(int color) {
        return this;
    }

    /** setTitleSize */
    public a e(int size) {
        return this;
    }

    /** setCancelColor */
    public a d(int color) {
        return this;
    }

    /** build */
    public <T> b<T> a() {
        return new b<>(context, listener, title, selected);
    }
}
