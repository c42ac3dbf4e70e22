/*
 * Opens the settings database described by SettingsSchema, caching one readable and one writable
 * handle behind synchronized getters. On first creation, every schema table is created in a single
 * transaction. On a version increase, onUpgrade reconciles the stored tables with the schema: it
 * drops unknown tables, creates absent ones, and rebuilds the tables that
 * SettingsSchema.getVersions() lists for newer versions. A creation or upgrade failure is rethrown
 * as a RuntimeException carrying the failure's message.
 */
package com.selvedex.foundation.app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class SettingsOpenHelper extends SQLiteOpenHelper {
    private static final String TEMP_SUFFIX = "_temp_";
    private SQLiteDatabase readableDb = null;
    /**
     * Created lazily by generateTempName, and only when the plain temporary name is taken.
     */
    private Random random = null;
    private SQLiteDatabase writableDb = null;

    public SettingsOpenHelper(Context context) {
        super(context, SettingsSchema.getDatabaseName(), null, SettingsSchema.getDatabaseVersion());
    }

    // Picks a temporary table name used neither in the database nor in the schema.
    private String generateTempName(String originalName, Collection<String> tablesInDB, Set<String> tablesInSchema) {
        // For table "badges" the first candidate is "badges_temp_". If that is taken, random ints
        // are appended (for example "badges_temp_-1932") until a name free in both sets is found.
        String tempName = new StringBuffer().append(originalName).append(TEMP_SUFFIX).toString();
        if (!tablesInDB.contains(tempName) && !tablesInSchema.contains(tempName)) {
            return tempName;
        }
        if (this.random == null) {
            this.random = new Random();
        }
        String candidate;
        do {
            candidate = new StringBuffer().append(tempName).append(this.random.nextInt()).toString();
        } while (tablesInDB.contains(candidate) || tablesInSchema.contains(candidate));
        return candidate;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // The cached handle is reused until it is closed. On an open failure the cache is cleared
        // before rethrowing, so the next call tries again.
        if (this.readableDb == null || !this.readableDb.isOpen()) {
            try {
                this.readableDb = super.getReadableDatabase();
            } catch (SQLiteException e) {
                this.readableDb = null;
                throw e;
            }
        }
        return this.readableDb;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A handle that is closed or read-only is replaced by a fresh one from the framework.
        if (this.writableDb == null || !this.writableDb.isOpen() || this.writableDb.isReadOnly()) {
            try {
                this.writableDb = super.getWritableDatabase();
            } catch (SQLiteException e) {
                this.writableDb = null;
                throw e;
            }
        }
        return this.writableDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in the schema map's insertion order: global_settings, users_settings,
        // then badges.
        Iterator<SettingsTable> tableIterator = SettingsSchema.getTables().values().iterator();
        try {
            db.beginTransaction();
            while (tableIterator.hasNext()) {
                tableIterator.next().createTable(db);
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append("DB creation failed: ");
            sb.append(e.getMessage());
            throw new RuntimeException(sb.toString());
        } finally {
            // endTransaction rolls back when setTransactionSuccessful was not reached, so a failed
            // creation leaves no partial tables.
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Collection<String> listTableNames = SqlTables.listTableNames(db);
        // A database with no tables is built from scratch instead of upgraded.
        if (listTableNames == null || listTableNames.size() == 0) {
            onCreate(db);
            return;
        }
        Set<String> tablesShouldExist = SettingsSchema.getTables().keySet();
        try {
            HashSet<String> tablesNeedDrop = new HashSet<>();
            Iterator<String> dbTableIterator = listTableNames.iterator();
            while (dbTableIterator.hasNext()) {
                String tableInDB = dbTableIterator.next();
                if (!tablesShouldExist.contains(tableInDB)) {
                    SqlTables.dropTable(db, tableInDB);
                    tablesNeedDrop.add(tableInDB);
                }
            }
            // Dropped names are removed, so later steps see only tables that both existed before
            // and belong to the schema.
            listTableNames.removeAll(tablesNeedDrop);
            Iterator<String> schemaTableIterator = tablesShouldExist.iterator();
            while (schemaTableIterator.hasNext()) {
                String tableDef = schemaTableIterator.next();
                SettingsTable table = SettingsSchema.getTables().get(tableDef);
                // Tables new to the schema are created in their current layout and, being absent
                // from listTableNames, are not rebuilt again below.
                if (!listTableNames.contains(tableDef)) {
                    table.createTable(db);
                }
            }
            Set<String> tablesNeedUpgrade = new HashSet<>();
            Iterator<Integer> versionIterator = SettingsSchema.getVersions().keySet().iterator();
            while (versionIterator.hasNext()) {
                Integer version = versionIterator.next();
                // Versions newer than the stored one contribute their table sets. With oldVersion
                // 1 and entries for 2 and 3, tables named under either are rebuilt once each,
                // since the set drops duplicates.
                if (version.intValue() > oldVersion) {
                    tablesNeedUpgrade.addAll(SettingsSchema.getVersions().get(version));
                }
            }
            Iterator<String> upgradeIterator = tablesNeedUpgrade.iterator();
            while (upgradeIterator.hasNext()) {
                String tableToUpgrade = upgradeIterator.next();
                if (tablesShouldExist.contains(tableToUpgrade) && listTableNames.contains(tableToUpgrade)) {
                    // The temporary name is checked against both the existing and the schema
                    // names, so the rename cannot collide.
                    String tempName = generateTempName(tableToUpgrade, listTableNames, tablesShouldExist);
                    SettingsSchema.getTables().get(tableToUpgrade).upgradeTable(db, oldVersion, newVersion, tempName);
                }
            }
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append("DB upgrade failed: ");
            sb.append(e.getMessage());
            throw new RuntimeException(sb.toString());
        }
    }

    /**
     * The empty override replaces the framework default, which throws on a downgrade; here the
     * database is kept as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
