/*
 * Shows the home screen, which offers two actions: dialing a number taken from a string resource,
 * and starting a nap. The nap button opens a popup menu. Picking 15, 30, 60 or 90 minutes adds
 * that offset to the current time, saves the result as a one-time alarm through the Realm
 * controller, schedules it with NotificationHelper under the same id, and shows a toast. The alarm
 * sound is the ringtone URI that MainActivity stored under its shared key, or the system default
 * alarm ringtone when none is stored.
 */
package com.renvitec.android.screens.Main;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.persistence.PersistenceStorage;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.utils.ValidationHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeFragment extends BaseHeaderFragment {
    /**
     * Assigned in initViews and used by the menu listener, so initViews must have run before a nap
     * option is picked.
     */
    RealmController realmController;

    /**
     * Both header image ids are 0, and both header click handlers below do nothing.
     */
    @Override
    public int getLeftImageIv() {
        return 0;
    }

    @Override
    public int getRightImageIv() {
        return 0;
    }

    @Override
    protected void leftButtonClick(View v) {

    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    public String getTitle() {
        // Reads resources through getActivity(), so the fragment must be attached when this is
        // called.
        return getActivity().getResources().getString(R.string.title_home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        realmController = RealmController.getInstance();
    }

    @Override
    @OnClick({R.id.btn_call_toll, R.id.start_nap})
    public void onClick(View v) {
        // The base class handles the click first; only the two ids bound by the annotation reach
        // this switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_call_toll:
                String number = getActivity().getResources().getString(R.string.doze_number);
                Uri call = Uri.parse("tel:" + number);
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                Intent dial = new Intent(Intent.ACTION_DIAL, call);
                startActivity(dial);
                break;
            case R.id.start_nap:
                showMenu(v);
                break;
        }

    }

    /**
     * The listener is set before the menu resource is inflated, and show() anchors the popup to
     * the tapped button.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                Uri currentRingtoneUri;
                // An empty or missing stored URI falls back to the system's current default alarm
                // sound; otherwise the saved URI string is parsed back into a Uri.
                if (ValidationHelper.isNullOrEmpty(PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI))) {
                    currentRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM);
                } else {
                    currentRingtoneUri = Uri.parse(PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI));
                }
                // The key is taken once, before the option is known, so the Realm record and the
                // scheduled alarm share the same id.
                int newAlarmId = realmController.getNextKey();
                String label;
                Calendar cal = Calendar.getInstance();
                // Zeroes the seconds so the alarm lands at the start of the target minute;
                // milliseconds are left unchanged.
                cal.set(Calendar.SECOND, 0);

                switch (item.getItemId()) {
                    case R.id.op_fifteen_min:
                        label = "15 Min Nap";
                        // Calendar is lenient by default, so minutes past 59 roll into the hour:
                        // at 14:50, 50 + 15 = 65 normalises to 15:05.
                        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 15);

                        // The alarm is saved before it is scheduled, and the hour and minute are
                        // read after normalisation, so both match cal.getTimeInMillis().
                        realmController.createOrUpdateAlarm(newAlarmId, label, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), getDateDayString(cal), null, AlarmType.OneTime,
                                RingtoneManager.getRingtone(getActivity(), currentRingtoneUri).getTitle(getActivity()), currentRingtoneUri.toString());
                        // Schedule alarm
                        NotificationHelper.scheduleOneTimeAlarm(getActivity(), cal.getTimeInMillis(), newAlarmId);

                        Toast.makeText(getActivity(), "Nap scheduled 15 minutes from now", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.op_thirty_min:
                        label = "30 Min Nap";
                        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 30);

                        realmController.createOrUpdateAlarm(newAlarmId, label, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), getDateDayString(cal), null, AlarmType.OneTime,
                                RingtoneManager.getRingtone(getActivity(), currentRingtoneUri).getTitle(getActivity()), currentRingtoneUri.toString());
                        // Schedule alarm
                        NotificationHelper.scheduleOneTimeAlarm(getActivity(), cal.getTimeInMillis(), newAlarmId);

                        Toast.makeText(getActivity(), "Nap scheduled 30 minutes from now", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.op_one_hour:
                        label = "60 min Nap";
                        // Adds to the hour field directly: at 23:20 the hour becomes 24, which
                        // rolls to 00:20 on the next day, and the date string reflects that.
                        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);

                        realmController.createOrUpdateAlarm(newAlarmId, label, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), getDateDayString(cal), null, AlarmType.OneTime,
                                RingtoneManager.getRingtone(getActivity(), currentRingtoneUri).getTitle(getActivity()), currentRingtoneUri.toString());
                        // Schedule alarm
                        NotificationHelper.scheduleOneTimeAlarm(getActivity(), cal.getTimeInMillis(), newAlarmId);

                        Toast.makeText(getActivity(), "Nap scheduled 60 minutes from now", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.op_ninety_min:
                        label = "90 min Nap";
                        // For example, 14:40 gives minute 130, which normalises to 16:10.
                        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 90);

                        realmController.createOrUpdateAlarm(newAlarmId, label, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), getDateDayString(cal), null, AlarmType.OneTime,
                                RingtoneManager.getRingtone(getActivity(), currentRingtoneUri).getTitle(getActivity()), currentRingtoneUri.toString());
                        // Schedule alarm
                        NotificationHelper.scheduleOneTimeAlarm(getActivity(), cal.getTimeInMillis(), newAlarmId);

                        Toast.makeText(getActivity(), "Nap scheduled 90 minutes from now", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });

        popup.inflate(R.menu.default_nap_popup_menu);
        popup.show();
    }

    /**
     * Formats the alarm's date with the default locale as abbreviated weekday, abbreviated month,
     * two-digit day and four-digit year.
     */
    private String getDateDayString(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
        return dateFormat.format(calendar.getTime());
    }
}
