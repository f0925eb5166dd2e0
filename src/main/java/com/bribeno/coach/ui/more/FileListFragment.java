/*
 * Shows one list of files, page by page, filtered by the base list's type, and reloads it on every
 * resume. getList requests a page from the API. onSuccess either replaces the shared mList with
 * page 1 or appends a later page not seen before, then passes mList to setList. In both cases it
 * records the last loaded page in this class's index and in the base class's index. Tapping a row
 * opens the "/native/file" route with that file's id.
 */
package com.bribeno.coach.ui.more;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.adapter.FileAdapter;
import com.bribeno.coach.base.BaseListFragment;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.FileListBean;
import com.bribeno.coach.bean.paramter.FileListParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FileListFragment extends BaseListFragment<FileListBean> {

    private List<FileListBean> mList = new ArrayList<>();
    /**
     * Last loaded page number, starting at 1. It hides the base class's field of the same name, so
     * onSuccess writes both together.
     */
    private int index = 1;

    public FileListFragment() {
    }

    @Override
    public BaseRecycleAdapter<FileListBean> getAdapter() {
        FileAdapter fileAdapter = new FileAdapter(getActivity(), mList);
        // Routes to the file screen, passing the clicked bean's id as the long extra "id".
        fileAdapter.setOnItemClickListener((item,position,data,childNum) -> {
            ARouter.getInstance()
                    .build("/native/file")
                    .withLong("id",data.getId())
                    .navigation(getActivity());
        });
        return fileAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the last loaded page using this class's index. For a page after the first,
        // the duplicate check in onSuccess keeps that page from being appended twice.
        getList(type,index);
    }

    @Override
    public void getList(int type, int index) {
        // The request carries the type, the page number and a fixed 10.
        FileListParam fileListParam = new FileListParam(type,index,10);
        IdeaApi.getApiService()
                .getFileList(fileListParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<FileListBean>>>(getActivity(),false) {

                    @Override
                    protected void onFail(Throwable e) {
                        endGetData();
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endGetData();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<FileListBean>> fileListBasicResponse) {
                        // endGetData runs first in each callback, so it is called on failure,
                        // error and success alike.
                        endGetData();
                        // Here index is the method parameter, the page just requested, not the
                        // field.
                        if (index == 1) {
                            mList.clear();
                            mList.addAll(fileListBasicResponse.getResult());
                            FileListFragment.this.index = index;
                            FileListFragment.super.index = index;
                            setList(mList);
                        }else {
                            // Appends only a page that differs from the last one loaded and has
                            // items. Example: after pages 1 and 2 the field is 2; a resume asks
                            // for page 2 again, the check fails, nothing is added and setList
                            // redraws the same list.
                            if (FileListFragment.this.index != index && !fileListBasicResponse.getResult().isEmpty()) {
                                mList.addAll(fileListBasicResponse.getResult());
                                FileListFragment.this.index = index;
                                FileListFragment.super.index = index;
                            }else {
                                // When a page comes back with no items, a "no more"
                                // toast is shown.
                                if (fileListBasicResponse.getResult().isEmpty()) {
                                    ToastUtils.normal("没有更多了");
                                }
                            }
                            setList(mList);
                        }
                    }
                });
    }
}
