/*
 * Describes an image by url, width and height, stored as a row of the item_image table through
 * Model and the Table and Column annotations. The uid column ties a row to a user; it has a setter
 * but no getter here. Width and height are floats, so a ratio such as height / width keeps its
 * fraction.
 */
package com.beldanor.wookong.bean;

import cn.zy.db.Model;
import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

import java.io.Serializable;

/**
 * 图片：url 及宽高；用户头像以 uid 存在本地表中
 */
@Table(name = "item_image")
public class ItemImage extends Model implements Serializable {

    @Column(name = "uid")
    private String uid;

    @Column(name = "url")
    private String url;

    @Column(name = "width")
    private float width;

    @Column(name = "height")
    private float height;

    /**
     * Leaves every field null or 0 for later setters.
     */
    public ItemImage() {
    }

    public ItemImage(String uid, String url, float width, float height) {
        this.uid = uid;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
