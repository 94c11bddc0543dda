/*
 * Five-tab pager of content a user liked, built from the user id stored in the arguments.
 * newInstance and withUser attach the id; onCreateView reads it, asks pages for one child fragment
 * per tab and binds the titles with FriendFragment.bindTabs. Subclasses such as PersonLikeFragment
 * override only pages.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.FragmentsAdapter_WB;
import com.solbenex.dimension.fragment.FriendFragment;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 个人主页“点赞”：按 COS、绘画、舞蹈、音乐、身份卡 分页显示赞过的内容
 */
public class LikeFragment extends Fragment {

    /**
     * Five titles matching the five pages in order; an override of pages must keep that count and
     * order.
     */
    private static final String[] TITLES = {"COS", "绘画", "舞蹈", "音乐", "身份卡"};

    public static LikeFragment newInstance(String userId) {
        return withUser(new LikeFragment(), userId);
    }

    /**
     * Generic so subclasses get their own type back; it replaces any earlier arguments with a
     * bundle holding only id.
     */
    protected static <T extends Fragment> T withUser(T fragment, String userId) {
        Bundle args = new Bundle();
        args.putString("id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.tabViewPager);
        // getArguments is null unless the fragment came through newInstance or withUser, in which
        // case this line throws.
        viewPager.setAdapter(new FragmentsAdapter_WB(getChildFragmentManager(), getActivity(), pages(getArguments().getString("id"))));
        FriendFragment.bindTabs((MagicIndicator) view.findViewById(R.id.tabIndicator), viewPager, TITLES);
        return view;
    }

    protected List<Fragment> pages(String userId) {
        return Arrays.<Fragment>asList(CosHistoryFragment.newInstance(userId), PaintHistoryFragment.newInstance(userId),
                DanceHistoryFragment.newInstance(userId), MusicHistoryFragment.newInstance(userId), IDHistoryFragment.newInstance(userId));
    }
}
