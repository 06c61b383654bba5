/*
 * Loads every row of the categories table as Category objects, sorted by display_order with id
 * breaking ties.
 */
package com.syvaren.database.data.dao

import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.Category

class CategoryDao(private val db: SQLiteDatabase) {

    fun getAllCategories(): List<Category> {
        val categories = mutableListOf<Category>()
        // No selection or is_active filter is passed, so all rows are returned.
        val cursor = db.query(
            "categories",
            null, null, null, null, null,
            "display_order ASC, id ASC"
        )
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a named column is missing.
            categories.add(
                Category(
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    displayOrder = cursor.getInt(cursor.getColumnIndexOrThrow("display_order"))
                )
            )
        }
        cursor.close()
        return categories
    }
}
