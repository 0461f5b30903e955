// Stand-in for the resource ids of BottomNavigationBar (com.wakehao.bar), not served. In a real
// build the library's ids are merged into the app's, so its R.id.text is the app's R.id.text: a
// layout gives the view android:id="@+id/text" and the code's com.wakehao.bar.R.id.text finds it.
package com.wakehao.bar;

public final class R {

    private R() {
    }

    public static final class id {

        public static final int text = com.pelnonor.pandastudent.R.id.text;

        private id() {
        }
    }
}
