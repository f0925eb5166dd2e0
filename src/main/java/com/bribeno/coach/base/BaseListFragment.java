/*
 * Base for paged list screens: it wires the RecyclerView and SmartRefreshLayout, gets the adapter
 * from getAdapter and data through getList, and switches an empty-state view according to the list
 * passed to setList. The views come from the built-in layout_list, or, when useBaseLayout returns
 * false, from a subclass layout whose views are handed over with setView. The list type is read
 * from the TYPE argument and passed to every getList call.
 */
package com.bribeno.coach.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list base. index starts at 1 and refresh resets it. Load-more asks for index + 1, and the
 * subclass sets index to that page once its request succeeds. Subclasses fetch in getList and pass
 * results to setList.
 */
public abstract class BaseListFragment<T> extends Fragment {
    public static final String TYPE = "TYPE";
    public int index = 1;
    public int type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srRefresh;
    private LinearLayout nothingView;
    /**
     * Holds the items from the last setList call; in this class it only decides whether the empty
     * view shows.
     */
    private List<T> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, type stays 0.
            type = arguments.getInt(TYPE);
        }
        View view;
        if (useBaseLayout()) {
            view = inflater.inflate(R.layout.layout_list, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);
            srRefresh = view.findViewById(R.id.sr_refresh);
            nothingView = view.findViewById(R.id.nothing_view);
            // The empty view starts visible and stays visible until setList receives a non-empty
            // list.
            nothingView.setVisibility(View.VISIBLE);
        } else {
            // With a custom layout the view fields stay null, so the initRecyclerView call below
            // only issues getList; setView later wires the views and runs initRecyclerView again,
            // which issues another getList.
            view = inflater.inflate(setLayout(), container, false);
        }
        initRecyclerView();
        return view;
    }
    public Boolean useBaseLayout() {
        return true;
    }

    public int setLayout() {
        return 0;
    }

    public void setView(RecyclerView recyclerView, SmartRefreshLayout srRefresh) {
        this.recyclerView = recyclerView;
        this.srRefresh = srRefresh;
        initRecyclerView();
    }

    public void setView(RecyclerView recyclerView, SmartRefreshLayout srRefresh, LinearLayout nothingView) {
        this.recyclerView = recyclerView;
        this.srRefresh = srRefresh;
        this.nothingView = nothingView;
        nothingView.setVisibility(View.VISIBLE);
        initRecyclerView();
    }

    //打开加载更多，和刷新
    public void setRefreshEnable(boolean enableRefresh, boolean enableloadmore) {
        if (srRefresh != null) {
            srRefresh.setEnableRefresh(enableRefresh);
            srRefresh.setEnableLoadMore(enableloadmore);
        }
    }

    private void initRecyclerView() {
        // Each call sets a new layout manager and a new adapter, then ends with a getList for the
        // current index.
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = getLayoutManager();
            recyclerView.setLayoutManager(manager);
            BaseRecycleAdapter<T> adapter = getAdapter();
            recyclerView.setAdapter(adapter);
        }
        if (srRefresh != null) {
            srRefresh.setOnRefreshListener(smartRefreshLayout -> {
                //刷新
                index = 1;
                getList(type, 1);
            });
            srRefresh.setOnLoadMoreListener(smartRefreshLayout -> {
                //加载
                getList(type, index + 1);
            });
        }
        getList(type, index);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    /**
     * Replaces the held items instead of appending to them, so a second page of 10 after a first
     * page of 10 has to arrive here as all 20 items for both pages to count. Spinners are stopped
     * first, so a request that ends any other way needs endGetData to stop them.
     */
    public void setList(List<T> list) {
        endGetData();
        mList.clear();
        mList.addAll(list);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        //判断是否有数据
        if (mList.isEmpty()) {
            if (nothingView != null) {
                nothingView.setVisibility(View.VISIBLE);
            }
        } else {
            if (nothingView != null) {
                nothingView.setVisibility(View.GONE);
            }
        }
    }

    public void endGetData() {
        if (srRefresh != null) {
            // Each spinner is finished only while it is running, so calling this after either kind
            // of request, or with nothing pending, changes nothing extra.
            if (srRefresh.isRefreshing()) {
                srRefresh.finishRefresh();
            }
            if (srRefresh.isLoading()) {
                srRefresh.finishLoadMore();
            }
        }
    }
    public abstract void getList(int type, int page);

    public abstract BaseRecycleAdapter<T> getAdapter();
}
