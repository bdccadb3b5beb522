/*
 * Shows rating choices as square emotion icons sized from the dialog width. Each icon swaps
 * between its full image and its faded image depending on the model's selected flag. Taps report
 * the tapped RateModel to the listener; nothing here changes the selection, so the caller updates
 * the models and refreshes the list.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.main.home.model.RateModel;

import java.util.List;

public class RateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RateModel> mDataSets;
    private IRateAdapterListener mIRateAdapterListener;
    private final Context context;
    /**
     * Width supplied by the caller; each cell takes a quarter of it.
     */
    private int widthDialog;

    public RateAdapter(List<RateModel> dataSets, Context context, int width) {
        this.mDataSets = dataSets;
        this.context = context;
        this.widthDialog = width;
    }

    public interface IRateAdapterListener {
        void onClick(RateModel dataSet);
    }

    public void setIRateAdapterListener(IRateAdapterListener iRateAdapterListener) {
        this.mIRateAdapterListener = iRateAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_rate, viewGroup, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final RateModel dataSet = mDataSets.get(i);
        final ViewHolderItem item = (ViewHolderItem) viewHolder;
        // Cells are square at a quarter of the dialog width with integer division; for example,
        // 810 gives 202 and drops the remainder.
        int width = widthDialog/4;
        GUIUtilAndroid.setWidth(context, item.rlBackground, width);
        GUIUtilAndroid.setHeight(context, item.rlBackground, width);

        // A selected choice shows its full image, and every other choice shows its faded image.
        if (dataSet.isSelected()) {
            item.ivEmotion.setImageResource(dataSet.getResourceImg());
        } else {
            item.ivEmotion.setImageResource(dataSet.getResourceImgOpacity());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no cells.
        if (mDataSets == null) {
            return 0;
        } else {
            return mDataSets.size();
        }
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        AppCompatImageView ivEmotion;
        RelativeLayout rlBackground;

        public ViewHolderItem(@NonNull View itemView) {
            super(itemView);
            ivEmotion = itemView.findViewById(R.id.iv_emotion);
            rlBackground = itemView.findViewById(R.id.rl_background);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRateAdapterListener != null) {
                        // The position is read when the tap happens, so it follows later changes
                        // in the list.
                        mIRateAdapterListener.onClick(mDataSets.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
