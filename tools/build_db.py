"""Builds src/main/assets/databases/caoshuzidian3.db from the schema caoshuzidian3.sql beside it and
the rows of caoshuzidian3.tsv (each line: the table, then its values, tab-separated), inserted as
parameters. Usage: python3 tools/build_db.py"""
import os
import sqlite3

folder = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "databases")
db = os.path.join(folder, "caoshuzidian3.db")
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
con.executescript(open(os.path.join(folder, "caoshuzidian3.sql"), encoding="utf-8").read())
for line in open(os.path.join(folder, "caoshuzidian3.tsv"), encoding="utf-8"):
    table, *values = line.rstrip("\n").split("\t")
    con.execute("INSERT INTO %s VALUES (%s)" % (table, ", ".join("?" * len(values))), values)
con.commit()
con.close()
