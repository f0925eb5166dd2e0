/*
 * Shows one push message's title, time and content from the Intent extras. When the extras mark
 * the message unread, editData sends a read request with the message id and type id and posts
 * MSGEvent on success.
 */
package com.bribeno.coach.ui.index;

import android.os.Bundle;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.paramter.ReadMessageParam;
import com.bribeno.coach.event.MSGEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class PushMessageDetailActivity extends BaseActivity {

    private TextView tv_msgtitle,tv_time,tv_content;
    /**
     * Kept in a field because editData reads it when building the request.
     */
    private int msgTypeId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("消息详情",true);
        tv_msgtitle =  findViewById(R.id.tv_message_title);
        tv_time =  findViewById(R.id.tv_time);
        tv_content =  findViewById(R.id.tv_content);
        if(getIntent()!=null) {
            Bundle extras = getIntent().getExtras();
            // Without extras nothing is shown and no read request is made.
            if (extras!=null) {
                tv_msgtitle.setText(extras.getString("title"));
                tv_time.setText(extras.getString("time"));
                tv_content.setText(extras.getString("content"));
                String id=extras.getString("id");
                // This must be assigned before editData runs below, otherwise the request would
                // carry type 0.
                msgTypeId=extras.getInt("msgTypeId");
                // Bundle.getInt returns 0 for a missing key, so a message without "isRead" counts
                // as unread and triggers the request.
                int isRead=extras.getInt("isRead");
                if (isRead==0){
                    editData(id);
                }
            }
        }
    }

    private void editData(String id) {
        ReadMessageParam param=new ReadMessageParam(id,msgTypeId);
        IdeaApi.getApiService()
                .editAppPushMessage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(this,"") {
                    @Override
                    public void onSuccess(BasicResponse<String> response) {
                        EventBus.getDefault().post(new MSGEvent());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_item_detail;
    }
}
