// Stand-in for the Facebook SDK's com.facebook.CallbackManager (Facebook sign-in can't be had here):
// the place the login callback is registered; the stand-in login answers that callback directly, so
// no Facebook activity result ever comes back to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
