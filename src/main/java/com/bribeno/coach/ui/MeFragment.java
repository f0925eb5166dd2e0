/*
 * Shows the signed-in coach's name and head picture and sends row taps to their screens. showInfo
 * is the one place that fills the header. It runs once from init, and again whenever the tab
 * becomes visible or a RefreshInfoEvent, ChangeNameEvent or HeadPathEvent arrives. The static
 * resultUri keeps a picked head picture across fragment instances and takes precedence over the
 * stored one until it is cleared.
 */
package com.bribeno.coach.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseFragment;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.event.ChangeNameEvent;
import com.bribeno.coach.event.HeadPathEvent;
import com.bribeno.coach.event.RefreshInfoEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.ui.me.AboutUsActivity;
import com.bribeno.coach.ui.me.EvaluateListActivity;
import com.bribeno.coach.ui.me.IntegralActivity;
import com.bribeno.coach.ui.me.MienActivity;
import com.bribeno.coach.ui.me.MiniProgramDistributionActivity;
import com.bribeno.coach.ui.me.ProfileActivity;
import com.bribeno.coach.ui.me.SystemSettingActivity;
import com.bribeno.coach.ui.me.VideoListActivity;
import com.bribeno.coach.ui.money.MyPurseActivity;
import com.bribeno.coach.utils.ExtensionKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the coach's head picture and name, and the rows that open the coach's own
 * screens. A guest sees the sign-in prompt, and every row but settings and about-us leads to login.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The cropped head picture, left here by UploadHeadActivity.
     */
    public static String resultUri = "";

    private ImageView mHead;
    private TextView mName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mHead = rootView.findViewById(R.id.iv_head);
        mName = rootView.findViewById(R.id.tv_name);
        for (int id : new int[]{R.id.ll_head, R.id.my_purse, R.id.my_integral, R.id.my_mien, R.id.my_video,
                R.id.my_evaluate, R.id.my_distribution, R.id.system_setting, R.id.about_us}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Registration here pairs with unregister in onDestroy. The three @Subscribe methods run
        // on the main thread because they touch views.
        EventBus.getDefault().register(this);
        showInfo();
    }

    private void showInfo() {
        UserInfo user = Infos.parserLoginData();
        // A null result from Infos.parserLoginData means no one is signed in, so the default
        // picture and the sign-in text are shown instead.
        if (user == null) {
            mName.setText("登录/注册");
            mHead.setImageResource(R.mipmap.ic_head_default);
            return;
        }
        // An inner coach with a non-empty coach name is shown by that name. Everyone else,
        // including an inner coach whose coach name is empty, is shown by user name.
        mName.setText(user.isInnerCoach() && !TextUtils.isEmpty(user.getCoachName()) ? user.getCoachName() : user.getUserName());
        // A non-empty resultUri wins over the user's stored head photo; an empty one falls back to
        // the stored photo.
        ExtensionKt.loadCircleImgByUrl(mHead, TextUtils.isEmpty(resultUri) ? user.getHeadPhoto() : resultUri, R.mipmap.ic_head_default);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> target;
        // Settings and about-us are checked first so a guest can open them. The login check comes
        // next, so every later branch runs only for a signed-in user.
        if (id == R.id.system_setting) {
            target = SystemSettingActivity.class;
        } else if (id == R.id.about_us) {
            target = AboutUsActivity.class;
        } else if (Infos.parserLoginData() == null) {
            target = LoginActivity.class;
        } else if (id == R.id.my_purse) {
            target = MyPurseActivity.class;
        } else if (id == R.id.my_integral) {
            target = IntegralActivity.class;
        } else if (id == R.id.my_mien) {
            target = MienActivity.class;
        } else if (id == R.id.my_video) {
            target = VideoListActivity.class;
        } else if (id == R.id.my_evaluate) {
            target = EvaluateListActivity.class;
        } else if (id == R.id.my_distribution) {
            target = MiniProgramDistributionActivity.class;
        } else {
            // The else branch catches ll_head, the header row, and opens the profile.
            target = ProfileActivity.class;
        }
        startActivity(new Intent(getContext(), target));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on hide and show, so refreshing when the tab becomes visible picks
        // up a login or logout made on another screen.
        if (!hidden) {
            showInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInfo(RefreshInfoEvent event) {
        showInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeName(ChangeNameEvent event) {
        showInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeHead(HeadPathEvent event) {
        // An event with an empty path clears resultUri, so showInfo falls back to the stored head
        // photo.
        resultUri = event.getPath();
        showInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
