/*
 * Shows one category's products in a RecyclerView that switches between a two-column grid and a
 * one-column list, with a back-to-top button and a timed category banner. onViewCreatedFinish
 * starts a chain: getHotListProduct loads the category name, title, description and banner, then
 * always calls getListProductItem for the first page. Scrolling near the end bumps mPageIndex and
 * posts a delayed getListProductItem, and each response appends products to the single
 * ListProductModel that the adapter also reads. isFetchingData and isLoadMoreRequest decide
 * whether a response ends a load-more or hides the full-screen loading shown by getHotListProduct.
 */
package com.obreto.format.main.listproduct.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetHotListProduct;
import com.obreto.format.core.api.model.GetListProductByCat;
import com.obreto.format.core.ui.CustomWheelPicker;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.model.ProductModel;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.listproduct.model.ListProductModel;
import com.obreto.format.main.showroom.model.WheelViewModel;

import java.util.ArrayList;

/**
 * The adapter is built on mListProductModel itself, so appending to its product list and then
 * calling bindData and notifyDataSetChanged is how new pages reach the screen.
 */
public class ListProductFragment extends BaseFragment {
    public static String LIST_PRODUCT_FRAGMENT_TAG = "LIST_PRODUCT_FRAGMENT_TAG";

    /**
     * These ids double as WheelViewModel ids, so the picker reports one of them through
     * onWheelPickerItemClick.
     */
    private static final int SORT_BY_PRICE_HIGH_TO_LOW = 0;
    private static final int SORT_BY_PRICE_LOW_TO_HIGH = 1;
    /**
     * Only compared in onActivityResult against the incoming request code.
     */
    private static final int REQUEST_CODE_FROM_LIST_PRODUCT = 26505;

    public static final String ARGS_CAT_ID = "ARGS_CAT_ID";

    private RelativeLayout mRlOneColumn, mRlTwoColumn, mButtonTop, rlDes;
    private RecyclerView mRvListProduct;
    private ListProductAdapter mListProductAdapter;
    private View mLineOneColumn, mLineTwoColumn;
    /**
     * Scroll offset in pixels past which mButtonTop is shown; set from 800dp in grid mode and
     * 3500dp in list mode, converted with the activity's density.
     */
    private int topMarginToShowButtonTop = 0;
    private TextView mTvFilter, mTvSortBy, tvTitle, tvDes;
    private CustomWheelPicker mCustomWheelPicker;

    private ListProductModel mListProductModel = new ListProductModel();
    private ArrayList<WheelViewModel> mWheelViewModelArrayList = new ArrayList<>();
    /**
     * currentSortById changes only in onDone, while wheelPickSortById follows every wheel move, so
     * Cancel leaves the committed value untouched.
     */
    private int currentSortById;
    private int wheelPickSortById;
    /**
     * 1 means the linear list, 2 the grid; it starts at 2 because setupRecyclerProduct installs a
     * grid.
     */
    private int typeView = 2;
    private String catId;

    /**
     * One-based page requested next; it is incremented before a load-more request and decremented
     * when a request fails.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    /**
     * Set while a load-more request is pending so further scroll events do not queue a second one.
     */
    private boolean isFetchingData = false;
    private boolean isLoadMoreRequest = false;
    /**
     * Handler for delayed load-more requests, kept as a field so onDestroyView can cancel what it
     * still holds.
     */
    private final Handler mLoadMoreHandler = new Handler();

    /**
     * The category id travels in the arguments Bundle, so initData must find ARGS_CAT_ID; creating
     * the fragment any other way leaves getArguments null there.
     */
    public static ListProductFragment newInstance(int catId) {
        ListProductFragment listProductFragment = new ListProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_CAT_ID, catId);
        listProductFragment.setArguments(bundle);
        return listProductFragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_list_product;
    }

    @Override
    protected void initView(View view) {
        mRlOneColumn = view.findViewById(R.id.rl_one_column);
        mRlTwoColumn = view.findViewById(R.id.rl_two_column);
        mLineOneColumn = view.findViewById(R.id.view_line_one_column);
        mLineTwoColumn = view.findViewById(R.id.view_line_two_column);
        mTvFilter = view.findViewById(R.id.tv_filter);
        mTvSortBy = view.findViewById(R.id.tv_sort_by);
        mRvListProduct = view.findViewById(R.id.list_product);
        rlDes = view.findViewById(R.id.rl_des);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDes = view.findViewById(R.id.tv_des);
        mButtonTop = view.findViewById(R.id.rl_btn_top);
        mCustomWheelPicker = view.findViewById(R.id.custom_wheel_picker);

        // Both helpers use views found above, so they must run after the findViewById calls.
        setupRecyclerProduct();
        setupListSortBy();

        // Posting defers the hide until the picker has been laid out, and a duration of 0 hides it
        // with no visible animation at startup.
        mCustomWheelPicker.post(new Runnable() {
            @Override
            public void run() {
                mCustomWheelPicker.hideLayoutPickLocation(0);
            }
        });

        mRlOneColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The threshold is reset on every tap, even when the list layout is already
                // active.
                topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(mContainerActivity, 3500);
                mLineOneColumn.setVisibility(View.VISIBLE);
                mLineTwoColumn.setVisibility(View.GONE);

                // The guard skips rebuilding the layout manager and rebinding all rows when list
                // mode is already shown.
                if (typeView != 1) {
                    typeView = 1;

                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContainerActivity);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRvListProduct.setLayoutManager(layoutManager);

                    mListProductAdapter.setTypeViewProduct(1);
                    mListProductAdapter.notifyDataSetChanged();
                }
            }
        });

        mRlTwoColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(mContainerActivity, 800);
                mLineOneColumn.setVisibility(View.GONE);
                mLineTwoColumn.setVisibility(View.VISIBLE);

                if (typeView != 2) {
                    typeView = 2;

                    // A new grid manager needs its own span lookup; the adapter decides, per
                    // position, how many of the 2 columns a row fills.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContainerActivity, 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return mListProductAdapter.getSpanSize(position);
                        }
                    });
                    mRvListProduct.setLayoutManager(gridLayoutManager);

                    mListProductAdapter.setTypeViewProduct(2);
                    mListProductAdapter.notifyDataSetChanged();
                }
            }
        });

        mTvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filter and Sort by both show only a coming-soon alert; neither opens the wheel
                // picker.
                CustomAlertDialogUtility.showErrorCustomAlertDialog(mContainerActivity.getFragmentManager(),
                        getResources().getString(R.string.alert_coming_soon));
            }
        });

        mTvSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAlertDialogUtility.showErrorCustomAlertDialog(mContainerActivity.getFragmentManager(),
                        getResources().getString(R.string.alert_coming_soon));
            }
        });

        mButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item with no smooth scroll; the button then hides on
                // the next scroll event once the offset falls below the threshold.
                mRvListProduct.getLayoutManager().scrollToPosition(0);
            }
        });

        mCustomWheelPicker.setIWheelPickerOnClickListener(new CustomWheelPicker.IWheelPickerOnClickListener() {
            @Override
            public void onWheelPickerItemClick(int id) {
                wheelPickSortById = id;
            }

            @Override
            public void onCancel() {
                mCustomWheelPicker.hideLayoutPickLocation(300);
            }

            @Override
            public void onDone() {
                // A picked id is committed only if it matches an entry in the list, so an unknown
                // id leaves currentSortById unchanged.
                if (mWheelViewModelArrayList.size() > 0) {
                    for (int i = 0; i < mWheelViewModelArrayList.size(); i++) {
                        if (wheelPickSortById == mWheelViewModelArrayList.get(i).getId()) {
                            currentSortById = mWheelViewModelArrayList.get(i).getId();
                            break;
                        }
                    }
                }
                mCustomWheelPicker.hideLayoutPickLocation(300);
            }
        });
    }

    @Override
    protected void initData() {
        // Stored as a String because both Repository calls take the category id as text.
        catId = String.valueOf(getArguments().getInt(ARGS_CAT_ID));
    }

    @Override
    protected void onViewCreatedFinish() {
        // Starting here ensures the views and catId exist before any response touches them.
        getHotListProduct();
    }

    private void setupRecyclerProduct() {
        topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(mContainerActivity, 800);
        mListProductAdapter = new ListProductAdapter(mContainerActivity, mListProductModel);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContainerActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mListProductAdapter.getSpanSize(position);
            }
        });
        mRvListProduct.setLayoutManager(gridLayoutManager);
        mRvListProduct.setAdapter(mListProductAdapter);

        mListProductAdapter.setIListProductAdapterListener(new ListProductAdapter.IListProductAdapterListener() {
            @Override
            public void onClickProduct(ProductModel productModel) {
                // Opens the product detail screen with the product id as text, then swaps the
                // default transition for the enter and exit animations.
                startActivity(DetailProductActivity.getStartIntent(mContainerActivity, String.valueOf(productModel.getId())));
                mContainerActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        mRvListProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Checked on every scroll event in either direction, so the button appears and
                // disappears as the offset crosses the threshold.
                if (recyclerView.computeVerticalScrollOffset() > topMarginToShowButtonTop) {
                    mButtonTop.setVisibility(View.VISIBLE);
                } else {
                    mButtonTop.setVisibility(View.GONE);
                }
                // Only downward scrolls can trigger a load-more, so scrolling back up never
                // fetches.
                if (dy > 0) {
                    // The cast works in both modes because GridLayoutManager extends
                    // LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    if (!isFetchingData) {
                        // Adding 2 fetches early: with 12 items and item 10 the last visible, 10 +
                        // 2 = 12 >= 12 triggers the request.
                        lastVisiblePosition += 2;
                        if (lastVisiblePosition >= totalItemCount) {
                            // Stops paging once the collected products reach the total stored from
                            // the last response.
                            if (mListProductModel.getArrListProductAll().size() < mListProductModel.getTotalResult()) {
                                isFetchingData = true;
                                mListProductAdapter.setFetchingData(true);
                                // Posting moves the item change out of the scroll callback, where
                                // RecyclerView does not accept adapter updates.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The position lies past the header rows and every loaded
                                        // product, offset by one, and is refreshed once the
                                        // adapter knows a fetch is running.
                                        mListProductAdapter.notifyItemChanged(mListProductAdapter.getHeaderSectionCount()
                                                + mListProductModel.getArrListProductAll().size() + 1);
                                    }
                                });
                                // The page is advanced before the request. The delayed runnable
                                // reads mPageIndex when it runs, not when it was posted, and is
                                // dropped when the view is destroyed.
                                mPageIndex++;
                                isLoadMoreRequest = true;
                                // The request goes out 1.5 seconds after the trigger;
                                // isFetchingData stays true for that whole wait and until the
                                // response arrives.
                                mLoadMoreHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getListProductItem(mPageIndex, mPageSize);
                                    }
                                }, 1500);
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable, so a queued load-more cannot run against a
        // destroyed view.
        mLoadMoreHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for this fragment's request code with RESULT_OK, and shows the extra
        // EXTRA_DATA in a long toast.
        if (requestCode == REQUEST_CODE_FROM_LIST_PRODUCT && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("EXTRA_DATA");
                Toast.makeText(mContainerActivity, "Result: " + result, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void getHotListProduct() {
        // This loading indicator is hidden by the first getListProductItem response, not by this
        // callback.
        mContainerActivity.showLoading();
        Repository repository = new Repository();
        repository.getDetailListProduct(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // If the cast data or its payload is null, the header step is skipped but the
                // product page is still requested below.
                GetHotListProduct getListProduct = (GetHotListProduct) apiResponse.getData();

                if (getListProduct != null && getListProduct.getData() != null) {
                    mListProductModel.setCatName(getListProduct.getData().getCatName());
                    // The toolbar title is updated only when the category name is non-empty.
                    if (!CommonUtils.isNullOrEmpty(getListProduct.getData().getCatName())) {
                        ((MainActivity)mContainerActivity).setTitleToolbar(getListProduct.getData().getCatName(), 1);
                    }
                    mListProductModel.setCatDes(getListProduct.getData().getCatDesc());
                    mListProductModel.setCatTitle(getListProduct.getData().getCatTitle());
                    mListProductModel.setBannerProduct(getListProduct.getData().getCatBanner());

                    // The banner needs both a non-empty title and a non-empty description; if
                    // either is missing it stays hidden.
                    if (!CommonUtils.isNullOrEmpty(getListProduct.getData().getCatTitle())
                            && !CommonUtils.isNullOrEmpty(getListProduct.getData().getCatDesc())) {
                        showDesCat(getListProduct.getData().getCatTitle(), getListProduct.getData().getCatDesc());
                    }
                }

                // Chained inside the callback so the first page is requested only after the header
                // response, using the starting page index.
                getListProductItem(mPageIndex, mPageSize);
            }
        }, catId);
    }

    private void getListProductItem(int pageIndex, int pageSize) {
        Repository repository = new Repository();
        repository.getListProductByCategory(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // A load-more response clears the fetching state on the fragment and the adapter;
                // any other response hides the full-screen loading.
                if (isLoadMoreRequest) {
                    isFetchingData = false;
                    mListProductAdapter.setFetchingData(false);
                } else {
                    mContainerActivity.hideLoading();
                }

                if (apiResponse.isSuccess()) {
                    GetListProductByCat getListProductByCat = (GetListProductByCat) apiResponse.getData();

                    if (getListProductByCat != null && getListProductByCat.getDataListProduct() != null) {
                        // Sets the limit that the scroll listener compares with the number of
                        // loaded products.
                        mListProductModel.setTotalResult(getListProductByCat.getDataListProduct().getPageCount());
                        if (getListProductByCat.getDataListProduct().getListProduct() != null && getListProductByCat.getDataListProduct().getListProduct().size() > 0) {
                            ArrayList<ProductModel> productModelArrayList = new ArrayList<>();

                            for (int i = 0; i < getListProductByCat.getDataListProduct().getListProduct().size(); i++) {
                                productModelArrayList.add(ProductModel.createProductModel(getListProductByCat.getDataListProduct().getListProduct().get(i)));
                            }
                            // Products are appended rather than replaced, so successive pages
                            // build up in the shared list.
                            mListProductModel.getArrListProductAll().addAll(productModelArrayList);
                        }
                    } else {
                        // A success with no list payload hides the back-to-top button and leaves
                        // the loaded products as they are.
                        mButtonTop.setVisibility(View.GONE);
                    }
                    mListProductAdapter.bindData();
                } else {
                    // A failed request rolls the page back, so the next trigger asks for the same
                    // page again: a failed page 2 returns the index to 1, and the next scroll
                    // makes it 2.
                    mPageIndex--;
                }
                // Runs for success and failure alike, so the adapter also redraws after its
                // fetching flag changes.
                mListProductAdapter.notifyDataSetChanged();

                // With nothing loaded the list is returned to its first position.
                if (mListProductModel.getArrListProductAll().size() == 0) {
                    Log.e("iii", "size = 0");
                    mRvListProduct.getLayoutManager().scrollToPosition(0);
                }
            }
        }, catId, pageIndex, pageSize);
    }

    /**
     * The banner shows right away and starts hiding after 5 seconds, whatever the user does
     * meanwhile.
     */
    private void showDesCat(String title, String des) {
        Log.e("iii", "showDesCat");
        rlDes.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvDes.setText(des);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideRlDes();
            }
        }, 5000);
    }

    private void hideRlDes() {
        // Slides the banner down by its own height over 500 ms and sets it to GONE only when the
        // animation ends, so it leaves the layout after the slide.
        rlDes.animate().translationY(rlDes.getHeight())
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rlDes.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The picker shows these two entries in this order, each tied to one of the sort ids above.
     */
    private void setupListSortBy() {
        mWheelViewModelArrayList.add(new WheelViewModel(SORT_BY_PRICE_HIGH_TO_LOW, "PRICE(HIGH TO LOW)"));
        mWheelViewModelArrayList.add(new WheelViewModel(SORT_BY_PRICE_LOW_TO_HIGH, "PRICE(LOW_TO_HIGH)"));
        mCustomWheelPicker.setWheelViewItem(mWheelViewModelArrayList);
    }
}
