/*
 * Stores each value as a Java-serialized file named by its key in an app-private directory, and
 * reads all of them back. Each instance takes the next directory number when it is created, so
 * which data an instance sees depends on creation order within the process.
 */
package com.tellavo.mediaplayer.cache;

import android.content.Context;

import com.tellavo.mediaplayer.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 以文件保存对象，一个键一个文件；每个缓存按创建顺序有自己的目录
 */
public class FileDiskCache<T> implements IDiskCache<T> {
    private static int count;
    /**
     * For example, the first instance built uses disk_cache_0 and the second uses disk_cache_1.
     */
    private final String dirName = "disk_cache_" + count++;

    private File dir(Context context) {
        File dir = new File(context.getFilesDir(), dirName);
        dir.mkdirs();
        return dir;
    }

    @Override
    public void put(Context context, String key, T value) {
        // A second put with the same key overwrites the earlier file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir(context), key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getAll(Context context) {
        List<T> list = new ArrayList<>();
        // listFiles gives no fixed order; a file that fails to read is logged and skipped.
        for (File file : dir(context).listFiles()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                list.add((T) in.readObject());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return list;
    }
}
