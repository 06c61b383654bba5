/*
 * Lists and adds rows of the suppliers table. Reads come back sorted by name, with id as the
 * tie-breaker, and a null phone, address or notes becomes an empty string.
 */
package com.syvaren.database.data.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.Supplier

class SupplierDao(private val db: SQLiteDatabase) {

    fun getAllSuppliers(): List<Supplier> {
        val suppliers = mutableListOf<Supplier>()
        val cursor = db.query("suppliers", null, null, null, null, null, "name ASC, id ASC")
        while (cursor.moveToNext()) {
            suppliers.add(
                Supplier(
                    id      = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    name    = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    phone   = cursor.getString(cursor.getColumnIndexOrThrow("phone")) ?: "",
                    address = cursor.getString(cursor.getColumnIndexOrThrow("address")) ?: "",
                    notes   = cursor.getString(cursor.getColumnIndexOrThrow("notes")) ?: ""
                )
            )
        }
        cursor.close()
        return suppliers
    }

    /**
     * supplier.id is not written, so the database assigns the id. Returns the new row id, or -1
     * when the insert fails.
     */
    fun insert(supplier: Supplier): Long {
        val cv = ContentValues().apply {
            put("name",    supplier.name)
            put("phone",   supplier.phone)
            put("address", supplier.address)
            put("notes",   supplier.notes)
        }
        return db.insert("suppliers", null, cv)
    }
}
