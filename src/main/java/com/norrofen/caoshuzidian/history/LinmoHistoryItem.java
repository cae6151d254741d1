/*
 * Holds one linmo history entry as seven strings (wid, imgurl, hanzi, shujia, beitie, date, time),
 * each with a getter and setter and no checks on the values.
 */
package com.norrofen.caoshuzidian.history;

/**
 *
 * The LinmoHistoryItem class present all the components of a linmoed beitie item.
 * The term "linmo" here means writting a word on the beitie template for the practice of calligraphy.
 *
 */

public class LinmoHistoryItem {
    private String wid;
    private String imgurl;
    private String hanzi;
    private String shujia;
    private String beitie;
    private String date;
    private String time;

    /**
     * Arguments are stored in the order given, with no null or format checks; date and time are
     * kept as two strings, unlike the single ctime of the other history items.
     */
    public LinmoHistoryItem(String wid, String imgurl, String hanzi, String shujia, String beitie, String date, String time) {
        this.wid = wid;
        this.imgurl = imgurl;
        this.hanzi = hanzi;
        this.shujia = shujia;
        this.beitie = beitie;
        this.date = date;
        this.time = time;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getHanzi() {
        return hanzi;
    }

    public void setHanzi(String hanzi) {
        this.hanzi = hanzi;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }

    public String getBeitie() {
        return beitie;
    }

    public void setBeitie(String beitie) {
        this.beitie = beitie;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
