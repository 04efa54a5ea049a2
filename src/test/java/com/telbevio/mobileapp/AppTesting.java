package com.telbevio.mobileapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/** Helpers of the tests: the stand-in back end with its initial data, and waiting for the app's background work. */
public final class AppTesting {

    /** The stand-in device's IMEI. */
    public static final String IMEI = "356938035643809";

    private AppTesting() {
    }

    /** Starts the stand-in back end (once) with its initial data; call it before the app reads its settings. */
    public static void startBackEnd() {
        // This runs on every call, so each test starts from the initial data.
        BackEnd.reset();
        // the device's IMEI, as a phone has one (the app sends it as mobileSerialNumber); none before the app exists
        if (RuntimeEnvironment.getApplication() != null) {
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        }
        // Retrofit hands callbacks to the main thread, as on a device, only when it sees the Android VM
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            // The real VM name is restored even if the builder throws.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Logs in with the app's e-mail login and keeps the session, as the login screen does. */
    public static User signIn(String email, String password) throws Exception {
        Response<UserDetails> response = BasicAuth.loginService(LoginServices.class, email, password).login().execute();
        User user = response.body().getUserDetails();
        // The session token comes from the x-auth-token header. A failed login has no body and
        // throws here.
        user.setToken(response.headers().get("x-auth-token"));
        SharedPreferenceUtils.storeUserSession(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds; its clock moves on with the wait. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time. Each pass moves the looper clock 20 ms and sleeps 20
        // ms for background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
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
