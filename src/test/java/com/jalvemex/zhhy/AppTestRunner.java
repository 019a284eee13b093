package com.jalvemex.zhhy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Robolectric with the stand-in server of stubs/server: the server starts once per test JVM, before
 * the app's classes load (HttpURL reads the "zhhy.server" setting then), and its classes are shared
 * with the tests, so a test can read the server's state (the SMS outbox, the captcha).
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
}
