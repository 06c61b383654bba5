package com.syvaren.database.data.model

/**
 * One stock movement: type is "MASUK" (in) or "KELUAR" (out), unitPrice is the price of one piece.
 * The four names are joined in for display only and are not stored.
 */
data class StockTransaction(
    val id: Long = 0,
    val sparepartId: Long,
    val type: String,
    val quantity: Int,
    val unitPrice: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val supplierId: Long? = null,
    val notes: String = "",
    val brandName: String = "",
    val modelName: String = "",
    val categoryName: String = "",
    val sparepartBrandName: String = ""
) {
    /**
     * Formats the price of one piece, not quantity × price.
     */
    val formattedPrice get() = SparepartItem.formatRupiah(unitPrice)
}
