package q.rorbin.verticaltablayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int indicator_color = 2130903478;
        public static final int indicator_corners = 2130903479;
        public static final int indicator_gravity = 2130903480;
        public static final int indicator_width = 2130903481;
        public static final int tab_height = 2130904003;
        public static final int tab_margin = 2130904004;
        public static final int tab_mode = 2130904005;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034171;
        public static final int colorPrimary = 2131034175;
        public static final int colorPrimaryDark = 2131034176;

        private color() {
        }
    }

    public static final class drawable {
        public static final int man_01_none = 2131165464;
        public static final int man_01_pressed = 2131165465;
        public static final int man_02_none = 2131165466;
        public static final int man_02_pressed = 2131165467;
        public static final int man_03_none = 2131165468;
        public static final int man_03_pressed = 2131165469;
        public static final int man_04_none = 2131165470;
        public static final int man_04_pressed = 2131165471;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fill = 2131231223;
        public static final int fixed = 2131231233;
        public static final int left = 2131231625;
        public static final int right = 2131232258;
        public static final int scrollable = 2131232391;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_qtabview = 2131427602;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755035;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        public static final int[] VerticalTabLayout = new int[]{2130903478, 2130903479, 2130903480, 2130903481, 2130904003, 2130904004, 2130904005};

        private styleable() {
        }
    }
}
