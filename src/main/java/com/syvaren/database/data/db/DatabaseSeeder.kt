/*
 * Fills a freshly created schema with starter catalog rows: twelve phone brands, five part
 * categories, part brands tied to those categories, one supplier, a fixed list of phone models per
 * brand, and eight sparepart rows for every model. Each stage stores the row ids returned by
 * insert in a map keyed by name, and later stages use those ids to fill their foreign-key columns.
 * Brands and categories must therefore be inserted before part brands, and all three before models
 * and spareparts. The work runs on the connection it is given and opens no transaction of its own,
 * because MbgDatabaseHelper.onCreate already calls it inside one.
 */
package com.syvaren.database.data.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

object DatabaseSeeder {
    private const val TAG = "DatabaseSeeder"

    fun seedDefaultData(db: SQLiteDatabase) {
        // COUNT(*) always returns one row, so count stays 0 only when the brands table is empty.
        // The cursor is closed before any insert runs.
        val cursor = db.rawQuery("SELECT COUNT(*) FROM brands", null)
        var count = 0
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()

        // One existing brand row is enough to make the whole call do nothing. The other tables are
        // not checked or topped up, so a database that was only partly seeded stays that way.
        if (count > 0) {
            android.util.Log.d(TAG, "Database already contains  brands. Skipping seed.")
            return
        }

        android.util.Log.d(TAG, "Seeding initial database data...")

        // 1. Seed brands
        val brandsList = listOf(
            Triple("SAMSUNG", "ic_logo_samsung", 1),
            Triple("OPPO", "ic_logo_oppo", 2),
            Triple("VIVO", "ic_logo_vivo", 3),
            Triple("XIAOMI", "ic_logo_xiaomi", 4),
            Triple("REDMI", "ic_logo_redmi", 5),
            Triple("POCO", "ic_logo_poco", 6),
            Triple("REALME", "ic_logo_realme", 7),
            Triple("INFINIX", "ic_logo_infinix", 8),
            Triple("TECNO", "ic_logo_tecno", 9),
            Triple("ITEL", "ic_logo_itel", 10),
            Triple("ASUS", "ic_logo_asus", 11),
            Triple("IPHONE", "ic_logo_apple", 12)
        )

        // Maps each brand name to the id returned by insert. SQLiteDatabase.insert returns -1 on
        // failure, and that -1 is stored here as it is rather than being dropped, so the brand's
        // models would be given a brand_id of -1.
        val brandIds = mutableMapOf<String, Long>()
        for ((name, logoRes, order) in brandsList) {
            val values = ContentValues().apply {
                put("name", name)
                put("logo_res", logoRes)
                put("display_order", order)
                put("is_active", 1)
            }
            brandIds[name] = db.insert("brands", null, values)
        }

        // 2. Seed main spareparts categories
        val categoriesList = listOf(
            Pair("LCD", 1),
            Pair("BATTERY", 2),
            Pair("PAPAN CAS", 3),
            Pair("FLEXIBLE TOMBOL", 4),
            Pair("SPAREPART LAIN", 5)
        )

        // Every name in categoriesList is put into this map, even when its insert returns -1. So
        // the ?: fallbacks used below never take effect, because the key is always present.
        val catIds = mutableMapOf<String, Long>()
        for ((name, order) in categoriesList) {
            val values = ContentValues().apply {
                put("name", name)
                put("display_order", order)
            }
            catIds[name] = db.insert("categories", null, values)
        }

        // 3. Seed sparepart brands grouped by category
        val spbBrandsList = listOf(
            // LCD Brands
            Pair("OG", catIds["LCD"] ?: 1L),
            Pair("SHINESTAR", catIds["LCD"] ?: 1L),
            Pair("METOO", catIds["LCD"] ?: 1L),
            Pair("CROWN", catIds["LCD"] ?: 1L),
            Pair("JK", catIds["LCD"] ?: 1L),
            Pair("ZEVAN", catIds["LCD"] ?: 1L),
            Pair("DIAMOND", catIds["LCD"] ?: 1L),

            // BATTERY Brands
            Pair("MACPLUS", catIds["BATTERY"] ?: 2L),
            Pair("BTACC", catIds["BATTERY"] ?: 2L),
            Pair("HIPPO", catIds["BATTERY"] ?: 2L),
            Pair("RAKKI", catIds["BATTERY"] ?: 2L),
            Pair("VIZZ", catIds["BATTERY"] ?: 2L),

            // PAPAN CAS Brands
            Pair("BIASA", catIds["PAPAN CAS"] ?: 3L),
            Pair("ORIGINAL CABUTAN", catIds["PAPAN CAS"] ?: 3L),

            // FLEXIBLE TOMBOL Brands
            Pair("LUAR", catIds["FLEXIBLE TOMBOL"] ?: 4L),
            Pair("DALAM", catIds["FLEXIBLE TOMBOL"] ?: 4L),
            Pair("1 SET", catIds["FLEXIBLE TOMBOL"] ?: 4L),

            // SPAREPART LAIN Brands
            Pair("STANDAR", catIds["SPAREPART LAIN"] ?: 5L),
            Pair("LAINNYA", catIds["SPAREPART LAIN"] ?: 5L)
        )

        // Part-brand names are unique within spbBrandsList, so each key maps to exactly one row. A
        // repeated name would overwrite the earlier id in this map, while both rows would stay in
        // the table.
        val spbIds = mutableMapOf<String, Long>()
        for ((name, catId) in spbBrandsList) {
            val values = ContentValues().apply {
                put("name", name)
                put("category_id", catId)
                put("is_active", 1)
            }
            spbIds[name] = db.insert("sparepart_brands", null, values)
        }

        // 4. Default Suppliers
        val suppVals = ContentValues().apply {
            put("name", "Supplier Sentral Sparepart")
            put("phone", "081234567890")
            put("address", "Pusat Grosir HP")
            put("notes", "Supplier utama LCD & Baterai")
        }
        // A single supplier row. Its id is not kept, and no seeded sparepart or transaction refers
        // to it.
        db.insert("suppliers", null, suppVals)

        // 5. Comprehensive list of 150+ phone models
        val modelsMap = mapOf(
            "SAMSUNG" to listOf(
                "Galaxy A12", "Galaxy A52", "Galaxy A03", "Galaxy A04", "Galaxy A05", "Galaxy A10", "Galaxy A11", "Galaxy A13", "Galaxy A14", "Galaxy A15",
                "Galaxy A20", "Galaxy A21s", "Galaxy A22", "Galaxy A23", "Galaxy A24", "Galaxy A30", "Galaxy A31", "Galaxy A32", "Galaxy A33", "Galaxy A50",
                "Galaxy A51", "Galaxy A53", "Galaxy A72", "Galaxy S20", "Galaxy S21", "Galaxy S22"
            ),
            "OPPO" to listOf(
                "A3s", "A5s", "A12", "A15", "A16", "A17", "A18", "A31", "A38", "A54",
                "A57", "A58", "A59", "A60", "A74", "A77", "A78", "A79", "A96", "A98",
                "Reno 4", "Reno 5", "Reno 6", "Reno 7", "Reno 8"
            ),
            "VIVO" to listOf(
                "Y12", "Y12s", "Y15", "Y16", "Y17", "Y19", "Y20", "Y21", "Y22", "Y27",
                "Y30", "Y31", "Y33s", "Y35", "Y36", "Y50", "Y55", "V20", "V21", "V25"
            ),
            "XIAOMI" to listOf(
                "Mi A2", "Mi 8", "Mi 9", "Mi 10", "Mi 11", "Mi 12"
            ),
            "REDMI" to listOf(
                "Redmi 8", "Redmi 9", "Redmi 9A", "Redmi 9C", "Redmi 10", "Redmi 10C", "Redmi 12C",
                "Note 8", "Note 9", "Note 10", "Note 11", "Note 12", "Note 13"
            ),
            "POCO" to listOf(
                "M2", "M3", "M4", "M5", "X3", "X3 Pro", "X4 Pro", "X5"
            ),
            "REALME" to listOf(
                "C11", "C12", "C15", "C17", "C20", "C21", "C25", "C30", "C31", "C33",
                "C35", "C51", "C53", "C55", "Realme 5", "Realme 6", "Realme 7", "Realme 8"
            ),
            "INFINIX" to listOf(
                "Hot 8", "Hot 9", "Hot 10", "Hot 11", "Hot 12", "Hot 20", "Hot 30",
                "Note 8", "Note 10", "Note 12", "Smart 5", "Smart 6"
            ),
            "TECNO" to listOf(
                "Spark 6", "Spark 7", "Spark 8", "Spark 9", "Spark 10", "Spark 20",
                "Pova 2", "Pova 3", "Pova 4", "Pova 5"
            ),
            "ITEL" to listOf(
                "A16", "A47", "A48", "A49", "A60", "Vision 1", "Vision 2", "Vision 3", "S23", "P40"
            ),
            "ASUS" to listOf(
                "Zenfone 5", "Zenfone 6", "Max Pro M1", "Max Pro M2", "Max M2"
            ),
            "IPHONE" to listOf(
                "iPhone 6", "iPhone 6s", "iPhone 7", "iPhone 7 Plus", "iPhone 8", "iPhone 8 Plus",
                "iPhone X", "iPhone XS", "iPhone XS Max", "iPhone XR",
                "iPhone 11", "iPhone 11 Pro", "iPhone 11 Pro Max",
                "iPhone 12", "iPhone 12 Mini", "iPhone 12 Pro", "iPhone 12 Pro Max",
                "iPhone 13", "iPhone 13 Pro", "iPhone 13 Pro Max"
            )
        )

        // Generate models & associated spareparts
        for ((brandName, models) in modelsMap) {
            // Every key of modelsMap also appears in brandsList, so continue only skips a brand
            // name added here that has no matching brand row.
            val brandId = brandIds[brandName] ?: continue
            // Model names can repeat across brands, such as Note 8 under both REDMI and INFINIX.
            // Each becomes a separate phone_models row with a different brand_id.
            for (modelName in models) {
                val modelVals = ContentValues().apply {
                    put("brand_id", brandId)
                    put("model_name", modelName)
                    put("is_active", 1)
                }
                // The returned row id becomes model_id for the eight spareparts inserted just
                // after. For example, SAMSUNG's 26 models produce 26 phone_models rows and 26 × 8
                // = 208 spareparts rows.
                val modelId = db.insert("phone_models", null, modelVals)

                // Insert standard spareparts for this model
                // 1. LCD OG Standard
                insertSparepart(db, modelId, catIds["LCD"] ?: 1, spbIds["OG"] ?: 1, "STANDARD", "LCD OG High Contrast", 110000, 165000, 5, "Garansi 2 Bulan")
                // 2. LCD Shinestar Plus Bezel
                insertSparepart(db, modelId, catIds["LCD"] ?: 1, spbIds["SHINESTAR"] ?: 2, "PLUS BEZEL", "LCD Shinestar Fullset + Bezel", 145000, 210000, 3, "Garansi 2 Bulan")
                // 3. LCD Zevan Standard
                insertSparepart(db, modelId, catIds["LCD"] ?: 1, spbIds["ZEVAN"] ?: 6, "STANDARD", "LCD Zevan Presisi", 95000, 140000, 4, "Garansi 2 Bulan")
                // 4. Battery Macplus High
                insertSparepart(db, modelId, catIds["BATTERY"] ?: 2, spbIds["MACPLUS"] ?: 8, "DOUBLE POWER", "Baterai Macplus High Capacity", 75000, 135000, 6, "Garansi 1 Bulan")
                // 5. Battery BTACC Standard
                insertSparepart(db, modelId, catIds["BATTERY"] ?: 2, spbIds["BTACC"] ?: 9, "STANDARD", "Baterai BTACC Standard", 60000, 110000, 4, "Garansi 1 Bulan")
                // 6. Papan Cas Biasa
                insertSparepart(db, modelId, catIds["PAPAN CAS"] ?: 3, spbIds["BIASA"] ?: 13, "1 SET", "Board Konektor Cas 1 Set", 35000, 75000, 8, "Garansi Tes")
                // 7. Papan Cas OG Support
                insertSparepart(db, modelId, catIds["PAPAN CAS"] ?: 3, spbIds["ORIGINAL CABUTAN"] ?: 14, "SUPPORT FAST CHARGE", "Papan Cas OG Support Cepat", 55000, 95000, 5, "Garansi 1 Bulan")
                // 8. Flexible Tombol Standard
                insertSparepart(db, modelId, catIds["FLEXIBLE TOMBOL"] ?: 4, spbIds["1 SET"] ?: 17, "ON/OFF + VOLUME", "Flexible Tombol Luar Dalam", 15000, 45000, 10, "Garansi Tes")
            }
        }

        // This line is reached whenever nothing above threw an exception. Failed inserts return -1
        // without stopping the loops, so this message does not prove that every row was written.
        android.util.Log.d(TAG, "Seeding completed successfully with rich initial data.")
    }

    /**
     * Writes one spareparts row that links a model to a category and a part brand, along with its
     * prices, stock and warranty text. modal and sell are stored unchanged as whole numbers in
     * modal_price and sell_price. There is no check that sell exceeds modal or that stock is
     * non-negative, and the insert result is discarded.
     */
    private fun insertSparepart(
        db: SQLiteDatabase,
        modelId: Long,
        categoryId: Long,
        sparepartBrandId: Long,
        variantType: String,
        desc: String,
        modal: Long,
        sell: Long,
        stock: Int,
        warranty: String
    ) {
        val values = ContentValues().apply {
            put("model_id", modelId)
            put("category_id", categoryId)
            put("sparepart_brand_id", sparepartBrandId)
            put("variant_type", variantType)
            put("description", desc)
            put("modal_price", modal)
            put("sell_price", sell)
            put("stock", stock)
            // min_stock is fixed at 1 for every seeded part rather than passed in, which matches
            // the column default.
            put("min_stock", 1)
            put("warranty", warranty)
            // notes is set to an empty string, so seeded rows hold '' rather than NULL in that
            // column.
            put("notes", "")
        }
        db.insert("spareparts", null, values)
    }
}
