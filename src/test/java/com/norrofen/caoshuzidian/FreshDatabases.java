package com.norrofen.caoshuzidian;

import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.lang.reflect.Field;

/**
 * The database singletons keep the first context they get, which is an earlier test's application
 * (its own locale and database folder): a test calls reset() to start from new ones.
 */
public final class FreshDatabases {
    private FreshDatabases() {
    }

    public static void reset() throws ReflectiveOperationException {
        for (Field f : new Field[] {MyDatabase.class.getDeclaredField("instance"),
                DBUtilities.class.getDeclaredField("instance"), DBUtilities.class.getDeclaredField("sContext")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
