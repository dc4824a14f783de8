/*
 * Shows one promotion's title, price, description and image under a header with a back button. The
 * promotion travels as a parcelable in the arguments bundle: newInstance writes it, onCreate reads
 * it back, and initViews fills the views from it. When an image path is present, the text views
 * are revealed only after Picasso finishes loading, with a progress dialog shown meanwhile.
 * Tapping the website label opens the promotion's URL in an external viewer through an ACTION_VIEW
 * intent.
 */
package com.renvitec.android.screens.Main.promos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.data.model.Promotions;
import com.renvitec.android.utils.GeneralUtils;
import com.renvitec.android.utils.ValidationHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PromoDetailFragment extends BaseHeaderFragment {

    /**
     * The key shared by newInstance, which writes the promotion, and onCreate, which reads it
     * back.
     */
    private static final String ARG_PROMOTION = "param1";
    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.tv_promo_title)
    TextView tvPromoTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_view_on_website)
    TextView tvViewOnWebsite;

    private Promotions promotion;


    public PromoDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the promotion through the arguments bundle rather than a constructor lets Android
     * restore it when it recreates the fragment.
     */
    public static PromoDetailFragment newInstance(Promotions promotion) {
        PromoDetailFragment fragment = new PromoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROMOTION, promotion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, promotion stays null, and manipulatePromotion then pops this screen
        // instead of drawing it.
        if (getArguments() != null) {
            promotion = getArguments().getParcelable(ARG_PROMOTION);
        }
    }

    @Override
    public int getLeftImageIv() {
        return R.drawable.top_back;
    }

    @Override
    public int getRightImageIv() {
        return 0;
    }

    @Override
    protected void leftButtonClick(View v) {
        mFragmentNavigation.popCurrentFragment();
    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.title_promo_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promo_detail;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Runs after the base setup so the bound views can be filled from the promotion.
        manipulatePromotion();
    }

    private void manipulatePromotion() {
        // A missing promotion leaves nothing to show, so the screen removes itself and skips every
        // view access below.
        if(promotion == null){
            mFragmentNavigation.popCurrentFragment();
            return;
        }

        tvPromoTitle.setText(promotion.getTitle());
        // The price is formatted to two decimals, so 12.5 shows as "Starting at $12.50";
        // String.format uses the default locale, so the decimal separator can differ.
        tvPrice.setText("Starting at $" + String.format("%.2f", Double.valueOf(promotion.getPrice())));
        tvDescription.setText(promotion.getDescription());

        // With no image path there is nothing to wait for, so the text is revealed immediately;
        // otherwise it waits for the image callback.
        if(ValidationHelper.isNullOrEmpty(promotion.getFile_path())){
            tvPromoTitle.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.VISIBLE);
            tvViewOnWebsite.setVisibility(View.VISIBLE);
        }else{
            // The dialog stays up until one of the two Picasso callbacks hides it.
            showDialog();
            Picasso.with(getActivity()).load(promotion.getFile_path()).into(ivImage, new Callback() {
                @Override
                public void onSuccess() {
                    hideDialog();
                    // The load can finish after the bound views have been cleared, so the null
                    // check keeps the success path from touching views that are gone.
                    if(tvPromoTitle!=null){
                        tvPromoTitle.setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.VISIBLE);
                        tvDescription.setVisibility(View.VISIBLE);
                        tvViewOnWebsite.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError() {
                    // Offline failures get a toast unless the screen has already been left; other
                    // load errors are silent, and the text views are not made visible here.
                    if (getActivity() != null && !GeneralUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    hideDialog();
                }
            });
        }
    }

    /**
     * ButterKnife routes taps on the website label here; super.onClick still runs first for any
     * handling the base class does.
     */
    @OnClick(R.id.tv_view_on_website)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_view_on_website:
                // With no promotion or no URL, the tap does nothing.
                if(promotion != null && promotion.getWebsite_url() != null){
                    openUrlInBrowser(promotion.getWebsite_url());
                }
                break;
        }
    }

    private void openUrlInBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(i);
    }
}
