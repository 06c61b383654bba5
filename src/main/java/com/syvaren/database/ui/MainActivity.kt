/*
 * Builds the main screen in code and keeps the current brand, model and category choices in
 * fields. onCreate loads brands and categories once, selects the first of each, builds the rows
 * and calls refresh. refresh reloads the models for the search text and selected brand, redraws
 * the three choice rows, then redraws the sparepart list. Each choice tap and each data-changing
 * dialog callback ends in refresh, either directly or by setting the search text, whose watcher
 * calls refresh. Because refresh reads searchInput, it can only run after onCreate has assigned
 * that field.
 */
package com.syvaren.database.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syvaren.database.data.model.Brand
import com.syvaren.database.data.model.Category
import com.syvaren.database.data.model.PhoneModel
import com.syvaren.database.data.repository.MbgRepository

/**
 * The start screen: actions on top, then brands, model search, categories and the spareparts of
 * the selected model in the selected category. Every job opens one of DialogHelper's dialogs.
 */
class MainActivity : Activity() {

    private lateinit var repository: MbgRepository
    /**
     * Loaded once in onCreate; refresh does not reload them.
     */
    private var brands: List<Brand> = emptyList()
    private var categories: List<Category> = emptyList()
    private var selectedBrand: Brand? = null
    /**
     * Null when the current brand and search text list no models; the sparepart list then stays
     * empty.
     */
    private var selectedModel: PhoneModel? = null
    private var selectedCategory: Category? = null

    private lateinit var brandRow: LinearLayout
    private lateinit var searchInput: EditText
    private lateinit var modelList: LinearLayout
    private lateinit var categoryRow: LinearLayout
    private lateinit var sparepartList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = MbgRepository.getInstance(this)
        brands = repository.getBrands()
        categories = repository.getCategories()
        // Empty tables leave these null. The + MODEL button then does nothing, and no spareparts
        // are shown.
        selectedBrand = brands.firstOrNull()
        selectedCategory = categories.firstOrNull()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = UIHelper.dpToPx(this@MainActivity, 10)
            setPadding(pad, pad, pad, pad)
        }

        val actions = LinearLayout(this)
        actions.addView(actionButton("+ MODEL") {
            selectedBrand?.let { brand ->
                DialogHelper.showTambahModelDialog(this, brand, repository) { refresh() }
            }
        })
        actions.addView(actionButton("+ SPAREPART") {
            // The callback receives the brand, model and category the new sparepart was saved
            // under, and selects them.
            DialogHelper.showTambahSparepartDialog(
                this, brands, categories, selectedBrand, selectedModel, selectedCategory, repository
            ) { brand, model, category ->
                selectedBrand = brand
                // There is no direct refresh call here: clearing the search text below fires
                // afterTextChanged, which redraws with these selections.
                selectedModel = model
                selectedCategory = category
                // Cleared so that the model just used is in the list again.
                searchInput.setText("")
            }
        })
        actions.addView(actionButton("RIWAYAT") { DialogHelper.showTransaksiHistoryDialog(this, repository) })
        actions.addView(actionButton("SUPPLIER") { DialogHelper.showSupplierDialog(this, repository) })
        actions.addView(actionButton("LAPORAN") { DialogHelper.showLaporanDialog(this, repository) })
        // Each row sits in a HorizontalScrollView, so a long row scrolls sideways inside the
        // vertical ScrollView.
        root.addView(HorizontalScrollView(this).apply { addView(actions) })

        brandRow = LinearLayout(this)
        root.addView(HorizontalScrollView(this).apply { addView(brandRow) })

        searchInput = EditText(this).apply {
            hint = "Cari model, contoh: iphone13"
            setSingleLine(true)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Every change reloads and redraws the screen, including setText called from code.
                override fun afterTextChanged(s: Editable?) = refresh()
            })
        }
        root.addView(searchInput)

        modelList = LinearLayout(this)
        root.addView(HorizontalScrollView(this).apply { addView(modelList) })

        categoryRow = LinearLayout(this)
        root.addView(HorizontalScrollView(this).apply { addView(categoryRow) })

        sparepartList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(sparepartList)

        setContentView(ScrollView(this).apply { addView(root) })
        // First draw. It must come after searchInput is assigned, because refresh reads its text.
        refresh()
    }

    /** Reloads the models for the search text and brand, keeping the selected model while listed. */
    private fun refresh() {
        val models = repository.searchModels(searchInput.text.toString(), selectedBrand?.id)
        // Keeps the current model if it is still listed, otherwise takes the first one. For
        // example, typing iphone13 while iPhone 12 is selected switches the selection to iPhone
        // 13. An empty list leaves it null.
        selectedModel = models.firstOrNull { it.id == selectedModel?.id } ?: models.firstOrNull()

        // A brand tap clears the model, so the new brand's first listed model gets selected. The
        // logo is looked up by name among the drawables. getIdentifier gives 0 when the name is
        // not found, and 0 shows no drawable.
        fillChoices(brandRow, brands, selectedBrand, { it.name }, { brand ->
            resources.getIdentifier(brand.logoRes, "drawable", packageName)
        }) { selectedBrand = it; selectedModel = null; refresh() }
        fillChoices(modelList, models, selectedModel, { it.modelName }) { selectedModel = it; refresh() }
        fillChoices(categoryRow, categories, selectedCategory, { it.name }) { selectedCategory = it; refresh() }
        showSpareparts()
    }

    private fun showSpareparts() {
        // The list is cleared first, so a missing model or category leaves it empty rather than
        // stale.
        sparepartList.removeAllViews()
        val model = selectedModel ?: return
        val category = selectedCategory ?: return
        repository.getSpareparts(model.id, category.id).forEach { item ->
            val info = TextView(this).apply {
                // Three lines, for example "OG • STANDARD", then the description, then the sell
                // price and stock.
                text = "${item.sparepartBrandName} • ${item.variantType}\n${item.description}\n" +
                        "${item.formattedSell}  |  Stok: ${item.stock} PCS"
                textSize = 14f
                setTextColor(Color.WHITE)
            }
            val buttons = LinearLayout(this).apply {
                // Each dialog receives the item as it was read when this row was drawn. Each one
                // refreshes on its callback so that the new stock shows.
                addView(actionButton("MASUK") { DialogHelper.showBarangMasukDialog(this@MainActivity, item, repository) { refresh() } })
                addView(actionButton("KELUAR") { DialogHelper.showBarangKeluarDialog(this@MainActivity, item, repository) { refresh() } })
                addView(actionButton("EDIT") { DialogHelper.showEditSparepartDialog(this@MainActivity, item, repository) { refresh() } })
            }
            sparepartList.addView(info)
            sparepartList.addView(buttons)
        }
    }

    /** One tappable text per item; the selected one stands out on a blue background. */
    private fun <T> fillChoices(
        container: LinearLayout,
        items: List<T>,
        selected: T?,
        label: (T) -> String,
        logo: ((T) -> Int)? = null,
        onTap: (T) -> Unit
    ) {
        container.removeAllViews()
        items.forEach { item ->
            container.addView(TextView(this).apply {
                text = label(item)
                textSize = 14f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                // Highlighting compares with ==, so it follows the items' equals.
                setBackgroundColor(if (item == selected) Color.rgb(21, 101, 192) else Color.TRANSPARENT)
                val pad = UIHelper.dpToPx(this@MainActivity, 8)
                setPadding(pad, pad, pad, pad)
                // The drawable goes in the top slot, above the label. Only the brand row passes a
                // logo.
                if (logo != null) setCompoundDrawablesWithIntrinsicBounds(0, logo(item), 0, 0)
                setOnClickListener { onTap(item) }
            })
        }
    }

    private fun actionButton(label: String, onClick: () -> Unit) = Button(this).apply {
        text = label
        setOnClickListener { onClick() }
    }
}
