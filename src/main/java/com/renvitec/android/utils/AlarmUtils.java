/*
 * Static helpers for alarm scheduling and display. They turn selected weekdays into a label, read
 * hour and minute from a TimePicker on any API level, compute the next alarm day and the gap to it
 * with wraparound across the week, and convert "HH:mm" times to 12-hour text. The day helpers
 * assume the list is sorted ascending by getDayOfWeek and holds values from 1 to 7.
 */
package com.renvitec.android.utils;

import android.os.Build;
import android.widget.TimePicker;

import com.renvitec.android.data.model.DaysOfWeek;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlarmUtils {

    /**
     * getDayOfWeek indexes DateFormatSymbols arrays directly, where Sunday is 1; days 2 and 4 give
     * "Mon, Wed", while a single day 2 gives the full "Monday". An empty list makes the substring
     * end negative, which throws.
     */
    public static String getDaysString(ArrayList<DaysOfWeek> daysOfWeekList) {
        String[] dayList;
        DateFormatSymbols dfs = new DateFormatSymbols();
        if (daysOfWeekList.size() > 1) {
            dayList = dfs.getShortWeekdays();
        } else {
            dayList = dfs.getWeekdays();
        }

        StringBuilder result = new StringBuilder();
        for (DaysOfWeek day : daysOfWeekList) {
            result.append(dayList[day.getDayOfWeek()]);
            result.append(", ");
        }
        return result.substring(0, result.length() - 2);
    }


    /**
     * getHour is available from API 23; older versions use the deprecated getCurrentHour. Either
     * way the result is on a 0 to 23 scale.
     */
    public static int getHour(TimePicker timePicker) {
        int hour = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
        } else {
            hour = timePicker.getCurrentHour();
        }

        return hour;
    }

    public static int getMinute(TimePicker timePicker) {
        int minute = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            minute = timePicker.getMinute();
        } else {
            minute = timePicker.getCurrentMinute();
        }

        return minute;
    }


    /**
     * Returns the first listed day after currentDay, wrapping to the first entry when none is
     * later; with [2,4,6], day 4 gives 6 and day 6 gives 2. An empty list throws at get(0).
     */
    public static int getNextDayForRepeatingAlarm(ArrayList<DaysOfWeek> daysOfWeekArrayList, int currentDay) {
        DaysOfWeek daysOfWeek = daysOfWeekArrayList.get(0);
        for (int i = 0; i < daysOfWeekArrayList.size(); i++) {
            if (daysOfWeekArrayList.get(i).getDayOfWeek() > currentDay) {
                daysOfWeek = daysOfWeekArrayList.get(i);
                break;
            }
        }
        return daysOfWeek.getDayOfWeek();
    }

    public static int getNextDayDifference(ArrayList<DaysOfWeek> daysOfWeekArrayList, int currentDay) {
        // The wraparound default: with [2,4,6] and currentDay 6, the gap is (7-6)+2 = 3; a later
        // day found in the loop replaces it, so currentDay 3 gives 4-3 = 1.
        int difference = (7 - currentDay) + daysOfWeekArrayList.get(0).getDayOfWeek();

        for (int i = 0; i < daysOfWeekArrayList.size(); i++) {
            if (daysOfWeekArrayList.get(i).getDayOfWeek() > currentDay) {
                difference = daysOfWeekArrayList.get(i).getDayOfWeek() - currentDay;
                break;
            }
        }
        return difference;
    }

    /**
     * A linear scan that stops at the first day equal to currentDay.
     */
    public static boolean checkIfCurrentDayInList(ArrayList<DaysOfWeek> daysOfWeekArrayList, int currentDay) {
        boolean isCurrentDay = false;

        for (int i = 0; i < daysOfWeekArrayList.size(); i++) {
            DaysOfWeek daysOfWeek = daysOfWeekArrayList.get(i);
            if (daysOfWeek.getDayOfWeek() == currentDay) {
                isCurrentDay = true;
                break;
            }
        }

        return isCurrentDay;
    }

    public static int getNextAlarmDay(ArrayList<DaysOfWeek> daysOfWeekArrayList, int currentIndex) {
        int daysToNextAlarm;

        // The last index wraps to the first day of the next week; with [2,4,6], index 2 gives
        // (7-6)+2 = 3 and index 0 gives 4-2 = 2.
        if (daysOfWeekArrayList.size() - currentIndex == 1) {
            daysToNextAlarm = (7 - daysOfWeekArrayList.get(currentIndex).getDayOfWeek()) + daysOfWeekArrayList.get(0).getDayOfWeek();
        } else {
            daysToNextAlarm = daysOfWeekArrayList.get(currentIndex + 1).getDayOfWeek() - daysOfWeekArrayList.get(currentIndex).getDayOfWeek();
        }
        return daysToNextAlarm;
    }


    /**
     * "14:05" becomes "02:05PM", with the AM/PM marker taken from the default locale; input that
     * cannot be parsed returns an empty string.
     */
    public static String get12HourFormat(String time) {
        String s = "";

        DateFormat format = new SimpleDateFormat("HH:mm");

        Date d = null;
        try {
            d = format.parse(time);
        } catch (ParseException e) {
            return s;
        }
        DateFormat f2 = new SimpleDateFormat("hh:mma");
        s = f2.format(d);

        return s;
    }

}
