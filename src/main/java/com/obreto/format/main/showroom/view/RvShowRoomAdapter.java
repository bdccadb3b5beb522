/*
 * Shows a list of BranchModel rows, each with a name, address, location name and phone number. It
 * keeps the list reference given to its constructor, so the owner changes rows by editing that
 * list and then calling notifyDataSetChanged.
 */
package com.obreto.format.main.showroom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.showroom.model.BranchModel;

import java.util.List;

public class RvShowRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, not copied. A null list counts as zero rows in getItemCount.
     */
    private List<BranchModel> mDataSets;
    private final Context context;


    public RvShowRoomAdapter(List<BranchModel> mDataSets, Context context) {
        this.mDataSets = mDataSets;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_show_room, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BranchModel branchModel = mDataSets.get(position);
        // Every holder comes from onCreateViewHolder as a ViewHolderItem, so this cast holds for
        // each row.
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        //name shop
        if (!CommonUtils.isNullOrEmpty(branchModel.getName())) {
            viewHolderItem.tvNameShowroom.setText(branchModel.getName());
        } else {
            viewHolderItem.tvNameShowroom.setText("");
        }
        // address
        if (!CommonUtils.isNullOrEmpty(branchModel.getAddress())) {
            viewHolderItem.tvAddress.setText(branchModel.getAddress());
        } else {
            viewHolderItem.tvAddress.setText("");
        }
        // location name
        if (!CommonUtils.isNullOrEmpty(branchModel.getLocationName())) {
            viewHolderItem.tvLocation.setText(branchModel.getLocationName());
        } else {
            viewHolderItem.tvLocation.setText("");
        }
        // tel
        if (!CommonUtils.isNullOrEmpty(branchModel.getTel())) {
            viewHolderItem.tvTel.setText(branchModel.getTel());
        } else {
            viewHolderItem.tvTel.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        BaseTextView tvNameShowroom;
        BaseTextView tvAddress;
        BaseTextView tvLocation;
        BaseTextView tvTel;


        public ViewHolderItem(View itemView) {
            super(itemView);
            // The branch name goes into the view with id tv_name_product in row_list_show_room.
            tvNameShowroom = itemView.findViewById(R.id.tv_name_product);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvTel = itemView.findViewById(R.id.tv_tel);
        }

    }

    private IRvShowRoomAdapterListener mIRvShowRoomAdapterListener;


    /**
     * Callback type for a tapped branch. setIRvShowRoomAdapterListener replaces any listener set
     * earlier.
     */
    public interface IRvShowRoomAdapterListener {
        void onClick(BranchModel branchModel);
    }

    public void setIRvShowRoomAdapterListener(IRvShowRoomAdapterListener IRvShowRoomAdapterListener) {
        this.mIRvShowRoomAdapterListener = IRvShowRoomAdapterListener;
    }
}
