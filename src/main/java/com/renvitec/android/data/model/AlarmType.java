/*
 * Alarm kinds; AlarmCore persists constant names, so renaming breaks stored records.
 */
package com.renvitec.android.data.model;

public enum AlarmType {
    OneTime,
    RepeatingDays,
    EveryDay
}
