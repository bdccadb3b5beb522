/*
 * Shows a paged notification list filtered by four bottom tabs, with a badge count on each tab,
 * and opens a detail screen when an item is tapped. The factory methods put flags in the arguments
 * Bundle. initData reads them, and for a push arrival it picks the tab and loads the list at once.
 * onViewCreatedFinish registers the tabs, loads the default tab for other arrivals, fetches the
 * counts and attaches the click listeners. Tab clicks, deletes and the sign-in result all set
 * notiType and reload from page 1 into the shared mNotificationModels list that the adapter
 * renders. The personal tab needs a stored user name, otherwise a sign-in screen is offered and
 * its result comes back through onActivityResult.
 */
package com.obreto.format.main.notification.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.component.CommonCallBack;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.DeleteNotificationResponse;
import com.obreto.format.core.api.model.DetailNotificationResponse;
import com.obreto.format.core.api.model.GetCountNotificationResponse;
import com.obreto.format.core.api.model.GetListNotificationResponse;
import com.obreto.format.core.api.model.NotificationModel;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.ui.MenuBottomItem;
import com.obreto.format.main.home.view.MainActivity;
import com.obreto.format.main.signupsignin.view.SignInActivity;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements MenuBottomItem.IMenuItem {

    /**
     * Argument keys shared by the factory methods and initData; an absent boolean key reads back
     * as false.
     */
    private static final String ARGS_FROM_MY_PROMOTION = "ARGS_FROM_MY_PROMOTION";
    private static final String ARGS_FROM_PUSH_NOTIFICATION = "ARGS_FROM_PUSH_NOTIFICATION";
    private static final String ARGS_NOTIFY_TYPE = "ARGS_NOTIFY_TYPE";
    private static final String ARGS_NEWS_ID = "ARGS_NEWS_ID";
    public static String NOTIFICATION_FRAGMENT_TAG = "NOTIFICATION_FRAGMENT_TAG";
    /**
     * Identifies the sign-in screen result in onActivityResult; both sign-in prompts start it with
     * this code.
     */
    private static final int REQUEST_CODE_FROM_NEWS = 37974;

    /**
     * View references bound in initView; setupMenuBottom later collects the four tabs into
     * arrMenuBottom.
     */
    MenuBottomItem mMenuAll;
    MenuBottomItem mMenuSaleHot;
    MenuBottomItem mMenuMe;
    MenuBottomItem mMenuNews;
    TextView mTvNullNotification;
    RecyclerView mRecyclerViewListNotification;

    /**
     * Passed to the adapter once in setupNotificationList, then cleared and refilled in place on
     * each list response, followed by notifyDataSetChanged.
     */
    private ArrayList<NotificationModel> mNotificationModels = new ArrayList<>();
    private NotificationAdapter mNotificationAdapter;
    private int totalNoti = 0;
    /**
     * Sent as the filter on each list request and read at request time, so it must be set before
     * getListNotification is called.
     */
    private int notiType = 0; //0: All, 1: SaleHot, 2: Me, 3:News
    /**
     * Item id from a push; once the push-triggered list load finishes, it is marked read and its
     * detail is opened.
     */
    private int newsId = 0;
    private String mDeviceToken = "";
    private String mUserId = "";
    private ArrayList<MenuBottomItem> arrMenuBottom = new ArrayList<>();

    /**
     * Set by a tap or delete so the reload that follows keeps the scroll position; cleared on tab
     * changes so a new tab scrolls to the top.
     */
    private boolean isNoScroll = false;
    private boolean mIsFromPushNotification = false;
    private boolean mIsFromMyPromotion = false;

    /**
     * Paging state; every reload path resets pageIndex to 1 and isLoadMoreRequest to false before
     * requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean isFetchingData = false;
    private boolean isLoadMoreRequest = false;

    /**
     * Used for normal arrivals; the push flag stays unset, so setupMenuBottom loads the list
     * itself, using the personal tab when isFromMyPromotion is true.
     */
    public static NotificationFragment newInstance(boolean isFromMyPromotion) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_FROM_MY_PROMOTION, isFromMyPromotion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks a push arrival; notify_type should be 0 to 3, matching notiType, because any other
     * value sets notiType but selects no tab and loads nothing.
     */
    public static NotificationFragment newInstance(int newsId, int notify_type) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_FROM_PUSH_NOTIFICATION, true);
        args.putInt(ARGS_NEWS_ID, newsId);
        args.putInt(ARGS_NOTIFY_TYPE, notify_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_notification;
    }

    /**
     * setupNotificationList needs the RecyclerView that was found just above it, so these lookups
     * must come first.
     */
    @Override
    protected void initView(View rootView) {
        mMenuAll = rootView.findViewById(R.id.menu_all);
        mMenuSaleHot = rootView.findViewById(R.id.menu_sale_hot);
        mMenuMe = rootView.findViewById(R.id.menu_me);
        mMenuNews = rootView.findViewById(R.id.menu_news);
        mTvNullNotification = rootView.findViewById(R.id.tv_null_notification);
        mRecyclerViewListNotification = rootView.findViewById(R.id.list_notification);
        setupNotificationList();
    }

    /**
     * Token and user id come from preferences; without a Bundle both flags keep false and the
     * default tab is used. The push path touches the menu views, so initView must already have
     * run.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mDeviceToken = PreferenceManager.getInstances().getDeviceToken();
        mUserId = PreferenceManager.getInstances().getUserId();
        if (bundle != null) {
            mIsFromPushNotification = bundle.getBoolean(ARGS_FROM_PUSH_NOTIFICATION);
            mIsFromMyPromotion = bundle.getBoolean(ARGS_FROM_MY_PROMOTION);
            if (mIsFromPushNotification) {
                initFromPushNotification(bundle);
            }
        }
    }

    @Override
    protected void onViewCreatedFinish() {
        setupMenuBottom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles the return from sign-in and refocuses the notification menu in MainActivity whatever
     * the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FROM_NEWS) {
            ((MainActivity) mContainerActivity).setNotificationFocusMenu();
            // On success the personal tab becomes active and the counts are refetched for the
            // signed-in user; the push flag is passed on so a pending push detail still opens.
            if (resultCode == Activity.RESULT_OK) {
                mMenuMe.setActiveItem(true);
                setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_me));
                notiType = 2;
                getCountNotification();
                getListNotificationOnMenuItemClick(mIsFromPushNotification);
            } else {
                // Only a push arrival falls back to All here; after a tab-click prompt, the
                // previous tab and list stay as they were.
                if (mIsFromPushNotification) {
                    notiType = 0;
                    mMenuAll.setActiveItem(true);
                    setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_all));
                    getListNotificationOnMenuItemClick(false);
                }
            }
        }
    }

    /**
     * Ids are resource integers read at run time, so an if/else chain is used rather than a
     * switch. Each branch sets the tab, then notiType, then reloads.
     */
    @Override
    public void menuItemOnClick(int menuId) {
        Resources resources = getResources();
        if (menuId == resources.getInteger(R.integer.menu_all)) {
            setActiveMenuBottomItem(menuId);
            notiType = 0;
            getListNotificationOnMenuItemClick(false);
        } else if (menuId == resources.getInteger(R.integer.menu_sale_hot)) {
            setActiveMenuBottomItem(menuId);
            notiType = 1;
            getListNotificationOnMenuItemClick(false);
        } else if (menuId == resources.getInteger(R.integer.menu_me)) {
            // Without a stored user name, the tab and notiType stay unchanged; only a successful
            // sign-in switches to the personal tab, via onActivityResult.
            if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserName())) {
                setActiveMenuBottomItem(menuId);
                notiType = 2;
                getListNotificationOnMenuItemClick(false);
            } else {
                mContainerActivity.showDialogConfirm(null,
                        getResources().getString(R.string.dialog_sign_in_news),
                        getResources().getString(R.string.dialog_btn_confirm),
                        getResources().getString(R.string.dialog_btn_deny), new CommonCallBack() {
                            @Override
                            public void onAction(Object result) {
                                startActivityForResult(SignInActivity.getStartIntent(mContainerActivity), REQUEST_CODE_FROM_NEWS);
                            }
                        });
            }
        } else if (menuId == resources.getInteger(R.integer.menu_news)) {
            setActiveMenuBottomItem(menuId);
            notiType = 3;
            getListNotificationOnMenuItemClick(false);
        }
    }

    /**
     * Activates every item whose id equals menuId and clears all others; an unknown id leaves all
     * tabs inactive, and an empty arrMenuBottom changes nothing.
     */
    private void setActiveMenuBottomItem(int menuId) {
        for (MenuBottomItem menu : arrMenuBottom) {
            menu.setActiveItem(menu.getMenuId() == menuId);
        }
    }

    /**
     * Fills arrMenuBottom, which setActiveMenuBottomItem iterates over, so tab switching before
     * this call only affects items set directly.
     */
    private void setupMenuBottom() {
        arrMenuBottom.add(mMenuAll);
        arrMenuBottom.add(mMenuSaleHot);
        arrMenuBottom.add(mMenuMe);
        arrMenuBottom.add(mMenuNews);

        // A push arrival has already chosen its tab and started its load in
        // initFromPushNotification, so it is skipped here to avoid a second load.
        if (!mIsFromPushNotification) {

            if (mIsFromMyPromotion) {
                mMenuMe.setActiveItem(true);
                notiType = 2;
            } else {
                mMenuAll.setActiveItem(true);
            }

            getListNotification(pageIndex, pageSize, false);
        }
        // Counts are fetched for every kind of arrival, and listeners are attached last, once the
        // tab state is set.
        getCountNotification();
        for (MenuBottomItem menuBottom : arrMenuBottom) {
            menuBottom.setListener(this);
        }
    }

    /**
     * Clears the backing list before the adapter is created, so a re-created view does not show
     * stale items.
     */
    private void setupNotificationList() {
        mNotificationModels.clear();
        mNotificationAdapter = new NotificationAdapter(mContainerActivity, mNotificationModels);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContainerActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewListNotification.setLayoutManager(mLayoutManager);
        mRecyclerViewListNotification.setAdapter(mNotificationAdapter);

        mNotificationAdapter.setINotificationProductAdapterListener(new NotificationAdapter.INotificationProductAdapterListener() {
            @Override
            public void onClick(NotificationModel notificationModel) {
                // The item is marked read locally first so the row updates at once, then the
                // detail request follows.
                isNoScroll = true;
                setReadingNotification(notificationModel.getId());
                getDetailNotification(notificationModel.getId());
            }

            @Override
            public void onDelete(NotificationModel notificationModel) {
                // Keeps the current scroll position when deleteNotification reloads the list
                // afterwards.
                isNoScroll = true;
                deleteNotification(notificationModel.getId());
            }
        });

        mRecyclerViewListNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A null count leaves that badge unchanged rather than clearing it.
     */
    private void setupMenuBottomCountNotification(GetCountNotificationResponse.CountNotification countNotification) {
        if (countNotification.getAllCount() != null) {
            mMenuAll.setTextNumber(countNotification.getAllCount());
        }
        if (countNotification.getSaleCount() != null) {
            mMenuSaleHot.setTextNumber(countNotification.getSaleCount());
        }
        if (countNotification.getPerCount() != null) {
            mMenuMe.setTextNumber(countNotification.getPerCount());
        }
        if (countNotification.getEventCount() != null) {
            mMenuNews.setTextNumber(countNotification.getEventCount());
        }
    }

    /**
     * Resets paging and both scroll flags so the chosen tab starts at page 1 and scrolls to the
     * top after loading.
     */
    private void getListNotificationOnMenuItemClick(boolean isFromPushNotification) {
        pageIndex = 1;
        isLoadMoreRequest = false;
        isNoScroll = false;
        getListNotification(pageIndex, pageSize, isFromPushNotification);
    }

    /**
     * notiType takes the push type before a tab is chosen. Each tab is activated directly as well
     * as through setActiveMenuBottomItem, because arrMenuBottom may still be empty here.
     */
    private void initFromPushNotification(Bundle bundle) {
        ((MainActivity) mContainerActivity).setNotificationFocusMenu();
        newsId = bundle.getInt(ARGS_NEWS_ID);
        int mNotifyType = bundle.getInt(ARGS_NOTIFY_TYPE);
        notiType = mNotifyType;
        if (mNotifyType == 0) {
            mMenuAll.setActiveItem(true);
            setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_all));
            getListNotificationOnMenuItemClick(true);
        } else if (mNotifyType == 1) {
            mMenuSaleHot.setActiveItem(true);
            setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_sale_hot));
            getListNotificationOnMenuItemClick(true);
        } else if (mNotifyType == 2) {
            // The personal tab needs a signed-in user; otherwise a dialog that cannot be cancelled
            // forces a choice between signing in and falling back to All.
            if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserName())) {
                mMenuMe.setActiveItem(true);
                setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_me));
                getListNotificationOnMenuItemClick(true);
            } else {
                new AlertDialog.Builder(mContainerActivity, R.style.AppDialogTheme)
                        .setTitle(null)
                        .setMessage(getResources().getString(R.string.dialog_sign_in_news))
                        .setPositiveButton(getResources().getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(SignInActivity.getStartIntent(mContainerActivity), REQUEST_CODE_FROM_NEWS);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.dialog_btn_deny), new DialogInterface.OnClickListener() {
                            // Declining resets to All and reloads with the push flag false, so the
                            // pushed item's detail is not opened.
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mMenuAll.setActiveItem(true);
                                setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_all));
                                notiType = 0;
                                getListNotificationOnMenuItemClick(false);
                            }
                        }).setCancelable(false).show();
            }
        } else if (mNotifyType == 3) {
            mMenuNews.setActiveItem(true);
            setActiveMenuBottomItem(getResources().getInteger(R.integer.menu_news));
            getListNotificationOnMenuItemClick(true);
        }
    }

    /**
     * Uses the user id read fresh from preferences, so counts follow a sign-in made after
     * initData. The All count is also passed to MainActivity for its own badge.
     */
    private void getCountNotification() {
        new Repository().getCountNotification(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                GetCountNotificationResponse dataResponse = (GetCountNotificationResponse) response.getData();
                if(dataResponse != null && dataResponse.getCountNotification() != null) {
                    if (dataResponse.getCountNotification().getAllCount() != null) {
                        ((MainActivity) mContainerActivity).changeCountNotification(dataResponse.getCountNotification().getAllCount());
                    }
                    setupMenuBottomCountNotification(dataResponse.getCountNotification());
                }
            }
        }, mDeviceToken, PreferenceManager.getInstances().getUserId());
    }

    /**
     * Reads mUserId again for the same reason, then shows the loading indicator until the response
     * arrives.
     */
    private void getListNotification(final int pageIndex, int pageSize,
                                     final boolean isFromPushNoti) {
        mContainerActivity.showLoading();
        mUserId = PreferenceManager.getInstances().getUserId();
        new Repository().getListNotification(new ApiCallBack() {
                                      @Override
                                      public void onComplete(ApiResponse response) {
                                          mContainerActivity.hideLoading();
                                          GetListNotificationResponse dataResponse = (GetListNotificationResponse) response.getData();
                                          // A data block replaces the list whole. When it has no
                                          // items, the no-data text is shown and the RecyclerView
                                          // visibility is left as it was.
                                          if (dataResponse != null && dataResponse.getDataListNotification() != null) {
                                              mNotificationModels.clear();
                                              if(dataResponse.getDataListNotification().getNotificationModels() != null && dataResponse.getDataListNotification().getNotificationModels().size() > 0) {
                                                  mTvNullNotification.setVisibility(View.GONE);
                                                  mRecyclerViewListNotification.setVisibility(View.VISIBLE);
                                                  mNotificationModels.addAll(dataResponse.getDataListNotification().getNotificationModels());
                                              } else {
                                                  mTvNullNotification.setVisibility(View.VISIBLE);
                                                  mTvNullNotification.setText(R.string.text_no_data);
                                              }

                                              // The push detail is opened only after the list has
                                              // loaded, so setReadingNotification can find the
                                              // pushed item among the new rows.
                                              if (isFromPushNoti) {
                                                  setReadingNotification(newsId);
                                                  getDetailNotification(newsId);
                                              }
                                              mNotificationAdapter.notifyDataSetChanged();
                                            // Scrolls to the top only for a fresh reload that was
                                            // not caused by a tap or delete; for example,
                                            // switching tabs after a delete resets isNoScroll and
                                            // scrolls.
                                            if (!isNoScroll && !isLoadMoreRequest) {
                                                  mRecyclerViewListNotification.scrollToPosition(0);
                                              }
                                          } else {
                                              // Without a data block the list is hidden, and the
                                              // server message is shown when a response body
                                              // exists.
                                              if (!isLoadMoreRequest) {
                                                  mTvNullNotification.setVisibility(View.VISIBLE);
                                                  if (dataResponse != null) {
                                                      mTvNullNotification.setText(dataResponse.getMessage());
                                                  }
                                                  mRecyclerViewListNotification.setVisibility(View.GONE);
                                              }
                                          }
                                      }
                                  }, notiType, pageIndex, pageSize, mDeviceToken, mUserId
        );
    }

    /**
     * A data value of 1 counts as success; the list reloads from page 1 and the badges are
     * refetched. Any other value shows the response message, and a null body only hides the
     * loading indicator.
     */
    private void deleteNotification(int notiId) {
        mContainerActivity.showLoading();
        new Repository().deleteNotification(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse response) {
                mContainerActivity.hideLoading();
                DeleteNotificationResponse dataResponse = (DeleteNotificationResponse) response.getData();
                if (dataResponse != null) {
                    if (dataResponse.getData() == 1) {
                        pageIndex = 1;
                        isLoadMoreRequest = false;
                        getCountNotification();
                        getListNotification(pageIndex, pageSize, false);
                    } else {
                        mContainerActivity.showErrorMessage(response.getMessage());
                    }
                }
            }
        }, notiId, mDeviceToken, mUserId);
    }

    /**
     * Compares ids with equals, marks the first match read and stops there; if nothing matches, no
     * item changes but the adapter still refreshes.
     */
    private void setReadingNotification(int notifyId) {
        for (NotificationModel obj : mNotificationModels) {
            if (obj.getId().equals(notifyId)) {
                Log.d("iii", "" + notifyId);
                obj.setRead(true);
                break;
            }
        }
        mNotificationAdapter.notifyDataSetChanged();
    }

    /**
     * The loading indicator is hidden 1500 ms after any response, success or not, so it stays up
     * while the detail screen opens.
     */
    private void getDetailNotification(int notifyId) {
        mContainerActivity.showLoading();
        new Repository().getDetailNotification(new ApiCallBack() {
            @Override
            public void onComplete(final ApiResponse response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainerActivity.hideLoading();
                    }
                }, 1500);

                DetailNotificationResponse dataResponse = (DetailNotificationResponse) response.getData();
                // Only a body with a model refetches the counts and starts the detail screen with
                // the item's name and content; otherwise nothing opens.
                if (dataResponse != null && dataResponse.getNotificationModel() != null) {
                    getCountNotification();
                    mContainerActivity.startActivity(
                            DetailNotificationActivity.getStartIntent(mContainerActivity,
                                    dataResponse.getNotificationModel().getNotiName(), dataResponse.getNotificationModel().getNotiContent()));
                    mContainerActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        }, notifyId, mDeviceToken, mUserId);
    }

}
