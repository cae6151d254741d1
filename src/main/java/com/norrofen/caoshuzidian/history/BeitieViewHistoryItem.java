/*
 * Holds one beitie view history row as five strings, each with a getter and setter and no checks
 * on the values.
 */
package com.norrofen.caoshuzidian.history;

/**
 *
 * The BeitieViewHistoryItem class present all the components of a beitie view history item.
 *
 */
public class BeitieViewHistoryItem {
    /**
     * Key that BeitieViewHistoryFragment passes to queryBeitieByBid to fetch the full beitie when
     * a row is tapped.
     */
    private String bid;
    private String beitie;
    private String shujia;
    /**
     * The text before the first '/' is parsed as a 1-based page number when the row is opened, so
     * it must start with a decimal integer.
     */
    private String pageInfo;
    private String ctime;

    public BeitieViewHistoryItem(String bid, String beitie, String shujia, String pageInfo, String ctime) {
        this.bid = bid;
        this.beitie = beitie;
        this.shujia = shujia;
        this.pageInfo = pageInfo;
        this.ctime = ctime;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }
}
