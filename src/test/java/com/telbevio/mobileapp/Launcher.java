/*
 * Runs as a JUnit test under Robolectric to show which screen the app reaches. It builds the start
 * activity and lets pending work run with settle. While the current activity is finishing after
 * starting an explicit next one, it builds that one from its intent. It then prints the final
 * activity's class name and, through print, the text of its visible views.
 */
package com.telbevio.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevio.mobileapp.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test: starts the stand-in back end, the app and its launcher activity (or the activity
 * named by -Dlaunch.activity), follows the screens it goes on to by itself and prints the one it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void device() {
        AppTesting.startBackEnd();
    }

    @Test
    public void launch() throws Exception {
        // The class named by the system property must be an Activity subclass, or asSubclass
        // throws ClassCastException.
        String name = System.getProperty("launch.activity", SplashScreenActivity.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Stops at an activity that stays open, starts nothing, or starts only an implicit intent
        // with no component.
        while (activity.isFinishing() && next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void settle() throws InterruptedException {
        // Sixty rounds of idling with 25 ms pauses give queued work about 1.5 seconds to finish.
        for (int i = 0; i < 60; i++) {
            AppTesting.idle();
            Thread.sleep(25);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Walks the tree depth-first; a TextView with empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
