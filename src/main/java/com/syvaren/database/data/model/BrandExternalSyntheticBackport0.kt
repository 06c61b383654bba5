package com.syvaren.database.data.model

/**
 * Declares no members, so it holds no state and carries no data.
 */
class BrandExternalSyntheticBackport0
