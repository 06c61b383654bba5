package com.syvaren.database

import com.syvaren.database.data.db.MbgDatabaseHelper
import com.syvaren.database.data.repository.MbgRepository

/** The repository and the helper live for the whole process; each test starts on a new database. */
fun resetSingletons() {
    // Reads the private fields "instance" and "INSTANCE" by name, so renaming either breaks every
    // test.
    val helper = MbgDatabaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (helper.get(null) as MbgDatabaseHelper?)?.close()
    // Closed before clearing so the next getInstance opens a new database instead of the previous
    // one.
    helper.set(null, null)
    MbgRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}
