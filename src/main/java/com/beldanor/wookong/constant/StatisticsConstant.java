/*
 * Collects analytics names: event ids grouped by screen (survey, user center, settings, account)
 * and key names for parameters attached to those events. Each is a public static String holding
 * lower-case snake_case text, so the text sent with an event is the value, not the Java name.
 * Several Java names differ from their values, so trace events by searching for the value.
 */
package com.beldanor.wookong.constant;

public class StatisticsConstant {

    /**
     * Activity Page
     */
    public static String EVENT_ID_SURVEY_LIST = "survey_list";// 调查列表页 View
    /**
     * Survey events run from the list view and a click, through joining, join time, time spent and
     * continue time, to either exit or finish.
     */
    public static String EVENT_ID_SURVEY_CLICK = "survey_click";// 项目点击次数，每个项目针对单个用户而言
    public static String EVENT_ID_SURVEY_JOIN = "survey_join";// 参与调查
    public static String EVENT_ID_SURVEY_JOIN_TIME = "survey_join_time";// 参与调查的时间戳，每个问卷单个用户单次参与记录
    public static String EVENT_ID_SURVEY_JOIN_COST_TIEM = "survey_join_cost_tiem";// 参与调查耗时，每个问卷单个用户单次参与记录
    public static String EVENT_ID_SURVEY_CONTINUE_JOIN_TIME = "survey_continue_join_time";// 继续参与调查的时间戳，每个问卷单个用户单次参与记录
    public static String EVENT_ID_SURVEY_EXIT = "survey_exit";// 调查中退出事件记录
    public static String EVENT_ID_SURVEY_FINISH = "survey_finish";// 调查完成事件记录

    /**
     * User Center Page
     */
    public static String EVENT_ID_USER_CENTER_PROFILE = "user_center_profile";// 用户个人信息view事件记录，每个用户单次记录

    /**
     * The value reads user_center_project while the constant name leaves out CENTER.
     */
    public static String EVENT_ID_USER_PROJECT = "user_center_project";// 用户我的项目列表页记录，每个用户单次记录

    /**
     * Setting Center Page
     */
    public static String EVENT_ID_USER_SETTING_CHANGE_PSD = "setting_change_psd";// 修改密码view记录，每个用户单次记录
    /**
     * Settings and user center both have clear-cache and sign-out events, kept apart by distinct
     * values (setting_* versus user_center_*).
     */
    public static String EVENT_ID_USER_SETTING_CLEAR_CACHE = "setting_clear_cache";// 清除缓存记录，单次记录
    public static String EVENT_ID_USER_SETTING_ABOUT_US = "setting_about_us";// 关于我们记录，每个用户单次记录
    public static String EVENT_ID_USER_SETTING_LOGIN_OUT = "setting_login_out";// 退出登录记录，单次记录

    /**
     * Account Page
     */
    public static String EVENT_ID_USER_ACCOUNT_SIGN_IN = "user_account_sign_in";// 登录view记录
    public static String EVENT_ID_USER_ACCOUNT_REGISTER = "user_account_register";// 注册view记录
    public static String EVENT_ID_USER_ACCOUNT_REGISTER_USER_PROTOCOL = "user_account_register_user_protocol";// 用户协议记录

    public static String EVENT_ID_USER_ACCOUNT_FORGOT_PASSWORD = "user_account_forgot_password";// 忘记密码记录
    public static String EVENT_ID_USER_ACCOUNT_CHANGE_PASSWORD = "user_account_change_password";// 修改密码记录

    public static String EVENT_ID_USER_CENTER_CLEAR_CACHE = "user_center_clear_cache";// 用户个人信息页清除缓存记录，每个用户单次记录
    public static String EVENT_ID_USER_CENTER_SIGN_OUT = "user_center_sign_out";// 用户个人信息页退出登录记录，每个用户单次记录
    public static String EVENT_ID_USER_CENTER_PROFILE_EDUCATION = "user_center_profile_education";// 用户教育程度事件记录，无参
    public static String EVENT_ID_USER_CENTER_PROFILE_JOB = "user_center_profile_job";// 用户工作事件记录，无参
    public static String EVENT_ID_USER_CENTER_PROFILE_BIRTHDAY = "user_center_profile_birthday";// 用户出生日期事件记录，无参
    public static String EVENT_ID_USER_CENTER_PROFILE_ADDRESS = "user_center_profile_address";// 用户修改地址事件记录，无参
    public static String EVENT_ID_USER_CENTER_PROFILE_SEX = "user_center_profile_sex";// 用户修改性别，无参

    //key
    public static String EVENT_KEY_UID = "uid";// UID
    /**
     * From here on, keys name the parameters attached to an event, not events themselves.
     */
    public static String EVENT_KEY_PID = "pid";// PID
    public static String EVENT_KEY_QID = "qid";// QID
    public static String EVENT_KEY_JOIN = "join";// 参与调查
    public static String EVENT_KEY_TIME = "time";// 参与调查的时间戳，每个问卷单个用户单次参与记录

    /**
     * User Center Page
     */
    public static String EVENT_KEY_EDUCATION = "education";// 教育程度
    /**
     * Profile parameter keys, one for each profile-edit event id declared above.
     */
    public static String EVENT_KEY_JOB = "job";// 工作
    public static String EVENT_KEY_BIRTHDAY = "birthday";// 出生日期
    public static String EVENT_KEY_ADDRESS = "address";// 地址
    public static String EVENT_KEY_SEX = "sex";// 性别控制量
    public static String EVENT_KEY_NICKNAME = "nickname";// 昵称，保持不变
    public static String EVENT_KEY_CURRENT_ADDRESS = "address";// 当前地址

    public static String EVENT_KEY_USER_PROTOCOL = "protocol_click";// 用户协议数

    /**
     * Keys for the phone number and verification code parameters.
     */
    public static String EVENT_KEY_PHONE = "phone";// 手机号
    public static String EVENT_KEY_VERIFICATION_CODE = "verification_code";// 验证码

}
