package com.syvaren.database.data.dao

import com.syvaren.database.data.model.PhoneModel

/**
 * Flexible search matching for phone model names.
 * Users can type with or without spaces or dashes:
 *   - "iphone15" → matches "iPhone 15"
 *   - "redmi13" → matches "Redmi 13C"
 */
object ModelSearchMatcher {

    /** Strip everything except lowercase letters and digits */
    fun normalizeAlphanumeric(input: String): String =
        input.lowercase()
            .replace("+", "plus")
            .replace(Regex("[^a-z0-9]"), "")

    /**
     * Split text into tokens by whitespace, common punctuation, and letter/digit transitions.
     * "POCO X7 Pro 5G" → ["poco", "x", "7", "pro", "5", "g"]
     * "iPhone15" → ["iphone", "15"]
     */
    fun tokenize(input: String): List<String> {
        // "+" becomes a separate "plus" token before splitting, so "S23+" tokenizes to ["s", "23",
        // "plus"].
        return input.lowercase()
            .replace("+", " plus ")
            .replace(Regex("([a-zA-Z])([0-9])"), "$1 $2")
            .replace(Regex("([0-9])([a-zA-Z])"), "$1 $2")
            .split(Regex("[^a-z0-9]+"))
            .filter { it.isNotBlank() }
    }

    /**
     * Returns true if [query] matches the model.
     * Checks: normalized full-string match, alias match, and token-by-token match.
     */
    fun matches(query: String, model: PhoneModel): Boolean {
        val q = query.trim()
        // An empty query matches every model, which lets the list show in full before typing.
        if (q.isBlank()) return true

        val normalizedQuery = normalizeAlphanumeric(q)
        // A query of only punctuation, such as "--", normalizes to nothing and matches no model.
        if (normalizedQuery.isEmpty()) return false

        val modelFull = "${model.brandName} ${model.modelName}".lowercase()
        val alias = model.aliasCode?.lowercase() ?: ""

        // 1. Simple Normalized Contains (Fast path)
        val normalizedFull = normalizeAlphanumeric(modelFull)
        val normalizedModelOnly = normalizeAlphanumeric(model.modelName)
        val normalizedAlias = normalizeAlphanumeric(alias)

        if (normalizedFull.contains(normalizedQuery)) return true
        if (normalizedModelOnly.contains(normalizedQuery)) return true
        // A blank alias normalizes to an empty string; the guard keeps it out of this check.
        if (normalizedAlias.isNotEmpty() && normalizedAlias.contains(normalizedQuery)) return true

        // 2. Robust Token Match (Sequential)
        // Every token of the query must match tokens in the model info, IN ORDER.
        val queryTokens = tokenize(q)
        if (queryTokens.isEmpty()) return false

        // Alias tokens come after the name tokens, so an in-order query can run from the name into
        // the alias.
        val modelTokens = tokenize(modelFull) + (if (alias.isNotEmpty()) tokenize(alias) else emptyList())
        
        var currentModelIdx = 0
        var matchesCount = 0
        for (qTok in queryTokens) {
            // Find this token in the remaining part of model tokens
            var found = false
            for (i in currentModelIdx until modelTokens.size) {
                // Tokens match by substring, so "pro" matches "pro" and "7" matches "17".
                if (modelTokens[i].contains(qTok)) {
                    found = true
                    // Later query tokens may only match after this position, so "15 iphone" fails
                    // on "iPhone 15".
                    currentModelIdx = i + 1
                    matchesCount++
                    break
                }
            }
            if (!found) break
        }

        if (matchesCount == queryTokens.size) return true

        return false
    }

    /**
     * Returns a match score (0..100). Higher = more precise match.
     * Used to rank results so most relevant models appear first.
     */
    fun matchScore(query: String, model: PhoneModel): Int {
        val q = query.trim()
        if (q.isBlank()) return 0
        val qNorm = normalizeAlphanumeric(q)

        val modelName = normalizeAlphanumeric(model.modelName)
        val full = normalizeAlphanumeric("${model.brandName} ${model.modelName}")

        return when {
            // Cases are checked top to bottom; for "iPhone 15", the query "iphone15" equals the
            // full name (70) while "15" equals the model name (100).
            modelName == qNorm        -> 100  // exact model name
            modelName.startsWith(qNorm) -> 80 // starts with model name
            full == qNorm              -> 70  // exact full name
            full.startsWith(qNorm)     -> 60
            modelName.contains(qNorm)  -> 50
            full.contains(qNorm)       -> 40
            else                       -> 10  // token-only match (fuzzy)
        }
    }
}
