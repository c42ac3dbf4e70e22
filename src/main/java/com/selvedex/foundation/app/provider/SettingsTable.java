/*
 * Base for a settings table definition: subclasses give the name and CREATE TABLE SQL.
 * upgradeTable rebuilds a table by renaming it aside, recreating it, copying rows back through
 * copyTableData, dropping the copy, and then calling the afterCreate hook.
 */
package com.selvedex.foundation.app.provider;

import android.database.sqlite.SQLiteDatabase;

abstract class SettingsTable {
    abstract String getCreateSql();

    abstract String getTableName();

    /**
     * Package-private, so a table subclass can override it to reshape rows during a rebuild.
     */
    void copyTableData(SQLiteDatabase db, String oldName, String newName) {
        SqlTables.copyRows(db, oldName, newName);
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateSql());
    }

    // Recreates the table under the current schema, keeping its rows via a temporary copy.
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion, String tempName) {
        SqlTables.renameTable(db, getTableName(), tempName);
        createTable(db);
        copyTableData(db, tempName, getTableName());
        SqlTables.dropTable(db, tempName);
        afterCreate(db);
    }

    void afterCreate(SQLiteDatabase db) {
    }
}
