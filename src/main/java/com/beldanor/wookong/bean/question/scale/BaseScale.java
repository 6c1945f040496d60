/*
 * Base for scale settings holding two text codes: how the scale's items are ordered and which kind
 * of scale a subclass represents.
 */
package com.beldanor.wookong.bean.question.scale;

public class BaseScale {
    private String rank;//排列方式 正序--normal 逆序--loop 随机--random
    private String scaleGenre;//量表类型  李克特--likertScale  极差--justRightScale

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScaleGenre() {
        return scaleGenre;
    }

    public void setScaleGenre(String scaleGenre) {
        this.scaleGenre = scaleGenre;
    }
}
