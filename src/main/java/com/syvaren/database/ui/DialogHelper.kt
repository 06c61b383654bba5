/*
 * Builds and shows code-made AlertDialogs for a spare-part stock tool. The dialogs add phone
 * models and spare parts, record stock coming in and going out, edit or delete a part, and list
 * transaction history, suppliers and a daily sales summary. Each method builds its form as a
 * vertical LinearLayout of EditTexts, Spinners and TextViews, padded through UIHelper.dpToPx, and
 * shows it at once. The fields are read only inside the positive-button handler, which calls the
 * passed MbgRepository directly. The add and stock dialogs call the caller's callback only when
 * the repository returns an id above zero or true, while edit and delete call it without checking
 * any result. No state is kept between calls; each dialog's click handlers capture its own views
 * and the caller's item.
 */
package com.syvaren.database.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.syvaren.database.data.model.Brand
import com.syvaren.database.data.model.Category
import com.syvaren.database.data.model.PhoneModel
import com.syvaren.database.data.model.SparepartItem
import com.syvaren.database.data.repository.MbgRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless singleton: every method creates Views and an AlertDialog from the given Context, so
 * the Context must be one that can host a dialog, such as an Activity, and calls belong on the UI
 * thread.
 */
object DialogHelper {

    /**
     * Asks for one model name under the given brand and passes the new row id to onSuccess so the
     * caller can refresh or select it.
     */
    fun showTambahModelDialog(
        context: Context,
        brand: Brand,
        repository: MbgRepository,
        onSuccess: (Long) -> Unit
    ) {
        val input = EditText(context).apply {
            hint = "Nama model, contoh: Galaxy A54 / Reno 10"
            setSingleLine(true)
            // The same 14dp value is used for left and right padding, with 10dp above and below.
            val pad = UIHelper.dpToPx(context, 14)
            setPadding(pad, UIHelper.dpToPx(context, 10), pad, UIHelper.dpToPx(context, 10))
        }
        AlertDialog.Builder(context)
            .setTitle("Tambah Model untuk ${brand.name}")
            .setView(input)
            .setPositiveButton("Simpan") { _, _ ->
                val name = input.text.toString().trim()
                // Input is trimmed first, so a name of only spaces counts as empty; the dialog
                // still closes but nothing is saved and no message appears.
                if (name.isNotEmpty()) {
                    val id = repository.addModel(brand.id, name)
                    // A non-positive id is treated as a failed insert, so neither the toast nor
                    // onSuccess runs and the user gets no error message.
                    if (id > 0) {
                        Toast.makeText(context, "Model $name berhasil disimpan", Toast.LENGTH_SHORT).show()
                        onSuccess(id)
                    }
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * The brand is fixed and only shown as text, the model is chosen from that brand's models, and
     * the category from categoriesList. If there is no brand or the brand has no models, the
     * method returns without showing a dialog.
     */
    fun showTambahSparepartDialog(
        context: Context,
        brandsList: List<Brand>,
        categoriesList: List<Category>,
        defaultBrand: Brand?,
        defaultModel: PhoneModel?,
        defaultCategory: Category?,
        repository: MbgRepository,
        onSuccess: (Brand, PhoneModel, Category) -> Unit
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10)
            )
        }

        // Brand
        val selBrand = defaultBrand ?: brandsList.firstOrNull() ?: return
        // selBrand comes from defaultBrand, else the first entry of brandsList, else the method
        // returns silently; every part saved here goes under a model of this brand.
        val brandTxt = TextView(context).apply {
            text = "Brand: ${selBrand.name}"
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
        }
        container.addView(brandTxt)

        // Model spinner
        val models = repository.getModels(selBrand.id)
        // A part cannot be saved without a model id, so an empty model list ends the method with a
        // hint instead of opening an unusable form.
        if (models.isEmpty()) {
            Toast.makeText(context, "Tambahkan model HP terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        val modelSpinner = Spinner(context)
        // Spinner positions match indices in models one for one; the save handler relies on this
        // when it calls models[mIdx].
        val modelNamesList = models.map { it.modelName }
        modelSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, modelNamesList)
        
        if (defaultModel != null) {
            // The match is by id, so a defaultModel from a separate query still selects the right
            // row; if no model matches, the spinner keeps position 0.
            val modIdx = models.indexOfFirst { it.id == defaultModel.id }
            if (modIdx >= 0) modelSpinner.setSelection(modIdx)
        }
        container.addView(modelSpinner, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(context, 44)
        ))

        // Category spinner
        val categorySpinner = Spinner(context)
        // categoriesList may be empty, giving an empty spinner whose selectedItemPosition is
        // AdapterView.INVALID_POSITION (-1); the range check in the save handler then skips the
        // insert.
        val catNamesList = categoriesList.map { it.name }
        categorySpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, catNamesList)
        
        if (defaultCategory != null) {
            // As with models, the match is by id, and an unmatched default leaves the first
            // category selected.
            val catIdx = categoriesList.indexOfFirst { it.id == defaultCategory.id }
            if (catIdx >= 0) categorySpinner.setSelection(catIdx)
        }
        container.addView(categorySpinner, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(context, 44)
        ))

        // Inputs
        val brandInput = EditText(context).apply {
            hint = "Merek Sparepart (misal: OG, SHINESTAR, METOO)"
            setSingleLine(true)
        }
        container.addView(brandInput)

        val variantInput = EditText(context).apply {
            hint = "Varian (misal: STANDARD / PLUS BEZEL / OLED)"
            setSingleLine(true)
        }
        container.addView(variantInput)

        // The numeric keyboard limits what is typed, but the text is still parsed with
        // toLongOrNull at save time, where an empty field becomes 0.
        val modalInput = EditText(context).apply {
            hint = "Harga Modal (contoh: 120000)"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        container.addView(modalInput)

        val sellInput = EditText(context).apply {
            hint = "Harga Jual (contoh: 180000)"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        container.addView(sellInput)

        val stockInput = EditText(context).apply {
            hint = "Jumlah Stok (contoh: 5)"
            inputType = InputType.TYPE_CLASS_NUMBER
            // Stock starts at 1, so a part saved without touching this field is stocked with one
            // piece.
            setText("1")
        }
        container.addView(stockInput)

        val warrantyInput = EditText(context).apply {
            hint = "Garansi (misal: Garansi 2 Bulan)"
            // The prefilled warranty matches the fallback used when the field is cleared, so a
            // blank and an untouched field save the same text.
            setText("Garansi 2 Bulan")
            setSingleLine(true)
        }
        container.addView(warrantyInput)

        // The ScrollView wraps the eight-row form so it stays reachable when it is taller than the
        // dialog, for example in landscape.
        val scroll = ScrollView(context).apply { addView(container) }

        AlertDialog.Builder(context)
            .setTitle("Tambah Data Sparepart")
            .setView(scroll)
            .setPositiveButton("Simpan") { _, _ ->
                val mIdx = modelSpinner.selectedItemPosition
                val cIdx = categorySpinner.selectedItemPosition
                
                // This range check covers the -1 position of an empty spinner as well as any stale
                // index, so models[mIdx] and categoriesList[cIdx] cannot go out of bounds.
                if (mIdx >= 0 && mIdx < models.size && cIdx >= 0 && cIdx < categoriesList.size) {
                    val m = models[mIdx]
                    val c = categoriesList[cIdx]
                    // Blank brand and variant fall back to "OG" and "STANDARD". For example, with
                    // both left empty the combined name argument below becomes "OG STANDARD".
                    val b = brandInput.text.toString().trim().ifBlank { "OG" }
                    val variant = variantInput.text.toString().trim().ifBlank { "STANDARD" }
                    // Both an empty field and a number too large for Long give null and so save 0.
                    // For example, "120000" gives 120000L but "" gives 0L.
                    val mod = modalInput.text.toString().toLongOrNull() ?: 0L
                    val sel = sellInput.text.toString().toLongOrNull() ?: 0L
                    // Unlike the stock prefill of 1, a cleared stock field saves 0, as does a
                    // value beyond Int range.
                    val stk = stockInput.text.toString().toIntOrNull() ?: 0
                    val war = warrantyInput.text.toString().trim().ifBlank { "Garansi 2 Bulan" }

                    // The arguments are positional, so their order must match the repository
                    // method: model id, category id, brand, variant, combined name, modal price,
                    // sell price, stock, warranty, then an empty string.
                    val id = repository.addSparepart(
                        m.id,
                        c.id,
                        b,
                        variant,
                        "$b $variant",
                        mod,
                        sel,
                        stk,
                        war,
                        ""
                    )
                    if (id > 0) {
                        Toast.makeText(context, "Data sparepart berhasil disimpan!", Toast.LENGTH_SHORT).show()
                        // The brand, model and category used for the save are handed back so the
                        // caller can keep the same selection for its next view.
                        onSuccess(selBrand, m, c)
                    }
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Records incoming stock for one existing part, with an optional new cost price and a note;
     * onSuccess runs only when the repository returns true.
     */
    fun showBarangMasukDialog(
        context: Context,
        item: SparepartItem,
        repository: MbgRepository,
        onSuccess: () -> Unit
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10)
            )
        }

        val title = TextView(context).apply {
            // The header shows the item as passed in by the caller, including its stock count; it
            // is not re-read from the repository.
            text = "${item.brandName} ${item.modelName}\n${item.categoryName} • ${item.sparepartBrandName}\nStok Saat Ini: ${item.stock} PCS"
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setPadding(0, 0, 0, UIHelper.dpToPx(context, 10))
        }
        container.addView(title)

        val qtyInput = EditText(context).apply {
            hint = "Jumlah Barang Masuk (+PCS)"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText("1")
        }
        container.addView(qtyInput)

        val modalInput = EditText(context).apply {
            hint = "Harga Modal Baru (Opsional)"
            inputType = InputType.TYPE_CLASS_NUMBER
            // The field is prefilled with the current modal price, so an untouched field re-sends
            // the same price.
            setText(item.modalPrice.toString())
        }
        container.addView(modalInput)

        val notesInput = EditText(context).apply {
            hint = "Catatan (misal: Nota No 123)"
            setSingleLine(true)
        }
        container.addView(notesInput)

        AlertDialog.Builder(context)
            .setTitle("Barang Masuk (Tambah Stok)")
            .setView(container)
            .setPositiveButton("Tambah Stok") { _, _ ->
                val qty = qtyInput.text.toString().toIntOrNull() ?: 0
                // Unlike the add dialog, a cleared price falls back to item.modalPrice instead of
                // 0.
                val mod = modalInput.text.toString().toLongOrNull() ?: item.modalPrice
                val notes = notesInput.text.toString().trim()
                // A quantity of 0, or one that is empty or unparsable, records nothing and shows
                // no message.
                if (qty > 0) {
                    val ok = repository.recordBarangMasuk(item.id, qty, mod, null, notes)
                    if (ok) {
                        Toast.makeText(context, "Stok berhasil ditambah +$qty PCS", Toast.LENGTH_SHORT).show()
                        onSuccess()
                    }
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Records a sale or service use of one part at an editable realised price; onSuccess runs only
     * when the repository returns true.
     */
    fun showBarangKeluarDialog(
        context: Context,
        item: SparepartItem,
        repository: MbgRepository,
        onSuccess: () -> Unit
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10)
            )
        }

        val title = TextView(context).apply {
            text = "${item.brandName} ${item.modelName}\n${item.categoryName} • ${item.sparepartBrandName}\nStok Saat Ini: ${item.stock} PCS"
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setPadding(0, 0, 0, UIHelper.dpToPx(context, 10))
        }
        container.addView(title)

        val qtyInput = EditText(context).apply {
            hint = "Jumlah Barang Terjual / Keluar"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText("1")
        }
        container.addView(qtyInput)

        val sellInput = EditText(context).apply {
            hint = "Harga Jual Realisasi"
            inputType = InputType.TYPE_CLASS_NUMBER
            // The realised price starts at the listed sell price but can be changed per
            // transaction without changing the part itself.
            setText(item.sellPrice.toString())
        }
        container.addView(sellInput)

        val notesInput = EditText(context).apply {
            hint = "Catatan (misal: Servis Pak Ahmad)"
            setSingleLine(true)
        }
        container.addView(notesInput)

        AlertDialog.Builder(context)
            .setTitle("Barang Keluar (Penjualan/Servis)")
            .setView(container)
            .setPositiveButton("Simpan Transaksi") { _, _ ->
                val qty = qtyInput.text.toString().toIntOrNull() ?: 0
                // A cleared price falls back to item.sellPrice, so a sale is never recorded at 0
                // just because the field was emptied.
                val sel = sellInput.text.toString().toLongOrNull() ?: item.sellPrice
                val notes = notesInput.text.toString().trim()
                if (qty > 0) {
                    // Selling more than the shown stock only warns and then still calls the
                    // repository. For example, with stock 2 and quantity 5 the warning appears and
                    // 5 is passed on; only a false return stops the success toast and onSuccess.
                    if (qty > item.stock) {
                        Toast.makeText(context, "Peringatan: Stok tersisa hanya ${item.stock} PCS", Toast.LENGTH_LONG).show()
                    }
                    val ok = repository.recordBarangKeluar(item.id, qty, sel, notes)
                    if (ok) {
                        Toast.makeText(context, "Penjualan tercatat, stok berkurang -$qty PCS", Toast.LENGTH_SHORT).show()
                        onSuccess()
                    }
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Edits only prices, stock, warranty and notes of a part, and offers delete behind a second
     * confirmation. Both paths call onSuccess without checking a repository result.
     */
    fun showEditSparepartDialog(
        context: Context,
        item: SparepartItem,
        repository: MbgRepository,
        onSuccess: () -> Unit
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10)
            )
        }

        val modalInput = EditText(context).apply {
            hint = "Harga Modal"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(item.modalPrice.toString())
        }
        container.addView(modalInput)

        val sellInput = EditText(context).apply {
            hint = "Harga Jual"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(item.sellPrice.toString())
        }
        container.addView(sellInput)

        val stockInput = EditText(context).apply {
            hint = "Stok Saat Ini"
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(item.stock.toString())
        }
        container.addView(stockInput)

        val warrInput = EditText(context).apply {
            hint = "Garansi"
            setText(item.warranty)
        }
        container.addView(warrInput)

        val notesInput = EditText(context).apply {
            hint = "Catatan"
            setText(item.notes)
        }
        container.addView(notesInput)

        AlertDialog.Builder(context)
            .setTitle("Edit ${item.sparepartBrandName} ${item.modelName}")
            .setView(container)
            .setPositiveButton("Simpan") { _, _ ->
                val mod = modalInput.text.toString().toLongOrNull() ?: item.modalPrice
                val sel = sellInput.text.toString().toLongOrNull() ?: item.sellPrice
                // Blank price and stock fields keep the item's old values. The stock is set
                // directly to the entered number rather than through recordBarangMasuk or
                // recordBarangKeluar.
                val stk = stockInput.text.toString().toIntOrNull() ?: item.stock
                // Warranty and notes have no fallback, so clearing these fields saves empty text.
                val war = warrInput.text.toString().trim()
                val notes = notesInput.text.toString().trim()
                // copy keeps every other property, including the id, so the update targets the
                // same row, while brand, model, category and variant stay unchanged.
                val updated = item.copy(
                    modalPrice = mod,
                    sellPrice = sel,
                    stock = stk,
                    warranty = war,
                    notes = notes
                )
                // No result is read here, so the success toast and onSuccess follow whatever
                // updateSparepart did.
                repository.updateSparepart(updated)
                Toast.makeText(context, "Data berhasil diperbarui", Toast.LENGTH_SHORT).show()
                onSuccess()
            }
            .setNeutralButton("Hapus") { _, _ ->
                AlertDialog.Builder(context)
                    .setTitle("Konfirmasi Hapus")
                    .setMessage("Yakin ingin menghapus ${item.sparepartBrandName} untuk ${item.modelName}?")
                    .setPositiveButton("Hapus") { _, _ ->
                        repository.deleteSparepart(item.id)
                        // This runs from a second dialog, because the edit dialog closes when its
                        // neutral button is clicked. Choosing Batal there cancels the delete
                        // without reopening the edit form.
                        Toast.makeText(context, "Sparepart dihapus", Toast.LENGTH_SHORT).show()
                        onSuccess()
                    }
                    .setNegativeButton("Batal", null)
                    .show()
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    fun showTransaksiHistoryDialog(
        context: Context,
        repository: MbgRepository
    ) {
        // The limit of 50 matches the dialog title; the order of the rows is whatever
        // getTransactions returns.
        val transactions = repository.getTransactions(50)
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 14), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 14), UIHelper.dpToPx(context, 10)
            )
        }

        // With no transactions, a centred grey placeholder takes the place of the list so the
        // dialog is not blank.
        if (transactions.isEmpty()) {
            val emptyTxt = TextView(context).apply {
                text = "Belum ada riwayat transaksi stok."
                setTextColor(Color.GRAY)
                textSize = 14f
                gravity = android.view.Gravity.CENTER
                setPadding(0, UIHelper.dpToPx(context, 20), 0, UIHelper.dpToPx(context, 20))
            }
            container.addView(emptyTxt)
        } else {
            // One formatter is reused for all rows and uses the device locale with day/month/year
            // and a 24-hour time.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            transactions.forEach { trx ->
                val txt = TextView(context).apply {
                    // The timestamp is passed to Date(Long), so it is read as milliseconds since
                    // the epoch.
                    val dateStr = dateFormat.format(Date(trx.timestamp))
                    // Only the exact string "MASUK" counts as incoming; any other type value,
                    // including an unexpected one, is shown as KELUAR.
                    val typePrefix = if (trx.type == "MASUK") "📥 MASUK" else "📤 KELUAR"
                    val notesSuffix = if (trx.notes.isNotBlank()) "\nCatatan: ${trx.notes}" else ""
                    // The trailing newline adds a blank line after each entry, which separates
                    // rows in the single-column list.
                    text = "$typePrefix • $dateStr\n" +
                            "${trx.brandName} ${trx.modelName} (${trx.categoryName} ${trx.sparepartBrandName})\n" +
                            "Jumlah: ${trx.quantity} PCS  |  ${trx.formattedPrice}$notesSuffix\n"
                    textSize = 13f
                    // Colour follows the same "MASUK" test as the prefix: green for incoming and
                    // orange for everything else.
                    setTextColor(if (trx.type == "MASUK") Color.rgb(0, 200, 83) else Color.rgb(255, 110, 64))
                    setPadding(0, UIHelper.dpToPx(context, 4), 0, UIHelper.dpToPx(context, 4))
                }
                container.addView(txt)
            }
        }

        val scroll = ScrollView(context).apply { addView(container) }
        AlertDialog.Builder(context)
            .setTitle("Riwayat Transaksi Stok (50 Terakhir)")
            .setView(scroll)
            .setPositiveButton("Tutup", null)
            .show()
    }

    /**
     * Lists all suppliers read once when the dialog opens, followed by a button that opens the
     * add-supplier form on top of this dialog.
     */
    fun showSupplierDialog(
        context: Context,
        repository: MbgRepository
    ) {
        val suppliers = repository.getSuppliers()
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 14), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 14), UIHelper.dpToPx(context, 10)
            )
        }

        // With no suppliers, the list is empty and only the add button is shown.
        suppliers.forEach { sup ->
            val txt = TextView(context).apply {
                val notesSuffix = if (sup.notes.isNotBlank()) "\nCatatan: ${sup.notes}" else ""
                text = "🏢 ${sup.name}\n" +
                        "📞 Telp: ${sup.phone}\n" +
                        "📍 Alamat: ${sup.address}$notesSuffix\n"
                textSize = 13f
                setTextColor(Color.WHITE)
            }
            container.addView(txt)
        }

        val addBtn = android.widget.Button(context).apply {
            text = "+ TAMBAH SUPPLIER"
            setOnClickListener {
                // This dialog's text views are built once, so a supplier added through this button
                // appears only after the list dialog is opened again.
                showAddSupplierDialog(context, repository)
            }
        }
        container.addView(addBtn)

        val scroll = ScrollView(context).apply { addView(container) }
        AlertDialog.Builder(context)
            .setTitle("Daftar Supplier")
            .setView(scroll)
            .setPositiveButton("Tutup", null)
            .show()
    }

    /**
     * Only the name is required. The other three fields are passed as typed, without trimming, and
     * nothing is given back to the caller.
     */
    private fun showAddSupplierDialog(
        context: Context,
        repository: MbgRepository
    ) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10),
                UIHelper.dpToPx(context, 18), UIHelper.dpToPx(context, 10)
            )
        }
        val nameInput = EditText(context).apply { hint = "Nama Supplier (Wajib)" }
        val phoneInput = EditText(context).apply { hint = "Nomor Telepon / WA" }
        val addrInput = EditText(context).apply { hint = "Alamat" }
        val notesInput = EditText(context).apply { hint = "Catatan" }

        container.addView(nameInput)
        container.addView(phoneInput)
        container.addView(addrInput)
        container.addView(notesInput)

        AlertDialog.Builder(context)
            .setTitle("Tambah Supplier Baru")
            .setView(container)
            .setPositiveButton("Simpan") { _, _ ->
                val nm = nameInput.text.toString().trim()
                // A blank name closes the dialog without saving or any message.
                if (nm.isNotEmpty()) {
                    // The result of addSupplier is not checked, so the success toast follows every
                    // non-blank name.
                    repository.addSupplier(nm, phoneInput.text.toString(), addrInput.text.toString(), notesInput.text.toString())
                    Toast.makeText(context, "Supplier $nm berhasil ditambahkan", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    fun showLaporanDialog(
        context: Context,
        repository: MbgRepository
    ) {
        // The summary pair holds the pieces sold in first and the income amount in second; the
        // income is shown through SparepartItem.formatRupiah.
        val summary = repository.getDailySalesSummary()
        val msg = "📊 PENJUALAN HARI INI:\n\n" +
                "• Total Sparepart Terjual: ${summary.first} PCS\n" +
                "• Total Pemasukan: ${SparepartItem.formatRupiah(summary.second)}\n\n" +
                "Semua transaksi tercatat secara otomatis di database permanen MBG TOOL."

        AlertDialog.Builder(context)
            .setTitle("Ringkasan Laporan MBG TOOL")
            .setMessage(msg)
            .setPositiveButton("OK", null)
            .show()
    }
}
