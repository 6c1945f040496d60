/*
 * Maps the state codes the server sends to enums that carry display text, and for authentication
 * also a text style and a left icon resource. Each lookup scans values() and returns null when no
 * constant matches, so callers must check the result before using it. UserDataType ties a profile
 * option type to the tag carried by its request's reply, so a reply tag can be mapped back to the
 * option type.
 */
package com.beldanor.wookong.util.helper;

import com.beldanor.wookong.R;

/**
 * Enums of the server's state values.
 */
public class WKEnum {

    /**
     * 实名认证状态 (authentication_state)
     */
    public enum AuditType {
        /**
         * A drawableLeft of 0 means no icon; only the authenticated state has one.
         */
        UnAuthentication(0, "未认证", R.style.text_style_gray_16sp, 0),
        InReview(1, "审核中", R.style.text_style_yellow, 0),
        Authentication(2, "已认证", R.style.text_style_black_16sp, R.mipmap.icon_ok_g_m),
        ReviewFail(3, "认证失败", R.style.text_style_red_16sp, 0);

        private final int state;
        private final String value;
        private final int style;
        private final int drawableLeft;

        AuditType(int state, String value, int style, int drawableLeft) {
            this.state = state;
            this.value = value;
            this.style = style;
            this.drawableLeft = drawableLeft;
        }

        /**
         * Linear search over the four states; a code outside 0 to 3, e.g. 5, returns null.
         */
        public static AuditType getAuthenticationState(int state) {
            for (AuditType type : values()) {
                if (type.state == state) {
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public int getStyle() {
            return style;
        }

        public int getDrawableLeft() {
            return drawableLeft;
        }
    }

    /**
     * 用户参与项目的状态 (user_participate_state)
     */
    public enum ParticipateType {
        noParticipate("no_participate", "未参加"),
        continueParticipate("continue_participate", "继续答题"),
        limitFull("limit_full", "名额已满"),
        overtime("overtime", "项目已过期"),
        end("end", "调查已结束"),
        complete("complete", "您已完成该调查"),
        overCount("over_count", "跳出次数过多");

        private final String state;
        private final String text;

        ParticipateType(String state, String text) {
            this.state = state;
            this.text = text;
        }

        public static ParticipateType getState(String state) {
            for (ParticipateType type : values()) {
                // The constant's string is the receiver of equals, so a null argument matches
                // nothing and yields null instead of throwing.
                if (type.state.equals(state)) {
                    return type;
                }
            }
            return null;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * 项目样本回收状态 (respondent_quantity_state)
     */
    public enum QuantityState {
        underway("underway", "进行中"),
        /**
         * The same code "complete" carries a different text here than in ParticipateType, so the
         * enum must match the field being read.
         */
        complete("complete", "调查已结束"),
        limitFull("limit_full", "名额已满");

        private final String state;
        private final String text;

        QuantityState(String state, String text) {
            this.state = state;
            this.text = text;
        }

        public static QuantityState getState(String state) {
            for (QuantityState type : values()) {
                if (type.state.equals(state)) {
                    return type;
                }
            }
            return null;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * 我的项目列表类型
     */
    public enum ProjectType {
        /**
         * Plain constants with no server code; their names and ordinals are all they carry.
         */
        unfinished, complete
    }

    /**
     * 证件照片上传状态
     */
    public enum UpdateType {
        loading, success, fail
    }

    /**
     * 个人资料选项列表类型 (GET_DATA_LIST 的 type)，及其请求标记
     */
    public enum UserDataType {
        gender("gender", "response_code_get_gender_info"),
        education("education", "response_code_get_education_info"),
        occupation("occupation", "response_code_get_occupation_info");

        private final String value;
        private final String responseCode;

        UserDataType(String value, String responseCode) {
            this.value = value;
            this.responseCode = responseCode;
        }

        /**
         * Looks up by the reply tag, not by the value: getUserDataType("gender") returns null,
         * while "response_code_get_gender_info" returns gender.
         */
        public static UserDataType getUserDataType(String responseCode) {
            for (UserDataType type : values()) {
                if (type.responseCode.equals(responseCode)) {
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }
}
