/*
 * ButterKnife binding for PromoDetailFragment. It fills the picture, title, price, description and
 * website link fields from the fragment's view. A debounced listener on the link forwards taps to
 * the fragment's onClick. unbind clears those five fields and the link's listener, and it throws
 * if repeated.
 */
package com.renvitec.android.screens.Main.promos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvitec.android.R;

/**
 * Links the views of a PromoDetailFragment to its fields and routes the website link to onClick.
 * unbind() nulls the fields, which the picture callback checks.
 */
public class PromoDetailFragment_ViewBinding implements Unbinder {
  private PromoDetailFragment target;

  /**
   * The website link view, kept so unbind can remove its listener after target.tvViewOnWebsite has
   * been nulled.
   */
  private View websiteView;

  @UiThread
  public PromoDetailFragment_ViewBinding(final PromoDetailFragment target, View source) {
    this.target = target;

    // Throws at bind time if any id is missing or the view has the wrong type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_title, "field 'tvPromoTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_view_on_website, "field 'tvViewOnWebsite' and method 'onClick'");
    target.tvViewOnWebsite = Utils.castView(view, R.id.tv_view_on_website, "field 'tvViewOnWebsite'", TextView.class);
    websiteView = view;
    // Only the website link is clickable; the other views are bound for display only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, because this.target is nulled first so that a second unbind throws.
    PromoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvPromoTitle = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.tvViewOnWebsite = null;

    websiteView.setOnClickListener(null);
    websiteView = null;
  }
}
