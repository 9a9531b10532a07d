/*
 * Stand-in for the app's player module (polyv_video): the media controller over the player. A bar
 * with the play button, the time, a seek bar, the lock, the full-screen switch and the screencast
 * buttons; it reports the play button, the screen mode and the playing progress through its
 * LiveData fields, switches between small and full screen, and rules which seeks are allowed.
 */
package com.example.polyv_video.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.easefun.polyvsdk.video.IPolyvMediaController;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.example.polyv_video.R;
import com.example.polyv_video.util.PolyvNetworkDetection;
import com.example.polyv_video.util.PolyvScreenUtils;

import java.util.Locale;

public class PolyvPlayerMediaController extends FrameLayout implements IPolyvMediaController {
    private static final int TICK_MS = 1000;

    /** Set (to true) on each tap of the play button; the activity decides what it does. */
    public final MutableLiveData<Boolean> ivStart = new MutableLiveData<>();
    /** "FULL" after a switch to full screen, "SMALL" after a switch back. */
    public final MutableLiveData<String> isLand = new MutableLiveData<>();
    /** The played part of the video, 0-100, once a second while resumed. */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    /** The loaded part of the video, 0-100: all of it once prepared. */
    public final MutableLiveData<Integer> secondprogress = new MutableLiveData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final LinearLayout bar;
    private final TextView titleView;
    private final TextView tipView;
    private final ImageView playButton;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final TextView lockButton;
    private final TextView screenButton;

    private IPolyvVideoView player;
    private ViewGroup parentLayout;
    private ImageView backImage;
    private ProgressBar outerSeekBar;
    private ImageView shareImage;
    private boolean shareAllowed;
    private PolyvNetworkDetection networkDetection;
    private View flowPlayLayout;

    private boolean fullScreen;
    private boolean locked;
    /** 0: no seeking; 1: seeking anywhere; 2: seeking only within what has been watched. */
    private int seekModel = 1;
    /** The furthest position (ms) watched or resumed from, for seek model 2. */
    private int watched;

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.polyv_btn_play_port);
        playButton.setOnClickListener(v -> ivStart.setValue(true));
        timeView = new TextView(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (player == null) return;
                int target = (int) ((long) s.getProgress() * player.getDuration() / 100);
                if (canDragSeek(target)) player.seekTo(target);
                updateProgress();
            }
        });
        lockButton = new TextView(context);
        lockButton.setText("锁定");
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setText(locked ? "解锁" : "锁定");
        });
        screenButton = new TextView(context);
        screenButton.setOnClickListener(v -> {
            if (fullScreen) {
                changeToSmallScreen();
            } else {
                changeToFullScreen();
            }
        });
        // Casting to another screen is the device's part: the two buttons are there to be found
        // (and hidden by the activity) and do nothing.
        ImageView screencastSmall = new ImageView(context);
        screencastSmall.setId(R.id.iv_screencast_search);
        screencastSmall.setImageResource(android.R.drawable.ic_menu_search);
        ImageView screencastLand = new ImageView(context);
        screencastLand.setId(R.id.iv_screencast_search_land);
        screencastLand.setImageResource(android.R.drawable.ic_menu_search);

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(playButton);
        bar.addView(timeView);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(lockButton);
        bar.addView(screenButton);
        bar.addView(screencastSmall);
        bar.addView(screencastLand);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showScreenModeViews();
        hide();
    }

    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        this.player = player;
    }

    /** The layout that holds the player, sized by the screen mode. */
    public void initConfig(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * The activity's back button and progress bar, hidden in full screen. The type makes no
     * difference here.
     */
    public void setBackImage(int type, ImageView backImage, ProgressBar seekBar) {
        this.backImage = backImage;
        this.outerSeekBar = seekBar;
    }

    /** Takes the status-bar setting of the real controller; the stand-in draws no status bar. */
    public void setStatusBar(int type) {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The activity's share button; type 0 allows sharing, so it shows again in small screen. */
    public void setShareImage(int type, ImageView shareImage) {
        this.shareImage = shareImage;
        this.shareAllowed = type == 0;
    }

    /** While the network is mobile data the user has not allowed, playOrPause shows flowPlayLayout instead of playing. */
    public void setPolyvNetworkDetetion(PolyvNetworkDetection networkDetection, View flowPlayLayout,
                                        View flowPlayButton, View cancelFlowPlayButton, int fileType) {
        this.networkDetection = networkDetection;
        this.flowPlayLayout = flowPlayLayout;
    }

    public void changeToFullScreen() {
        fullScreen = true;
        Activity activity = activity();
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setParentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setVisible(backImage, false);
        setVisible(outerSeekBar, false);
        setVisible(shareImage, false);
        showScreenModeViews();
        isLand.setValue("FULL");
    }

    public void changeToSmallScreen() {
        fullScreen = false;
        locked = false;
        lockButton.setText("锁定");
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setParentHeight(PolyvScreenUtils.generateHeight16_9(activity));
        }
        setVisible(backImage, true);
        setVisible(outerSeekBar, true);
        setVisible(shareImage, shareAllowed);
        showScreenModeViews();
        isLand.setValue("SMALL");
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Locked (from the lock button in full screen): the activity ignores gestures. */
    public boolean isLocked() {
        return locked;
    }

    public boolean isShowing() {
        return bar.getVisibility() == VISIBLE;
    }

    public void show() {
        titleView.setVisibility(VISIBLE);
        bar.setVisibility(VISIBLE);
    }

    public void hide() {
        titleView.setVisibility(GONE);
        bar.setVisibility(GONE);
    }

    /** Hides the tip about the resumed position (see saveProgress). */
    public void hideTickTips() {
        tipView.setVisibility(GONE);
    }

    /** Whether the seek model lets the player seek to position (ms). */
    public boolean canDragSeek(int position) {
        if (player != null) watched = Math.max(watched, player.getCurrentPosition());
        switch (seekModel) {
            case 0:
                return false;
            case 2:
                return position <= watched;
            default:
                return true;
        }
    }

    /** Pauses a playing video; starts a paused one, unless on mobile data the user has not allowed. */
    public void playOrPause() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
        } else if (networkDetection != null && networkDetection.isMobileType() && !networkDetection.isAllowMobile()) {
            setVisible(flowPlayLayout, true);
        } else {
            player.start();
        }
    }

    /** The position (ms) the video resumed from: it counts as watched, and a tip shows it. */
    public void saveProgress(int position) {
        watched = Math.max(watched, position);
        tipView.setText("已跳到上次观看的位置 " + time(position));
        tipView.setVisibility(VISIBLE);
    }

    /** See seekModel's field. */
    public void seekModel(int model) {
        seekModel = model;
    }

    /** The video is loaded: the whole of it counts as buffered, the bar shows, and the progress runs. */
    public void preparedView() {
        secondprogress.setValue(100);
        show();
        startTicking();
    }

    /** There are no subtitles in the stand-in player, so there is nothing to set up. */
    public void preparedSRT(IPolyvVideoView videoView) {
    }

    /** Back to nothing played, before another video loads. */
    public void resetView() {
        handler.removeCallbacks(tick);
        watched = 0;
        tipView.setVisibility(GONE);
        seekBar.setProgress(0);
        timeView.setText(time(0) + "/" + time(0));
        progress.setValue(0);
        secondprogress.setValue(0);
    }

    public void resume() {
        if (player != null) startTicking();
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    /** The activity is going: the progress stops and the bar hides. */
    public void disable() {
        handler.removeCallbacks(tick);
        hide();
    }

    /** Puts the icon on the play button (the stand-in has no picture-in-picture actions to update). */
    public void updatePictureInPictureActions(int iconRes, String title, int controlType, int requestCode) {
        playButton.setImageResource(iconRes);
    }

    private void startTicking() {
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void updateProgress() {
        if (player == null) return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        watched = Math.max(watched, position);
        int percent = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
        seekBar.setProgress(percent);
        timeView.setText(time(position) + "/" + time(duration));
        progress.setValue(percent);
    }

    private void showScreenModeViews() {
        lockButton.setVisibility(fullScreen ? VISIBLE : GONE);
        screenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    private void setParentHeight(int height) {
        if (parentLayout == null || parentLayout.getLayoutParams() == null) return;
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        params.height = height;
        parentLayout.setLayoutParams(params);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? VISIBLE : GONE);
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
