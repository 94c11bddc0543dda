/*
 * Same five-tab liked-content screen as LikeFragment, for another user's profile: newInstance
 * stores the user id through withUser, and pages swaps in five other page fragments, each given
 * that id, in the order of LikeFragment's titles.
 */
package com.solbenex.dimension.fragment.Search_fragment;

import android.support.v4.app.Fragment;

import com.solbenex.dimension.fragment.mine_Fragment.LikeFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 他人主页“点赞”：与 LikeFragment 相同，子页换成 Person*HistoryFragment2
 */
public class PersonLikeFragment extends LikeFragment {

    public static PersonLikeFragment newInstance(String userId) {
        return withUser(new PersonLikeFragment(), userId);
    }

    @Override
    protected List<Fragment> pages(String userId) {
        return Arrays.<Fragment>asList(PersonCosHistoryFragment2.newInstance(userId), PersonPaintHistoryFragment2.newInstance(userId),
                PersonDanceHistoryFragment2.newInstance(userId), PersonMusicHistoryFragment2.newInstance(userId), PersonIDHistoryFragment2.newInstance(userId));
    }
}
