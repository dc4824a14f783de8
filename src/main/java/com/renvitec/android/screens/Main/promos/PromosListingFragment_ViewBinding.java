/*
 * ButterKnife binding that fills PromosListingFragment's recyclerView and swipeRefresh fields from
 * the fragment's view and nulls both on unbind; a second unbind throws.
 */
package com.renvitec.android.screens.Main.promos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Links the grid of a PromosListingFragment and its pull-to-refresh wrapper to their fields.
 */
public class PromosListingFragment_ViewBinding implements Unbinder {
  private PromosListingFragment target;

  @UiThread
  public PromosListingFragment_ViewBinding(PromosListingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // swipeRefresh must be a SwipeRefreshLayout, otherwise the lookup throws with the field name
    // in its message.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromosListingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
