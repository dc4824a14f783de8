/*
 * ButterKnife binding for MainActivity's bottom tab bar. It fills the activity's five tab icon
 * fields and five tab layout fields from its view. Every tab layout gets the same debounced
 * listener, which calls the activity's onClick. unbind reverses this by nulling the activity's
 * fields and removing the listeners; calling it twice throws.
 */
package com.renvitec.android.screens.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Links the tab bar of a MainActivity to its fields and routes the tab taps to onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeView;

  private View alarmView;

  private View dreamView;

  private View promoView;

  private View infoView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // A single listener serves all five tabs, so MainActivity.onClick has to branch on the view
    // id.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Each lookup throws if the id is missing or the view is not an ImageView, so a layout change
    // fails at bind time rather than leaving a null field for later.
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'ivAlarm'", ImageView.class);
    target.ivDream = Utils.findRequiredViewAsType(source, R.id.iv_dream, "field 'ivDream'", ImageView.class);
    target.ivPromo = Utils.findRequiredViewAsType(source, R.id.iv_promo, "field 'ivPromo'", ImageView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    // Each tab layout is looked up once and used twice: it is cast into the activity's field, and
    // it is also kept in a private field so unbind can still remove its listener after the
    // activity's field is cleared.
    View view = Utils.findRequiredView(source, R.id.lyt_nav_home, "field 'lytNavHome' and method 'onClick'");
    target.lytNavHome = Utils.castView(view, R.id.lyt_nav_home, "field 'lytNavHome'", LinearLayout.class);
    homeView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.lyt_nav_alarm, "field 'lytNavAlarm' and method 'onClick'");
    target.lytNavAlarm = Utils.castView(view, R.id.lyt_nav_alarm, "field 'lytNavAlarm'", LinearLayout.class);
    alarmView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.lyt_nav_dream, "field 'lytNavDream' and method 'onClick'");
    target.lytNavDream = Utils.castView(view, R.id.lyt_nav_dream, "field 'lytNavDream'", LinearLayout.class);
    dreamView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.lyt_nav_promo, "field 'lytNavPromo' and method 'onClick'");
    target.lytNavPromo = Utils.castView(view, R.id.lyt_nav_promo, "field 'lytNavPromo'", LinearLayout.class);
    promoView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.lyt_nav_info, "field 'lytNavInfo' and method 'onClick'");
    target.lytNavInfo = Utils.castView(view, R.id.lyt_nav_info, "field 'lytNavInfo'", LinearLayout.class);
    infoView = view;
    view.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is cleared first, which marks the binding as cleared
    // even if a later line throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's tab fields are null, so any code that touches them after unbind
    // sees null.
    target.ivHome = null;
    target.ivAlarm = null;
    target.ivDream = null;
    target.ivPromo = null;
    target.ivInfo = null;
    target.lytNavHome = null;
    target.lytNavAlarm = null;
    target.lytNavDream = null;
    target.lytNavPromo = null;
    target.lytNavInfo = null;

    // Listeners are removed through the private copies, because the activity's own fields were
    // nulled above.
    homeView.setOnClickListener(null);
    homeView = null;
    alarmView.setOnClickListener(null);
    alarmView = null;
    dreamView.setOnClickListener(null);
    dreamView = null;
    promoView.setOnClickListener(null);
    promoView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
