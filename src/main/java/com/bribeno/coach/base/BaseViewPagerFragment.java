/*
 * Builds a tabbed pager from the fragment_view_pager layout: once the view exists it creates an
 * adapter, lets the subclass fill it with tabs, attaches it to the pager and then links the tab
 * strip. Subclasses supply their tabs only through setUpAdapter.
 */
package com.bribeno.coach.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.bribeno.coach.R;

/**
 * 所有带ViewPager的Fragment
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_pager;
    }

    protected abstract void setUpAdapter(BaseVpFragmentAdapter baseVpFragmentAdapter);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = ((ViewPager) view.findViewById(R.id.pager));
        TabLayout tab = ((TabLayout) view.findViewById(R.id.tab));
        // The child fragment manager nests the tab fragments inside this fragment, so they follow
        // its lifecycle rather than the activity's.
        BaseVpFragmentAdapter baseVpFragmentAdapter = new BaseVpFragmentAdapter(getActivity(), getChildFragmentManager());
        // Tabs must be added before setAdapter, because the pager reads the count and the tab
        // strip reads titles when the adapter is attached; adding tabs later would need
        // notifyDataSetChanged.
        setUpAdapter(baseVpFragmentAdapter);
        pager.setAdapter(baseVpFragmentAdapter);
        tab.setupWithViewPager(pager);
    }
}
