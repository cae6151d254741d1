/*
 * Holds the database file name, the schema version given to every helper in this package, and the
 * table names the DAOs format into their SQL. The class is final and package-private, so only code
 * in this package reads it.
 */
package com.norrofen.caoshuzidian.database;

final class DBCons {
    /**
     * Auto-unboxed to int when passed to each helper constructor.
     */
    static final Integer DB_VERSION = 1;
    static final String DB_NAME = "caoshuzidian3.db";
    static final String TABLE_BEITIE = "beitie";
    static final String TABLE_BFAVORITE = "bfavorite";
    static final String TABLE_CZIKU = "cziku";
    static final String TABLE_HSHISTORY = "hshistory";
    static final String TABLE_HFAVORITE = "hfavorite";
    static final String TABLE_BVHISTORY = "bvhistory";
    static final String TABLE_BSHISTORY = "bshistory";
    static final String TABLE_BLHISTORY = "blhistory";
    static final String TABLE_BOOKMARK = "bookmark";
    static final String TABLE_FEEDBACK = "feedback";
    static final String TABLE_REMINDER = "reminder";
    static final String TABLE_FANTOJIAN = "f2j";
    static final String TABLE_JIANTOFAN = "j2f";
}
