/*
 * Builds the vertically stacked home screen from a list of SectionModel entries, one row per
 * section. getItemViewType turns each section's type into one of four int codes,
 * onCreateViewHolder inflates the row layout for that code, and onBindViewHolder casts the holder
 * and passes it to the bind method for that code. Category 2 rows host a nested grid driven by
 * CategoryAdapter, product rows host a horizontal list driven by ProductDataAdapter, and banner
 * rows host an auto-scrolling pager. Taps in any row kind end in one of the four
 * IHomeAdapterListener callbacks when a listener has been set.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.constants.AppType;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.HomeDataModel;
import com.obreto.format.main.home.model.ProductModel;
import com.obreto.format.main.home.model.SectionModel;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference; the adapter neither copies nor edits it, so callers must send notify
     * calls after they change it.
     */
    private ArrayList<SectionModel> mDataSets;
    /**
     * Row codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. They must stay
     * distinct, because each cast in onBindViewHolder relies on the code matching the holder class
     * created for it.
     */
    private final int VIEW_TYPE_CATEGORY_1 = 1;
    private final int VIEW_TYPE_CATEGORY_2 = 2;
    private final int VIEW_TYPE_PRODUCT = 3;
    private final int VIEW_TYPE_BANNER = 4;

    public HomeDataAdapter(Context context, ArrayList<SectionModel> mDataSets) {
        this.mContext = context;
        this.mDataSets = mDataSets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case VIEW_TYPE_CATEGORY_1:
                View view = inflater.inflate(R.layout.row_home_category_1, parent, false);
                viewHolder = new HomeType1ViewHolder(view);
                break;

            case VIEW_TYPE_CATEGORY_2:
                View view2 = inflater.inflate(R.layout.row_home_category_2, parent, false);
                viewHolder = new HomeType2ViewHolder(view2);
                break;

            case VIEW_TYPE_PRODUCT:
                View view3 = inflater.inflate(R.layout.row_home_product, parent, false);
                viewHolder = new HomeType3ViewHolder(view3);
                break;

            case VIEW_TYPE_BANNER:
                View view4 = inflater.inflate(R.layout.row_home_banner, parent, false);
                viewHolder = new HomeType4ViewHolder(view4);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionModel sectionModel = mDataSets.get(position);

        // Dispatch uses the holder's own view type instead of reading the section again, so each
        // cast matches the holder class that onCreateViewHolder created.
        if (holder.getItemViewType() == VIEW_TYPE_CATEGORY_1) {
            onBindHomeType1((HomeType1ViewHolder) holder, sectionModel);
        } else if (holder.getItemViewType() == VIEW_TYPE_CATEGORY_2) {
            onBindHomeType2((HomeType2ViewHolder) holder, sectionModel);

        } else if (holder.getItemViewType() == VIEW_TYPE_PRODUCT) {
            onBindHomeType3((HomeType3ViewHolder) holder, sectionModel);

        } else if (holder.getItemViewType() == VIEW_TYPE_BANNER) {
            onBindHomeType4((HomeType4ViewHolder) holder, sectionModel);

        }
    }

    @Override
    public int getItemCount() {
        return mDataSets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching section type wins; a section whose type is null or none of these four
        // yields -1.
        if (mDataSets.get(position).getSectionType() == AppType.HomeSectionViewType.CATEGORY1) {
            return VIEW_TYPE_CATEGORY_1;
        } else if (mDataSets.get(position).getSectionType() == AppType.HomeSectionViewType.CATEGORY2) {
            return VIEW_TYPE_CATEGORY_2;
        } else if (mDataSets.get(position).getSectionType() == AppType.HomeSectionViewType.PRODUCT) {
            return VIEW_TYPE_PRODUCT;
        } else if (mDataSets.get(position).getSectionType() == AppType.HomeSectionViewType.BANNER) {
            return VIEW_TYPE_BANNER;
        }
        return -1;
    }

    public class HomeType1ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCat1;
        RelativeLayout rlCategory;
        /**
         * Holds the last Glide bitmap target, so the next bind of this holder can cancel a load
         * still running for an earlier section.
         */
        SimpleTarget<Bitmap> target;

        public HomeType1ViewHolder(View itemView) {
            super(itemView);
            ivCat1 = itemView.findViewById(R.id.iv_cat);
            rlCategory = itemView.findViewById(R.id.rl_category);

        }
    }

    public class HomeType2ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerViewCategory;
        RelativeLayout rlCategory;

        public HomeType2ViewHolder(View itemView) {
            super(itemView);
            recyclerViewCategory = itemView.findViewById(R.id.list_category_section);
            rlCategory = itemView.findViewById(R.id.rl_cat_section);
        }
    }

    public class HomeType3ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerViewProduct;
        BaseTextView tvName;

        public HomeType3ViewHolder(View view) {
            super(view);
            recyclerViewProduct = view.findViewById(R.id.list_product_section);
            tvName = view.findViewById(R.id.tv_name_list_product);
        }
    }

    public class HomeType4ViewHolder extends RecyclerView.ViewHolder {

        UltraViewPager ultraViewPager;

        public HomeType4ViewHolder(View view) {
            super(view);
            ultraViewPager = view.findViewById(R.id.ultra_viewpager);
            // The pager is sized once, when the holder is created, with its height set to the
            // screen width.
            int width = GUIUtilAndroid.getScreenSize(mContext).x;
            GUIUtilAndroid.setHeight(mContext, ultraViewPager, width);
        }
    }

    /**
     * Row height follows the image's aspect ratio, scaled to the screen width less 64dp. Example:
     * on a 1080 px screen, 64dp is 192 px at density 3, so a 1000×500 image gives (888 × 500) /
     * 1000 = 444 px. Multiplying before dividing keeps the integer division from losing precision
     * early. A recycled row first drops the load and image of its last section; without an image,
     * the row gets no click handler.
     */
    private void onBindHomeType1(final HomeType1ViewHolder holder, final SectionModel sectionModel) {
        Glide.with(mContext).clear(holder.target);
        holder.ivCat1.setImageDrawable(null);
        holder.itemView.setOnClickListener(null);
        if (sectionModel.getHomeDataModel() != null && sectionModel.getHomeDataModel().getImage() != null) {
            holder.target = Glide.with(mContext).asBitmap().load(sectionModel.getHomeDataModel().getImage()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    Log.e("iii", "width :" + width + " ,height :" + height + " image :" + sectionModel.getHomeDataModel().getImage());
                    holder.ivCat1.setImageBitmap(resource);
                    int screenWidth = GUIUtilAndroid.getScreenSize(mContext).x;
                    GUIUtilAndroid.setHeight(mContext, holder.rlCategory, ((screenWidth - GUIUtilAndroid.getPixcelFromDip(mContext, 64)) * height) / width);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIHomeAdapterListener != null) {
                        mIHomeAdapterListener.onSectionCategory1Click(sectionModel.getHomeDataModel());
                    }
                }
            });
        }
    }

    private void onBindHomeType2(final HomeType2ViewHolder holder, final SectionModel sectionModel) {
        // With a null or empty list nothing changes, so a recycled holder keeps the adapter and
        // height from its previous section.
        if (sectionModel.getListHomeDataModel() != null && sectionModel.getListHomeDataModel().size() > 0) {

            // A new adapter and grid manager are made on every bind. The span count of 2 is what
            // CategoryAdapter's left and right margin logic expects.
            CategoryAdapter categoryAdapter = new CategoryAdapter(mContext, sectionModel.getListHomeDataModel());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            holder.recyclerViewCategory.setLayoutManager(gridLayoutManager);
            holder.recyclerViewCategory.setAdapter(categoryAdapter);

            int screenWidth = GUIUtilAndroid.getScreenSize(mContext).x;
            // The row count is the item count divided by two and rounded up: 5 items give 5 / 2 +
            // 5 % 2 = 2 + 1 = 3 rows.
            int row = sectionModel.getListHomeDataModel().size() / 2 + sectionModel.getListHomeDataModel().size() % 2;
            // Each grid row gets a height of half the screen width, and 8dp is added to the total.
            // On a 1080 px screen at density 3, 3 rows give 3 × 1080 / 2 + 24 = 1644 px.
            // Multiplying by the row count before dividing by 2 keeps an odd screen width from
            // losing half a pixel on every row.
            GUIUtilAndroid.setHeight(mContext, holder.rlCategory, row * screenWidth / 2 + GUIUtilAndroid.getPixcelFromDip(mContext, 8));

            categoryAdapter.setICategoryAdapterListener(new CategoryAdapter.ICategoryAdapterListener() {
                @Override
                public void onClick(HomeDataModel homeDataModel) {
                    if (mIHomeAdapterListener != null) {
                        mIHomeAdapterListener.onSectionCategory2Click(homeDataModel);
                    }
                }
            });
        }
    }

    private void onBindHomeType3(final HomeType3ViewHolder holder, final SectionModel model) {
        // Product sections must carry a non-null HomeDataModel, because it is dereferenced here.
        // An empty or null name leaves the text view unchanged, so a recycled row keeps the
        // previous section's name.
        if (!CommonUtils.isNullOrEmpty(model.getHomeDataModel().getName())) {
            holder.tvName.setText(model.getHomeDataModel().getName());
        }
        ProductDataAdapter productDataAdapter = new ProductDataAdapter(mContext, model.getHomeDataModel().getListProduct());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Nested scrolling is turned off, so the horizontal product list does not join the
        // parent's nested scroll.
        holder.recyclerViewProduct.setNestedScrollingEnabled(false);
        holder.recyclerViewProduct.setLayoutManager(linearLayoutManager);
        holder.recyclerViewProduct.setAdapter(productDataAdapter);
        // Product taps are forwarded to the listener as onProductClick.
        productDataAdapter.setISectionProductAdapterListener(new ProductDataAdapter.ISectionProductAdapterListener() {
            @Override
            public void onClick(ProductModel productModel) {
                if (mIHomeAdapterListener != null) {
                    mIHomeAdapterListener.onProductClick(productModel);
                }
            }
        });
    }

    private void onBindHomeType4(final HomeType4ViewHolder holder, final SectionModel sectionModel) {
        // A null or empty list leaves the pager untouched, so a recycled row keeps its previous
        // banners.
        if (sectionModel.getListHomeDataModel() != null && sectionModel.getListHomeDataModel().size() > 0) {
            final List<HomeDataModel> listHomeDataModel = sectionModel.getListHomeDataModel();
            List<String> listBanner = new ArrayList<>();
            List<Integer> listId = new ArrayList<>();
            // Builds two parallel lists, images and ids, in the same order as listHomeDataModel,
            // so index i in each refers to the same entry.
            for (int i = 0; i < listHomeDataModel.size(); i++) {
                listBanner.add(listHomeDataModel.get(i).getImage());
                listId.add(listHomeDataModel.get(i).getId());
            }
            //Slide show banner
            holder.ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            // The pager adapter receives the image and id lists. Further down, infinite looping is
            // turned on only when there are at least two banners, so a single banner does not
            // loop.
            UltraPagerAdapter adapter = new UltraPagerAdapter(false, listBanner, listId, mContext);
            holder.ultraViewPager.setAdapter(adapter);
            //initialize PagerIndicator
            holder.ultraViewPager.initIndicator();
            // The indicator dot radius converts 5dp to pixels through the display density, giving
            // 15 px at density 3; the int cast drops any fraction.
            holder.ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ResourcesCompat.getColor(mContext.getResources(), R.color.md_grey_600, null))
                    .setNormalColor(ResourcesCompat.getColor(mContext.getResources(), R.color.md_grey_400, null))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));
            holder.ultraViewPager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
            holder.ultraViewPager.getIndicator().setMargin(0, 0, 0, 16);
            holder.ultraViewPager.getIndicator().build();
            //Loop
            if (listHomeDataModel.size() > 1)
                holder.ultraViewPager.setInfiniteLoop(true);
            else
                holder.ultraViewPager.setInfiniteLoop(false);

            //Auto scroll
            holder.ultraViewPager.setAutoScroll(2000);
            holder.ultraViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Dispatch click event to listener
                    if (mIHomeAdapterListener != null) {
                        // The modulo maps the pager position back into the list: with three
                        // banners, position 7 gives 7 % 3 = 1, the second banner.
                        int currentIndex = holder.ultraViewPager.getCurrentItem() % listHomeDataModel.size();
                        mIHomeAdapterListener.onBannerClick(sectionModel.getListHomeDataModel().get(currentIndex));
                    }
                }
            });
        }
    }

    /**
     * Read at each tap rather than at bind time, so it can be set or replaced after rows are
     * bound. While it is null, taps are ignored.
     */
    private IHomeAdapterListener mIHomeAdapterListener;

    public void setIHomeAdapterListener(IHomeAdapterListener mIHomeAdapterListener) {
        this.mIHomeAdapterListener = mIHomeAdapterListener;
    }

    /**
     * One callback per row kind: category 1 passes the section's model, category 2 the tapped
     * tile's model, product the tapped product, and banner the model of the current page.
     */
    public interface IHomeAdapterListener {
        void onSectionCategory1Click(HomeDataModel homeDataModel);

        void onSectionCategory2Click(HomeDataModel homeDataModel);

        void onProductClick(ProductModel productModel);

        void onBannerClick(HomeDataModel homeDataModel);
    }

}
