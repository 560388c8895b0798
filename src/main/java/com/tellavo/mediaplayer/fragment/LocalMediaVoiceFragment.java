/*
 * Shows the phone's audio files as five named groups, following the same flow as the video
 * fragment but with ExtVoiceFinder and the audio tables. initView wires the list without loading;
 * initData runs from setUserVisibleHint and, if storage permission is held, calls loadData.
 * loadData reads saved groups on a single-thread executor and either shows them or starts a scan,
 * whose onFindComplete stores each non-empty group with its newest-first files and re-reads the
 * groups. Both paths finish with message 2000, on which uiHandler hides the progress dialog and
 * gives localVoice to the adapter.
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
import com.tellavo.mediaplayer.file.ExtVoiceFinder;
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
 * 手机音频
 */
public class LocalMediaVoiceFragment extends BaseFragment implements IData, LocalMediaGroupingAdapter.Listener, ExtFileFinder.FileFindListener {

    /**
     * Created in onCreate, before any view exists, and destroyed in onDestroy; its scanning flag
     * is what isLoadSucceed checks.
     */
    private ExtVoiceFinder extVoiceFinder;
    private LocalMediaGroupingAdapter audioAdapter;
    /**
     * Swapped for a fresh list by loadData and clearAndReloadData; uiHandler passes whatever the
     * field holds at that moment to the adapter.
     */
    private List<LocalFileGroupingBean> localVoice = new ArrayList<>();
    private RecyclerView rvLocalVoice;
    private TextView tvRequestPermission;
    /**
     * Single worker thread, so database reads queued by loadData run sequentially.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 主线程Handler
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载本地所有音频信息完毕
                case 2000:
                    hideProgress();
                    // Guards against a message arriving before initView has created the adapter.
                    if (audioAdapter == null) return;
                    audioAdapter.setInfos(localVoice);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extVoiceFinder = new ExtVoiceFinder();
        extVoiceFinder.setFileFindListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_media_voice, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads on every switch to visible, and this is where initData is called from in this
        // class; while context is null nothing happens.
        if(isVisibleToUser && context != null){
            initData();
        }
    }

    public void initData(){
        // Below API 23 permissions are granted at install, so the check applies only from Android
        // 6.0 on; without them the list is hidden and the prompt text shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isAllAccredit(context, PermissionUtils.writeReadPermission)){
            tvRequestPermission.setVisibility(View.VISIBLE);
            rvLocalVoice.setVisibility(View.GONE);
        }else{
            tvRequestPermission.setVisibility(View.GONE);
            rvLocalVoice.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    private void requestPermission(){
        // Asks for the read/write storage permissions with their description; only a grant
        // triggers loadData.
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
        // Opens the file list for the tapped group, with the group bean as the EXTRA_DATA extra
        // and request code 1002.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onFileFind(List<DownloadInfo> allList, List<DownloadInfo> albumList, List<DownloadInfo> wechatList, List<DownloadInfo> qqList, List<DownloadInfo> otherList) {

    }

    @Override
    public void onFindComplete(FileFinderInfo allInfo, FileFinderInfo albumInfo, FileFinderInfo wechatInfo, FileFinderInfo qqInfo, FileFinderInfo otherInfo) {
        // Inserts and the follow-up query run on the AppExecutors database thread; the groups read
        // back are appended to the current localVoice, which loadData cleared before the scan
        // began.
        AppExecutors.runDbIO(() -> {
            insertLocalFilegrouping("全部音频",allInfo);
            insertLocalFilegrouping("相册音频",albumInfo);
            insertLocalFilegrouping("微信音频",wechatInfo);
            insertLocalFilegrouping("QQ音频",qqInfo);
            insertLocalFilegrouping("其他音频",otherInfo);
            // Re-reading from the database yields the same group rows the cached path in loadData
            // shows on later loads.
            List<LocalFileGroupingBean> tmpList = DBHelper.getInstance(context).queryLocalVoiceGroupingBeans();
            localVoice.addAll(tmpList);
            uiHandler.sendEmptyMessage(2000);
        });
    }

    /**
     * 清除旧数据，重新加载新的数据
     */
    public void clearAndReloadData(){
        // While a scan runs the dialog is not offered, so the scan's later inserts cannot land in
        // tables cleared midway.
        if(!isLoadSucceed()) return;

        new DialogTextViewBuilder.Builder(context,"提示","是否清空数据，重新加载本地音频数据", "是")
                .twoButton("否")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        // Both deletes must return true, and the second runs only after the first
                        // succeeds. On success the display is emptied and, once permission is
                        // granted, loadData sees no saved groups and rescans.
                        if(DBHelper.getInstance(context).deleteLocalAllVoice() && DBHelper.getInstance(context).deleteVoiceLocalFileGroupingBean()){
                            localVoice.clear();
                            localVoice = new ArrayList<>();
                            audioAdapter.setInfos(localVoice);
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
     * 加载本地所有音频数据
     */
    public void loadData(){
        if(!isLoadSucceed()) return;

        // An adapter that already has entries reloads without a progress dialog.
        if(audioAdapter.getInfos() == null || audioAdapter.getInfos().size() == 0){
            showProgress("正在加载本地所有视频，请耐心等待...", true, false);
        }
        localVoice.clear();
        localVoice = new ArrayList<>();
        // This captured reference, not the field, is what the background task fills, so a later
        // load that replaces localVoice cannot receive this task's rows.
        List<LocalFileGroupingBean> list = localVoice;

        executorService.execute(() -> {
            // 数据库读取数据
            List<LocalFileGroupingBean> tmpList = DBHelper.getInstance(context).queryLocalVoiceGroupingBeans();
            // Null or empty means nothing cached: scanning starts, and onFindComplete later sends
            // message 2000.
            if (null == tmpList || tmpList.size() == 0){
                extVoiceFinder.startFind();
            }else{
                list.addAll(tmpList);
                uiHandler.sendEmptyMessage(2000);
            }
        });
    }

    /**
     * 音频是否已经加载完毕
     */
    private boolean isLoadSucceed(){
        // Returns false, after a toast, only while the finder reports a scan running.
        if(extVoiceFinder.getIsFind()) {
            ToastUtil.show(context, "正在获取中，请稍后");
            return false;
        }
        return true;
    }

    /**
     * 数据插入表
     */
    private void insertLocalFilegrouping(String name, FileFinderInfo fileFinderInfo){
        // A null or empty info list leaves the group out of both the database and the list.
        if(fileFinderInfo.getInfos() == null || fileFinderInfo.getInfos().size() == 0) return;
        // Size and count come from the scan; the last constructor argument is 1 here and 0 in the
        // video fragment.
        DBHelper.getInstance(context).insertLocalFileGroupingBean(new LocalFileGroupingBean(name, fileFinderInfo.getSize(), fileFinderInfo.getInfos().size(), 1));
        DBHelper.getInstance(context).insertListLocalInfo(setDataSort(fileFinderInfo.getInfos()));
    }

    /**
     * 根据时间排序
     */
    private List<DownloadInfo> setDataSort(List<DownloadInfo> localInfoList) {
        // Descending by createTime, sorted in place. For createTime 50 on o1 and 80 on o2 the
        // difference is 30 > 0, so o1 sorts after o2. Mapping the long difference to -1, 0 or 1
        // avoids the overflow an int cast could cause; null entries count as equal.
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
     * Builds the list and adapter only; loading is left to initData.
     */
    private void initView(View view) {
        rvLocalVoice = view.findViewById(R.id.rvLocalVoice);
        tvRequestPermission = view.findViewById(R.id.tvRequestPermission);
        tvRequestPermission.setOnClickListener(view2 -> requestPermission());

        // Starts out sharing the list object held by localVoice; later loads hand new lists over
        // through setInfos.
        audioAdapter = new LocalMediaGroupingAdapter(context, localVoice, this);
        rvLocalVoice.setAdapter(audioAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        rvLocalVoice.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown lets queued reads finish but rejects any new ones.
        extVoiceFinder.destroy();
        executorService.shutdown();
    }
}
