/*
 * Drives MainActivity under Robolectric against the seeded database, checking the screen through
 * the text of every TextView under its window. setUp builds a new activity and gets the repository
 * singleton that the activity also uses. tearDown resets the singletons so that each test starts
 * on a fresh database. tap clicks a view by its label, runs the main looper and returns the latest
 * AlertDialog; press confirms it. Several tests rely on the seeded data: the first brand's first
 * model, Galaxy A03, shows a first sparepart with stock 5.
 */
package com.syvaren.database

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.syvaren.database.data.model.SparepartItem
import com.syvaren.database.data.repository.MbgRepository
import com.syvaren.database.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Each job as a user works it: tap the screen, fill the dialog, press its button. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    private lateinit var repo: MbgRepository

    @Before fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repo = MbgRepository.getInstance(activity)
    }

    @After fun tearDown() = resetSingletons()

    /**
     * A depth-first list of the view and all its descendants, parents before children, so the
     * order follows the layout.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun textViews(view: View) = views(view).filterIsInstance<TextView>()

    /**
     * Only views under the activity's own window are included; dialogs have separate windows.
     */
    private fun screen() = textViews(activity.window.decorView)
    private fun screenText() = screen().joinToString("\n") { it.text }
    /**
     * Runs queued main-thread work so that clicks, dialogs and toasts take effect before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the first view on screen whose text is [label] and returns the dialog it opens. */
    private fun tap(label: String, index: Int = 0): AlertDialog? {
        // Buttons are TextViews too, so labels such as MASUK find them. index picks among views
        // with the same label; a label that is not on screen throws IndexOutOfBoundsException.
        screen().filter { it.text.toString() == label }[index].performClick()
        idle()
        // This is the latest dialog shown, which may be an older one if the click opened none.
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    }

    /**
     * The dialog's input fields in layout order. Tests pick them by position, so reordering a
     * dialog's fields changes what they fill.
     */
    private fun AlertDialog.fields() = textViews(window!!.decorView).filterIsInstance<EditText>()
    private fun AlertDialog.text() = textViews(window!!.decorView).joinToString("\n") { it.text }
    private fun AlertDialog.press(which: Int = AlertDialog.BUTTON_POSITIVE) {
        getButton(which).performClick()
        idle()
    }

    /**
     * Re-read from the repository, so changes made since the screen was drawn are visible.
     */
    private fun firstItem() = repo.getSpareparts(repo.getModels(repo.getBrands()[0].id)[0].id, repo.getCategories()[0].id)[0]

    @Test fun startShowsSeededBrandsWithLogosAndFirstModelsSpareparts() {
        val samsung = screen().first { it.text == "SAMSUNG" }
        val logo = samsung.compoundDrawables[1]
        assertEquals(R.drawable.ic_logo_samsung, shadowOf(logo).createdFromResId)
        // Each of the 12 seeded brands must appear on screen by name.
        assertEquals(12, repo.getBrands().count { brand -> screen().any { it.text == brand.name } })
        val text = screenText()
        assertTrue(text.contains("Galaxy A03"))
        assertTrue(text.contains("OG • STANDARD\nLCD OG High Contrast"))
        // The Baterai row belongs to the second category, so it stays hidden while the first
        // category is selected.
        assertFalse(text.contains("Baterai Macplus"))
    }

    @Test fun searchNarrowsTheModelsOfTheSelectedBrand() {
        tap("IPHONE")
        // setText fires the watcher, so the model list redraws without a tap.
        screen().filterIsInstance<EditText>().single().setText("iphone13")
        val text = screenText()
        assertTrue(text.contains("iPhone 13 Pro Max"))
        assertFalse(text.contains("iPhone 12"))
    }

    @Test fun addModelSavesANamedModelAndIgnoresABlankOne() {
        val dialog = tap("+ MODEL")!!
        dialog.fields()[0].setText("Galaxy Z Flip")
        dialog.press()
        assertTrue(screenText().contains("Galaxy Z Flip"))

        val count = repo.getModels(repo.getBrands()[0].id).size
        // A name of only spaces must leave the model count unchanged.
        tap("+ MODEL")!!.apply { fields()[0].setText("   ") }.press()
        assertEquals(count, repo.getModels(repo.getBrands()[0].id).size)
    }

    @Test fun addSparepartSelectsItsCategoryAndShowsIt() {
        val dialog = tap("+ SPAREPART")!!
        // The second spinner chooses the category. Index 1 is the category that holds Baterai
        // Macplus High Capacity, so that row shows along with the new item.
        views(dialog.window!!.decorView).filterIsInstance<Spinner>()[1].setSelection(1)
        // Five fields in order: sparepart brand, variant, cost price, sell price and stock. The
        // brand is shown upper-cased as NEXA.
        val (brand, variant, modal, sell, stock) = dialog.fields()
        brand.setText("nexa")
        variant.setText("OLED")
        modal.setText("200000")
        sell.setText("300000")
        stock.setText("2")
        dialog.press()
        val text = screenText()
        assertTrue(text.contains("NEXA • OLED\nnexa OLED\n${SparepartItem.formatRupiah(300000)}  |  Stok: 2 PCS"))
        assertTrue(text.contains("Baterai Macplus High Capacity"))
    }

    @Test fun stockInRaisesTheStockAndKeepsTheNewCostPrice() {
        val dialog = tap("MASUK")!!
        dialog.fields()[0].setText("3")
        dialog.fields()[1].setText("120000")
        dialog.press()
        // The seeded stock of 5 plus 3 gives 8. The entered 120000 becomes the new cost price.
        assertTrue(screenText().contains("Stok: 8 PCS"))
        assertEquals(120000L, firstItem().modalPrice)
    }

    @Test fun stockOutLowersTheStockAndRefusesMoreThanIsLeft() {
        // 5 − 2 leaves 3. A later request for 4 is refused with a toast, and the stock stays at 3.
        tap("KELUAR")!!.apply { fields()[0].setText("2") }.press()
        assertTrue(screenText().contains("Stok: 3 PCS"))

        tap("KELUAR")!!.apply { fields()[0].setText("4") }.press()
        assertEquals("Peringatan: Stok tersisa hanya 3 PCS", ShadowToast.getTextOfLatestToast())
        assertEquals(3, firstItem().stock)
    }

    @Test fun editChangesTheSellPriceAndDeleteRemovesTheSparepart() {
        tap("EDIT")!!.apply { fields()[1].setText("999000") }.press()
        assertTrue(screenText().contains(SparepartItem.formatRupiah(999000)))

        // The neutral button opens a confirmation dialog, and pressing its positive button deletes
        // the sparepart.
        tap("EDIT")!!.press(AlertDialog.BUTTON_NEUTRAL)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).press()
        assertFalse(screenText().contains("LCD OG High Contrast"))
    }

    @Test fun historyShowsTheTransactionsNewestFirst() {
        assertTrue(tap("RIWAYAT")!!.text().contains("Belum ada riwayat transaksi stok."))
        // Confirming each dialog as it opens logs one MASUK, then one KELUAR.
        tap("MASUK")!!.press()
        tap("KELUAR")!!.press()
        val history = tap("RIWAYAT")!!.text()
        // The KELUAR, logged later, must come before the MASUK.
        assertTrue(history.indexOf("📤 KELUAR") in 0 until history.indexOf("📥 MASUK"))
        assertTrue(history.contains("SAMSUNG Galaxy A03 (LCD OG)"))
    }

    @Test fun addedSupplierIsListed() {
        val supplierList = tap("SUPPLIER")!!
        assertTrue(supplierList.text().contains("Supplier Sentral Sparepart"))
        textViews(supplierList.window!!.decorView).first { it.text == "+ TAMBAH SUPPLIER" }.performClick()
        idle()
        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        form.fields()[0].setText("Toko Maju")
        form.fields()[1].setText("0811")
        form.press()
        assertTrue(tap("SUPPLIER")!!.text().contains("🏢 Toko Maju\n📞 Telp: 0811"))
    }

    @Test fun reportShowsTodaysSales() {
        // The report must show revenue of 330000 for these 2 pieces, that is, 165000 each.
        tap("KELUAR")!!.apply { fields()[0].setText("2") }.press()
        val report = tap("LAPORAN")!!.text()
        assertTrue(report.contains("Total Sparepart Terjual: 2 PCS"))
        assertTrue(report.contains(SparepartItem.formatRupiah(330000)))
    }
}
