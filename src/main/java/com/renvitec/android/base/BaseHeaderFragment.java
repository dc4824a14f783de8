/*
 * Base fragment that fills a shared header (title, left and right image buttons) from values
 * supplied by subclasses. initViews looks the header views up by id and hides any part the
 * subclass leaves unset: a null title or an image id of 0. Shown image buttons send their clicks
 * to onClick, which passes them on to the two abstract callbacks. The ivRight field keeps the
 * right button so setIvRight can change its icon later.
 */
package com.renvitec.android.base;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitec.android.R;

public abstract class BaseHeaderFragment extends BaseFragment {

    private TextView tvTitle;
    ImageView ivRight;

    @Override
    public int getLayoutId() {
        return 0;
    }

    public abstract String getTitle();

    public abstract int getLeftImageIv();
    public abstract int getRightImageIv();

    @Override
    public void initViews(View view) {
        // A missing view, or a layout without a given header view, skips or leaves alone that part
        // instead of failing.
        if (view == null) return;
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        if (tvTitle != null && getTitle()!= null) {
            tvTitle.setText(getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }

        ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);

        // An image resource id of 0 means the subclass wants no button on that side, so it is
        // hidden and gets no click listener.
        if (ivLeft != null && getLeftImageIv() != 0) {
            ivLeft.setImageResource(getLeftImageIv());
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(this);
        } else if (ivLeft != null) {
            ivLeft.setVisibility(View.GONE);
        }

        if (ivRight != null && getRightImageIv() != 0) {
            ivRight.setImageResource(getRightImageIv());
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(this);

        } else if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
        }
    }

    /**
     * Only valid after initViews has found iv_right, since ivRight is assigned there.
     */
    public void setIvRight(int drawable) {
        ivRight.setImageResource(drawable);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two header images fall through and are ignored.
        switch (v.getId()) {
            case R.id.iv_left:
                leftButtonClick(v);
                break;
            case R.id.iv_right:
                rightButtonClick(v);
                break;
        }
    }

    protected abstract void leftButtonClick(View view);
    protected abstract void rightButtonClick(View view);

    protected void hideKeyboard() {
        // Needs the fragment attached to an activity and its view created, because both
        // getActivity() and getView() are used.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
