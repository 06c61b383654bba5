/*
 * Sparepart brand record whose categoryId is optional, defaulting to null.
 */
package com.syvaren.database.data.model

data class SparepartBrand(
    val id: Long = 0,
    val name: String,
    val categoryId: Long? = null,
    val isActive: Boolean = true
)
