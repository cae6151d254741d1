package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.history.BeitieViewHistoryItem;

import java.util.List;

/**
 * Beitie view history keyed by beitie bid. updateBietieViewHistory sets ctime for a bid that is
 * already present.
 */
public interface IBeitieViewHistoryDAO {
    /**
     * 判断碑帖浏览历史是否为空
     */
    boolean beitieViewHistoryTableEmpty();

    /**
     * 查询所有碑帖浏览历史
     * @return
     */
    List<BeitieViewHistoryItem> queryAllBeitieViewHistory();

    /**
     * 插入碑帖浏览历史记录
     * @param beitieViewHistoryItem
     * @return
     */
    boolean insertBeitieViewHistory(BeitieViewHistoryItem beitieViewHistoryItem);

    /**
     * 清空碑帖浏览历史
     * @return
     */
    boolean deleteAllBeitieViewHistory();

    /**
     * 检查碑帖浏览历史中是否存在某条碑帖
     * @param beitieBid
     * @return
     */
    boolean existsBeitieViewHistory(String beitieBid);

    /**
     * 更新碑帖浏览历史
     * @param beitieBid
     * @return
     */
    boolean updateBietieViewHistory(String beitieBid, String pageInfo);
}
