/*
 * Shows branches grouped by location. One request loads every branch into branches. setupData
 * builds a list of unique locations for the wheel picker and selects the first one.
 * setupDataListShowroom then refills the list the adapter shows with the branches at
 * currentLocationId. The picker only changes the shown location when done is pressed; an item
 * click just records wheelPickLocationId. initView must find the views and create the adapter
 * before the response arrives, because the callback writes to those views and calls
 * notifyDataSetChanged on the adapter.
 */
package com.obreto.format.main.showroom.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetListBranchResponse;
import com.obreto.format.core.ui.CustomWheelPicker;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.showroom.model.BranchModel;
import com.obreto.format.main.showroom.model.WheelViewModel;

import java.util.ArrayList;

public class ListShowRoomFragment extends BaseFragment {

    //ui
    private RelativeLayout mRlEmpty;
    /**
     * Location chooser. It starts invisible and is opened with showLayoutPickLocation when the
     * location row is tapped.
     */
    private CustomWheelPicker mCustomWheelPicker;
    private RelativeLayout mRlLocation;
    private BaseTextView mTvLocation;
    private BaseTextView mTvTitleShowRoom;
    private RecyclerView mRvListShowRoom;

    // DATA
    private ArrayList<WheelViewModel> mWheelViewModelArrayList = new ArrayList<>();
    /**
     * Rows currently displayed. The adapter holds this same list, so it is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<BranchModel> branchModelArrayList = new ArrayList<>();
    /**
     * Every branch from the request, unfiltered. Both the wheel entries and the displayed rows are
     * derived from it.
     */
    private ArrayList<GetListBranchResponse.Branch> branches = new ArrayList<>();
    /**
     * Location whose branches are listed. It stays 0 until setupData picks the first location.
     */
    private int currentLocationId;
    /**
     * Id from the latest wheel item click, applied only on done. It keeps its value between
     * openings of the picker.
     */
    private int wheelPickLocationId;
    private RvShowRoomAdapter rvShowRoomAdapter;

    public static String SHOWROOM_FRAGMENT_TAG = "SHOWROOM_FRAGMENT_TAG";

    public static ListShowRoomFragment newInstance() {
        ListShowRoomFragment fragment = new ListShowRoomFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_list_show_room;
    }

    @Override
    protected void initView(View v) {
        mCustomWheelPicker = v.findViewById(R.id.custom_wheel_picker);
        mRvListShowRoom = v.findViewById(R.id.list_showroom);
        mRlEmpty = v.findViewById(R.id.rl_empty);
        mTvTitleShowRoom = v.findViewById(R.id.tv_title_showroom);
        mRlLocation = v.findViewById(R.id.rl_location);
        mTvLocation = v.findViewById(R.id.tv_location);
        setupListShowroom();
        mCustomWheelPicker.setIWheelPickerOnClickListener(new CustomWheelPicker.IWheelPickerOnClickListener() {
            @Override
            public void onWheelPickerItemClick(int selectedId) {
                wheelPickLocationId = selectedId;
            }

            @Override
            public void onCancel() {
                mCustomWheelPicker.hideLayoutPickLocation(300L);
            }

            @Override
            public void onDone() {
                // Looks up the pending id among the wheel entries. If found, it becomes current
                // and both labels show its name in upper case. If nothing matches, or the list is
                // empty, the current location and labels stay as they were, and the list is
                // rebuilt for the unchanged location.
                if (mWheelViewModelArrayList.size() > 0) {
                    for (int i = 0; i < mWheelViewModelArrayList.size(); i++) {
                        if (wheelPickLocationId == mWheelViewModelArrayList.get(i).getId()) {
                            currentLocationId = mWheelViewModelArrayList.get(i).getId();
                            mTvLocation.setText(mWheelViewModelArrayList.get(i).getName().toUpperCase());
                            mTvTitleShowRoom.setText(mContainerActivity.getString(R.string.showroom_location_show,
                                    mWheelViewModelArrayList.get(i).getName().toUpperCase()));
                            break;
                        }
                    }
                }
                setupDataListShowroom();
                mCustomWheelPicker.hideLayoutPickLocation(300L);
            }
        });
        // INVISIBLE rather than GONE, so the picker still takes part in layout while hidden until
        // the location row is tapped.
        mCustomWheelPicker.setVisibility(View.INVISIBLE);
        mRlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points the wheel at the current location before opening it. Ids in the list are
                // unique because setupData only adds unseen ids, so at most one index matches.
                for (int i = 0; i < mWheelViewModelArrayList.size(); i++) {
                    if (currentLocationId == mWheelViewModelArrayList.get(i).getId()) {
                        mCustomWheelPicker.setSelectionWheelView(i);
                    }
                }
                mCustomWheelPicker.setVisibility(View.VISIBLE);
                mCustomWheelPicker.showLayoutPickLocation(300L);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewCreatedFinish() {
        // call api list showroom
        mContainerActivity.showLoading();
        // The callback runs when the request finishes. A failed response only shows the server
        // message and leaves the empty view hidden.
        new Repository().getListBranch(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                mContainerActivity.hideLoading();
                if (response.isSuccess()) {
                    GetListBranchResponse getListBranchResponse = (GetListBranchResponse) response.getData();
                    // A null body, a null branch list and an empty branch list are all treated as
                    // having no showrooms.
                    if (getListBranchResponse != null && getListBranchResponse.getBranches() != null
                            && getListBranchResponse.getBranches().size() > 0) {
                        branches.addAll(getListBranchResponse.getBranches());
                        // map list showroom
                        setupData();
                    } else {
                        // empty
                        showEmptyShowroom();
                    }
                } else {
                    mContainerActivity.showErrorMessage(response.getMessage());
                }
            }
        });

    }

    private void showEmptyShowroom() {
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a wheel entry for each branch whose status is 1 and whose location name is non-empty,
     * taking each location id once in first-seen order. For example, branches at locations 5, 5
     * and 7 give entries [5, 7], and location 5 becomes current. With no entries, the empty view
     * is shown.
     */
    private void setupData() {
        for (int i = 0; i < branches.size(); i++) {
            if (isAddLocationModel(mWheelViewModelArrayList, branches.get(i).getLocationId()) &&
                    !CommonUtils.isNullOrEmpty(branches.get(i).getLocationName())
                    && branches.get(i).getStatus() == 1) {
                mWheelViewModelArrayList.add(new WheelViewModel(branches.get(i).getLocationId(), branches.get(i).getLocationName()));
            }
        }
        // set adapter wheel picker
        mCustomWheelPicker.setWheelViewItem(mWheelViewModelArrayList);
        // show text location
        if (mWheelViewModelArrayList.size() > 0) {
            currentLocationId = mWheelViewModelArrayList.get(0).getId();
            mTvLocation.setText(mWheelViewModelArrayList.get(0).getName().toUpperCase());
            mTvTitleShowRoom.setText(mContainerActivity.getString(R.string.showroom_location_show,
                    mWheelViewModelArrayList.get(0).getName().toUpperCase()));
        } else {
            showEmptyShowroom();
        }
        // map data list showroom
        setupDataListShowroom();
        // Deferred through post, so the picker is hidden instantly only after the current call
        // chain returns and the new items are set.
        mCustomWheelPicker.post(new Runnable() {
            @Override
            public void run() {
                mCustomWheelPicker.hideLayoutPickLocation(0L);
            }
        });

    }

    /**
     * Connects the adapter to the shared branchModelArrayList in a vertical list. The list starts
     * empty and is filled by setupDataListShowroom.
     */
    private void setupListShowroom() {
        rvShowRoomAdapter = new RvShowRoomAdapter(branchModelArrayList, mContainerActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContainerActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListShowRoom.setLayoutManager(linearLayoutManager);
        mRvListShowRoom.setAdapter(rvShowRoomAdapter);
        rvShowRoomAdapter.setIRvShowRoomAdapterListener(new RvShowRoomAdapter.IRvShowRoomAdapterListener() {
            @Override
            public void onClick(BranchModel branchModel) {

            }
        });

    }

    /**
     * Keeps only the branches at currentLocationId whose status is 1 and copies each into a
     * BranchModel, then redraws the whole list. In the example above, with location 5 current, the
     * two branches at 5 are shown.
     */
    private void setupDataListShowroom() {
        branchModelArrayList.clear();
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).getLocationId() == currentLocationId
                    && branches.get(i).getStatus() == 1) {
                branchModelArrayList.add(new BranchModel(branches.get(i).getBranchID(), branches.get(i).getBranchName(),
                        branches.get(i).getBranchName2(), branches.get(i).getAddress(), branches.get(i).getTel(),
                        branches.get(i).getStatus(), branches.get(i).getLocationId(), branches.get(i).getLocationName()));
            }
        }
        rvShowRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when no entry already has locationId, meaning the location should be added. For
     * entries [5], id 7 gives true and id 5 gives false. An empty list always gives true.
     */
    private boolean isAddLocationModel(ArrayList<WheelViewModel> wheelViewModels, int locationId) {
        if (wheelViewModels.size() == 0) {
            return true;
        }
        for (int i = 0; i < wheelViewModels.size(); i++) {
            if (wheelViewModels.get(i).getId() == locationId) {
                return false;
            }
        }
        return true;
    }
}
