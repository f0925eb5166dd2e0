/*
 * Builds a tabbed message screen. getData fetches the message types and, for each one, creates a
 * MessageListFragment that carries the type id under "TYPE" and records the type name as its tab
 * title. initViewPager then attaches the fragments to a ViewPager linked with a SlidingTabLayout.
 * The read control sends a read request with id "0" and posts MSGEvent through EventBus on
 * success, so subscribers elsewhere are notified.
 */
package com.bribeno.coach.ui.index;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.PagerAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.MsgType;
import com.bribeno.coach.bean.paramter.ReadMessageParam;
import com.bribeno.coach.event.MSGEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends BaseActivity {

    /**
     * mList and mTitle are parallel: index i of each belongs to the same message type, and
     * PagerAdapter receives both together.
     */
    private ArrayList<Fragment> mList=new ArrayList<>();
    private ArrayList<String> mTitle=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("消息",false);
        findViewById(R.id.my_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_read).setOnClickListener(v -> readMsg());
        getData();
    }

    private void readMsg() {
        // Uses id "0" and type 0L, whereas the detail screen sends a real message id and type.
        ReadMessageParam param=new ReadMessageParam("0",0L);
        IdeaApi.getApiService()
                .editAppPushMessage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(this,true) {
                    @Override
                    public void onSuccess(BasicResponse<String> response) {
                        EventBus.getDefault().post(new MSGEvent());
                    }
                });
    }

    private void getData() {
        IdeaApi.getApiService()
                .getMessageType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<MsgType>>>(this,true) {
                    @Override
                    public void onSuccess(BasicResponse<List<MsgType>> response) {
                        // Clearing first keeps the two lists parallel and prevents duplicate tabs
                        // if this succeeds more than once.
                        mList.clear();
                        mTitle.clear();
                        for (MsgType type:response.getResult()) {
                            MessageListFragment fragment=new MessageListFragment();
                            Bundle bundle=new Bundle();
                            bundle.putInt("TYPE",type.getId());
                            fragment.setArguments(bundle);
                            mList.add(fragment);
                            mTitle.add(type.getMsgTypeName());
                        }
                        // The pager is built only after the types arrive; if the request fails, no
                        // tabs are shown.
                        initViewPager();
                    }
                });
    }

    private void initViewPager() {
        SlidingTabLayout stl = findViewById(R.id.st_tab);
        ViewPager vp = findViewById(R.id.vp_context);
        PagerAdapter pagerAdapter=new PagerAdapter(getSupportFragmentManager(),mList,mTitle);
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not recreated when switching tabs.
        vp.setOffscreenPageLimit(3);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with swipes on the pager.
                stl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The link is made after the adapter is set, so the tab layout can build its tabs from the
        // pager's pages.
        stl.setViewPager(vp);
    }

}
