package com.syvaren.database.ui

import android.content.Context

object UIHelper {
    /** Converts density-independent pixels to whole screen pixels for this context's display. */
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
