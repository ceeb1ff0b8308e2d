/*
 * Mutable bean of six strings, each with a getter and setter, plus the default no-arg constructor,
 * so a JSON parser can create it and fill the fields by name. No field is checked, so any field
 * may stay null.
 */
package com.xl.ShuiYuYuan.dao;

/**
 * 活动，来自hd.json
 */
public class HdData {
    private String name;
    private String city;
    private String time;
    private String hot;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
