package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        public static final int done = 2131492918;
        public static final int go = 2131492922;
        public static final int next = 2131492934;
        public static final int search = 2131493013;
        public static final int send = 2131493015;

        private string() {}
    }
}
