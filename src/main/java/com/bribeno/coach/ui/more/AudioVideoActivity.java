/*
 * Shows a two-column grid of videos fetched from the server, plus three shortcut cards that ask
 * for the microphone permission before routing to a native screen. getVideoList runs on every
 * resume and refills mList, which the VideoAdapter holds by reference, then redraws the grid. A
 * grid tap passes the tapped bean to the audio screen. A card tap goes through
 * checkPermissionsAndGo, which turns the card into a route path. A denial shows a warning toast,
 * or a go-to-settings dialog once the user has chosen never to be asked again.
 */
package com.bribeno.coach.ui.more;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.VideoAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.VideoBean;
import com.bribeno.coach.bean.paramter.ListParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.PermissionsListener;
import com.bribeno.coach.utils.PermissionsUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.AV_ACTIVITY)
public class AudioVideoActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * The VideoAdapter created in initRecycler holds this same list object. getVideoList changes
     * it in place, so reassigning the field would leave the adapter showing the old list.
     */
    private List<VideoBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audiovideo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.setContentView("视频语音", true);

        CardView cv_lights = (CardView) findViewById(R.id.cv_lights);
        CardView cv_voice = (CardView) findViewById(R.id.cv_voice);

        TextView tvMore = (TextView) findViewById(R.id.tv_more);
        recyclerView = (RecyclerView)findViewById(R.id.rv_recyclerview);
        cv_lights.setOnClickListener(this);
        cv_voice.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // getVideoList later calls recyclerView.getAdapter(), so the adapter must be set here
        // first.
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        VideoAdapter adapter = new VideoAdapter(this, mList,true);
        // Only the tapped bean is used: it goes to the audio screen as the serializable extra
        // "data", and only after RECORD_AUDIO is granted.
        adapter.setOnItemClickListener((view, position, bean,video) -> {

            PermissionsUtil.from(AudioVideoActivity.this).setListener(new PermissionsListener() {
                @Override
                public void onGranted(Permission permission) {
                    ARouter.getInstance().build("/native/audio").withSerializable("data", bean).navigation(AudioVideoActivity.this);
                }

                @Override
                public void onDeniedWithoutAskNeverAgain(Permission permission) {
                    ToastUtils.warning("为正常使用完整功能，请同意相关权限");
                }

                @Override
                public void onDeniedWithAskNeverAgain(Permission permission) {
                    AppUtil.showGoToSettings(AudioVideoActivity.this, "当前应用缺少麦克风权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦");
                }
            }).request(Manifest.permission.RECORD_AUDIO);

        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Fetching on each resume, rather than once in init, refreshes the grid when the user
        // comes back from a child screen.
        getVideoList();
        super.onResume();
    }

    private void getVideoList() {
        // The list parameters are fixed, so the grid shows only what this single request returns.
        ListParam param = new ListParam(0,1,6);
        IdeaApi.getApiService().getVideoByType(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<VideoBean>>>(this,"") {
            @Override
            public void onSuccess(BasicResponse<List<VideoBean>> response) {
                // Clearing and refilling keeps the list instance the adapter was built with, so
                // notifyDataSetChanged shows the new items.
                mList.clear();
                mList.addAll(response.getResult());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cv_lights:
                checkPermissionsAndGo(1);
                break;
            case R.id.cv_voice:
                checkPermissionsAndGo(2);
                break;
            case R.id.tv_more:
                checkPermissionsAndGo(3);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a card code into a route path. onClick only ever passes 1, 2 or 3, so url is always
     * set for the shown callers.
     */
    private void checkPermissionsAndGo(int i){
        String url = null;
        switch (i){
            case 1:
                url = "/native/lamplight";
                break;
            case 2:
                url = "/native/voice";
                break;
            case 3:
                url = "/native/teachingVideo";
                break;
            default:
                break;
        }

        // The anonymous listener below can only capture an effectively final local, so url is
        // copied here.
        String finalUrl = url;
        // All three destinations need only RECORD_AUDIO. The navigation happens inside onGranted,
        // so a denied user never reaches the screen.
        PermissionsUtil.from(this).setListener(new PermissionsListener() {
            @Override
            public void onGranted(Permission p) {
                ARouter.getInstance().build(finalUrl).navigation(AudioVideoActivity.this);
            }

            @Override
            public void onDeniedWithoutAskNeverAgain(Permission p) {
                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
            }

            @Override
            public void onDeniedWithAskNeverAgain(Permission p) {
                AppUtil.showGoToSettings(AudioVideoActivity.this, "当前应用缺少麦克风权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦");
            }
        }).request(Manifest.permission.RECORD_AUDIO);
    }
}
