/*
 * Hosts the main screen: a bottom bar with five tabs whose selected icon and content fragment are
 * kept in step, on top of a FragNavController built in initViews. The launch intent picks the root
 * fragment: Home by default or after an alarm fires (which also opens a prefilled tweet composer),
 * or the promo list for a push carrying a promo id. Startup also asks for storage permission
 * through EasyPermissions so it can copy a bundled sound into the public alarms folder. It
 * registers that sound with MediaStore and stores its URI under a key that HomeFragment reads when
 * it schedules naps.
 */
package com.renvitec.android.screens.Main;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.appdev.fragmentnavigation.FragNavController;
import com.renvitec.android.R;
import com.renvitec.android.base.BaseActivity;
import com.renvitec.android.data.persistence.PersistenceStorage;
import com.renvitec.android.screens.Main.alarm.AlarmListingFragment;
import com.renvitec.android.screens.Main.dream.DreamsListingFragment;
import com.renvitec.android.screens.Main.info.InfoFragment;
import com.renvitec.android.screens.Main.promos.PromosListingFragment;
import com.renvitec.android.utils.ValidationHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Push extra read as a string and parsed to an int promo id.
     */
    public static final String KEY_PUSH_PROMO_ID = "promo_id";
    /**
     * Only the presence of this extra is checked, never its value.
     */
    public static final String KEY_ALARM_TRIGGERED = "alarm_triggered";
    /**
     * Preference key shared with HomeFragment, which falls back to the system alarm sound when the
     * value is empty.
     */
    public static final String KEY_DEFAULT_RINGTONE_URI = "default_ringtone_uri";

    private static final int RC_STORAGE = 4;

    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_alarm)
    ImageView ivAlarm;
    @BindView(R.id.iv_dream)
    ImageView ivDream;
    @BindView(R.id.iv_promo)
    ImageView ivPromo;
    @BindView(R.id.iv_info)
    ImageView ivInfo;

    @BindView(R.id.lyt_nav_home)
    LinearLayout lytNavHome;
    @BindView(R.id.lyt_nav_alarm)
    LinearLayout lytNavAlarm;
    @BindView(R.id.lyt_nav_dream)
    LinearLayout lytNavDream;
    @BindView(R.id.lyt_nav_promo)
    LinearLayout lytNavPromo;
    @BindView(R.id.lyt_nav_info)
    LinearLayout lytNavInfo;

    /**
     * Layout of the highlighted tab, compared by reference; updateNav uses it to know which icon
     * to reset.
     */
    View lastNavSelected;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // An alarm-triggered launch opens Home and then the tweet composer, but not again when the
        // activity is recreated. Any other extras are treated as a push, which must carry a promo id.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra(KEY_ALARM_TRIGGERED)) {
                launchHomeFragment(savedInstanceState);

                if (savedInstanceState == null) {
                    openTwitter();
                }
            } else {    // Else it will be through Push, simply launch promo
                launchPromoFragment(savedInstanceState);
            }
        } else {    // No extra, load Home by default
            launchHomeFragment(savedInstanceState);
        }

        // Storage must be initialised before saveRingtone reads and writes the ringtone key.
        PersistenceStorage.init(this);
        saveRingtone();
    }

    private void launchHomeFragment(Bundle savedInstanceState) {
        // Passing savedInstanceState lets the controller restore its fragment stack after
        // recreation instead of starting over at the root.
        mNavController = FragNavController.newBuilder(savedInstanceState,
                getSupportFragmentManager(),
                R.id.container)
                .transactionListener(this)
                .rootFragment(new HomeFragment())
                .build();
        // The initial tab highlight is set by hand here because onClick is not involved at launch.
        ivHome.setImageResource(R.drawable.tab_home_selected);
        lastNavSelected = lytNavHome;
    }

    private void launchPromoFragment(Bundle savedInstanceState) {
        mNavController = FragNavController.newBuilder(savedInstanceState,
                getSupportFragmentManager(),
                R.id.container)
                .transactionListener(this)
                .rootFragment(PromosListingFragment.newInstance(Integer.parseInt(getIntent().getExtras().getString(KEY_PUSH_PROMO_ID))))
                .build();
        ivPromo.setImageResource(R.drawable.tab_promo_selected);
        lastNavSelected = lytNavPromo;
    }

    private void openTwitter() {
        // The composer only shows the prefilled text; the user decides whether to post it.
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text("\"I just took a nap\" with the Nap App from Nest Bedding");
        builder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    @OnClick({R.id.lyt_nav_home, R.id.lyt_nav_alarm, R.id.lyt_nav_dream, R.id.lyt_nav_promo, R.id.lyt_nav_info})
    public void onClick(View view) {
        // Runs on every tab tap, so tapping the current tab drops pushed fragments without
        // replacing the root.
        mNavController.clearStack();
        switch (view.getId()) {
            case R.id.lyt_nav_home:
                // A tap on the tab already highlighted skips the icon swap and the fragment
                // replacement.
                if (lastNavSelected == null || lastNavSelected != lytNavHome) {
                    // Must run before lastNavSelected is reassigned, because it reads the old
                    // value to pick the icon to reset.
                    updateNav();

                    ivHome.setImageResource(R.drawable.tab_home_selected);
                    lastNavSelected = lytNavHome;

                    replaceFragment(new HomeFragment());
                }
                break;

            case R.id.lyt_nav_alarm:
                if (lastNavSelected == null || lastNavSelected != lytNavAlarm) {
                    updateNav();

                    ivAlarm.setImageResource(R.drawable.tab_alarm_selected);
                    lastNavSelected = lytNavAlarm;

                    replaceFragment(new AlarmListingFragment());
                }
                break;

            case R.id.lyt_nav_dream:
                if (lastNavSelected == null || lastNavSelected != lytNavDream) {
                    updateNav();

                    ivDream.setImageResource(R.drawable.tab_dream_log_selected);
                    lastNavSelected = lytNavDream;

                    replaceFragment(new DreamsListingFragment());
                }
                break;

            case R.id.lyt_nav_promo:
                if (lastNavSelected == null || lastNavSelected != lytNavPromo) {
                    updateNav();

                    ivPromo.setImageResource(R.drawable.tab_promo_selected);
                    lastNavSelected = lytNavPromo;

                    replaceFragment(new PromosListingFragment());
                }
                break;

            case R.id.lyt_nav_info:
                if (lastNavSelected == null || lastNavSelected != lytNavInfo) {
                    updateNav();

                    ivInfo.setImageResource(R.drawable.tab_info_selected);
                    lastNavSelected = lytNavInfo;

                    replaceFragment(new InfoFragment());
                }
                break;
        }
    }

    /**
     * Swaps the previously highlighted tab's icon back to its normal drawable; it does nothing
     * when no tab is recorded.
     */
    private void updateNav() {
        if (lastNavSelected != null) {
            if (lastNavSelected == lytNavHome) {
                ivHome.setImageResource(R.drawable.tab_home_normal);
            } else if (lastNavSelected == lytNavAlarm) {
                ivAlarm.setImageResource(R.drawable.tab_alarm_normal);
            } else if (lastNavSelected == lytNavDream) {
                ivDream.setImageResource(R.drawable.tab_dream_log_normal);
            } else if (lastNavSelected == lytNavPromo) {
                ivPromo.setImageResource(R.drawable.tab_promo_normal);
            } else if (lastNavSelected == lytNavInfo) {
                ivInfo.setImageResource(R.drawable.tab_info_normal);
            }
        }
    }

    @Override
    public void pushFragment(Fragment fragment, boolean animate) {
        // Null fragments are ignored rather than passed to the controller.
        if (fragment != null)
            mNavController.pushFragment(fragment, animate);
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        if (fragment != null)
            mNavController.replaceFragment(fragment);
    }

    @Override
    public void onTabTransaction(Fragment fragment, int index) {

    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
    }

    @Override
    public void popCurrentFragment() {
        // The controller is only built in initViews, hence the null check.
        if (mNavController != null) {
            mNavController.popFragment();
        }
    }

    /**
     * EasyPermissions calls this again after a grant for RC_STORAGE, which is why the permission
     * check and the save share one method.
     */
    @AfterPermissionGranted(RC_STORAGE)
    private void saveRingtone() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Save Ringtone Only if not already saved
            if (ValidationHelper.isNullOrEmpty(PersistenceStorage.getString(KEY_DEFAULT_RINGTONE_URI))) {
                Uri ringtoneUri = saveRingtone(R.raw.super_sleeper_final);
                // Stores null when the copy or MediaStore insert returned no URI.
                PersistenceStorage.putString(KEY_DEFAULT_RINGTONE_URI, ringtoneUri != null ? ringtoneUri.toString() : null);
            }
        } else {
            // Ask for storage permission
            EasyPermissions.requestPermissions(this, "Allow storage access to wake up with Super Sleeper Song!",
                    RC_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the callbacks below and the
        // annotated retry of saveRingtone.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }

    /**
     * Copies a raw resource into the public alarms folder as a fixed file name and returns its
     * MediaStore content URI. If the file already has a MediaStore row, the existing URI is
     * reused. Otherwise the file is written and a new row is inserted. Null means reading, writing
     * or inserting failed.
     */
    public Uri saveRingtone(int raw) {
        InputStream ins = getBaseContext().getResources().openRawResource(raw);
        int size;
        byte[] buffer;

        try {
            size = ins.available();
            // Read the entire resource into a local byte buffer.
            buffer = new byte[size];
            ins.read(buffer);
            ins.close();
        } catch (IOException e) {
            // A read failure returns before any folder or file is touched.
            return null;
        }

        // Gets the public alarms folder
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
        String fileName = "super_sleeper.mp3";

        boolean exists = folder.exists();
        // if the destination folder does not exist, create it
        if (!exists) {
            // Creates any missing parent folders too, so the write below has a directory to open.
            folder.mkdirs();
        }
        File ringtoneChecker = new File(folder, fileName);

        // Same path as the file written below, since both join the folder and the file name.
        if (ringtoneChecker.exists()) {
            String absPath = ringtoneChecker.getAbsolutePath();

            ContentResolver cr = getContentResolver();
            // Looks up an existing MediaStore row by its DATA column, the file's absolute path.
            Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new
                    String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new
                    String[]{absPath}, null);

            if (cursor != null && cursor.moveToFirst()) {

                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int id = cursor.getInt(idColIndex);
                cursor.close();

                return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            // With no matching row the method falls through, overwriting the file and registering
            // it again.
            if (cursor != null) {
                cursor.close();
            }
        }

        // write the contents of the file
        try (FileOutputStream fos = new FileOutputStream((folder + "/" + fileName))) {
            fos.write(buffer);
            fos.flush();

        } catch (FileNotFoundException e) {
            // Null on a failed write, so no MediaStore row is inserted for a partial file.
            return null;
        } catch (IOException e) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneChecker.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Super Sleeper");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Nest Bedding");
        // These flags make the sound listed as a ringtone, notification and alarm sound but not as
        // music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Chooses the internal or external audio content URI from the file path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneChecker.getAbsolutePath());
        // Returns the new row's URI, which the caller stores as the default alarm sound.
        return this.getContentResolver().insert(uri, values);
    }
}
