package com.b.w.mobile.ui.flop;

public final class R {

    public static final class id {
        public static final int ad = 2131362187;
        public static final int cl = 2131362369;
        public static final int cont = 2131362602;
        public static final int cs = 2131362603;
        public static final int df = 2131362780;
        public static final int pl = 2131362781;
        public static final int rl = 2131364004;
        public static final int sv = 2131364179;
        public static final int up = 2131364357;
        public static final int us = 2131364358;
        public static final int ut = 2131364359;
        public static final int wv = 2131365012;
    }

    public static final class layout {
        public static final int alert_dialog = 2131558428;
        public static final int search_bar = 2131558750;
        public static final int searchview_layout = 2131558787;
    }

    public static final class string {
        public static final int agent_string = 2131820886;
    }

    public static final class drawable {
        public static final int aa = 2131231147;
        public static final int al = 2131231737;
        public static final int ar = 2131231738;
        public static final int rd = 2131231739;
    }
}
