/*
 * Builds the launch and home screens under Robolectric. The first test shows the launch screen
 * stopping at a dialog that blocks all later start-up work; its positive button opens the download
 * page the server returns. The second test checks HomeActivity's tab switching and that the chosen
 * tab, held in the static pageIndex, carries over to a newly built home.
 */
package com.melverex.busticket;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /** The licence check refuses this build; 确认 asks NEW_VERSION and opens that page. */
    @Test
    public void launcherRefusesAndConfirmOpensNewVersionPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("由于您使用的非正版，需要下载正版使用", shadowOf(dialog).getMessage().toString());
        // nothing behind the check runs: no statistics, no home after 5 s, no way to cancel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(server.reports().isEmpty());
        // Back must leave the dialog showing, because it cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer arrives asynchronously, so the test waits for the splash to finish before it
        // reads the intent that was started.
        waitFor(splash::isFinishing);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/download", view.getDataString());
    }

    /** The three tabs, kept across re-creation. */
    @Test
    public void homeOpensWithItsThreeTabs() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        settle();
        // getInstance must return the home created last.
        assertSame(home, HomeActivity.getInstance());
        ViewPager pager = home.findViewById(R.id.home_pager);
        assertEquals(0, pager.getCurrentItem());
        home.findViewById(R.id.home_tab_order).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.changePage(2);
        assertEquals(2, pager.getCurrentItem());
        // changePage also writes the static pageIndex, and that value is what the next
        // HomeActivity starts on.
        assertEquals(2, HomeActivity.pageIndex);

        // a re-created home keeps its tab
        controller.pause().stop().destroy();
        // This is a newly built activity with no saved state, so tab 2 can only come from static
        // state.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertSame(again, HomeActivity.getInstance());
        assertEquals(2, ((ViewPager) again.findViewById(R.id.home_pager)).getCurrentItem());
    }
}
