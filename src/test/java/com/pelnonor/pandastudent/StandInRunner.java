package com.pelnonor.pandastudent;

import com.pelnonor.standin.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for runs and tests that talk to the stand-in server (stubs/server): the server is started
 * before any Application is created, and the app's base URL setting points at it. The server's classes stay
 * outside Robolectric's sandbox, so every test of the process sees the same server.
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.pelnonor.standin")
                // Robolectric reuses a sandbox whose configuration is equal, and equality ignores the packages not
                // acquired: naming a class too keeps a plain RobolectricTestRunner's sandbox (which holds its own
                // copy of the server classes) from being reused here.
                .doNotAcquireClass("com.pelnonor.standin.StandInServer")
                .build();
    }
}
