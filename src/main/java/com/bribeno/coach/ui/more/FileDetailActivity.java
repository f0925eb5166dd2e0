/*
 * Shows one file record fetched by the routed id: title, code and time as text, the HTML body in a
 * WebView added at runtime, and a list of attachments. The attachment string is split on
 * semicolons into AccessoryBean entries. Each entry is tagged with the record id followed by its
 * file name. Downloads are written to the external storage root under a temp_ prefix and renamed
 * when they finish. A DownLoadEndEvent then triggers a DownloadStateEvent, which marks every entry
 * whose tag matches a finished file, and shows a dialog that can open the file. Tapping an entry
 * opens it if it is already downloaded; otherwise its download starts once the storage permission
 * is granted.
 */
package com.bribeno.coach.ui.more;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.AccessoryAdapter;
import com.bribeno.coach.adapter.AccessoryBean;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.FileBean;
import com.bribeno.coach.bean.paramter.LongIdParam;
import com.bribeno.coach.event.DownLoadEndEvent;
import com.bribeno.coach.event.DownloadStateEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.PermissionsListener;
import com.bribeno.coach.utils.PermissionsUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.download.DownloadListener;
import com.bribeno.coach.utils.download.DownloadUtil;
import com.bribeno.coach.widget.dialog.FileDownloadDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterPath.FILE_ACTIVITY)
public class FileDetailActivity extends BaseActivity {
    private static final String TAG = "FileDetailActivity";
    private TextView tvTitle;
    private TextView tvCode;
    private TextView tvTime;
    private FrameLayout flWeb;
    private WebView webView;
    /**
     * Filled from the route's "id" parameter. init fetches the record only when it is non-zero.
     */
    @Autowired(name = "id")
    public long id;
    private RecyclerView rvList;
    /**
     * The single directory used for downloads, their temp files and the scan in getDownloadState.
     */
    private File cache = Environment.getExternalStorageDirectory();
    private ArrayList<AccessoryBean> mList = new ArrayList<>();
    /**
     * Marks a download still in progress. getDownloadState skips files with this prefix, and
     * onFinish strips it.
     */
    public static final String TEMP = "temp_";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("文件内容", true);
        tvTitle = (TextView) findViewById(R.id.tv_file_title);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvTime = (TextView) findViewById(R.id.tv_time);
        flWeb = (FrameLayout) findViewById(R.id.fl_web);
        // The WebView is created in code and added to the frame so that onDestroy can detach it
        // and destroy it.
        webView = new WebView(this);
        flWeb.addView(webView);
        rvList = (RecyclerView) findViewById(R.id.rv_recyclerview);

        if (!cache.exists()) {
            cache.mkdirs();
        }

        initRecyclerView();
        // Registration comes before the fetch so that the DownloadStateEvent posted by
        // initListByUrl reaches getDownloadState.
        EventBus.getDefault().register(this);

        if (id != 0)
            getDataById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops download events from reaching this activity after it is destroyed.
        // The WebView is removed from its parent before it is destroyed.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            if (flWeb != null) {
                flWeb.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDownloadState(DownloadStateEvent event){
        // Builds the set of finished file names. If listFiles returns null, nothing is added and
        // every entry keeps its flag. Entries are only ever marked downloaded here, never
        // unmarked. Example: tag 12report.pdf matches a file 12report.pdf but not
        // temp_12report.pdf.
        File[] files = cache.listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (!name.startsWith(TEMP)) {
                    names.add(name);
                }
            }
        }
        for (AccessoryBean bean : mList) {
            if(names.contains(bean.getFileTag())){
                bean.setDownload(true);
            }
        }
        rvList.getAdapter().notifyDataSetChanged();
    }

    //下载结束通知事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finshDownload(DownLoadEndEvent event) {
        // Posting instead of calling directly sends the refresh through the same main-thread
        // subscriber, so the list marks the new file before the dialog is used.
        EventBus.getDefault().post(new DownloadStateEvent());
        new FileDownloadDialog(this, () -> {
            openFile(event.getFile());
            return Unit.INSTANCE;
        }).show();
    }

    private void initRecyclerView() {
        rvList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        AccessoryAdapter adapter = new AccessoryAdapter(this, mList);
        // The local file name must equal the entry's tag, which initListByUrl builds the same way.
        // Example: id 12 and a url ending in /report.pdf give 12report.pdf, downloaded first as
        // temp_12report.pdf.
        adapter.setMOnItemClickListener((view, position,bean ,id) -> {
            String url = bean.getUrl();
            String[] split = url.split("/");
            String fileName = split[split.length - 1];
            File file = new File(cache,bean.getId()+fileName);
            if (bean.isDownload()) {
                openFile(file);
            } else {
                ToastUtils.normal("开始下载");
                download(url, cache + "/" + TEMP + bean.getId()+fileName);
            }
        });
        rvList.setAdapter(adapter);
    }

    private String getTypeByFile(File file) {
        String name = file.getName();
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return "application/msword";
        } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
            return "application/vnd.ms-excel";
        }
        return "*/*";
    }

    private void download(String url, String fileName) {
        PermissionsUtil.from(FileDetailActivity.this).setListener(new PermissionsListener() {
            @Override
            public void onGranted(Permission p) {
                DownloadListener downListen = new DownloadListener() {
                    @Override
                    public void onStart(long contentLength) {
                        Log.d(TAG, "onStart: ");
                    }

                    @Override
                    public void onProgress(int currentLength) {
                    }

                    @Override
                    public void onFinish() {
                        // The temp_ prefix is removed to form the final name, and only then is the
                        // end event posted. This way a partly written file is never counted as
                        // downloaded.
                        File file = new File(fileName);
                        String name = file.getName();
                        if (name.startsWith(TEMP)) {
                            String newName = name.substring(TEMP.length());
                            File newFile = new File(file.getParent(), newName);
                            file.renameTo(newFile);
                            EventBus.getDefault().post(new DownLoadEndEvent(newFile));
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.error("文件下载失败");
                    }
                };

                // The empty target file is created first. If that fails, the error is only logged
                // and the download still starts.
                File createFile = new File(fileName);
                if(!createFile.exists()){
                    try {
                        createFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                DownloadUtil downloadUtil = new DownloadUtil(downListen);
                downloadUtil.download(url, fileName);
            }

            @Override
            public void onDeniedWithoutAskNeverAgain(Permission p) {
                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
            }

            @Override
            public void onDeniedWithAskNeverAgain(Permission p) {
                ToastUtils.normal("当前应用缺少存储权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦");
            }
        }).request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The read-grant flag lets the receiving app open the content Uri. NEW_TASK lets the
        // viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7 a file: Uri handed to another app throws, so the file provider shares it.
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        String type = getTypeByFile(file);
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

    private void getDataById(Long id) {
        LongIdParam param = new LongIdParam(id);
        IdeaApi.getApiService().getFile(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<FileBean>>(this, true) {
            @Override
            public void onSuccess(BasicResponse<FileBean> response) {
                FileBean result = response.getResult();
                if (result != null) {
                    tvTitle.setText(result.getTitle());
                    tvCode.setText(result.getFileCode());
                    tvTime.setText(result.getAddTime());
                    // The body is rendered as HTML with no base URL, so relative links in it have
                    // nothing to resolve against.
                    webView.loadDataWithBaseURL(null, result.getContents(), "text/html", "utf-8", null);
                    // The record's own id becomes each entry's id and the prefix of its file tag.
                    initListByUrl(result.getAccessory(), response.getResult().getId());
                }
            }
        });
    }

    private void initListByUrl(String accessory, Long id) {
        Log.d(TAG, "initListByUrl: ");
        List<String> listByString = getListByString(accessory);
        mList.clear();
        for (String url : listByString) {
            // Each url is decoded once. The decoded form is stored in the bean, and the click
            // handler splits it again to rebuild the same file name.
            String s = URLDecoder.decode(url);
            String[] split = s.split("/");
            String fileName = split[split.length - 1];
            AccessoryBean bean = new AccessoryBean(id, s, fileName, id + fileName, false);
            mList.add(bean);
        }
        // Posted so that getDownloadState marks entries already on disk and redraws the list.
        EventBus.getDefault().post(new DownloadStateEvent());
    }

    /**
     * Example: "a.pdf;b.doc" gives two entries and "a.pdf" gives one. An empty string gives none,
     * and "a.pdf;" gives one, because split drops trailing empty pieces.
     */
    private List<String> getListByString(String accessory) {
        ArrayList<String> list = new ArrayList<>();
        if (accessory.contains(";")) {
            list.addAll(Arrays.asList(accessory.split(";")));
        } else {
            if (accessory.isEmpty()) {
                return list;
            }
            list.add(accessory);
        }
        return list;
    }
}
