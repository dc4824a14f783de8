/*
 * Checks RealmController's storage of alarms and dreams through its shared instance, running under
 * Robolectric. Each test expects an empty store at the start, as its first checks of the next keys
 * show. RealmResults taken before the writes are checked again after them, so the tests rely on
 * those results following later inserts, updates and deletes. The last test stands for a restart
 * by calling the application's onCreate again and reading back what was written.
 */
package com.renvitec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;

import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.model.DreamLog;
import com.renvitec.android.data.realm.RealmController;

import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmControllerTest {

    private final RealmController realmController = RealmController.getInstance();

    /**
     * Makes one DaysOfWeek per value, in the given order; days(2, 4) gives two entries.
     */
    private static ArrayList<DaysOfWeek> days(int... values) {
        ArrayList<DaysOfWeek> days = new ArrayList<>();
        for (int value : values) {
            days.add(new DaysOfWeek(value));
        }
        return days;
    }

    /**
     * Only alarms and dreams are expected; a row of any other type would fail the cast to
     * DreamLog.
     */
    private static List<Integer> ids(RealmResults<?> results) {
        List<Integer> ids = new ArrayList<>();
        for (Object object : results) {
            ids.add(object instanceof AlarmCore ? ((AlarmCore) object).getId() : ((DreamLog) object).getId());
        }
        return ids;
    }

    @Test
    public void alarmsAreCreatedUpdatedListedNewestFirstAndDeleted() {
        assertEquals(1, realmController.getNextKey());
        // Taken while empty and never fetched again, so the checks below show the results are
        // live.
        RealmResults<AlarmCore> alarms = realmController.getAllAlarms();

        realmController.createOrUpdateAlarm(1, "Work", 7, 30, "Mon, Wed", days(2, 4), AlarmType.RepeatingDays, "Bell", "content://media/internal/audio/media/1");
        realmController.createOrUpdateAlarm(3, "15 Min Nap", 14, 5, "Tue, Dec 15, 2026", null, AlarmType.OneTime, "Bell", "content://media/internal/audio/media/1");
        // Id 3, written last, comes first.
        assertEquals(Arrays.asList(3, 1), ids(alarms));
        // The next key is the highest id plus one: 3 + 1 = 4, though only two alarms exist.
        assertEquals(4, realmController.getNextKey());
        // A null days list is stored as an empty one.
        assertEquals(0, realmController.getAlarm(3).getDaysOfWeekList().size());

        // Writing with an existing id updates that alarm, so the count stays at 2.
        realmController.createOrUpdateAlarm(1, "Gym", 6, 0, "Every day", days(1, 2, 3, 4, 5, 6, 7), AlarmType.EveryDay, "Bell", "content://media/internal/audio/media/1");
        assertEquals(2, alarms.size());
        AlarmCore updated = realmController.getAlarm(1);
        assertEquals("Gym", updated.getLabel());
        assertEquals(6, updated.getHour());
        assertEquals(AlarmType.EveryDay, updated.getAlarmTypeEnum());
        assertEquals(7, updated.getDaysOfWeekList().size());

        realmController.deleteAlarm(3);
        assertNull(realmController.getAlarm(3));
        assertEquals(Arrays.asList(1), ids(alarms));
        realmController.clearAllAlarms();
        assertEquals(0, alarms.size());
        // With no alarms left the next key falls back to 1.
        assertEquals(1, realmController.getNextKey());
    }

    @Test
    public void dreamsAreCreatedUpdatedListedNewestFirstAndDeleted() {
        assertEquals(1, realmController.getNextDreamKey());
        RealmResults<DreamLog> dreams = realmController.getAllDreams();

        realmController.createOrUpdateDream(1, "/sdcard/Pictures/a.png", "Flying", "Over the sea", "Mon, Dec 14, 2026. 07:10 AM");
        realmController.createOrUpdateDream(2, "/sdcard/Pictures/b.png", "Falling", "Down the stairs", "Tue, Dec 15, 2026. 06:55 AM");
        assertEquals(Arrays.asList(2, 1), ids(dreams));
        // 2 + 1 = 3 from the highest dream id.
        assertEquals(3, realmController.getNextDreamKey());

        realmController.createOrUpdateDream(1, "/sdcard/Pictures/c.png", "Flying high", "Over the hills", "Wed, Dec 16, 2026. 07:00 AM");
        assertEquals(2, dreams.size());
        assertEquals("Over the hills", realmController.getDream(1).getDream());
        assertEquals("/sdcard/Pictures/c.png", realmController.getDream(1).getImageUriString());

        realmController.deleteDream(2);
        assertEquals(Arrays.asList(1), ids(dreams));
        // After deleting dream 2 the highest id is 1, so key 2 is handed out again.
        assertEquals(2, realmController.getNextDreamKey());
    }

    @Test
    public void committedDataIsThereWhenTheAppStartsAgain() {
        realmController.createOrUpdateAlarm(5, "Work", 7, 30, "Mon, Wed", days(2, 4), AlarmType.RepeatingDays, "Bell", "content://media/internal/audio/media/1");
        realmController.createOrUpdateDream(2, "/sdcard/Pictures/a.png", "Flying", "Over the sea", "Mon, Dec 14, 2026. 07:10 AM");
        AlarmCore before = realmController.getAlarm(5);

        // Calling onCreate again stands for the app starting anew.
        RuntimeEnvironment.getApplication().onCreate();

        AlarmCore after = realmController.getAlarm(5);
        // A different object carrying the same data shows the alarm was read back from storage.
        assertNotSame(before, after);
        assertEquals("Work", after.getLabel());
        assertEquals(AlarmType.RepeatingDays, after.getAlarmTypeEnum());
        // The second day is 4, as in days(2, 4), so the order of days is kept.
        assertEquals(4, after.getDaysOfWeekList().get(1).getDayOfWeek());
        assertEquals("Flying", realmController.getDream(2).getTitle());
        // 5 + 1, from the highest alarm id stored before the restart.
        assertEquals(6, realmController.getNextKey());
    }
}
