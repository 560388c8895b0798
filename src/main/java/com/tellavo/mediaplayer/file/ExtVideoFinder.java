package com.tellavo.mediaplayer.file;

import java.util.Arrays;
import java.util.List;

public class ExtVideoFinder extends ExtFileFinder {
    private static final List<String> EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "rmvb");

    @Override
    protected List<String> extensions() {
        return EXTENSIONS;
    }

    @Override
    protected int type() {
        return 0;
    }
}
