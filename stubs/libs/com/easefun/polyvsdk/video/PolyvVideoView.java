/*
 * Stand-in for the Polyv VOD SDK: the video player view. It decodes and draws nothing. setVid
 * "loads" a video whose duration in seconds comes from the system property
 * polyv.duration.<vid>, else polyv.duration, else 600; it keeps the position by the clock
 * (SystemClock.uptimeMillis) while playing, completes at the duration, tells its listeners of
 * prepare, play, pause, completion and errors, turns touches into the gesture callbacks, and counts
 * the seconds played.
 */
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvVideoProgressService;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTPreparedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;

public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {
    private static final int IDLE = 0, PREPARING = 1, PAUSED = 2, PLAYING = 3, COMPLETED = 4, ERROR = 5;
    private static final int DEFAULT_DURATION_SECONDS = 600;
    private static final int NO_SCROLL = 0, SWIPE = 1, LEFT_SIDE = 2, RIGHT_SIDE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepare = this::prepare;
    private final Runnable complete = this::complete;

    private String vid;
    private int state = IDLE;
    private int duration;
    /** The position while not playing; while playing, the position the current run started at. */
    private int position;
    /** When the current run started (uptime ms). */
    private long runStartedAt;
    /** The ms played before the current run, since the video was loaded. */
    private long playedBeforeRun;
    /** Whether to play once loaded: set by start or pause while loading; autoPlay decides otherwise. */
    private Boolean playWhenPrepared;

    private boolean autoPlay;
    private boolean autoContinue;
    private boolean needGestureDetector;
    private boolean disableScreenCAP;
    private String priorityMode;
    private View bufferingIndicator;

    private int scrollKind = NO_SCROLL;
    private boolean scrollForwardOrUp;
    private final GestureDetector.SimpleOnGestureListener gestures = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scrollKind = NO_SCROLL;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onGestureClickListener != null) onGestureClickListener.callback(true, true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onGestureDoubleClickListener != null) onGestureDoubleClickListener.callback();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
            if (scrollKind == NO_SCROLL) {
                scrollKind = Math.abs(dx) > Math.abs(dy) ? SWIPE
                        : move.getX() < getWidth() / 2f ? LEFT_SIDE : RIGHT_SIDE;
            }
            // dx and dy are the last position less the new one.
            scrollForwardOrUp = scrollKind == SWIPE ? dx < 0 : dy > 0;
            tellScroll(false);
            return true;
        }
    };
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), gestures);

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Settings for parts of the real player that this one has no counterpart for (ads, questions,
    // subtitles, marquee, seek style, load and buffer timeouts, preloading): taken, and they change
    // nothing. Loading never times out, no fetch status is reported and there are no subtitles, so
    // those three listeners are never told.
    public void setOpenAd(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setSeekType(int seekType) {
    }

    public void setLoadTimeoutSecond(boolean open, int seconds) {
    }

    public void setBufferTimeoutSecond(boolean open, int seconds) {
    }

    public void setOpenPreload(boolean open, int count) {
    }

    public void setOnVideoTimeoutListener(IPolyvOnVideoTimeoutListener l) {
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener l) {
    }

    public void setOnVideoSRTPreparedListener(IPolyvOnVideoSRTPreparedListener l) {
    }

    /** Whether a loaded video starts where it was last left (see PolyvVideoProgressService). */
    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    /** Whether a video plays as soon as it is loaded, unless start or pause said otherwise while loading. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Whether touches become the gesture callbacks. */
    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    /** A view shown while a video loads. */
    public void setPlayerBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        showBuffering(state == PREPARING);
    }

    public void setMediaController(IPolyvMediaController controller) {
        controller.setMediaPlayer(this);
    }

    /** "video" or "audio"; kept, as there is nothing to render either way. */
    public void setPriorityMode(String mode) {
        priorityMode = mode;
    }

    public String getPriorityMode() {
        return priorityMode;
    }

    /** Forbids (or allows again) screenshots and recordings of the activity's window. */
    public void disableScreenCAP(Activity activity, boolean disable) {
        if (disable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        disableScreenCAP = disable;
    }

    public boolean isDisableScreenCAP() {
        return disableScreenCAP;
    }

    /** The window's brightness, 0-100; the system's while the window sets none. */
    public int getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
        }
        return Math.round(brightness * 100);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
    }

    /** The media volume, 0-100. */
    public int getVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return Math.round(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void setVolume(int volume) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.round(volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f), 0);
    }

    public void setVid(String vid) {
        load(vid);
    }

    /** The bitrate and the local-only flag change nothing: there is one rendition and no local copy. */
    public void setVid(String vid, int bitrate, boolean mustFromLocal) {
        load(vid);
    }

    /** Loads a video named by a path or address, as setVid does. */
    public void setVideoPath(String path) {
        load(path);
    }

    private void load(String vid) {
        release();
        this.vid = vid;
        state = PREPARING;
        showBuffering(true);
        handler.post(prepare);
    }

    private void prepare() {
        showBuffering(false);
        if (TextUtils.isEmpty(vid)) {
            fail(PolyvPlayErrorReason.EMPTY_VID);
            return;
        }
        if (!PolyvSDKClient.getInstance().isConfigured()) {
            fail(PolyvPlayErrorReason.NO_ACCOUNT);
            return;
        }
        duration = Integer.getInteger("polyv.duration." + vid,
                Integer.getInteger("polyv.duration", DEFAULT_DURATION_SECONDS)) * 1000;
        position = 0;
        state = PAUSED;
        if (autoContinue) {
            PolyvVideoProgressService.VideoProgress saved =
                    PolyvSDKClient.getInstance().getVideoProgressService().getVideoProgress(vid);
            if (saved != null) position = Math.min(saved.getProgress(), duration);
        }
        if (onPreparedListener != null) onPreparedListener.onPrepared();
        if (state == PAUSED && (playWhenPrepared != null ? playWhenPrepared : autoPlay)) start();
    }

    private void fail(int reason) {
        state = ERROR;
        if (onVideoPlayErrorListener != null) onVideoPlayErrorListener.onVideoPlayError(reason);
    }

    /** Plays from the position (from the start once the end was reached); while loading, plays once loaded. */
    @Override
    public void start() {
        if (state == PREPARING) {
            playWhenPrepared = true;
            return;
        }
        if (state != PAUSED && state != COMPLETED) return;
        if (position >= duration) position = 0;
        state = PLAYING;
        runStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, duration - position);
        if (onPlayPauseListener != null) onPlayPauseListener.onPlay();
    }

    /** Pauses and keeps where the video was left; while loading, stays paused once loaded. */
    @Override
    public void pause() {
        if (state == PREPARING) {
            playWhenPrepared = false;
            return;
        }
        if (state != PLAYING) return;
        endRun(getCurrentPosition());
        state = PAUSED;
        saveProgress();
        if (onPlayPauseListener != null) onPlayPauseListener.onPause();
    }

    /** As pause(); the flag makes no difference here. */
    public void pause(boolean flag) {
        pause();
    }

    /** Moves to msec, kept within 0 and the duration; a completed video stays completed until started. */
    @Override
    public void seekTo(int msec) {
        if (!isInPlaybackState()) return;
        int target = Math.max(0, Math.min(msec, duration));
        if (state == PLAYING) {
            endRun(getCurrentPosition());
            position = target;
            runStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, duration - target);
        } else {
            position = target;
        }
    }

    /** Ends the current run at the position at (ms). */
    private void endRun(int at) {
        handler.removeCallbacks(complete);
        playedBeforeRun += at - position;
        position = at;
    }

    private void complete() {
        endRun(duration);
        state = COMPLETED;
        PolyvSDKClient.getInstance().getVideoProgressService().saveVideoProgress(vid, 0);
        if (onPlayPauseListener != null) onPlayPauseListener.onCompletion();
    }

    private void saveProgress() {
        PolyvSDKClient.getInstance().getVideoProgressService().saveVideoProgress(vid, position);
    }

    @Override
    public int getCurrentPosition() {
        if (state != PLAYING) return position;
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - runStartedAt);
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /** The seconds played since the video was loaded; seeking adds nothing. */
    public int getWatchTimeDuration() {
        long played = playedBeforeRun + (state == PLAYING ? getCurrentPosition() - position : 0);
        return (int) (played / 1000);
    }

    @Override
    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** A video is loaded (and did not fail). */
    public boolean isInPlaybackState() {
        return state == PAUSED || state == PLAYING || state == COMPLETED;
    }

    public boolean isCompletedState() {
        return state == COMPLETED;
    }

    /** The video failed to load. */
    public boolean isExceptionCompleted() {
        return state == ERROR;
    }

    /** False: no video has a local copy to play from (see PolyvVideoUtil). */
    public boolean isLocalPlay() {
        return false;
    }

    /** Lets go of the video, keeping where it was left unless it was completed. */
    public void release() {
        if (state == PLAYING) endRun(getCurrentPosition());
        if (state == PAUSED || state == PLAYING) saveProgress();
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
        showBuffering(false);
        vid = null;
        state = IDLE;
        duration = 0;
        position = 0;
        playedBeforeRun = 0;
        playWhenPrepared = null;
    }

    public void destroy() {
        release();
    }

    /** Pauses as the activity stops; says whether the video was playing. */
    public boolean onActivityStop() {
        boolean wasPlaying = isPlaying();
        pause();
        return wasPlaying;
    }

    /** Plays again as the activity comes back (the app calls this when onActivityStop said it was playing). */
    public void onActivityResume() {
        start();
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) return super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollKind != NO_SCROLL) {
            tellScroll(true);
            scrollKind = NO_SCROLL;
        }
        return true;
    }

    /**
     * Tells one step of the current drag, or its end: sideways drags seek (one second a step), upward
     * and downward drags on the left half are brightness and on the right half volume.
     */
    private void tellScroll(boolean end) {
        switch (scrollKind) {
            case SWIPE:
                int seconds = end ? 0 : 1;
                if (scrollForwardOrUp) {
                    if (onGestureSwipeRightListener != null) onGestureSwipeRightListener.callback(true, seconds, end);
                } else if (onGestureSwipeLeftListener != null) {
                    onGestureSwipeLeftListener.callback(true, seconds, end);
                }
                break;
            case LEFT_SIDE:
                if (scrollForwardOrUp) {
                    if (onGestureLeftUpListener != null) onGestureLeftUpListener.callback(true, end);
                } else if (onGestureLeftDownListener != null) {
                    onGestureLeftDownListener.callback(true, end);
                }
                break;
            case RIGHT_SIDE:
                if (scrollForwardOrUp) {
                    if (onGestureRightUpListener != null) onGestureRightUpListener.callback(true, end);
                } else if (onGestureRightDownListener != null) {
                    onGestureRightDownListener.callback(true, end);
                }
                break;
            default:
                break;
        }
    }
}
