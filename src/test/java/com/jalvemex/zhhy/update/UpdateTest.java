package com.jalvemex.zhhy.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.Definition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash's update: the stand-in serves a newer version code, the splash asks, and the answer
 * quits, downloads the apk for the installer, or (when the download fails) goes on to the start.
 */
@RunWith(AppTestRunner.class)
public class UpdateTest {

    private String server;

    @Before
    public void newerVersionOnServer() {
        server = System.getProperty("zhhy.server");
        System.setProperty("stub.appVersionCode", "2");
    }

    @After
    public void restore() {
        System.clearProperty("stub.appVersionCode");
        System.setProperty("zhhy.server", server);
    }

    @Test
    public void promptIgnoresBackAndNoQuits() {
        LoadingActivity splash = splashAsking();
        final Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(prompt.isShowing());

        assertTrue(Screens.triesToExit(() -> prompt.findViewById(R.id.ask_call_dialog_layout_no).performClick()));
        assertFalse(prompt.isShowing());
        assertTrue(splash.isFinishing());
        assertTrue(started(splash).isEmpty());
    }

    @Test
    public void yesDownloadsTheApkForTheInstaller() throws Exception {
        final LoadingActivity splash = splashAsking();
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        final Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load.isShowing());

        final List<Intent> started = new ArrayList<>();
        // the installer's hand-over ends with UIPublisher.exit()
        assertTrue(Screens.triesToExit(() -> Screens.waitFor(() -> {
            started.addAll(started(splash));
            return !started.isEmpty();
        })));
        Intent install = started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Definition.S_APP_DOWNLOAD_PATH + "jalvemex.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(apk)) {
            assertEquals(2, in.read(head));
        }
        assertEquals("PK", new String(head, "US-ASCII"));
        assertEquals("100%", ((TextView) load.findViewById(R.id.load_apk_dialog_layout_update_percentage)).getText().toString());
    }

    @Test
    public void quitCancelsTheDownloadAndQuits() {
        LoadingActivity splash = splashAsking();
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        final Dialog load = ShadowDialog.getLatestDialog();

        // the exit ends the process there and then (a download that has come in but not yet been
        // handed on dies with it), so nothing runs after the click
        assertTrue(Screens.triesToExit(() -> load.findViewById(R.id.load_apk_dialog_layout_quit_tv).performClick()));
        assertFalse(load.isShowing());
        assertTrue(splash.isFinishing());
        assertTrue(started(splash).isEmpty());
    }

    @Test
    public void failedDownloadGoesOnToTheStart() {
        // the apk URL is built from the setting when the version check answers: point it at a
        // folder the server does not have (the API itself stays where HttpURL read it)
        assertNotNull(HttpURL.JAVA_GET_VERSION);
        System.setProperty("zhhy.server", server + "missing/");
        LoadingActivity splash = splashAsking();
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        final Dialog load = ShadowDialog.getLatestDialog();

        assertTrue(Screens.waitFor(splash::isFinishing));
        assertFalse(load.isShowing());
        List<Intent> started = started(splash);
        assertEquals(1, started.size());
        assertEquals(WelcomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertNull(started.get(0).getAction());
    }

    /** The launcher as the app starts, run until its version check shows the update prompt. */
    private static LoadingActivity splashAsking() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_text);
        assertEquals("发现新版本，是否更新？", hint.getText().toString());
        return splash;
    }

    /** Every activity the app has started since the last call, in order. */
    private static List<Intent> started(Activity from) {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            all.add(0, i);
        }
        return all;
    }
}
