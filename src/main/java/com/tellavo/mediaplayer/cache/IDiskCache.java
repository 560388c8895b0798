/*
 * Key-value store of objects on disk; getAll returns every stored value.
 */
package com.tellavo.mediaplayer.cache;

import android.content.Context;

import java.util.List;

public interface IDiskCache<T> {
    void put(Context context, String key, T value);

    List<T> getAll(Context context);
}
