/*
 * Holds the three ordering codes normal, loop and random, the same strings as Constant.RANK_*.
 */
package com.beldanor.wookong.constant;

public class QuestionConstant {
    //题目排列方式--正序
    public static final String OPTION_NORMAL = "normal";
    //题目排列方式--逆序
    public static final String OPTION_LOOP = "loop";
    //题目排列方式--随机
    public static final String OPTION_RANDOM = "random";

}
