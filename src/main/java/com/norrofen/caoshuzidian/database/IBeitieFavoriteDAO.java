/*
 * Declares the beitie favorites operations: an emptiness check, listing, inserting, an existence
 * check by bid, and clearing the whole table.
 */
package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.favorite.BeitieFavoriteItem;

import java.util.List;

/**
 * MyDatabase implements this by forwarding each call to its BeitieFavoriteDAO.
 */
public interface IBeitieFavoriteDAO {
    /**
     * 判断碑帖收藏表是否为空
     * @return
     */
    boolean beitieFavoriteTableEmpty();
    /**
     * 查询所有的碑帖收藏
     * @return
     */
    List<BeitieFavoriteItem> queryAllBeitieFavorite();
    /**
     * 插入碑帖收藏
     */
    boolean insertBeitieFavorite(BeitieFavoriteItem beitieFavoriteItem);
    /**
     * 判断碑帖收藏是否存在
     * @return
     */
    boolean existsBeitieFavorite(String bid);
    /**
     * 清空碑帖收藏
     */
    boolean deleteAllBeitieFavorite();
}
