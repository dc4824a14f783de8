/*
 * Base for screens shown as fragments: onCreateView inflates getLayoutId, binds ButterKnife fields
 * to that view, then calls initViews with it, and onDestroyView releases the binding. onAttach
 * takes the host as FragmentNavigation so subclasses can push or pop screens. showDialog and
 * hideDialog share one progress dialog that blocks the screen.
 */
package com.renvitec.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The hosting activity, which moves between screens.
     */
    protected FragmentNavigation mFragmentNavigation;
    /**
     * Set on each onCreateView and released in onDestroyView, so the two must alternate; the
     * binding classes throw IllegalStateException on a second unbind.
     */
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentNavigation leaves the field null; BaseActivity
        // implements it, so any of its subclasses qualifies.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initViews so the annotated fields are already filled when it runs.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void showDialog() {
        // Created once from the current activity and then reused; it is not cancelable, so each
        // showDialog needs a matching hideDialog to clear it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void hideDialog() {
        // Does nothing if showDialog never ran or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface FragmentNavigation {
        void pushFragment(Fragment fragment, boolean animate);

        void popCurrentFragment();
    }
}
