/*
 * Checks the main activity's shell: what the first start shows, how it asks for storage access and
 * copies an alarm song once, how the four bottom tabs swap the root screen and their icons, and
 * how re-tapping a tab or recreating the activity clears pushed screens. It also covers how the
 * info entries push screens that the left toolbar icon pops. Each test drives the activity through
 * the App helpers. Those helpers run the main looper after every launch and tap, so assertions
 * always read a settled screen and recorded permission requests.
 */
package com.renvitec.android;

import static com.renvitec.android.App.find;
import static com.renvitec.android.App.launch;
import static com.renvitec.android.App.screen;
import static com.renvitec.android.App.tap;
import static com.renvitec.android.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitec.android.data.persistence.PersistenceStorage;
import com.renvitec.android.screens.Main.HomeFragment;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.screens.Main.alarm.AlarmDetailFragment;
import com.renvitec.android.screens.Main.alarm.AlarmListingFragment;
import com.renvitec.android.screens.Main.dream.DreamsListingFragment;
import com.renvitec.android.screens.Main.info.AboutUsFragment;
import com.renvitec.android.screens.Main.info.ContactUsFragment;
import com.renvitec.android.screens.Main.info.InfoFragment;
import com.renvitec.android.screens.Main.promos.PromosListingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Where the first start is expected to copy the song: the public Alarms folder of external
     * storage. setUp only builds this path and creates no file, so the tests can assert on its
     * absence.
     */
    private File song;

    @Before
    public void setUp() {
        // Runs before every launch in this class, so whatever it installs is in place when the
        // activity starts and looks at storage.
        MediaStoreOnDevice.install();
        song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS), "super_sleeper.mp3");
    }

    /**
     * Compares icons by the drawable resource id that the ImageView's drawable was created from,
     * as recorded by its shadow, so a tab's state can be checked against R.drawable constants
     * rather than pixels.
     */
    private static int icon(MainActivity activity, int id) {
        return shadowOf(((ImageView) find(activity, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsHomeAndAsksForStorageBeforeCopyingTheSong() {
        // launch() idles the main looper, so the storage permission request made during start is
        // already recorded when the next lines read it.
        MainActivity activity = launch();

        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals("Home", text(activity, R.id.tv_title));
        assertEquals(R.drawable.tab_home_selected, icon(activity, R.id.iv_home));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is copied before the user answers the permission request.
        assertFalse(song.exists());

        // Granting both updates the app's granted permissions and delivers the dialog result,
        // which triggers the copy.
        App.answerPermissions(activity, true);

        // The byte count of the copied file must match the expected size, so a partial write fails
        // here.
        assertEquals(4160, song.length());
        // The stored value is a URI string that RingtoneManager must resolve to a ringtone
        // carrying the song's title.
        String uri = PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Super Sleeper", RingtoneManager.getRingtone(app, Uri.parse(uri)).getTitle(app));

        // Done once: a later start keeps the stored sound and writes no file again.
        song.delete();
        // The second launch shares this test's stored preferences, so the saved URI makes the
        // start skip the copy; the deleted file staying absent proves no second write.
        launch();
        assertFalse(song.exists());
        assertEquals(uri, PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI));
    }

    @Test
    public void storageRationaleComesFirstWhenDueAndOkAsksTheSystem() {
        // Making the package manager report that a rationale is due sends the start down the
        // dialog path instead of straight to the system request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow storage access to wake up with Super Sleeper Song!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No system request exists while the rationale dialog is open; the request only follows
        // the user's answer.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The positive button is what turns the rationale into the actual system request checked
        // on the next line.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedStorageCopiesNothing() {
        MainActivity activity = launch();
        // Denying leaves both the file and the stored URI untouched; getString returns the empty
        // string for the never-written key.
        App.answerPermissions(activity, false);

        assertFalse(song.exists());
        assertEquals("", PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI));
    }

    @Test
    public void tabsSwapTheRootScreenAndTheirIcons() {
        // The order home, alarm, dream, info, home lets each tap also check that the icon of the
        // tab just left went back to its normal drawable.
        MainActivity activity = launch();

        tap(activity, R.id.lyt_nav_alarm);
        assertTrue(screen(activity) instanceof AlarmListingFragment);
        assertEquals(R.drawable.tab_alarm_selected, icon(activity, R.id.iv_alarm));
        assertEquals(R.drawable.tab_home_normal, icon(activity, R.id.iv_home));

        tap(activity, R.id.lyt_nav_dream);
        assertTrue(screen(activity) instanceof DreamsListingFragment);
        assertEquals(R.drawable.tab_alarm_normal, icon(activity, R.id.iv_alarm));

        tap(activity, R.id.lyt_nav_info);
        assertTrue(screen(activity) instanceof InfoFragment);
        assertEquals(R.drawable.tab_dream_log_normal, icon(activity, R.id.iv_dream));

        tap(activity, R.id.lyt_nav_home);
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals(R.drawable.tab_info_normal, icon(activity, R.id.iv_info));
    }

    @Test
    public void tappingTheCurrentTabPopsBackToItsRoot() {
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_alarm);
        AlarmListingFragment list = (AlarmListingFragment) screen(activity);
        // The right toolbar icon on the alarm list pushes the alarm detail on top of it.
        tap(activity, R.id.iv_right);
        assertTrue(screen(activity) instanceof AlarmDetailFragment);
        // The list fragment instance survives on the back stack while its view is destroyed, which
        // is why the identity check below can hold.
        assertNull(list.getView());

        // Tapping the tab that is already current pops back to that tab's root: the very same list
        // instance, with its title restored.
        tap(activity, R.id.lyt_nav_alarm);
        assertEquals(list, screen(activity));
        assertEquals("Alarms", text(activity, R.id.tv_title));
    }

    @Test
    public void recreationLeavesOnlyTheRootScreen() {
        // Built through a controller rather than launch() because recreate() needs the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.lyt_nav_alarm);
        tap(controller.get(), R.id.iv_right);

        // recreate() destroys and rebuilds the activity without running queued main-thread work,
        // hence the explicit idle before the checks.
        MainActivity activity = controller.recreate().get();
        App.idle();
        // A single child in the container means the pushed alarm detail was not restored on top
        // of, or beside, the home screen.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void infoOpensAboutUsAndContactUsAndBackReturns() {
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_info);
        assertEquals("Info", text(activity, R.id.tv_title));

        // Each info entry pushes its own screen and title; the left toolbar icon pops it and
        // Info's title returns.
        tap(activity, R.id.tv_about_us);
        assertTrue(screen(activity) instanceof AboutUsFragment);
        assertEquals("About Us", text(activity, R.id.tv_title));
        tap(activity, R.id.iv_left);
        assertTrue(screen(activity) instanceof InfoFragment);

        tap(activity, R.id.tv_contact_us);
        assertTrue(screen(activity) instanceof ContactUsFragment);
        assertEquals("Contact Us", text(activity, R.id.tv_title));
        tap(activity, R.id.iv_left);
        assertEquals("Info", text(activity, R.id.tv_title));
    }
}
