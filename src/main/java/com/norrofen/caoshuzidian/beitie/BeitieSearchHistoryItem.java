/*
 * Pairs a search keyword with a time string; the search screen creates one with the current time
 * from Utilities when a search returns results.
 */
package com.norrofen.caoshuzidian.beitie;

public class BeitieSearchHistoryItem {
    private String keyWord;
    private String cTime;

    public BeitieSearchHistoryItem(String keyWord, String cTime) {
        this.keyWord = keyWord;
        this.cTime = cTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
