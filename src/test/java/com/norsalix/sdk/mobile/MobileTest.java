package com.norsalix.sdk.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norsalix.sdk.GatewayTest;
import com.norsalix.sdk.base.Response;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app's activity beside the gateway stand-in, and what reaches then and thenCatch. */
@RunWith(RobolectricTestRunner.class)
public abstract class MobileTest extends GatewayTest {
    protected Activity activity;
    /**
     * Mutable holders the callback lambdas can set and waitFor can poll.
     */
    protected final AtomicReference<Response> result = new AtomicReference<>();
    protected final AtomicReference<Exception> error = new AtomicReference<>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper, as the host does, until the value is there (or true). */
    protected static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // 500 rounds of 10 ms give about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Tasks queued on the main looper, such as callbacks and dialog changes, run only when
            // it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            // Both null and Boolean.FALSE mean "not yet", so a condition can be passed as a
            // Boolean supplier.
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            Thread.sleep(10);
        }
        throw new AssertionError("Nothing came in time");
    }
}
