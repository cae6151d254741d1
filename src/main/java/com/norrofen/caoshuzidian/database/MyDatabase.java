/*
 * Gives the app one object for all local database work by implementing eleven DAO interfaces and
 * forwarding each call unchanged to a matching DAO instance. getInstance builds the single
 * MyDatabase on first use, and the private constructor creates all eleven DAOs from the same
 * Context, so every later call reuses those objects. No method adds logic of its own: return
 * values, empty lists and failures come straight from the delegate. Only the Context given on the
 * first getInstance call ever reaches the DAOs, because later calls return the existing instance
 * without looking at their argument.
 */
package com.norrofen.caoshuzidian.database;

import android.content.Context;

import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.bookmark.BookmarkItem;
import com.norrofen.caoshuzidian.download.DownloadItem;
import com.norrofen.caoshuzidian.favorite.BeitieFavoriteItem;
import com.norrofen.caoshuzidian.favorite.HanziFavoriteItem;
import com.norrofen.caoshuzidian.feedback.FeedbackItem;
import com.norrofen.caoshuzidian.history.BeitieViewHistoryItem;
import com.norrofen.caoshuzidian.history.HanziSearchHistoryItem;
import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;
import com.norrofen.caoshuzidian.reminder.ReminderItem;
import com.norrofen.caoshuzidian.search.HanziItem;

import java.util.List;

/**
 * Each interface method is one call on the field that owns that table, passing the arguments
 * through and returning the delegate's result as it is.
 */
public class MyDatabase implements IBeitieDAO, IBeitieFavoriteDAO,
        IBeitieLinmoHistoryDAO, IBeitieSearchHistoryDAO,
        IBeitieViewHistoryDAO, IBookmarkDAO, IFeedbackDAO,
        IHanziFavoriteDAO, IHanziSearchHistory, IReminderDAO,
        ICustomizeZiKuDAO {
    /**
     * Created in getInstance under the class lock and never reassigned afterwards, so every caller
     * shares it.
     */
    private static MyDatabase instance;
    /**
     * One delegate per interface; each is set once in the constructor and never reassigned, so a
     * given table is always reached through the same helper object.
     */
    private BeitieDAO beitieDAO;
    private BeitieFavoriteDAO beitieFavoriteDAO;
    private BeitieLinmoHistoryDAO beitieLinmoHistoryDAO;
    private BeitieSearchHistoryDAO beitieSearchHistoryDAO;
    private BeitieViewHistoryDAO beitieViewHistoryDAO;
    private BookmarkDAO bookmarkDAO;
    private FeedbackDAO feedbackDAO;
    private HanziFavoriteDAO hanziFavoriteDAO;
    /**
     * Serves the seven hanzi search history methods below from the hshistory table of
     * caoshuzidian3.db.
     */
    private HanziSearchHistoryDAO hanziSearchHistoryDAO;
    private ReminderDAO reminderDAO;
    private CustomizeZiKuDAO customizeZiKuDAO;


    /**
     * synchronized makes the null check and the construction a single step, so two threads calling
     * at once still receive the same object. HanziSearchHistoryDAO, for one, keeps the Context
     * from this first call in a field for as long as the instance lives.
     */
    public static synchronized MyDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MyDatabase(context);
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain one; all eleven DAOs are built here at
     * once from the same Context, before any of them is used.
     */
    private MyDatabase(Context context) {
        this.beitieDAO = new BeitieDAO(context);
        this.beitieFavoriteDAO = new BeitieFavoriteDAO(context);
        this.beitieLinmoHistoryDAO = new BeitieLinmoHistoryDAO(context);
        this.beitieSearchHistoryDAO = new BeitieSearchHistoryDAO(context);
        this.beitieViewHistoryDAO = new BeitieViewHistoryDAO(context);
        this.bookmarkDAO = new BookmarkDAO(context);
        this.feedbackDAO = new FeedbackDAO(context);
        this.hanziFavoriteDAO = new HanziFavoriteDAO(context);
        // This constructor only hands the database name and version to SQLiteAssetHelper and
        // stores the Context; the database file is opened on the first read or write.
        this.hanziSearchHistoryDAO = new HanziSearchHistoryDAO(context);
        this.reminderDAO = new ReminderDAO(context);
        this.customizeZiKuDAO = new CustomizeZiKuDAO(context);
    }


    @Override
    public boolean deleteDownloadItem(String bid) {
        return beitieDAO.deleteDownloadItem(bid);
    }

    @Override
    public List<String> queryAllChaodai() {
        return beitieDAO.queryAllChaodai();
    }

    @Override
    public List<String> queryAllShujia() {
        return beitieDAO.queryAllShujia();
    }

    @Override
    public List<String> queryShujia(String chaodai) {
        return beitieDAO.queryShujia(chaodai);
    }

    @Override
    public List<BeitieItem> queryBeitie(String shujia, String beitie) {
        return beitieDAO.queryBeitie(shujia, beitie);
    }

    @Override
    public BeitieItem queryBeitieByBid(String bid) {
        return beitieDAO.queryBeitieByBid(bid);
    }

    @Override
    public List<BeitieItem> queryBeitieByText(String text) {
        return beitieDAO.queryBeitieByText(text);
    }

    /**
     * A chaodai or shujia equal to its default label adds no filter.
     */
    @Override
    public List<BeitieItem> queryBeitieByCondition(String chaodai, String shujia) {
        return beitieDAO.queryBeitieByCondition(chaodai, shujia);
    }

    @Override
    public boolean existsBeitie(String id) {
        return beitieDAO.existsBeitie(id);
    }

    @Override
    public boolean insertBeitie(BeitieItem beitieItem) {
        return beitieDAO.insertBeitie(beitieItem);
    }

    /**
     * Download flag and local path are two separate updates keyed by bid, so setting both takes
     * two calls, and this class does not group them into one transaction.
     */
    @Override
    public boolean updateBeitieDownloadFlag(String bid, String downloadFlag) {
        return beitieDAO.updateBeitieDownloadFlag(bid, downloadFlag);
    }

    @Override
    public boolean updateBeitieLocalPath(String bid, String localPath) {
        return beitieDAO.updateBeitieLocalPath(bid, localPath);
    }

    /**
     * Reads the same download list that deleteDownloadItem removes entries from, both through
     * BeitieDAO.
     */
    @Override
    public List<DownloadItem> queryDownloadItem() {
        return beitieDAO.queryDownloadItem();
    }

    @Override
    public boolean beitieFavoriteTableEmpty() {
        return beitieFavoriteDAO.beitieFavoriteTableEmpty();
    }

    @Override
    public List<BeitieFavoriteItem> queryAllBeitieFavorite() {
        return beitieFavoriteDAO.queryAllBeitieFavorite();
    }

    @Override
    public boolean insertBeitieFavorite(BeitieFavoriteItem beitieFavoriteItem) {
        return beitieFavoriteDAO.insertBeitieFavorite(beitieFavoriteItem);
    }

    @Override
    public boolean existsBeitieFavorite(String bid) {
        return beitieFavoriteDAO.existsBeitieFavorite(bid);
    }

    @Override
    public boolean deleteAllBeitieFavorite() {
        return beitieFavoriteDAO.deleteAllBeitieFavorite();
    }

    @Override
    public boolean existsBeitieLinmoHistory(String bid) {
        return beitieLinmoHistoryDAO.existsBeitieLinmoHistory(bid);
    }

    @Override
    public boolean beitieLinmoHistoryTableEmpty() {
        return beitieLinmoHistoryDAO.beitieLinmoHistoryTableEmpty();
    }

    @Override
    public List<LinmoBeitieItem> queryAllBeitieLinmoHistory() {
        return beitieLinmoHistoryDAO.queryAllBeitieLinmoHistory();
    }

    @Override
    public List<LinmoBeitieItem> queryAllBeitieHasBeenLinmoed() {
        return beitieLinmoHistoryDAO.queryAllBeitieHasBeenLinmoed();
    }

    /**
     * One of two ways to change a linmo count: this adds one, while updateBeitieLinmoHistory
     * writes a count given as a String.
     */
    @Override
    public boolean increaseBeitieLinmoTimes(String bid) {
        return beitieLinmoHistoryDAO.increaseBeitieLinmoTimes(bid);
    }

    /**
     * The boxed Integer is passed on unchanged, so a null from the delegate reaches the caller as
     * null, and unboxing it into an int would throw a NullPointerException.
     */
    @Override
    public Integer getBeitieLinmoTimes(String bid) {
        return beitieLinmoHistoryDAO.getBeitieLinmoTimes(bid);
    }

    @Override
    public String getBeitieIconUri(String bid) {
        return beitieLinmoHistoryDAO.getBeitieIconUri(bid);
    }

    @Override
    public boolean updateBeitieLinmoHistory(String bid, String linmoCount) {
        return beitieLinmoHistoryDAO.updateBeitieLinmoHistory(bid, linmoCount);
    }

    @Override
    public boolean deleteBeitieLinmoHistory(String bid) {
        return beitieLinmoHistoryDAO.deleteBeitieLinmoHistory(bid);
    }

    @Override
    public boolean deleteAllBeitieLinmoHistory() {
        return beitieLinmoHistoryDAO.deleteAllBeitieLinmoHistory();
    }

    @Override
    public boolean beitieSearchHistoryTableEmpty() {
        return beitieSearchHistoryDAO.beitieSearchHistoryTableEmpty();
    }

    @Override
    public List<String> queryAllBeitieSearchHistory() {
        return beitieSearchHistoryDAO.queryAllBeitieSearchHistory();
    }

    /**
     * Insert, update and exists are separate calls with no combined upsert here, so a caller
     * recording a keyword chooses between update and insert itself.
     */
    @Override
    public boolean insertBeitieSearchHistory(String searchKeyword) {
        return beitieSearchHistoryDAO.insertBeitieSearchHistory(searchKeyword);
    }

    @Override
    public boolean updateBeitieSearchHistory(String searchKeyword) {
        return beitieSearchHistoryDAO.updateBeitieSearchHistory(searchKeyword);
    }

    @Override
    public boolean existsBeitieSearchHistory(String searchKeyword) {
        return beitieSearchHistoryDAO.existsBeitieSearchHistory(searchKeyword);
    }

    @Override
    public boolean beitieViewHistoryTableEmpty() {
        return beitieViewHistoryDAO.beitieViewHistoryTableEmpty();
    }

    @Override
    public List<BeitieViewHistoryItem> queryAllBeitieViewHistory() {
        return beitieViewHistoryDAO.queryAllBeitieViewHistory();
    }

    @Override
    public boolean insertBeitieViewHistory(BeitieViewHistoryItem beitieViewHistoryItem) {
        return beitieViewHistoryDAO.insertBeitieViewHistory(beitieViewHistoryItem);
    }

    @Override
    public boolean deleteAllBeitieViewHistory() {
        return  beitieViewHistoryDAO.deleteAllBeitieViewHistory();
    }

    @Override
    public boolean existsBeitieViewHistory(String beitieBid) {
        return beitieViewHistoryDAO.existsBeitieViewHistory(beitieBid);
    }

    /**
     * Stores pageInfo against the beitie bid in the view history; both arguments are Strings
     * passed through unchanged.
     */
    @Override
    public boolean updateBietieViewHistory(String beitieBid, String pageInfo) {
        return beitieViewHistoryDAO.updateBietieViewHistory(beitieBid, pageInfo);
    }

    @Override
    public boolean deleteAllBookmark() {
        return bookmarkDAO.deleteAllBookmark();
    }

    @Override
    public List<BookmarkItem> queryAllBookmark() {
        return bookmarkDAO.queryAllBookmark();
    }

    @Override
    public boolean insertBookmark(BookmarkItem bookmarkItem) {
        return bookmarkDAO.insertBookmark(bookmarkItem);
    }

    /**
     * Both bid and pageIndex are needed, so deleting one page's bookmark leaves the other
     * bookmarks of the same beitie in place.
     */
    @Override
    public boolean deleteBookmark(String bid, String pageIndex) {
        return bookmarkDAO.deleteBookmark(bid, pageIndex);
    }

    @Override
    public boolean hasBookmark(String bid, String pageIndex) {
        return bookmarkDAO.hasBookmark(bid, pageIndex);
    }

    @Override
    public boolean bookmarkTableEmpty() {
        return bookmarkDAO.bookmarkTableEmpty();
    }

    @Override
    public boolean insertFeedback(FeedbackItem feedbackItem) {
        return feedbackDAO.insertFeedback(feedbackItem);
    }

    @Override
    public List<FeedbackItem> queryAllFeedback() {
        return feedbackDAO.queryAllFeedback();
    }

    @Override
    public boolean deleteAllHanziFavorite() {
        return hanziFavoriteDAO.deleteAllHanziFavorite();
    }

    @Override
    public List<HanziFavoriteItem> queryAllHanziFavorite() {
        return hanziFavoriteDAO.queryAllHanziFavorite();
    }

    @Override
    public boolean insertHanziFavorite(HanziFavoriteItem hanziFavoriteItem) {
        return hanziFavoriteDAO.insertHanziFavorite(hanziFavoriteItem);
    }

    @Override
    public boolean existsHanziFavorite(String wid) {
        return hanziFavoriteDAO.existsHanziFavorite(wid);
    }

    @Override
    public boolean hanziFavoriteTableEmpty() {
        return hanziFavoriteDAO.hanziFavoriteTableEmpty();
    }

    /**
     * Favorites are keyed by wid both here and in existsHanziFavorite, so a single favorite can be
     * removed without clearing the table.
     */
    @Override
    public boolean deleteHanziFavorite(String wid) {
        return hanziFavoriteDAO.deleteHanziFavorite(wid);
    }

    /**
     * Runs a delete with no where clause on hshistory, clearing every row.
     */
    @Override
    public boolean deleteAllHanziSearchHistory() {
        return hanziSearchHistoryDAO.deleteAllHanziSearchHistory();
    }

    /**
     * Returns every row with the newest ctime first, each hanzi converted by getStringByLocale.
     */
    @Override
    public List<HanziSearchHistoryItem> queryAllHanziSearchHistory() {
        return hanziSearchHistoryDAO.queryAllHanziSearchHistory();
    }

    /**
     * Same rows and order as the full query, but stops after 24; with 30 stored rows, the 6 with
     * the lowest ctime are left out.
     */
    @Override
    public List<HanziSearchHistoryItem> query24HanziSearchHistory() {
        return hanziSearchHistoryDAO.query24HanziSearchHistory();
    }

    /**
     * Stamps ctime with Utilities.getDataString and adds a row even when the hanzi is already
     * stored; a -1 from insert becomes false.
     */
    @Override
    public boolean insertHanziSearchHistory(String hanzi, String type) {
        return hanziSearchHistoryDAO.insertHanziSearchHistory(hanzi, type);
    }

    /**
     * Refreshes ctime on every row whose hanzi equals the argument; pass the hanzi as stored, not
     * the locale-converted one from the query methods, or no row may match.
     */
    @Override
    public boolean updateHanziSearchHistory(String originalHanzi) {
        return hanziSearchHistoryDAO.updateHanziSearchHistory(originalHanzi);
    }

    /**
     * True as soon as one hshistory row holds exactly this hanzi.
     */
    @Override
    public boolean existsHanziSearchHistory(String originalHanzi) {
        return hanziSearchHistoryDAO.existsHanziSearchHistory(originalHanzi);
    }

    @Override
    public boolean existsUnreadReminder() {
        return reminderDAO.existsUnreadReminder();
    }

    @Override
    public List<ReminderItem> queryAllReminder() {
        return reminderDAO.queryAllReminder();
    }

    /**
     * The id arrives as a boxed Integer and is handed to ReminderDAO as it is.
     */
    @Override
    public boolean markReminderAsRead(Integer reminderId) {
        return reminderDAO.markReminderAsRead(reminderId);
    }

    @Override
    public boolean insertReminder(ReminderItem reminderItem) {
        return reminderDAO.insertReminder(reminderItem);
    }

    /**
     * Forwards like the other hanzi search history methods, ending in the inherited tableEmpty
     * check on hshistory.
     */
    @Override
    public boolean hanziSearchHistoryTableEmtpy() {
        return hanziSearchHistoryDAO.hanziSearchHistoryTableEmtpy();
    }

    @Override
    public List<HanziItem> queryAllCustomizeZiku() {
        return customizeZiKuDAO.queryAllCustomizeZiku();
    }

    /**
     * Items are added one at a time, and the only removal is deleteAllCustomizeZiKu, which clears
     * the whole set.
     */
    @Override
    public boolean insertCustomizeZiku(HanziItem hanziItem) {
        return customizeZiKuDAO.insertCustomizeZiku(hanziItem);
    }

    @Override
    public boolean deleteAllCustomizeZiKu() {
        return customizeZiKuDAO.deleteAllCustomizeZiKu();
    }

    @Override
    public boolean customizeZiKuTableEmpty() {
        return customizeZiKuDAO.customizeZiKuTableEmpty();
    }
}
