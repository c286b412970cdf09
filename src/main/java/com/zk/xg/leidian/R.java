package com.zk.xg.leidian;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int zk_mainActivityStyle = 2131296290;

        // no public constructor.
        private style() {
        }

    }

}
