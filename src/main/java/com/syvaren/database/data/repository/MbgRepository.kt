/*
 * Gives the app one entry point for its spare-parts inventory. Each call goes to one of several
 * DAOs, and each DAO is built on first use over the database from one shared helper. Most methods
 * pass straight through. addSparepart and the two stock methods combine steps, writing the item
 * row and then a stock transaction log row. Incoming and outgoing stock read the current item,
 * compute the new count, and write the count and the log entry inside one database transaction.
 */
package com.syvaren.database.data.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.syvaren.database.data.dao.BrandDao
import com.syvaren.database.data.dao.CategoryDao
import com.syvaren.database.data.dao.PhoneModelDao
import com.syvaren.database.data.dao.SparepartBrandDao
import com.syvaren.database.data.dao.SparepartDao
import com.syvaren.database.data.dao.StockTransactionDao
import com.syvaren.database.data.dao.SupplierDao
import com.syvaren.database.data.db.MbgDatabaseHelper
import com.syvaren.database.data.model.Brand
import com.syvaren.database.data.model.Category
import com.syvaren.database.data.model.PhoneModel
import com.syvaren.database.data.model.SparepartBrand
import com.syvaren.database.data.model.SparepartItem
import com.syvaren.database.data.model.StockTransaction
import com.syvaren.database.data.model.Supplier

/**
 * Central repository facade over the raw SQL DAOs.
 */
class MbgRepository private constructor(context: Context) {

    /**
     * The helper comes from its own getInstance, so every repository call shares one helper and
     * its database connection.
     */
    private val dbHelper = MbgDatabaseHelper.getInstance(context)

    /**
     * These getters call the helper on each access, but each DAO below captures the database
     * object only once, when its lazy initializer first runs.
     */
    private val readableDb: SQLiteDatabase get() = dbHelper.readableDatabase
    private val writableDb: SQLiteDatabase get() = dbHelper.writableDatabase

    // DAOs are created lazily on first use
    private val brandDao by lazy { BrandDao(readableDb) }
    /**
     * Built over the writable database because this DAO also inserts models through addModel.
     */
    private val phoneModelDao by lazy { PhoneModelDao(writableDb) }
    private val categoryDao by lazy { CategoryDao(readableDb) }
    private val sparepartBrandDao by lazy { SparepartBrandDao(writableDb) }
    private val sparepartDao by lazy { SparepartDao(writableDb) }
    private val stockTransactionDao by lazy { StockTransactionDao(writableDb) }
    private val supplierDao by lazy { SupplierDao(writableDb) }

    // --- Brands & Models ---
    fun getBrands(): List<Brand> = brandDao.getAllBrands()
    fun getBrandByName(name: String): Brand? = brandDao.getBrandByName(name)

    fun getModels(brandId: Long): List<PhoneModel> = phoneModelDao.getModelsByBrand(brandId)
    fun getAllModels(): List<PhoneModel> = phoneModelDao.getAllModels()
    fun searchModels(query: String, brandId: Long? = null): List<PhoneModel> = phoneModelDao.searchModels(query, brandId)
    fun addModel(brandId: Long, modelName: String, aliasCode: String? = null): Long = phoneModelDao.insertModel(brandId, modelName, aliasCode)

    // --- Categories ---
    fun getCategories(): List<Category> = categoryDao.getAllCategories()

    // --- Spareparts & Products ---
    fun getSparepartBrands(categoryId: Long): List<SparepartBrand> = sparepartBrandDao.getBrandsByCategory(categoryId)
    /**
     * Returns the id of the existing brand with this name and category, or of a newly inserted
     * one.
     */
    fun getOrCreateSparepartBrand(name: String, categoryId: Long): Long = sparepartBrandDao.getOrCreateBrand(name, categoryId)

    fun getSpareparts(modelId: Long, categoryId: Long): List<SparepartItem> = sparepartDao.getSpareparts(modelId, categoryId)
    fun searchSpareparts(query: String): List<SparepartItem> = sparepartDao.searchSpareparts(query)
    fun getSparepartById(id: Long): SparepartItem? = sparepartDao.getSparepartById(id)

    /**
     * Returns the new item's id. A stock log row is written only when that id is positive and
     * initialStock is above zero.
     */
    fun addSparepart(
        modelId: Long,
        categoryId: Long,
        sparepartBrandName: String,
        variantType: String,
        description: String,
        modalPrice: Long,
        sellPrice: Long,
        initialStock: Int,
        warranty: String,
        notes: String
    ): Long {
        // Find or create sparepart brand
        val spbId = sparepartBrandDao.getOrCreateBrand(sparepartBrandName, categoryId)

        // Blank variantType and warranty fall back to fixed defaults. The item starts with stock
        // equal to initialStock, so the log row below records how that stock arrived.
        val item = SparepartItem(
            modelId = modelId,
            categoryId = categoryId,
            sparepartBrandId = spbId,
            variantType = variantType.takeIf { it.isNotBlank() } ?: "STANDARD",
            description = description,
            modalPrice = modalPrice,
            sellPrice = sellPrice,
            stock = initialStock,
            warranty = warranty.takeIf { it.isNotBlank() } ?: "Garansi 2 Bulan",
            notes = notes
        )
        val insertedId = sparepartDao.insert(item)

        // Initial stock log
        if (insertedId > 0 && initialStock > 0) {
            stockTransactionDao.insert(
                StockTransaction(
                    sparepartId = insertedId,
                    type = "MASUK",
                    quantity = initialStock,
                    unitPrice = modalPrice,
                    notes = "Stok Awal Penambahan Sparepart"
                )
            )
        }
        return insertedId
    }

    fun updateSparepart(item: SparepartItem): Boolean = sparepartDao.update(item)
    fun deleteSparepart(id: Long): Boolean = sparepartDao.delete(id)

    // --- Warehouse Stock Ops ---
    fun recordBarangMasuk(sparepartId: Long, quantity: Int, modalPrice: Long, supplierId: Long? = null, notes: String = ""): Boolean {
        // Zero or negative quantities are rejected before anything is read or written.
        if (quantity <= 0) return false
        val item = sparepartDao.getSparepartById(sparepartId) ?: return false

        val db = writableDb
        db.beginTransaction()
        try {
            // With stock 5 and quantity 3, newStock is 8.
            val newStock = item.stock + quantity
            sparepartDao.updateStock(sparepartId, newStock)
            // The price is rewritten only when a positive price differs from the stored one.
            // Copying with stock = newStock makes the full-row update carry the count just written
            // rather than the stale item.stock.
            if (modalPrice > 0 && modalPrice != item.modalPrice) {
                sparepartDao.update(item.copy(modalPrice = modalPrice, stock = newStock))
            }

            stockTransactionDao.insert(
                StockTransaction(
                    sparepartId = sparepartId,
                    type = "MASUK",
                    quantity = quantity,
                    unitPrice = if (modalPrice > 0) modalPrice else item.modalPrice,
                    supplierId = supplierId,
                    notes = notes.takeIf { it.isNotBlank() } ?: "Barang Masuk"
                )
            )
            db.setTransactionSuccessful()
        } finally {
            // If any step threw, ending without setTransactionSuccessful rolls back the writes
            // made on this database. The exception then propagates, so true is returned only after
            // a committed transaction.
            db.endTransaction()
        }
        return true
    }

    fun recordBarangKeluar(sparepartId: Long, quantity: Int, sellPrice: Long, notes: String = ""): Boolean {
        if (quantity <= 0) return false
        val item = sparepartDao.getSparepartById(sparepartId) ?: return false
        // Returns false without writing when the stored stock is below the requested amount, for
        // example stock 2 and quantity 3.
        if (item.stock < quantity) return false // Insufficient stock

        val db = writableDb
        db.beginTransaction()
        try {
            // After the check above, stock 5 minus quantity 2 gives 3. The clamp keeps the stored
            // count from going below zero.
            val newStock = (item.stock - quantity).coerceAtLeast(0)
            sparepartDao.updateStock(sparepartId, newStock)

            stockTransactionDao.insert(
                StockTransaction(
                    sparepartId = sparepartId,
                    type = "KELUAR",
                    quantity = quantity,
                    unitPrice = if (sellPrice > 0) sellPrice else item.sellPrice,
                    notes = notes.takeIf { it.isNotBlank() } ?: "Penjualan Sparepart / Servis"
                )
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return true
    }

    fun getTransactions(limit: Int = 100): List<StockTransaction> = stockTransactionDao.getRecentTransactions(limit)
    /**
     * Passes through the DAO's summary pair unchanged.
     */
    fun getDailySalesSummary(): Pair<Int, Long> = stockTransactionDao.getDailySalesSummary()

    // --- Suppliers ---
    fun getSuppliers(): List<Supplier> = supplierDao.getAllSuppliers()
    fun addSupplier(name: String, phone: String = "", address: String = "", notes: String = ""): Long {
        return supplierDao.insert(Supplier(name = name, phone = phone, address = address, notes = notes))
    }

    companion object {
        @Volatile
        private var INSTANCE: MbgRepository? = null

        fun getInstance(context: Context): MbgRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MbgRepository(context).also { INSTANCE = it }
            }
        }
    }
}
