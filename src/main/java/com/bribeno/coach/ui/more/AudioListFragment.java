/*
 * Paged two-column grid of videos of one type. getList requests one page of 10. Page 1 replaces
 * the accumulated list and later pages append to it. An empty page shows a "no more" toast.
 * Tapping a video routes to "/native/audio" with the VideoBean under "data", the extra that the
 * detail activity's injector reads.
 */
package com.bribeno.coach.ui.more;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.adapter.VideoAdapter;
import com.bribeno.coach.base.BaseListFragment;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.VideoBean;
import com.bribeno.coach.bean.paramter.ListParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AudioListFragment extends BaseListFragment<VideoBean> {
    /**
     * The accumulated rows across all loaded pages; the adapter is built over this same list.
     */
    private List<VideoBean> mList = new ArrayList<>();

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns per row.
        return new GridLayoutManager(getActivity(),2);
    }

    @Override
    public BaseRecycleAdapter<VideoBean> getAdapter() {
        VideoAdapter videoAdapter = new VideoAdapter(getActivity(), mList, true);
        videoAdapter.setOnItemClickListener((holders, i, item, id) -> {
            ARouter.getInstance().build("/native/audio")
                    .withSerializable("data",item)
                    .navigation(getActivity());
        });
        return videoAdapter;
    }

    @Override
    public void getList(int type, int index) {
        // The page size is fixed at 10 rows per request.
        ListParam listParam = new ListParam(type, index, 10);
        IdeaApi.getApiService().getVideoByType(listParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<VideoBean>>>(getActivity(), false) {
                    @Override
                    protected void onFail(Throwable e) {
                        // endGetData runs on every outcome, so the base fragment's loading state
                        // ends whether the request fails or succeeds.
                        endGetData();
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endGetData();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<VideoBean>> rankingBeanList) {
                        endGetData();
                        // The page number is recorded only after a success. If page 3 fails, index
                        // stays at 2.
                        AudioListFragment.this.index = index;
                        // Page 1 means a fresh load, so earlier rows are dropped before adding the
                        // new ones.
                        if (index == 1) {
                            mList.clear();
                        }
                        // An empty page still reaches addAll and setList, which leaves the rows
                        // unchanged.
                        if (rankingBeanList.getResult().isEmpty()) {
                            //没有更多了
                            ToastUtils.normal("没有更多了");
                        }
                        mList.addAll(rankingBeanList.getResult());
                        setList(mList);
                    }
                });
    }


}
