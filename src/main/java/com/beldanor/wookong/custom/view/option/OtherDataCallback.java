package com.beldanor.wookong.custom.view.option;

/**
 * Receives the text entered in the extra-data dialog for an "other" option.
 */
public interface OtherDataCallback {

    /**
     * 其他选项dialog输入完数据后,回调给对应的选项
     * @param text 其他选项内容
     */
    void answerDataCallback(String text);
}
