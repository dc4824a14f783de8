/*
 * Connects the views of an inflated layout to an AlarmDetailFragment's fields and routes their
 * events back to that fragment. The constructor finds each required view by id, casts it, and
 * stores it on the fragment. It attaches a checked-change listener to each of the seven day
 * checkboxes and a debounced click listener to each of the two layout rows, and every listener
 * calls straight back into the fragment. Views that carry a listener are also kept in private
 * fields so unbind can detach them. unbind may succeed only once per binding: it clears the
 * fragment's fields and the listeners, and a second call throws.
 */
package com.renvitec.android.screens.Main.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvitec.android.R;

public class AlarmDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that bindings
   * were already cleared.
   */
  private AlarmDetailFragment target;

  /**
   * Each day field holds the same view as the matching checkbox field on the fragment, kept
   * separately because unbind nulls the fragment's field before it detaches the listener from this
   * reference.
   */
  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View labelView;

  private View soundView;

  @UiThread
  public AlarmDetailFragment_ViewBinding(final AlarmDetailFragment target, View source) {
    this.target = target;

    target.tvSelectedDateDays =
        Utils.findRequiredViewAsType(source, R.id.tv_selected_date_days, "field 'tvSelectedDateDays'", TextView.class);
    target.timePicker =
        Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    // The view is looked up once with a description covering both the field and the listener
    // method, then castView checks that it really is the declared widget type.
    View view =
        Utils.findRequiredView(source, R.id.cb_sunday, "field 'cbSunday' and method 'onCheckedChanged'");
    target.cbSunday =
        Utils.castView(view, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
    sundayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The local view variable is reused for every lookup, so each result must be copied into its
    // own field before the next lookup overwrites it, or unbind would lose that view.
    view =
        Utils.findRequiredView(source, R.id.cb_monday, "field 'cbMonday' and method 'onCheckedChanged'");
    target.cbMonday =
        Utils.castView(view, R.id.cb_monday, "field 'cbMonday'", CheckBox.class);
    mondayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cb_tuesday, "field 'cbTuesday' and method 'onCheckedChanged'");
    target.cbTuesday =
        Utils.castView(view, R.id.cb_tuesday, "field 'cbTuesday'", CheckBox.class);
    tuesdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cb_wednesday, "field 'cbWednesday' and method 'onCheckedChanged'");
    target.cbWednesday =
        Utils.castView(view, R.id.cb_wednesday, "field 'cbWednesday'", CheckBox.class);
    wednesdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cb_thursday, "field 'cbThursday' and method 'onCheckedChanged'");
    target.cbThursday =
        Utils.castView(view, R.id.cb_thursday, "field 'cbThursday'", CheckBox.class);
    thursdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cb_friday, "field 'cbFriday' and method 'onCheckedChanged'");
    target.cbFriday =
        Utils.castView(view, R.id.cb_friday, "field 'cbFriday'", CheckBox.class);
    fridayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cb_saturday, "field 'cbSaturday' and method 'onCheckedChanged'");
    target.cbSaturday =
        Utils.castView(view, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
    saturdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.lyt_label, "field 'lytLabel' and method 'onClick'");
    target.lytLabel =
        Utils.castView(view, R.id.lyt_label, "field 'lytLabel'", RelativeLayout.class);
    labelView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a fast double tap on a row
    // reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows share the fragment's onClick, so the handler distinguishes the label row from
        // the sound row by the view it receives.
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.lyt_sound, "field 'lytSound' and method 'onClick'");
    target.lytSound =
        Utils.castView(view, R.id.lyt_sound, "field 'lytSound'", RelativeLayout.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two text views get no listener, so they need no private field for unbind.
    target.tvLabel =
        Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvSound =
        Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and then nulled before anything else, so a second call to unbind finds
    // null and throws instead of clearing twice.
    AlarmDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields leaves it holding no reference to this layout's views
    // after unbinding.
    target.tvSelectedDateDays = null;
    target.timePicker = null;
    target.cbSunday = null;
    target.cbMonday = null;
    target.cbTuesday = null;
    target.cbWednesday = null;
    target.cbThursday = null;
    target.cbFriday = null;
    target.cbSaturday = null;
    target.lytLabel = null;
    target.lytSound = null;
    target.tvLabel = null;
    target.tvSound = null;

    ((CompoundButton) sundayView).setOnCheckedChangeListener(null);
    // Each listener is removed before the reference is dropped, so the view stops holding the
    // anonymous listener that refers back to the fragment.
    sundayView = null;
    ((CompoundButton) mondayView).setOnCheckedChangeListener(null);
    mondayView = null;
    ((CompoundButton) tuesdayView).setOnCheckedChangeListener(null);
    tuesdayView = null;
    ((CompoundButton) wednesdayView).setOnCheckedChangeListener(null);
    wednesdayView = null;
    ((CompoundButton) thursdayView).setOnCheckedChangeListener(null);
    thursdayView = null;
    ((CompoundButton) fridayView).setOnCheckedChangeListener(null);
    fridayView = null;
    ((CompoundButton) saturdayView).setOnCheckedChangeListener(null);
    saturdayView = null;
    // The two rows' click listeners are detached in the same way as the checkbox listeners.
    labelView.setOnClickListener(null);
    labelView = null;
    soundView.setOnClickListener(null);
    soundView = null;
  }
}
