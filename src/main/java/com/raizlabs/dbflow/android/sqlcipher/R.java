package com.raizlabs.dbflow.android.sqlcipher;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int icon = 2131165428;

        private drawable() {
        }
    }

    public static final class id {
        public static final int sqllog = 2131232520;

        private id() {
        }
    }

    public static final class layout {
        public static final int main = 2131427675;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755035;
        public static final int hello = 2131755068;

        private string() {
        }
    }
}
