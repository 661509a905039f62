package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import stub.api.ApiServer;

/** Starts the API stand-in with fresh seed data for each test, and waits on the app's calls to it. */
public abstract class AppTestSupport {

    @Before
    public void startApi() throws Exception {
        ApiServer.start();
    }

    /** Runs the main looper until the condition holds: the app's calls finish on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
