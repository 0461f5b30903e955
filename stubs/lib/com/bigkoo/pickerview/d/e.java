// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: OnOptionsSelectListener,
// told the chosen index of each of the three option columns.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface e {

    void a(int options1, int options2, int options3, View v);
}
