/*
 * Binds product cards, each showing a ProductModel's name, code and image. Each holder sizes its
 * card once from the screen width when it is created. Taps go to the listener set with
 * setISectionProductAdapterListener, which receives the model found at the holder's current
 * adapter position.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.ProductModel;

import java.util.List;

public class ProductDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ProductModel> mProductModels;
    private ISectionProductAdapterListener mISectionProductAdapterListener;

    /**
     * The product list is kept by reference, so the caller's later changes to it appear after a
     * notify call.
     */
    public ProductDataAdapter(Context context, List<ProductModel> productModels) {
        this.mContext = context;
        this.mProductModels = productModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_product_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductModel productModel = mProductModels.get(position);
        final ViewHolderItem holderItem = (ViewHolderItem) holder;

        // A null or empty name, code or image link shows nothing in its place.
        if (!CommonUtils.isNullOrEmpty(productModel.getName())) {
            holderItem.tvNameProduct.setText(productModel.getName());
        } else {
            holderItem.tvNameProduct.setText("");
        }

        if (!CommonUtils.isNullOrEmpty(productModel.getCode())){
            holderItem.tvCodeProduct.setText(productModel.getCode());
        } else {
            holderItem.tvCodeProduct.setText("");
        }

        // A non-empty link is loaded through ImageLoader; otherwise Glide clears the view, so a
        // recycled card does not keep the previous product's image.
        if (!CommonUtils.isNullOrEmpty(productModel.getImgLink())){
            String imgLink = productModel.getImgLink();
            if (! TextUtils.isEmpty(imgLink)) {
                ImageLoader.loadImage(mContext, imgLink, holderItem.ivProduct);
            }
        } else {
            Glide.with(mContext).clear(holderItem.ivProduct);
        }
    }

    @Override
    public int getItemCount() {
        return mProductModels.size();
    }

    /**
     * Receives the ProductModel of the tapped card.
     */
    public interface ISectionProductAdapterListener {
        void onClick(ProductModel productModel);
    }

    public void setISectionProductAdapterListener(ISectionProductAdapterListener iSectionProductAdapterListener) {
        this.mISectionProductAdapterListener = iSectionProductAdapterListener;
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        RelativeLayout rlProduct;
        ImageView ivProduct;
        BaseTextView tvNameProduct;
        BaseTextView tvCodeProduct;

        public ViewHolderItem(View itemView) {
            super(itemView);

            rlProduct = itemView.findViewById(R.id.rl_product);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvNameProduct = itemView.findViewById(R.id.tv_name_product);
            tvCodeProduct = itemView.findViewById(R.id.tv_code_product);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not at bind time, so it follows
                    // later moves in the list. A tap while it is unknown does nothing.
                    int position = getAdapterPosition();

                    if (mISectionProductAdapterListener != null && position != RecyclerView.NO_POSITION){
                        mISectionProductAdapterListener.onClick(mProductModels.get(position));
                    }

                }
            });

            // Three cards share the screen width less 32dp. For example, a 1080 px screen where
            // 32dp is 96 px gives (1080 − 96) / 3 = 328 px.
            int widthImg = (GUIUtilAndroid.getScreenSize(mContext).x - GUIUtilAndroid.getPixcelFromDip(mContext, 32))/3;
            // Multiplying before dividing keeps integer truncation to one step, so 328 * 7 / 4 =
            // 574 px.
            int heightImg = widthImg * 7/4;

            GUIUtilAndroid.setWidth(mContext, rlProduct, widthImg);
            GUIUtilAndroid.setWidth(mContext, ivProduct, widthImg);

            // The card takes the taller height, while the image stays square at widthImg, which
            // leaves room below it for the name and code.
            GUIUtilAndroid.setHeight(mContext, rlProduct, heightImg);
            GUIUtilAndroid.setHeight(mContext, ivProduct, widthImg);

        }
    }
}
