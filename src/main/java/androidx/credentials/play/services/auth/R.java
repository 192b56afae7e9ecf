package androidx.credentials.play.services.auth;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_Hidden = 0x7f1001d9;
    }

}
