package com.gardelia.rayway;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** For tests: requests answer on other threads, so run the main looper until the state shows, for at most 10 s. */
public final class Await {

    private Await() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // The state is checked before each sleep, so a state already reached returns at once
        // without idling the looper.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
