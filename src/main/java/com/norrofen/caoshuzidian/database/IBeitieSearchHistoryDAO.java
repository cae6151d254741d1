package com.norrofen.caoshuzidian.database;

import java.util.List;

/**
 * Beitie search keywords. A keyword already present is refreshed through
 * updateBeitieSearchHistory, not inserted a second time.
 */
public interface IBeitieSearchHistoryDAO {
    /**
     * 判断碑帖搜索历史是否为空
     */
    boolean beitieSearchHistoryTableEmpty();

    /**
     * 查询所有的碑帖搜索历史
     * @return
     */
    List<String> queryAllBeitieSearchHistory();

    /**
     * 插入碑帖搜索历史记录
     * @param searchKeyword
     * @return
     */
    boolean insertBeitieSearchHistory(String searchKeyword);

    /**
     * 更新碑帖搜索历史时间
     * @param searchKeyword
     * @return
     */
    boolean updateBeitieSearchHistory(String searchKeyword);

    /**
     * 碑帖历史搜索中是否存在某搜索
     * @param searchKeyword
     * @return
     */
    boolean existsBeitieSearchHistory(String searchKeyword);
}
