/*
 * Builds an ACEApiImpl bound to the given context, since that constructor is package-private.
 */
package com.vallenix.member.sdk.api;

import android.content.Context;

public final class ACEApiFactory {

    public static ACEApi create(Context context) {
        return new ACEApiImpl(context);
    }
}
