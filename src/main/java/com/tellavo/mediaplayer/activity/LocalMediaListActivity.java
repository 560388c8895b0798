/*
 * Shows the files of one local grouping as plain text rows; the grouping arrives as a serializable
 * LocalFileGroupingBean under "EXTRA_DATA". The query runs on the database executor, and the rows
 * are filled on the UI thread.
 */
package com.tellavo.mediaplayer.activity;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellavo.mediaplayer.R;
import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.bean.LocalFileGroupingBean;
import com.tellavo.mediaplayer.db.DBHelper;
import com.tellavo.mediaplayer.pay.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地一个分组的文件，新的在前
 */
public class LocalMediaListActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_online_media_list;
    }

    @Override
    protected void initView() {
        LocalFileGroupingBean bean = (LocalFileGroupingBean) getIntent().getSerializableExtra("EXTRA_DATA");
        ((TextView) findViewById(R.id.tvTitle)).setText(bean.getName());
        findViewById(R.id.llReturn).setOnClickListener(v -> finish());
        findViewById(R.id.tishi).setVisibility(View.GONE);
        // The adapter holds this same list, so rows added later appear after notifyDataSetChanged.
        List<String> rows = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.lv_local)).setAdapter(adapter);
        AppExecutors.runDbIO(() -> {
            List<DownloadInfo> infos = DBHelper.getInstance(context).queryLocalInfos(bean);
            // Rows are changed only on the UI thread, which is where the ListView reads them.
            runOnUiThread(() -> {
                for (DownloadInfo info : infos) {
                    // Each row's text is the title, four spaces, then the byte size formatted into
                    // readable units. Rows keep the query's order, newest create_time first.
                    rows.add(info.getTitle() + "    " + Formatter.formatFileSize(context, info.getSize()));
                }
                adapter.notifyDataSetChanged();
            });
        });
    }
}
