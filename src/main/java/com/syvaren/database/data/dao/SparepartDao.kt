/*
 * Reads and writes the spareparts table on the given SQLiteDatabase. Every read goes through
 * query, which adds a WHERE and ORDER BY tail to one shared SELECT that joins in the model, brand,
 * category and sparepart brand names, then maps each row with cursorToItem. Writes build their
 * values with toValues, which covers every stored column except id. Insert lets the database
 * assign the id, and update finds the row by item.id. Because the joins are inner joins, a
 * sparepart whose model, category or sparepart brand has no matching row is never read back.
 */
package com.syvaren.database.data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.SparepartItem

class SparepartDao(private val db: SQLiteDatabase) {

    /**
     * s.* brings the sparepart's own columns, id among them. The AS aliases give the joined names
     * the column keys that cursorToItem looks up. Only the names are taken from the other tables,
     * so their id columns do not clash with s.id.
     */
    private val selectWithNames = """SELECT s.*, b.name AS brand_name, m.model_name,
c.name AS category_name, sb.name AS sparepart_brand_name
FROM spareparts s
JOIN phone_models m ON s.model_id = m.id
JOIN brands b ON m.brand_id = b.id
JOIN categories c ON s.category_id = c.id
JOIN sparepart_brands sb ON s.sparepart_brand_id = sb.id"""

    /**
     * Spareparts of one model in one category, lowest id first. The ids are bound as string
     * arguments.
     */
    fun getSpareparts(modelId: Long, categoryId: Long): List<SparepartItem> =
        query("WHERE s.model_id = ? AND s.category_id = ? ORDER BY s.id ASC", modelId.toString(), categoryId.toString())

    /** Rows whose brand, model, category, sparepart brand, variant or description contains the query. */
    fun searchSpareparts(query: String): List<SparepartItem> {
        // The trimmed text is wrapped in % so that it can match anywhere in a column. A blank
        // query becomes %%, which matches every joined row. SQLite's LIKE ignores ASCII case, so
        // zenfone matches Zenfone.
        val like = "%${query.trim()}%"
        // There are six placeholders, one per searched column, and all are bound to the same
        // pattern.
        return query(
            """WHERE b.name LIKE ? OR m.model_name LIKE ? OR c.name LIKE ? OR sb.name LIKE ?
OR s.variant_type LIKE ? OR s.description LIKE ?
ORDER BY b.display_order ASC, m.model_name ASC, s.id ASC""",
            like, like, like, like, like, like
        )
    }

    /**
     * At most one row has this id. The result is null when the id is absent or when its joins find
     * no match.
     */
    fun getSparepartById(id: Long): SparepartItem? = query("WHERE s.id = ?", id.toString()).firstOrNull()

    /**
     * Returns the new row id, or -1 when the insert fails. item.id is not written.
     */
    fun insert(item: SparepartItem): Long = db.insert("spareparts", null, toValues(item))

    /**
     * True only when a row with item.id exists. Every column from toValues is overwritten, stock
     * included.
     */
    fun update(item: SparepartItem): Boolean =
        db.update("spareparts", toValues(item), "id = ?", arrayOf(item.id.toString())) > 0

    fun updateStock(id: Long, stock: Int): Boolean {
        val cv = ContentValues().apply { put("stock", stock) }
        return db.update("spareparts", cv, "id = ?", arrayOf(id.toString())) > 0
    }

    /** The schema's ON DELETE CASCADE removes the sparepart's stock transactions with it. */
    fun delete(id: Long): Boolean = db.delete("spareparts", "id = ?", arrayOf(id.toString())) > 0

    private fun query(where: String, vararg args: String): List<SparepartItem> {
        val items = mutableListOf<SparepartItem>()
        // rawQuery binds args to the ? marks in order, so the tail must contain exactly as many
        // placeholders as there are args.
        val cursor = db.rawQuery("$selectWithNames\n$where", args)
        while (cursor.moveToNext()) {
            items.add(cursorToItem(cursor))
        }
        cursor.close()
        return items
    }

    private fun toValues(item: SparepartItem) = ContentValues().apply {
        put("model_id",           item.modelId)
        put("category_id",        item.categoryId)
        put("sparepart_brand_id", item.sparepartBrandId)
        put("variant_type",       item.variantType)
        put("description",        item.description)
        put("modal_price",        item.modalPrice)
        put("sell_price",         item.sellPrice)
        put("stock",              item.stock)
        put("min_stock",          item.minStock)
        put("warranty",           item.warranty)
        put("notes",              item.notes)
    }

    /**
     * Columns are read by name, so they must match the aliases in selectWithNames;
     * getColumnIndexOrThrow throws on a missing one. Null text falls back to defaults: STANDARD
     * for the variant, Garansi 2 Bulan for the warranty, and empty strings for the description and
     * notes.
     */
    private fun cursorToItem(cursor: Cursor) = SparepartItem(
        id                 = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        modelId            = cursor.getLong(cursor.getColumnIndexOrThrow("model_id")),
        categoryId         = cursor.getLong(cursor.getColumnIndexOrThrow("category_id")),
        sparepartBrandId   = cursor.getLong(cursor.getColumnIndexOrThrow("sparepart_brand_id")),
        brandName          = cursor.getString(cursor.getColumnIndexOrThrow("brand_name")),
        modelName          = cursor.getString(cursor.getColumnIndexOrThrow("model_name")),
        categoryName       = cursor.getString(cursor.getColumnIndexOrThrow("category_name")),
        sparepartBrandName = cursor.getString(cursor.getColumnIndexOrThrow("sparepart_brand_name")),
        variantType        = cursor.getString(cursor.getColumnIndexOrThrow("variant_type")) ?: "STANDARD",
        description        = cursor.getString(cursor.getColumnIndexOrThrow("description")) ?: "",
        modalPrice         = cursor.getLong(cursor.getColumnIndexOrThrow("modal_price")),
        sellPrice          = cursor.getLong(cursor.getColumnIndexOrThrow("sell_price")),
        stock              = cursor.getInt(cursor.getColumnIndexOrThrow("stock")),
        minStock           = cursor.getInt(cursor.getColumnIndexOrThrow("min_stock")),
        warranty           = cursor.getString(cursor.getColumnIndexOrThrow("warranty")) ?: "Garansi 2 Bulan",
        notes              = cursor.getString(cursor.getColumnIndexOrThrow("notes")) ?: ""
    )
}
