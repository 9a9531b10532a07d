/*
 * Shows the account tab: the user's avatar, nickname, department and role, plus entries for
 * messages, feedback and settings. initView binds the views, attaches a MeModel, and either asks
 * the model to load the user or fills in the logged-out placeholders. A LiveData observer then
 * redraws the header each time the model publishes a UserInfo, and saves phone and logo values
 * through SpUtils. Click handlers check login state at the moment of the click and send a
 * logged-out user to the login screen. An UPDATE_USERINFO message on EventBus makes the model load
 * the user again, and the result reaches the header through the same observer.
 */
package com.syvavo.bjbus.ui.account.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.UserInfo;
import com.syvavo.bjbus.event.MessageEvent;
import com.syvavo.bjbus.ui.account.AccountPresenter;
import com.syvavo.bjbus.ui.account.activity.FeedBackActivity;
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity;
import com.syvavo.bjbus.ui.account.activity.SettingActivity;
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity;
import com.syvavo.bjbus.util.ColorParse;
import com.syvavo.bjbus.view.VoisePlayingIcon;
import com.syvavo.core.component.BaseFragment;
import com.syvavo.core.utils.OnMultiClickListener;
import com.syvavo.core.utils.SpUtils;
import com.syvavo.core.utils.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title 我的界面
 */

public class MineFragment extends BaseFragment<MeModel> {

    /**
     * Used for login checks in initView and in the user-row and message click handlers; the
     * feedback handler creates its own instance.
     */
    AccountPresenter presenter = new AccountPresenter();

    private VoisePlayingIcon VoisePlayingIcon;
    private CircleImageView mMeIcon;
    private TextView mTvNick;
    private LinearLayout lin_my_file;
    private TextView mTv1;
    private TextView mTv2;
    private LinearLayout mLinMsg;
    private LinearLayout lin_user;
    private LinearLayout mLinFeedBack;
    private LinearLayout mLinSetting;
    private final UserInfo info = new UserInfo();
    private FrameLayout head_checking;
    private LinearLayout lin_company;
    private RelativeLayout rel_base_info;

    @Override
    public int getContentView() {
        return R.layout.fragment_me_layout;
    }


    @Override
    public boolean isNeedEventBus() {
        // Returns true to mark this fragment as needing EventBus, which the @Subscribe method
        // onChanged(MessageEvent) depends on.
        return true;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The same two status bar calls run again in onResume, so the styling is reapplied
        // whenever the fragment comes back to the front.
        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
        StatusBarUtil.setTranslucentStatus(getActivity());
        // Must run before the login branch and the observer below, since both write to mMeIcon,
        // mTvNick and lin_company.
        initId();
        // The model has to be set here, before getModel() is used for loading and observing.
        setModel(ViewModelProviders.of(this).get(MeModel.class));


        //判断是否登录
        if (presenter.isUserLogin()) {
            // The result is not read here; the model publishes it through getData(), and the
            // observer registered below fills the header.
            getModel().getUser();
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.img_default_head).into(mMeIcon);
            mTvNick.setText("未登录");
            rel_base_info.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                }
            });
            // Department and role live in this row; the observer shows it again once user data
            // arrives.
            lin_company.setVisibility(View.GONE);

        }
        // Tied to the view lifecycle owner, so updates stop when the view is destroyed and a new
        // observer is added on each view creation. A null UserInfo leaves the header as it is.
        getModel().getData().observe(getViewLifecycleOwner(), new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo != null) {
                    Glide.with(getActivity()).load(userInfo.getAvatar())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.img_default_head))
                            .into(mMeIcon);
                    mTvNick.setText(userInfo.getName());
                    lin_company.setVisibility(View.VISIBLE);

                    mTv1.setText(userInfo.getDeptName());
                    mTv2.setText(userInfo.getRoleName());


                    // The + "" conversion turns a null phone or logo into the text "null", so
                    // every delivered UserInfo writes all three keys.
                    SpUtils.Companion.set("KEY_PHONE", userInfo.getPhone() + "");
                    SpUtils.Companion.set("KEY_TENANT_ICON_ONE", userInfo.getLogo() + "");
                    SpUtils.Companion.set("KEY_TENANT_ICON_TWO", userInfo.getLogoTwo() + "");
                }
            }
        });
        initClick();
        Log.e("色值=", ColorParse.toHex(136, 136, 136));
    }

    @Override
    public void onResume() {
        StatusBarUtil.setTranslucentStatus(getActivity());
        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Login state is read at click time, so a login made after the view was created is picked up
     * without rebuilding the view.
     */
    private void initClick() {
        lin_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user tapping this row gets no action.
                if (!presenter.isUserLogin()) {
                    NewLoginActivity.Companion.start(getContext());
                }
            }
        });

        mLinMsg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!presenter.isUserLogin()) {
                    NewLoginActivity.Companion.start(getContext());
                } else {
                    MeMessageActivity.start(getContext(), "");
                }
            }
        });
        //意见反馈
        mLinFeedBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AccountPresenter presenter = new AccountPresenter();
                if (!presenter.isUserLogin()) {
                    NewLoginActivity.Companion.start(getContext());
                } else {
                    FeedBackActivity.start(getContext());
                }
            }
        });
        //设置
        mLinSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Settings opens without a login check, unlike the other entries.
                SettingActivity.start(getContext());
            }
        });
    }


    /**
     * Looks up every view field that initView and initClick use, so it has to run before both.
     */
    private void initId() {
        mMeIcon = findViewById(R.id.me_icon);
        mTvNick = findViewById(R.id.tv_nick);
        mTv1 = findViewById(R.id.tv_1);
        mTv2 = findViewById(R.id.tv_2);
        lin_my_file = findViewById(R.id.lin_my_file);
        lin_user = findViewById(R.id.lin_user);
        mLinFeedBack = findViewById(R.id.lin_feed_back);
        mLinSetting = findViewById(R.id.lin_setting);
        head_checking = findViewById(R.id.head_checking);
        mLinMsg = findViewById(R.id.lin_msg);
        rel_base_info = findViewById(R.id.rel_base_info);
        lin_company = findViewById(R.id.lin_company);


    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. Only UPDATE_USERINFO triggers a
     * reload, whose result reaches the header through the getData() observer; other messages are
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChanged(MessageEvent event) {
        Log.e("收到消息=================", event.getMessage());
        if (event.getMessage().equals(MessageEvent.UPDATE_USERINFO)) {
            getModel().getUser();
        }

    }


}
