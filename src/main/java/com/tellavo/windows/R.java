package com.tellavo.windows;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int floating_border = 2131230841;
        public static final int floating_close = 2131230842;
        public static final int floating_focused = 2131230843;
        public static final int floating_hide = 2131230844;
        public static final int floating_icon_orner = 2131230845;
        public static final int floating_maximize = 2131230846;

        private drawable() {}
    }

    public final static class id {
        public static final int body = 2131296302;
        public static final int close = 2131296330;
        public static final int content = 2131296334;
        public static final int corner = 2131296339;
        public static final int description = 2131296349;
        public static final int hide = 2131296419;
        public static final int icon = 2131296422;
        public static final int maximize = 2131296522;
        public static final int title = 2131296642;
        public static final int titlebar = 2131296649;
        public static final int window_icon = 2131296784;

        private id() {}
    }

    public static final class layout {
        public static final int item_floating_down = 2131492967;
        public static final int system_floating = 2131493017;

        private layout() {}
    }

    public static final class string {
        public static final int floating_close = 2131689547;
        public static final int floating_corner = 2131689548;
        public static final int floating_hide = 2131689549;
        public static final int floating_maximize = 2131689550;
        public static final int floating_text = 2131689551;

        private string() {}
    }

}
