/*
 * Lists students linked to the signed-in user, in one of two modes chosen by the user's role id.
 * For role ids 5 and 6 the list is paged ten rows at a time from GetAiReplyStudent, with a
 * load-more footer. A keyboard search restarts paging at page one and bumps searchSeq so replies
 * to an older search are dropped; aiIndex, aiSum and mSearch carry the paging state between calls.
 * Any other role gets a single unpaged getReplyStudent call over a fixed date range, filtered by
 * the typed name. Both modes refill the shared myList that the adapter shows and update tvTotal.
 */
package com.bribeno.coach.ui.home;

import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.ReplyStuByStuAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AiReplyStudentEntity;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.AiReplyStudentDto;
import com.bribeno.coach.bean.paramter.ReplyStudentParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.load.LoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.RPSTU_COACH_ACTIVITY)
public class ReplyStudentByCoachActivity extends BaseActivity {
    private LinearLayout layoutNothing;
    private EditText etStuName;
    private TextView tvTotal;
    private SwipeRecyclerView rvList;
    private UserInfo user;
    /**
     * The page last requested in paged mode. It starts at 1, is raised by load-more, is reset by a
     * search and is overwritten by the server's current page on success.
     */
    private int aiIndex = 1;
    private int aiSum = 0;
    /**
     * The search text as it stood at the last IME search, so later pages reuse it even if the
     * field has been edited since.
     */
    private String mSearch = "";
    /**
     * Bumped on every new search so replies for an earlier query are ignored.
     */
    private int searchSeq = 0;

    /**
     * Handed to the adapter once and only cleared and refilled in place, so notifyDataSetChanged
     * always refers to the same list.
     */
    private ArrayList<ReplyStudentInfo> myList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        UiUtils.init(this);
        setContentView("批复学员", true);
        user = Infos.parserLoginData();
        etStuName = findViewById(R.id.et_stu_name);
        etStuName.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        tvTotal = findViewById(R.id.tv_total);
        rvList = findViewById(R.id.rv_list);
        layoutNothing = findViewById(R.id.layout_nothing);
        etStuName.setHint("学员姓名，手机号码");
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.setAdapter(new ReplyStuByStuAdapter(this, myList, false));
        if (user.getRoleId() == 5 || user.getRoleId() == 6) {
            // In loadMoreFinish(dataEmpty, hasMore), paged roles start with hasMore true so the
            // footer can trigger; other roles never load more and get no footer.
            rvList.loadMoreFinish(false, true);
            LoadMoreView loadMoreView = new LoadMoreView(this);
            rvList.addFooterView(loadMoreView);
            rvList.setLoadMoreView(loadMoreView);
            rvList.setLoadMoreListener(mLoadMoreListener);
        } else {
            rvList.loadMoreFinish(false, false);
        }
        etStuName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v);
                // Paging is reset and searchSeq bumped before the request, so any reply still in
                // flight for the old query is discarded in onSuccess and onFail.
                aiIndex = 1;
                searchSeq++;
                mSearch = etStuName.getText().toString();
                myList.clear();
                rvList.getAdapter().notifyDataSetChanged();
                // An earlier empty first page hides the list, so it is shown again before the new
                // search starts.
                rvList.setVisibility(View.VISIBLE);
                layoutNothing.setVisibility(View.GONE);
                getReplyByCoach();
            }
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            return false;
        });
        getReplyByCoach();
    }

    // 监听上拉的事件。
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        // Moves to the next page. If that request fails, onFail steps aiIndex back so the next
        // pull retries the same page.
        aiIndex++;
        getReplyByCoach();
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_student_by_coach;
    }

    /**
     * 隐藏系统键盘
     */
    private void hideKeyboard(View view) {
        IBinder token = view.getWindowToken();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void getReplyByCoach() {
        if (user.getRoleId() == 5 || user.getRoleId() == 6) {
            boolean showLoading;
            // Only the first page shows the blocking loading indicator; later pages rely on the
            // footer instead.
            if (aiIndex > 1) {
                showLoading = false;
            } else {
                showLoading = true;
            }
            // The page size of 10 must match the size check in onSuccess that decides whether more
            // pages exist.
            AiReplyStudentDto dto = new AiReplyStudentDto("TestDate", mSearch, user.getRoleId(), "", aiIndex, 10);
            // Captures the search generation at request time so the reply can be compared with
            // searchSeq when it arrives.
            final int seq = searchSeq;
            IdeaApi.getApiService().GetAiReplyStudent(dto).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<AiReplyStudentEntity>>(this, showLoading) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BasicResponse<AiReplyStudentEntity> response) {
                            if (seq != searchSeq) {
                                return;
                            }
                            AiReplyStudentEntity result = response.getResult();
                            if (result != null) {
                                if (result.getAiReplyStuInfo() != null) {
                                    List<ReplyStudentInfo> aiReplyStuInfo = result.getAiReplyStuInfo();
                                    //当前页码
                                    aiIndex = result.getCurrent();
                                    if (aiIndex == 1) {
                                        myList.clear();
                                    }
                                    myList.addAll(aiReplyStuInfo);
                                    //总条数
                                    if (result.getTotal() != null) {
                                        aiSum = result.getTotal();
                                        // A short page ends paging. With a total of 25, pages 1
                                        // and 2 return 10 rows each and keep load-more on, and
                                        // page 3 returns 5 rows and switches it off. A full last
                                        // page leaves it on, and the next reply turns it off if it
                                        // has fewer than 10 rows or no list.
                                        if (aiReplyStuInfo.size() < 10) {
                                            rvList.loadMoreFinish(false, false);
                                        } else {
                                            rvList.loadMoreFinish(false, true);
                                        }
                                    } else {
                                        // Without a total, no further pages are requested and
                                        // aiSum keeps its previous value.
                                        rvList.loadMoreFinish(false, false);
                                    }
                                    if (myList.isEmpty()) {
                                        layoutNothing.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutNothing.setVisibility(View.GONE);
                                    }
                                    if (rvList.getAdapter() != null) {
                                        rvList.getAdapter().notifyDataSetChanged();
                                    }
                                    tvTotal.setText("" + aiSum);
                                } else {
                                    // A later page with no list only ends paging and keeps the
                                    // rows already shown. On page 1 the list is hidden and the
                                    // empty view is shown with a total of 0.
                                    if (aiIndex > 1) {
                                        rvList.loadMoreFinish(false, false);
                                        layoutNothing.setVisibility(View.GONE);
                                    } else {
                                        tvTotal.setText("0");
                                        rvList.setVisibility(View.GONE);
                                        layoutNothing.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                            if (seq != searchSeq) {
                                return;
                            }
                            // Only a failed later page is rolled back, with load-more re-enabled;
                            // a failed first page leaves the list as it was.
                            if (aiIndex > 1) {
                                aiIndex--;
                                rvList.loadMoreFinish(false, true);
                            }
                        }
                    });
        } else {
            // Unpaged mode makes one request over the DateUtil range and filters by the field's
            // current text rather than mSearch. This path has no searchSeq check.
            ReplyStudentParam param = new ReplyStudentParam();
            param.setEmpId(user.getCoachId());
            param.setStartDate(DateUtil.lastMonth26());
            param.setEndDate(DateUtil.thisMonth25());
            param.setSelectType("TestDate");
            param.setStuName(etStuName.getText().toString());
            IdeaApi.getApiService().getReplyStudent(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<ReplyStudentInfo>>>(this, true) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BasicResponse<List<ReplyStudentInfo>> response) {
                            List<ReplyStudentInfo> list = response.getResult();
                            // The reply replaces myList entirely, and the total shown is just the
                            // number of rows returned.
                            myList.clear();
                            myList.addAll(list);
                            int sum = 0;
                            if (myList.isEmpty()) {
                                layoutNothing.setVisibility(View.VISIBLE);
                            } else {
                                sum = myList.size();
                                layoutNothing.setVisibility(View.GONE);
                            }
                            if (rvList.getAdapter() != null) {
                                rvList.getAdapter().notifyDataSetChanged();
                            }
                            tvTotal.setText("" + sum);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                        }
                    });
        }
    }
}
