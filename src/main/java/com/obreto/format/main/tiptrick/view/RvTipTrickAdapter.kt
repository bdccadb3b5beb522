/*
 * Binds a list of TipTrickModel items to two row layouts: an item of type 3 gets a text row with
 * icon and description, and any other item gets a video row driven by the ExoPlayer stored on the
 * model. Player state lives in the models, not the holders, so a recycled row takes over whichever
 * mPlayer and isPlay it is bound to. A play tap sets isPlay and rebinds the row so bind starts
 * playback, and a tap on a text row's rl_more reports the item through itemOnClick. The owner
 * calls pauseAllPlayer and releaseAllPlayer to stop or free every model's player.
 */
package com.obreto.format.main.tiptrick.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bradevex.base.util.GUIUtilAndroid
import com.bradevex.base.util.ImageLoader
import com.obreto.format.R
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.tiptrick.model.TipTrickModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

class RvTipTrickAdapter(val mDataSets: ArrayList<TipTrickModel>,
                        val itemOnClick: (TipTrickModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Internal to this adapter; getItemViewType maps model type 3 to TEXT and every other type to
     * VIDEO.
     */
    private val VIEW_TYPE_TIP_TRICK_TEXT = 1
    private val VIEW_TYPE_TIP_TRICK_VIDEO = 2


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view: View

        var viewHolder: RecyclerView.ViewHolder? = null

        // getItemViewType yields only these two values, so the last branch is not reached from
        // this adapter's own types.
        return if (viewType == VIEW_TYPE_TIP_TRICK_TEXT) {

            view = layoutInflater.inflate(R.layout.row_tip_trick_type_text, parent, false)

            TipTrickTextViewHolder(view)
        } else if (viewType == VIEW_TYPE_TIP_TRICK_VIDEO) {
            view = layoutInflater.inflate(R.layout.row_tip_trick_video_text, parent, false)

            TipTrickVideoViewHolder(view)
        } else {
            viewHolder!!
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val tipTrickModel = mDataSets[position]

        // Every type other than TEXT is cast to the video holder, matching the two-way split in
        // getItemViewType.
        if (holder.itemViewType == VIEW_TYPE_TIP_TRICK_TEXT) {
            onBindTypeText(holder as TipTrickTextViewHolder,
                tipTrickModel,
                position)

        } else {
            onBindTypeVideo(holder as TipTrickVideoViewHolder,
                tipTrickModel,
                position)
        }

    }


    override fun getItemCount(): Int {
        return mDataSets.size
    }

    override fun getItemViewType(position: Int): Int {

        // Example: types 0, 1, 2 and 4 all become VIDEO; only 3 becomes TEXT.
        return if (mDataSets[position].type == 3) {
            VIEW_TYPE_TIP_TRICK_TEXT
        } else {
            VIEW_TYPE_TIP_TRICK_VIDEO
        }
    }

    private fun onBindTypeText(holder: TipTrickTextViewHolder,
                               itemModel: TipTrickModel,
                               position: Int) {

        holder.bind(itemModel,
            position)

        // Set again on each bind, replacing the listener of the row's earlier item, so a recycled
        // row reports its current item.
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_more).setOnClickListener {
            itemOnClick(itemModel)
        }

    }

    private fun onBindTypeVideo(holder: TipTrickVideoViewHolder,
                                itemModel: TipTrickModel,
                                position: Int) {

        holder.bind(itemModel,
            position)

        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_play).setOnClickListener {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_play).visibility = View.GONE
            mDataSets[position].isPlay = true
            // Rebinds this row; bind then sees isPlay and sets playWhenReady to true.
            notifyItemChanged(position)

        }
    }

    class TipTrickTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: TipTrickModel,
                 position: Int) {

            itemView.findViewById<BaseTextView>(R.id.tv_title_tip_trick).setText(model.supportName)

            ImageLoader.loadImage(itemView.context,
                model.iconLink,
                itemView.findViewById<AppCompatImageView>(R.id.iv_tip_tick))


            itemView.findViewById<BaseTextView>(R.id.tv_des_tip_trick).setText(model.supportDesc)

        }

    }

    class TipTrickVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(itemModel: TipTrickModel,
                 position: Int) {

            itemView.findViewById<BaseTextView>(R.id.tv_name_tip_trick).setText(itemModel.supportName)

            val urlLink: String? = itemModel.iconLink

            // Screen width less 32 dip. Example: 984 px left gives a player height of 984 * 3 / 4
            // = 738 px, with integer division dropping any fraction.
            val widthScreen = GUIUtilAndroid.getScreenSize(itemView.context).x - GUIUtilAndroid.getPixcelFromDip(
                itemView.context,
                32F)

            val height = widthScreen * 3 / 4

            GUIUtilAndroid.setHeight(itemView.context, itemView.findViewById<PlayerView>(R.id.item_video_exoplayer), height)

            // Points a possibly recycled PlayerView at this item's own player, so playback state
            // follows the item, not the view.
            itemView.findViewById<PlayerView>(R.id.item_video_exoplayer).player = itemModel.mPlayer

            // A null iconLink adds no media item, but the player is still prepared. A rebind adds
            // nothing to a player that already holds its item.
            val mediaItem: MediaItem? = urlLink?.let { MediaItem.fromUri(it) }
            if (mediaItem != null && itemModel.mPlayer!!.mediaItemCount == 0) {
                itemModel.mPlayer!!.addMediaItem(mediaItem)
            }

            // Runs on every bind, including the rebind after a play tap; mPlayer must be set for
            // every video item.
            itemModel.mPlayer!!.prepare()

            // isPlay drives both playback and the play button, so after any rebind the two agree.
            if (itemModel.isPlay) {
                itemModel.mPlayer!!.playWhenReady = true

                itemView.findViewById<AppCompatImageView>(R.id.iv_play).visibility = View.GONE

            } else {
                itemModel.mPlayer!!.playWhenReady = false
                itemView.findViewById<AppCompatImageView>(R.id.iv_play).visibility = View.VISIBLE
            }

        }


    }

    /**
     * Frees each non-null player; the mPlayer references and isPlay flags are left on the models.
     */
    fun releaseAllPlayer() {
        mDataSets.forEach { item ->
            if (item.mPlayer != null) {
                item.mPlayer!!.release()
            }
        }
    }
    /**
     * Only clears playWhenReady; isPlay stays true, so a later bind of that item starts playback
     * again and hides the play button.
     */
    fun pauseAllPlayer() {
        mDataSets.forEach { item ->
            if (item.mPlayer != null) {
                item.mPlayer!!.playWhenReady = false
            }
        }
    }

}
