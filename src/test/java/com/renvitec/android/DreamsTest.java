/*
 * Exercises the dream log tab: the newest-first list with thumbnails, creating a dream through the
 * camera and storage request and the image picker, the order of checks on save, and editing and
 * sharing a stored dream. Dreams are seeded and read back through the RealmController singleton
 * that the screens also use. Pictures are real PNG files written to the Pictures folder, so image
 * loading and sharing have files to open. Image loading happens off the main thread, so the tests
 * wait with App.await instead of a single idle.
 */
package com.renvitec.android;

import static com.renvitec.android.App.await;
import static com.renvitec.android.App.find;
import static com.renvitec.android.App.launch;
import static com.renvitec.android.App.screen;
import static com.renvitec.android.App.tap;
import static com.renvitec.android.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitec.android.data.model.DreamLog;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.screens.Main.dream.DreamsDetailFragment;
import com.renvitec.android.screens.Main.dream.DreamsListingFragment;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DreamsTest {

    /**
     * The order matters: the picker test compares the requested permissions with this list element
     * by element.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same instance the screens use, so dreams seeded here appear in the list and dreams saved
     * by the screens can be read back here.
     */
    private final RealmController realm = RealmController.getInstance();

    @Before
    public void setUp() {
        MediaStoreOnDevice.install();
    }

    /** A picture file in the device's Pictures folder, copied from a PNG of the app. */
    private File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The Pictures folder may not exist yet on fresh storage, and the copy would fail without
        // it.
        file.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.drawable.icon_camera_02)) {
            // The raw bytes of the drawable form a valid PNG; REPLACE_EXISTING lets the same name
            // be written again within one test.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private MainActivity openDreams() {
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_dream);
        return activity;
    }

    /** Hands the picker's answer, the chosen files, back to the dream screen. */
    private static void pick(MainActivity activity, File... files) {
        // Taking the picker intent off the started-activity queue lets receiveResult match it to
        // the request the dream screen made.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Uri[] uris = new Uri[files.length];
        for (int i = 0; i < files.length; i++) {
            // Each URI is the file's bare absolute path, with no scheme.
            uris[i] = Uri.parse(files[i].getAbsolutePath());
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, (Parcelable[]) uris));
        // The result is only handled once the main thread runs.
        App.idle();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    @Test
    public void listShowsNewestFirstWithThumbnailsAndOpensTheDetail() throws Exception {
        realm.createOrUpdateDream(1, picture("a.png").getPath(), "Flying", "Over the sea", "Mon, Dec 14, 2026. 07:10 AM");
        // Id 2 is seeded after id 1 and must come first in the list, which is what newest first
        // means here.
        realm.createOrUpdateDream(2, picture("b.png").getPath(), "Falling", "Down the stairs", "Tue, Dec 15, 2026. 06:55 AM");
        MainActivity activity = openDreams();

        RecyclerView list = find(activity, R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("Falling", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Down the stairs", ((TextView) newest.findViewById(R.id.tv_dream)).getText().toString());
        final ImageView thumbnail = newest.findViewById(R.id.iv_thumbnail);
        // The thumbnail is set from another thread, so await keeps running the main looper and the
        // clock until the drawable arrives.
        await(() -> thumbnail.getDrawable() != null);

        // The second row is the older dream, so the detail must show the first seeded dream's
        // fields, read-only with its title editor hidden.
        tap(list.getChildAt(1));
        assertTrue(screen(activity) instanceof DreamsDetailFragment);
        assertEquals("Dream", text(activity, R.id.tv_title));
        assertEquals("Flying", text(activity, R.id.tv_dream_title));
        assertEquals("Over the sea", text(activity, R.id.tv_dream));
        assertEquals("Mon, Dec 14, 2026. 07:10 AM", text(activity, R.id.tv_time_stamp));
        assertEquals(View.GONE, find(activity, R.id.et_title).getVisibility());
    }

    @Test
    public void newDreamAsksForPermissionsPicksAPictureAndIsListed() throws Exception {
        File picture = picture("night.png");
        MainActivity activity = openDreams();
        // Opening the tab already asked for permissions; denying here means the picture tap below
        // must ask again.
        App.answerPermissions(activity, false);
        tap(activity, R.id.iv_right);
        assertEquals("Dream Log", text(activity, R.id.tv_title));

        tap(activity, R.id.iv_image);
        // Tapping the picture asks for camera and storage together, in that order.
        assertEquals(Arrays.asList(CAMERA_AND_STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        App.answerPermissions(activity, true);

        // The picker, as the user sees it: the stored pictures, one checked, then Done.
        Intent pickerIntent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        // The picker's views are reached by position: in its root layout, child 1 is the picture
        // list and child 0 the Done control.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) layout.getChildAt(1);
        // The one file written by this test is the only picture the picker lists.
        assertEquals(1, pictures.getCount());
        pictures.performItemClick(null, 0, 0);
        tap(layout.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is forwarded unchanged, so the dream screen receives
        // exactly what the picker returned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> ((ImageView) find(activity, R.id.iv_image)).getDrawable() != null);

        type(activity, R.id.et_title, "Flying");
        type(activity, R.id.et_dream, "Over the sea");
        tap(activity, R.id.iv_right);

        assertTrue(screen(activity) instanceof DreamsListingFragment);
        // The first dream saved into an empty store gets id 1, with the picker's absolute path as
        // its image.
        DreamLog dream = realm.getDream(1);
        assertEquals(picture.getAbsolutePath(), dream.getImageUriString());
        assertEquals("Over the sea", dream.getDream());
        assertEquals(1, ((RecyclerView) find(activity, R.id.recycler_view)).getChildCount());
        assertEquals("Flying", ((TextView) ((RecyclerView) find(activity, R.id.recycler_view)).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void saveChecksPictureTitleDescriptionAndTitleLengthInTurn() throws Exception {
        // Granting up front skips every permission dialog, so the picture tap goes straight to the
        // picker.
        shadowOf(app).grantPermissions(CAMERA_AND_STORAGE);
        MainActivity activity = openDreams();
        tap(activity, R.id.iv_right);

        // Each save attempt reports only the first missing item: picture, then title, then
        // description, then the title's length.
        tap(activity, R.id.iv_right);
        assertEquals("Please share the image of your dream", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.iv_image);
        pick(activity, picture("a.png"));
        tap(activity, R.id.iv_right);
        assertEquals("Please enter title of your dream", ShadowToast.getTextOfLatestToast());
        // This title has 31 characters, one over the limit, but the length is only checked once a
        // description is also present.
        type(activity, R.id.et_title, "Flying over the sea on a whale!");
        tap(activity, R.id.iv_right);
        assertEquals("Please enter the description for your dream", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_dream, "Over the sea");
        tap(activity, R.id.iv_right);
        assertEquals("Title must be 30 characters or less.", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts stored a dream.
        assertEquals(0, realm.getAllDreams().size());
    }

    @Test
    public void detailSwitchesToEditingSavesUnderTheSameIdAndShares() throws Exception {
        File picture = picture("a.png");
        realm.createOrUpdateDream(4, picture.getPath(), "Flying", "Over the sea", "Mon, Dec 14, 2026. 07:10 AM");
        MainActivity activity = openDreams();
        tap(((RecyclerView) find(activity, R.id.recycler_view)).getChildAt(0));

        // The share text is the title, a newline, then the description; the picture is attached
        // through the app's file provider authority, with a path ending in the file's place under
        // Pictures.
        tap(activity, R.id.tv_share_twitter);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("Flying\nOver the sea", tweet.getStringExtra(Intent.EXTRA_TEXT));
        Uri shared = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renvitec.android.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/Pictures/a.png"));

        // In the detail, the right icon switches to editing: the title editor appears while the
        // read-only title and the share entry are hidden.
        tap(activity, R.id.iv_right);
        assertEquals(View.VISIBLE, find(activity, R.id.et_title).getVisibility());
        assertEquals(View.GONE, find(activity, R.id.tv_dream_title).getVisibility());
        assertEquals(View.GONE, find(activity, R.id.tv_share_twitter).getVisibility());
        type(activity, R.id.et_title, "Flying high");
        tap(activity, R.id.iv_right);

        assertTrue(screen(activity) instanceof DreamsListingFragment);
        // Saving an edit keeps a single dream under id 4, with the new title and the picture path
        // unchanged.
        assertEquals(1, realm.getAllDreams().size());
        assertEquals("Flying high", realm.getDream(4).getTitle());
        assertEquals(picture.getPath(), realm.getDream(4).getImageUriString());
    }
}
