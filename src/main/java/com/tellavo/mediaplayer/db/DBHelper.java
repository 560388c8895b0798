/*
 * Singleton SQLite helper for "media.db" with two tables: grouping rows summarize a set of local
 * files, and local_file rows hold the files themselves. insertLocalFileGroupingBean must run
 * before insertListLocalInfo, because every file row is stamped with the id of the last group
 * inserted. Reads list groupings of one type in insert order, and one group's files newest first.
 * Deletes clear a table by type.
 */
package com.tellavo.mediaplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellavo.mediaplayer.bean.DownloadInfo;
import com.tellavo.mediaplayer.bean.LocalFileGroupingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件分组（grouping）及其文件（local_file）；文件行归属于它之前最后插入的分组
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper dbHelper;
    /**
     * Id of the last grouping this instance inserted, kept only in memory. It is 0 before any
     * insert in the process, and -1 if that insert failed.
     */
    private long groupId;

    private DBHelper(Context context) {
        super(context, "media.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot create two helpers; only the application context is kept,
     * so no activity is held.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE grouping (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, size INTEGER, count INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE local_file (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, title TEXT, path TEXT, size INTEGER, create_time INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized together with insertListLocalInfo, so groupId cannot change while a batch is
     * being stamped.
     */
    public synchronized void insertLocalFileGroupingBean(LocalFileGroupingBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("size", bean.getSize());
        values.put("count", bean.getCount());
        values.put("type", bean.getType());
        groupId = getWritableDatabase().insert("grouping", null, values);
    }

    public synchronized void insertListLocalInfo(List<DownloadInfo> infos) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch runs in one transaction, so its rows commit together.
        db.beginTransaction();
        for (DownloadInfo info : infos) {
            ContentValues values = new ContentValues();
            values.put("group_id", groupId);
            values.put("title", info.getTitle());
            values.put("path", info.getLocalPath());
            values.put("size", info.getSize());
            values.put("create_time", info.getCreateTime());
            values.put("type", info.getType());
            db.insert("local_file", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public List<LocalFileGroupingBean> queryLocalVideoGroupingBeans() {
        return queryGroupingBeans(0);
    }

    public List<LocalFileGroupingBean> queryLocalVoiceGroupingBeans() {
        return queryGroupingBeans(1);
    }

    private List<LocalFileGroupingBean> queryGroupingBeans(int type) {
        List<LocalFileGroupingBean> list = new ArrayList<>();
        // Ascending id, which is the order the groupings were inserted.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, size, count FROM grouping WHERE type = ? ORDER BY id", new String[]{String.valueOf(type)})) {
            while (c.moveToNext()) {
                LocalFileGroupingBean bean = new LocalFileGroupingBean(c.getString(1), c.getLong(2), c.getInt(3), type);
                bean.setId(c.getLong(0));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 一个分组的文件，新的在前
     */
    public List<DownloadInfo> queryLocalInfos(LocalFileGroupingBean bean) {
        List<DownloadInfo> list = new ArrayList<>();
        // Sorted newest create_time first; rows with equal times have no fixed order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT title, path, size, create_time FROM local_file WHERE group_id = ? ORDER BY create_time DESC", new String[]{String.valueOf(bean.getId())})) {
            while (c.moveToNext()) {
                String path = c.getString(1);
                // Only title, path, size and create_time are stored. The path therefore fills url,
                // cover, thumb, path and localPath, the title also serves as name, and type comes
                // from the group.
                DownloadInfo info = new DownloadInfo(null, c.getString(0), path, c.getLong(2), "", "", "", c.getString(0)
                        , 0, 0.75f, 0.75f, path, path, 0.75f, 0.75f, path, path, bean.getType(), "");
                info.setCreateTime(c.getLong(3));
                list.add(info);
            }
        }
        return list;
    }

    public boolean deleteLocalAllVideo() {
        return delete("local_file", 0);
    }

    public boolean deleteLocalAllVoice() {
        return delete("local_file", 1);
    }

    public boolean deleteVideoLocalFileGroupingBean() {
        return delete("grouping", 0);
    }

    public boolean deleteVoiceLocalFileGroupingBean() {
        return delete("grouping", 1);
    }

    /**
     * Removes every row of that type across all groups, and returns true whatever was removed.
     */
    private boolean delete(String table, int type) {
        getWritableDatabase().delete(table, "type = ?", new String[]{String.valueOf(type)});
        return true;
    }
}
