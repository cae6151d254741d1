package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.bookmark.BookmarkItem;

import java.util.List;

/**
 * Bookmarks are identified by the pair bid and type, so one beitie can hold a bookmark of each
 * type.
 */
public interface IBookmarkDAO {
    /**
     * 清空书签
     */
    boolean deleteAllBookmark();

    /**
     * 获取所有的书签
     * @return
     */
    List<BookmarkItem> queryAllBookmark();

    /**
     * 插入书签
     * @param bookmarkItem
     * @return
     */
    boolean insertBookmark(BookmarkItem bookmarkItem);

    /**
     * 删除书签
     * @param bid
     * @param type
     * @return
     */
    boolean deleteBookmark(String bid, String type);

    /**
     * 判断某一碑帖是否有书签
     * @param bid
     * @param bookmarkType
     * @return
     */
    boolean hasBookmark(String bid, String bookmarkType);

    /**
     * 判断书签表是否为空
     * @return
     */
    boolean bookmarkTableEmpty();
}
