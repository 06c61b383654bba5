/*
 * Sparepart stock item tied to model, category and sparepart brand ids, carrying display names,
 * prices, stock levels and warranty, plus Rupiah price formatting.
 */
package com.syvaren.database.data.model

import java.text.NumberFormat
import java.util.Locale

data class SparepartItem(
    val id: Long = 0,
    val modelId: Long,
    val categoryId: Long,
    val sparepartBrandId: Long,
    val brandName: String = "",
    val modelName: String = "",
    val categoryName: String = "",
    val sparepartBrandName: String = "",
    val variantType: String = "STANDARD",
    val description: String = "",
    val modalPrice: Long = 0,
    val sellPrice: Long = 0,
    val stock: Int = 0,
    val minStock: Int = 1,
    val warranty: String = "Garansi 2 Bulan",
    val notes: String = ""
) {
    /**
     * Both getters recompute through formatRupiah on every access.
     */
    val formattedModal get() = formatRupiah(modalPrice)
    val formattedSell get() = formatRupiah(sellPrice)

    companion object {
        // Formats in the Indonesian currency locale; if formatting throws, returns "Rp " plus the
        // raw number.
        fun formatRupiah(amount: Long): String {
            return try {
                val fmt = NumberFormat.getCurrencyInstance(Locale("in", "ID"))
                // Zero fraction digits keep cents out of the output.
                fmt.maximumFractionDigits = 0
                // Ganti "Rp" default menjadi "Rp " + spasi, dan hapus ",00" nya
                fmt.format(amount).replace("Rp", "Rp ").replace(",00", "")
            } catch (e: Exception) { "Rp $amount" }
        }
    }
}
