/*
 * Bean for a comparison rule: a sign such as "=" between a left and a right operand, each naming a
 * topic number, an option number and a data value, as in the sample below.
 */
package com.beldanor.wookong.bean.question;

public class AnswerVerify {

    /**
     *"sign": "=",
     * 	"left": {
     * 	    "topicNumber": "E7",
     * 	    "optionNumber": 0,
     * 	    "data": "1"
     *        },
     * 	"right"： {
     * 	    "topicNumber": "E7",
     * 	    "optionNumber": 0,
     * 	    "data": "1"
     *        }
     */

    private String sign;

    /**
     * left and right share the questionData shape; nothing here checks that either one is set.
     */
    private questionData left;

    private questionData right;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public questionData getLeft() {
        return left;
    }

    public void setLeft(questionData left) {
        this.left = left;
    }

    public questionData getRight() {
        return right;
    }

    public void setRight(questionData right) {
        this.right = right;
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing AnswerVerify; optionNumber
     * is a String although the sample gives the number 0.
     */
    public class questionData {

        private String topicNumber;

        private String optionNumber;

        private String data;

        public String getTopicNumber() {
            return topicNumber;
        }

        public void setTopicNumber(String topicNumber) {
            this.topicNumber = topicNumber;
        }

        public String getOptionNumber() {
            return optionNumber;
        }

        public void setOptionNumber(String optionNumber) {
            this.optionNumber = optionNumber;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }
}
