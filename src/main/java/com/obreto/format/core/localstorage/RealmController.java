/*
 * A singleton that calls Realm.init and, on the first launch or after APP_VERSION changes, deletes
 * the default Realm file before saving the new version. PreferenceManager.initPreferenceManager
 * must already have run, or getInstances returns null and the version check throws
 * NullPointerException.
 */
package com.obreto.format.core.localstorage;

import android.content.Context;

import com.obreto.format.core.constants.AppConst;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Initializes Realm and clears the local database after an app version change.
 */
public class RealmController {

    private static RealmController instance;

    public static void initRealmController(Context context) {
        if (instance == null) {
            instance = new RealmController(context);

            // This runs right after Realm.init, so no Realm is open yet; deleteRealm throws
            // IllegalStateException while an instance on that configuration is open. The version
            // is saved only after the delete, so if the delete throws, the next launch retries it.
            if (PreferenceManager.getInstances().isNewVersionUpdate()) {
                // Delete old realm database
                Realm.deleteRealm(new RealmConfiguration.Builder()
                        .build());

                // update current version
                PreferenceManager.getInstances().setAppVersion(AppConst.APP_VERSION);
            }
        }
    }

    public static synchronized RealmController getInstances() {
        return instance;
    }

    public RealmController(Context context) {
        // Must run before any RealmConfiguration.Builder is created, which is why the constructor
        // runs before the version check.
        Realm.init(context);


    }

}
