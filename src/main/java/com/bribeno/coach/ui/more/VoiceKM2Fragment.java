/*
 * Shows a horizontal row of category titles loaded from the server, with one VoiceExamRoomFragment
 * per category below it, and only one of those is visible at a time. getData gives each category a
 * bean holding its own child fragment, then selects the first bean and adds its fragment to the
 * frame. A tap on a title hides the current child, shows or adds the tapped one, and moves the
 * select flag. When this page stops being visible to the user it posts a ViewPagerHiddenEvent so
 * the children stop playback.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.VoiceKm2Adapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.IdAndNameBean;
import com.bribeno.coach.bean.VoiceKM2Bean;
import com.bribeno.coach.event.ViewPagerHiddenEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 考试分类的fragment
 */

public class VoiceKM2Fragment extends Fragment{

    /**
     * The child fragment currently in fl_fragment. The click handler compares the tapped child
     * against it and hides it on each switch.
     */
    public Fragment currentFragment;
    public ArrayList<VoiceKM2Bean> mList = new ArrayList<>();
    private VoiceKm2Adapter mAdapter;
    public FragmentManager manager;
    public FrameLayout flFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_voice_km2,container,false);
        RecyclerView rvTitle = (RecyclerView) inflate.findViewById(R.id.rv_title);
        flFragment = (FrameLayout) inflate.findViewById(R.id.fl_fragment);
        rvTitle.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        mAdapter = new VoiceKm2Adapter(getActivity(),mList);
        mAdapter.setOnItemClickListener((itemView, itemPosition, data, viewId) -> {
            // Tapping the title that is already shown does nothing.
            if(data.getFragment() == currentFragment){
            }else{
                Fragment requeredfragment = data.getFragment();
                if(requeredfragment!= null){
                    FragmentTransaction hide = manager.beginTransaction().hide(currentFragment);
                    // A child is added the first time it is selected and only shown after that, so
                    // each child keeps its loaded list across switches. For example, tapping B
                    // hides A and adds B; tapping A again hides B and shows A.
                    if(requeredfragment.isAdded()){
                        hide.show(requeredfragment);
                    }else{
                        hide.add(R.id.fl_fragment, requeredfragment);
                    }
                    hide.commit();
                }
                currentFragment = data.getFragment();
                for (VoiceKM2Bean voiceKM2Bean : mList) {
                    voiceKM2Bean.setSelect(false);
                }
                // Only the tapped bean is left with select set, and the adapter draws that title
                // as selected.
                data.setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });
        rvTitle.setAdapter(mAdapter);
        // manager must be set before getData, whose callback adds the first child with it. It is
        // this fragment's child FragmentManager, so the children follow this fragment's lifecycle.
        manager = getChildFragmentManager();
        getData();
        return inflate;
    }

    private void getData() {
        IdeaApi.getApiService().getVoiceTraining().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<IdAndNameBean>>>(getActivity(),false) {
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<IdAndNameBean>> response) {
                        List<IdAndNameBean> result = response.getResult();
                        mList.clear();
                        if(result == null || result.isEmpty()){
                            return;
                        }
                        for (IdAndNameBean re : result) {
                            // Each bean starts with no fragment. The loop below fills it in with
                            // setFragment, which passes the category id as the child's "id"
                            // argument.
                            VoiceKM2Bean voiceKM2Bean1 = new VoiceKM2Bean(re.getName(), false, null,re.getId());
                            mList.add(voiceKM2Bean1);
                        }
                        for (VoiceKM2Bean voiceKM2Bean : mList) {
                                setFragment(voiceKM2Bean);
                        }
                        // The first category is selected and its child is added through the
                        // manager set in onCreateView, so a page shows before any tap.
                        if(!mList.isEmpty()){
                            mList.get(0).setSelect(true);
                            currentFragment = mList.get(0).getFragment();
                            manager.beginTransaction().add(R.id.fl_fragment,currentFragment).commit();
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                });

    }


    private void setFragment(VoiceKM2Bean voiceKM2Bean){
        VoiceExamRoomFragment voiceLightFragment = new VoiceExamRoomFragment();
        Bundle bundle = new Bundle();
        // The child reads this in onCreateView to choose its category and its event tag.
        bundle.putInt("id",voiceKM2Bean.getId());
        voiceLightFragment.setArguments(bundle);
        voiceKM2Bean.setFragment(voiceLightFragment);
    }



    /**
     * 不可见时通知子页面停止播放
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(!isVisibleToUser){
           // EventBus delivers this event to every registered VoiceExamRoomFragment, not only to
           // this page's children.
           EventBus.getDefault().post(new ViewPagerHiddenEvent());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
