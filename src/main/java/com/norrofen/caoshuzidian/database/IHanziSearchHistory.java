package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.history.HanziSearchHistoryItem;

import java.util.List;

/**
 * Single-character search history, implemented by HanziSearchHistoryDAO and exposed through
 * MyDatabase.
 */
public interface IHanziSearchHistory {
    /**
     * Clears every entry; returns true even when the table is already empty.
     */
    boolean deleteAllHanziSearchHistory();

    /**
     * 查询所有单字的查询历史
     * @return
     */
    List<HanziSearchHistoryItem> queryAllHanziSearchHistory();

    /**
     * 查询最近24条查询记录
     * @return
     */
    List<HanziSearchHistoryItem> query24HanziSearchHistory();

    /**
     * 插入单字查询历史
     * @param hanzi
     * @param type
     * @return
     */
    boolean insertHanziSearchHistory(String hanzi, String type);

    /**
     * 更新某一条单字搜索历史只需要原单字信息
     * @param originalHanzi
     * @return
     */
    boolean updateHanziSearchHistory(String originalHanzi);

    /**
     * 判断某一条历史记录是否存在
     * @param originalHanzi
     * @return
     */
    boolean existsHanziSearchHistory(String originalHanzi);
    /**
     * True when hshistory has no rows; the name is spelled as it is in every implementation.
     */
    boolean hanziSearchHistoryTableEmtpy();
}
