/*
 * Binds a list of HomeDataModel items to image tiles for a two-column grid, with one tile layout
 * per item. Each bind loads or clears the tile image, sets the margins for the tile's column and
 * attaches a click handler. That handler passes the tile's model to an optional listener
 * registered through setICategoryAdapterListener.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.main.home.model.HomeDataModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference, not copied. Changes to the list show only after the usual RecyclerView
     * notify calls, and it must not be null because getItemCount reads its size.
     */
    private List<HomeDataModel> mDataSets;

    public CategoryAdapter(Context mContext, List<HomeDataModel> mDataSets) {
        this.mContext = mContext;
        this.mDataSets = mDataSets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_category_2_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HomeDataModel model = mDataSets.get(position);
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        if (!CommonUtils.isNullOrEmpty(model.getImage())) {
            ImageLoader.loadImage(mContext, model.getImage(), viewHolderItem.ivCategory);
        } else {
            // Clearing is needed for recycled tiles: without it, a tile with no image would keep
            // showing the picture of the item it was last bound to.
            Glide.with(mContext).clear(viewHolderItem.ivCategory);
        }
        // In a two-column grid, odd positions are the right column and even ones the left. Each
        // image gets 4dp on its inner side and none on its outer side, which makes 8dp between the
        // columns in total. This holds only while the span count is 2.
        if (position % 2 != 0) {
            GUIUtilAndroid.setLayoutMarginDipLeft(mContext, viewHolderItem.ivCategory, 4);
            GUIUtilAndroid.setLayoutMarginDipRight(mContext, viewHolderItem.ivCategory, 0);
        } else {
            GUIUtilAndroid.setLayoutMarginDipRight(mContext, viewHolderItem.ivCategory, 4);
            GUIUtilAndroid.setLayoutMarginDipLeft(mContext, viewHolderItem.ivCategory, 0);
        }
        // The listener field is read when the tile is tapped, so a listener set after binding
        // still receives clicks. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICategoryAdapterListener != null) {
                    mICategoryAdapterListener.onClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSets.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView ivCategory;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ivCategory = itemView.findViewById(R.id.iv_category);
        }
    }

    private ICategoryAdapterListener mICategoryAdapterListener;

    public void setICategoryAdapterListener(ICategoryAdapterListener mICategoryAdapterListener) {
        this.mICategoryAdapterListener = mICategoryAdapterListener;
    }

    public interface ICategoryAdapterListener {
        void onClick(HomeDataModel homeDataModel);
    }
}
