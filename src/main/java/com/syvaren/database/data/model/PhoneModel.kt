/*
 * Phone model linked by brandId; aliasCode optional, active by default.
 */
package com.syvaren.database.data.model

data class PhoneModel(
    val id: Long = 0,
    val brandId: Long,
    val brandName: String = "",
    val modelName: String,
    val aliasCode: String? = null,
    val isActive: Boolean = true
)
