/*
 * Event object that carries a message key and optional payload fields, with the public static
 * strings serving as the keys that senders and receivers compare. A sender builds it with one of
 * the keys and may fill msg, num, stringList or index before passing it on. A receiver then tests
 * getMessage against the constants. The keys are not final, so reassigning one changes it for
 * every user in the process.
 */
package com.syvavo.bjbus.event;

import java.util.List;

public class MessageEvent {
   /**
    * Each key's value equals its own name, so the text of a key is enough to identify it in logs.
    */
   public static String UPDATE_USERINFO = "UPDATE_USERINFO";

   public static String UPDATE_HOME = "UPDATE_HOME";
   public static String UPDATE_INDEX_HOME = "UPDATE_INDEX_HOME";
   public static String UPDATE_INDEX_STUDY = "UPDATE_INDEX_STUDY";
   public static String UPDATE_INDEX_MINE = "UPDATE_INDEX_MINE";
   public static String UPDATE_STUDY_BEFORE_PROGRESS = "UPDATE_STUDY_BEFORE_PROGRESS";
   public static String UPDATE_JOB_MAP_VIDEO_PROGRESS = "UPDATE_JOB_MAP_VIDEO_PROGRESS";
   public static String COURSE_TIME_ERROR = "COURSE_TIME_ERROR";
   public static String UPDATE_VIDEO_PROGRESS = "UPDATE_VIDEO_PROGRESS";
   public static String UPDATE_MESSAGE_STATUS = "UPDATE_MESSAGE_STATUS";
   public static String UPDATE_HOME_ORGANIZATION = "UPDATE_HOME_ORGANIZATION";
   public static String COURSE_ISREFRESH = "COURSE_ISREFRESH";//正常学习
   public static String COURSE_COUNT_NO = "COURSE_COUNT_NO";//学习相关-账号异常
   public static String COURSE_COMMIT_ALREAD = "COURSE_COMMIT_ALREAD";//学习相关-提交试卷成功
   public static String COURSE_PAGE_VIEW = "COURSE_PAGE_VIEW";//返回
   public static String USER_PHONE_NO  = "USER_PHONE_NO";//账号是否可用
   public static String USER_WORD_ERROR  = "USER_WORD_ERROR";//密码错误
   public static String USER_CODE_ERROR  = "USER_CODE_ERROR";//验证码错误
   public static String COURSE_PAGE_ERROR  = "COURSE_PAGE_ERROR";//页面加载失败
   public static String UPDATE_BITMAP = "UPDATE_BITMAP";
   public static String SEND_DATA_EXAM = "SEND_DATA_EXAM";
   public static String EXAM_COMMIT_STOP  = "EXAM_COMMIT_STOP";//禁止考试
   public static String EXAM_500  = "EXAM_500";//服务器500
   public static String UPDATE_BREAK_LIST  = "UPDATE_BREAK_LIST";//断点
   public static String STUDY_VIDEO_REFRESH_PROGRESS  = "STUDY_VIDEO_REFRESH_PROGRESS";//视频播放进度
   /**
    * This key has no comment, so its meaning rests only on the code that sends and reads it.
    */
   public static String JOBMAP_TIME_NO  = "JOBMAP_TIME_NO";
   public static String STUDY_VIDEO_CATALOG  = "STUDY_VIDEO_CATALOG";//面授播放进度
   public static String STUDY_VIDEO_CG_CATALOG  = "STUDY_VIDEO_CG_CATALOG";//公安面授播放进度
   public static String STUDY_VIDEO_PLAY  = "STUDY_VIDEO_PLAY";//面授播放开始播放
   public static String UPDATE_FIEL  = "UPDATE_FIEL";//下载文件完成
   public static String APP_UPDATE  = "APP_UPDATE";//APP更新
   public static String COMMIT_WITH_SIGN  = "COMMIT_WITH_SIGN";//签名
   public static String ANSWER_CARD_COMMIT  = "ANSWER_CARD_COMMIT";//考试/答题卡
   public static String ANSWER_CARD_POSITION  = "ANSWER_CARD_POSITION";//考试/答题卡跳转位置
   public static String ANSWER_DEL_QUESTION  = "ANSWER_DEL_QUESTION";
   public static String	LOGIN_OUT  = "LOGIN_OUT";//退出账号
   public static String	UPDATE_WX_LOGIN  = "UPDATE_WX_LOGIN";//登录







    /**
     * message holds the key, while msg is a separate payload string, and the two must not be
     * confused.
     */
    private String message;
    private String msg;
    /**
     * num and index default to 0 when unset, so a receiver cannot tell an explicit zero from a
     * missing value.
     */
    private int num;
    /**
     * The list is kept by reference, so changes made by one holder are seen by every holder of the
     * same event.
     */
    private List<String> stringList;
    private int index;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The only constructor takes the key, and the payload fields are set afterwards.
     */
    public MessageEvent(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
    /**
     * The key can be changed after creation, so a receiver that keeps the event may later see a
     * different key.
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
