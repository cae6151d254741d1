/*
 * Holds one item's descriptive text, page range, thumbnail URL and free flag as a Serializable
 * value, so it can travel in a Bundle, as the search screen does when it opens the detail
 * fragment. The constructor fills the string fields, the indices, the URL and the free flag. The
 * int fields bId, cId and sId are not constructor parameters and stay 0 until their setters are
 * called. The String bid and the int bId are separate fields and are never synchronised.
 */
package com.norrofen.caoshuzidian.beitie;

import java.io.Serializable;

public class BeitieItem implements Serializable {
    /**
     * Independent of the String bid below; set only through setbId.
     */
    private int bId;
    private int cId;
    private int sId;
    private String beitie; //碑帖名字
    private String shujia; //书家
    private String chaodai; //朝代
    private String banben; //版本
    private String shuti; //书体
    /**
     * BeitiePageFragment builds page image paths from this value as bid/pageNumber.jpg.
     */
    private String bid; //碑id
    private int startIndex; //碑开始章节索引
    private int endIndex; //碑结束章节索引
    private String shiwen; //碑覆盖的原文
    private String iconUrl; //缩略图地址
    /**
     * The grid adapter treats 0 as locked unless the advanced version is purchased; any other
     * value shows no lock.
     */
    private int isFree; //是否免费

    public BeitieItem(String bid, String beitie, String shujia, String chaodai, String banben, String shuti, int startIndex, int endIndex, String shiwen, String iconUrl, int isFree) {
        this.bid = bid;
        this.beitie = beitie;
        this.shujia = shujia;
        this.chaodai = chaodai;
        this.banben = banben;
        this.shuti = shuti;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.shiwen = shiwen;
        this.iconUrl = iconUrl;
        this.isFree = isFree;
    }


    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBeitie() {
        return beitie;
    }

    public void setBeitie(String beitie) {
        this.beitie = beitie;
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

    public String getBanben() {
        return banben;
    }

    public void setBanben(String banben) {
        this.banben = banben;
    }

    public String getShuti() {
        return shuti;
    }

    public void setShuti(String shuti) {
        this.shuti = shuti;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getbId() {
        return bId;
    }

    public void setbId(int bId) {
        this.bId = bId;
    }


    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getShiwen() {
        return shiwen;
    }

    public void setShiwen(String shiwen) {
        this.shiwen = shiwen;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
