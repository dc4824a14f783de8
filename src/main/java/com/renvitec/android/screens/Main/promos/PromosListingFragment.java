/*
 * Shows all promotions in a two-column grid that can be refreshed by swiping, and opens a
 * promotion's detail screen when it is tapped. loadPromotions fetches from the API on an IO thread
 * and delivers results on the main thread, and a successful response replaces promoList and
 * rebuilds the grid through manipulateList. When the fragment is created through newInstance with
 * a push id, the first grid build also opens that promotion's detail screen once. Subscriptions
 * are gathered in a CompositeSubscription and cancelled in onDestroy.
 */
package com.renvitec.android.screens.Main.promos;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.base.RenviTecApplication;
import com.renvitec.android.data.model.Promotions;
import com.renvitec.android.data.model.PromotionsParser;
import com.renvitec.android.utils.GeneralUtils;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PromosListingFragment extends BaseHeaderFragment implements PromosListingAdapter.ClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Held on the fragment instance, so a recreated view reuses the fetched list instead of
     * requesting it again.
     */
    List<Promotions> promoList;
    PromosListingAdapter promosListingAdapter;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set by onCreate when arguments exist and cleared by manipulateList after its first check, so
     * the automatic detail opening happens at most once.
     */
    private boolean isPromoPushNav = false;
    private static final String ARG_PROMO_PUSH_ID = "key_promo_push_id";
    private int promoPushId;

    /**
     * Only this factory sets arguments; the no-argument constructor leaves isPromoPushNav false,
     * so no detail screen opens by itself.
     */
    public static PromosListingFragment newInstance(int pushId) {
        PromosListingFragment fragment = new PromosListingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROMO_PUSH_ID, pushId);
        fragment.setArguments(args);
        return fragment;
    }

    public PromosListingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arguments bundle turns on push navigation, even when the stored id is 0.
        if (getArguments() != null) {
            promoPushId = getArguments().getInt(ARG_PROMO_PUSH_ID);
            isPromoPushNav = true;
        }
    }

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
        return getActivity().getResources().getString(R.string.title_promos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promo_listing;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Collects the fetch subscriptions so onDestroy can cancel any still running.
        mCompositeSubscription = new CompositeSubscription();


        // A cached non-empty list is rebound without a network call; a null or empty list triggers
        // a fetch.
        if (promoList != null && promoList.size() > 0) {
            manipulateList();
        } else {
            loadPromotions();

        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPromotions();
            }
        });
    }

    private void loadPromotions() {

        // The swipe spinner is stopped at once because the progress dialog shows loading instead.
        swipeRefresh.setRefreshing(false);
        showDialog();
        mCompositeSubscription.add(RenviTecApplication.getInstance().getRenviTecAPI().getPromotions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PromotionsParser>() {
                    @Override
                    public void onCompleted() {
                        hideDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog();
                        // The error toast is chosen by connectivity at the moment of failure:
                        // offline gives the no-internet text, and anything else gives the
                        // server-error text.
                        if (!GeneralUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(PromotionsParser promotionsParser) {
                        // Only a "200" status with a non-null list replaces promoList; any other
                        // response leaves the current grid unchanged, and onCompleted still hides
                        // the dialog.
                        if (promotionsParser != null) {
                            if (promotionsParser.getStatus().equals("200")) {
                                if (promotionsParser.getData().getPromotionsList() != null) {
                                    promoList = promotionsParser.getData().getPromotionsList();
                                    manipulateList();
                                }
                            }
                        }
                    }
                }));

    }

    /**
     * A new adapter and layout manager are built on every call, so each refresh replaces the whole
     * adapter rather than updating it.
     */
    private void manipulateList() {
        promosListingAdapter = new PromosListingAdapter(promoList, getActivity());
        promosListingAdapter.setClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(promosListingAdapter);

        // The flag is cleared before the search, so later reloads never reopen the detail; for
        // example, push id 7 with promotions whose ids are 3 and 7 opens id 7, while an unmatched
        // id opens nothing.
        if (isPromoPushNav) {
            isPromoPushNav = false;
            Promotions promo = null;
            for (Promotions promotions :
                    promoList) {
                if (promotions.getId() == promoPushId) {
                    promo = promotions;
                    break;
                }
            }
            if (promo != null) {
                mFragmentNavigation.pushFragment(PromoDetailFragment.newInstance(promo), true);
            }
        }
    }

    @Override
    public void onItemClicked(int itemPosition, Promotions promotion) {
        mFragmentNavigation.pushFragment(PromoDetailFragment.newInstance(promotion), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the dialog and unsubscribing stops pending API callbacks from showing toasts or
        // touching views after the fragment is destroyed.
        hideDialog();
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
    }
}
