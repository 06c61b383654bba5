/*
 * Brand record; defaults give id 0, empty logoRes, order 0, active.
 */
package com.syvaren.database.data.model

data class Brand(
    val id: Long = 0,
    val name: String,
    val logoRes: String = "",
    val displayOrder: Int = 0,
    val isActive: Boolean = true
)
