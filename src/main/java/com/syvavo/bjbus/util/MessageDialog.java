/*
 * Builds and shows the app's dialogs: notices, a comment input sheet, a share sheet, a
 * verification-choice sheet and a loading dialog. Each method creates a fresh dialog, finds its
 * views, fills in text and wires click listeners. It shows the dialog itself, except for the
 * loading dialog, which is returned unshown. Results go back through small callback interfaces,
 * mostly MessageDialogClick with an int code. In every confirming listener the dialog is dismissed
 * before the callback runs, so a callback that opens a new dialog does not end up with both on
 * screen.
 */
package com.syvavo.bjbus.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.view.BaseDialog;
import com.syvavo.core.utils.ToastUtils;

public class MessageDialog {
    /**
     * The dialog cannot be cancelled, so the positive button is the only way out and always
     * reports 0. The second and third texts get fixed labels put in front of them.
     */
    public static void showDialogRule(
            Context context,
            String content,
            String content2,
            String content3,
            MessageDialogClick messageDialogClick
    ) {
        // The views are looked up right after construction, so this relies on the layout already
        // being set once the dialog is built.
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dialog_hint_study_rule);
        dialog.setCancelable(false);
        TextView positive = dialog.findViewById(R.id.positive);
        TextView tv_onecontent = dialog.findViewById(R.id.tv_onecontent);
        TextView tv_twocontent = dialog.findViewById(R.id.tv_twocontent);
        TextView tv_filerule = dialog.findViewById(R.id.tv_filerule);
        tv_onecontent.setText(content);
        tv_twocontent.setText("音/视频课件：" + content2);
        tv_filerule.setText("图文课件：" + content3);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        dialog.show();
    }


    /**
     * A non-cancellable notice that sets the title and message and reports 0 when the positive
     * button is pressed.
     */
    public static void showDialogWarn(
            Context context,
            String tip,
            String message,
            MessageDialogClick messageDialogClick
    ) {
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dialog_no_time);
        dialog.setCancelable(false);
        TextView positive = dialog.findViewById(R.id.positive);
        TextView tv_title2 = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        tv_title2.setText(tip);
        tv_message.setText(message);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        dialog.show();
    }

    /**
     * 提示
     **/
    public static void showDialogHint(
            Context context,
            String message,
            MessageDialogClick messageDialogClick
    ) {
        // A two-button prompt with a fixed title. Negative only dismisses and never calls back, so
        // the caller hears only about confirmation, as code 0.
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog, R.layout.fragment_dialog_layout);
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.title);
        TextView tv_message = dialog.findViewById(R.id.message);
        TextView negative = dialog.findViewById(R.id.negative);
        TextView positive = dialog.findViewById(R.id.positive);
        title.setText("提示");
        tv_message.setText(message);
        positive.setVisibility(View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        dialog.show();
    }

    /**
     * A confirm and cancel callback pair with no arguments.
     */
    public interface DialogClick {
        void onSuresClickListener(); //确定

        void onCancelClickListener(); //取消
    }

    /**
     * A bottom comment sheet, full width and wrapping its height, that can be closed by back or by
     * an outside touch without any callback. The entered text is passed as the Object argument of
     * onClickData.
     */
    public static void showSendComment(
            Context context,
            DialogClickData messageDialogClick
    ) {
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog_1, R.layout.dialog_send_comment_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        EditText ed_content = dialog.findViewById(R.id.ed_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);
        if (window != null) {
            window.setWindowAnimations(R.style.myPopwindowAnimStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
            window.setGravity(Gravity.BOTTOM);
        }
        // Only onTextChanged acts. It restyles the send button so it looks enabled once the field
        // has any text and disabled when it is empty.
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tv_send.setBackground(context.getDrawable(R.drawable.shape_border_app_color));
                    tv_send.setTextColor(context.getResources().getColor(R.color.app_color));
                } else {
                    tv_send.setBackground(context.getDrawable(R.drawable.shape_border_black));
                    tv_send.setTextColor(context.getResources().getColor(R.color.gray_alpha));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Empty input shows a toast and leaves the sheet open; otherwise the text is delivered
        // first and the sheet is dismissed after.
        tv_send.setOnClickListener(view -> {
            if (ed_content.getText().toString().length() == 0) {
                ToastUtils.Companion.showToast("请填写内容");
            } else {
                messageDialogClick.onClickData(ed_content.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
        // A no-argument Handler binds to the calling thread's Looper, so this method must run on a
        // thread that has one, normally the main thread. The 400 ms delay asks for the keyboard
        // only after show() has been called.
        new Handler().postDelayed(() ->
                EdittextKeyBoardUtils.openKeybord(ed_content, dialog.getContext()), 400);
    }

    /**
     * Carries the sheet's result as an Object, which is the entered String in showSendComment.
     */
    public interface DialogClickData {
        void onClickData(Object object);

    }


    /**
     * 提交考试成绩后弹窗
     */
    public static void showExamCommitDialogHint(Context context, String message, MessageDialogClick messageDialogClick) {
        // The title goes into the view with id tv_title2 and the message into the view with id
        // tv_title; keep that pairing if the layout changes. The button text is replaced and it
        // reports 0.
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dialog_hint_message);
        dialog.setCancelable(false);
        TextView positive = dialog.findViewById(R.id.positive);
        TextView tv_title = dialog.findViewById(R.id.tv_title2);
        TextView tv_message = dialog.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        tv_message.setText(message);
        positive.setVisibility(View.VISIBLE);
        positive.setText("好的");
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        dialog.show();
    }

    /**
     * 未通过
     **/
    public static void showDialogNoPass(
            Context context,
            String title,
            String message,
            MessageDialogClick messageDialogClick
    ) {
        // The same pairing as the exam dialog, where id tv_title2 holds the title and id tv_title
        // holds the message, here on a different layout. The positive button reports 0.
        Dialog dialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dialog_no_message);
        dialog.setCancelable(false);
        TextView positive = dialog.findViewById(R.id.positive);
        TextView tv_message = dialog.findViewById(R.id.tv_title);
        TextView tv_title = dialog.findViewById(R.id.tv_title2);
        tv_title.setText(title);
        tv_message.setText(message);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        dialog.show();
    }

    /**
     * 视频分享
     **/
    public static void showShareDialog(
            Context context,
            MessageDialogClick messageDialogClick
    ) {
        // A bottom share sheet: the first option reports 0, the second reports 1, and the positive
        // button only dismisses without a callback.
        Dialog dialog = new BaseDialog(context, R.style.SpecDialog, R.layout.dialog_share_video);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.myPopwindowAnimStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
            window.setGravity(Gravity.BOTTOM);
        }
        TextView positive = dialog.findViewById(R.id.positive);
        LinearLayout lin_wx = dialog.findViewById(R.id.lin_wx);
        LinearLayout lin_pyq = dialog.findViewById(R.id.lin_pyq);
        positive.setVisibility(View.VISIBLE);
        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(0);
            }
        });
        lin_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                messageDialogClick.onSureClickListener(1);
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * 修改绑定手机号验证
     */
    public static void showVerifyPhoneDialog(
            String content,
            Context context,
            MessageDialogClick messageDialogClick) {
        // The same text both labels the option and decides the code on tap: "旧密码验证" gives 2,
        // "手机号验证" gives 1, and any other content dismisses the sheet with no callback.
        Dialog dialog = new BaseDialog(context, R.style.SpecDialog, R.layout.dialog_verifity_phone);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.myPopwindowAnimStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置布局
            window.setGravity(Gravity.BOTTOM);
        }
        TextView tv_change = dialog.findViewById(R.id.tv_change);
        tv_change.setText(content);
        TextView tv_cancle = dialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(v -> dialog.dismiss());
        tv_change.setVisibility(View.VISIBLE);
        tv_change.setOnClickListener(v -> {
            dialog.dismiss();
            if (tv_change.getText().equals("旧密码验证")) {
                messageDialogClick.onSureClickListener(2);
            } else if (tv_change.getText().equals("手机号验证")) {
                messageDialogClick.onSureClickListener(1);
            }

        });

        dialog.show();
    }

    // 加载中
    public static Dialog createLoadingDialog(Context mContext, String message) {
        // Inflates with no parent and uses the dialog_view root as content at full size. The spin
        // animation starts before the dialog is shown. It cannot be cancelled, so the caller must
        // show it and later dismiss it.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView imageView = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.load_animation);
        imageView.startAnimation(animation);
        tipTextView.setText(message);
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * A single int method, so callers can pass lambdas; the int is 0 for confirm in the notice
     * dialogs and selects the option in the share and verify sheets.
     */
    @FunctionalInterface
    public interface MessageDialogClick {
        void onSureClickListener(int position);
    }
}
