package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;

import java.util.List;

/**
 * Linmo history per beitie, keyed by bid: the number of linmo sessions, the last linmo time and an
 * icon uri. Entries can be removed one bid at a time or all at once.
 */
public interface IBeitieLinmoHistoryDAO {
    /**
     * 判断临摹历史中是否存在特定碑帖
     * @param bid
     * @return
     */
    boolean existsBeitieLinmoHistory(String bid);
    /**
     * 查询碑帖临摹历史是否为空
     */
    boolean beitieLinmoHistoryTableEmpty();

    /**
     * 查询所有的碑帖临帖历史
     * @return
     */
    List<LinmoBeitieItem> queryAllBeitieLinmoHistory();

    /**
     * 列出被临帖的碑帖
     * @return
     */
    List<LinmoBeitieItem> queryAllBeitieHasBeenLinmoed();

    /**
     * 增加某一条碑帖的临帖次数
     * @param bid
     */
    boolean increaseBeitieLinmoTimes(String bid);

    /**
     * 查询碑帖临摹次数
     * @param bid
     * @return
     */
    Integer getBeitieLinmoTimes(String bid);

    /**
     * 获得临帖图片
     * @param bid
     * @return
     */
    String getBeitieIconUri(String bid);

    /**
     * 更新碑帖临摹历史
     * @param bid
     * @param linmoCount
     * @return
     */
    boolean updateBeitieLinmoHistory(String bid, String linmoCount);

    /**
     * 删除某一条碑帖临帖历史
     * @param bid
     */
    boolean deleteBeitieLinmoHistory(String bid);

    /**
     * 清空碑帖临帖历史
     * @return
     */
    boolean deleteAllBeitieLinmoHistory();
}
