/*
 * Robolectric tests of MyDatabase and DBUtilities against the bundled database under a zh-rCN
 * locale. Before each test, setUp resets the databases, takes the MyDatabase singleton and builds
 * the DBUtilities character map, in that order. The tests then check locale conversion of names,
 * filtering works by dynasty and calligrapher, the count-based tracing history and importing rows
 * from a text file. The helper bids reduces returned items to their ids so that lists can be
 * compared with expected ids in order.
 */
package com.norrofen.caoshuzidian.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MyDatabase and DBUtilities on the shipped asset, caoshuzidian3.db (the database needs no app set-up). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class MyDatabaseTest {
    private Context context;
    private MyDatabase db;

    /**
     * Resetting comes before taking the instances, so every test starts from the same stored
     * content whatever earlier tests wrote.
     */
    @Before
    public void setUp() throws Exception {
        FreshDatabases.reset();
        context = RuntimeEnvironment.getApplication();
        db = MyDatabase.getInstance(context);
        DBUtilities.getInstance(context).buildHanziMap();
    }

    /**
     * Keeps the query's order, so each assertion checks both which works come back and their
     * sequence.
     */
    private static List<String> bids(List<BeitieItem> items) {
        List<String> bids = new ArrayList<>();
        for (BeitieItem item : items) {
            bids.add(item.getBid());
        }
        return bids;
    }

    @Test
    public void getStringByLocaleGivesSimplifiedOnlyForZhCn() {
        DBUtilities utilities = DBUtilities.getInstance(context);
        assertEquals("孙过庭书谱", utilities.getStringByLocale("孫過庭書譜"));
        // The locale is switched on the same DBUtilities instance, so the conversion depends on
        // the locale at call time and not at creation.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("孫過庭書譜", utilities.getStringByLocale("孙过庭书谱"));
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("東晉王獻之", utilities.getStringByLocale("东晋王献之"));
    }

    @Test
    public void queryBeitieByConditionFiltersByDynastyAndCalligrapher() {
        // The resource labels for "all dynasties" and "all calligraphers" act as wildcards: with
        // both, all five works come back in bid order.
        String allChaodai = context.getString(com.norrofen.caoshuzidian.R.string.default_chaodai);
        String allShujia = context.getString(com.norrofen.caoshuzidian.R.string.default_shujia);
        assertEquals(Arrays.asList("101", "102", "201", "202", "301"), bids(db.queryBeitieByCondition(allChaodai, allShujia)));
        // a traditional dynasty name matches the simplified one stored
        assertEquals(Arrays.asList("101", "102"), bids(db.queryBeitieByCondition("東晉", allShujia)));
        // Both filters apply together: Tang plus this calligrapher leaves only 202.
        assertEquals(Arrays.asList("202"), bids(db.queryBeitieByCondition("唐", "怀素")));
        // Calligraphers across all dynasties come back once each, in the order of their works.
        assertEquals(Arrays.asList("王羲之", "王献之", "孙过庭", "怀素", "米芾"), db.queryShujia(allChaodai));
    }

    @Test
    public void linmoHistoryTreatsCountZeroAsNotTraced() {
        // Emptiness counts only works with a nonzero tracing count: three works are listed yet the
        // table reports empty.
        assertTrue(db.beitieLinmoHistoryTableEmpty());
        assertEquals(3, db.queryAllBeitieLinmoHistory().size());
        db.updateBeitieLinmoHistory("201", "5");
        assertFalse(db.beitieLinmoHistoryTableEmpty());
        List<LinmoBeitieItem> traced = db.queryAllBeitieHasBeenLinmoed();
        assertEquals(1, traced.size());
        // Reads as traced count over the work's word count: 5 of 21 characters.
        assertEquals("5/21", traced.get(0).getLinmoCount() + "/" + traced.get(0).getWordCount());
        // Deleting returns the work to not traced rather than dropping it from the listed three.
        db.deleteBeitieLinmoHistory("201");
        assertTrue(db.beitieLinmoHistoryTableEmpty());
        assertTrue(db.queryAllBeitieHasBeenLinmoed().isEmpty());
        assertEquals(3, db.queryAllBeitieLinmoHistory().size());
    }

    @Test
    public void importBeitieDataReadsRowsUpToTheFirstEmptyLine() throws Exception {
        // The first line names the table and gives one colon-separated code per column (18). Each
        // row has 18 pipe-separated fields, and the empty third line ends the import, so 402 is
        // never read.
        File file = File.createTempFile("beitie", ".txt");
        Files.write(file.toPath(), Arrays.asList(
                "beitie#t:t:t:t:t:t:i:i:i:i:i:t:t:i:t:t:i:i",
                "401|兰亭序|王羲之|东晋|神龙本|行书|1|1|2|1|3|http://127.0.0.1:8739/covers/401.jpg|永和九年@岁在癸丑|1|0||0|1",
                "",
                "402|祭侄文稿|颜真卿|唐|墨迹本|行书|2|3|1|1|2|http://127.0.0.1:8739/covers/402.jpg||1|0||0|1"),
                StandardCharsets.UTF_8);
        assertTrue(DBUtilities.getInstance(context).importBeitieData(file.getPath()));
        BeitieItem imported = db.queryBeitieByBid("401");
        // The end index 3 comes from the eleventh field of row 401.
        assertEquals("兰亭序 王羲之 3", imported.getBeitie() + " " + imported.getShujia() + " " + imported.getEndIndex());
        // both lookups by key give each column its own field, as the searches do
        assertEquals("神龙本 行书", imported.getBanben() + " " + imported.getShuti());
        assertEquals("神龙本", db.queryBeitie("王羲之", "兰亭序").get(0).getBanben());
        assertFalse(db.existsBeitie("402"));
    }
}
