/*
 * Pairs an optional year and month, both null unless set.
 */
package com.obreto.format.main.historyshopping.model

data class TimePickModel (
    var year: Int? = null,
    var month: Int? = null
)
