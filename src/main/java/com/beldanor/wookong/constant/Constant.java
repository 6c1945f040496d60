/*
 * Gathers the app's shared constants: validation rule keys with their message templates, session
 * and intent keys, server error codes, message-type codes, image URL templates, ordering codes,
 * SQL fragments and the version name. VERSION is the only computed value; it is set once, when the
 * class is first initialized, by getVersionName asking the package manager of the WK instance for
 * this package's version. Message templates carry %s or positional %1$s slots meant for
 * String.format, so callers must supply one argument per slot.
 */
package com.beldanor.wookong.constant;

import android.content.pm.PackageManager;

import com.beldanor.wookong.WK;

public class Constant {

    /**
     * 验证逻辑
     */
    public static final String VALID_MAX = "max";
    public static final String VALID_MIN = "min";
    /**
     * Dimension keys hold short codes (op, matrix, li, si) rather than full words, so comparisons
     * must use these exact strings.
     */
    public static final String VALID_DIMENSIONALITY_OPTION = "op";
    public static final String VALID_DIMENSIONALITY_MATRIX = "matrix";
    public static final String VALID_DIMENSIONALITY_LIST = "li";
    public static final String VALID_DIMENSIONALITY_SINGLE = "si";

    public static final String VALID_EXCLUSION = "exclusion";
    public static final String VALID_MIN_DATE = "minDate";
    public static final String VALID_MAX_DATE = "maxDate";
    public static final String VALID_DECIMAL = "decimal";
    public static final String VALID_LIMIT_ITEMS = "limitItems";
    public static final String VALID_MAX_ITEMS = "maxItems";
    public static final String VALID_MIN_ITEMS = "minItems";
    public static final String VALID_MIN_LEN = "minLen";
    public static final String VALID_MAX_LEN = "maxLen";

    /**
     * Comparison operator codes, each followed by the message fragment shown when an answer fails
     * that comparison.
     */
    public static final String ANSWER_VALID_LT = "lt";
    public static final String ANSWER_VALID_LT_ERROR_MSG = "必须小于";
    public static final String ANSWER_VALID_GT = "gt";
    public static final String ANSWER_VALID_GT_ERROR_MSG = "必须大于";
    public static final String ANSWER_VALID_LTE = "lte";
    public static final String ANSWER_VALID_LTE_ERROR_MSG = "必须小于等于";
    public static final String ANSWER_VALID_GTE = "gte";
    public static final String ANSWER_VALID_GTE_ERROR_MSG = "必须大于等于";
    public static final String ANSWER_VALID_EQ = "eq";
    public static final String ANSWER_VALID_EQ_ERROR_MSG = "必须等于";


    /**
     * Each template has one %s slot for the item limit; for example
     * String.format(VALID_MAX_ITEMS_ERROR_MSG, 3) puts 3 into the text.
     */
    public static final String VALID_MAX_ITEMS_ERROR_MSG = "本题最多选%s项";
    public static final String VALID_LIMIT_ITEMS_ERROR_MSG = "本题只能选%s项";
    /**
     * Same single slot, phrased for a required number of uploaded images instead of chosen
     * options.
     */
    public static final String VALID_LIMIT_ITEMS_ERROR_MSG_1 = "本题必须上传%s张图片";

    public static final String VALID_MIN_ITEMS_ERROR_MSG = "本题最少选%s项";

    public static final String VALID_MIN_LEN_ERROR_MSG = "最少%s个字";
    public static final String VALID_MAX_LEN_ERROR_MSG = "最多%s个字";

    /**
     * The number and date variants of max and min share identical text; only the inserted bound
     * differs.
     */
    public static final String VALID_MAX_ERROR_MSG = "不能大于%s";
    public static final String VALID_MIN_ERROR_MSG = "不能小于%s";
    public static final String VALID_MAX_DATE_ERROR_MSG = "不能大于%s";
    public static final String VALID_MIN_DATE_ERROR_MSG = "不能小于%s";
    public static final String VALID_DECIMAL_ERROR_MSG = "本题最多只能填写%s位小数";
    /**
     * Uses positional slots: the first argument appears before the tilde and the second after it,
     * e.g. format(VALID_BETWEEN_ERROR_MSG, "08:00", "18:00").
     */
    public static final String VALID_BETWEEN_ERROR_MSG = "时段只能为：%1$s ~ %2$s";
    public static final String VALID_FILTER_WORDS_ERROR_MSG = "您输入的内容涉嫌违规，无法提交，请重新输入。";

    /**
     * 网络配置
     */
    public static final String PLATFORM = "Android";

    /**
     * Key names, all prefixed key_current_, for values of the current session such as environment,
     * token and its time, user, account and project.
     */
    public static final String KEY_CURRENT_ENVIRONMENT = "key_current_environment";
    public static final String KEY_CURRENT_QN = "key_current_qn";
    public static final String KEY_CURRENT_QNN = "key_current_qnn";
    public static final String KEY_CURRENT_TOKEN = "key_current_token";
    public static final String KEY_CURRENT_TOKEN_TIME = "key_current_token_time";
    public static final String KEY_CURRENT_UID = "key_current_uid";
    public static final String KEY_CURRENT_ACCOUNT = "key_current_account";
    public static final String KEY_CURRENT_PID = "key_current_pid";
    public static final String KEY_CURRENT_IS_ANSWER = "key_current_is_answer";

    public static final String KEY_QUESTION_START_TIME = "key_question_start_time";
    public static final String KEY_QUESTION_AID = "key_question_aid";

    /**
     * Resolved once during class initialization through getVersionName; falls back to a fixed text
     * when the package lookup fails.
     */
    public static final String VERSION = getVersionName();
    /**
     * Holds 20 as a String, not an int.
     */
    public static final String LOADING_SIZE = "20";
    /**
     * Codes 460 to 462 concern the token, its timeout and an update; 10000 and 10001 below mark
     * network and service failures.
     */
    public static final int ERROR_CODE_TOKEN = 460;
    public static final int ERROR_CODE_TOKEN_TIMEOUT = 461;
    public static final int ERROR_CODE_UPDATE = 462;

    public static final int ERROR_CODE_NETWORK = 10000;
    public static final int ERROR_CODE_SERVICE = 10001;

    /**
     * Type codes 1 to 7, each distinct but not declared in numeric order (6 sits between 2 and 3).
     */
    public static final int PROJECT_INFO_TYPE = 1;
    public static final int PARTICIPATION_INFO_TYPE = 2;
    public static final int AWARD_TYPE = 6;
    public static final int SYSTEM_MSG_LINK_TYPE = 3;
    public static final int SYSTEM_MSG_IMAGE_TYPE = 4;
    public static final int SYSTEM_MSG_TEXT_TYPE = 5;
    public static final int PROJECT_TITLE_TEXT_TYPE = 7;

    public static final String EVENT_USER_NICK_NAME = "nick_name";
    public static final String EVENT_USER_AVATAR = "avatar";
    public static final String EVENT_USER_PERFECT_RATIO = "perfect_ratio";
    public static final String EVENT_USER_PARTICIPATE_COUNT = "participate_count";
    public static final String EVENT_USER_INTEGRAL = "integral";
    public static final String EVENT_USER_AWARD = "award";

    /**
     * Identifiers for profile fetch and update results; each value is its constant name in lower
     * case.
     */
    public static final String RESPONSE_CODE_GET_EDUCATION_INFO = "response_code_get_education_info";
    public static final String RESPONSE_CODE_GET_GENDER_INFO = "response_code_get_gender_info";
    public static final String RESPONSE_CODE_GET_OCCUPATION_INFO = "response_code_get_occupation_info";
    public static final String RESPONSE_CODE_UPDATE_ADDRESS = "response_code_update_address";
    public static final String RESPONSE_CODE_UPDATE_AVATAR = "response_code_update_avatar";
    public static final String RESPONSE_CODE_UPDATE_BIRTHDAY = "response_code_update_birthday";
    public static final String RESPONSE_CODE_UPDATE_EDUCATION = "response_code_update_education";
    public static final String RESPONSE_CODE_UPDATE_GENDER = "response_code_update_gender";
    public static final String RESPONSE_CODE_UPDATE_NAME = "response_code_update_name";
    public static final String RESPONSE_CODE_UPDATE_OCCUPATION = "response_code_update_occupation";

    public static final String BUNDLE_PROJECT_TYPE = "bundle_project_type";

    //route
    public static final String LABEL_ACTIVITY = "activity";
    public static final String LABEL_TEST = "test";
    public static final String LABEL_LOGIN = "login";
    public static final String LABEL_ALTERATION = "alteration";
    public static final String LABEL_REGISTER = "register";
    public static final String LABEL_IDENTITY = "identity";
    /**
     * Intent extra keys; most are lower case, but the three INTENT_KEY_IS_* values are upper case,
     * so match each exactly as written.
     */
    public static final String INTENT_KEY_PHONE = "intent_key_phone";
    public static final String INTENT_KEY_LOGIN_JUMP_CLASS = "intent_key_login_jump_class";
    public static final String INTENT_KEY_AUTHENTICATION_STATE = "intent_key_authentication_state";
    public static final String INTENT_KEY_IS_GO2_LOGIN = "INTENT_KEY_IS_GO2_LOGIN";
    public static final String INTENT_KEY_IS_UNLIMITED_ANSWER = "INTENT_KEY_IS_UNLIMITED_ANSWER";
    public static final String INTENT_KEY_IS_VERIFY_QUOTA = "INTENT_KEY_IS_VERIFY_QUOTA";
    public static final String INTENT_KEY_PROJECT_ID = "intent_key_project_id";
    public static final String INTENT_KEY_PROJECT_QUESTION_NUMBER = "intent_key_project_question_number";
    public static final String INTENT_VERIFICATION_CODE = "intent_verification_code,";
    public static final String INTENT_KEY_OLD_PASSWORD = "intent_key_old_password";
    public static final String INTENT_KEY_AREA_CODE = "intent_key_area_code";
    /**
     * Request codes for activity results, one for finishing and one for authentication.
     */
    public static final int REQUEST_CODE_FINISH = 10000;
    public static final int REQUEST_CODE_AUTHENTICATION = 10001;

    /**
     * Query suffix appended to an image URL to ask for server-side image processing.
     */
    private static final String BASE_OSS_FORMAT = "?x-oss-process=image/";
    /**
     * Slots are %1$s the image URL, %2$d the width and %3$d the height; e.g.
     * format(OSS_JPG_IMG_URL_FORMAT, u, 200, 100) yields u +
     * "?x-oss-process=image/resize,m_mfit,w_200,h_100".
     */
    public static final String OSS_JPG_IMG_URL_FORMAT = "%1$s" + BASE_OSS_FORMAT + "resize,m_mfit,w_%2$d,h_%3$d";
    /**
     * Reuses %2$d and %3$d for the crop step, so the resized image is then cropped to the same
     * width and height passed for the resize.
     */
    public static final String OSS_JPG_IMG_TAILOR_URL_FORMAT = "%1$s" + BASE_OSS_FORMAT + "resize,m_mfit,w_%2$d,h_%3$d/crop,w_%2$d,h_%3$d";

    //排列方式
    public static final String RANK_NORMAL = "normal";
    /**
     * Same three strings as QuestionConstant.OPTION_* and the rank values BaseScale expects.
     */
    public static final String RANK_LOOP = "loop";
    public static final String RANK_RANDOM = "random";

    /**
     * Filled with a suffix to form a fully qualified class name, e.g. suffix X gives
     * com.beldanor.wookong.ui.question.model.condition.child.ConditionX.
     */
    public static final String CONDITION_PACKAGE_NAME = "com.beldanor.wookong.ui.question.model.condition.child.Condition%s";
    /**
     * A method name kept as a string, so renaming that method is not caught by the compiler
     * wherever this constant is used to reach it.
     */
    public static final String CONDITION_DO_JUDGE = "doJudge";

    //----------------------------关联表头------------------------------

    public static final String GET_SELECTED_OPTION = "SELECT choice_option FROM option WHERE uid = ? AND questionnaire_number = ? AND question_number = ?";
    /**
     * Like the query above, binds uid, questionnaire number and question number in that order.
     */
    public static final String GET_UNSELECTED_OPTION = "SELECT unselected_option FROM option WHERE uid = ? AND questionnaire_number = ? AND question_number = ?";
    public static final String GET_QT_BY_QN = "SELECT question_type FROM question WHERE question_number = ?";
    /**
     * Not a full statement: GET_ANSWER and GET_ALL_ANSWER are bare WHERE clauses, with arguments
     * in the same order as the SELECTs.
     */
    public static final String GET_ANSWER = "uid = ? AND questionnaire_number = ? AND question_number = ?";
    public static final String GET_IS_NEED_ANSWER = "SELECT is_need_answer FROM question WHERE question_number = ?";
    public static final String GET_ALL_ANSWER = "uid = ? AND questionnaire_number = ?";
    /**
     * Binds the new is_need_answer value first, then the question number.
     */
    public static final String UPDATE_NEED_ANSWER_BY_QN = "UPDATE question SET is_need_answer = ? WHERE question_number = ?";
    /**
     * Regex matching "{b#B", then one or more characters other than '#', then "B#b}"; e.g.
     * "{b#BQ3B#b}" matches, while a body containing '#' does not.
     */
    public static final String QUOTE_STEM = "\\{b#B[^#]+B#b\\}";

    /**
     * Asks the package manager for this app's own package with flags 0; on NameNotFoundException
     * it prints the trace and returns a fixed fallback text instead of throwing, so that case does
     * not break class initialization.
     */
    private static String getVersionName() {
        PackageManager packageManager = WK.getInstance().getPackageManager();
        try {
            return packageManager.getPackageInfo(WK.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "cant not find version";
        }
    }
}
