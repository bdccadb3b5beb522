/*
 * Holds a month choice with its own id and a selected flag.
 */
package com.obreto.format.main.historyshopping.model

data class MonthPickModel (
    var id: Int,
    var month: Int? = null,
    var isSelected: Boolean = false
        )
