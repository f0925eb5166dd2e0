/*
 * Shows a search screen with drop-down lists for subject, car type and test site, a date field, a
 * submit button and a RecyclerView of results. init wires the views and click handling, then
 * initData fills the subject and car-type lists from fixed labels and calls searchSite. searchSite
 * loads site names from the API into the site list and starts a first result load with empty
 * filters and flag "1". Pressing submit calls searchData again with the texts now shown in the
 * fields and flag "0". Each successful response replaces all of the adapter's rows, and
 * QuickAdapter binds them field by field.
 */
package com.bribeno.coach.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.FastestInfo;
import com.bribeno.coach.bean.SiteInfo;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DividerItemDecoration;
import com.bribeno.coach.utils.RxViewHelp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class FastestReplyActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rView;
    private NiceSpinner ns_sub,ns_cartype,ns_site;
    private TextView tv_date,tv_commit;
    private QuickAdapter mQuickAdapter;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private int years = 0;
    private int months = 0;
    private int days = 0;
    private int flag = 0;
    private String dStr,yStr,ctime,choosetime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fastest_reply;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_date = (TextView) findViewById(R.id.fr_tvdate);
        ns_sub =  (NiceSpinner) findViewById(R.id.nice_spinner_sub);
        ns_site =  (NiceSpinner) findViewById(R.id.nice_spinner_site);
        ns_cartype =  (NiceSpinner) findViewById(R.id.nice_spinner_cartype);
        tv_commit = (TextView) findViewById(R.id.fr_commit);
        rView = findViewById(R.id.recycler_view);
        rView.setLayoutManager(new LinearLayoutManager(this));
        // 1 = vertical list orientation
        rView.addItemDecoration(new DividerItemDecoration(this, 1));
        mQuickAdapter = new QuickAdapter();
        rView.setAdapter(mQuickAdapter);

        // One call registers this activity as click handler for the date field, the submit button
        // and all three spinners, and the returned disposable is passed to addDisposable.
        addDisposable(
                RxViewHelp.setOnClickListeners(
                        this,
                        tv_date,
                        tv_commit,
                        ns_sub,
                        ns_site,
                        ns_cartype
                ));
        initData();
    }
    public void initData() {
        LinkedList<String> dataset = new LinkedList<>(Arrays.asList("学科",  "科目二五项", "路考"));
        ns_sub.attachDataSource(dataset);
        LinkedList<String> cardataset = new LinkedList<>(Arrays.asList("C1", "C2"));
        ns_cartype.attachDataSource(cardataset);
        searchSite();
    }

    /*
    * 获取考试地点
    * */
    private void searchSite(){
        // Both requests here run on the io scheduler and deliver on the main thread, where the
        // spinner and adapter are updated. The site request and the first result request are
        // started back to back without waiting on each other, so either may finish first.
        IdeaApi.getApiService().getSiteforsub("学科")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<SiteInfo>>>(this,"") {
                    @Override
                    public void onSuccess(BasicResponse<List<SiteInfo>> response) {
                        List<String> list=new ArrayList<>();
                        // Site names are collected in the order the server returns them, and the
                        // spinner lists them in that order.
                        for (SiteInfo item:response.getResult()){
                            list.add(item.getTestSite());
                        }
                        ns_site.attachDataSource(list);
                    }
                });
        // First load with every filter empty and flag "1"; submit uses "0" instead.
        searchData("","","","","1");
    }

    /*
    * 获取最快回复数据
    * */
    private void searchData(String date, String subject, String carType, String site, String flag){
        IdeaApi.getApiService().fastestReply(subject, carType, site, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<FastestInfo>>>(this,"") {
                    @Override
                    public void onSuccess(BasicResponse<List<FastestInfo>> response) {
                        // replaceData swaps the whole list, so rows from an earlier search
                        // disappear even when the new result is shorter.
                        mQuickAdapter.replaceData(response.getResult());
                    }

                    // A server-reported error is handled by this empty override, so the rows from
                    // the last successful search stay on screen.
                    @Override
                    public void onErrorCustom(BasicResponse<List<FastestInfo>> response) {

                    }
                });
    }

    class QuickAdapter extends BaseQuickAdapter<FastestInfo, BaseViewHolder> {
        private String ctime="";
        private SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private Date date;
        private String getdate;

        public QuickAdapter() {
            super(R.layout.activity_fastest_reply_item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final FastestInfo item) {
            // The reply-date view is reset on every bind so a recycled row never keeps text from
            // the item it showed before.
            helper.setText(R.id.fr_item_tvreplydate,"");
            helper.setText(R.id.fr_item_tvsub,item.getSubject());
            helper.setText(R.id.fr_item_tvcartype,item.getCartype());
            helper.setText(R.id.fr_item_tvzbusing,item.getZbUsing());
            helper.setText(R.id.fr_item_tvsite,item.getTestSite());
        }
        /**
         * Takes the 13 characters at indices 6 to 18 as epoch milliseconds and formats them with
         * sdfdate. For input "/Date(1500000000000)/" the slice is "1500000000000", which becomes a
         * "yyyy-MM-dd HH:mm:ss" string in the device time zone. Input shorter than 19 characters
         * throws StringIndexOutOfBoundsException, and non-digits in the slice throw
         * NumberFormatException. The result is also stored in the shared ctime field.
         */
        public String ChangeDate(String createTime){
            ctime = createTime;
            ctime = ctime.substring(6, 19);
            date = new Date(Long.parseLong(ctime));
            ctime = sdfdate.format(date);
            return ctime;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fr_commit:
                // Sends whatever text each spinner and the date view display at this moment, with
                // flag "0".
                searchData(tv_date.getText().toString(),ns_sub.getText().toString(),ns_cartype.getText().toString(),ns_site.getText().toString(),"0");
                break;
            // Clicks on the date field and the spinners also arrive here, and this method does
            // nothing for them.
            default:
                break;
        }
    }
}
