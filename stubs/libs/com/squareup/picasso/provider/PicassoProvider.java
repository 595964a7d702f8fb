/*
 * STAND-IN for Picasso's "provider" module (com.squareup.picasso.provider, not served): it hands
 * on to the served Picasso 2.8, whose singleton does the loading.
 */
package com.squareup.picasso.provider;

import com.squareup.picasso.Picasso;

public final class PicassoProvider {

    private PicassoProvider() {
    }

    public static Picasso get() {
        return Picasso.get();
    }
}
