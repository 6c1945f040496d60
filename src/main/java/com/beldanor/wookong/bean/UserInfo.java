/*
 * Holds a user's profile, counts and token; fields with a Column annotation map to columns of the
 * user_info table through Model. avatar and valid_at carry no Column annotation, so they are not
 * columns of this table. Setters exist for most fields, but uid and valid_at have only getters.
 */
package com.beldanor.wookong.bean;

import cn.zy.db.Model;
import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

/**
 * 用户信息：由服务器返回并保存在本地表中。头像单独存在 ItemImage 表里；
 * 服务器的 location 对象以 JSON 文本存为 wkLocation
 */
@Table(name = "user_info")
public class UserInfo extends Model {

    /**
     * There is no setter, so uid keeps whatever value the row or parsed data gave.
     */
    @Column(name = "uid")
    private String uid;

    @Column(name = "nick_name")
    private String nick_name;

    /**
     * Not a column; it is attached through setAvatar and stored in the item_image table.
     */
    private ItemImage avatar;

    @Column(name = "age")
    private String age;

    @Column(name = "birthday")
    private String birthday;

    @Column(name = "gender")
    private String gender;

    @Column(name = "education")
    private String education;

    @Column(name = "occupation")
    private String occupation;

    @Column(name = "income")
    private String income;

    @Column(name = "mobile")
    private String mobile;

    /**
     * The count, ratio, state and integral fields are ints, so a value never set reads as 0.
     */
    @Column(name = "participate_count")
    private int participate_count;

    @Column(name = "perfect_ratio")
    private int perfect_ratio;

    @Column(name = "authentication_state")
    private int authentication_state;

    @Column(name = "integral")
    private int integral;

    /**
     * A stored column, so the token is kept as long as the row is.
     */
    @Column(name = "token")
    private String token;

    /**
     * Has no Column annotation and no setter, so it is not a column of this table.
     */
    private String valid_at;

    /**
     * Kept as a String so that the nested location object fits in one text column; callers parse
     * it when they need it.
     */
    @Column(name = "wk_location")
    private String wkLocation;

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public ItemImage getAvatar() {
        return avatar;
    }

    public void setAvatar(ItemImage avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getParticipate_count() {
        return participate_count;
    }

    public void setParticipate_count(int participate_count) {
        this.participate_count = participate_count;
    }

    public int getPerfect_ratio() {
        return perfect_ratio;
    }

    public void setPerfect_ratio(int perfect_ratio) {
        this.perfect_ratio = perfect_ratio;
    }

    public int getAuthentication_state() {
        return authentication_state;
    }

    public void setAuthentication_state(int authentication_state) {
        this.authentication_state = authentication_state;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValid_at() {
        return valid_at;
    }

    public String getWkLocation() {
        return wkLocation;
    }

    public void setWkLocation(String wkLocation) {
        this.wkLocation = wkLocation;
    }
}
