package com.norrofen.caoshuzidian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilitiesTest {

    @Test
    public void isChineseOnlyForIdeographs() {
        assertTrue(Utilities.isChinese("草"));
        assertTrue(Utilities.isChinese("書法"));
        assertFalse(Utilities.isChinese(""));
        assertFalse(Utilities.isChinese("a"));
        assertFalse(Utilities.isChinese("草a"));
        assertFalse(Utilities.isChinese("，"));
        assertFalse(Utilities.isChinese("\uD840"));
    }

    @Test
    public void timeStringsSplitInTwoAndSortInCallOrder() {
        String previous = Utilities.getCurrentTimeString();
        for (int i = 0; i < 50; i++) {
            String next = i % 2 == 0 ? Utilities.getDataString() : Utilities.getCurrentTimeString();
            assertTrue(next.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
            assertEquals(2, next.split(" ").length);
            assertTrue(previous + " < " + next, previous.compareTo(next) < 0);
            previous = next;
        }
    }

    @Test
    public void sizeStrings() {
        assertEquals("0 B", Utilities.getSizeString(0));
        assertEquals("1023 B", Utilities.getSizeString(1023));
        assertEquals("1.5 KB", Utilities.getSizeString(1536));
        assertEquals("3.0 MB", Utilities.getSizeString(3 * 1024 * 1024));
        assertEquals("2.0 GB", Utilities.getSizeString(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void deleteDirRemovesTheTree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Utilities.getCustomizeZikuDir(app), "work");
        assertTrue(new File(dir, "sub").mkdirs());
        assertTrue(new File(dir, "sub/1.jpg").createNewFile());
        assertTrue(Utilities.deleteDir(dir));
        assertFalse(dir.exists());
    }
}
