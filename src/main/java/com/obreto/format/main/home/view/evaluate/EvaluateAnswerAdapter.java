/*
 * Shows a list of EvaluateModel answers as tappable rows and reports each tap to a single
 * registered listener. Each row draws one of two circle backgrounds depending on the model's check
 * flag. The adapter never changes that flag itself, so the owner updates the models and then calls
 * a notify method to redraw.
 */
package com.obreto.format.main.home.view.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.EvaluateModel;

import java.util.List;

public class EvaluateAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so the owner can fill or change this same list and then
     * notify; a null list gives zero rows.
     */
    private List<EvaluateModel> mDataSets;
    private final Context context;

    public EvaluateAnswerAdapter(List<EvaluateModel> dataSets, Context context) {
        this.mDataSets = dataSets;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evaluate_answer, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EvaluateModel item = mDataSets.get(position);
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        // A null or empty text leaves the row's text view showing whatever it already had.
        if(!CommonUtils.isNullOrEmpty(item.getText())) viewHolderItem.tvAnswer.setText(item.getText());
        // Only the check flag is read here; true picks circle_bg_evaluate and false picks
        // circle_bg_evaluate_1.
        if(item.isCheck()){
            viewHolderItem.rlCheck.setBackground(ContextCompat.getDrawable(context,R.drawable.circle_bg_evaluate));
        }else{
            viewHolderItem.rlCheck.setBackground(ContextCompat.getDrawable(context,R.drawable.circle_bg_evaluate_1));
        }
    }

    @Override
    public int getItemCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    /*
     * =================================================================================
     * Listener
     * =================================================================================
     */

    private IEvaluateAnswerAdapterListener mIEvaluateAnswerAdapterListener;

    /**
     * Holds at most one listener; calling this again replaces the previous one.
     */
    public void setIEvaluateAnswerAdapterListener(IEvaluateAnswerAdapterListener listener) {
        this.mIEvaluateAnswerAdapterListener = listener;
    }

    /*
     * =================================================================================
     * ViewHolder
     * =================================================================================
     */

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        RelativeLayout rlCheck;
        BaseTextView tvAnswer;

        public ViewHolderItem(View itemView) {
            super(itemView);
            rlCheck = itemView.findViewById(R.id.rl_check);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set, or while the row's position is
                    // unknown, do nothing.
                    if (mIEvaluateAnswerAdapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int position = getAdapterPosition();
                        // The model passed on is the live element of the shared list, so changes
                        // the listener makes to it appear after the owner's next notify call.
                        mIEvaluateAnswerAdapterListener.onItemClick(mDataSets.get(position));
                    }
                }
            });

        }
    }

    /*
     * =================================================================================
     * Interface IEvaluateAnswerAdapterListener
     * =================================================================================
     */

    public interface IEvaluateAnswerAdapterListener {
        void onItemClick(EvaluateModel item);
    }
}
