/*
 * Drives the app's start path under Robolectric through Host, with a StandIn answering its
 * requests as each test seeds them. Tests set any state first, such as a saved config row, a
 * preference or StandIn answers for the address, config and update entries. Then they start the
 * app and check where it lands: the consent dialog and guide, the main page, the update dialog, or
 * no screen at all. The update test also reads back the downloaded file and the last intent Host
 * saw leave the app.
 */
package com.rennotix.autochesstools.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.db.BaseConfigUtils;
import com.rennotix.autochesstools.host.AppLauncher;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.tools.AppDownloadManager;
import com.rennotix.autochesstools.tools.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Host.
     */
    private final Host host = new Host();

    @Test
    public void firstStartGoesThroughConsentAndGuideToTheMainPage() throws Exception {
        try (StandIn ignored = new StandIn()) {
            // Starts with an empty entry, unlike the game-link test at the end.
            host.start(AppLauncher.entry(""));
            host.settle(1000);
            // On a first start the consent dialog shows before anything else.
            assertTrue(host.texts().contains(context.getString(R.string.hh_permission_dialog_title)));
            host.click(context.getString(R.string.permission_agree));
            assertEquals(GuideActivity.class, host.settleUntil(GuideActivity.class, 20000).getClass());
            // Swipes through the guide until the start button shows or swipe reports no further
            // page.
            while (host.swipe()) {
                if (host.texts().contains(context.getString(R.string.hh_guide_start))) {
                    break;
                }
            }
            host.click(context.getString(R.string.hh_guide_start));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 20000).getClass());

            // A second start skips consent and guide and goes straight to the main page.
            host.start(AppLauncher.entry(""));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 20000).getClass());
        }
    }

    @Test
    public void failedAddressAnswerFallsBackToTheSavedAddress() throws Exception {
        // A saved ServerUrl row gives the app an address to use when the live answer fails.
        BaseConfigUtils.insert("ServerUrl", "https://app-host.example", "1.8.3", "1", context.getPackageName());
        try (StandIn ignored = new StandIn("POST /api/serverUrl", "fail")) {
            assertEquals(MainActivity.class, host.startSeen().getClass());
            // The saved address is still what BaseNetUtils reports after the failed answer.
            assertEquals("https://app-host.example", BaseNetUtils.getHost());
        }
    }

    @Test
    public void anAppConfigAnswerThatIsNotJsonStillReachesTheMainPage() throws Exception {
        // The config entry answers with HTML where JSON is expected.
        try (StandIn standIn = new StandIn("POST /api/sysconfig", Collections.singletonMap("body", "<html>Service busy</html>"))) {
            assertEquals(MainActivity.class, host.startSeen().getClass());
            // One request only: the bad answer is not retried, and start goes on.
            assertEquals(1, standIn.requests("POST /api/sysconfig"));
        }
    }

    @Test
    public void refusingAForcedUpdateClosesTheApp() throws Exception {
        VersionBean version = new VersionBean();
        version.setVersion("9.0.0");
        // The update is flagged as forced, so cancelling it cannot lead on to the main page.
        version.setVersionUpdate(true);
        version.setServerUrl("https://app-host.example");
        try (StandIn ignored = new StandIn("POST /api/serverUrl", Collections.singletonMap("data", version))) {
            host.startSeen();
            assertTrue(host.texts().contains(context.getString(R.string.hh_update_title)));
            host.click(context.getString(R.string.hh_update_cancel));
            // Waiting for no screen at all: null within 5 seconds means the app has closed.
            assertNull(host.settleUntil(null, 5000));
        }
    }

    @Test
    public void updateNowDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        VersionBean version = new VersionBean();
        version.setVersion("9.1.0");
        // The path of this address matches the GET entry seeded below, which serves the file's
        // body.
        version.setApkUrl("http://downloads.example/apk/quarry-9.1.0.apk");
        version.setServerUrl("https://app-host.example");
        try (StandIn standIn = new StandIn("POST /api/serverUrl", Collections.singletonMap("data", version),
                "GET /apk/quarry-9.1.0.apk", Collections.singletonMap("body", "quarry apk bytes"))) {
            host.startSeen();
            host.click(context.getString(R.string.hh_update_sure));
            host.settle(3000);
            assertTrue(standIn.log().contains("GET /apk/quarry-9.1.0.apk"));
            // The file on disk holds exactly the body that was served.
            assertEquals("quarry apk bytes", new String(Files.readAllBytes(AppDownloadManager.getApkFile(host.current()).toPath()), StandardCharsets.UTF_8));
            // The last intent Host saw leave the app carries the APK MIME type used for
            // installing.
            Intent install = host.outside.get(host.outside.size() - 1);
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }

    @Test
    public void linkFromTheGameReachesTheMainPage() throws Exception {
        try (StandIn ignored = new StandIn()) {
            // Consent is marked given in advance, so a start from a link skips the dialog.
            SPUtils.put(context, "agreenPrivacy", true);
            host.start(AppLauncher.entry("autochesstools://autochess?token=t1"));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 20000).getClass());
        }
    }
}
