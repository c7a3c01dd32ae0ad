/*
 * Custom JUnit runner that changes only the class-loader instrumentation config Robolectric builds
 * for each test method.
 */
package com.dw.btime.shopping;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one Robolectric runner of every test. android-all holds a few old org.apache.http classes
 * that would shadow HttpClient 4.5 inside the sandbox, so that package is left to the ordinary
 * class path.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the base runner's configuration and adds one exclusion, so every other
        // setting stays as Robolectric makes it. Classes under the org.apache.http. prefix are not
        // acquired by the sandbox loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
