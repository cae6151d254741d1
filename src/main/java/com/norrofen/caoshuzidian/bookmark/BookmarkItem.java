package com.norrofen.caoshuzidian.bookmark;

/**
 * One bookmarked page of a beitie. Page count and page index are kept as strings, as the bookmark
 * table stores them.
 */
public class BookmarkItem {
    private String bid;
    private String beitie;
    private String shujia;
    private String pageCount;
    private String pageIndex;
    private String createTime;

    public BookmarkItem(String bid, String beitie, String shujia, String pageCount, String pageIndex, String createTime) {
        this.bid = bid;
        this.beitie = beitie;
        this.shujia = shujia;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.createTime = createTime;
    }

    public String getBid() {
        return bid;
    }

    public String getBeitie() {
        return beitie;
    }

    public String getShujia() {
        return shujia;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getCreateTime() {
        return createTime;
    }
}
