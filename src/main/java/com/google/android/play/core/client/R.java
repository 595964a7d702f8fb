package com.google.android.play.core.client;

public final class R {

    public static final class style {
        public static final int Theme_PlayCore_Transparent = 2131952293;

        private style() {
        }
    }

    private R() {
    }
}
