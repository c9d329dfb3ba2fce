package com.yl.lib.privacy_proxy;

public final class R {
    private R()
    {
    }

    public static final class id {
        private id() {
        }

        public static final int title = 0x69060119;
        public static final int image = 0x69060084;
        public static final int content = 0x6906003C;
    }
}
