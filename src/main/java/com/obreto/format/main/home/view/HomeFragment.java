/*
 * Shows the home screen as a vertical list of sections loaded from a repository. initView finds
 * the RecyclerView and wires an adapter over mSectionModels, and onViewCreatedFinish starts the
 * single home request. The response callback rebuilds mSectionModels in place: one banner section
 * first, then category and product sections in the order the response lists them, and then it
 * refreshes the adapter. Category clicks ask the hosting MainActivity to show a product list for
 * the item's id, and product clicks open a detail screen.
 */
package com.obreto.format.main.home.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetHomeResponse;
import com.obreto.format.main.detailproduct.view.DetailProductActivity;
import com.obreto.format.main.home.model.HomeDataModel;
import com.obreto.format.main.home.model.ProductModel;
import com.obreto.format.main.home.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    public static String HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG";
    private RecyclerView mRvHome;
    private HomeDataAdapter mHomeDataAdapter;
    /**
     * Handed to the adapter during setup and never replaced; the load callback clears and refills
     * this same list before notifying the adapter.
     */
    private ArrayList<SectionModel> mSectionModels = new ArrayList<>();
    /**
     * Makes the home request run once per fragment instance, so a later call to
     * onViewCreatedFinish does not fetch and rebuild the sections again.
     */
    private boolean isOnCreatedViewFinish = false;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View v) {
        mRvHome = v.findViewById(R.id.list_home);
        setupHomeList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewCreatedFinish() {
        // Set before the request starts, so the guard holds even while the first response is still
        // pending.
        if (!isOnCreatedViewFinish) {
            isOnCreatedViewFinish = true;
            getListHome();
        }
    }

    private void setupHomeList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContainerActivity);
        mRvHome.setLayoutManager(linearLayoutManager);
        // Needs mContainerActivity to be set before initView runs, because the layout manager and
        // adapter are both built from it.
        mHomeDataAdapter = new HomeDataAdapter(mContainerActivity, mSectionModels);
        mRvHome.setAdapter(mHomeDataAdapter);
        mHomeDataAdapter.setIHomeAdapterListener(new HomeDataAdapter.IHomeAdapterListener() {
            @Override
            public void onBannerClick(HomeDataModel model) {

            }

            // Requires the hosting activity to be a MainActivity; the cast fails if the fragment
            // is placed in another activity.
            @Override
            public void onSectionCategory1Click(HomeDataModel model) {
                ((MainActivity) mContainerActivity).loadListProductFrg(model.getId());
            }

            @Override
            public void onSectionCategory2Click(HomeDataModel model) {
                ((MainActivity) mContainerActivity).loadListProductFrg(model.getId());
            }

            @Override
            public void onProductClick(ProductModel model) {
                // The product id is passed as text, so a numeric id such as 42 reaches the detail
                // screen as "42".
                startActivity(DetailProductActivity.getStartIntent(mContainerActivity, String.valueOf(model.getId())));
                // Called right after startActivity so the enter and exit animations apply to this
                // transition.
                mContainerActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        mRvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private void getListHome() {
        // Hidden again at the start of onComplete.
        mContainerActivity.showLoading();
        Repository repository = new Repository();
        repository.getAllHome(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                mContainerActivity.hideLoading();
                // Cleared on every response, so when the response or its data list is null the
                // screen ends up with no sections rather than stale ones.
                mSectionModels.clear();
                GetHomeResponse getHomeResponse = (GetHomeResponse) response.getData();
                if (getHomeResponse != null && getHomeResponse.getData() != null) {
                    List<HomeDataModel> lstBanner = new ArrayList<>();
                    for (int i = 0; i < getHomeResponse.getData().size(); i++) {
                        GetHomeResponse.Data data = getHomeResponse.getData().get(i);
                        // This first pass collects only view type 4 items, without products, so
                        // every banner is gathered into one section wherever it appears in the
                        // response.
                        if (getHomeResponse.getData().get(i).getViewType() == 4) {
                            HomeDataModel homeDataModel = new HomeDataModel(data.getId(), data.getName(), data.getImage(), data.getViewType(), data.getCatType(), null);
                            lstBanner.add(homeDataModel);
                        }
                    }

                    // Added even when no item has view type 4, so the banner section is always the
                    // first entry once data is present.
                    SectionModel sectionModelBanner = SectionModel.createBannerSection(lstBanner);
                    mSectionModels.add(sectionModelBanner);
                    // A run of consecutive viewType 2 items becomes one category2 section. The run
                    // is added when the next non-2 item arrives, or after the last item. For
                    // example, types 1,2,2,3 give category1, then category2 with 2 items, then
                    // product.
                    List<HomeDataModel> lstCategory2 = new ArrayList<>();
                    for (int i = 0; i < getHomeResponse.getData().size(); i++) {
                        GetHomeResponse.Data data = getHomeResponse.getData().get(i);
                        if (getHomeResponse.getData().get(i).getViewType() == 2) {
                            HomeDataModel homeDataModel = new HomeDataModel(data.getId(), data.getName(), data.getImage(), data.getViewType(), data.getCatType(), null);
                            lstCategory2.add(homeDataModel);
                        } else if (lstCategory2.size() > 0) {
                            mSectionModels.add(SectionModel.createCategory2Section(lstCategory2));
                            lstCategory2 = new ArrayList<>();
                        }

                        if (getHomeResponse.getData().get(i).getViewType() == 1) {
                            HomeDataModel homeDataModel = new HomeDataModel(data.getId(), data.getName(), data.getImage(), data.getViewType(), data.getCatType(), null);
                            // Each type 1 item gets a section of its own, placed where it appears
                            // in the response.
                            mSectionModels.add(SectionModel.createCategory1Section(homeDataModel));
                        }

                        if (getHomeResponse.getData().get(i).getViewType() == 3) {
                            List<ProductModel> lstProduct = new ArrayList<>();
                            // A null or empty product list still yields a product section, just
                            // with an empty list.
                            if (data.getListProduct() != null && data.getListProduct().size() > 0) {
                                for (int j = 0; j < data.getListProduct().size(); j++) {
                                    ProductModel productModel = ProductModel.createProductModel(data.getListProduct().get(j));
                                    lstProduct.add(productModel);
                                }
                            }
                            HomeDataModel homeDataModel = new HomeDataModel(data.getId(), data.getName(), data.getImage(), data.getViewType(), data.getCatType(), lstProduct);
                            mSectionModels.add(SectionModel.createProductSection(homeDataModel));
                        }
                    }
                    if (lstCategory2.size() > 0) {
                        mSectionModels.add(SectionModel.createCategory2Section(lstCategory2));
                    }
                }
                // The whole list is reported as changed because it was cleared and rebuilt, not
                // edited item by item.
                mHomeDataAdapter.notifyDataSetChanged();
            }
        });
    }
}
