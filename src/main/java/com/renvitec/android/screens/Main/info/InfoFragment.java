/*
 * Info tab screen built on BaseHeaderFragment. initViews makes the fragment the click listener of
 * two text rows in its layout. onClick pushes a fresh AboutUsFragment or ContactUsFragment, with
 * animation, through the host's FragmentNavigation. The header's side buttons get 0 as their
 * images and do nothing when tapped.
 */
package com.renvitec.android.screens.Main.info;

import android.view.View;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;

/**
 * Info tab: lists About Us and Contact Us, each opening its own screen.
 */
public class InfoFragment extends BaseHeaderFragment {

    public InfoFragment() {
        // Required empty public constructor
    }

    /**
     * Both header image getters return 0, and both header click handlers are empty on this screen.
     */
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
        // Needs an attached activity; before attach, getActivity() returns null.
        return getActivity().getResources().getString(R.string.title_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        view.findViewById(R.id.tv_about_us).setOnClickListener(this);
        view.findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent's handling runs first on every tap; ids other than the two rows fall through
        // the switch untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_about_us:
                // A new instance is created on every tap; mFragmentNavigation is set in onAttach,
                // and only when the host implements FragmentNavigation.
                mFragmentNavigation.pushFragment(new AboutUsFragment(), true);
                break;
            case R.id.tv_contact_us:
                mFragmentNavigation.pushFragment(new ContactUsFragment(), true);
                break;
        }
    }
}
