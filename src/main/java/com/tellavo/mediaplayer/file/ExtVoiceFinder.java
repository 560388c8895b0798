package com.tellavo.mediaplayer.file;

import java.util.Arrays;
import java.util.List;

public class ExtVoiceFinder extends ExtFileFinder {
    private static final List<String> EXTENSIONS = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "amr", "ogg");

    @Override
    protected List<String> extensions() {
        return EXTENSIONS;
    }

    @Override
    protected int type() {
        return 1;
    }
}
