/*
 * Serves ViewPager pages from a list of tab descriptions, each holding a title, a fragment class
 * and one string argument. Callers fill the list with addTab before attaching the adapter; the
 * pager then asks for the count, titles and fragments by position, and getItem builds each
 * fragment on demand from its class name.
 */
package com.bribeno.coach.base;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseVpFragmentAdapter extends FragmentStatePagerAdapter {
    Context context;

    /**
     * List order is tab order, and positions index straight into this list, so an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    List<TabInfo> mList = new ArrayList<>();

    public BaseVpFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void addTab(String name, Class clazz, String args) {
        mList.add(new TabInfo(name, clazz, args));
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = mList.get(position);
        // A new fragment is created on each call; Fragment.instantiate needs the class to have a
        // public no-argument constructor, and the fragment finds its argument under "key".
        return Fragment.instantiate(context, tabInfo.getClazz().getName(), prepareBundle(tabInfo.getArgs()));
    }

    private Bundle prepareBundle(String args) {
        // Every fragment gets exactly this one entry; a null args is stored as a null string
        // rather than left out.
        Bundle bundle = new Bundle();
        bundle.putString("key", args);
        return bundle;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }

    class TabInfo {
        String title;
        Class clazz;
        String args;

        public TabInfo(String title, Class clazz, String args) {
            this.title = title;
            this.clazz = clazz;
            this.args = args;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArgs() {
            return args;
        }

        public void setArgs(String args) {
            this.args = args;
        }

        public Class getClazz() {
            return clazz;
        }

        public void setClazz(Class clazz) {
            this.clazz = clazz;
        }
    }
}
