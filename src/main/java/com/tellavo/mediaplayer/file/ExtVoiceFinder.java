/*
 * Passes 1 and seven audio file extensions to ExtFileFinder.
 */
package com.tellavo.mediaplayer.file;

public class ExtVoiceFinder extends ExtFileFinder {
    public ExtVoiceFinder() {
        super(1, "mp3", "wav", "aac", "m4a", "flac", "amr", "ogg");
    }
}
