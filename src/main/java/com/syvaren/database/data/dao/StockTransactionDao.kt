/*
 * Keeps the stock_transactions log. insert writes one movement, storing its per-piece price in the
 * price column. getRecentTransactions joins each row to its sparepart's names for display.
 * getDailySalesSummary totals today's KELUAR rows in SQL. Timestamps are epoch milliseconds, the
 * same unit as the summary's midnight cut-off.
 */
package com.syvaren.database.data.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.syvaren.database.data.model.StockTransaction
import java.util.Calendar

class StockTransactionDao(private val db: SQLiteDatabase) {

    /**
     * A null supplierId is stored as SQL NULL. Returns the new row id, or -1 on failure.
     */
    fun insert(trx: StockTransaction): Long {
        val cv = ContentValues().apply {
            put("sparepart_id", trx.sparepartId)
            put("type",         trx.type)
            put("quantity",     trx.quantity)
            put("price",        trx.unitPrice)
            put("timestamp",    trx.timestamp)
            put("supplier_id",  trx.supplierId)
            put("notes",        trx.notes)
        }
        return db.insert("stock_transactions", null, cv)
    }

    /** Newest first, each with the brand, model, category and sparepart brand of its sparepart. */
    fun getRecentTransactions(limit: Int): List<StockTransaction> {
        val list = mutableListOf<StockTransaction>()
        // Only t.* and the aliased names are selected, so the id and notes read below belong to
        // the transaction, not the sparepart. t.id DESC orders rows that share a timestamp, newest
        // row first. The inner joins drop any row whose sparepart or names have no match.
        val cursor = db.rawQuery(
            """SELECT t.*, b.name AS brand_name, m.model_name, c.name AS category_name,
sb.name AS sparepart_brand_name
FROM stock_transactions t
JOIN spareparts s ON t.sparepart_id = s.id
JOIN phone_models m ON s.model_id = m.id
JOIN brands b ON m.brand_id = b.id
JOIN categories c ON s.category_id = c.id
JOIN sparepart_brands sb ON s.sparepart_brand_id = sb.id
ORDER BY t.timestamp DESC, t.id DESC
LIMIT ?""",
            arrayOf(limit.toString())
        )
        while (cursor.moveToNext()) {
            // isNull is checked before getLong so that a movement without a supplier keeps a null
            // supplierId.
            val supplierIdx = cursor.getColumnIndexOrThrow("supplier_id")
            list.add(
                StockTransaction(
                    id                 = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    sparepartId        = cursor.getLong(cursor.getColumnIndexOrThrow("sparepart_id")),
                    type               = cursor.getString(cursor.getColumnIndexOrThrow("type")),
                    quantity           = cursor.getInt(cursor.getColumnIndexOrThrow("quantity")),
                    unitPrice          = cursor.getLong(cursor.getColumnIndexOrThrow("price")),
                    timestamp          = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                    supplierId         = if (cursor.isNull(supplierIdx)) null else cursor.getLong(supplierIdx),
                    notes              = cursor.getString(cursor.getColumnIndexOrThrow("notes")) ?: "",
                    brandName          = cursor.getString(cursor.getColumnIndexOrThrow("brand_name")),
                    modelName          = cursor.getString(cursor.getColumnIndexOrThrow("model_name")),
                    categoryName       = cursor.getString(cursor.getColumnIndexOrThrow("category_name")),
                    sparepartBrandName = cursor.getString(cursor.getColumnIndexOrThrow("sparepart_brand_name"))
                )
            )
        }
        cursor.close()
        return list
    }

    /** Pieces sold and revenue (quantity × unit price) of the KELUAR rows since local midnight. */
    fun getDailySalesSummary(): Pair<Int, Long> {
        // Today's local midnight in the default time zone, as epoch milliseconds. For example, at
        // 14:30 the fields step back to 00:00:00.000 of the same day.
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // With no sales today the sums are NULL, and COALESCE turns them into 0. Revenue adds
        // quantity × price for each row: a single sale of 2 pieces at 150000 gives (2, 300000).
        val cursor = db.rawQuery(
            """SELECT COALESCE(SUM(quantity), 0), COALESCE(SUM(quantity * price), 0)
FROM stock_transactions WHERE type = ? AND timestamp >= ?""",
            arrayOf("KELUAR", midnight.toString())
        )
        // An aggregate query without GROUP BY returns one row, so the Pair(0, 0L) branch only
        // guards an empty cursor.
        val summary = if (cursor.moveToFirst()) Pair(cursor.getInt(0), cursor.getLong(1)) else Pair(0, 0L)
        cursor.close()
        return summary
    }
}
