/*
 * Application subclass that keeps a static reference to itself from construction and, when the app
 * starts, initializes PreferenceManager before RealmController.
 */
package com.obreto.format;

import android.app.Application;

import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.localstorage.RealmController;

public class AppApplication extends Application {
    private static AppApplication instances;
    public AppApplication(){
        instances = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.initPreferenceManager(this);
        RealmController.initRealmController(this);
    }
}
