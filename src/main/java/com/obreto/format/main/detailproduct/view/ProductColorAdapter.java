/*
 * Lists color variants: each row shows a color name and its image, and a tap hands the row's
 * ProductColorModel to the listener set through setIProductColorAdapterListener. The list passed
 * to the constructor is kept by reference, so the caller changes it and then notifies the adapter.
 */
package com.obreto.format.main.detailproduct.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.detailproduct.model.ProductColorModel;

import java.util.List;

public class ProductColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly, so changes show
     * after the caller notifies the adapter.
     */
    private List<ProductColorModel> mDataSets;
    private IProductColorAdapterListener mIProductColorAdapterListener;

    public ProductColorAdapter(Context context, List<ProductColorModel> dataSets) {
        this.mContext = context;
        this.mDataSets = dataSets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_color, parent, false);

        return new ProductColorAdapter.ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductColorModel productColor = mDataSets.get(position);
        // The cast holds because onCreateViewHolder creates only ViewHolderItem, whatever the view
        // type.
        ViewHolderItem viewHolderItem  = (ViewHolderItem) holder;

        if (!CommonUtils.isNullOrEmpty(productColor.getColorName())) {
            Log.e("iii", "name product color");
            viewHolderItem.tvName.setText(productColor.getColorName());
        } else {
            // Setting empty text stops a recycled row from showing the previous color's name.
            viewHolderItem.tvName.setText("");
        }

        // With an empty link, no image load is started for this row, and the image a recycled row
        // holds is cleared.
        if (!CommonUtils.isNullOrEmpty(productColor.getImgLink())) {
            ImageLoader.loadImage(mContext, productColor.getImgLink(), viewHolderItem.ivProduct);
        } else {
            Glide.with(mContext).clear(viewHolderItem.ivProduct);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSets.size();
    }

    // Set interface
    public void setIProductColorAdapterListener(IProductColorAdapterListener listener) {
        // The listener can be set before or after rows exist, because the click handler reads the
        // field at tap time.
        this.mIProductColorAdapterListener = listener;
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        BaseTextView tvName;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvName = itemView.findViewById(R.id.tv_name_product);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, so the model is looked
                    // up in the list as it stands at the moment of the tap.
                    int pos = getAdapterPosition();
                    // Clicks do nothing until a listener has been set, or while the row has no
                    // position (being removed or rebound).
                    if (mIProductColorAdapterListener != null && pos != RecyclerView.NO_POSITION) {
                        mIProductColorAdapterListener.onClick(mDataSets.get(pos));
                    }
                }
            });
        }
    }

    // interface define
    public interface IProductColorAdapterListener {
        void onClick(ProductColorModel productColorModel);
    }
}
