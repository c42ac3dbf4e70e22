/*
 * Table-level helpers over an open SQLiteDatabase: listing user tables, renaming, dropping, and
 * copying rows between two tables through the columns they share. Each table and column name is
 * quoted as an identifier before it goes into SQL, because names cannot be bound as query
 * parameters.
 */
package com.selvedex.foundation.app.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Table-level operations of the settings database: list, rename, drop, and copy rows between two tables. */
final class SqlTables {
    private SqlTables() {
    }

    private static String quote(String name) {
        // Wraps the name in double quotes and doubles any quote inside it; for example, my"tab
        // becomes "my""tab", which SQLite reads as one identifier.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    static Collection<String> listTableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // Leaves out SQLite's internal tables and android_metadata. In LIKE the underscore matches
        // any one character, so a name such as sqliteXlog is left out as well.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name != ?",
                new String[]{"table", "sqlite_%", "android_metadata"})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    static void renameTable(SQLiteDatabase db, String oldName, String newName) {
        db.execSQL("ALTER TABLE " + quote(oldName) + " RENAME TO " + quote(newName));
    }

    static void dropTable(SQLiteDatabase db, String name) {
        // With IF EXISTS, dropping a table that does not exist does nothing instead of raising an
        // error.
        db.execSQL("DROP TABLE IF EXISTS " + quote(name));
    }

    /** Copies every row of oldName into newName, through the columns that both tables have. */
    static void copyRows(SQLiteDatabase db, String oldName, String newName) {
        List<String> oldColumns = columns(db, oldName);
        StringBuilder shared = new StringBuilder();
        // Columns keep the new table's order, and only names found in both tables are kept. For
        // example, old (id, name, age) and new (id, age, email) copy id and age.
        for (String column : columns(db, newName)) {
            if (oldColumns.contains(column)) {
                if (shared.length() > 0) shared.append(", ");
                shared.append(quote(column));
            }
        }
        // With no shared column there is nothing to copy; without this return, the INSERT would
        // have an empty column list and fail.
        if (shared.length() == 0) return;
        // Columns that exist only in the new table get their defaults. A copied row that breaks a
        // constraint of the new table makes execSQL throw.
        db.execSQL("INSERT INTO " + quote(newName) + " (" + shared + ") SELECT " + shared + " FROM " + quote(oldName));
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                names.add(c.getString(nameIndex));
            }
        }
        return names;
    }
}
