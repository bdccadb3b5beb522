/*
 * Searches products by a typed keyword and shows the results in a two-column grid or a one-column
 * list that loads further pages as the user scrolls. Pressing enter or done with non-empty text
 * stores the text in mKeyword, resets paging and calls callSearchAction for page 1. Scrolling to
 * the end requests the next page for the same keyword, and isFetchingData blocks overlapping
 * requests. isLoadMoreRequest tells the shared callback whether to replace the results or append
 * to them. Results collect in mListProductModel, which ListProductAdapter reads, and the column
 * buttons swap the layout manager while keeping that data.
 */
package com.obreto.format.main.searchproduct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.bradevex.base.util.SoftKeyboardUtil;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetListProductByCat;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.model.ProductModel;
import com.obreto.format.main.listproduct.model.ListProductModel;
import com.obreto.format.main.listproduct.view.ListProductAdapter;

import java.util.ArrayList;

public class SearchProductActivity extends BaseActivity {

    @BindView(R.id.et_search)
    BaseEditText mEtSearch;
    @BindView(R.id.view_line_one_column)
    View mLineOneColumn;
    @BindView(R.id.view_line_two_column)
    View mLineTwoColumn;
    @BindView(R.id.list_product)
    RecyclerView mRvListProduct;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.rl_btn_top)
    RelativeLayout mButtonTop;
    @BindView(R.id.tv_null)
    BaseTextView mTvNullProduct;

    /**
     * Shared with the adapter. It holds the accumulated products and the total that onScrolled
     * compares them with to decide whether more pages remain.
     */
    private ListProductModel mListProductModel = new ListProductModel();
    private ListProductAdapter mListProductAdapter;
    /**
     * Scroll offset in pixels past which the back-to-top button shows. It comes from 800 dp for
     * two columns and 3500 dp for one column.
     */
    private int topMarginToShowButtonTop = 0;
    /**
     * Current layout: 1 for the one-column list, 2 for the two-column grid, which is the starting
     * layout.
     */
    private int typeView = 2;
    /**
     * Page last requested for mKeyword. It is reset to 1 on each new search and stepped back when
     * a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True while a later-page request is outstanding, so further scrolling sends no second
     * request.
     */
    private boolean isFetchingData = false;
    /**
     * Chooses how the next response is handled: false replaces the results and hides the loading
     * indicator, while true appends and clears the fetching state.
     */
    private boolean isLoadMoreRequest = false;
    /**
     * The text of the last submitted search; later pages are fetched for it.
     */
    private String mKeyword;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SearchProductActivity.class);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle bundle) {
        ButterKnife.bind(this);
        setupRecyclerProduct();
        mEtSearch.requestFocus();
        SoftKeyboardUtil.showSoftKeyBoard(this);
        // The list and the top bar stay hidden until the first response; the callback shows
        // rl_top, and it shows the list only when results came back.
        mRvListProduct.setVisibility(View.INVISIBLE);
        mRlTop.setVisibility(View.GONE);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts a hardware enter key event or the IME done action; since && binds
                // tighter than ||, the null check guards only the key code test.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mEtSearch.getText() != null
                            && !CommonUtils.isNullOrEmpty(mEtSearch.getText().toString())) {
                        // a new search starts again from the first page
                        isLoadMoreRequest = false;
                        pageIndex = 1;
                        mKeyword = mEtSearch.getText().toString();
                        showLoading();
                        // Requests the first page with 10 items, the same size pageSize uses for
                        // later pages.
                        callSearchAction(1, 10);
                    }
                }
                // Returning false leaves the action to the default editor handling.
                return false;
            }
        });
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void onCreateFinish(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_product;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.tv_back)
    protected void onClickBack() {
        // Hides the keyboard opened in initView before leaving.
        SoftKeyboardUtil.hideSoftKeyBoard(this);
        onBackPressed();
    }

    @OnClick(R.id.rl_btn_top)
    protected void onBtnTop() {
        // Jumps to the first item without animation.
        mRvListProduct.getLayoutManager().scrollToPosition(0);
    }

    @OnClick(R.id.rl_one_column)
    protected void onClickOneColumn() {
        topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(this, 3500);
        mLineOneColumn.setVisibility(View.VISIBLE);
        mLineTwoColumn.setVisibility(View.GONE);
        // Already one column: only the threshold and indicator lines change, and the layout
        // manager and adapter are left alone.
        if (typeView == 1) {
            return;
        } else {
            typeView = 1;
            // A new LinearLayoutManager replaces the grid, and the adapter is told the new type
            // and fully redrawn so its rows switch style.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvListProduct.setLayoutManager(linearLayoutManager);
            mListProductAdapter.setTypeViewProduct(1);
            mListProductAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.rl_two_column)
    protected void onClickTwoColumn() {
        topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(this, 800);
        mLineOneColumn.setVisibility(View.GONE);
        mLineTwoColumn.setVisibility(View.VISIBLE);
        if (typeView == 2) {
            return;
        } else {
            typeView = 2;
            // The span lookup lets the adapter decide how many of the 2 columns each position
            // takes.
            GridLayoutManager layoutManager = new GridLayoutManager(SearchProductActivity.this, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return mListProductAdapter.getSpanSize(i);
                }
            });
            mRvListProduct.setLayoutManager(layoutManager);
            mListProductAdapter.setTypeViewProduct(2);
            mListProductAdapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerProduct() {
        // The screen starts in the two-column grid, so the threshold starts at that layout's 800
        // dp value.
        topMarginToShowButtonTop = GUIUtilAndroid.getPixcelFromDip(this, 800);
        mListProductAdapter = new ListProductAdapter(SearchProductActivity.this, mListProductModel);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mListProductAdapter.getSpanSize(i);
            }
        });
        mRvListProduct.setLayoutManager(layoutManager);
        mRvListProduct.setAdapter(mListProductAdapter);
        mListProductAdapter.setIListProductAdapterListener(new ListProductAdapter.IListProductAdapterListener() {
            @Override
            public void onClickProduct(ProductModel productModel) {
                startActivity(DetailProductActivity.getStartIntent(SearchProductActivity.this, String.valueOf(productModel.getId())));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        mRvListProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The back-to-top button follows the total scroll offset and is checked on every
                // scroll event.
                if (recyclerView.computeVerticalScrollOffset() > topMarginToShowButtonTop) {
                    mButtonTop.setVisibility(View.VISIBLE);
                } else {
                    mButtonTop.setVisibility(View.GONE);
                }

                if (dy > 0) { // check for scroll down
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // The cast holds in both layouts because GridLayoutManager extends
                    // LinearLayoutManager.
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads more only when no request is pending, the last position is visible and
                    // fewer products are held than getTotalResult; e.g. with 10 held, a total of
                    // 25 and the last position on screen, page 2 is requested.
                    if (!isFetchingData && (pastVisibleItems + 1) >= totalItemCount && mListProductModel.getArrListProductAll().size() < mListProductModel.getTotalResult()) {
                        //Do pagination.. i.e. fetch new data
                        Log.e("iii", "Load more ...");
                        isFetchingData = true;
                        mListProductAdapter.setFetchingData(true);
                        // Redraws the position just past the products plus the header count; e.g.
                        // 10 products and 1 header section give position 12.
                        mListProductAdapter.notifyItemChanged(mListProductModel.getArrListProductAll().size() + 1 + mListProductAdapter.getHeaderSectionCount());
                        // The page is advanced before the call, and a failed response steps it
                        // back in the callback.
                        pageIndex = pageIndex + 1;
                        isLoadMoreRequest = true;
                        callSearchAction(pageIndex, pageSize);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so the rollback in the callback has to
     * use SearchProductActivity.this.pageIndex.
     */
    private void callSearchAction(int pageIndex, int pageSize) {
        new Repository().searchProduct(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // The top bar is shown after any response, successful or not.
                mRlTop.setVisibility(View.VISIBLE);
                if (isLoadMoreRequest) {
                    isFetchingData = false;
                    mListProductAdapter.setFetchingData(false);
                } else {
                    hideLoading();
                    // A first-page response clears earlier results before adding new ones, so a
                    // new search replaces the old list.
                    mListProductModel.getArrListProductAll().clear();
                }
                GetListProductByCat result = (GetListProductByCat) apiResponse.getData();
                if (result != null && result.getDataListProduct() != null) {
                    // The total is taken from getPageCount and compared with the held product
                    // count in onScrolled.
                    mListProductModel.setTotalResult(result.getDataListProduct().getPageCount());
                    if (result.getDataListProduct().getListProduct() != null
                            && result.getDataListProduct().getListProduct().size() > 0) {
                        mRvListProduct.setVisibility(View.VISIBLE);
                        mTvNullProduct.setVisibility(View.GONE);
                        ArrayList<ProductModel> arrListProduct = new ArrayList<>();
                        for (int i = 0; i < result.getDataListProduct().getListProduct().size(); i++) {
                            // Each raw item becomes a ProductModel before being appended to the
                            // shared list.
                            arrListProduct.add(ProductModel.createProductModel(result.getDataListProduct().getListProduct().get(i)));
                        }
                        mListProductModel.getArrListProductAll().addAll(arrListProduct);
                    }else if (!isLoadMoreRequest) {
                        // An empty first page hides the list and shows the empty-state text. An
                        // empty later page keeps the results already shown.
                        mRvListProduct.setVisibility(View.INVISIBLE);
                        mTvNullProduct.setVisibility(View.VISIBLE);
                    }
                } else if (isLoadMoreRequest) {
                    // A later page that failed is asked for again on the next scroll.
                    SearchProductActivity.this.pageIndex--;
                } else {
                    mRvListProduct.setVisibility(View.INVISIBLE);
                    mTvNullProduct.setVisibility(View.VISIBLE);
                }
                // bindData runs after every response, whichever branch ran, and the whole list is
                // then redrawn.
                mListProductAdapter.bindData();
                mListProductAdapter.notifyDataSetChanged();
            }
        }, mKeyword, pageIndex, pageSize);
    }
}
