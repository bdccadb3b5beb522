// Stand-in for the Facebook SDK's com.facebook.AccessToken (Facebook sign-in can't be had here): the
// signed-in account's token; it also carries the account's name and e-mail, which Graph /me returns.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private final String mUserId;
    final String name;
    final String email;
    final Set<String> permissions;

    public AccessToken(String userId, String name, String email, Collection<String> permissions) {
        mUserId = userId;
        this.name = name;
        this.email = email;
        this.permissions = new HashSet<>(permissions);
    }

    public String getUserId() {
        return mUserId;
    }
}
