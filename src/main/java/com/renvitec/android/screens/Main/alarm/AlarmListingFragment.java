/*
 * A header screen that lists every stored alarm, with a right header button that adds an alarm and
 * row taps that edit one. Both paths push an AlarmDetailFragment that carries the shared save
 * callback, which refreshes the list. initViews builds the adapter over RealmController's alarm
 * results and registers this fragment as its click listener. Deleting an alarm removes it from
 * storage, cancels its notification, refreshes the list, and disables the boot receiver once no
 * alarms remain.
 */
package com.renvitec.android.screens.Main.alarm;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.base.NotificationHelper;
import com.renvitec.android.data.model.AlarmCore;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.utils.BootUtils;

import io.realm.RealmResults;

public class AlarmListingFragment extends BaseHeaderFragment implements AlarmListingAdapter.ClickListener {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  private RealmController realmController;
  private AlarmListingAdapter alarmListingAdapter;
  private RealmResults<AlarmCore> alarmCoreRealmResults;
  /**
   * Only redraws from the result set the adapter already holds, without querying again, and it
   * depends on initViews having created the adapter before any save happens.
   */
  AlarmDetailFragment.OnSaveCallBack onSaveCallBack = new AlarmDetailFragment.OnSaveCallBack() {
    @Override
    public void onSave() {
      alarmListingAdapter.notifyDataSetChanged();
    }
  };

  @Override
  public int getLeftImageIv() {
    return 0;
  }

  @Override
  public int getRightImageIv() {
    return R.drawable.top_add_new;
  }

  @Override
  protected void leftButtonClick(View v) {

  }

  @Override
  protected void rightButtonClick(View v) {
    // Created without an id for a new alarm, whereas onItemClicked uses newInstance with the
    // alarm's id to edit an existing one.
    AlarmDetailFragment alarmDetailFragment = new AlarmDetailFragment();
    alarmDetailFragment.setOnSaveCallBack(onSaveCallBack);
    mFragmentNavigation.pushFragment(alarmDetailFragment, true);
  }

  @Override
  public String getTitle() {
    return getActivity().getResources().getString(R.string.title_alarm_listing);
  }

  @Override
  public void initViews(View view) {
    super.initViews(view);

    realmController = RealmController.getInstance();
    // The adapter receives this result set once, and every later notifyDataSetChanged redraws from
    // this same set.
    alarmCoreRealmResults = realmController.getAllAlarms();
    alarmListingAdapter = new AlarmListingAdapter(alarmCoreRealmResults, getActivity());

    // use a linear layout manager
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(mLayoutManager);

    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(alarmListingAdapter);
    alarmListingAdapter.setClickListener(this);

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
        mLayoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_listing;
  }

  @Override
  public void onItemClicked(int itemPosition, int id) {
    AlarmDetailFragment alarmDetailFragment = AlarmDetailFragment.newInstance(id);
    alarmDetailFragment.setOnSaveCallBack(onSaveCallBack);
    mFragmentNavigation.pushFragment(alarmDetailFragment, true);
  }

  @Override
  public void onDeleteClicked(int id) {
    // The same id is used to delete the stored alarm and to cancel its scheduled notification
    // before the list is redrawn.
    realmController.deleteAlarm(id);
    NotificationHelper.cancelAlarm(getActivity(), id);
    alarmListingAdapter.notifyDataSetChanged();
    // The alarms are queried again here, so deleting the only remaining alarm gives a size of 0
    // and turns off the boot receiver.
    if (realmController.getAllAlarms().size() == 0) {
      BootUtils.disableBootReceiver(getActivity());
    }
  }
}
