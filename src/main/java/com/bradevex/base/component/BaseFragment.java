/*
 * Gives fragments the same hook order as BaseActivity. onCreateView inflates the layout without
 * attaching it, then onViewCreated calls initView with that view, followed by initData and
 * onViewCreatedFinish.
 */
package com.bradevex.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutResourceId(), then runs initView, initData and
 * onViewCreatedFinish once the view is attached. mContainerActivity is the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mContainerActivity;

    protected abstract int getLayoutResourceId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void onViewCreatedFinish();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is not a BaseActivity, so subclasses must check it before
        // calling the dialog helpers through it.
        if (context instanceof BaseActivity) {
            mContainerActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        onViewCreatedFinish();
    }
}
