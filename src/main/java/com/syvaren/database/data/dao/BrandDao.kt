/*
 * Maps rows of the brands table to Brand objects. One query lists active brands, the other finds a
 * brand by name, and both share one row mapper that needs the id, name, logo_res, display_order
 * and is_active columns.
 */
package com.syvaren.database.data.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.Brand

class BrandDao(private val db: SQLiteDatabase) {

    fun getAllBrands(): List<Brand> {
        val brands = mutableListOf<Brand>()
        // Only rows with is_active = 1 are returned, and brands with the same display_order are
        // sorted by name.
        val cursor = db.query(
            "brands", null,
            "is_active = 1", null, null, null,
            "display_order ASC, name ASC"
        )
        while (cursor.moveToNext()) {
            brands.add(cursorToBrand(cursor))
        }
        cursor.close()
        return brands
    }

    fun getBrandByName(name: String): Brand? {
        // NOCASE lets "apple" match "Apple"; when several rows match, only the first row is
        // mapped.
        val cursor = db.query(
            "brands", null,
            "name = ? COLLATE NOCASE", arrayOf(name), null, null, null
        )
        return if (cursor.moveToFirst()) {
            val brand = cursorToBrand(cursor)
            cursor.close()
            brand
        } else {
            cursor.close()
            null
        }
    }

    /**
     * A NULL logo_res becomes an empty string, and isActive is true only for the value 1.
     */
    private fun cursorToBrand(cursor: Cursor) = Brand(
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
        logoRes = cursor.getString(cursor.getColumnIndexOrThrow("logo_res")) ?: "",
        displayOrder = cursor.getInt(cursor.getColumnIndexOrThrow("display_order")),
        isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1
    )
}
