/*
 * Shows product images in a RecyclerView, one row per model in the list passed to the constructor,
 * every row inflated from the same layout. Binding loads a row's image link into its ImageView,
 * and each holder sizes that image once, when it is created, to a third of the screen width left
 * after a fixed offset. Row clicks go to the listener set through
 * setISectionProductAdapterListener. That listener can be set or replaced at any time because the
 * click reads the field only when it fires. The list reference is stored as given, so its size and
 * contents at bind or click time decide what is shown and reported.
 */
package com.obreto.format.main.detailproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.ProductModel;

import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ProductModel> mProductModels;

    /**
     * Stays null until a listener is set, and clicks are dropped while it is null.
     */
    private ISectionProductAdapterListener mISectionProductAdapterListener;

    /**
     * INTERFACE
     */
    public interface ISectionProductAdapterListener {
        /**
         * Receives the model of the tapped row, looked up by the holder's adapter position when
         * the tap happens.
         */
        void onClick(ProductModel productModel);
    }
    /**
     * METHOD
     */
    public ProductDetailAdapter(Context context, List<ProductModel> productModels) {
        mContext = context;
        mProductModels = productModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row root gets its layout params, with attachToRoot false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_product_item, parent, false);
        return new ProductDetailAdapter.ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and lies below getItemCount, as long as the list is
        // not changed without notifying the adapter.
        ProductModel productModel = mProductModels.get(position);
        // The cast holds because onCreateViewHolder creates a ViewHolderItem whatever the view
        // type.
        ProductDetailAdapter.ViewHolderItem viewHolderItem = (ProductDetailAdapter.ViewHolderItem) viewHolder;
        // Rows with a null or empty link skip loading and clear the image a recycled row holds.
        if (!CommonUtils.isNullOrEmpty(productModel.getImgLink())) {
            String imgLink = productModel.getImgLink();
            if (!TextUtils.isEmpty(imgLink)) {
                ImageLoader.loadImage(mContext, imgLink, viewHolderItem.ivProduct);
            }
        } else {
            Glide.with(mContext).clear(viewHolderItem.ivProduct);
        }
    }

    @Override
    public int getItemCount() {
        return mProductModels.size();
    }

    public void setISectionProductAdapterListener(ISectionProductAdapterListener listener) {
        mISectionProductAdapterListener = listener;
    }
    /**
     * INNER CLASS VIEWHOLERITEM
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {

        RelativeLayout rlProduct;
        ImageView ivProduct;
        BaseTextView tvNameProduct;
        BaseTextView tvCodeProduct;

        public ViewHolderItem(View itemView) {
            super(itemView);

            rlProduct = itemView.findViewById(R.id.rl_product);
            ivProduct = itemView.findViewById(R.id.iv_product);

            // Reports the model at the holder's current adapter position. It does nothing while no
            // listener is set, or while the row has no position (being removed or rebound).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mISectionProductAdapterListener != null && position != RecyclerView.NO_POSITION) {
                        mISectionProductAdapterListener.onClick(mProductModels.get(position));
                    }
                }
            });

            //set responsive ImageView
            int with = (GUIUtilAndroid.getScreenSize(mContext).x - GUIUtilAndroid.getPixcelFromDip(mContext, 136)) / 3;
            // The width set here comes from the line above. On a 1080 px wide screen with 408 px
            // returned for 136, each image is (1080 − 408) / 3 = 224 px wide, and recycled rows
            // keep it.
            GUIUtilAndroid.setWidth(mContext, ivProduct, with);
        }


    }
}
