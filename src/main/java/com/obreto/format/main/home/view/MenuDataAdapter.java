/*
 * Shows a nested, expandable side menu in a RecyclerView, where each MenuData's view type makes
 * its row either a menu entry or a divider line. Menu rows get a label, an indent and text size
 * set by level, and a notification badge. Rows with children also get a nested adapter of this
 * same class, and clicks from that adapter are passed up through each parent's listener. Focus and
 * expansion live on the MenuData objects themselves, so a tap changes the shared model across this
 * list and its children and then asks RecyclerView to rebind the changed positions. Taps only
 * reach the caller after setIMenuListener; nested adapters are given their listener at bind time.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.MenuData;

import java.util.ArrayList;

public class MenuDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private ArrayList<MenuData> mMenuDatas;
    /**
     * Internal view type codes; getItemViewType maps the model's view type values 1 and 2 onto
     * them.
     */
    private final int VIEW_TYPE_MENU = 1;
    private final int VIEW_TYPE_LINE = 2;
    private IMenuListener mIMenuListener;

    /**
     * The list is kept by reference, not copied, so rows added to or removed from it by the caller
     * show after a notify call.
     */
    public MenuDataAdapter(Context context, ArrayList<MenuData> menuDatas) {
        this.mContext = context;
        this.mMenuDatas = menuDatas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type inflates its own row layout and is wrapped in its matching holder class.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case VIEW_TYPE_MENU:
                View menuView = layoutInflater.inflate(R.layout.row_menu, parent, false);
                viewHolder = new ViewHolderItem(menuView);
                break;
            case VIEW_TYPE_LINE:
                View lineView = layoutInflater.inflate(R.layout.row_menu_line, parent, false);
                viewHolder = new ViewHolderLine(lineView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MenuData menuData = mMenuDatas.get(position);
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MENU:
                final ViewHolderItem holderItem = (ViewHolderItem) holder;
                // The child list is visible only while this item is expanded; the tap handler
                // below toggles that flag and then rebinds the row.
                holderItem.rvChild.setVisibility(menuData.isExpanded() ? View.VISIBLE : View.GONE);
                // A null or empty name shows an empty label.
                if (!CommonUtils.isNullOrEmpty(menuData.getName())) {
                    holderItem.tvName.setText(menuData.getName());
                } else {
                    holderItem.tvName.setText("");
                }
                // Level 2 rows are indented 32dp and level 3 rows 48dp, both at 11sp text; other
                // levels keep the layout's own margin and size.
                if (menuData.getLevel() == 2) {
                    GUIUtilAndroid.setLayoutMarginLeft(holderItem.tvName, GUIUtilAndroid.getPixcelFromDip(mContext, 32));
                    holderItem.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                } else if (menuData.getLevel() == 3) {
                    GUIUtilAndroid.setLayoutMarginLeft(holderItem.tvName, GUIUtilAndroid.getPixcelFromDip(mContext, 48));
                    holderItem.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }

                // The badge shows only for a non-null, non-zero count; for example, a count of 3
                // shows "3", while 0 or null hides the badge.
                if (menuData.getNotiCount() != null && menuData.getNotiCount() != 0){
                    holderItem.rlCountNoti.setVisibility(View.VISIBLE);
                    holderItem.tvCountNoti.setText(String.valueOf(menuData.getNotiCount()));
                }
                else {
                    holderItem.rlCountNoti.setVisibility(View.GONE);
                }

                // A new child adapter is built on every bind from a copy of the child list, but
                // the copy holds the same MenuData objects, so focus and expansion set inside the
                // child adapter change this item's model too.
                ArrayList<MenuData> listChild = new ArrayList<>();
                if (menuData.getListChild() != null) {
                    listChild.addAll(menuData.getListChild());

                    final MenuDataAdapter menuDataAdapter = new MenuDataAdapter(mContext, listChild);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    holderItem.rvChild.setLayoutManager(layoutManager);
                    holderItem.rvChild.setAdapter(menuDataAdapter);

                    // Any click inside the child list first unfocuses this row and resets its
                    // colours, then forwards upward. Nothing happens when this adapter has no
                    // listener.
                    menuDataAdapter.setIMenuListener(new IMenuListener() {
                        @Override
                        public void onClick(final MenuData data) {
                            if (mIMenuListener != null) {
                                menuData.setFocus(false);
                                holderItem.rlName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftMenuBackground));
                                holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.light_primary_text));
                                int level = data.getLevel();
                                switch (level) {

                                    default:
                                        mIMenuListener.onClick(data);
                                        break;
                                }

                            }
                        }

                        // A child tap that only expanded or collapsed a subgroup also clears this
                        // row's highlight, but unlike onClick nothing is passed to this adapter's
                        // listener.
                        @Override
                        public void onClickNoAction() {
                            if (mIMenuListener != null) {
                                menuData.setFocus(false);
                                holderItem.rlName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftMenuBackground));
                                holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.light_primary_text));
                            }
                        }
                    });
                } else {
                    // Leaf rows at level 3 get the secondary text colour; the focus block below
                    // sets the text colour again for every menu row.
                    if (menuData.getLevel() == 3) {
                        holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.light_secondary_text));
                    }

                }

                // A focused row is drawn inverted, with the light primary text colour as its
                // background and dark text on top.
                if (menuData.isFocus()){
                    holderItem.rlName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_primary_text));
                    holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.dark_primary_text));
                }
                else {
                    holderItem.rlName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftMenuBackground));
                    if (menuData.getLevel() == 3) {
                        holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.light_secondary_text));
                    } else {
                        holderItem.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.light_primary_text));
                    }
                }

                holderItem.rlName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row whose id is -2 ignores taps.
                        if (menuData.getId() == -2){

                        }
                        else {
                            // Top-level rows of these category types skip all focus and expansion
                            // handling and go straight to the listener as a selection.
                            if (menuData.getParentId() == 0 && (menuData.getCatType() == MenuData.MENU_TOC_TYPE || menuData.getCatType() == MenuData.MENU_TIP_TYPE || menuData.getCatType() == MenuData.MENU_CONTACT_TYPE || menuData.getCatType() == MenuData.MENU_INTRODUCTION_TYPE|| menuData.getCatType()==MenuData.MENU_PRIVACY_POLICY)) {
                                if (mIMenuListener != null) {
                                    mIMenuListener.onClick(menuData);
                                }
                            }
                            else {
                                // Any other tapped row takes focus, and its children and
                                // grandchildren lose theirs, so the highlight does not stay on a
                                // deeper level.
                                menuData.setFocus(true);

                                notifyItemChanged(position);

                                if (menuData.getListChild() != null) {
                                    if (menuData.getListChild().size() > 0) {
                                        for (int i = 0; i < menuData.getListChild().size(); i++) {
                                            menuData.getListChild().get(i).setFocus(false);

                                            if (menuData.getListChild().get(i).getListChild() != null){
                                                if (menuData.getListChild().get(i).getListChild().size() > 0){
                                                    for (int j = 0; j < menuData.getListChild().get(i).getListChild().size(); j++){
                                                        menuData.getListChild().get(i).getListChild().get(j).setFocus(false);
                                                        
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Every other focused row in this list loses focus, along with its
                                // children and grandchildren, and is rebound. This leaves the
                                // highlight on the tapped row among rows with other ids.
                                for (int i = 0; i < mMenuDatas.size(); i++) {
                                    final MenuData menuData1 = mMenuDatas.get(i);

                                    if (menuData1.getId() != menuData.getId()){

                                        if (menuData1.isFocus()){

                                            menuData1.setFocus(false);

                                            if (menuData1.getListChild() != null){
                                                if (menuData1.getListChild().size() > 0){
                                                    for (int j = 0; j < menuData1.getListChild().size(); j++){
                                                        Log.e("ccc", "list lv 2 set focus");
                                                        menuData1.getListChild().get(j).setFocus(false);

                                                        if (menuData1.getListChild().get(j).getListChild() != null){
                                                            if (menuData1.getListChild().get(j).getListChild().size() > 0){
                                                                for (int k = 0; k < menuData1.getListChild().get(j).getListChild().size(); k++){
                                                                    Log.e("ccc", "list lv 3 set focus");
                                                                    menuData1.getListChild().get(j).getListChild().get(k).setFocus(false);

                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            notifyItemChanged(i);
                                        }
                                    }
                                }

                                // A row with a child list toggles its expansion. For example, a
                                // collapsed row becomes expanded and shows rvChild on rebind,
                                // while every other expanded row in this list collapses.
                                if (menuData.getListChild() != null) {

                                    boolean isExpanded = menuData.isExpanded();

                                    menuData.setExpanded(!isExpanded);

                                    notifyItemChanged(position);

                                    for (int i = 0; i < mMenuDatas.size(); i++) {
                                        final MenuData menuData1 = mMenuDatas.get(i);

                                        if (menuData1.getId() != menuData.getId()) {
                                            if (menuData1.isExpanded()) {
                                                menuData1.setExpanded(false);
                                                notifyItemChanged(i);
                                            }
                                        }
                                        // After a top-level tap, the children of each row in this
                                        // list are also marked collapsed. They are not notified
                                        // here; the state shows once their parent row rebinds and
                                        // rebuilds its child adapter.
                                        if (menuData.getParentId() == 0) {
                                            if (menuData1.getListChild() != null) {
                                                if (menuData1.getListChild().size() > 0) {
                                                    for (int j = 0; j < menuData1.getListChild().size(); j++) {
                                                        menuData1.getListChild().get(j).setExpanded(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // An expand or collapse tap is reported as onClickNoAction, so
                                    // parent adapters clear their own highlight without treating
                                    // it as a selection.
                                    if (mIMenuListener != null) {
                                        mIMenuListener.onClickNoAction();
                                    }

                                } else {
                                    // A leaf row is a selection. At top level it first collapses
                                    // any other expanded row, then reports onClick to the
                                    // listener.
                                    if (menuData.getParentId() == 0) {
                                        for (int i = 0; i < mMenuDatas.size(); i++) {
                                            final MenuData menuData1 = mMenuDatas.get(i);
                                            if (menuData1.getId() != menuData.getId()) {
                                                if (menuData1.isExpanded()) {
                                                    menuData1.setExpanded(false);
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    }
                                    if (mIMenuListener != null) {
                                        mIMenuListener.onClick(menuData);
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case VIEW_TYPE_LINE:
                break;
            default:
                break;
        }
    }

    /**
     * A model view type of 1 maps to the menu row, 2 to the line row, and any other value to -1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (mMenuDatas.get(position).getViewType() == 1) {
            viewType = VIEW_TYPE_MENU;
        } else if (mMenuDatas.get(position).getViewType() == 2) {
            viewType = VIEW_TYPE_LINE;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mMenuDatas.size();
    }

    /**
     * onClick reports a selected item; onClickNoAction reports a tap that only expanded or
     * collapsed a group.
     */
    public interface IMenuListener {
        void onClick(MenuData menuData);

        void onClickNoAction();
    }

    public void setIMenuListener(IMenuListener iMenuListener) {
        this.mIMenuListener = iMenuListener;
    }

    /**
     * Holds a menu row's views; rvChild is the nested list that shows the item's children.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        BaseTextView tvName;
        BaseTextView tvCountNoti;
        RecyclerView rvChild;
        RelativeLayout rlName;
        RelativeLayout rlCountNoti;

        public ViewHolderItem(View itemView) {
            super(itemView);
            rlName = itemView.findViewById(R.id.rl_name);
            rlCountNoti = itemView.findViewById(R.id.rl_count_notification);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCountNoti = itemView.findViewById(R.id.tv_count_notification);
            rvChild = itemView.findViewById(R.id.list_child);
        }
    }

    /**
     * Divider rows bind no data, so the holder keeps only its view.
     */
    public class ViewHolderLine extends RecyclerView.ViewHolder {

        public ViewHolderLine(View itemView) {
            super(itemView);
        }
    }
}
