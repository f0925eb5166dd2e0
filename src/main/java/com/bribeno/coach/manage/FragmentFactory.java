/*
 * Hands out one FragmentFactory, created on the first getInstance call, and maps the ids of the
 * four main tab layouts to new fragment objects.
 */
package com.bribeno.coach.manage;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseFragment;
import com.bribeno.coach.ui.FindFragment;
import com.bribeno.coach.ui.IndexFragment;
import com.bribeno.coach.ui.MeFragment;
import com.bribeno.coach.ui.MoneyFragment;

/**
 * FragmentFactory
 * 根据需求生产 Fragment
 */
public class FragmentFactory {

    private static FragmentFactory sInstance;


    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        if (null == sInstance) {
            sInstance = new FragmentFactory();
        }
        return sInstance;
    }


    /**
     * Builds a fresh fragment on every call, so a caller that wants to reuse a tab must keep the
     * instance. An id outside the four cases returns null.
     */
    public BaseFragment getMainFragment(int resId) {
        BaseFragment f = null;
        switch (resId) {
            case R.id.layout_index:
                f = new IndexFragment();
                break;
            case R.id.layout_enroll:
                f = new MoneyFragment();
                break;
            case R.id.layout_find:
                f = new FindFragment();
                break;
            case R.id.layout_mine:
                f = new MeFragment();
                break;
        }
        return f;
    }


}
