package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.favorite.HanziFavoriteItem;

import java.util.List;

public interface IHanziFavoriteDAO {
    /**
     * 删除所有单字收藏
     */
    boolean deleteAllHanziFavorite();
    /**
     * 查询所有的单字收藏
     * @return
     */
    List<HanziFavoriteItem> queryAllHanziFavorite();
    /**
     * 插入单字收藏
     * @param hanziFavoriteItem
     * @return
     */
    boolean insertHanziFavorite(HanziFavoriteItem hanziFavoriteItem);
    /**
     * 判断某一个收藏字是否存在
     * @param wid
     * @return
     */
    boolean existsHanziFavorite(String wid);

    /**
     * True when the single-character favorites table has no rows.
     */
    boolean hanziFavoriteTableEmpty();

    /**
     * Removes the favorite with this wid.
     */
    boolean deleteHanziFavorite(String wid);
}
