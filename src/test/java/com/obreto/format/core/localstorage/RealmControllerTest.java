/*
 * Checks how app start treats the local Realm files. setUp clears the RealmController and Realm
 * statics, resets preferences and creates an empty default.realm and its lock file. Each test then
 * stores a version and calls Application.onCreate directly. A stored version that differs from the
 * current one, 1.1.0 here, must remove both files and store the new version; the same version must
 * leave both files in place.
 */
package com.obreto.format.core.localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obreto.format.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import io.realm.Realm;

/** Job 31: the local database, set up when the app starts and cleared after a version change. */
@RunWith(RobolectricTestRunner.class)
public class RealmControllerTest {

    private Application app;
    private File db, lock;

    @Before
    public void setUp() throws IOException {
        // statics outlive a test under Robolectric: start as a fresh process would
        ReflectionHelpers.setStaticField(RealmController.class, "instance", null);
        // Realm keeps its context in a static field too; clearing it makes this onCreate set Realm
        // up again instead of finding the previous test's setup.
        ReflectionHelpers.setStaticField(Realm.class, "applicationContext", null);
        AppHost.resetPreferences();
        app = RuntimeEnvironment.getApplication();
        db = new File(app.getFilesDir(), "default.realm");
        lock = new File(app.getFilesDir(), "default.realm.lock");
        assertTrue(db.createNewFile() && lock.createNewFile());
    }

    @Test
    public void startAfterAVersionChangeDeletesTheOldDatabaseAndStoresTheNewVersion() {
        PreferenceManager.getInstances().setAppVersion("1.0.0");
        app.onCreate();
        assertFalse(db.exists());
        assertFalse(lock.exists());
        assertEquals("1.1.0", PreferenceManager.getInstances().getAppVersion());
    }

    @Test
    public void startOnTheSameVersionDeletesNothing() {
        PreferenceManager.getInstances().setAppVersion("1.1.0");
        app.onCreate();
        assertTrue(db.exists() && lock.exists());
    }
}
