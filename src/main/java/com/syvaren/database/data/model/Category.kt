/*
 * Named category record; id and displayOrder default to 0.
 */
package com.syvaren.database.data.model

data class Category(
    val id: Long = 0,
    val name: String,
    val displayOrder: Int = 0
)
