/*
 * Reads and inserts phone_models rows, joined with brands so each PhoneModel carries its brand
 * name. Both listing queries return only active models, either for one brand or for all.
 * searchModels loads one of those lists and then filters and ranks it in memory with
 * ModelSearchMatcher, so a search never returns inactive rows. insertModel adds a new row that is
 * already active.
 */
package com.syvaren.database.data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.PhoneModel

class PhoneModelDao(private val db: SQLiteDatabase) {

    fun getModelsByBrand(brandId: Long): List<PhoneModel> {
        val models = mutableListOf<PhoneModel>()
        // The inner JOIN drops models whose brand_id has no brand row, and the brand_name alias is
        // the column cursorToModel looks up.
        val cursor = db.rawQuery(
            """SELECT m.*, b.name AS brand_name 
FROM phone_models m 
JOIN brands b ON m.brand_id = b.id 
WHERE m.brand_id = ? AND m.is_active = 1 
ORDER BY m.model_name ASC""",
            arrayOf(brandId.toString())
        )
        while (cursor.moveToNext()) {
            models.add(cursorToModel(cursor))
        }
        cursor.close()
        return models
    }

    fun getAllModels(): List<PhoneModel> {
        val models = mutableListOf<PhoneModel>()
        // Sorts by brand display_order first, so every model of a brand with order 1 comes before
        // those with order 2, and each group is sorted by model name.
        val cursor = db.rawQuery(
            """SELECT m.*, b.name AS brand_name 
FROM phone_models m 
JOIN brands b ON m.brand_id = b.id 
WHERE m.is_active = 1 
ORDER BY b.display_order ASC, m.model_name ASC""",
            null
        )
        while (cursor.moveToNext()) {
            models.add(cursorToModel(cursor))
        }
        cursor.close()
        return models
    }

    /**
     * Flexible search with ranking:
     *   "iphone15" → matches "iPhone 15"
     *   Results are ordered by match relevance (best first).
     */
    fun searchModels(query: String, brandId: Long? = null): List<PhoneModel> {
        val q = query.trim()
        // With a blank query, the list comes back unfiltered in its SQL order.
        val all = if (brandId != null) getModelsByBrand(brandId) else getAllModels()
        if (q.isBlank()) return all
        // Comparing b's score to a's sorts from highest to lowest, so 100 comes before 80. Equal
        // scores fall back to modelName, and each comparison recomputes both scores.
        return all
            .filter { ModelSearchMatcher.matches(q, it) }
            .sortedWith(Comparator<PhoneModel> { a, b ->
                ModelSearchMatcher.matchScore(q, b).compareTo(ModelSearchMatcher.matchScore(q, a))
            }.thenBy { it.modelName })
    }

    /** Insert a new phone model. Returns the inserted row ID. */
    fun insertModel(brandId: Long, modelName: String, aliasCode: String? = null): Long {
        val cv = ContentValues().apply {
            put("brand_id",   brandId)
            put("model_name", modelName.trim())
            // A null aliasCode is stored as SQL NULL.
            put("alias_code", aliasCode?.trim())
            put("is_active",  1)
        }
        // SQLiteDatabase.insert returns -1 on failure instead of throwing.
        return db.insert("phone_models", null, cv)
    }

    private fun cursorToModel(cursor: Cursor): PhoneModel {
        // getColumnIndex returns -1 when brand_name is absent, which gives an empty brand name
        // instead of an exception.
        val brandNameIdx = cursor.getColumnIndex("brand_name")
        val brandName = if (brandNameIdx != -1) cursor.getString(brandNameIdx) else ""
        
        return PhoneModel(
            id        = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
            brandId   = cursor.getLong(cursor.getColumnIndexOrThrow("brand_id")),
            brandName = brandName,
            modelName = cursor.getString(cursor.getColumnIndexOrThrow("model_name")),
            aliasCode = cursor.getString(cursor.getColumnIndexOrThrow("alias_code")),
            isActive  = cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1
        )
    }
}
