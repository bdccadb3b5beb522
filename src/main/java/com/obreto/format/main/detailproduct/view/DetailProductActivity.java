/*
 * Shows one product's details. initView sizes the image pager and a color panel that slides in
 * from the side, sets up the related-products and color lists, and wires the click handlers.
 * initData reads the product id from the launching intent, and onCreateFinish requests that
 * product through Repository. When the response arrives, setupViewDetailProduct fills in the name,
 * images, prices, colors and related products, appending to the lists the adapters were built with
 * and then notifying them. Choosing a color or a related product opens a new instance of this
 * screen for that id and finishes this one.
 */
package com.obreto.format.main.detailproduct.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetDetailProductResponse;
import com.obreto.format.core.api.model.ProductResponse;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.util.TextUtility;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.detailproduct.model.ProductColorModel;
import com.obreto.format.main.home.model.ProductModel;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class DetailProductActivity extends BaseActivity {

    // -------------------------------
    // Static variable
    // -------------------------------

    private static final String KEY_DETAIL_PRODUCT_ID = "KEY_DETAIL_PRODUCT_ID";

    // -------------------------------
    // Views
    // -------------------------------

    @BindView(R.id.rl_mask)
    View mRlMask;
    @BindView(R.id.rl_btn_color)
    RelativeLayout mRlBtnColor;
    @BindView(R.id.rl_btn_info)
    RelativeLayout mRlBtnInfo;
    @BindView(R.id.rl_list_product_color)
    RelativeLayout mRlListProductColor;
    @BindView(R.id.rl_product_color)
    RelativeLayout mRlProductColor;
    @BindView(R.id.ultra_viewpager)
    UltraViewPager mUltraViewPager;
    @BindView(R.id.tv_toolbar_title)
    BaseTextView mTvTitle;
    @BindView(R.id.tv_name_product)
    BaseTextView mTvNameProduct;
    @BindView(R.id.tv_price)
    BaseTextView mTvPrice;
    @BindView(R.id.tv_root_price)
    BaseTextView mTvRootPrice;
    @BindView(R.id.tv_discount)
    BaseTextView mTvDiscount;
    @BindView(R.id.tv_product_related)
    BaseTextView mTvListProductRelated;
    @BindView(R.id.list_product_related)
    RecyclerView mRvListProductRelated;
    @BindView(R.id.list_product_color)
    RecyclerView mRvListProductColor;

    // -------------------------------
    // Adapters
    // -------------------------------

    private ProductDetailAdapter mProductDataAdapter;
    private ProductColorAdapter mProductColorAdapter;

    // -------------------------------
    // Variables
    // -------------------------------

    private String titleCate = "";
    /**
     * summary and nameProduct are written only when the response carries a non-empty value, so
     * they stay null until then; they are what the info button passes on.
     */
    private String summary;
    private String idProduct;
    private String nameProduct;
    /**
     * These lists are handed to the adapters in setupListProductRelated and setupListProductColor;
     * setupViewDetailProduct appends to them and then notifies the adapters.
     */
    private List<ProductModel> mListRelatedProducts = new ArrayList<>();
    private List<ProductColorModel> mListProductColors = new ArrayList<>();
    /**
     * Set true when the open animation starts and false when a close animation ends; it decides
     * whether a color-button tap opens or closes the panel.
     */
    private boolean isShowProductColor = false;

    // prevent spam tap
    private boolean isActionColor = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_product;
    }

    /**
     * The id travels as a String, so callers with numeric ids convert them with String.valueOf
     * first.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, DetailProductActivity.class);
        Bundle data = new Bundle();
        data.putString(KEY_DETAIL_PRODUCT_ID, id);
        intent.putExtras(data);
        return intent;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // The color panel is two fifths of the screen width, e.g. 1080 * 2 / 5 = 432 px on a 1080
        // px screen; integer division truncates.
        int width = GUIUtilAndroid.getScreenSize(this).x;
        int colorPanelWidth = width * 2 / 5;
        // The pager starts square, as tall as the screen is wide; setupViewDetailProduct sets
        // another height once images arrive.
        GUIUtilAndroid.setHeight(this, mUltraViewPager, width);
        GUIUtilAndroid.setWidth(this, mRlListProductColor, colorPanelWidth);
        // The container gets a negative right margin equal to the panel width. The open animation
        // translates it left by the panel's measured width, and the close animations translate it
        // back to 0.
        GUIUtilAndroid.setLayoutMarginRight(mRlProductColor, -colorPanelWidth);

        setupListProductRelated();
        setupListProductColor();

        //Ham bat su kien click button chon mau hinh sp
        mRlBtnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while an open or close animation runs, because isActionColor is
                // false from animation start to animation end.
                if (isActionColor) {
                    if (!isShowProductColor) {
                        // The flags are set and the mask shown at animation start, so
                        // isShowProductColor already reads true while the panel slides in for 500
                        // ms.
                        mRlProductColor.animate()
                                .translationX(-mRlListProductColor.getWidth())
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        isShowProductColor = true;
                                        mRlMask.setVisibility(View.VISIBLE);
                                        isActionColor = false;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        isActionColor = true;
                                    }
                                })
                                .start();
                    } else {
                        // On close, the mask stays visible and isShowProductColor stays true until
                        // the animation ends; only then are they reset.
                        mRlProductColor.animate()
                                .translationX(0)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        isActionColor = false;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        isShowProductColor = false;
                                        mRlMask.setVisibility(View.GONE);
                                        isActionColor = true;
                                    }
                                })
                                .start();
                    }
                }
            }
        });

        // A tap on the mask closes the panel with the same animation as a second color-button tap.
        // Each setListener call replaces the listener on the view's ViewPropertyAnimator, so only
        // the latest tap's listener gets callbacks.
        mRlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActionColor) {
                    mRlProductColor.animate()
                            .translationX(0)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    isActionColor = false;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    isShowProductColor = false;
                                    mRlMask.setVisibility(View.GONE);
                                    isActionColor = true;
                                }
                            })
                            .start();
                }
            }
        });

        //Ham bat su kien ve thong tin san pham
        mRlBtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever nameProduct and summary hold at tap time, which is null until
                // the detail response has set them.
                startActivity(DetailInfoProductActivity.getStartIntent(DetailProductActivity.this, nameProduct, summary));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the intent has no extras, idProduct stays null and onCreateFinish still passes that
        // null to getProductDetail.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            idProduct = data.getString(KEY_DETAIL_PRODUCT_ID);
        }
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        getProductDetail(idProduct);
    }

    @Override
    public void onBackPressed() {
        // Back first pops one fragment back-stack entry if any exist; only with an empty back
        // stack does it finish the activity and apply the exit transition.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    @OnClick(R.id.tool_bar_back)
    protected void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tool_bar_bag)
    protected void onClickBag() {
        // Both the bag and the add buttons only show the coming-soon alert, through the framework
        // fragment manager returned by getFragmentManager.
        CustomAlertDialogUtility.showErrorCustomAlertDialog(getFragmentManager(),
                getResources().getString(R.string.alert_coming_soon));
    }

    @OnClick(R.id.tv_add)
    protected void onAddProduct() {
        CustomAlertDialogUtility.showErrorCustomAlertDialog(getFragmentManager(),
                getResources().getString(R.string.alert_coming_soon));
    }

    private void setupListProductRelated() {
        // The adapter is given the mListRelatedProducts object, which setupViewDetailProduct fills
        // later.
        mProductDataAdapter = new ProductDetailAdapter(this, mListRelatedProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvListProductRelated.setLayoutManager(linearLayoutManager);
        mRvListProductRelated.setAdapter(mProductDataAdapter);

        mProductDataAdapter.setISectionProductAdapterListener(new ProductDetailAdapter.ISectionProductAdapterListener() {
            @Override
            public void onClick(ProductModel productModel) {
                // Opens the related product in a new instance of this screen and finishes the
                // current one, so the task does not keep one detail screen per tap.
                startActivity(DetailProductActivity.getStartIntent(DetailProductActivity.this, String.valueOf(productModel.getId())));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });
    }

    /**
     * The color adapter keeps mListProductColors by reference, so items appended in
     * setupViewDetailProduct appear after notifyDataSetChanged.
     */
    private void setupListProductColor() {
        //Tao adapter
        mProductColorAdapter = new ProductColorAdapter(this, mListProductColors);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        //Them adapter vao listView
        mRvListProductColor.setLayoutManager(linearLayoutManager);
        mRvListProductColor.setAdapter(mProductColorAdapter);

        //Xu ly su kien click item cua adapter
        mProductColorAdapter.setIProductColorAdapterListener(new ProductColorAdapter.IProductColorAdapterListener() {
            @Override
            public void onClick(ProductColorModel productColorModel) {
                // Works like a related-product tap but uses the color entry's id, so each color is
                // loaded as its own product detail.
                startActivity(DetailProductActivity.getStartIntent(DetailProductActivity.this, String.valueOf(productColorModel.getId())));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });
    }

    /**
     * The loading view is hidden on every response. Views are filled only when the response, its
     * data and the product in it are non-null. The cast expects getDetailProduct to deliver a
     * GetDetailProductResponse.
     */
    private void getProductDetail(String idDetail) {
        showLoading();
        ApiCallBack apiCallBack = new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                hideLoading();
                if (apiResponse != null && apiResponse.getData() != null) {
                    GetDetailProductResponse productResponse = (GetDetailProductResponse) apiResponse.getData();
                    if (productResponse.getData() != null) {
                        setupViewDetailProduct(productResponse.getData());
                    }
                }
            }
        };

        // A new Repository is made for each request; the result comes back only through
        // apiCallBack.
        Repository repository = new Repository();
        repository.getDetailProduct(apiCallBack, idDetail);
    }

    //Thiet lap man hinh hien thi chi tiet san pham
    public void setupViewDetailProduct(GetDetailProductResponse.Data dataOneProduct) {
        // Without a category name, the toolbar title keeps whatever text it already shows.
        if (!CommonUtils.isNullOrEmpty(dataOneProduct.getCategoryName())) {
            mTvTitle.setText(dataOneProduct.getCategoryName());
        }
        // An empty name clears the name view, but nameProduct keeps its earlier value.
        if (!CommonUtils.isNullOrEmpty(dataOneProduct.getName())) {
            mTvNameProduct.setText(dataOneProduct.getName());
            nameProduct = dataOneProduct.getName();
        } else {
            mTvNameProduct.setText("");
        }
        if (!CommonUtils.isNullOrEmpty(dataOneProduct.getSummary())) {
            summary = dataOneProduct.getSummary();
        }
        // With no images, the pager keeps its square size from initView and gets no adapter.
        if (dataOneProduct.getListProductImage() != null && dataOneProduct.getListProductImage().size() > 0) {
            List<GetDetailProductResponse.Data.ImageProductResponse> listImages = dataOneProduct.getListProductImage();
            List<String> listImagesString = new ArrayList<>();

            Log.e("eee", listImages.toString());
            // Collects the image URLs in response order for the pager adapter.
            for (int i = 0; i < listImages.size(); i++) {
                listImagesString.add(listImages.get(i).getImgUrl());
            }

            // thuc hien view pager dong
            int widthImg = GUIUtilAndroid.getScreenSize(this).x - GUIUtilAndroid.getPixcelFromDip(this, 52);
            // The height follows the width scaled by 853/640 after removing 52 dp. For example, a
            // 1080 px screen at density 3 gives 1080 - 156 = 924 px wide, then 924 * 853 / 640 =
            // 1231 px tall with integer division.
            int heightImg = widthImg * 853 / 640;
            GUIUtilAndroid.setHeight(this, mUltraViewPager, heightImg);
            mUltraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

            UltraPagerProductImageAdapter pagerAdapterImage = new UltraPagerProductImageAdapter(false, listImagesString, this);
            mUltraViewPager.setAdapter(pagerAdapterImage);

            // Indicator settings are applied between initIndicator and build. The 5 dp radius is
            // converted to pixels and truncated, e.g. 15 px at density 3.
            mUltraViewPager.initIndicator();
            mUltraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ResourcesCompat.getColor(getResources(), R.color.md_grey_600, null))
                    .setNormalColor(ResourcesCompat.getColor(getResources(), R.color.md_grey_400, null))
                    .setRadius((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
            mUltraViewPager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
            mUltraViewPager.getIndicator().setMargin(0, 0, 0, 16);
            mUltraViewPager.getIndicator().build();

            // Infinite looping is turned on only with two or more images, so a single image does
            // not wrap onto itself.
            if (listImages.size() > 1) {
                mUltraViewPager.setInfiniteLoop(true);
            } else {
                mUltraViewPager.setInfiniteLoop(false);
            }

            // Auto-scroll advances the pager every 2000 ms.
            mUltraViewPager.setAutoScroll(2000);

            mUltraViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // The main price first shows the root price; the discount branch below replaces it with
        // the sale price when both discount and sale price are non-zero.
        if (dataOneProduct.getRootPrice() != null) {
            String price = TextUtility.formatCurrency(dataOneProduct.getRootPrice(), " \u0111");
            mTvPrice.setText(price);
        } else {
            mTvPrice.setText("");
        }

        // Example: a discount of 25.7 with a sale price of 400000 shows "25% OFF" (intValue
        // truncates), the root price struck through, and the formatted 400000 as the main price.
        // If the sale price is null or 0, the discount and root-price views are hidden again and
        // the main price stays the root price.
        if (dataOneProduct.getDiscount() != null && dataOneProduct.getDiscount() != 0) {
            Double discount = dataOneProduct.getDiscount();
            mTvDiscount.setVisibility(View.VISIBLE);
            mTvRootPrice.setVisibility(View.VISIBLE);
            mTvDiscount.setText(String.valueOf(discount.intValue()) + "% OFF");
            if (dataOneProduct.getSalePrice() != null && dataOneProduct.getSalePrice() != 0) {
                Double salePrice = dataOneProduct.getSalePrice();
                String rootPrice = TextUtility.formatCurrency(dataOneProduct.getRootPrice(), " \u0111");
                String mSalePrice = TextUtility.formatCurrency(salePrice, " \u0111");
                mTvRootPrice.setText(rootPrice);
                // OR-ing keeps the view's existing paint flags and adds the strike-through.
                mTvRootPrice.setPaintFlags(mTvRootPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvPrice.setText(mSalePrice);
            } else {
                mTvRootPrice.setVisibility(View.GONE);
                mTvDiscount.setVisibility(View.GONE);
            }
        } else {
            mTvDiscount.setVisibility(View.GONE);
            mTvRootPrice.setVisibility(View.GONE);
        }

        // Each color entry is converted and appended before a single notifyDataSetChanged; with no
        // colors, the list and adapter are left as they are.
        if (dataOneProduct.getListProductColor() != null && dataOneProduct.getListProductColor().size() > 0) {
            for (int i = 0; i < dataOneProduct.getListProductColor().size(); i++) {
                ProductColorModel productColorModel = ProductColorModel.createProductColorModel(
                        dataOneProduct.getListProductColor().get(i));
                mListProductColors.add(productColorModel);
            }

            mProductColorAdapter.notifyDataSetChanged();
        }

        // The related-products header is shown only when at least one related product was appended
        // here.
        if (dataOneProduct.getListProductRelated() != null && dataOneProduct.getListProductRelated().size() > 0) {
            for (int i = 0; i < dataOneProduct.getListProductRelated().size(); i++) {
                ProductModel productModel = ProductModel.createProductModel(
                        dataOneProduct.getListProductRelated().get(i));
                mListRelatedProducts.add(productModel);
            }

            mProductDataAdapter.notifyDataSetChanged();
            mTvListProductRelated.setVisibility(View.VISIBLE);
        } else {
            mTvListProductRelated.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the top back-stack entry, if there is one, then puts a DetailImageFragment for imageUrl
     * in frame_content through replaceFragment.
     */
    public void loadDetailImageFrg(String imageUrl) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        replaceFragment(R.id.frame_content, DetailImageFragment.newInstance(imageUrl), true, null);
    }
}
