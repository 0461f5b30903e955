package com.soltevo.webmidi;

public final class R {
    public static final class xml {
        private xml() {
        }

        public static final int device_filter = 2132017152;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820576;
    }
}
