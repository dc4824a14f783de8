/*
 * Turns the BootReceiver component on or off through PackageManager, so the system delivers
 * broadcasts to it only while it is enabled. Both public methods go through one helper that sets
 * the component's enabled state.
 */
package com.renvitec.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renvitec.android.receivers.BootReceiver;

/**
 * BootReceiver ships disabled and is switched on only while alarms are stored.
 */
public class BootUtils {

    public static void enableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setBootReceiverState(Context context, int state) {
        // DONT_KILL_APP keeps the running process alive when the component state changes; the new
        // setting persists across restarts.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                state, PackageManager.DONT_KILL_APP);
    }
}
