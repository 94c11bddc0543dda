/*
 * Base for the app's fragments that splits view building from data loading: onAttach caches the
 * host activity in activity, onCreateView returns whatever the subclass's initView builds, and
 * onActivityCreated then calls initData, so loads start only after the view exists and the
 * activity is created.
 */
package com.solbenex.dimension.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract View initView();

    //视图建好后加载数据，需要的子类重写
    public void initData() {
    }
}
