package com.obreto.format;

import android.app.Activity;

import com.obreto.format.main.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

/**
 * The app's start (README): the API server replacement on 127.0.0.1, then LaunchActivity under
 * Robolectric, following each activity that the app starts; each screen is printed and drawn
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = AppHost.startServer();
        System.out.println("API server replacement on " + com.obreto.format.core.api.RetrofitManager.BASE_URL);
        Activity screen = AppHost.launch(LaunchActivity.class, null);
        for (int i = 1; screen != null; i++) {
            AppHost.run(2000);
            System.out.println(AppHost.describe(screen));
            System.out.println("  -> " + AppHost.screenshot(screen, i + "-" + screen.getClass().getSimpleName()));
            screen = AppHost.follow(8000);
        }
        server.stop();
    }
}
