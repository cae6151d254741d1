/*
 * Declares the custom character set operations: list every HanziItem, insert one, clear all and
 * test for emptiness.
 */
package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.search.HanziItem;

import java.util.List;

/**
 * MyDatabase forwards each method here to its CustomizeZiKuDAO.
 */
public interface ICustomizeZiKuDAO {
    /**
     * 查询所有自定义字库
     * @return
     */
    List<HanziItem> queryAllCustomizeZiku();
    /**
     * 插入自定义字
     * @return
     */
    boolean insertCustomizeZiku(HanziItem hanziItem);
    /**
     * 清空自定义字库
     * @return
     */
    boolean deleteAllCustomizeZiKu();
    /**
     * 判断自定义字库是否为空
     * @return
     */
    boolean customizeZiKuTableEmpty();
}
