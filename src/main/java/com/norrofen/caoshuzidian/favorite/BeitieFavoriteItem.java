/*
 * Holds one favourite beitie page as five strings: the bid used to look up the full beitie, its
 * name, the page index, the image description and the page URL, with a getter and a setter for
 * each.
 */
package com.norrofen.caoshuzidian.favorite;

public class BeitieFavoriteItem {

    private String bid;
    private String beitieName;
    /**
     * The page index is kept as text like the other fields, and no range is checked here.
     */
    private String pageIndex;
    private String imageDesc;
    private String pageUrl;

    public BeitieFavoriteItem(String bid, String beitieName, String pageIndex, String imageDesc, String pageUrl) {
        this.bid = bid;
        this.beitieName = beitieName;
        this.pageIndex = pageIndex;
        this.imageDesc = imageDesc;
        this.pageUrl = pageUrl;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBeitieName() {
        return beitieName;
    }

    public void setBeitieName(String beitieName) {
        this.beitieName = beitieName;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
