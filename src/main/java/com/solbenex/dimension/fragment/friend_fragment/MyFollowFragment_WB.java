package com.solbenex.dimension.fragment.friend_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.ui.CircleFragment_WB;

/**
 * 我的关注：我关注的圈子；每次显示（切到本页或回到本页）都重新加载
 */
public class MyFollowFragment_WB extends Fragment {
    private CircleFragment_WB.CircleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        adapter = new CircleFragment_WB.CircleAdapter(getActivity());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            adapter.load(GlobalContacts.URL_GET_RCONCERNCIRCLE, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed())
            adapter.load(GlobalContacts.URL_GET_RCONCERNCIRCLE, null);
    }
}
