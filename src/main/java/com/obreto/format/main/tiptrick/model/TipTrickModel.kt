/*
 * Holds one tip item: optional texts and icon link, its own ExoPlayer instance and a play flag.
 */
package com.obreto.format.main.tiptrick.model

import com.google.android.exoplayer2.ExoPlayer

data class TipTrickModel(
    var id: Int,
    var supportName: String? = null,
    var supportDesc: String? = null,
    var supportContent: String? = null,
    var type: Int,
    var iconLink: String? = null,
    var mPlayer: ExoPlayer? = null,
    var isPlay: Boolean = false
)
