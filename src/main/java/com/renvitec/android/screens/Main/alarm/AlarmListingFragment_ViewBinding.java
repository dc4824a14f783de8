/*
 * ButterKnife binding that sets AlarmListingFragment's recyclerView from the fragment's view and
 * clears it again on unbind, which may run only once.
 */
package com.renvitec.android.screens.Main.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Links the list of a AlarmListingFragment to its recyclerView field.
 */
public class AlarmListingFragment_ViewBinding implements Unbinder {
  private AlarmListingFragment target;

  @UiThread
  public AlarmListingFragment_ViewBinding(AlarmListingFragment target, View source) {
    this.target = target;

    // Throws if recycler_view is missing or is not a RecyclerView; the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on recyclerView is null until the view is bound again.
    target.recyclerView = null;
  }
}
