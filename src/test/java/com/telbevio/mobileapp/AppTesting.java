package com.telbevio.mobileapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbevio.backend.BackEnd;

import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/** Helpers of the tests: the stand-in back end with its initial data, and waiting for the app's background work. */
public final class AppTesting {

    private AppTesting() {
    }

    /** Starts the stand-in back end (once) with its initial data; call it before the app reads its settings. */
    public static void startBackEnd() {
        BackEnd.reset();
        // Retrofit hands callbacks to the main thread, as on a device, only when it sees the Android VM
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
