/*
 * Finder for video files, type 0, matching eight common video extensions.
 */
package com.tellavo.mediaplayer.file;

public class ExtVideoFinder extends ExtFileFinder {
    public ExtVideoFinder() {
        super(0, "mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "rmvb");
    }
}
