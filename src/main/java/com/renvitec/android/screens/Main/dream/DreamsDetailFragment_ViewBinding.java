/*
 * ButterKnife binding for DreamsDetailFragment. It fills nine view fields: the camera thumbnail,
 * the picture and its layout, the title and dream text views, their two edit fields, the time
 * stamp and the share link. Taps on the picture and on the share link go through one debounced
 * listener to the fragment's onClick. unbind nulls all nine fields and removes both listeners, and
 * it throws if called twice.
 */
package com.renvitec.android.screens.Main.dream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Links the views of a DreamsDetailFragment to its fields and routes the picture and the share
 * link to onClick.
 */
public class DreamsDetailFragment_ViewBinding implements Unbinder {
  private DreamsDetailFragment target;

  /**
   * The picture view, kept so that unbind can detach its listener after target.ivImage has been
   * cleared.
   */
  private View imageView;

  /**
   * The share link view, kept for the same reason as imageView.
   */
  private View shareTwitterView;

  @UiThread
  public DreamsDetailFragment_ViewBinding(final DreamsDetailFragment target, View source) {
    this.target = target;

    // One listener serves both tappable views, so the fragment's onClick tells them apart by view
    // id.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field.
    target.ivCamThumb = Utils.findRequiredViewAsType(source, R.id.iv_cam_thumb, "field 'ivCamThumb'", ImageView.class);
    // A view that is both a field and a click target is found once, cast into the field, then
    // remembered privately and given the listener.
    View view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(onClick);
    target.tvDreamTitle = Utils.findRequiredViewAsType(source, R.id.tv_dream_title, "field 'tvDreamTitle'", TextView.class);
    target.tvDream = Utils.findRequiredViewAsType(source, R.id.tv_dream, "field 'tvDream'", TextView.class);
    target.tvTimeStamp = Utils.findRequiredViewAsType(source, R.id.tv_time_stamp, "field 'tvTimeStamp'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDream = Utils.findRequiredViewAsType(source, R.id.et_dream, "field 'etDream'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_share_twitter, "field 'tvShareTwitter' and method 'onClick'");
    target.tvShareTwitter = Utils.castView(view, R.id.tv_share_twitter, "field 'tvShareTwitter'", TextView.class);
    shareTwitterView = view;
    view.setOnClickListener(onClick);
    // The picture's enclosing layout is bound for the fragment's own use and gets no listener
    // here.
    target.lytImage = Utils.findRequiredViewAsType(source, R.id.lyt_image, "field 'lytImage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, because this.target is nulled first to mark the binding as cleared.
    DreamsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCamThumb = null;
    target.ivImage = null;
    target.tvDreamTitle = null;
    target.tvDream = null;
    target.tvTimeStamp = null;
    target.etTitle = null;
    target.etDream = null;
    target.tvShareTwitter = null;
    target.lytImage = null;

    // Listeners come off through the kept views, not through the fragment fields nulled above.
    imageView.setOnClickListener(null);
    imageView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
  }
}
