/*
 * Shows the logged-in coach's push messages in a list and reloads them from the server on every
 * resume. searchData asks for one page for the coach's id and replaces the adapter's rows with the
 * result, showing the empty view when there are none. readMsg sends an edit request with id "0"
 * and calls searchData once it succeeds. QuickAdapter binds each row, shortens long content and
 * opens PushMessageDetailActivity on a tap, marking that message as read locally. searchData needs
 * the user loaded in init.
 */
package com.bribeno.coach.ui.index;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.PushMessageInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.IdParam;
import com.bribeno.coach.bean.paramter.PushMessageParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DividerItemDecoration;
import com.bribeno.coach.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/native/message")
public class PushMessageActivity extends BaseActivity {

    private RecyclerView rView;
    /**
     * Only the first page is ever requested, because neither PageIndex nor PageSize is changed
     * anywhere in this class.
     */
    private int PageIndex = 1;
    private int PageSize = 200;
    private int index_mes = 1;
    private QuickAdapter mQuickAdapter;
    /**
     * Forwarded to the detail screen under the key "type" with every tapped message.
     */
    public int type;
    private UserInfo user;
    private LinearLayout nothingView;


    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            setContentView("消息", false);
            rView = (RecyclerView) findViewById(R.id.recyclerView_message);
            nothingView = (LinearLayout) findViewById(R.id.layout_nothing);
            findViewById(R.id.my_back).setOnClickListener(view -> {
                onBackPressed();
            });
            // The edit request is sent only when the adapter holds at least one row; otherwise a
            // toast reports that there are no messages.
            findViewById(R.id.tv_read).setOnClickListener(view -> {
                List<PushMessageInfo> data = mQuickAdapter.getData();
                if (data == null || data.isEmpty()) {
                    ToastUtils.normal("没有任何消息");
                } else {
                    readMsg();
                }
            });
            rView.setLayoutManager(new LinearLayoutManager(this));
            rView.addItemDecoration(new DividerItemDecoration(this, 1));
            mQuickAdapter = new QuickAdapter();
            rView.setAdapter(mQuickAdapter);
            // searchData reads the coach id from this user, so it must be set before any reload
            // runs.
            user = Infos.parserLoginData();
        } catch (Exception e) {

        }

    }

    private void readMsg() {
        IdParam param = new IdParam();
        // The id goes out as the string "0"; on success the list is fetched again, so the icons
        // follow the server's read flags.
        param.setId("0");
        IdeaApi.getApiService().editAppPushMessage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse<String> response) {
                        searchData();
                    }
                });

    }

    @Override
    protected void onResume() {
        // Reloading here also refreshes the read icons after the user returns from the detail
        // screen.
        searchData();
        super.onResume();
    }

    private void searchData() {
        PushMessageParam param = new PushMessageParam();
        // Each number is sent as a string, e.g. coach id 15 becomes "15" and PageSize becomes
        // "200".
        param.setNumId("" + user.getCoachId());
        param.setPageIndex("" + PageIndex);
        param.setPageSize("" + PageSize);
        IdeaApi.getApiService().getPushMessageForPage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<PushMessageInfo>>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<List<PushMessageInfo>> response) {
                        // A null or empty result clears the rows already in the adapter and
                        // shows the empty view.
                        if (response.getResult() == null || response.getResult().isEmpty()) {
                            mQuickAdapter.replaceData(new ArrayList<>());
                            nothingView.setVisibility(View.VISIBLE);
                        } else {
                            mQuickAdapter.replaceData(response.getResult());
                            nothingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The superclass handler always runs first; a toast follows only when the
                        // throwable has a message.
                        if (e.getMessage() != null) {
                            ToastUtils.error(e.getMessage());
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }


    class QuickAdapter extends BaseQuickAdapter<PushMessageInfo, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.activity_message_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushMessageInfo mes) {
            helper.setText(R.id.tv_messagetitle, mes.getTitle());
            helper.setText(R.id.tv_messagedate, mes.getAddTime());
            String content = mes.getContent();
            // Content of 23 or more characters keeps its first 22 and gains "...", e.g. 30
            // characters become 25; 22 or fewer stay whole.
            if (content.length() >= 23) {
                content = content.substring(0, 22) + "...";
            }
            helper.setText(R.id.tv_content, content);
            // The shortened text is stored back on the bean, while the detail screen still gets
            // the full content.
            mes.setContentShort(content);
            helper.setOnClickListener(R.id.lin_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PushMessageActivity.this, PushMessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", mes.getTitle());
                    bundle.putString("time", mes.getAddTime());
                    bundle.putString("content", mes.getContent());
                    bundle.putString("id", "" + mes.getId());
                    // The bundle carries the read flag as it was before this tap, because
                    // setIsRead runs only after it is packed.
                    bundle.putInt("isRead", mes.getIsRead());
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    // Setting the flag locally means the next bind of this row shows the done
                    // icon, even before the server list is fetched again.
                    mes.setIsRead(1);
                    startActivity(intent);
                }
            });
            if (mes.getIsRead() == 1) {
                ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.icon_post_done);
            } else {
                ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.icon_post);
            }
        }
    }


}
