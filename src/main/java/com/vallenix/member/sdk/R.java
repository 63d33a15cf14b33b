package com.vallenix.member.sdk;

public final class R {

    public static final class string {

        private string() {
        }

        public static final int ace_sdk_pay = 2131755051;

    }

    private R() {
    }
}
