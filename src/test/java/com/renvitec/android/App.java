package com.renvitec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.renvitec.android.screens.Main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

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

    /**
     * Answers the system's permission dialog for the activity's last request, as the user would:
     * grants or denies all that it asks for.
     */
    static void answerPermissions(MainActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent dialog;
        do {
            dialog = shadowOf(activity).getNextStartedActivity();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction()));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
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

    /**
     * Waits until the condition holds, for work on other threads: runs the main thread and moves
     * the clock on, which delayed messages of other threads wait for.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.call());
    }
}
