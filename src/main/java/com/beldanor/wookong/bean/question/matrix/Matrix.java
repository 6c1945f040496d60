/*
 * Bean for a matrix question: x-axis options as untyped Object, a SubRank, y-axis options as a
 * YAxisOptions holding row and column lists, and two separate Quote fields.
 */
package com.beldanor.wookong.bean.question.matrix;

import com.beldanor.wookong.bean.question.choice.Quote;

public class Matrix {

    /**
     * yAxisOptions : [{"choice":false,"name":"01","value":1,"name1":"如您和/或您亲属在研究成果(成稿前/后)涉及民事权益、涉及商业机密时，是否需要对研究过程和研究结果进行保密/保护？","optionInnerText":"如您和/或您亲属在研究成果(成稿前/后)涉及民事权益、涉及商业机密时，是否需要对研究过程和研究结果进行保密/保护？","className":null,"style":null,"text":"如您和/或您亲属在研究成果(成稿前/后)涉及民事权益、涉及商业机密时，是否需要对研究过程和研究结果进行保密/保护？"},{"choice":false,"name":"02","value":0,"name1":"因应用领域存在保密/保护要求，您是否存在未公开成果(计划申请、正在申请等)?","optionInnerText":"因应用领域存在保密/保护要求，您是否存在未公开成果(计划申请、正在申请等)?","className":null,"style":null,"text":"因应用领域存在保密/保护要求，您是否存在未公开成果(计划申请、正在申请等)?"}]
     * xAxisOptions : [{"name":"A1","optionInnerText":"是","value":"1","text":"是","className":null,"style":null},{"name":"A1","optionInnerText":"否","value":"0","text":"否","className":null,"style":null}]
     * subRank : null
     */

    private Object xAxisOptions;
    /**
     * Null in the sample; stays null until setSubRank is called.
     */
    private SubRank subRank;
    /**
     * Rows and columns are reached through getyAxisOptions().getRows() and getColumns().
     */
    private YAxisOptions yAxisOptions;

    /**
     * mSubQuote and subQuote are distinct fields with their own accessors, getmSubQuote and
     * getSubQuote; setting one does not change the other.
     */
    private Quote mSubQuote;
    private Quote subQuote;

    public SubRank getSubRank() {
        return subRank;
    }

    public void setSubRank(SubRank subRank) {
        this.subRank = subRank;
    }

    /**
     * The sample x options share the name A1 and differ by value, 1 for one choice and 0 for the
     * other, so value is what tells them apart.
     */
    public Object getxAxisOptions() {
        return xAxisOptions;
    }

    public void setxAxisOptions(Object xAxisOptions) {
        this.xAxisOptions = xAxisOptions;
    }

    public YAxisOptions getyAxisOptions() {
        return yAxisOptions;
    }

    public void setyAxisOptions(YAxisOptions yAxisOptions) {
        this.yAxisOptions = yAxisOptions;
    }


    public Quote getmSubQuote() {
        return mSubQuote;
    }

    public void setmSubQuote(Quote mSubQuote) {
        this.mSubQuote = mSubQuote;
    }

    public Quote getSubQuote() {
        return subQuote;
    }

    public void setSubQuote(Quote subQuote) {
        this.subQuote = subQuote;
    }
}
