/*
 * Opens the app's single SQLite database file and turns on foreign-key enforcement for each
 * connection. When the file is first created, it builds seven tables and their indexes, then hands
 * the same connection to DatabaseSeeder, all inside one transaction. getInstance keeps one shared
 * helper, so every caller uses the same open database.
 */
package com.syvaren.database.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The application context is passed to the superclass so that the long-lived singleton does not
 * hold on to an Activity or other short-lived context.
 */
class MbgDatabaseHelper(context: Context) : SQLiteOpenHelper(
    context.applicationContext,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    /**
     * SQLite leaves foreign keys unenforced by default, and the setting applies per connection. It
     * is set here because this runs whenever a connection is configured, before onCreate. The ON
     * DELETE CASCADE rules and the seeder's parent references depend on it.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        android.util.Log.d(TAG, "Creating database tables...")
        db.beginTransaction()
        try {
            // 1. Brands table
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS brands (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    name TEXT NOT NULL UNIQUE,
                    logo_res TEXT,
                    display_order INTEGER DEFAULT 0,
                    is_active INTEGER DEFAULT 1
                );
            """.trimIndent())

            // 2. Models table
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS phone_models (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    brand_id INTEGER NOT NULL,
                    model_name TEXT NOT NULL,
                    alias_code TEXT,
                    is_active INTEGER DEFAULT 1,
                    FOREIGN KEY(brand_id) REFERENCES brands(id) ON DELETE CASCADE
                );
            """.trimIndent())

            // 3. Categories / Part Types
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS categories (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    name TEXT NOT NULL UNIQUE,
                    display_order INTEGER DEFAULT 0
                );
            """.trimIndent())

            // 4. Brands under category (e.g. BTACC, HIPPO under BATTERY)
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS sparepart_brands (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    name TEXT NOT NULL,
                    category_id INTEGER,
                    is_active INTEGER DEFAULT 1,
                    FOREIGN KEY(category_id) REFERENCES categories(id)
                );
            """.trimIndent())

            // 5. Spareparts Link Table (Model -> Part Category -> Part Brand)
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS spareparts (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    model_id INTEGER NOT NULL,
                    category_id INTEGER NOT NULL,
                    sparepart_brand_id INTEGER NOT NULL,
                    variant_type TEXT DEFAULT 'STANDARD',
                    description TEXT,
                    modal_price INTEGER NOT NULL DEFAULT 0,
                    sell_price INTEGER NOT NULL DEFAULT 0,
                    stock INTEGER NOT NULL DEFAULT 0,
                    min_stock INTEGER NOT NULL DEFAULT 1,
                    warranty TEXT DEFAULT 'Garansi 2 Bulan',
                    notes TEXT,
                    FOREIGN KEY(model_id) REFERENCES phone_models(id) ON DELETE CASCADE,
                    FOREIGN KEY(category_id) REFERENCES categories(id),
                    FOREIGN KEY(sparepart_brand_id) REFERENCES sparepart_brands(id)
                );
            """.trimIndent())

            // 6. Transactions history table
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS stock_transactions (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    sparepart_id INTEGER NOT NULL,
                    type TEXT NOT NULL,
                    quantity INTEGER NOT NULL,
                    price INTEGER NOT NULL DEFAULT 0,
                    timestamp INTEGER NOT NULL,
                    supplier_id INTEGER,
                    notes TEXT,
                    FOREIGN KEY(sparepart_id) REFERENCES spareparts(id) ON DELETE CASCADE
                );
            """.trimIndent())

            // 7. Suppliers
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS suppliers (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    name TEXT NOT NULL,
                    phone TEXT,
                    address TEXT,
                    notes TEXT
                );
            """.trimIndent())

            // Index for performance
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_models_brand ON phone_models(brand_id);")
            // These indexes cover listing a brand's models, a model's parts, a category's parts
            // and a part's transactions. They include the child columns of the ON DELETE CASCADE
            // keys, so cascading deletes can find matching rows without scanning the whole table.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_spareparts_model ON spareparts(model_id);")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_spareparts_category ON spareparts(category_id);")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_transactions_sparepart ON stock_transactions(sparepart_id);")

            // Seed default values
            DatabaseSeeder.seedDefaultData(db)

            // The transaction is marked successful only after seeding returns, so the schema and
            // the seed rows commit together.
            db.setTransactionSuccessful()
            android.util.Log.d(TAG, "Database initialized and seeded successfully.")
        } catch (e: Exception) {
            // The exception is logged and not rethrown. Because setTransactionSuccessful was
            // skipped, endTransaction in the finally block rolls back every table, index and seed
            // row written in this transaction.
            android.util.Log.e(TAG, "Error creating database", e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * This only logs. Raising DATABASE_VERSION sends existing installs here and leaves their
     * tables and rows as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        android.util.Log.w(TAG, "Upgrading database from version  to ")
    }

    companion object {
        private const val TAG = "MbgDatabaseHelper"
        const val DATABASE_NAME = "mbg_database_v2.db"
        const val DATABASE_VERSION = 1

        @Volatile
        private var instance: MbgDatabaseHelper? = null

        /**
         * The first check avoids the lock once a helper exists. The second check, inside
         * synchronized, stops two threads that both saw null from creating two helpers. Only the
         * first caller's context is used; later calls ignore theirs.
         */
        fun getInstance(context: Context): MbgDatabaseHelper {
            return instance ?: synchronized(this) {
                instance ?: MbgDatabaseHelper(context).also { instance = it }
            }
        }
    }
}
