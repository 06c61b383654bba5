/*
 * A supplier record as read from or written to the suppliers table.
 */
package com.syvaren.database.data.model

data class Supplier(
    val id: Long = 0,
    val name: String,
    val phone: String = "",
    val address: String = "",
    val notes: String = ""
)
