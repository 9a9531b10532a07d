/*
 * Stand-in for the Polyv live-scenes SDK: the cloud-class live room. There is no live service
 * behind it: launchLive and launchPlayback check their arguments and open this plain screen, which
 * shows the channel (and, for a recording, the video, or none for the channel's recordings) it
 * was opened for and the viewer's name.
 */
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

public class PLVLCCloudClassActivity extends Activity {
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_VIEWER_NAME = "viewerName";

    /** Opens the channel's live broadcast. */
    public static PLVLaunchResult launchLive(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                             String viewerId, String viewerName) {
        return launch(activity, channelId, channelType, null, viewerId, viewerName);
    }

    /** Opens the recording vid of the channel, or its recordings without one. The list type makes no difference here. */
    public static PLVLaunchResult launchPlayback(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                                 String vid, String viewerId, String viewerName, int videoListType) {
        return launch(activity, channelId, channelType, vid == null ? "" : vid, viewerId, viewerName);
    }

    private static PLVLaunchResult launch(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                          String vid, String viewerId, String viewerName) {
        if (activity == null) return PLVLaunchResult.error("activity为空");
        if (TextUtils.isEmpty(channelId)) return PLVLaunchResult.error("频道号为空");
        if (channelType == null) return PLVLaunchResult.error("频道类型为空");
        if (TextUtils.isEmpty(viewerId)) return PLVLaunchResult.error("观看者id为空");
        if (!PLVLiveChannelConfigFiller.hasAccount()) return PLVLaunchResult.error("未设置直播账号");
        Intent intent = new Intent(activity, PLVLCCloudClassActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_VID, vid)
                .putExtra(EXTRA_VIEWER_NAME, viewerName);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String vid = getIntent().getStringExtra(EXTRA_VID);
        String text = (vid == null ? "直播" : ("回放 " + vid).trim()) + "\n频道 " + getIntent().getStringExtra(EXTRA_CHANNEL_ID)
                + "\n观看者 " + getIntent().getStringExtra(EXTRA_VIEWER_NAME);
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
