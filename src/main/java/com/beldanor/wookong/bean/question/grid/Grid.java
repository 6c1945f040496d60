/*
 * Bean for a grid question: rank and subRank as strings, list and xAxisOptions as untyped Object,
 * a typed list of y-axis options, and two Quote references. Values are held as set; no method
 * checks or converts them.
 */
package com.beldanor.wookong.bean.question.grid;

import com.beldanor.wookong.bean.question.choice.Quote;

import java.util.ArrayList;

public class Grid {

    /**
     * rank : [{"position":"r","type":"select"}]
     * subRank : [{"position":null,"type":"input"}]
     * list : [{"option":{"text":"食品加工及制造等","alias":""},"params":{"position":"","default":"","className":""},"placeholder":"","variables":{},"title":{"text":"个人层面：","alias":""},"type":null}]
     * xAxisOptions : [{"choice":false,"name":"A1","value":1,"name1":"研究所","optionInnerText":"研究所","className":null,"style":null,"type":"input","text":"研究所"}]
     * yAxisOptions : [{"choice":true,"name":"E6","value":null,"name1":"食品加工及制造等","optionInnerText":"食品加工及制造等","className":"TOP","style":null,"type":null},{"choice":true,"name":"E7","value":null,"name1":"生物材料、生物医学材料等","optionInnerText":"生物材料、生物医学材料等","className":"TOP","style":null,"type":null},{"choice":true,"name":"E8","value":null,"name1":"电子技术","optionInnerText":"电子技术","className":"TOP","style":null,"type":null},{"choice":true,"name":"E9","value":null,"name1":"计算机/通信技术","optionInnerText":"计算机/通信技术","className":"TOP","style":null,"type":null},{"choice":true,"name":"E10","value":null,"name1":"仪器仪表制造技术","optionInnerText":"仪器仪表制造技术","className":"TOP","style":null,"type":null},{"choice":true,"name":"E11","value":null,"name1":"激光技术","optionInnerText":"激光技术","className":"TOP","style":null,"type":null},{"choice":true,"name":"E12","value":null,"name1":"医药技术","optionInnerText":"医药技术","className":"TOP","style":null,"type":null},{"choice":true,"name":"E20","value":null,"name1":"其他(可自填)___","optionInnerText":"其他(可自填)","className":"TOP","style":null,"type":null}]
     */

    private String rank;
    private String subRank;
    /**
     * list and xAxisOptions are plain Object, so callers must cast or convert them before reading
     * any structure.
     */
    private Object list;
    private Object xAxisOptions;
    /**
     * The only typed option list; in the sample each entry has choice true, class TOP and a name
     * running from E6 to E20, with display text in name1 and optionInnerText.
     */
    private ArrayList<GridYAxisOption> yAxisOptions;

    /**
     * quote and subQuote are independent; setting one leaves the other as it was, and both start
     * null.
     */
    private Quote quote;
    private Quote subQuote;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSubRank() {
        return subRank;
    }

    public void setSubRank(String subRank) {
        this.subRank = subRank;
    }

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    /**
     * Accessor names mix case: getXAxisOptions with a capital X but setxAxisOptions, and
     * getyAxisOptions below; code that binds by name must use these exact spellings.
     */
    public Object getXAxisOptions() {
        return xAxisOptions;
    }

    public void setxAxisOptions(Object xAxisOptions) {
        this.xAxisOptions = xAxisOptions;
    }

    public ArrayList<GridYAxisOption> getyAxisOptions() {
        return yAxisOptions;
    }

    public void setyAxisOptions(ArrayList<GridYAxisOption> yAxisOptions) {
        this.yAxisOptions = yAxisOptions;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public Quote getSubQuote() {
        return subQuote;
    }

    public void setSubQuote(Quote subQuote) {
        this.subQuote = subQuote;
    }
}
