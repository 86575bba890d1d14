package com.melverex.busticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.definition.Constants;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up work: the splash's work behind the licence check (whose refusal stays), and the update
 * check and start-city download that HomeActivity runs once per process through UpdateManager.
 */
public class StartupTest extends AppTestBase {
    private static SharedPreferences initialization() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("initialization", Context.MODE_PRIVATE);
    }

    /** Sets the installed app's version name, which the update check sends. */
    private static void installedVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    /** The splash up to its licence check, then its work behind the check. */
    private static SplashActivity splashBehindCheck(String... methods) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        assertEquals("由于您使用的非正版，需要下载正版使用", shadowOf(refusal).getMessage().toString());
        for (String method : methods) {
            ReflectionHelpers.callInstanceMethod(splash, method);
        }
        settle();
        return splash;
    }

    @Test
    public void splashWorkBehindLicenceCheck() throws Exception {
        SplashActivity splash = splashBehindCheck("statis", "setupInit", "getCommonParams", "next");
        List<JSONObject> reports = server.reports();
        assertEquals(1, reports.size());
        assertEquals("1.1.0", reports.get(0).getString("app_version"));
        assertEquals("1.1.0", reports.get(0).getString("old_app_version"));
        assertEquals(android.os.Build.MODEL, reports.get(0).getString("device"));

        // First run: the bundled database copied under the bundled version.
        File copy = new File(Constants.FILE_PATH + "startcity_1.db");
        try (InputStream raw = splash.getResources().openRawResource(R.raw.startcity)) {
            byte[] expected = new byte[raw.available()];
            assertEquals(expected.length, raw.read(expected));
            assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));
        }
        assertEquals("1", initialization().getString("start_city_version", ""));
        assertTrue(initialization().getBoolean("init", false));

        // The server's texts replace the bundled ones and name the newer database for version 1.
        PublicData data = PublicData.getInstance();
        assertEquals("000-88886666", data.getCommonParams().getTelephone());
        assertEquals(server.url() + "/files/startcity_2.db", data.getStartCityUrl());
        assertEquals("2", data.getStartCityVersion());

        // HomeActivity 5 s after onCreate (counted in wall-clock time, so a margin for this test's run).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateOfferedOnlyWhenNewerAndApkHandedToInstaller() throws Exception {
        // The server's version: nothing offered.
        installedVersion("1.2.0");
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An older installed version, in a new process: a download is offered.
        installedVersion("1.1.0");
        newProcess();
        File apk = new File(Constants.FILE_PATH + "busticket.apk");
        apk.delete();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有最新的软件包，是否下载？", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("dummy APK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Once per process: a re-created home does not ask again.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerStartCityDatabaseStoredUnderItsVersion() throws Exception {
        installedVersion("1.2.0");
        // A download that fails records no version, and the start stations open from the bundled copy.
        splashBehindCheck("setupInit", "getCommonParams");
        PublicData.getInstance().getCommonParams().setStartCityUrl(server.url() + "/files/startcity_9.db");
        PublicData.getInstance().getCommonParams().setStartCityVersion("9");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Thread.sleep(1000);
        settle();
        assertEquals("", initialization().getString("start_city_version", null));
        assertFalse(PublicData.getInstance().getDbManager().queryCities("").isEmpty());

        // The server's newer version is stored under its version and opened from then on.
        newProcess();
        File newer = new File(Constants.FILE_PATH + "startcity_2.db");
        newer.delete();
        splashBehindCheck("getCommonParams");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> "2".equals(initialization().getString("start_city_version", "")));
        assertTrue(newer.exists());
        // Without the bundled copy, the start stations come from version 2.
        assertTrue(new File(Constants.FILE_PATH + "startcity_1.db").delete());
        assertFalse(PublicData.getInstance().getDbManager().queryCities("").isEmpty());
    }
}
