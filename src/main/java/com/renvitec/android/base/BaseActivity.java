/*
 * Base for the app's activities: onCreate sets the layout from getLayoutId, binds ButterKnife
 * fields to it, and only then calls initViews with the saved state, so a subclass's initViews can
 * already use bound views. By implementing BaseFragment.FragmentNavigation it is the host that
 * attached BaseFragments pick up for navigation. It also receives FragNavController's transaction
 * callbacks. Subclasses supply those callback bodies and replaceFragment.
 */
package com.renvitec.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.appdev.fragmentnavigation.FragNavController;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        BaseFragment.FragmentNavigation, FragNavController.TransactionListener {

    /**
     * Nothing in this class creates the controller; it is left to subclasses.
     */
    protected FragNavController mNavController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void replaceFragment(Fragment fragment);
}
