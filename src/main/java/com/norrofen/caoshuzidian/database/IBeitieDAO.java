package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.download.DownloadItem;

import java.util.List;

/**
 * Access to beitie records, their download flag and local path, and the download list. Chaodai and
 * shujia lists feed the cascading filter used by queryBeitieByCondition.
 */
public interface IBeitieDAO {
    /**
     * 下载列表删除，bid--碑帖ID
     * @param bid
     * @return
     */
    boolean deleteDownloadItem(String bid);

    /**
     * 查询朝代列表
     * @return
     */
    List<String> queryAllChaodai();

    /**
     * 查询所有书家列表
     * @return
     */
    List<String> queryAllShujia();

    /**
     * 按朝代查询书家列表，chaodai--朝代
     * @return
     */
    List<String> queryShujia(String chaodai);

    /**
     * 按书家和碑帖名查询，返回碑帖列表
     * @param shujia - 书家
     * @param beitie - 碑帖名
     * @return
     */
    List<BeitieItem> queryBeitie(String shujia, String beitie);

    /**
     * 按照碑帖ID查询碑帖，返回碑帖信息
     * @param bid
     * @return
     */
    BeitieItem queryBeitieByBid(String bid);

    /**
     * 按照文本查询碑帖列表，text--查询的内容
     * @return
     */
    List<BeitieItem> queryBeitieByText(String text);

    /**
     * 按朝代和书家查询碑帖列表，取默认值的条件不参与过滤
     * @param chaodai - 朝代
     * @param shujia - 书家
     * @return
     */
    List<BeitieItem> queryBeitieByCondition(String chaodai, String shujia);

    /**
     * 检查特定id的碑帖是否存在
     * @param id - 碑帖id
     * @return
     */
    boolean existsBeitie(String id);

    /**
     * 插入碑帖，返回是否插入成功，
     * @param beitieItem
     * @return
     */
    boolean insertBeitie(BeitieItem beitieItem);

    /**
     * 更新下载flag，成功执行返回true，否则返回false
     * @param bid - 碑帖ID
     * @param downloadFlag
     * @return
     */
    boolean updateBeitieDownloadFlag(String bid, String downloadFlag);

    /**
     * 更新本地路径，成功执行返回true，否则返回false
     * @param bid - 碑帖ID
     * @param localPath
     * @return
     */
    boolean updateBeitieLocalPath(String bid, String localPath);
    /**
     * 获取下载列表
     * @return
     */
    List<DownloadItem> queryDownloadItem();
}
