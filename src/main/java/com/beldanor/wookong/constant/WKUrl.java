/*
 * Holds the server endpoint addresses as strings, each made by joining the shared root BASE_URl
 * with a fixed path. The addresses are instance fields of one lazily created WKUrl, so callers
 * read them through getInstance(). Each field is computed once, when that instance is constructed.
 * Any change to BASE_URl therefore has to happen before the first getInstance() call; later
 * changes are not seen by the fields already built.
 */
package com.beldanor.wookong.constant;

public class WKUrl {
    /**
     * Public, static and not final, so other code can reassign it; it is read only when a WKUrl is
     * constructed.
     */
    public static String BASE_URl = "https://service.example";

    /**
     * Created on the first getInstance() call and returned by every later call.
     */
    private static WKUrl instance;

    /**
     * Builds the instance the first time it is asked for and hands back that same object
     * afterwards, so every URL field is evaluated once, against whatever BASE_URl held at that
     * moment.
     */
    public static WKUrl getInstance() {
        if (instance == null) {
            instance = new WKUrl();
        }
        return instance;
    }

    /**
     * Each final field below is BASE_URl followed by its path and is fixed for the life of the
     * instance; adding an endpoint means adding another field in the same form.
     */
    public final String SMS_NUM_SEND = BASE_URl + "/commonality/verification-code/sms-num-send";//发送短信&&验证码
    public final String SMS_VERIFICATION_CODE = BASE_URl + "/commonality/verification-code/is-verification-code";//验证是否有效
    public final String TOURIST_PROJECT_LIST = BASE_URl + "/tourist/project/all";//获取游客项目列表
    public final String TOURIST_PROJECT_DATA = BASE_URl + "/tourist/project/data";//游客项目详情
    public final String TOKEN_ADD = BASE_URl + "/tourist/token/add";//游客添加token
    public final String USER_TOKEN_RENOVATE = BASE_URl + "/user/login/renovate-token";//用户更新token
    public final String UPDATE_PASSWORD = BASE_URl + "/user/account/update-password";//修改密码
    public final String VERIFY_PASSWORD = BASE_URl + "/user/account/verify-password";//验证原始密码
    public final String SEEK_PASSWORD = BASE_URl + "/user/register/seek-password";//找回密码
    public final String GET_USER_INFO = BASE_URl + "/user/info/info";//获取用户信息
    public final String UPDATE_USER_INFO = BASE_URl + "/user/info/update-user-info";//同步提交用户信息
    public final String GET_DATA_LIST = BASE_URl + "/commonality/user-data/get-data-list";//获取用户资料列表
    public final String COMMONALITY_FEEDBACK_ADD = BASE_URl + "/commonality/feedback/add";//提交“意见反馈
    public final String UPDATE_CLIENT = BASE_URl + "/user/info/update-client";//企业版手机号更改接口
    public final String AUTHENTICATION = BASE_URl + "/user/info/authentication";//认证方式表
    public final String LOGIN = BASE_URl + "/user/login/login";//用户登录接口
    public final String EXIT_LOGIN = BASE_URl + "/user/login/exit";//退出登录
    public final String PARTICIPATE_RECORD_LIST = BASE_URl + "/user/participate-record/list";//表态记录列表
    public final String PROJECT_DETAIL_DATA = BASE_URl + "/project/project/data";//项目详情
    public final String ADD = BASE_URl + "/user/register/add";//注册接口
    public final String MONETARY_LIST = BASE_URl + "/user/monetary/list";//获取充值配置
    public final String COMMONALITY_MESSAGE = BASE_URl + "/commonality/message/data";//发送消息
    public final String ACTIVE_LOG_ADD = BASE_URl + "/commonality/active-log/add";//活跃记录
    public final String ADDRESS_LIST = BASE_URl + "/commonality/address/list";//获取地址列表
    public final String FILTER_WORDS = BASE_URl + "/commonality/tools/filter-words";//替换敏感词
    public final String PROJECT_LIST = BASE_URl + "/project/project/all";//所有项目列表
    public final String QUESTION_LIST = BASE_URl + "/survey/topic/topic-number-list";//查询问题列表
    public final String QUOTA_VERIFY = BASE_URl + "/topic/quota/quota-verify";//配额数校验
    public final String DROP_LIST = BASE_URl + "/commonality/drop-list/get-list";//项目标签
    public final String REPLY_ALL = BASE_URl + "/answer/reply/all";//根据项目和用户id查询回答详情
    public final String REPLY_ALL_UNFINISHED = BASE_URl + "/answer/reply/all-unfinished";//根据项目和用户id查询未完成回答详情
    public final String OPTION_LIST = BASE_URl + "/topic/circulation-combination/option-list";//阅读理解选项列表接口
    public final String CIRCULATION_COMBINATION_TOPIC = BASE_URl + "/topic/circulation-combination/topic";//阅读理解子题列表接口
    public final String CIRCULATION_COMBINATION_GROUP = BASE_URl + "/topic/circulation-combination/group";//阅读理解组列表接口
    public final String COMPANY_INFO = BASE_URl + "/commonality/company/data";//公司信息（联系我们）
    public final String USER_PROTOCOL = BASE_URl + "/commonality/agreement/user-protocol";//用户协议页面
}
