/*
 * Builds a product-list RecyclerView from one ListProductModel. bindData flattens the model into
 * arrDataType, one view-type code per row, and counts the leading header rows in
 * headerSectionCount. getItemViewType, onBindViewHolder and the product click handler all index
 * that list, and subtract headerSectionCount to reach a product. isFetchingData decides whether
 * the trailing loader row is counted and shown, and typeViewProduct picks the product cell size.
 * arrDataType is a snapshot, so bindData must run again after the model's product list changes for
 * positions to keep matching it.
 */
package com.obreto.format.main.listproduct.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.util.TextUtility;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.ProductModel;
import com.obreto.format.main.listproduct.model.ListProductModel;

import java.util.ArrayList;

public class ListProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the ProductModel behind a tapped product row.
     */
    public interface IListProductAdapterListener {
        void onClickProduct(ProductModel item);
    }

    /**
     * Row codes stored in arrDataType and handed back as view types; the loader's -1 differs from
     * the four positive codes.
     */
    private final int VIEW_TYPE_BANNER = 1;
    private final int VIEW_TYPE_TITLE_PRODUCT_COUNT = 2;
    private final int VIEW_TYPE_PRODUCT_ITEM = 3;
    private final int VIEW_TYPE_LAST_ITEM = 4;
    private final int VIEW_TYPE_LOADER = -1;

    private Context mContext;

    private ListProductModel mListProductModel;
    /**
     * One entry per adapter position, rebuilt from scratch by bindData.
     */
    private ArrayList<Integer> arrDataType = new ArrayList<>();
    private IListProductAdapterListener mIListProductAdapterListener;

    /**
     * Rows ahead of the first product; a product's index is its position minus this.
     */
    private int headerSectionCount = 0;
    /**
     * While true, the loader row is counted and visible.
     */
    private boolean isFetchingData = false;
    /**
     * 2 selects the half-width cell size in onBindSectionListAllProduct; any other value selects
     * the full-width size.
     */
    private int typeViewProduct = 2;

    public ListProductAdapter(Context context, ListProductModel listProductModel) {
        this.mContext = context;
        this.mListProductModel = listProductModel;
        bindData();
    }

    /**
     * Starts from a new list and a zero count, so repeated calls don't stack rows. Example: a
     * banner, totalResult 5 and 3 products give BANNER, TITLE, PRODUCT, PRODUCT, PRODUCT, LAST,
     * LOADER with headerSectionCount 2. An empty product list adds no product, last or loader
     * rows.
     */
    public void bindData() {
        boolean isBanner = !TextUtils.isEmpty(mListProductModel.getBannerProduct());
        boolean isListProduct = mListProductModel.getArrListProductAll().size() > 0;
        headerSectionCount = 0;
        arrDataType = new ArrayList<>();
        if (isBanner) {
            arrDataType.add(VIEW_TYPE_BANNER);
            headerSectionCount += 1;
        }

        // A zero totalResult still adds a count title row, which then reads 0.
        if (mListProductModel.getTotalResult() == 0) {
            arrDataType.add(VIEW_TYPE_TITLE_PRODUCT_COUNT);
            headerSectionCount += 1;
        }

        if (isListProduct) {
            arrDataType.add(VIEW_TYPE_TITLE_PRODUCT_COUNT);
            headerSectionCount += 1;
            for (ProductModel model : mListProductModel.getArrListProductAll()) {
                arrDataType.add(VIEW_TYPE_PRODUCT_ITEM);
            }

            // LAST and LOADER are appended only when products exist, the loader kept as the final
            // entry so getItemCount can leave it out.
            arrDataType.add(VIEW_TYPE_LAST_ITEM);
            arrDataType.add(VIEW_TYPE_LOADER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;
        switch (viewType) {
            case VIEW_TYPE_LOADER:
                v = inflater.inflate(R.layout.row_load_more_item, parent, false);
                vh = new ViewHolderLoadingItem(v);
                break;
            case VIEW_TYPE_BANNER:
                v = inflater.inflate(R.layout.row_product_banner, parent, false);
                vh = new ViewHolderBanner(v);
                break;
            case VIEW_TYPE_TITLE_PRODUCT_COUNT:
                v = inflater.inflate(R.layout.row_product_count, parent, false);
                vh = new ViewHolderTitleProductCount(v);
                break;
            case VIEW_TYPE_PRODUCT_ITEM:
                v = inflater.inflate(R.layout.row_product_item, parent, false);
                vh = new ViewHolderProductItem(v);
                break;
            case VIEW_TYPE_LAST_ITEM:
                v = inflater.inflate(R.layout.row_last_item, parent, false);
                vh = new ViewTypeLastItemViewHolder(v);
                break;
            default:
                vh = null;
                break;
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = arrDataType.get(position);
        if (type == VIEW_TYPE_BANNER) {
            onBindSectionBanner((ViewHolderBanner) holder, mListProductModel.getBannerProduct());
        } else if (type == VIEW_TYPE_TITLE_PRODUCT_COUNT) {
            onBindSectionTitleProductCount((ViewHolderTitleProductCount) holder);
        } else if (type == VIEW_TYPE_PRODUCT_ITEM) {
            onBindSectionListAllProduct((ViewHolderProductItem) holder, mListProductModel.getArrListProductAll(), position);
        } else if (type == VIEW_TYPE_LOADER) {
            // Loader visibility follows isFetchingData at bind time; LAST rows need no binding and
            // fall through every branch.
            if (isFetchingData) {
                holder.itemView.setVisibility(View.VISIBLE);
                Log.e("iii", "show load more !!!");
            } else {
                holder.itemView.setVisibility(View.GONE);
                Log.e("iii", "hide load more !!!");
            }
        }
    }


    /**
     * Leaves out the final entry, the loader, unless a fetch is running or there are no products.
     * In the bindData example that is 6 rows while idle and 7 while fetching; with no products it
     * is the full list, which then holds no loader.
     */
    @Override
    public int getItemCount() {
        if (isFetchingData) return arrDataType.size();
        if (mListProductModel.getArrListProductAll().size() == 0) {
            return arrDataType.size();
        } else {
            return arrDataType.size() - 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return arrDataType.get(position);
    }

    /**
     * Products take one span and every other row two, so headers, last and loader rows are twice a
     * product's width.
     */
    public int getSpanSize(int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PRODUCT_ITEM:
                return 1;
            default:
                return 2;
        }
    }

    public class ViewHolderBanner extends RecyclerView.ViewHolder {

        ImageView ivBanner;

        ViewHolderBanner(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.iv_banner_product);
        }
    }

    public class ViewHolderTitleProductCount extends RecyclerView.ViewHolder {

        TextView tvTotalProduct;

        ViewHolderTitleProductCount(View itemView) {
            super(itemView);
            tvTotalProduct = itemView.findViewById(R.id.tv_count_product);
        }
    }

    /**
     * Looks up each product cell view once; onBindSectionListAllProduct refills them per position
     * and the click listener resolves the product from the live adapter position.
     */
    public class ViewHolderProductItem extends RecyclerView.ViewHolder {

        RelativeLayout rlProduct;
        RelativeLayout rlNew;
        ImageView ivProduct;
        BaseTextView tvNameProduct;
        BaseTextView tvOriginalPriceProduct;
        BaseTextView tvPriceProduct;
        BaseTextView tvDiscountProduct;
        BaseTextView tvDetail;

        public ViewHolderProductItem(View itemView) {
            super(itemView);

            rlProduct = itemView.findViewById(R.id.rl_product);
            rlNew = itemView.findViewById(R.id.rl_new);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvNameProduct = itemView.findViewById(R.id.tv_name_product);
            tvOriginalPriceProduct = itemView.findViewById(R.id.tv_original_price_product);
            tvPriceProduct = itemView.findViewById(R.id.tv_price_product);
            tvDiscountProduct = itemView.findViewById(R.id.tv_discount);
            tvDetail = itemView.findViewById(R.id.tv_detail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with banner and title headers, position 2 maps to product 0. A tap
                    // while the position is unknown does nothing.
                    int index = getAdapterPosition();
                    if (mIListProductAdapterListener != null && index != RecyclerView.NO_POSITION)
                        mIListProductAdapterListener.onClickProduct(mListProductModel.getArrListProductAll().get(index - headerSectionCount));
                }
            });
        }

    }

    /**
     * Holds the row_last_item layout, with nothing bound into it.
     */
    public class ViewTypeLastItemViewHolder extends RecyclerView.ViewHolder {
        ViewTypeLastItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the loader layout; onBindViewHolder only toggles its visibility.
     */
    public class ViewHolderLoadingItem extends RecyclerView.ViewHolder {

        public ViewHolderLoadingItem(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null or empty URL skips loading and leaves the image view as it was.
     */
    private void onBindSectionBanner(ViewHolderBanner viewHolderBanner, String bannerUrl) {
        if (!CommonUtils.isNullOrEmpty(bannerUrl)) {
            ImageLoader.loadImage(mContext, bannerUrl, viewHolderBanner.ivBanner);
        }
    }

    private void onBindSectionTitleProductCount(ViewHolderTitleProductCount viewHolderTitleProductCount) {
        // Shows the model's totalResult, not the number of products loaded so far.
        viewHolderTitleProductCount.tvTotalProduct.setText(String.valueOf(mListProductModel.getTotalResult()) + " SẢN PHẨM");
    }

    private void onBindSectionListAllProduct(ViewHolderProductItem viewHolderProductItem, ArrayList<ProductModel> arrListProduct, int position) {
        // Example: position 3 with two header rows reads product 1.
        ProductModel productModel = arrListProduct.get(position - headerSectionCount);
        if (!CommonUtils.isNullOrEmpty(productModel.getImgLink())) {
            ImageLoader.loadImage(mContext, productModel.getImgLink(), viewHolderProductItem.ivProduct);
        } else {
            // Clearing the view keeps a recycled cell from showing the previous product's image;
            // each later field is likewise set on every branch.
            Glide.with(mContext).clear(viewHolderProductItem.ivProduct);
        }

        if (!CommonUtils.isNullOrEmpty(productModel.getName())) {
            viewHolderProductItem.tvNameProduct.setText(productModel.getName());
        } else {
            viewHolderProductItem.tvNameProduct.setText("");
        }

        // A null flag hides rlNew, as false does.
        if (productModel.getNew() != null) {
            if (productModel.getNew()) {
                viewHolderProductItem.rlNew.setVisibility(View.VISIBLE);
            } else {
                viewHolderProductItem.rlNew.setVisibility(View.GONE);
            }
        } else {
            viewHolderProductItem.rlNew.setVisibility(View.GONE);
        }
        // The root price is the default main price; the discount branch below may overwrite it
        // with the sale price.
        if (productModel.getRootPrice() != null) {
            String productRootPrice = TextUtility.formatCurrency(productModel.getRootPrice(), " đ");
            viewHolderProductItem.tvPriceProduct.setText(productRootPrice);
        } else {
            viewHolderProductItem.tvPriceProduct.setText("");
        }


        // Example: discount 25.7 with a nonzero sale price shows "25% OFF" (intValue truncates),
        // the root price struck through and the sale price as main price. A discount without a
        // nonzero sale price falls back to the plain layout with tvDetail shown.
        if (productModel.getDiscount() != null && productModel.getDiscount() != 0) {
            // Đang giảm gia
            Double discount = productModel.getDiscount();
            viewHolderProductItem.tvDiscountProduct.setVisibility(View.VISIBLE);
            viewHolderProductItem.tvOriginalPriceProduct.setVisibility(View.VISIBLE);
            viewHolderProductItem.tvDetail.setVisibility(View.GONE);
            viewHolderProductItem.tvDiscountProduct.setText(String.valueOf(discount.intValue()) + "% OFF");
            if (productModel.getSalePrice() != null && productModel.getSalePrice() != 0) {
                Double productSalePrice = productModel.getSalePrice();

                String productRootPrice = TextUtility.formatCurrency(productModel.getRootPrice(), " đ");
                String productSalePriceString = TextUtility.formatCurrency(productSalePrice, " đ");
                viewHolderProductItem.tvOriginalPriceProduct.setText(productRootPrice);
                // The strike-through flag is ORed into the current paint flags, keeping any others
                // already set.
                viewHolderProductItem.tvOriginalPriceProduct.setPaintFlags(viewHolderProductItem.tvOriginalPriceProduct.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                viewHolderProductItem.tvPriceProduct.setText(productSalePriceString);
            } else {
                viewHolderProductItem.tvOriginalPriceProduct.setVisibility(View.GONE);
                viewHolderProductItem.tvDiscountProduct.setVisibility(View.GONE);
                viewHolderProductItem.tvDetail.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the discount badge's space in the layout, unlike GONE on the other
            // two views.
            viewHolderProductItem.tvDiscountProduct.setVisibility(View.INVISIBLE);
            viewHolderProductItem.tvOriginalPriceProduct.setVisibility(View.GONE);
            viewHolderProductItem.tvDetail.setVisibility(View.VISIBLE);
        }

        int screenWidth = GUIUtilAndroid.getScreenSize(mContext).x;
        if (typeViewProduct == 2) {
            // Example: on a 1080 px wide screen where 16 dp is 48 px, itemWidth = 540 - 48 = 492,
            // itemHeight = 492 * 853 / 640 = 655, and rlProductHeight = 655 * 3 / 2 = 982, integer
            // division truncating each step.
            int itemWidth = screenWidth / 2 - GUIUtilAndroid.getPixcelFromDip(mContext, 16);
            int itemHeight = ( itemWidth * 853 ) / 640;
            int rlProductHeight = itemHeight*3/2;
            GUIUtilAndroid.setHeight(mContext, viewHolderProductItem.rlProduct, rlProductHeight);
            GUIUtilAndroid.setWidth(mContext, viewHolderProductItem.ivProduct, itemWidth);
            GUIUtilAndroid.setHeight(mContext, viewHolderProductItem.ivProduct, itemHeight);
        } else {
            // Example: same screen, 32 dp as 96 px gives itemWidth 984, itemHeight 984 * 853 / 640
            // = 1311, and rlProductHeight 1311 * 5 / 4 = 1638.
            int itemWidth = screenWidth - GUIUtilAndroid.getPixcelFromDip(mContext, 32);
            int itemHeight = ( itemWidth * 853 ) / 640;
            int rlProductHeight = itemHeight*5/4;
            GUIUtilAndroid.setHeight(mContext, viewHolderProductItem.rlProduct, rlProductHeight);
            GUIUtilAndroid.setWidth(mContext, viewHolderProductItem.ivProduct, itemWidth);
            GUIUtilAndroid.setHeight(mContext, viewHolderProductItem.ivProduct, itemHeight);
        }
    }

    public void setIListProductAdapterListener(IListProductAdapterListener IListProductAdapterListener) {
        mIListProductAdapterListener = IListProductAdapterListener;
    }

    public boolean isFetchingData() {
        return isFetchingData;
    }

    /**
     * Only stores the flag; getItemCount and the loader binding read it when the list is next
     * counted or bound.
     */
    public void setFetchingData(boolean fetchingData) {
        isFetchingData = fetchingData;
    }

    public int getHeaderSectionCount() {
        return headerSectionCount;
    }

    /**
     * Replaces the count bindData computed; product lookups in binding and in clicks subtract this
     * value.
     */
    public void setHeaderSectionCount(int headerSectionCount) {
        this.headerSectionCount = headerSectionCount;
    }

    public int getTypeViewProduct() {
        return typeViewProduct;
    }

    /**
     * Takes effect as product rows are next bound.
     */
    public void setTypeViewProduct(int typeViewProduct) {
        this.typeViewProduct = typeViewProduct;
    }
}
