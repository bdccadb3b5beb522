/*
 * Holds one points-history row, with every field nullable and mutable.
 */
package com.obreto.format.main.profile.model

data class HistoryPointModel (
        var id : Int? = null,
        var code : String? = null,
        var point : String? = null,
        var date : String? = null
)
