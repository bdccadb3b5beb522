/*
 * Holds one purchase record: an id, branch name, amount and date.
 */
package com.obreto.format.main.historyshopping.model

data class HistoryShoppingModel(
    var id: String,
    var nameBranch: String? = null,
    var amount: Double? = null,
    var date: String? = null
)
