/*
 * Checks MbgRepository directly on the seeded database, using the application context instead of
 * an activity. The db property opens the helper singleton that the repository also uses, so tests
 * can insert or count rows without going through the repository. samsungA03 and lcd are re-read on
 * every use. tearDown resets the singletons so that each test gets a fresh database.
 */
package com.syvaren.database

import android.database.DatabaseUtils
import com.syvaren.database.data.dao.StockTransactionDao
import com.syvaren.database.data.db.MbgDatabaseHelper
import com.syvaren.database.data.model.StockTransaction
import com.syvaren.database.data.repository.MbgRepository
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private lateinit var repo: MbgRepository
    private val db get() = MbgDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).writableDatabase
    private val samsungA03 get() = repo.getModels(repo.getBrandByName("samsung")!!.id).first()
    private val lcd get() = repo.getCategories().first()

    @Before fun setUp() { repo = MbgRepository.getInstance(RuntimeEnvironment.getApplication()) }
    @After fun tearDown() = resetSingletons()

    @Test fun modelSearchIgnoresSpacingKeepsTokenOrderAndRanksClosestFirst() {
        val apple = repo.getBrandByName("IPHONE")!!.id
        // Spaces in the query are ignored and the closest match ranks first. Tokens in reversed
        // order find nothing, punctuation alone finds nothing, and a blank query returns every
        // model of the brand.
        assertEquals(
            listOf("iPhone 13", "iPhone 13 Pro", "iPhone 13 Pro Max"),
            repo.searchModels("iphone13", apple).map { it.modelName }
        )
        assertTrue(repo.searchModels("13 iphone", apple).isEmpty())
        assertTrue(repo.searchModels("--", apple).isEmpty())
        assertEquals(repo.getModels(apple), repo.searchModels(" ", apple))
    }

    @Test fun searchSparepartsFindsTheModelIgnoringCase() {
        // All 8 seeded Zenfone 5 spareparts must match, even though the query is lower case.
        val found = repo.searchSpareparts("zenfone 5")
        assertEquals(8, found.size)
        assertTrue(found.all { it.brandName == "ASUS" && it.modelName == "Zenfone 5" })
    }

    @Test fun addSparepartCreatesItsBrandOnceAndLogsOnlyAnInitialStock() {
        val first = repo.addSparepart(samsungA03.id, lcd.id, "Nexa", "OLED", "Nexa OLED", 100000, 150000, 3, "", "")
        // "nexa " must resolve to the same upper-cased brand as "Nexa". A blank variant and
        // warranty fall back to their defaults, and a zero initial stock logs no transaction.
        val second = repo.addSparepart(samsungA03.id, lcd.id, "nexa ", "", "", 90000, 140000, 0, "", "")

        val added = listOf(repo.getSparepartById(first)!!, repo.getSparepartById(second)!!)
        assertEquals(listOf("NEXA", "NEXA"), added.map { it.sparepartBrandName })
        assertEquals(1, added.map { it.sparepartBrandId }.distinct().size)
        assertEquals("STANDARD", added[1].variantType)
        assertEquals("Garansi 2 Bulan", added[1].warranty)

        // Only the first sparepart, added with stock 3, must log a MASUK, priced at its cost of
        // 100000.
        val log = repo.getTransactions(50)
        assertEquals(listOf(first), log.map { it.sparepartId })
        assertEquals(Triple("MASUK", 3, 100000L), Triple(log[0].type, log[0].quantity, log[0].unitPrice))
    }

    @Test fun dailySummaryCountsOnlyTodaysSales() {
        val item = repo.getSpareparts(samsungA03.id, lcd.id).first()
        repo.recordBarangKeluar(item.id, 2, 150000)
        repo.recordBarangMasuk(item.id, 5, 0)
        // This KELUAR is stamped 24 hours earlier, before today's midnight, so it is left out. The
        // MASUK never counts as a sale, which leaves 2 × 150000 = 300000.
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        // Inserted through the DAO so that the row can carry a past timestamp.
        StockTransactionDao(db).insert(
            StockTransaction(sparepartId = item.id, type = "KELUAR", quantity = 4, unitPrice = 100000, timestamp = yesterday)
        )

        assertEquals(Pair(2, 300000L), repo.getDailySalesSummary())
    }

    @Test fun deleteTakesTheSparepartsTransactionsWithIt() {
        val id = repo.addSparepart(samsungA03.id, lcd.id, "OG", "", "", 100000, 150000, 3, "", "")
        repo.recordBarangKeluar(id, 1, 0)

        assertTrue(repo.deleteSparepart(id))
        assertNull(repo.getSparepartById(id))
        // Counted straight from the table, so rows left behind by the delete would still show up
        // in the count.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "stock_transactions", "sparepart_id = ?", arrayOf(id.toString())))
    }
}
