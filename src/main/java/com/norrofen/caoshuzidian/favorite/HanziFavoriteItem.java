/*
 * Holds one favourite character entry as six strings, set together by the constructor and
 * afterwards read or replaced one at a time. Being Serializable lets an instance travel in a
 * Bundle through putSerializable, as each favourite image page receives its item.
 */
package com.norrofen.caoshuzidian.favorite;

import java.io.Serializable;

public class HanziFavoriteItem implements Serializable {
    private String beitie;
    private String chaodai;
    private String hanzi;
    private String imageUrl;
    private String shujia;
    private String wid;

    /**
     * Nothing is checked, so any field may be null; since all six parameters are Strings, a call
     * with two of them swapped still compiles.
     */
    public HanziFavoriteItem(String beitie, String chaodai, String hanzi, String imageUrl, String shujia, String wid){
        this.beitie = beitie;
        this.chaodai = chaodai;
        this.hanzi = hanzi;
        this.imageUrl = imageUrl;
        this.shujia = shujia;
        this.wid = wid;
    }

    public String getBeitie() {
        return beitie;
    }

    public void setBeitie(String beitie) {
        this.beitie = beitie;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getHanzi() {
        return hanzi;
    }

    public void setHanzi(String hanzi) {
        this.hanzi = hanzi;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
