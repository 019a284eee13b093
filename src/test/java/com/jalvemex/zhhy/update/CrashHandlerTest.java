/*
 * Tests of the CrashHandler that the application sets as the default uncaught exception handler.
 * Each test calls uncaughtException directly inside Screens.triesToExit, which reports whether the
 * handler tried to exit. In the foreground the handler writes a JSON log record, restarts
 * MainActivity and kills the process without exiting. In the background it logs and exits without
 * a restart or kill. logOf finds the record for one crash by its unique message.
 */
package com.jalvemex.zhhy.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.application.CrashHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The crash handler the Application class sets: an uncaught exception is logged (device and stack
 * trace, JSON) into the crash log folder and the main screen restarts.
 */
@RunWith(AppTestRunner.class)
public class CrashHandlerTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void handlerOfTheApp() {
        // Robolectric's record of killed processes lives beyond one test, so it is cleared here;
        // otherwise wasKilled could see an earlier test's kill.
        ShadowProcess.clearKilledProcesses();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler must already be installed by the time the test runs; otherwise every test
        // fails here.
        assertTrue(handler instanceof CrashHandler);
    }

    @Test
    public void crashIsLoggedAndTheMainScreenRestarts() throws Exception {
        // The nanoTime suffix makes the message unique, so logOf finds this crash's line and not
        // one from an earlier run in the same folder.
        final IllegalStateException crash = new IllegalStateException("made-up crash " + System.nanoTime());
        assertFalse(Screens.triesToExit(() -> handler.uncaughtException(Thread.currentThread(), crash)));

        JSONObject log = logOf(crash);
        JSONObject device = log.getJSONObject("mDeviceInfo");
        // The device block must record version code 1, version name 1.0 and SDK level 35 as seen
        // under the test runner.
        assertEquals(1, device.getIntValue("versionCode"));
        assertEquals("1.0", device.getString("versionName"));
        assertEquals(35, device.getIntValue("deviceSDK"));
        // The crash info starts with the exception's toString, i.e. the first line of its stack
        // trace.
        assertTrue(log.getString("mCrashInfo").startsWith("java.lang.IllegalStateException: " + crash.getMessage()));

        Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart comes from the application context and not from an activity, and Android
        // needs FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void inTheBackgroundItLogsAndExitsWithoutRestart() throws Exception {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.pid = Process.myPid();
        // Listing this process as cached makes the handler treat the app as being in the
        // background.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));

        final RuntimeException crash = new RuntimeException("made-up background crash " + System.nanoTime());
        assertTrue(Screens.triesToExit(() -> handler.uncaughtException(Thread.currentThread(), crash)));
        assertNotNull(logOf(crash));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // In the background the handler exits instead of killing the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void outOfMemoryAndBadTokenExit() {
        // Both error types must lead to an exit; no log record is checked for them.
        for (Throwable crash : new Throwable[]{new OutOfMemoryError(), new android.view.WindowManager.BadTokenException()}) {
            assertTrue(Screens.triesToExit(() -> handler.uncaughtException(Thread.currentThread(), crash)));
        }
    }

    /** The crash log record (one JSON line) that names this exception. */
    private static JSONObject logOf(Throwable crash) throws Exception {
        // listFiles returns null when the folder is missing, and the assertion below turns that
        // into a clear failure.
        File[] logs = new File(CrashHandler.S_CRASH_LOG_PATH).listFiles();
        assertNotNull(logs);
        for (File file : logs) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                // The first line that holds the message is taken, and its file must be a .txt
                // file.
                if (line.contains(crash.getMessage())) {
                    assertTrue(file.getName().endsWith(".txt"));
                    return JSON.parseObject(line);
                }
            }
        }
        throw new AssertionError("no crash log names " + crash.getMessage());
    }
}
