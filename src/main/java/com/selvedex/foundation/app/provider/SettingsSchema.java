/*
 * Defines the settings database: its name, version 1, and three table definitions held as
 * singletons in a name-keyed map that SettingsOpenHelper walks for creation and upgrade. Each
 * table supplies its name and CREATE TABLE statement. users_settings reuses the global key/value
 * shape and adds userId and mailboxId columns. The versions map links a schema version to the
 * tables that must be rebuilt when upgrading past it.
 */
package com.selvedex.foundation.app.provider;

import java.util.HashSet;
import java.util.LinkedHashMap;

public class SettingsSchema {
    /**
     * Declared before the static block below, so the maps exist when it runs; insertion order
     * fixes table creation order.
     */
    private static LinkedHashMap<String, SettingsTable> tables = new LinkedHashMap<>();
    /**
     * Nothing is added to this map here, but onUpgrade reads it, so a new version's entry must
     * name the tables to rebuild under that version number.
     */
    private static LinkedHashMap<Integer, HashSet<String>> versions = new LinkedHashMap<>();

    public static final class BadgesTable extends SettingsTable {
        public static final String COLUMN_COUNT = "count";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_MAILBOX_ID = "mailboxId";
        public static final String COLUMN_USER_ID = "userId";
        private static final BadgesTable INSTANCE = new BadgesTable();

        private BadgesTable() {
        }

        public static BadgesTable getInstance() {
            return INSTANCE;
        }

        @Override
        public String getCreateSql() {
            // userId is the primary key, so each user has one badge row, and the provider's
            // replace() insert overwrites it.
            return new StringBuffer().append("CREATE TABLE ").append(getTableName()).append(" (").append(COLUMN_USER_ID).append(" INTEGER PRIMARY KEY,").append("email").append(" TEXT ,").append(COLUMN_MAILBOX_ID).append(" INTEGER ,").append(COLUMN_COUNT).append(" INTEGER );").toString();
        }

        @Override
        String getTableName() {
            return "badges";
        }
    }

    public static class GlobalSettingsTable extends SettingsTable {
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";
        private static final GlobalSettingsTable INSTANCE = new GlobalSettingsTable();

        public static GlobalSettingsTable getInstance() {
            return INSTANCE;
        }

        @Override
        public String getCreateSql() {
            return new StringBuffer().append("CREATE TABLE ").append(getTableName()).append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(COLUMN_KEY).append(" TEXT ,").append(COLUMN_VALUE).append(" TEXT );").toString();
        }

        private GlobalSettingsTable() {
        }

        @Override
        String getTableName() {
            return "global_settings";
        }
    }

    /**
     * Extends the global table to inherit its column names. Its own getTableName and getCreateSql
     * replace the parent's, so the two tables stay distinct.
     */
    public static final class UsersSettingsTable extends GlobalSettingsTable {
        public static final String COLUMN_MAILBOX_ID = "mailboxId";
        public static final String COLUMN_USER_ID = "userId";
        private static final UsersSettingsTable INSTANCE = new UsersSettingsTable();

        public static UsersSettingsTable getInstance() {
            return INSTANCE;
        }

        private UsersSettingsTable() {
        }

        @Override
        String getTableName() {
            return "users_settings";
        }

        @Override
        public String getCreateSql() {
            // The literals "_id", "key" and "value" equal the inherited column constants, which
            // the provider's "mailboxId = ? AND key = ?" lookups rely on.
            return new StringBuffer().append("CREATE TABLE ").append(getTableName()).append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(COLUMN_USER_ID).append(" INTEGER ,").append(COLUMN_MAILBOX_ID).append(" INTEGER ,").append("key").append(" TEXT ,").append("value").append(" TEXT );").toString();
        }
    }

    static {
        // Keys come from each table's getTableName, so the names the provider resolves and the map
        // keys always agree.
        tables.put(GlobalSettingsTable.getInstance().getTableName(), GlobalSettingsTable.getInstance());
        tables.put(UsersSettingsTable.getInstance().getTableName(), UsersSettingsTable.getInstance());
        tables.put(BadgesTable.getInstance().getTableName(), BadgesTable.getInstance());
    }

    public static LinkedHashMap<Integer, HashSet<String>> getVersions() {
        return versions;
    }

    public static LinkedHashMap<String, SettingsTable> getTables() {
        return tables;
    }

    public static final String getDatabaseName() {
        return "settings.db";
    }

    /**
     * Raising this number makes the open helper run onUpgrade, with the stored version as
     * oldVersion.
     */
    public static int getDatabaseVersion() {
        return 1;
    }
}
