/*
 * Shows the newly assigned students for the logged-in user, with a name search, and fetches them
 * from one of two endpoints depending on the role id. Roles 5 and 6 get pages of 10 with a
 * load-more footer, and each later page is appended to the list. Every other role gets one unpaged
 * list that replaces the old one. A search resets the page to 1, clears the list and bumps
 * searchSeq, and each request captures searchSeq so replies from an earlier query are dropped. The
 * activity also stays registered on EventBus from init to onDestroy, so it can dial a number
 * carried by a CallEvent.
 */
package com.bribeno.coach.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.AllotAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AiCoachNewStuEntity;
import com.bribeno.coach.bean.AiStuBaseInfoDto;
import com.bribeno.coach.bean.AllotBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.AllotParam;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.utils.JakeTool;
import com.bribeno.coach.widget.load.LoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新分配学员
 */

@Route(path = RouterPath.NEWSTU_ACTIVITY)
public class AllotActivity extends BaseActivity {

    private EditText etSearch;
    private SwipeRecyclerView rvAllot;
    private TextView tvNothing;

    /**
     * Every response handler fills this list and then notifies the adapter built from it, so it is
     * the single data source for rvAllot.
     */
    private ArrayList<AllotBean> mList = new ArrayList<>();
    private AllotAdapter mAllotAdapter;

    private UserInfo userInfo;

    /**
     * Used only on the paged path: the load-more listener raises it, a successful reply overwrites
     * it with the server's current page, and any value of 1 or less makes the request show a
     * loading dialog.
     */
    private int aiIndex = 1;//从1开始
    private int aiSum = 0;//总数
    /**
     * Holds the last submitted query so load-more pages use the same filter as the search that
     * started them.
     */
    private String mSearch = "";
    /**
     * Bumped on every new search so replies for an earlier query are ignored.
     */
    private int searchSeq = 0;

    /**
     * The editor listener set here reads rvAllot and mAllotAdapter, which are assigned further
     * down; it only runs on a user search action, after init has finished.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // 注册 EventBus
        EventBus.getDefault().register(this);
        setContentView("新分配学员", true);

        etSearch = findViewById(R.id.et_search);
        // Rejects emoji in the search field.
        etSearch.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        tvNothing = findViewById(R.id.tv_nothing);
        etSearch.setHint("请输入学员姓名");
        // Returning false leaves the action unconsumed, so default editor handling still runs
        // after the search starts.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v);
                // Resetting the page and bumping searchSeq before clearing ensures any reply still
                // in flight for the old query is ignored instead of being appended to the new
                // results.
                aiIndex = 1;
                searchSeq++;
                mList.clear();
                mAllotAdapter.notifyDataSetChanged();
                // An empty first page on the paged path hides the list, so a new search has to
                // show it again.
                rvAllot.setVisibility(View.VISIBLE);
                tvNothing.setVisibility(View.GONE);
                mSearch = etSearch.getText().toString();
                getAllotData(mSearch);
            }
            return false;
        });
        // The role must be known before rvAllot is configured, because it decides whether
        // load-more is enabled.
        userInfo = Infos.parserLoginData();

        rvAllot = findViewById(R.id.rv_allot);
        rvAllot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Paged path: the footer is added and load-more starts enabled, since the first page may
        // not be the last.
        if (userInfo.getRoleId() == 5 || userInfo.getRoleId() == 6) {//AI教练
            rvAllot.loadMoreFinish(false, true);
            LoadMoreView loadMoreView = new LoadMoreView(this);
            rvAllot.addFooterView(loadMoreView);
            rvAllot.setLoadMoreView(loadMoreView);
            rvAllot.setLoadMoreListener(mLoadMoreListener);
        } else {
            // Unpaged roles get the whole list in one reply, so load-more is turned off from the
            // start.
            rvAllot.loadMoreFinish(false, false);
        }
        mAllotAdapter = new AllotAdapter(this, mList);
        rvAllot.setAdapter(mAllotAdapter);

        // The first load uses an empty query and searchSeq 0.
        getAllotData("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allot;
    }

    private void hideKeyboard(View v) {
        IBinder iBinder = v.getWindowToken();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * EventBus calls this on the main thread for any posted CallEvent while the activity is
     * registered, and passes its phone number to the dialing helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent callEvent) {
        JakeTool.INSTANCE.callPhoneByActivity(this, callEvent.getPhone());
    }

    @Override
    protected void onDestroy() {
        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        super.onDestroy();
    }

    /**
     * Asks for the next page with the stored query. The search box text is not reread, so
     * unsubmitted edits do not change the filter.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        aiIndex = aiIndex + 1;
        getAllotData(mSearch);
    };

    /**
     * Captures the current searchSeq so every callback can tell whether its query is still the
     * latest one.
     */
    private void getAllotData(String search) {
        final int seq = searchSeq;
        if (userInfo.getRoleId() == 5 || userInfo.getRoleId() == 6) {
            boolean showDialog = false;
            // The dialog is shown only for the first page, so scrolling to load more does not
            // block the screen.
            if (aiIndex <= 1) {
                showDialog = true;
            }
            // Requests page aiIndex with a page size of 10. That size is what the size check below
            // compares against.
            IdeaApi.getApiService().getAiNewStu(new AiStuBaseInfoDto(search,userInfo.getRoleId(),"",aiIndex,10))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<AiCoachNewStuEntity>>(this, showDialog) {
                        @Override
                        public void onSuccess(BasicResponse<AiCoachNewStuEntity> response) {
                            // Drops stale replies. For example, the initial load is sent with seq
                            // 0, and the user then searches, making searchSeq 1; when the seq 0
                            // reply arrives, it returns here without touching the list.
                            if (seq != searchSeq) {
                                return;
                            }
                            // A null result leaves the screen as it was.
                            AiCoachNewStuEntity aiCoachNewStuEntity = response.getResult();
                            if (aiCoachNewStuEntity != null) {
                                if (aiCoachNewStuEntity.getNewAssignStuInfo() != null) {
                                    List<AllotBean> gainBeans = aiCoachNewStuEntity.getNewAssignStuInfo();
                                    // The server's page number replaces the local one, and page 1
                                    // replaces the list rather than appending to it.
                                    aiIndex = aiCoachNewStuEntity.getCurrent();
                                    if (aiIndex == 1) {
                                        mList.clear();
                                    }
                                    mList.addAll(gainBeans);
                                    // A full page of 10 with a total present keeps load-more open.
                                    // For example, 7 items means this was the last page, and 10
                                    // items means another request may follow.
                                    if (aiCoachNewStuEntity.getTotal() != null) {
                                        if (gainBeans.size() < 10) {
                                            rvAllot.loadMoreFinish(false, false);
                                        } else {
                                            rvAllot.loadMoreFinish(false, true);
                                        }
                                    } else {
                                        rvAllot.loadMoreFinish(false, false);
                                    }

                                    if (mList.isEmpty()){
                                        tvNothing.setVisibility(View.VISIBLE);
                                    }else{
                                        tvNothing.setVisibility(View.GONE);
                                    }

                                    if (mAllotAdapter != null) {
                                        mAllotAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No student list in the reply: on a later page only loading
                                    // stops and the rows already shown stay; on the first page the
                                    // list is hidden and the empty view shown.
                                    if (aiIndex > 1) {
                                        rvAllot.loadMoreFinish(false, false);
                                        tvNothing.setVisibility(View.GONE);
                                    } else {
                                        rvAllot.setVisibility(View.GONE);
                                        tvNothing.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (seq != searchSeq) {
                                return;
                            }
                            // A failed later page keeps the rows already loaded and just ends
                            // load-more; a failed first page clears everything and shows the empty
                            // view.
                            if (aiIndex > 1) {
                                rvAllot.loadMoreFinish(false, false);
                            } else {
                                mList.clear();
                                mAllotAdapter.notifyDataSetChanged();
                                tvNothing.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onErrorCustom(BasicResponse<AiCoachNewStuEntity> response) {
                            super.onErrorCustom(response);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                            if (seq != searchSeq) {
                                return;
                            }
                            if (aiIndex > 1) {
                                rvAllot.loadMoreFinish(false, false);
                            } else {
                                mList.clear();
                                mAllotAdapter.notifyDataSetChanged();
                                tvNothing.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // Unpaged path: each reply is the complete result for the query and replaces mList
            // entirely.
            IdeaApi.getApiService().getNewStu(new AllotParam(search))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<AllotBean>>>(this, "") {
                        @Override
                        public void onSuccess(BasicResponse<List<AllotBean>> response) {
                            // The same stale-reply check as the paged path.
                            if (seq != searchSeq) {
                                return;
                            }
                            mList.clear();
                            mList.addAll(response.getResult());
                            mAllotAdapter.notifyDataSetChanged();
                            if (mList.isEmpty()){
                                tvNothing.setVisibility(View.VISIBLE);
                            }else{
                                tvNothing.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (seq != searchSeq) {
                                return;
                            }
                            // Any failure here clears the list, because there are no earlier pages
                            // to keep.
                            mList.clear();
                            mAllotAdapter.notifyDataSetChanged();
                            tvNothing.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onErrorCustom(BasicResponse<List<AllotBean>> response) {
                            super.onErrorCustom(response);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                            if (seq != searchSeq) {
                                return;
                            }
                            mList.clear();
                            mAllotAdapter.notifyDataSetChanged();
                            tvNothing.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }
}
