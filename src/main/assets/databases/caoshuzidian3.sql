-- Schema of caoshuzidian3.db (the database the app ships as an asset). tools/build_db.py builds the
-- file from it and inserts the rows of caoshuzidian3.tsv (table, then its values) as parameters.
-- user_version is DBCons.DB_VERSION. The works, wids and characters agree with the server
-- stand-in's stubs/com/norrofen/stubserver/data.json. Names are stored simplified.
PRAGMA user_version = 1;
CREATE TABLE beitie (bid TEXT, name TEXT, shujia TEXT, chaodai TEXT, banben TEXT, shuti TEXT, c_id INTEGER, s_id INTEGER, b_id INTEGER, start_index INTEGER, end_index INTEGER, img_url TEXT, shiwen TEXT, active_fl INTEGER DEFAULT 1, d_flag TEXT DEFAULT '0', local_path TEXT DEFAULT '', size INTEGER DEFAULT 0, is_free INTEGER DEFAULT 0);
CREATE TABLE bfavorite (bid TEXT, beitie TEXT, pageindex TEXT, imgdesc TEXT, pageurl TEXT, ctime TEXT);
CREATE TABLE cziku (wid TEXT, hanzi TEXT, shuti TEXT, shujia TEXT, beitie TEXT, chaodai TEXT, uri TEXT);
CREATE TABLE hshistory (hanzi TEXT, type TEXT, ctime TEXT);
CREATE TABLE hfavorite (wid TEXT, hanzi TEXT, shujia TEXT, chaodai TEXT, beitie TEXT, imgurl TEXT, ctime TEXT);
CREATE TABLE bvhistory (bid TEXT, beitie TEXT, shujia TEXT, pageinfo TEXT, ctime TEXT);
CREATE TABLE bshistory (keyword TEXT, ctime TEXT);
CREATE TABLE blhistory (bid TEXT, beitie TEXT, shujia TEXT, wordcount TEXT, linmocount TEXT DEFAULT '0', ctime TEXT DEFAULT '', times INTEGER DEFAULT 0);
CREATE TABLE bookmark (bid TEXT, shujia TEXT, beitie TEXT, pagecount TEXT, pageindex TEXT, ctime TEXT);
CREATE TABLE feedback (comments TEXT, sender TEXT, createtime TEXT);
CREATE TABLE reminder (id INTEGER PRIMARY KEY, title TEXT, message TEXT, type INTEGER, readmark INTEGER DEFAULT 0, ctime TEXT);
CREATE TABLE f2j (fan TEXT, jian TEXT);
CREATE TABLE j2f (jian TEXT, fan TEXT);
