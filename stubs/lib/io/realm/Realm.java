// Stand-in for Realm's io.realm.Realm (Realm's database core is a native library with no build for the
// JVM): set-up and deleting a database's files, the two calls the app makes.
package io.realm;

import android.content.Context;

import java.io.File;

public final class Realm {

    static Context applicationContext;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Deletes the database file and the lock, note and management files kept beside it. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = configuration.getRealmFile();
        boolean deleted = delete(file);
        for (String suffix : new String[]{".lock", ".note", ".management"}) {
            delete(new File(file.getPath() + suffix));
        }
        return deleted;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
