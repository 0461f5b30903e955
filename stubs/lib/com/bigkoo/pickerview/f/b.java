// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: OptionsPickerView.
// a(List)=setPicker, d()=show: a one-column list dialog; choosing a row reports its index.
package com.bigkoo.pickerview.f;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.d.e;

import java.util.ArrayList;
import java.util.List;

public class b<T> {

    private final Context context;
    private final e listener;
    private final String title;
    private final int selected;
    private final List<T> options = new ArrayList<>();

    public b(Context context, e listener, String title, int selected) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selected = selected;
    }

    /** setPicker */
    public void a(List<T> options1Items) {
        options.clear();
        if (options1Items != null) {
            options.addAll(options1Items);
        }
    }

    /** show */
    public void d() {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        int checked = selected >= 0 && selected < labels.length ? selected : -1;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // Unlike the library's wheel picker, which reports on its submit button,
                        // this stub reports as soon as a row is tapped, with 0 for columns two and
                        // three.
                        listener.a(which, 0, 0, ((AlertDialog) dialog).getListView());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
