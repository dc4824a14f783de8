/*
 * Lets the user create or edit an alarm from a time picker, seven weekday check boxes, a label and
 * a sound, and saves it through the header's right button. Each check-box change updates
 * daysOfWeekList and daysCount, then pushes a value into a BehaviorSubject, whose subscriber
 * refreshes the date or days text. getAlarmType picks one-time, repeating or every-day mode from
 * daysCount alone. On save the alarm is written through RealmController, its next trigger time is
 * computed from the picked time and the chosen days, and NotificationHelper schedules it before
 * the fragment pops itself. initViews must run before any check-box or save event, because it sets
 * the context, realmController, list and subscription those handlers use.
 */
package com.renvitec.android.screens.Main.alarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.kevalpatel.ringtonepicker.RingtonePickerDialog;
import com.kevalpatel.ringtonepicker.RingtonePickerListener;
import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.model.AlarmType;
import com.renvitec.android.data.model.DaysOfWeek;
import com.renvitec.android.data.persistence.PersistenceStorage;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.utils.AlarmUtils;
import com.renvitec.android.utils.BootUtils;
import com.renvitec.android.utils.ValidationHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Receives check-box changes itself; ButterKnife binds onCheckedChanged and onClick to the view
 * ids listed in their annotations.
 */
public class AlarmDetailFragment extends BaseHeaderFragment implements CompoundButton.OnCheckedChangeListener{

    private Context context;

    @BindView(R.id.time_picker) TimePicker timePicker;

    @BindView(R.id.cb_monday) CheckBox cbMonday;
    @BindView(R.id.cb_tuesday) CheckBox cbTuesday;
    @BindView(R.id.cb_wednesday) CheckBox cbWednesday;
    @BindView(R.id.cb_thursday) CheckBox cbThursday;
    @BindView(R.id.cb_friday) CheckBox cbFriday;
    @BindView(R.id.cb_saturday) CheckBox cbSaturday;
    @BindView(R.id.cb_sunday) CheckBox cbSunday;
    @BindView(R.id.tv_selected_date_days) TextView tvSelectedDateDays;
    @BindView(R.id.tv_label) TextView tvLabel;
    @BindView(R.id.tv_sound) TextView tvSound;

    @BindView(R.id.lyt_label) RelativeLayout lytLabel;
    @BindView(R.id.lyt_sound) RelativeLayout lytSound;

    RealmController realmController;
    /**
     * Runs the delayed date-text update after time changes; onDetach clears anything still
     * pending.
     */
    Handler handler = new Handler();
    Resources system;
    /**
     * One id serves both the stored record and the scheduled alarm. When editing it comes from the
     * loaded alarm, otherwise from the next Realm key.
     */
    int newAlarmId;
    /**
     * Sound for the alarm. initViews sets it from the stored record, a saved default or the system
     * alarm sound, and every choice returned by the picker replaces it.
     */
    Uri currentRingtoneUri;

    /**
     * Optional listener that is told after a save, before the fragment pops.
     */
    OnSaveCallBack onSaveCallBack;

    private static final String ARG_ALARM_ID = "alarm-id";

    AlarmCore alarmCore;
    /**
     * Read from the arguments in onCreate and loaded from Realm in initViews when editing.
     */
    int alarmIdToUpdate;

    //editing mode
    boolean isUpdate = false;

    /**
     * Emits the new day count after each box change. The subscriber set in initViews ignores the
     * value and re-reads the alarm type and the list.
     */
    private final BehaviorSubject<Integer> subject = BehaviorSubject.create();
    /**
     * Mirrors daysOfWeekList.size(): 0 means one-time, 7 means every day, and anything in between
     * means repeating.
     */
    private Integer daysCount = 0;

    ArrayList<DaysOfWeek> daysOfWeekList;

    /**
     * Each day has one shared instance, so unchecking removes the very object that checking added.
     * The numbers 1 to 7 run Sunday to Saturday, the same order as Calendar's day constants.
     */
    private DaysOfWeek daySunday = new DaysOfWeek(1);
    private DaysOfWeek dayMonday = new DaysOfWeek(2);
    private DaysOfWeek dayTuesday = new DaysOfWeek(3);
    private DaysOfWeek dayWednesday = new DaysOfWeek(4);
    private DaysOfWeek dayThursday = new DaysOfWeek(5);
    private DaysOfWeek dayFriday = new DaysOfWeek(6);
    private DaysOfWeek daySaturday = new DaysOfWeek(7);

    /**
     * Wraps the id in the arguments bundle; onCreate treats any arguments as edit mode.
     */
    public static AlarmDetailFragment newInstance(int alarmId) {
        AlarmDetailFragment fragment = new AlarmDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ALARM_ID, alarmId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment stays in create mode and alarmIdToUpdate keeps 0.
        if(getArguments() != null){
            alarmIdToUpdate = getArguments().getInt(ARG_ALARM_ID);
            isUpdate = true;
        }
    }

    @Override
    public int getLeftImageIv() {
        return R.drawable.top_back;
    }

    @Override
    public int getRightImageIv() {
        return R.drawable.top_save_done;
    }

    @Override
    protected void leftButtonClick(View v) {
        mFragmentNavigation.popCurrentFragment();
    }

    @Override
    protected void rightButtonClick(View v) {

        // Captured before cal is built, so the past-time checks compare against the moment of
        // saving.
        Calendar now = Calendar.getInstance();

        if(isUpdate) {
            // Editing keeps the loaded alarm's id, so createOrUpdateAlarm writes to that same
            // record.
            newAlarmId = alarmCore.getId();
        } else {
            newAlarmId = realmController.getNextKey();
        }

        // cal keeps today's date and only swaps in the picked hour and minute, so its DAY_OF_WEEK
        // is still today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, AlarmUtils.getHour(timePicker));
        cal.set(Calendar.MINUTE, AlarmUtils.getMinute(timePicker));
        cal.set(Calendar.SECOND, 0);
        long alarmMillis = cal.getTimeInMillis();

        // The three branches differ in the days they store, how far they push alarmMillis forward
        // and which scheduling call they make.
        if(getAlarmType() == AlarmType.OneTime){

            // Passes null for the days, since a one-time alarm has none.
            realmController.createOrUpdateAlarm(newAlarmId, tvLabel.getText().toString(),
                    AlarmUtils.getHour(timePicker),
                    AlarmUtils.getMinute(timePicker),
                    tvSelectedDateDays.getText().toString(), null, AlarmType.OneTime, tvSound.getText().toString(), currentRingtoneUri.toString());

            // A time already past today rolls to tomorrow. Saving at 22:00 with 06:30 picked
            // schedules 06:30 the next day.
            if(cal.before(now)) alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY;

            NotificationHelper.scheduleOneTimeAlarm(context, alarmMillis, newAlarmId);

        } else if(getAlarmType() == AlarmType.RepeatingDays){

            realmController.createOrUpdateAlarm(newAlarmId, tvLabel.getText().toString(),
                    AlarmUtils.getHour(timePicker),
                    AlarmUtils.getMinute(timePicker),
                    tvSelectedDateDays.getText().toString(), daysOfWeekList, AlarmType.RepeatingDays, tvSound.getText().toString(), currentRingtoneUri.toString());

            // Example: on a Wednesday at 10:00, with 08:00 picked and only Wednesday checked, the
            // time has passed and today is the only day. A full week is added, so the alarm fires
            // next Wednesday at 08:00.
            if(cal.before(now)) {

                if(daysOfWeekList.size() == 1 && cal.get(Calendar.DAY_OF_WEEK) == getCalendarDay(daysOfWeekList.get(0))){
                    //Add 1 week
                    alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY * 7;

                } else {

                    // With several days, or a single day other than today,
                    // AlarmUtils.getNextDayDifference supplies the gap in days from today's
                    // Calendar day.
                    alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY * AlarmUtils.getNextDayDifference(daysOfWeekList, cal.get(Calendar.DAY_OF_WEEK));
                }

            } else {

                //calculate next alarm
                if (!AlarmUtils.checkIfCurrentDayInList(daysOfWeekList, cal.get(Calendar.DAY_OF_WEEK))) {
                    // If the time is still ahead but today is not a chosen day, the alarm moves
                    // forward by the day gap. If today is chosen, it fires later today.
                    alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY * AlarmUtils.getNextDayDifference(daysOfWeekList, cal.get(Calendar.DAY_OF_WEEK));
                }
            }

            // Repeating-day alarms go through the one-shot scheduling call, like one-time alarms.
            NotificationHelper.scheduleOneTimeAlarm(context, alarmMillis, newAlarmId);

        } else if(getAlarmType() == AlarmType.EveryDay){

            // Same one-day roll as the one-time branch.
            if(cal.before(now)) alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY;

            realmController.createOrUpdateAlarm(newAlarmId, tvLabel.getText().toString(),
                    AlarmUtils.getHour(timePicker),
                    AlarmUtils.getMinute(timePicker),
                    tvSelectedDateDays.getText().toString(), daysOfWeekList, AlarmType.EveryDay, tvSound.getText().toString(), currentRingtoneUri.toString());

            // Only the every-day type uses the repeating schedule call.
            NotificationHelper.scheduleEveryDayRepeatingAlarm(context, alarmMillis, newAlarmId);
        }


        if(onSaveCallBack != null) onSaveCallBack.onSave();

        // The new record is already stored at this point, so a count of exactly one means this
        // save created the first alarm. Edits never enable the receiver here.
        if(!isUpdate && realmController.getAllAlarms().size() == 1){
            //Alarms are added first time
            BootUtils.enableBootReceiver(context);
        }

        mFragmentNavigation.popCurrentFragment();
    }

    @Override
    public String getTitle() {
        // Edit mode shows the update title; create mode shows the set title.
        return isUpdate ? getActivity().getResources().getString(R.string.title_update_alarm)
                : getActivity().getResources().getString(R.string.title_set_alarm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_detail;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // Kept for the dialogs, colours and scheduling calls this fragment makes later.
        context = getActivity();
        realmController = RealmController.getInstance();
        daysOfWeekList = new ArrayList<>();

        // Subscribed before setAlarmData runs, so check boxes restored while editing already reach
        // this subscriber and rewrite the days text.
        subject.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {

                if(getAlarmType() == AlarmType.EveryDay){
                    // With all seven boxes checked, this fixed text replaces the list of days.
                    tvSelectedDateDays.setText("Every day");

                } else if(getAlarmType() == AlarmType.RepeatingDays){
                    // Boxes are added to the list in click order, so it is sorted first and the
                    // text then lists days starting from Sunday.
                    sortDaysList();
                    tvSelectedDateDays.setText(AlarmUtils.getDaysString(daysOfWeekList));

                } else if(getAlarmType() == AlarmType.OneTime){
                    // Reached when the last box is unchecked; the view falls back to the next date
                    // the time will occur.
                    updateDateDayTextView();
                }
            }
        });

        // In edit mode the stored record supplies every value. In create mode the sound falls back
        // to defaults and the date text is computed.
        if(isUpdate){

            alarmCore = realmController.getAlarm(alarmIdToUpdate);
            setAlarmData();

        } else {

            // A missing or empty saved default leads to the system's current default alarm sound.
            if(ValidationHelper.isNullOrEmpty(PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI)))
                currentRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
            else
                currentRingtoneUri = Uri.parse(PersistenceStorage.getString(MainActivity.KEY_DEFAULT_RINGTONE_URI));

            // Shows the readable title of that sound rather than its URI.
            tvSound.setText(RingtoneManager.getRingtone(context, currentRingtoneUri).getTitle(context));


            updateDateDayTextView();

            // Attached only after the initial text is set, so setup does not start a delayed
            // update.
            timePicker.setOnTimeChangedListener(onTimeChangedListener);
        }

        // Runs in both modes, after the time picker has its values.
        setTimePickerDividerColour();
    }

    @Override
    @OnCheckedChanged({R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday,
            R.id.cb_sunday})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Every branch follows one pattern. Checked turns the day's text black, adds its instance
        // and raises the count; unchecked turns it white, removes the instance and lowers the
        // count.
        if(buttonView.getId() == cbSunday.getId()){

            if(isChecked){

                cbSunday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(daySunday);
                // daysCount and daysOfWeekList must both change before onNext. The subscriber
                // reads getAlarmType and the list, not the emitted value. Pre-increment keeps the
                // count equal to the list size.
                subject.onNext(++daysCount);
            } else {

                cbSunday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(daySunday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbMonday.getId()){

            if(isChecked){

                cbMonday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(dayMonday);
                subject.onNext(++daysCount);
            } else {

                cbMonday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(dayMonday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbTuesday.getId()){

            if(isChecked){

                cbTuesday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(dayTuesday);
                subject.onNext(++daysCount);
            } else {

                cbTuesday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(dayTuesday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbWednesday.getId()){

            if(isChecked){

                cbWednesday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(dayWednesday);
                subject.onNext(++daysCount);
            } else {

                cbWednesday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(dayWednesday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbThursday.getId()){

            if(isChecked){

                cbThursday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(dayThursday);
                subject.onNext(++daysCount);
            } else {

                cbThursday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(dayThursday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbFriday.getId()){

            if(isChecked){

                cbFriday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(dayFriday);
                subject.onNext(++daysCount);
            } else {

                cbFriday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(dayFriday);
                subject.onNext(--daysCount);
            }

        } else if(buttonView.getId() == cbSaturday.getId()){

            if(isChecked){

                cbSaturday.setTextColor(ContextCompat.getColor(context, R.color.black));
                daysOfWeekList.add(daySaturday);
                subject.onNext(++daysCount);
            } else {

                cbSaturday.setTextColor(ContextCompat.getColor(context, R.color.white));
                daysOfWeekList.remove(daySaturday);
                subject.onNext(--daysCount);
            }
        }
    }

    /**
     * Depends only on the count, so daysCount must stay in step with the list. For example, three
     * checked boxes give RepeatingDays.
     */
    private AlarmType getAlarmType(){
        return (daysCount == 0) ? AlarmType.OneTime :
                (daysCount == 7) ? AlarmType.EveryDay :
                        AlarmType.RepeatingDays;
    }

    /**
     * Orders by stored number, ascending. Checking Friday (6) and then Monday (2) gives [Monday,
     * Friday].
     */
    private void sortDaysList(){
        Collections.sort(daysOfWeekList, new Comparator<DaysOfWeek>() {
            public int compare(DaysOfWeek o1, DaysOfWeek o2) {
                return o1.getDayOfWeek() - o2.getDayOfWeek();
            }
        });
    }

    /**
     * Converts a day of week to Calendar's day of week, Monday by default.
     */
    private int getCalendarDay(DaysOfWeek daysOfWeek){

        // Stored values 1 to 7 equal Calendar.SUNDAY to Calendar.SATURDAY; any other value yields
        // MONDAY.
        switch (daysOfWeek.getDayOfWeek()){

            case 1:
                return Calendar.SUNDAY;

            case 3:
                return Calendar.TUESDAY;

            case 4:
                return Calendar.WEDNESDAY;

            case 5:
                return Calendar.THURSDAY;

            case 6:
                return Calendar.FRIDAY;

            case 7:
                return Calendar.SATURDAY;
        }

        // Value 2 has no case of its own and also arrives here, which gives Calendar.MONDAY.
        return Calendar.MONDAY;
    }

    /**
     * Only a one-time alarm shows a date that depends on the picked time. The other types show
     * days and need no refresh.
     */
    Runnable onTimeChangeRunnable = new Runnable() {
        @Override
        public void run() {

            if(getAlarmType() == AlarmType.OneTime){
                updateDateDayTextView();
            }
        }
    };

    TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

            // Cancelling the pending run before posting again means the text updates once, 500 ms
            // after the last change, while the user keeps scrolling.
            handler.removeCallbacks(onTimeChangeRunnable);
            handler.postDelayed(onTimeChangeRunnable, 500);
        }
    };

    private void updateDateDayTextView(){

        // Seconds and milliseconds keep their current values; only the resulting date is shown.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, AlarmUtils.getHour(timePicker));
        cal.set(Calendar.MINUTE, AlarmUtils.getMinute(timePicker));

        Calendar now = Calendar.getInstance();
        long alarmMillis = cal.getTimeInMillis();

        // Example: at 09:30 with 07:00 picked, the time has passed, so the text shows tomorrow's
        // date. With 11:00 picked it shows today's.
        if(cal.before(now)){

            alarmMillis = alarmMillis + AlarmManager.INTERVAL_DAY;
        }

        cal.setTimeInMillis(alarmMillis);
        // Short weekday, short month, two-digit day and four-digit year, in the device's default
        // locale.
        SimpleDateFormat dtFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");

        tvSelectedDateDays.setText(dtFormat.format(cal.getTime()));
    }

    /**
     * Restores stored fields into the views. The day boxes are checked last, and their listener
     * rebuilds daysOfWeekList and daysCount from scratch.
     */
    private void setAlarmData(){

        // Set first. A one-time alarm checks no box, so nothing is emitted and this stored text
        // stays.
        tvSelectedDateDays.setText(alarmCore.getDateDayDescription());
        tvLabel.setText(alarmCore.getLabel());
        tvSound.setText(alarmCore.getRingtoneName());
        // Parsed from the stored string, so saving again without picking a new sound keeps the
        // same URI.
        currentRingtoneUri = Uri.parse(alarmCore.getRingtoneUri());

        // Restored before the time-change listener is attached, so these calls do not schedule a
        // delayed text update.
        setHour(alarmCore.getHour());
        setMin(alarmCore.getMinute());

        // setChecked notifies the listener only when the state changes, so a day stored twice is
        // counted once.
        for(int i = 0 ; i < alarmCore.getDaysOfWeekList().size() ; i++){

            if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 1){
                cbSunday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 2){
                cbMonday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 3){
                cbTuesday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 4){
                cbWednesday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 5){
                cbThursday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 6){
                cbFriday.setChecked(true);

            } else if(alarmCore.getDaysOfWeekList().get(i).getDayOfWeek() == 7){
                cbSaturday.setChecked(true);
            }
        }

        timePicker.setOnTimeChangedListener(onTimeChangedListener);
    }

    private void setHour(int hour){
        // setHour and setMinute exist from API 23; older releases use the setCurrent variants.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setHour(hour);
        } else {
            timePicker.setCurrentHour(hour);
        }
    }

    private void setMin(int min){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setMinute(min);
        } else {
            timePicker.setCurrentMinute(min);
        }
    }

    /**
     * Finds the hour, minute and AM/PM wheels inside the time picker by their framework ids.
     */
    private void setTimePickerDividerColour() {
        system = Resources.getSystem();

        int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = system.getIdentifier("amPm", "id", "android");

        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) timePicker.findViewById(amPmNumberPickerId);

        setNumberPickerTextColour(hourNumberPicker);
        setNumberPickerTextColour(minuteNumberPicker);
        setNumberPickerTextColour(amPmNumberPicker);
    }

    private void setNumberPickerTextColour(NumberPicker numberPicker) {
        // Replaces NumberPicker's private selection-divider drawable with a transparent one
        // through reflection, then redraws; the text colour is untouched. If the field is missing
        // or cannot be set, the exception is ignored and the default divider remains.
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);

            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
            selectionDivider.set(numberPicker, colorDrawable);
            numberPicker.invalidate();

        } catch (NoSuchFieldException|IllegalAccessException|IllegalArgumentException e) {}
    }

    /**
     * Both rows route here, and the superclass handles the click first.
     */
    @OnClick({R.id.lyt_label, R.id.lyt_sound})
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){

            case R.id.lyt_label:
                showLabelInputAlert();
                break;

            case R.id.lyt_sound:
                showRingtonePickerDialog();
                break;
        }
    }

    private void showLabelInputAlert(){

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Label");

        final EditText input = new EditText(context);
        // Caps input at the label_max_length integer resource. The current label is appended, so
        // editing starts from it with the cursor at the end.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getActivity().getResources().getInteger(R.integer.label_max_length))});
        input.append(tvLabel.getText().toString());
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Input that ValidationHelper reports as empty leaves the previous label
                // unchanged.
                if(!ValidationHelper.isEmpty(input)) {
                    tvLabel.setText(input.getText().toString());
                }
            }
        });

        // Cancel only closes the dialog.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.show();
    }

    private void showRingtonePickerDialog(){

        // Offers notification, ringtone and alarm sounds in one list and plays a sample as each is
        // tapped.
        RingtonePickerDialog.Builder ringtonePickerBuilder = new RingtonePickerDialog.Builder(context, getFragmentManager());

        //set the title of the dialog
        ringtonePickerBuilder.setTitle("Select Sound");

        //add the ringtone types to show to the user
        ringtonePickerBuilder.addRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
        ringtonePickerBuilder.addRingtoneType(RingtoneManager.TYPE_RINGTONE);
        ringtonePickerBuilder.addRingtoneType(RingtoneManager.TYPE_ALARM);

        ringtonePickerBuilder.setPositiveButtonText("SET");
        ringtonePickerBuilder.setCancelButtonText("CANCEL");

        //play the sample of the clicked tone
        ringtonePickerBuilder.setPlaySampleWhileSelection(true);

        //set the callback listener.
        ringtonePickerBuilder.setListener(new RingtonePickerListener() {
            @Override
            public void OnRingtoneSelected(String ringtoneName, Uri ringtoneUri) {

                // Name and URI are updated together, so the text shown and the URI saved describe
                // the same sound.
                tvSound.setText(ringtoneName);
                currentRingtoneUri = ringtoneUri;
            }
        });

        // Hands the current sound to the picker.
        ringtonePickerBuilder.setCurrentRingtoneUri(currentRingtoneUri);

        //display the dialog.
        ringtonePickerBuilder.show();
    }

    /**
     * The callback fires once per save, before the fragment pops.
     */
    public void setOnSaveCallBack(OnSaveCallBack onSaveCallBack) {
        this.onSaveCallBack = onSaveCallBack;
    }

    /**
     * Lets the opener react after an alarm is stored and scheduled.
     */
    public interface OnSaveCallBack{

        void onSave();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops any pending date update so it cannot touch the views after the fragment has
        // detached.
        handler.removeCallbacks(onTimeChangeRunnable);
    }
}
