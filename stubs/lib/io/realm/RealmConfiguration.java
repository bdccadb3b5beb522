// Stand-in for Realm's io.realm.RealmConfiguration (Realm's database core is a native library with no
// build for the JVM): where a database lives, by default "default.realm" in the app's files folder.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File mRealmFile;

    private RealmConfiguration(File realmFile) {
        mRealmFile = realmFile;
    }

    public File getRealmFile() {
        return mRealmFile;
    }

    public static class Builder {
        private final File mDirectory;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            mDirectory = Realm.applicationContext.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(mDirectory, DEFAULT_REALM_NAME));
        }
    }
}
