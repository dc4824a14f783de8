/*
 * A static contact screen built on BaseHeaderFragment. It supplies the back-arrow drawable for the
 * left header button, a right-image resource of 0, the contact title and the fragment_contact_us
 * layout; a left-button tap pops the current fragment.
 */
package com.renvitec.android.screens.Main.info;

import android.view.View;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;

public class ContactUsFragment extends BaseHeaderFragment {

    public ContactUsFragment() {
        // Required empty public constructor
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
        // The title is read through getActivity(), so it must only be requested while the fragment
        // is attached.
        return getActivity().getResources().getString(R.string.title_contact_us);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_us;
    }
}
