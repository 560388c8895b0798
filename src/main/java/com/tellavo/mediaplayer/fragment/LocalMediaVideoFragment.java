/*
 * Shows the phone's videos as five named groups and opens a group's file list on tap. initData
 * checks storage permission on Android 6.0 and later and either shows the permission prompt or
 * calls loadData, which first reads saved groups from the database on a single-thread executor. If
 * none are saved, it starts ExtVideoFinder. The finder's onFindComplete callback writes each
 * non-empty group and its date-sorted files to the database, then reads the groups back. Both
 * paths end with message 2000, on which uiHandler hands localVideoList to the adapter, and
 * isLoadSucceed blocks new loads or clears while a scan is running.
 */
package com.tellavo.mediaplayer.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.activity.LocalMediaListActivity;
import com.tellavo.mediaplayer.adapter.LocalMediaGroupingAdapter;
import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.bean.LocalFileGroupingBean;
import com.tellavo.mediaplayer.data.IData;
import com.tellavo.mediaplayer.db.DBHelper;
import com.tellavo.mediaplayer.dialog.DialogTextViewBuilder;
import com.tellavo.mediaplayer.file.ExtFileFinder;
import com.tellavo.mediaplayer.file.ExtVideoFinder;
import com.tellavo.mediaplayer.file.FileFinderInfo;
import com.tellavo.mediaplayer.pay.AppExecutors;
import com.tellavo.mediaplayer.utils.PermissionUtils;
import com.tellavo.mediaplayer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手机视频
 */
public class LocalMediaVideoFragment extends BaseFragment implements IData, LocalMediaGroupingAdapter.Listener, ExtFileFinder.FileFindListener {
    /**
     * Built in onCreateView over localVideoList; loadData reads its contents to decide whether to
     * show the progress dialog.
     */
    private LocalMediaGroupingAdapter mAdapter;
    private RecyclerView rvLocal;
    /**
     * Replaced by a new list on every load or clear; background work fills the instance it
     * captured, and uiHandler passes whichever instance the field holds when message 2000 arrives.
     */
    private List<LocalFileGroupingBean> localVideoList = new ArrayList<>();
    private ExtVideoFinder extVideoFinder;
    private TextView tvRequestPermission;
    /**
     * One worker thread, so database reads from repeated loadData calls run one after another in
     * call order.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 主线程Handler
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载本地视频信息完毕
                case 2000:
                    hideProgress();
                    // Skips the adapter update if onCreateView has not built it yet; the progress
                    // dialog is still hidden first.
                    if (mAdapter == null) return;
                    mAdapter.setInfos(localVideoList);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extVideoFinder = new ExtVideoFinder();
        extVideoFinder.setFileFindListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_media_video, container, false);
        rvLocal = view.findViewById(R.id.rvLocal);
        tvRequestPermission = view.findViewById(R.id.tvRequestPermission);
        tvRequestPermission.setOnClickListener(view2 -> requestPermission());
        mAdapter = new LocalMediaGroupingAdapter(getActivity(), localVideoList, this);
        rvLocal.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLocal.setLayoutManager(layoutManager);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on each visibility change, so a visible fragment reloads every time it is shown;
        // while context is null the call does nothing.
        if(isVisibleToUser && context != null){
            initData();
        }
    }

    public void initData(){
        // Runtime permissions exist only from API 23; below that the list is shown and loaded
        // straight away.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isAllAccredit(context, PermissionUtils.writeReadPermission)){
            tvRequestPermission.setVisibility(View.VISIBLE);
            rvLocal.setVisibility(View.GONE);
        }else{
            tvRequestPermission.setVisibility(View.GONE);
            rvLocal.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    private void requestPermission(){
        // A grant calls loadData directly; a refusal leaves everything as it is, with nothing
        // loaded.
        PermissionUtils.requestPermission(this, new PermissionUtils.OnGrantedListener() {
            @Override
            public void onConsent() {
                loadData();
            }

            @Override
            public void onReject() {

            }
        }, PermissionUtils.writeReadPermissionDescribe, PermissionUtils.writeReadPermission);
    }

    @Override
    public void onItemSelect(int position, LocalFileGroupingBean bean, View view) {
        Intent intent = new Intent(context, LocalMediaListActivity.class);
        intent.putExtra("EXTRA_DATA", bean);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onFileFind(List<DownloadInfo> allList, List<DownloadInfo> albumList, List<DownloadInfo> wechatList, List<DownloadInfo> qqList, List<DownloadInfo> otherList) {

    }

    @Override
    public void onFindComplete(FileFinderInfo allInfo, FileFinderInfo albumInfo, FileFinderInfo wechatInfo, FileFinderInfo qqInfo, FileFinderInfo otherInfo) {
        // Runs on the AppExecutors database thread because it does many inserts and a query; it
        // appends to whichever list localVideoList refers to at that moment, which loadData
        // emptied before starting the scan.
        AppExecutors.runDbIO(() -> {
            // 数据插入数据库
            insertLocalFilegrouping("全部视频",allInfo);
            insertLocalFilegrouping("相册视频",albumInfo);
            insertLocalFilegrouping("微信视频",wechatInfo);
            insertLocalFilegrouping("QQ视频",qqInfo);
            insertLocalFilegrouping("其他视频",otherInfo);
            // Reading the groups back from the database, rather than building them from the five
            // infos, makes this path show the same objects the cached path in loadData shows
            // later.
            List<LocalFileGroupingBean> tmpList = DBHelper.getInstance(context).queryLocalVideoGroupingBeans();
            localVideoList.addAll(tmpList);
            uiHandler.sendEmptyMessage(2000);
        });
    }

    /**
     * 清除旧数据，重新加载新的数据
     */
    public void clearAndReloadData(){
        // No clearing while a scan runs, since the scan's completion would write rows back into
        // the tables being emptied.
        if(!isLoadSucceed()) return;

        new DialogTextViewBuilder.Builder(context,"提示","是否清空数据，重新加载本地视频数据", "是")
                .twoButton("否")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        // The grouping rows are deleted only if deleting the video rows returned
                        // true, and the list resets only when both succeed; on consent loadData
                        // then finds the tables empty and starts a fresh scan.
                        if(DBHelper.getInstance(context).deleteLocalAllVideo() && DBHelper.getInstance(context).deleteVideoLocalFileGroupingBean()){
                            localVideoList.clear();
                            localVideoList = new ArrayList<>();
                            mAdapter.setInfos(localVideoList);
                            requestPermission();
                        }
                    }

                    @Override
                    public void twoClick() {

                    }
                })
                .build(false);
    }

    /**
     * 加载本地视频
     */
    private void loadData(){
        if(!isLoadSucceed()) return;

        // The progress dialog appears only when nothing is displayed yet, so reloading a filled
        // list refreshes silently.
        if(mAdapter.getInfos() == null || mAdapter.getInfos().size() == 0){
            showProgress("正在加载本地所有视频，请耐心等待...", true, false);
        }
        localVideoList.clear();
        localVideoList = new ArrayList<>();
        // Captured locally so this task fills the list created here even if another load replaces
        // the field before the task runs.
        List<LocalFileGroupingBean> list = localVideoList;
        executorService.execute(() -> {
            // 数据库读取数据
            List<LocalFileGroupingBean> tmpList = DBHelper.getInstance(context).queryLocalVideoGroupingBeans();
            // An empty table means no scan has been saved: the finder scans storage and the result
            // arrives through onFindComplete instead.
            if (null == tmpList || tmpList.size() == 0){
                extVideoFinder.startFind();
            }else{
                list.addAll(tmpList);
                uiHandler.sendEmptyMessage(2000);
            }
        });

    }

    /**
     * 数据插入表 LocalFileGroupingBean
     */
    private void insertLocalFilegrouping(String name, FileFinderInfo fileFinderInfo){
        // Empty groups produce neither a group row nor file rows, so they never appear in the
        // list.
        if(fileFinderInfo.getInfos().size() == 0) return;
        // The group row holds the name, the total size and the file count from the scan; the last
        // argument is 0 here where the audio fragment passes 1.
        DBHelper.getInstance(context).insertLocalFileGroupingBean(new LocalFileGroupingBean(name, fileFinderInfo.getSize(), fileFinderInfo.getInfos().size(), 0));
        DBHelper.getInstance(context).insertListLocalInfo(setDataSort(fileFinderInfo.getInfos()));
    }

    /**
     * 根据时间排序
     */
    private List<DownloadInfo> setDataSort(List<DownloadInfo> localInfoList) {
        // Sorts newest first, in place, returning the same list. Example: createTime 100 for o1
        // and 200 for o2 gives flag 100 > 0, so compare returns 1 and o2 comes first. Returning
        // the sign avoids the truncation an int cast of the long difference could cause; a null
        // entry counts as equal to everything.
        Collections.sort(localInfoList, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo o1, DownloadInfo o2) {
                if (o1 != null && o2 != null) {
                    long flag = o2.getCreateTime() - o1.getCreateTime();
                    if(flag > 0){
                        return 1;
                    }else if(flag < 0){
                        return  -1;
                    }
                }
                return  0;
            }
        });
        return localInfoList;
    }

    /**
     * 视频是否已经加载完毕
     */
    private boolean isLoadSucceed(){
        // True means no scan is running, whether or not any load has finished; false comes with a
        // toast.
        if(extVideoFinder.getIsFind()) {
            ToastUtil.show(context, "正在获取中，请稍后");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued executor tasks still run after shutdown, but any later submission is rejected.
        extVideoFinder.destroy();
        executorService.shutdown();
    }
}
