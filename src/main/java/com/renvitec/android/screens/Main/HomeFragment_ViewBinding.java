/*
 * ButterKnife binding for HomeFragment. The constructor finds the two required buttons in the
 * fragment's view and gives both one debounced listener that forwards taps to the fragment's
 * onClick. unbind detaches the listeners and forgets the views; it may run only once.
 */
package com.renvitec.android.screens.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Routes the dial and nap buttons of a HomeFragment to its onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View callTollView;

  private View startNapView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // One listener serves both buttons, so the fragment tells them apart by view id; debouncing
    // drops a repeat tap that arrives before the first one is handled.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView throws if the layout lacks this id, and the message names the method it was
    // bound for.
    callTollView = Utils.findRequiredView(source, R.id.btn_call_toll, "method 'onClick'");
    callTollView.setOnClickListener(onClick);
    startNapView = Utils.findRequiredView(source, R.id.start_nap, "method 'onClick'");
    startNapView.setOnClickListener(onClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: null means the binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    callTollView.setOnClickListener(null);
    callTollView = null;
    startNapView.setOnClickListener(null);
    startNapView = null;
  }
}
