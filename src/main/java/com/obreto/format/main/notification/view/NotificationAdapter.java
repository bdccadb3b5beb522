/*
 * Feeds a RecyclerView with notification rows, followed by one fixed last row and, while a fetch
 * is running, a loading row. Positions below the list size show models, the position equal to the
 * size is the last row, and the next position is the loader, present only while isFetchingData is
 * set. Each notification row is a swipe-reveal layout: its front opens the item and its revealed
 * part deletes it, both through the listener. The adapter holds the caller's list, so whoever
 * changes that list or the fetching flag must notify the adapter.
 */
package com.obreto.format.main.notification.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.bradevex.base.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.api.model.NotificationModel;
import com.obreto.format.core.view.BaseTextView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The same list object the caller passed in; no copy is made, so the caller's edits show once
     * the adapter is notified.
     */
    private ArrayList<NotificationModel> mNotificationModels;
    /**
     * May be null; both row clicks check for it and do nothing without one.
     */
    private INotificationProductAdapterListener mINotificationProductAdapterListener;
    private final int VIEW_TYPE_NOTIFICATION_ITEM = 1;
    private final int VIEW_TYPE_LAST_ITEM = 2;
    /**
     * The loader uses -1; these three ids are what getItemViewType returns and what
     * onCreateViewHolder switches on.
     */
    private final int VIEW_TYPE_LOADER = -1;

    /**
     * When true, the loader row is added to the count; setting it does not refresh any row.
     */
    private boolean isFetchingData = false;
    /**
     * Keys each swipe row by model id, so the open or closed state follows the model rather than
     * the recycled view.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();


    public void setINotificationProductAdapterListener(INotificationProductAdapterListener mINotificationProductAdapterListener) {
        this.mINotificationProductAdapterListener = mINotificationProductAdapterListener;
    }

    public NotificationAdapter(Context mContext, ArrayList<NotificationModel> notificationModels) {
        this.mContext = mContext;
        this.mNotificationModels = notificationModels;
        // Opening one row's swipe closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
    }


    public interface INotificationProductAdapterListener {
        void onClick(NotificationModel model);

        void onDelete(NotificationModel model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for an unknown view type; getItemViewType only produces the three handled
        // ones.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case VIEW_TYPE_LOADER:
                view = inflater.inflate(R.layout.row_load_more_item, parent, false);
                viewHolder = new NotificationAdapter.ViewHolderLoadingItem(view);
                break;
            case VIEW_TYPE_NOTIFICATION_ITEM:
                view = inflater.inflate(R.layout.row_notification_item, parent, false);
                viewHolder = new ViewHolderItem(view);
                break;
            case VIEW_TYPE_LAST_ITEM:
                view = inflater.inflate(R.layout.row_last_item, parent, false);
                viewHolder = new ViewTypeLastItemViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's type, so the last row, which has nothing to bind, falls through
        // both branches.
        if (holder.getItemViewType() == VIEW_TYPE_NOTIFICATION_ITEM) {
            // Reached only for positions below the list size, so get() stays in range.
            final NotificationModel mData = mNotificationModels.get(position);
            ViewHolderItem mItemHolder = (ViewHolderItem) holder;
            // Every text is set in both branches, so a recycled row never keeps the previous
            // model's values.
            if (!CommonUtils.isNullOrEmpty(mData.getNotiName())) {
                mItemHolder.tvNameNotification.setText(mData.getNotiName());
            } else {
                mItemHolder.tvNameNotification.setText("");
            }

            if (!CommonUtils.isNullOrEmpty(mData.getNotiDesc())) {
                mItemHolder.tvDesNotification.setText(mData.getNotiDesc());
            } else {
                mItemHolder.tvDesNotification.setText("");
            }
            if (!CommonUtils.isNullOrEmpty(mData.getCreateDate())) {
                mItemHolder.tvDateNotification.setText(mData.getCreateDate());
            } else {
                mItemHolder.tvDateNotification.setText("");
            }

            if (!CommonUtils.isNullOrEmpty(mData.getImgLink())) {
                ImageLoader.loadImage(mContext, mData.getImgLink(), mItemHolder.ivNotification, false, R.drawable.ic_fm_app_noti_default);
            } else {
                // Without a link a recycled row goes back to the default icon.
                Glide.with(mContext).clear(mItemHolder.ivNotification);
                mItemHolder.ivNotification.setImageResource(R.drawable.ic_fm_app_noti_default);
            }
            // Read rows use the disabled hint colour with a grey date icon, and unread rows use
            // the primary text colour. Both branches set all four views, so recycled rows never
            // mix the two styles.
            if (mData.isRead()) {
                mItemHolder.tvNameNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_disabled_hint_text));
                mItemHolder.tvDesNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_disabled_hint_text));
                mItemHolder.tvDateNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_disabled_hint_text));
                mItemHolder.ivDateNoti.setColorFilter(ContextCompat.getColor(mContext, R.color.md_grey_400));
            } else {
                mItemHolder.tvNameNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_primary_text));
                mItemHolder.tvDesNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_primary_text));
                mItemHolder.tvDateNotification.setTextColor(ContextCompat.getColor(mContext, R.color.dark_primary_text));
                mItemHolder.ivDateNoti.setColorFilter(ContextCompat.getColor(mContext, R.color.dark_secondary_text));
            }
            // The model's id must be non-null, since toString() is called on it, and it should be
            // unique, because it is the key for this row's swipe state.
            viewBinderHelper.bind(mItemHolder.swipeRevealLayout, mData.getId().toString());

        } else if (holder.getItemViewType() == VIEW_TYPE_LOADER) {
            if (isFetchingData) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example with 5 models: 6 rows normally (0–4 items, 5 the last row) and 7 while fetching
        // (6 the loader). An empty list still yields the last row.
        return isFetchingData ? mNotificationModels.size() + 2 : mNotificationModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 models, position 6 is the loader, 5 is the last row and 0–4 are notifications.
        return position >= mNotificationModels.size() + 1 ?
                VIEW_TYPE_LOADER : (position >= mNotificationModels.size() ? VIEW_TYPE_LAST_ITEM : VIEW_TYPE_NOTIFICATION_ITEM);
    }

    public boolean isFetchingData() {
        return isFetchingData;
    }

    /**
     * Only stores the flag; the caller must notify the adapter so the loader row is actually added
     * or removed.
     */
    public void setFetchingData(boolean fetchingData) {
        isFetchingData = fetchingData;
    }


    /**
     * Click listeners are attached once per holder here rather than in onBindViewHolder, and the
     * model is looked up on each click.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {

        BaseTextView tvDesNotification;
        BaseTextView tvNameNotification;
        BaseTextView tvDateNotification;
        RelativeLayout mainLayout;
        RelativeLayout deleteLayout;
        ImageView ivNotification;
        ImageView ivDateNoti;

        SwipeRevealLayout swipeRevealLayout;

        public ViewHolderItem(View itemView) {
            super(itemView);

            swipeRevealLayout = itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.rl_delete_layout);
            mainLayout = itemView.findViewById(R.id.rl_main_layout);
            ivNotification = itemView.findViewById(R.id.iv_avatar_notification);
            ivDateNoti = itemView.findViewById(R.id.iv_date_notification);
            tvNameNotification = itemView.findViewById(R.id.tv_name_notification);
            tvDesNotification = itemView.findViewById(R.id.tv_des_notification);
            tvDateNotification = itemView.findViewById(R.id.tv_date_notification);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mINotificationProductAdapterListener != null) {
                        // The position is read at click time so the model matches the row's
                        // current place in the list; a row being removed or rebound has none.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            mINotificationProductAdapterListener.onClick(mNotificationModels.get(adapterPosition));
                        }
                    }
                }
            });

            // The revealed delete area only reports the model; removing it from the list and
            // notifying the adapter are left to the listener.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mINotificationProductAdapterListener != null) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            mINotificationProductAdapterListener.onDelete(mNotificationModels.get(adapterPosition));
                        }
                    }
                }
            });


        }
    }

    /**
     * Has no bound data; onBindViewHolder only toggles this row's visibility from the fetching
     * flag.
     */
    public class ViewHolderLoadingItem extends RecyclerView.ViewHolder {
        public ViewHolderLoadingItem(View view) {
            super(view);
        }

    }

    /**
     * Has no bound data; this row sits one position past the last model and marks the end of the
     * list.
     */
    public class ViewTypeLastItemViewHolder extends RecyclerView.ViewHolder {

        ViewTypeLastItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
