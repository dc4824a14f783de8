/*
 * Robolectric tests that drive the alarm features through the real UI. They check what ends up in
 * the Realm store, in the shadow AlarmManager, in the notification manager and in the
 * BootReceiver's enabled state. Helpers find a booked alarm by the alarmId extra of its
 * PendingIntent, build weekday lists, compute expected trigger times as today plus whole days, and
 * compare times to within a second. Before each test, setUp installs a sound that the tests know
 * as Bell, and saved alarms are expected to be numbered from 1 in the order they are saved.
 */
package com.renvitec.android;

import static com.renvitec.android.App.find;
import static com.renvitec.android.App.idle;
import static com.renvitec.android.App.launch;
import static com.renvitec.android.App.screen;
import static com.renvitec.android.App.tap;
import static com.renvitec.android.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.receivers.BootReceiver;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.screens.Main.alarm.AlarmDetailFragment;
import com.renvitec.android.screens.Main.alarm.AlarmListingFragment;
import com.renvitec.android.utils.AlarmUtils;
import com.renvitec.android.utils.BootUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * AlarmManager.INTERVAL_DAY, one day in milliseconds; used both for day offsets in at() and to
     * check repeat intervals.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's Realm store; tests seed alarms through it and read saved alarms back from it.
     */
    private final RealmController realm = RealmController.getInstance();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private Uri bell;

    @Before
    public void setUp() {
        // The returned Uri is the sound that saved alarms and notifications are expected to carry
        // as ringtone Bell.
        bell = MediaStoreOnDevice.install();
    }

    /**
     * Scans every alarm the shadow AlarmManager holds and matches the int extra alarmId of the
     * intent saved in its PendingIntent; an intent without that extra reads -1 and so matches no
     * real id. Returns the first match, or null, which tests use to prove that an alarm was
     * cancelled or never booked.
     */
    private ScheduledAlarm scheduled(int alarmId) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarmId", -1) == alarmId) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Values use Calendar.DAY_OF_WEEK numbering: days(2, 4) is Monday and Wednesday, which the app
     * shows as Mon, Wed.
     */
    private static ArrayList<DaysOfWeek> days(int... values) {
        ArrayList<DaysOfWeek> days = new ArrayList<>();
        for (int value : values) {
            days.add(new DaysOfWeek(value));
        }
        return days;
    }

    /** Today at the hour and minute, seconds zeroed, plus whole days. */
    private static long at(int hour, int minute, int plusDays) {
        // Milliseconds are left as they are, so a result may sit up to 999 ms off a whole second,
        // which near() tolerates; plusDays * DAY is computed as a long, so at(23, 59, 1) is
        // tomorrow at 23:59:00 plus the current milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis() + plusDays * DAY;
    }

    /**
     * Reads the BootReceiver's enabled setting as PackageManager reports it, for comparison with
     * COMPONENT_ENABLED_STATE_ENABLED or COMPONENT_ENABLED_STATE_DISABLED.
     */
    private int bootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    /**
     * On the alarm list the right header button opens the editor in create mode, titled Set Alarm;
     * inside the editor the same id saves the alarm.
     */
    private MainActivity openEditor() {
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_alarm);
        tap(activity, R.id.iv_right);
        return activity;
    }

    @Test
    public void dialOpensTheDialerWithTheTollFreeNumber() {
        MainActivity activity = launch();
        // The toll button must open the dialer with a tel: Uri, through ACTION_DIAL, rather than
        // place the call.
        tap(activity, R.id.btn_call_toll);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:1-800-555-0199"), dial.getData());
    }

    @Test
    public void napStoresAndSchedulesAOneTimeAlarm() {
        MainActivity activity = launch();
        // The nap button opens a popup of four choices, and the first one is expected to be the
        // 15-minute nap.
        tap(activity, R.id.start_nap);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(4, menu.getAdapter().getCount());
        long before = System.currentTimeMillis();
        menu.performItemClick(null, 0, 0);
        // Lets queued work from the tap finish before the store and AlarmManager are read.
        idle();

        AlarmCore nap = realm.getAlarm(1);
        assertEquals("15 Min Nap", nap.getLabel());
        assertEquals(AlarmType.OneTime, nap.getAlarmTypeEnum());
        assertEquals("Bell", nap.getRingtoneName());
        assertEquals(bell.toString(), nap.getRingtoneUri());
        ScheduledAlarm alarm = scheduled(1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger must fall in the minute that ends at before plus 15 minutes: with before at
        // 10:00:40.000 the window is 10:14:40 exclusive to 10:15:40 inclusive, which a trigger of
        // 10:15:00 meets.
        assertTrue(alarm.triggerAtTime > before + 14 * 60000 && alarm.triggerAtTime <= before + 15 * 60000);
        Calendar rings = Calendar.getInstance();
        rings.setTimeInMillis(alarm.triggerAtTime);
        // The stored hour and minute must equal the trigger time in the local clock.
        assertEquals(rings.get(Calendar.HOUR_OF_DAY), nap.getHour());
        assertEquals(rings.get(Calendar.MINUTE), nap.getMinute());
        assertEquals("Nap scheduled 15 minutes from now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmListShowsNewestFirstOpensAndDeletes() {
        // Alarm 1 is seeded and booked for tomorrow at 07:05; alarm 2 is only stored, since
        // showing the list does not need a booking.
        realm.createOrUpdateAlarm(1, "Work", 7, 5, "Mon, Wed", days(2, 4), AlarmType.RepeatingDays, "Bell", bell.toString());
        NotificationHelper.scheduleOneTimeAlarm(app, at(7, 5, 1), 1);
        realm.createOrUpdateAlarm(2, "Late", 19, 30, "Every day", days(1, 2, 3, 4, 5, 6, 7), AlarmType.EveryDay, "Bell", bell.toString());
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_alarm);

        RecyclerView list = find(activity, R.id.recycler_view);
        // Two rows, newest first: the tv_time read is alarm 2's, whose 19:30 shows as 07:30 PM.
        assertEquals(2, list.getChildCount());
        assertEquals("07:30", text(activity, R.id.tv_time));
        assertEquals("PM", text(activity, R.id.tv_ampm));
        assertEquals("Every day", text(activity, R.id.tv_date_days));
        assertEquals("Late", text(activity, R.id.tv_label));

        // Row 1 holds alarm 1, and tapping it opens the editor in update mode, filled with its
        // label and days.
        tap(list.getChildAt(1));
        assertEquals("Update Alarm", text(activity, R.id.tv_title));
        assertEquals("Work", text(activity, R.id.tv_label));
        assertEquals("Mon, Wed", text(activity, R.id.tv_selected_date_days));
        tap(activity, R.id.iv_right);
        // Saving an edit keeps the id and the newest-first order [2, 1] rather than adding another
        // alarm.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(realm.getAllAlarms().get(0).getId(), realm.getAllAlarms().get(1).getId()));
        assertEquals("Work", realm.getAlarm(1).getLabel());
        assertEquals(AlarmType.RepeatingDays, realm.getAlarm(1).getAlarmTypeEnum());

        // The list is looked up again because leaving the editor puts a new listing view on
        // screen.
        list = find(activity, R.id.recycler_view);
        // Deleting row 0 removes alarm 2, so the next lookup finds alarm 1 at row 0.
        tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        assertNull(realm.getAlarm(2));
        tap(((RecyclerView) find(activity, R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(0, realm.getAllAlarms().size());
        // Removing the last alarm must also cancel its booking and switch the BootReceiver off.
        assertNull(scheduled(1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void editorSavesRepeatingDaysOnTheNextSelectedDayAndTheListShowsIt() {
        MainActivity activity = openEditor();
        assertEquals("Set Alarm", text(activity, R.id.tv_title));
        assertEquals("Bell", text(activity, R.id.tv_sound));
        TimePicker picker = find(activity, R.id.time_picker);
        // setHour and setMinute set the picker directly, here to midnight.
        picker.setHour(0);
        picker.setMinute(0);
        // Wednesday is ticked before Monday to show that the summary is sorted by weekday, not by
        // tap order.
        tap(activity, R.id.cb_wednesday);
        tap(activity, R.id.cb_monday);
        assertEquals("Mon, Wed", text(activity, R.id.tv_selected_date_days));

        tap(activity, R.id.iv_right);

        assertTrue(screen(activity) instanceof AlarmListingFragment);
        // Midnight shows as 12:00 in the list's 12-hour format.
        assertEquals("12:00", text(activity, R.id.tv_time));
        assertEquals("Mon, Wed", text(activity, R.id.tv_date_days));
        AlarmCore saved = realm.getAlarm(1);
        assertEquals(AlarmType.RepeatingDays, saved.getAlarmTypeEnum());
        // The stored day list starts with 2, Monday, again in weekday order.
        assertEquals(2, saved.getDaysOfWeekList().get(0).getDayOfWeek());
        // Alarm is the label a new alarm gets when none is typed.
        assertEquals("Alarm", saved.getLabel());
        // 00:00 has passed today, so it rings on the next Monday or Wednesday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // getNextDayDifference gives the number of days to the next listed weekday; e.g. on a
        // Tuesday (3) it is 1, so the trigger is tomorrow at 00:00.
        near(at(0, 0, AlarmUtils.getNextDayDifference(days(2, 4), today)), scheduled(1).triggerAtTime);
        // A repeating-days alarm is booked as a single shot with interval 0; only the EveryDay
        // case further on gets a daily interval.
        assertEquals(0, scheduled(1).interval);
        // Storing an alarm switches the BootReceiver on, so bookings can be restored after a
        // restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    @Test
    public void noDayRingsOnceAndAllDaysRingEveryDay() {
        MainActivity activity = openEditor();
        TimePicker picker = find(activity, R.id.time_picker);
        picker.setHour(0);
        picker.setMinute(0);
        // Runs the main looper for half a second so the date label reacts to the time change
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One time: 00:00 has passed, so the date shown and booked is tomorrow's.
        assertEquals(new SimpleDateFormat("EEE, MMM dd, yyyy").format(at(0, 0, 1)), text(activity, R.id.tv_selected_date_days));
        tap(activity, R.id.iv_right);
        assertEquals(AlarmType.OneTime, realm.getAlarm(1).getAlarmTypeEnum());
        near(at(0, 0, 1), scheduled(1).triggerAtTime);

        // Back on the list, the same header button opens a fresh editor, which will save alarm 2.
        tap(activity, R.id.iv_right);
        picker = find(activity, R.id.time_picker);
        picker.setHour(23);
        picker.setMinute(59);
        // Ticking all seven days turns the summary into Every day; unticking Friday then lists the
        // other six in weekday order, starting from Sunday.
        for (int id : new int[]{R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday}) {
            tap(activity, id);
        }
        assertEquals("Every day", text(activity, R.id.tv_selected_date_days));
        tap(activity, R.id.cb_friday);
        assertEquals("Sun, Mon, Tue, Wed, Thu, Sat", text(activity, R.id.tv_selected_date_days));
        tap(activity, R.id.cb_friday);
        tap(activity, R.id.iv_right);
        // Seven ticked days are saved as EveryDay, booked for today at 23:59 with a repeat
        // interval of one day.
        assertEquals(AlarmType.EveryDay, realm.getAlarm(2).getAlarmTypeEnum());
        near(at(23, 59, 0), scheduled(2).triggerAtTime);
        assertEquals(DAY, scheduled(2).interval);
    }

    @Test
    public void labelDialogKeepsTheOldLabelWhenLeftEmpty() {
        MainActivity activity = openEditor();
        // The label row opens an AlertDialog whose custom panel holds the EditText as its first
        // child.
        tap(activity, R.id.lyt_label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Alarm", input.getText().toString());
        // Two spaces count as empty, so confirming keeps Alarm as the label.
        input.setText("  ");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Alarm", text(activity, R.id.tv_label));

        tap(activity, R.id.lyt_label);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("Work");
        // A real value replaces the label, and that value is what gets stored on save.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(activity, R.id.iv_right);
        assertEquals("Work", realm.getAlarm(1).getLabel());
    }

    @Test
    public void soundPickerListsTheDeviceSoundsAndSetsTheChosenOne() {
        // A second sound, marked as a notification sound, so the picker has two entries.
        Uri chime = MediaStoreOnDevice.sound("Chime", MediaStore.Audio.Media.IS_NOTIFICATION);
        MainActivity activity = openEditor();
        tap(activity, R.id.lyt_sound);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sounds = dialog.getListView();
        assertEquals(2, sounds.getCount());
        // The current sound, Bell, is the preselected item.
        assertEquals("Bell", sounds.getItemAtPosition(sounds.getCheckedItemPosition()));

        // The order of the two sounds in the list is not fixed, so Chime's position is looked up
        // first.
        int position = sounds.getItemAtPosition(0).equals("Chime") ? 0 : 1;
        sounds.performItemClick(null, position, position);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Chime", text(activity, R.id.tv_sound));

        tap(activity, R.id.iv_right);
        assertEquals("Chime", realm.getAlarm(1).getRingtoneName());
        // Both the name and the Uri of the chosen sound are saved.
        assertEquals(chime.toString(), realm.getAlarm(1).getRingtoneUri());
    }

    @Test
    public void firedAlarmNotifiesBooksTheNextDayAndItsTapOpensTheTweet() throws Exception {
        // Alarm 1 rings at 00:00 on Mondays and Wednesdays and is booked for tomorrow at midnight.
        realm.createOrUpdateAlarm(1, "Work", 0, 0, "Mon, Wed", days(2, 4), AlarmType.RepeatingDays, "Bell", bell.toString());
        NotificationHelper.scheduleOneTimeAlarm(app, at(0, 0, 1), 1);

        // Firing it by hand delivers its PendingIntent the way the system would at the trigger
        // time.
        shadowOf(alarmManager).fireAlarm(scheduled(1));
        idle();

        // The notification under id 1 carries the app's title, the alarm label as its text, and
        // the alarm's sound.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("RenviTec", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Work", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(bell, notification.sound);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Once it has fired, the alarm is booked again for its next listed weekday at 00:00.
        near(at(0, 0, AlarmUtils.getNextDayDifference(days(2, 4), today)), scheduled(1).triggerAtTime);

        // Storage permission is granted before the notification is tapped, and the share that
        // follows is checked with that permission in place.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sending the content intent starts an activity, which is then launched to see which
        // screen it lands on.
        notification.contentIntent.send();
        MainActivity activity = launch(shadowOf(app).getNextStartedActivity());
        assertEquals("Home", text(activity, R.id.tv_title));
        // Landing on Home starts an ACTION_SEND straight away, and its text mentions the nap.
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("I just took a nap"));
    }

    @Test
    public void rebootBooksEveryStoredAlarmAgainByItsType() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Five alarms cover each rule: a one-time alarm still ahead today, a one-time alarm
        // already passed, an every-day alarm, a repeating alarm on today only, and a repeating
        // alarm on tomorrow only.
        realm.createOrUpdateAlarm(1, "Later", 23, 59, "", null, AlarmType.OneTime, "Bell", bell.toString());
        realm.createOrUpdateAlarm(2, "Gone", 0, 0, "", null, AlarmType.OneTime, "Bell", bell.toString());
        realm.createOrUpdateAlarm(3, "Daily", 0, 0, "Every day", days(1, 2, 3, 4, 5, 6, 7), AlarmType.EveryDay, "Bell", bell.toString());
        realm.createOrUpdateAlarm(4, "Weekly", 0, 0, "", days(today), AlarmType.RepeatingDays, "Bell", bell.toString());
        // today % 7 + 1 is tomorrow's Calendar weekday, wrapping Saturday (7) round to Sunday (1);
        // e.g. Tuesday (3) gives 4.
        realm.createOrUpdateAlarm(5, "Tomorrow", 23, 59, "", days(today % 7 + 1), AlarmType.RepeatingDays, "Bell", bell.toString());

        // The receiver is enabled first, because a disabled component receives no broadcasts.
        BootUtils.enableBootReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The one-time alarm at 23:59 still lies ahead, so it is booked for today, while the
        // one-time alarm at 00:00 has passed and is not booked at all.
        near(at(23, 59, 0), scheduled(1).triggerAtTime);
        assertNull(scheduled(2));
        // The every-day alarm at 00:00 starts tomorrow and repeats daily.
        near(at(0, 0, 1), scheduled(3).triggerAtTime);
        assertEquals(DAY, scheduled(3).interval);
        // A weekday list that holds only today, with 00:00 already passed, lands a full week out.
        near(at(0, 0, 7), scheduled(4).triggerAtTime);
        // The tomorrow-only alarm at 23:59 is booked for tomorrow.
        near(at(23, 59, 1), scheduled(5).triggerAtTime);
    }

    @Test
    public void nextDayArithmeticAndDayNames() {
        // From Tuesday (3) the next of Mon/Wed is 1 day away; from Friday (6) it wraps to Monday
        // in 3 days; on Wednesday with only Wednesday listed it is 7, because today itself is not
        // counted.
        assertEquals(1, AlarmUtils.getNextDayDifference(days(2, 4), 3));
        assertEquals(3, AlarmUtils.getNextDayDifference(days(2, 4), 6));
        assertEquals(7, AlarmUtils.getNextDayDifference(days(4), 4));
        assertEquals(5, AlarmUtils.getNextAlarmDay(days(2, 4), 1));
        assertTrue(AlarmUtils.checkIfCurrentDayInList(days(2, 4), 4));
        assertEquals("Wednesday", AlarmUtils.getDaysString(days(4)));
        // An unpadded minute of 5 comes back padded as 05, with no space before PM.
        assertEquals("11:05PM", AlarmUtils.get12HourFormat("23:5"));
    }

    /**
     * Fails unless the two values differ by less than one second, and the failure message shows
     * both.
     */
    private static void near(long expected, long actual) {
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) < 1000);
    }
}
