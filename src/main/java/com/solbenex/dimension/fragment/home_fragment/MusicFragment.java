/*
 * Reuses DanceFragment unchanged, only resetting its title, rank keys and recommend URL in the
 * constructor.
 */
package com.solbenex.dimension.fragment.home_fragment;

import com.solbenex.dimension.global.GlobalContacts;

/**
 * 首页“音乐”：与舞蹈页相同，参数换成音乐
 */
public class MusicFragment extends DanceFragment {

    public MusicFragment() {
        title = "音乐";
        kind = "music";
        classify = "4";
        recommendUrl = GlobalContacts.URL_RECOMMEND_MUSIC;
    }
}
