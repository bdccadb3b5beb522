/*
 * Turns a list of Promotion items into rows that show a name, an end date rewritten as
 * day/month/year, and an icon picked by promotion type. It reads the caller's list directly, so
 * the caller's changes appear after a notify call. Row taps are reported through an optional
 * IRvPromotionListAdapterListener set after construction. Every row uses the single row_promotion
 * layout held by ViewHolderItem.
 */
package com.obreto.format.main.promotion.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.DateUtil;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.promotion.model.Promotion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RvPromotionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; may be null, which getItemCount treats as empty.
     */
    private List<Promotion> mDataSets;
    private final Context context;
    private IRvPromotionListAdapterListener mIRvPromotionListAdapterListener;

    public RvPromotionListAdapter(List<Promotion> dataSets, Context context) {
        mDataSets = dataSets;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promotion, parent, false);
        ViewHolderItem viewholder = new ViewHolderItem(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A name or end date that is null or empty shows as empty text.
        Promotion promotion = mDataSets.get(position);
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        if (!CommonUtils.isNullOrEmpty(promotion.getPromotionName())) {
            viewHolderItem.tvNamePromotion.setText(promotion.getPromotionName());
        } else {
            viewHolderItem.tvNamePromotion.setText("");
        }
        if (!CommonUtils.isNullOrEmpty(promotion.getEndDate())) {
            // Parses the stored value with pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it as
            // dd/MM/yyyy, dropping the time.
            viewHolderItem.tvDatePromotion.setText(DateUtil.convertDateStringToAnotherFormat(promotion.getEndDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        } else {
            viewHolderItem.tvDatePromotion.setText("");
        }
        // Type 3 gets the scan-code icon; every other value gets the voucher icon.
        if (promotion.getPromotionType() == 3) {
            viewHolderItem.ivPromotion.setImageResource(R.drawable.ic_scan_code);
        } else {
            viewHolderItem.ivPromotion.setImageResource(R.drawable.ic_voucher);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (mDataSets == null) {
            return 0;
        }
        return mDataSets.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        CircleImageView ivPromotion;
        BaseTextView tvNamePromotion;
        BaseTextView tvDatePromotion;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ivPromotion = itemView.findViewById(R.id.iv_promotion);
            tvNamePromotion = itemView.findViewById(R.id.tv_name_promotion);
            tvDatePromotion = itemView.findViewById(R.id.tv_date_promotion);
            // The listener is set once per holder and reads the position at click time, so
            // recycled holders need no new listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while no listener has been set.
                    if (null != mIRvPromotionListAdapterListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The item is looked up by its adapter position at the moment of the tap,
                        // not the position it was bound at; a row being removed or rebound has none.
                        mIRvPromotionListAdapterListener.onClick(mDataSets.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Can be called at any time; passing null turns tap reporting off.
     */
    public void setIRvPromotionListAdapterListener(IRvPromotionListAdapterListener IRvPromotionListAdapterListener) {
        mIRvPromotionListAdapterListener = IRvPromotionListAdapterListener;
    }

    /**
     * Receives the Promotion behind a tapped row.
     */
    public interface IRvPromotionListAdapterListener {
        public void onClick(Promotion promotion);
    }
}
