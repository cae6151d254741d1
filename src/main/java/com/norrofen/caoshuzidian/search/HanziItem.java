/*
 * Holds one search result's strings, which are built from a server reply and passed between
 * fragments. Being Serializable lets it travel inside a Bundle through putSerializable.
 */
package com.norrofen.caoshuzidian.search;

import java.io.Serializable;

/**
 * All six fields are plain strings set together by the constructor, and any of them can be
 * replaced later through its setter.
 */
public class HanziItem implements Serializable {

    private String wid;
    private String hanzi;
    private String shujia;
    private String chaodai;
    private String beitie;
    /**
     * The full image address. When built by the bushou search, it is the image prefix resource
     * followed by wid and .jpg.
     */
    private String imgUrl;

    public HanziItem(String wid, String hanzi, String shujia, String chaodai, String beitie, String imgUrl) {
        this.wid = wid;
        this.hanzi = hanzi;
        this.shujia = shujia;
        this.chaodai = chaodai;
        this.beitie = beitie;
        this.imgUrl = imgUrl;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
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

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getBeitie() {
        return beitie;
    }

    public void setBeitie(String beitie) {
        this.beitie = beitie;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
