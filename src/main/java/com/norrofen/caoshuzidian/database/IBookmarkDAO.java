package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.bookmark.BookmarkItem;

import java.util.List;

/**
 * Bookmarks are identified by the pair bid and page index, so one beitie can hold a bookmark on
 * each page.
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
     * @param pageIndex
     * @return
     */
    boolean deleteBookmark(String bid, String pageIndex);

    /**
     * 判断某一碑帖是否有书签
     * @param bid
     * @param pageIndex
     * @return
     */
    boolean hasBookmark(String bid, String pageIndex);

    /**
     * 判断书签表是否为空
     * @return
     */
    boolean bookmarkTableEmpty();
}
