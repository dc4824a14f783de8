package com.renvitec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.renvitec.android.screens.Main.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Drives the app as a user would: launches MainActivity, taps views and reads the screen.
 */
final class App {

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static MainActivity launch() {
        return launch(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and lets the main thread finish what the tap started. */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tap(MainActivity activity, int id) {
        tap(find(activity, id));
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static <T extends View> T find(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return (T) (view != null ? view : screen(activity).getView().findViewById(id));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    /** Waits, running the main thread, until the condition holds: for work on other threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.call());
    }
}
