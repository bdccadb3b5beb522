// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (Facebook sign-in can't be had here):
// tells the request codes that Facebook's activities answer with.
package com.facebook;

public final class FacebookSdk {

    /** Facebook's activity results use request codes from this offset on. */
    static final int CALLBACK_OFFSET = 0xface;
    private static final int CALLBACK_RANGE = 100;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_OFFSET && requestCode < CALLBACK_OFFSET + CALLBACK_RANGE;
    }
}
