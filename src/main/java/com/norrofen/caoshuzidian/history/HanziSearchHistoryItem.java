package com.norrofen.caoshuzidian.history;

/**
 *
 * The HanziSearchHistoryItem class present all the components of a hanzi search history item.
 *
 */

public class HanziSearchHistoryItem {
    /**
     * Fields are set only by the constructor and there are no setters, so an item does not change
     * after loading.
     */
    private String hanzi;
    private String type;
    private String ctime;

    public HanziSearchHistoryItem(String hanzi, String type, String ctime) {
        this.hanzi = hanzi;
        this.type = type;
        this.ctime = ctime;
    }

    public String getHanzi() {
        return hanzi;
    }

    public String getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }
}
