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
 * 我的关注：我关注的圈子
 */
public class MyFollowFragment_WB extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        CircleFragment_WB.CircleAdapter adapter = new CircleFragment_WB.CircleAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.load(GlobalContacts.URL_GET_RCONCERNCIRCLE, null);
        return listView;
    }
}
