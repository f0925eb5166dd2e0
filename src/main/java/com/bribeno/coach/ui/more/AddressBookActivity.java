/*
 * Contact list screen with a section sidebar and a search box. getData sends the trimmed search
 * text to the server, replaces the entries with the result, and rebuilds the sidebar index as the
 * sorted distinct section strings. Scrolling the list highlights the sidebar entry for the first
 * visible row's section. Touching the sidebar shows a popup with the section and jumps the list to
 * the first row of that section. The entry list is shared with AddressAdapter, so it is always
 * changed in place rather than replaced.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.AddressAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AddressBean;
import com.bribeno.coach.bean.paramter.AddressParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.widget.Sidebar;
import com.bribeno.coach.widget.SidebarPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AddressBookActivity extends BaseActivity {

    private Sidebar sidebar;
    /**
     * The same instance is handed to AddressAdapter; onSuccess clears and refills it so the
     * adapter keeps seeing current data.
     */
    private ArrayList<AddressBean> myList = new ArrayList<>();
    /**
     * Sorted distinct section values; a section's position in this list is the index passed to
     * sidebar.setSelectItem.
     */
    private ArrayList<String> indexList = new ArrayList<String>();
    private RecyclerView rvList;
    private Boolean isScrollByMe = false;
    private EditText etSearchContent;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("我的通讯录", true);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_content);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        etSearchContent.setHint("请输入教练姓名、手机号、车牌");
        // Emoji input is rejected by the shared filter before it can reach the search request.
        etSearchContent.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        AddressAdapter mAdapter = new AddressAdapter(this, myList);
        rvList.setAdapter(mAdapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取第一个可见位置
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when no row is visible, so it is clamped
                // to 0.
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                int index = 0;
                // This guard avoids calling get(0) on an empty list. For example, if the first
                // visible row has section "B" and indexList is [A, B, C], the sidebar selects
                // index 1.
                if (!myList.isEmpty()) {
                    index = indexList.indexOf(myList.get(firstVisibleItemPosition).getSection());
                }
                sidebar.setSelectItem(index);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        SidebarPop sidebarPop = new SidebarPop(this, null, 0);
        sidebarPop.initParams(frameLayout);
        // A linear scan finds the first row whose section matches, and scrollToPositionWithOffset
        // puts that row at the top. If no row matches, the popup still shows but the list stays
        // where it is.
        sidebar.setOnSelectIndexItemListener((index, section, y) -> {
            sidebarPop.show(section, (int) y);
            for (int i = 0; i < myList.size(); i++) {
                if (myList.get(i).getSection().equals(section)) {
                    ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });

        etSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action triggers a reload. Returning false leaves the editor's
            // default action handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v);
                getData();
            }
            return false;
        });

        // The first load runs with the empty search text.
        getData();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        IBinder localIBinder = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(localIBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void getData() {
        // The text is trimmed, so surrounding spaces change neither the query nor the text stored
        // on the results.
        String content = etSearchContent.getText().toString().trim();
        IdeaApi.getApiService().getAddressBook(new AddressParam(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<AddressBean>>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<List<AddressBean>> basicResponse) {
                        List<AddressBean> result = basicResponse.getResult();
                        myList.clear();
                        myList.addAll(result);
                        //获取去重并排序后的索引列表
                        TreeSet<String> treeSet = new TreeSet<>();
                        for (AddressBean ys : myList) {
                            treeSet.add(ys.getSection());
                        }
                        indexList.clear();
                        indexList.addAll(treeSet);
                        // The sidebar is given the rebuilt index before the list redraws, so
                        // scroll callbacks look up sections in the new index.
                        sidebar.setIndexList(indexList);
                        for (AddressBean addressBean : myList) {
                            // Every entry keeps the query that produced it.
                            addressBean.setSearch(content);
                        }
                        if (rvList.getAdapter() != null) {
                            rvList.getAdapter().notifyDataSetChanged();
                            // The list returns to the top only when there are rows to show.
                            if (!myList.isEmpty()) {
                                rvList.scrollToPosition(0);
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }
}
