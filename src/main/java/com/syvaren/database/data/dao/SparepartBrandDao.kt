/*
 * Reads and creates rows in sparepart_brands. A category lookup returns active brands linked to
 * that category plus active brands with no category, sorted by name. getOrCreateBrand returns the
 * id of a row whose name matches case-insensitively, or inserts a new active row under the given
 * category.
 */
package com.syvaren.database.data.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.SparepartBrand

class SparepartBrandDao(private val db: SQLiteDatabase) {

    fun getBrandsByCategory(categoryId: Long): List<SparepartBrand> {
        val list = mutableListOf<SparepartBrand>()
        // Rows with a NULL category_id are shared, so they appear for every category.
        val cursor = db.query(
            "sparepart_brands", null,
            "(category_id = ? OR category_id IS NULL) AND is_active = 1",
            arrayOf(categoryId.toString()), null, null,
            "name ASC"
        )
        while (cursor.moveToNext()) {
            list.add(
                SparepartBrand(
                    id         = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    name       = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    categoryId = if (cursor.isNull(cursor.getColumnIndexOrThrow("category_id"))) null
                                 else cursor.getLong(cursor.getColumnIndexOrThrow("category_id")),
                    isActive   = cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1
                )
            )
        }
        cursor.close()
        return list
    }

    /** Insert if not exists (case-insensitive), return existing or new ID */
    fun getOrCreateBrand(name: String, categoryId: Long): Long {
        // The name is trimmed and upper-cased, so " samsung " is both searched and stored as
        // "SAMSUNG".
        val trimmed = name.trim().uppercase()
        val c = db.query(
            "sparepart_brands", arrayOf("id"),
            "name = ? COLLATE NOCASE", arrayOf(trimmed), null, null, null
        )
        // An existing match returns its id even when it is inactive or belongs to another
        // category; categoryId is then ignored.
        if (c.moveToFirst()) { val id = c.getLong(0); c.close(); return id }
        c.close()
        val cv = ContentValues().apply {
            put("name",        trimmed)
            put("category_id", categoryId)
            put("is_active",   1)
        }
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("sparepart_brands", null, cv)
    }
}
