/*
 * Holds the row and column option lists of a matrix question, each entry an ItemChoice, matching
 * the rows and columns arrays in the sample below. Getters return the stored lists themselves, and
 * setters replace them.
 */
package com.beldanor.wookong.bean.question.matrix;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

public class YAxisOptions {
    /**
     * rows : [{"number":1,"option":{"text":"CNGRID","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"","position":"0","autoCalc":"false","roundNum":"0","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"","alias":""},"type":null},{"number":139998,"option":{"text":"参与5G的小组","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"&#149;","position":"0","autoCalc":"false","roundNum":"0","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"46-4","alias":""},"type":null}]
     * columns : [{"number":1,"option":{"text":"好","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"0","minScore":"0","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":"","suffixMaxLength":"","optGroup":"","position":"0","autoCalc":"0","roundNum":"0","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"demo","alias":""},"type":null},{"number":92054,"option":{"text":"1","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"","position":"0","autoCalc":"","roundNum":"","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"46-1","alias":""},"type":null},{"number":92055,"option":{"text":"2","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"","position":"0","autoCalc":"","roundNum":"","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"46-2","alias":""},"type":null},{"number":139997,"option":{"text":"参与者+其他代理组织","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"&#149;","position":"0","autoCalc":"false","roundNum":"0","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"46-3","alias":""},"type":null},{"number":139998,"option":{"text":"参与5G的小组","alias":""},"disabled":null,"ranking":null,"params":{"forbidden":"false","exclusive":"false","exclusiveOption":"false","maxScore":"","minScore":"","algorithm":"none","opening":"false","other":"false","fillType":"","prefixMaxLength":"","type":null,"suffixMaxLength":"","optGroup":"&#149;","position":"0","autoCalc":"false","roundNum":"0","openUrl":null,"sequence":"false","cssClass":""},"placeholder":"","variables":{},"title":{"text":"46-4","alias":""},"type":null}]
     */

    private ArrayList<ItemChoice> rows;
    /**
     * In the sample each row and column entry carries a number, an option with text and alias, a
     * params map, a title with text and alias, and a type; the first entry has number 1 and later
     * entries have larger numbers.
     */
    private ArrayList<ItemChoice> columns;

    /**
     * Rows and columns are separate lists: the sample's last row and last column share number
     * 139998 and the same option text, so a number alone does not tell a row from a column.
     */
    public ArrayList<ItemChoice> getRows() {
        return rows;
    }

    /**
     * params values in the sample are all strings, with flags such as "false", limits such as "0"
     * or "", and optGroup either empty or an HTML entity, so any reading of them must parse text.
     */
    public void setRows(ArrayList<ItemChoice> rows) {
        this.rows = rows;
    }

    /**
     * The sample has five columns against two rows, so the two lists need not be the same length;
     * nothing here relates their sizes.
     */
    public ArrayList<ItemChoice> getColumns() {
        return columns;
    }

    /**
     * Null until setColumns is called; titles such as 46-1 and 46-2 in the sample sit in each
     * entry's title, separate from its option text.
     */
    public void setColumns(ArrayList<ItemChoice> columns) {
        this.columns = columns;
    }


}
