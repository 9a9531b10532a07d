/*
 * Stand-in for the Polyv VOD SDK: the checks for downloaded copies of a video. The stand-in has no
 * download store, so no video has a local copy.
 */
package com.easefun.polyvsdk.video;

public class PolyvVideoUtil {
    public static LocalVideo validateLocalVideo(String vid) {
        return new LocalVideo(false);
    }

    public static LocalVideo validateLocalVideo(String vid, int bitrate) {
        return new LocalVideo(false);
    }

    /** The downloaded audio files of the video, at any bitrate (none here). */
    public static LocalAudio validateMP3Audio(String vid) {
        return new LocalAudio(0);
    }

    /** The downloaded audio file of the video at the bitrate; null when there is none. */
    public static LocalAudio validateMP3Audio(String vid, int bitrate) {
        return null;
    }

    public static class LocalVideo {
        private final boolean hasLocalVideo;

        LocalVideo(boolean hasLocalVideo) {
            this.hasLocalVideo = hasLocalVideo;
        }

        public boolean hasLocalVideo() {
            return hasLocalVideo;
        }
    }

    public static class LocalAudio {
        private final int size;

        LocalAudio(int size) {
            this.size = size;
        }

        /** How many files were found. */
        public int size() {
            return size;
        }
    }
}
