/*
 * Stand-in for the Polyv VOD SDK: the store of where each video was left (kept in memory), written
 * by PolyvVideoView when it pauses or lets go of a video.
 */
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvVideoProgressService {
    private final Map<String, Integer> progressByVid = new HashMap<>();

    /** Where the video was left, in ms; null when it was never left part-way. */
    public VideoProgress getVideoProgress(String vid) {
        Integer progress = progressByVid.get(vid);
        return progress == null ? null : new VideoProgress(progress);
    }

    /** Records the position (ms) the video was left at; 0 forgets it. */
    public void saveVideoProgress(String vid, int progress) {
        if (progress > 0) {
            progressByVid.put(vid, progress);
        } else {
            progressByVid.remove(vid);
        }
    }

    public static class VideoProgress {
        private final int progress;

        VideoProgress(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }
}
