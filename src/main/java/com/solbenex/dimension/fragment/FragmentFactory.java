/*
 * Hands out the home tab fragments by pager position. Each one is created once and cached in a
 * static map, so later calls, including those from a recreated pager, get the same instance.
 */
package com.solbenex.dimension.fragment;

import com.solbenex.dimension.fragment.home_fragment.COSFragment;
import com.solbenex.dimension.fragment.home_fragment.DanceFragment;
import com.solbenex.dimension.fragment.home_fragment.DrawFragment;
import com.solbenex.dimension.fragment.home_fragment.DynamicFragment;
import com.solbenex.dimension.fragment.home_fragment.MusicFragment;

import java.util.HashMap;

public class FragmentFactory {

    private static HashMap<Integer,BaseFragment> sSaveFragment=new HashMap<>();

    public static BaseFragment getFragment(int position) {
        BaseFragment baseFragment=sSaveFragment.get(position);

        // For example, calling getFragment(2) twice creates one DrawFragment and returns it both
        // times.
        if (baseFragment==null){

            switch (position) {
                case 0:
                    baseFragment=new DynamicFragment();
                    break;
                case 1:
                    baseFragment=new COSFragment();
                    break;
                case 2:
                    baseFragment=new DrawFragment();
                    break;
                case 3:
                    baseFragment=new DanceFragment();
                    break;
                case 4:
                    baseFragment=new MusicFragment();
                    break;
                // Positions other than 0 to 4 yield null, and null is what gets stored and
                // returned.
                default:
                    break;
            }

            sSaveFragment.put(position,baseFragment);
        }


        return baseFragment;
    }
}
