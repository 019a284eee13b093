package com.jalvemex.zhhy;

import com.jalvemex.zhhy.utils.SystemUtils;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

import server.StubServer;

/**
 * Robolectric with the stand-in server of stubs/server: the server starts once per test JVM, before
 * the app's classes load (HttpURL reads the "zhhy.server" setting then), and its classes are shared
 * with the tests, so a test can read the server's state (the SMS outbox, the captcha). After each
 * test the app's shared progress dialog is closed, so the next test's screens start without it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        StubServer.startOnce();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Runs inside the sandbox, around each test. */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            SystemUtils.dismissPD();
            super.afterTest(method);
        }
    }
}
