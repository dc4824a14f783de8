/*
 * Lists every stored dream log and opens the detail fragment, empty for a new entry from the
 * header add button, or with a record id for a tapped row. It registers itself as the save
 * callback on each detail fragment it pushes. On save it tells the adapter to redraw from the same
 * result set built once in initViews.
 */
package com.renvitec.android.screens.Main.dream;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.data.model.DreamLog;
import com.renvitec.android.data.realm.RealmController;

import io.realm.RealmResults;

public class DreamsListingFragment extends BaseHeaderFragment implements DreamsListingAdapter.ClickListener, DreamsDetailFragment.OnSaveCallBack {

    private RealmController realmController;
    private RealmResults<DreamLog> dreamLogRealmResults;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private DreamsListingAdapter dreamsListingAdapter;

    public DreamsListingFragment() {
    }

    @Override
    public int getLeftImageIv() {
        // Returns 0 where other headers give a drawable id, and leftButtonClick does nothing here.
        return 0;
    }

    @Override
    public int getRightImageIv() {
        return R.drawable.top_add_new;
    }

    @Override
    protected void leftButtonClick(View view) {

    }

    @Override
    protected void rightButtonClick(View view) {
        // The no-arg constructor sets no arguments, so the detail fragment opens in new-entry
        // mode.
        DreamsDetailFragment dreamsDetailFragment = new DreamsDetailFragment();
        dreamsDetailFragment.setOnSaveCallBack(this);
        mFragmentNavigation.pushFragment(dreamsDetailFragment, true);

    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.title_dream_log);
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        realmController = RealmController.getInstance();
        // Fetched once; the adapter keeps this object, so onSave refreshes rows from it without
        // querying again.
        dreamLogRealmResults = realmController.getAllDreams();

        dreamsListingAdapter = new DreamsListingAdapter(dreamLogRealmResults, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Keeps up to 10 off-screen rows bound before they are handed back for reuse.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(dreamsListingAdapter);
        dreamsListingAdapter.setClickListener(this);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listing;
    }


    @Override
    public void onItemClicked(int itemPosition, int id) {
        // Uses the tapped record's id, not its position, so the detail screen loads the right
        // entry.
        DreamsDetailFragment dreamsDetailFragment = DreamsDetailFragment.newInstance(id);
        dreamsDetailFragment.setOnSaveCallBack(this);
        mFragmentNavigation.pushFragment(dreamsDetailFragment, true);
    }


    @Override
    public void onSave() {
        // Redraws every row, which picks up a new entry or changed fields after the detail
        // fragment saves.
        dreamsListingAdapter.notifyDataSetChanged();
    }
}
