package app.com.rebuzz;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the local server's classes loaded once for the whole JVM (outside the per-SDK sandboxes),
 * so every test and the app see the same server and its data; each test starts on a new install of the app.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("localserver")
                .doNotAcquirePackage("eu.bittrade.libs.steemj.util")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return NewInstall.class;
    }

    /** Robolectric gives each test a new app; the classes it keeps loaded hold the last test's state: drop it. */
    public static class NewInstall extends DefaultTestLifecycle {

        @Override
        public void beforeTest(java.lang.reflect.Method method) {
            super.beforeTest(method);
            AppRun.newInstall();
        }

        @Override
        public void afterTest(java.lang.reflect.Method method) {
            AppRun.endProcess();
            super.afterTest(method);
        }
    }
}
