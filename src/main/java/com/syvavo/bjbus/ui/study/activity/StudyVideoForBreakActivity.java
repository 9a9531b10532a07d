/*
 * Plays one course video from a serialized catalogue and lets the learner move through the nodes
 * of a single chapter. The launch extras pick a chapter index and a node index, and the video id
 * is read from that node. A Polyv video view is set up with a media controller, loading, preview,
 * error and progress views, and gesture handlers for brightness, volume, seeking and play or
 * pause. When a video ends, the node index moves forward and a dialog offers the next node or a
 * return to the list. Mobile-data checks can stop or hold playback behind a prompt layout. The
 * back key, the system back action and the back icon all post refresh events and ask for
 * confirmation before the screen finishes.
 */
package com.syvavo.bjbus.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoUtil;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTPreparedListener;
import com.example.polyv_video.player.PolyvPlayerMediaController;
import com.example.polyv_video.player.PolyvPlayerPlayErrorView;
import com.example.polyv_video.player.PolyvPlayerPreviewView;
import com.example.polyv_video.player.PolyvPlayerProgressView;
import com.example.polyv_video.util.PolyvNetworkDetection;
import com.example.polyv_video.util.PolyvScreenUtils;
import com.example.polyv_video.view.PolyvPlayerLightView;
import com.example.polyv_video.view.PolyvPlayerVolumeView;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CatalogueResult;
import com.syvavo.bjbus.entity.GetStudyId;
import com.syvavo.bjbus.event.MessageEvent;
import com.syvavo.bjbus.ui.study.studymodel.StudyPageModel;
import com.syvavo.bjbus.view.CommonDialog;
import com.syvavo.bjbus.view.PolyvLoadingLayout;
import com.syvavo.core.component.BaseActivity;
import com.syvavo.core.utils.SpUtils;
import com.syvavo.core.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The view model type comes from BaseActivity, and getModel/setModel read and write it. The
 * activity itself is the click listener for the back icon.
 */
public class StudyVideoForBreakActivity extends BaseActivity<StudyPageModel> implements View.OnClickListener {
    ImageView ivBack;
    RelativeLayout viewlayout;
    PolyvLoadingLayout polyvLoadingLayout;
    PolyvPlayerMediaController polyvPlayerMediaController;
    PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    PolyvPlayerPreviewView polyvPlayerPreviewView;
    PolyvPlayerProgressView polyvplayerprogress;
    PolyvVideoView polyvVideoView;
    LinearLayout flowPlayLayout;
    TextView flowPlayButton;
    TextView cancelFlowPlayButton;
    ImageView iv_screencast_search;
    ImageView iv_screencast_search_land;
    /**
     * Kept in a field so that play() can attach the same continue-on-mobile-data action to
     * flowPlayButton again before it shows the prompt.
     */
    private View.OnClickListener flowButtonOnClickListener;
    private PolyvNetworkDetection networkDetection;
    private PolyvPlayerLightView polyvPlayerLightView;
    private PolyvPlayerVolumeView polyvPlayerVolumeView;
    private ProgressBar seekBar;
    /**
     * Last value passed to onPictureInPictureModeChanged. onStop compares it with the platform's
     * current picture-in-picture state.
     */
    private boolean isInPictureInPictureMode;
    private boolean isOnBackKeyPressed;
    private String vid;
    private String title = "";
    private final int fileType = 0;
    private final boolean isBackgroundPlay = true;
    /**
     * Holds what onActivityStop returned when the small window closed during onStop.
     */
    private boolean isPlay = false;
    private CatalogueResult catalogueResult;
    /**
     * Target position in milliseconds built up during a horizontal swipe. A value of 0 means no
     * swipe is in progress, so the next swipe event starts again from the current playback
     * position. A value of -1 marks a left swipe that went past the start.
     */
    private int fastForwardPos = 0;
    /**
     * Read from the launch extras. An empty value or "1" selects seekModel(1); any other value
     * selects seekModel(0).
     */
    private String isMove = "1";
    /**
     * Sent as the message text of every refresh-progress event posted by sendEventBusMessage.
     */
    private final String classType = "3";
    /**
     * Chapter position in getCourseChapterVoList(). It stays fixed for the life of the screen.
     */
    private int ParentIndex = 0;
    /**
     * Node position inside the chosen chapter. onCompletion moves it forward before the next-node
     * dialog appears.
     */
    private int index = 0;
    private String courseId;
    /**
     * First read from the catalogue node in setFirstVideo. It is replaced whenever the view
     * model's StudyIdData emits a value.
     */
    private String userStudyId;
    private float beforeTouchSpeed;

    private boolean startNow;
    private String chapterId;
    private String courseNodeId;
    private String resouseId;

    /**
     * 打开播放器
     */
    public static void start(Context context, String courseId, String title, String isMove, int ParentIndex, int index, CatalogueResult catalogueResult) {
        // A null context returns without launching anything.
        if (context == null) {
            return;
        }
        // These extra keys must match the ones findView reads: "pIndex" holds the chapter index
        // and "bean" holds the serializable catalogue. No "playMode" extra is put here, so
        // onCreate falls back to the portrait code.
        Intent starter = new Intent(context, StudyVideoForBreakActivity.class);
        starter.putExtra("courseId", courseId);
        starter.putExtra("title", title);
        starter.putExtra("isMove", isMove);
        starter.putExtra("pIndex", ParentIndex);
        starter.putExtra("index", index);
        starter.putExtra("bean", catalogueResult);
        context.startActivity(starter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order below matters. findView fills the fields and binds the views that
        // initPolyvVideo and setFirstVideo then use.
        setModel(ViewModelProviders.of(this).get(StudyPageModel.class));
        findView();
        initPolyvVideo();
        setFirstVideo();
        // Each emitted id first posts a refresh-progress event and only then stores the new id in
        // userStudyId.
        getModel().StudyIdData.observe(this, new Observer<GetStudyId>() {
            @Override
            public void onChanged(GetStudyId getStudyId) {
                sendEventBusMessage();

                userStudyId = getStudyId.getId();
            }
        });
    }

    private void findView() {
        // Every launch value comes from the intent. A missing "pIndex" or "index" becomes 0, and
        // missing string extras become null.
        catalogueResult = (CatalogueResult) getIntent().getSerializableExtra("bean");
        isMove = getIntent().getStringExtra("isMove");
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        ParentIndex = getIntent().getIntExtra("pIndex", 0);
        index = getIntent().getIntExtra("index", 0);
        PolyvScreenUtils.generateHeight16_9(this);
        //视频播放器
        polyvVideoView = findViewById(R.id.polyv_video_view);
        viewlayout = findViewById(R.id.polyv_player_layout);
        // 加载控件
        polyvLoadingLayout = findViewById(R.id.polyv_loading_layout);
        // 播放控制器
        polyvPlayerMediaController = findViewById(R.id.polyv_player_media_controller);
        // 播放出错控制器
        polyvPlayerPlayErrorView = findViewById(R.id.polyv_player_play_error_view);
        // 播放前界面控制器
        polyvPlayerPreviewView = findViewById(R.id.polyv_player_preview_view);
        // 进度条控制器
        polyvplayerprogress = findViewById(R.id.polyv_player_progress_view);
        //流量播放布局:使用流量播放布局
        flowPlayLayout = findViewById(R.id.polyv_player_flow_play_layout);
        //流量播放提示:继续播放按钮
        flowPlayButton = findViewById(R.id.polyv_player_flow_play_button);
        //流量播放提示:取消播放按钮
        cancelFlowPlayButton = findViewById(R.id.polyv_player_cancel_flow_play_button);
        //右侧中间可以显示亮度的view
        polyvPlayerLightView = findViewById(R.id.polyv_player_light_view);
        //右侧中间可以显示音量的view
        polyvPlayerVolumeView = findViewById(R.id.polyv_player_volume_view);
        // 播放进度 拖拽
        seekBar = findViewById(R.id.progressBar);
        // Both screencast icons are looked up inside the media controller rather than the activity
        // layout. play() hides them when screen capture is disabled.
        iv_screencast_search = polyvPlayerMediaController.findViewById(R.id.iv_screencast_search);
        iv_screencast_search_land = polyvPlayerMediaController.findViewById(R.id.iv_screencast_search_land);

        // 设置偏好
        polyvPlayerMediaController.initConfig(viewlayout);
        // 设置视频加载控件
        polyvVideoView.setPlayerBufferingIndicator(polyvLoadingLayout);
        // The loading layout is set as the player's buffering indicator and is also bound back to
        // the video view, so each side holds a link to the other.
        polyvLoadingLayout.bindVideoView(polyvVideoView);
        // 设置播放控制器
        polyvVideoView.setMediaController(polyvPlayerMediaController);

        //网络检测
        networkDetection = new PolyvNetworkDetection(this);
        // The back icon goes through onClick, which uses the same event-and-dialog path as the
        // back key.
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        polyvPlayerMediaController.setBackImage(0, ivBack, seekBar);

        // Code 4 maps to portrait in getPlayMode, so this switch always takes the
        // changeToSmallScreen branch.
        PlayMode playMode = PlayMode.getPlayMode(4);
        switch (playMode) {
            case landScape:
                polyvPlayerMediaController.changeToFullScreen();
                break;
            case portrait:
                polyvPlayerMediaController.changeToSmallScreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "playMode" extra defaults to the portrait code 4, and an unknown code makes
        // getPlayMode return null, which is then replaced with portrait. Landscape does nothing
        // here.
        PlayMode playMode = PlayMode.getPlayMode(getIntent().getIntExtra("playMode", PlayMode.portrait.getCode()));
        if (playMode == null) {
            playMode = PlayMode.portrait;
        }
        switch (playMode) {
            case landScape:
                break;
            case portrait:
                polyvPlayerMediaController.changeToSmallScreen();
                break;
            default:
                break;
        }
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        // KITKAT is API level 19. On older versions the status bar is left opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {
        initPlayErrorView();
        initNetworkDetection(0);
    }

    private void setFirstVideo() {
        // With no catalogue in the intent, no video is chosen and nothing starts playing.
        if (catalogueResult != null) {
            if (TextUtils.isEmpty(isMove) || isMove.equals("1")) {
                polyvPlayerMediaController.seekModel(1);
            } else {
                polyvPlayerMediaController.seekModel(0);
            }
            // Indexes chapter then node. An out-of-range ParentIndex or index throws
            // IndexOutOfBoundsException from List.get.
            vid = catalogueResult.getCourseChapterVoList().get(ParentIndex).getCourseNodeList().get(index).getResourcesCourseAppVO().getPolyvRespDataObj().getVid();
            userStudyId = catalogueResult.getCourseChapterVoList().get(ParentIndex).getCourseNodeList().get(index).getUserStudyId();
            // isNextChapter is false, so play() shows the preview. Only the preview's start
            // callback then loads the vid.
            play(vid, title, 1, false, false);
        }
    }

    private void initPolyvVideo() {
        //视频是否需要广告
        polyvVideoView.setOpenAd(false);
        //视频是否需要问答
        polyvVideoView.setOpenQuestion(false);
        //视频是否需要字幕
        polyvVideoView.setOpenSRT(true);
        //视频是否需要跑马灯
        polyvVideoView.setOpenMarquee(false);
        // The settings below are applied once, before any vid is set. play() later only resets
        // views and does not repeat them.
        polyvVideoView.setAutoContinue(true);
        //视频是否需要手势控制音量、亮度、快进
        polyvVideoView.setNeedGestureDetector(true);
        //播放拖动的方式
        polyvVideoView.setSeekType(0);
        //设置网络加载超时时间(秒)
        polyvVideoView.setLoadTimeoutSecond(false, 60);
        //设置缓冲超时时间
        polyvVideoView.setBufferTimeoutSecond(false, 30);
        //视频是否禁止截屏
        polyvVideoView.disableScreenCAP(this, false);
        //视频是否自动播放
        polyvVideoView.setAutoPlay(true);
        // Preload is switched on here with the SDK's numeric argument as given.
        polyvVideoView.setOpenPreload(true, 2);
        // Each left-side upward gesture event raises brightness by 5, capped at 100. For example,
        // 97 becomes 102 and is then clamped to 100. While the controller is locked, the event is
        // ignored.
        polyvVideoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean onLeftUp, boolean isFinishTouch) {
                if (polyvPlayerMediaController.isLocked()) {
                    return;
                }
                int brightness = polyvVideoView.getBrightness(StudyVideoForBreakActivity.this) + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                polyvVideoView.setBrightness(StudyVideoForBreakActivity.this, brightness);
                polyvPlayerLightView.setViewLightValue(brightness, isFinishTouch);
            }
        });
        polyvVideoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean onLeftDown, boolean isFinishTouch) {
                if (polyvPlayerMediaController.isLocked()) {
                    return;
                }
                // Each downward event lowers brightness by 5, with a floor of 0. For example, 3
                // becomes -2 and is then clamped to 0.
                int brightness = polyvVideoView.getBrightness(StudyVideoForBreakActivity.this) - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                polyvVideoView.setBrightness(StudyVideoForBreakActivity.this, brightness);
                polyvPlayerLightView.setViewLightValue(brightness, isFinishTouch);
            }
        });
        polyvVideoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean onRightUp, boolean isFinishTouch) {
                if (polyvPlayerMediaController.isLocked()) {
                    return;
                }
                // Right-side gestures change volume in steps of 10, capped at 100. For example, 95
                // becomes 105 and is then clamped to 100.
                int volume = polyvVideoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                polyvVideoView.setVolume(volume);
                polyvPlayerVolumeView.setViewVolumeValue(volume, isFinishTouch);
            }
        });
        polyvVideoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean onRightDown, boolean isFinishTouch) {
                if (polyvPlayerMediaController.isLocked()) {
                    return;
                }
                // The downward step has a floor of 0. For example, 4 becomes -6 and is then
                // clamped to 0.
                int volume = polyvVideoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }
                polyvVideoView.setVolume(volume);
                polyvPlayerVolumeView.setViewVolumeValue(volume, isFinishTouch);
            }
        });
        polyvVideoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                polyvPlayerMediaController.updatePictureInPictureActions(R.drawable.polyv_btn_play_port, "pause", 1, 1);
            }

            @Override
            public void onPlay() {
                // The loading layout is hidden as soon as playback starts, whichever path started
                // it.
                polyvLoadingLayout.setVisibility(View.GONE);
                polyvPlayerMediaController.updatePictureInPictureActions(R.drawable.polyv_btn_pause_port, "start", 2, 2);
            }

            @Override
            public void onCompletion() {
                // Saves progress first, then sets up the preview again so that its start button
                // replays the video that just ended.
                UpDateProgress();
                // 设置预览图片
                polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
                    @Override
                    public void onClickStart() {
                        polyvVideoView.setAutoPlay(true);
                        polyvVideoView.setVid(vid);
                    }
                });
                polyvPlayerPreviewView.show(vid);
                polyvPlayerMediaController.updatePictureInPictureActions(R.drawable.polyv_btn_play_port, "pause", 1, 1);

                // index is increased before the learner chooses anything, so it already points at
                // the next node even if they pick return. For example, in a chapter of 3 nodes,
                // completing index 1 sets it to 2 and offers the next node. Completing index 2
                // shows the end-of-chapter dialog instead.
                if (index < catalogueResult.getCourseChapterVoList().get(ParentIndex).getCourseNodeList().size() - 1) {
                    index++;
                    new CommonDialog.Builder().message("\u606d\u559c\u60a8\u5b8c\u6210\u672c\u8282\u8bfe\u5b66\u4e60")
                            .negative("\u8fd4\u56de\u5217\u8868")
                            .positive("\u4e0b\u4e00\u8282")
                            .negativeClick(() -> {
                                // Returning to the list finishes the screen and asks the list to
                                // refresh. The refresh event is posted after finish() is called.
                                finish();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));
                            })
                            .positiveClick(confirmed -> {
                                // The vid is read again for the already-increased index.
                                // isNextChapter is true, so playback starts at once with no
                                // preview.
                                vid = catalogueResult.getCourseChapterVoList().get(ParentIndex).getCourseNodeList().get(index).getResourcesCourseAppVO().getPolyvRespDataObj().getVid();
                                play(vid, title, 1, true, false);
                            })
                            .show(getSupportFragmentManager(), "apply");
                } else {
                    new CommonDialog.Builder().message("\u606d\u559c\u60a8\u5b8c\u6210\u672c\u7ae0\u5168\u90e8\u8bfe\u7a0b\u5b66\u4e60\uff01")
                            .positive("\u786e\u5b9a")
                            .positiveClick(confirmed -> {
                                finish();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));
                            })
                            .show(getSupportFragmentManager(), "apply");
                }
            }

        });
        // A single tap only toggles the controller while the video is playing or has ended with an
        // exception. Taps in any other state do nothing.
        polyvVideoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean c, boolean isFinishTouch) {
                //视频处于播放状态或异常结束时切换控制栏显示
                if (polyvVideoView.isInPlaybackState() || polyvVideoView.isExceptionCompleted()) {
                    if (polyvPlayerMediaController != null) {
                        if (polyvPlayerMediaController.isShowing()) {
                            polyvPlayerMediaController.hide();
                        } else {
                            polyvPlayerMediaController.show();
                        }
                    }
                }
            }
        });
        // Left swipe seeks backward. The first event captures the current position. Each event
        // before the finger lifts subtracts second*1000 ms, and the value is applied when the
        // touch finishes.
        polyvVideoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean onSwipeLeft, int second, boolean isFinishTouch) {
                polyvPlayerMediaController.hideTickTips();
                // A stored 0 means a new swipe, so the start point is taken from the player's
                // current position.
                if (fastForwardPos == 0) {
                    fastForwardPos = polyvVideoView.getCurrentPosition();
                }
                if (isFinishTouch) {
                    // -1 is the marker for "past the start" and becomes an actual seek to 0.
                    // canDragSeek can still refuse the target.
                    if (fastForwardPos < 0) {
                        fastForwardPos = 0;
                    }
                    if (polyvPlayerMediaController.canDragSeek(fastForwardPos)) {
                        polyvVideoView.seekTo(fastForwardPos);
                        if (polyvVideoView.isCompletedState()) {
                            polyvVideoView.start();
                        }
                    }
                    // Resetting to 0 ends the swipe, so the next gesture starts from the real
                    // position.
                    fastForwardPos = 0;
                } else {
                    // Example: at 8000 ms with second 5, the target goes to 3000, then to -2000,
                    // which is stored as -1. Keeping -1 instead of 0 stops the next event from
                    // treating the swipe as new and re-reading the current position.
                    fastForwardPos = fastForwardPos - second * 1000;
                    if (fastForwardPos <= 0) {
                        fastForwardPos = -1;
                    }
                }
                polyvplayerprogress.setViewProgressValue(fastForwardPos, polyvVideoView.getDuration(), isFinishTouch, false);
            }
        });
        // Right swipe seeks forward. The target is clamped to the duration. For example, with a
        // duration of 60000, a position of 50000 and second 15, the target is 65000 and is clamped
        // to 60000.
        polyvVideoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean onSwipeRight, int second, boolean isFinishTouch) {
                polyvPlayerMediaController.hideTickTips();
                if (fastForwardPos == 0) {
                    fastForwardPos = polyvVideoView.getCurrentPosition();
                }
                if (isFinishTouch) {
                    if (fastForwardPos > polyvVideoView.getDuration()) {
                        fastForwardPos = polyvVideoView.getDuration();
                    }
                    if (polyvPlayerMediaController.canDragSeek(fastForwardPos)) {
                        // If the video has completed, a seek only happens when the target is
                        // before the end, and it then restarts playback. Dragging a finished video
                        // to its very end does nothing.
                        if (!polyvVideoView.isCompletedState()) {
                            polyvVideoView.seekTo(fastForwardPos);
                        } else if (polyvVideoView.isCompletedState() && fastForwardPos != polyvVideoView.getDuration()) {
                            polyvVideoView.seekTo(fastForwardPos);
                            polyvVideoView.start();
                        }
                    }
                    fastForwardPos = 0;
                } else {
                    fastForwardPos = fastForwardPos + second * 1000;
                    if (fastForwardPos > polyvVideoView.getDuration()) {
                        fastForwardPos = polyvVideoView.getDuration();
                    }
                }
                // After a finished touch the value passed is the reset 0. During the drag it is
                // the running target.
                polyvplayerprogress.setViewProgressValue(fastForwardPos, polyvVideoView.getDuration(), isFinishTouch, true);
            }
        });
        // A double tap toggles play or pause under the same state check as a single tap, and is
        // ignored while the controller is locked.
        polyvVideoView.setOnGestureDoubleClickListener(() -> {
            //视频处于播放状态或异常结束时切换播放/暂停
            if (polyvVideoView.isInPlaybackState() || polyvVideoView.isExceptionCompleted()) {
                if (polyvPlayerMediaController != null && !polyvPlayerMediaController.isLocked()) {
                    polyvPlayerMediaController.playOrPause();
                }
            }
        });
        // Marks mobile data as allowed before replaying, so the check in play() no longer stops.
        // isNextChapter true loads the vid at once.
        flowPlayButton.setOnClickListener(flowButtonOnClickListener = view -> {
            //允许使用流量
            networkDetection.allowMobile();
            //隐藏流量播放布局:使用流量播放布局
            flowPlayLayout.setVisibility(View.GONE);
            play(vid, title, 1, true, false);
        });
        // Cancel hides the prompt and resumes the player as it is, without loading a vid again.
        cancelFlowPlayButton.setOnClickListener(view -> {
            //隐藏流量播放布局:使用流量播放布局
            flowPlayLayout.setVisibility(View.GONE);
            polyvVideoView.start();
        });
        ((PolyvVideoViewListenerEvent) polyvVideoView).setOnPreparedListener(() -> {
            //视频准备完成
            polyvPlayerMediaController.preparedView();
            // The maximum is set from the duration once the video is prepared, after play()
            // cleared it through resetMaxValue.
            polyvplayerprogress.setViewMaxValue(polyvVideoView.getDuration());
        });
        //视频加载超时
        polyvVideoView.setOnVideoTimeoutListener((what, extra) -> {
            //切换到低清晰度的视频或调整网络
            Toast.makeText(this, "\u89c6\u9891\u52a0\u8f7d\u901f\u5ea6\u7f13\u6162\uff0c\u8bf7\u5207\u6362\u5230\u4f4e\u6e05\u6670\u5ea6\u7684\u89c6\u9891\u6216\u8c03\u6574\u7f51\u7edc", Toast.LENGTH_LONG).show();
        });
        //视频播放状态发生错误监听
        polyvVideoView.setOnVideoStatusListener(i -> {
            // Status codes of 60 or more are ignored. Lower codes show a short toast with the code
            // added to the message.
            if (i < 60) {
                Toast.makeText(this, "\u72b6\u6001\u9519\u8bef " + i, Toast.LENGTH_SHORT).show();
            }
        });
        //视频异常信息监听
        polyvVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int i) {
                // The view is made visible before it is given the reason code. play() hides it
                // again at the start of every load.
                polyvPlayerPlayErrorView.setVisibility(View.VISIBLE);
                polyvPlayerPlayErrorView.show(i, polyvVideoView);
                return true;
            }

        });
        //字幕加载完成
        polyvVideoView.setOnVideoSRTPreparedListener(new IPolyvOnVideoSRTPreparedListener() {
            @Override
            public void onVideoSRTPrepared() {
                polyvPlayerMediaController.preparedSRT(polyvVideoView);
            }
        });
        // The controller publishes progress as LiveData. The bar passed to setBackImage mirrors it
        // for as long as this activity's lifecycle is active.
        polyvPlayerMediaController.progress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                seekBar.setProgress(progress);
            }
        });
        polyvPlayerMediaController.secondprogress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer secondProgress) {
                seekBar.setSecondaryProgress(secondProgress);
            }
        });
        // First preview callback. play() and onCompletion replace it with callbacks that do the
        // same thing: turn on autoplay and set the current vid.
        polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
            @Override
            public void onClickStart() {
                polyvVideoView.setAutoPlay(true);
                polyvVideoView.setVid(vid);
            }
        });
    }

    /**
     * 播放视频
     *
     * @param vid       视频的vid
     * @param title     视频的标题
     * @param localType 播放方式，0 表示在线播放
     */
    private void play(String vid, String title, int localType, boolean isNextChapter, boolean    flag) {
        // An empty or null vid returns before anything changes, so the title and vid fields keep
        // their earlier values.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        //更新页面上显示的视频标题
        polyvPlayerMediaController.setTitle(title);
        this.title = title;
        this.vid = vid;
        //对是否正在使用流量进行判断
        if (networkDetection.isMobileType() && !networkDetection.isAllowMobile()) {
            //如果设置的本地播放不存在该本地视频，则需要显示流量播放提示
            if ((localType != 0 && !PolyvVideoUtil.validateLocalVideo(this.vid, localType).hasLocalVideo()) || (localType == 0 && !PolyvVideoUtil.validateLocalVideo(this.vid).hasLocalVideo())) {
                // Mobile data that is not allowed, with no local copy for this localType, shows
                // the prompt with only the continue button and stops. The previous video is not
                // released. localType 0 uses the one-argument local check, and every other type
                // passes the type along.
                flowPlayButton.setOnClickListener(flowButtonOnClickListener);
                flowPlayLayout.setVisibility(View.VISIBLE);
                cancelFlowPlayButton.setVisibility(View.GONE);
                return;
            }
        }
        //根据是否是禁用录屏,设置按钮显示
        if (polyvVideoView.isDisableScreenCAP()) {
            // These icons are hidden only when screen capture is disabled. Nothing in this method
            // shows them again.
            iv_screencast_search.setVisibility(View.GONE);
            iv_screencast_search_land.setVisibility(View.GONE);
        }
        //隐藏错误布局
        polyvPlayerPlayErrorView.setVisibility(View.GONE);
        //释放上一个视频
        polyvVideoView.release();
        //隐藏控制界面
        polyvPlayerMediaController.hide();
        //重置控制界面
        polyvPlayerMediaController.resetView();
        //隐藏中间加载圈
        polyvLoadingLayout.setVisibility(View.GONE);
        //隐藏预览图
        polyvPlayerPreviewView.hide();
        //重置进度view
        polyvplayerprogress.resetMaxValue();
        // Every step from the error-view hide up to this line clears state left by the previous
        // video. The branch below then chooses between loading at once and going through the
        // preview.
        polyvVideoView.setPriorityMode("video");
        //上面是初始化操作，可保证本次播放的视频不受上次视频播放的影响

        if (isNextChapter) {
            // Used by the next-node, continue-on-data, Wi-Fi and retry paths. setFirstVideo is the
            // only caller that passes isNextChapter false.
            polyvVideoView.setVid(vid, localType, flag);
            polyvVideoView.setAutoPlay(true);
        } else {
            // 设置预览图片
            polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    polyvVideoView.setAutoPlay(true);
                    polyvVideoView.setVid(vid);
                }
            });
            // On this path nothing loads the vid except the preview's start callback.
            polyvPlayerPreviewView.show(vid); //如果点击播放的话，调用polyvVideoView的setAutoPlay(true) 设置要播放的vid

        }

        "video".equals(polyvVideoView.getPriorityMode());
    }

    /**
     * flowDefault is passed through to the controller together with the prompt layout and its two
     * buttons.
     */
    private void initNetworkDetection(int flowDefault) {
        //设置流量默认值
        polyvPlayerMediaController.setPolyvNetworkDetetion(networkDetection, flowPlayLayout, flowPlayButton, cancelFlowPlayButton, flowDefault);
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int NetWorkType) {
                //使用本地视频时,不做网络提示
                if (polyvVideoView.isLocalPlay()) {
                    return;
                }
                //正在使用的是流量
                if (networkDetection.isMobileType()) {
                    //用户不允许使用流量
                    if (!networkDetection.isAllowMobile()) {
                        // On mobile data without permission, only a video that is actually playing
                        // gets paused and the prompt shown. A paused or idle player is left alone.
                        if (polyvVideoView.isPlaying()) {
                            polyvVideoView.pause(true);
                            flowPlayLayout.setVisibility(View.VISIBLE);
                            cancelFlowPlayButton.setVisibility(View.GONE);
                        }
                    }
                } else if (networkDetection.isWifiType()) {
                    // On Wi-Fi, work is done only if the data prompt is showing. The player
                    // resumes if it is still in a playback state; otherwise the current vid is
                    // loaded again with localType 0.
                    if (flowPlayLayout.getVisibility() == View.VISIBLE) {
                        flowPlayLayout.setVisibility(View.GONE);
                        if (polyvVideoView.isInPlaybackState()) {
                            polyvVideoView.start();
                        } else {
                            play(vid, title, 0, true, false);
                        }
                    }
                }
            }
        });
    }

    private void initPlayErrorView() {
        // Retry from the error view loads the current vid again with localType 0 and starts it at
        // once.
        polyvPlayerPlayErrorView.setRetryPlayListener(() -> play(vid, title, 0, true, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both events are posted before the dialog asks for confirmation. Confirming posts
        // UPDATE_BREAK_LIST a second time.
        if (id == R.id.iv_back) {
            sendEventBusMessage();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));

            this.showWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInPipMode();
        // The controller is resumed and paused along with the activity lifecycle.
        polyvPlayerMediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        polyvPlayerMediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused on every stop.
        polyvVideoView.pause();
        polyvPlayerMediaController.pause();
        // This is true when the last callback reported picture-in-picture but the platform now
        // says the activity is not in it, meaning the small window was closed.
        if (!isInPipMode() && isInPictureInPictureMode) {
            //关闭小窗时中断播放
            isPlay = polyvVideoView.onActivityStop();
        }

        // Runs on every stop and passes the last known picture-in-picture flag.
        PolyvScreenUtils.removePIPSingleInstanceTask(this, StudyVideoForBreakActivity.class.getName(), isInPictureInPictureMode);

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        this.isInPictureInPictureMode = isInPictureInPictureMode;

    }

    private boolean isInPipMode() {
        // Below API 26 this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isInPictureInPictureMode();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first posts both events and opens the confirmation dialog, whatever state
        // the controller is in. A locked controller then just consumes the key. Full screen shows
        // the back icon again and shrinks the player. Otherwise the flag is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendEventBusMessage();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));

            this.showWindow();
            if (polyvPlayerMediaController != null && polyvPlayerMediaController.isLocked()) {
                return true;
            }
            if (polyvPlayerMediaController != null && polyvPlayerMediaController.isFullScreen()) {
                ivBack.setVisibility(View.VISIBLE);
                polyvPlayerMediaController.changeToSmallScreen();
                return true;
            }
            isOnBackKeyPressed = true;
            // Every back key press returns true without calling super, so the key is consumed
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish here. It finishes only through the
        // dialog's positive button.
        sendEventBusMessage();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));

        this.showWindow();
    }

    private void showWindow() {
        // Progress is saved before the dialog appears, whether the learner confirms or not.
        UpDateProgress();
        new CommonDialog.Builder().message("\u786e\u5b9a\u8fd4\u56de\u95ef\u5173\u5217\u8868\uff1f")
                .negative("\u53d6\u6d88")
                .positive("\u786e\u5b9a")
                .positiveClick(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(boolean confirmed) {
                        // Confirming finishes the screen and asks the list to refresh.
                        finish();
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_BREAK_LIST));
                    }
                })
                .show(getSupportFragmentManager(), "apply");
    }

    private void sendEventBusMessage() {
        // The event carries the STUDY_VIDEO_REFRESH_PROGRESS code, with classType "3" as its
        // message.
        MessageEvent messageEvent = new MessageEvent(MessageEvent.STUDY_VIDEO_REFRESH_PROGRESS);
        messageEvent.setMsg(classType);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //视频播放器退出
        if (polyvVideoView != null) {
            // The video view and network detection are null-checked before they are destroyed. The
            // controller and the preview view are used without a check.
            polyvVideoView.destroy();
        }
        //播放控制器退出
        polyvPlayerMediaController.disable();
        //隐藏预览界面
        polyvPlayerPreviewView.hide();
        //流量播放曾退出
        if (networkDetection != null) {
            networkDetection.destroy();
        }
    }

    public void UpDateProgress() {
        // With no stored user id, progress is not saved. Both onCompletion and showWindow go
        // through this check.
        if (SpUtils.Companion.get("KEY_USERID").isEmpty()) {
            return;
        }
        updateProgressType3();
    }

    private void updateProgressType3() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_study_video_break;
    }

    /**
     * Links each orientation to an integer code: landScape is 3 and portrait is 4.
     */
    public enum PlayMode {
        landScape(3), portrait(4);

        private final int code;

        PlayMode(int code) {
            this.code = code;
        }

        public static PlayMode getPlayMode(int code) {
            // Any code other than 3 or 4 returns null, so callers must handle null, as onCreate
            // does.
            switch (code) {
                case 3:
                    return landScape;
                case 4:
                    return portrait;
                default:
                    return null;
            }
        }

        public int getCode() {
            return code;
        }
    }


}
