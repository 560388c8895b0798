/*
 * The default download folder sits under the external storage root, ends with a slash, and is
 * computed once at class load.
 */
package com.tellavo.mediaplayer.data;

import android.os.Environment;

public interface IData {
    /**
     * 默认下载目录
     */
    String DEFAULT_DOWNLOADE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MediaPlayer/download/";
}
