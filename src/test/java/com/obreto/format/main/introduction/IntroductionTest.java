/*
 * A single Robolectric test launches MainActivity with no intent against a fresh stub server and
 * calls loadIntroductionFrg directly. It then checks that frame_content holds an
 * IntroductionFragment whose web view is shown and that the toolbar title reads the introduction
 * heading. setUp starts the server before resetting preferences, and tearDown stops it.
 */
package com.obreto.format.main.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.introduction.view.IntroductionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Job 29 (part): the introduction page that MainActivity.loadIntroductionFrg shows. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.resetPreferences();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadIntroductionFrgShowsTheIntroductionPage() {
        MainActivity main = AppHost.launch(MainActivity.class, null);
        main.loadIntroductionFrg();
        // Lets the fragment transaction commit before the content frame is read.
        AppHost.run(300);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(page instanceof IntroductionFragment);
        assertTrue(page.getView().findViewById(R.id.webview_introduction).isShown());
        // The first text found in the toolbar title view must be the heading.
        assertEquals("GIỚI THIỆU", AppHost.texts(main.findViewById(R.id.tv_toolbar_title)).get(0));
    }
}
