/*
 * Builds a NotificationChannel, an API 26 class, so callers must check the SDK version first, as
 * AppMessageService does.
 */
package com.obreto.format.core.firebase;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
