/*
 * Wraps one page label string shown by the page index list.
 */
package com.norrofen.caoshuzidian.beitie;

public class BeitiePageIndexItem {
    String pageIndex;

    public BeitiePageIndexItem(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageIndex() {
        return pageIndex;
    }
}
