/*
 * Runs the main screen of the app: a side drawer menu built from server categories, a content
 * frame that swaps between home, product list, notification, profile and showroom screens, and a
 * toolbar whose parts are shown or hidden for each screen. Once created, it fetches the
 * categories. When they arrive, it fetches the unread notification count, which passes through a
 * PublishSubject to the toolbar badge, the notification menu item and the launcher icon badge. A
 * startup chain asks a signed-in user for an evaluation, then may show a delayed image popup, then
 * a comment-rating dialog. Signed-in state is judged from stored preferences, and a successful
 * return from sign-in refreshes the header, the count and the chain.
 */
package com.obreto.format.main.home.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradevex.base.component.BaseActivity;
import com.bradevex.base.gui.drawer.BaseDrawerLayout;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetCategoryResponse;
import com.obreto.format.core.api.model.GetCommentResponse;
import com.obreto.format.core.api.model.GetCountNotificationResponse;
import com.obreto.format.core.api.model.GetEvaluateResponse;
import com.obreto.format.core.api.model.LoginResponse;
import com.obreto.format.core.api.model.RegisterResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.ui.CustomEvaluateDialog;
import com.obreto.format.core.ui.CustomRateAlertDialog;
import com.obreto.format.core.util.CustomAlertDialogUtility;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.MenuData;
import com.obreto.format.main.home.view.evaluate.EvaluateFragment;
import com.obreto.format.main.introduction.view.CompleteLaterActivity;
import com.obreto.format.main.introduction.view.IntroductionFragment;
import com.obreto.format.main.listproduct.view.ListProductFragment;
import com.obreto.format.main.notification.view.NotificationFragment;
import com.obreto.format.main.privacypolicy.view.PrivacyPolicyActivity;
import com.obreto.format.main.profile.view.ProfileFragment;
import com.obreto.format.main.searchproduct.view.SearchProductActivity;
import com.obreto.format.main.showroom.view.ListShowRoomFragment;
import com.obreto.format.main.signupsignin.view.SignInActivity;
import com.obreto.format.main.signupsignin.view.SignUpActivity;
import com.obreto.format.main.tiptrick.view.TipTrickActivity;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tool_bar_menu)
    AppCompatImageView mDrawerMenu;
    @BindView(R.id.tool_bar_bag)
    AppCompatImageView mIvBag;
    @BindView(R.id.iv_point)
    AppCompatImageView mIvPoint;
    @BindView(R.id.tv_toolbar_title)
    BaseTextView mTvTitle;
    @BindView(R.id.navigateView)
    View mNavigateView;
    @BindView(R.id.side_bar)
    LinearLayout mLeftMenu;
    @BindView(R.id.drawer_layout)
    BaseDrawerLayout mDrawerLayout;
    @BindView(R.id.rl_main_layout)
    RelativeLayout mRlMainContent;
    @BindView(R.id.list_menu)
    RecyclerView mRvMenu;
    @BindView(R.id.iv_format)
    ImageView mIvFormat;
    @BindView(R.id.iv_profile)
    ImageView mIvProfile;
    @BindView(R.id.tv_name_user)
    BaseTextView mTvNameUser;
    @BindView(R.id.tv_point)
    BaseTextView mTvPoint;

    @BindView(R.id.rl_icon_notification)
    RelativeLayout mRlNotification;
    @BindView(R.id.text_number)
    BaseTextView mTvNumberNotification;
    @BindView(R.id.rl_number)
    RelativeLayout mRlNumberNotification;
    @BindView(R.id.tv_cancel)
    BaseTextView mTvCancel;
    @BindView(R.id.view_notification)
    View mViewNotification;

    private float lastTranslate = 0.0f;
    private int mCountNotification = 0;
    /**
     * Set only by setupNotificationView, and true only while the last count was above zero.
     * showIvNotification does nothing while it is false, so the toolbar notification icon cannot
     * be brought back when there are no unread items.
     */
    private boolean isShowNotificationBtn;
    /**
     * Holds the image popup built by showDialogImageGif, so onDestroy can dismiss it and drop the
     * reference.
     */
    private Dialog mDialog;
    /**
     * Runs the delayed banner popup. onDestroy clears its queue, so the popup cannot be built for
     * an activity that is already gone.
     */
    private final Handler mBannerHandler = new Handler();
    @BindView(R.id.frame_evaluate)
    FrameLayout mFrameLayoutEvaluate;

    /**
     * A PublishSubject passes on only the counts emitted after a subscriber is attached, so
     * obsCountNotification must run before the first count arrives.
     */
    Subject<Integer> mObservable = PublishSubject.create();
    /**
     * The same list instance is handed to the adapter, so the menu code changes this list in place
     * and then calls notify on the adapter instead of creating a new list.
     */
    private ArrayList<MenuData> mMenuData = new ArrayList<>();
    private MenuDataAdapter mMenuDataAdapter;
    /**
     * Guards the one-time insert of the id -2 item in getListMenu, so that item is added at most
     * once however many matching categories follow.
     */
    private boolean isAddLineToMenu = false;
    /**
     * Read from preferences in initData and again after a successful sign-in, then sent with every
     * notification count request.
     */
    private String mDeviceToken = "";
    private String mUserId = "";
    CustomRateAlertDialog customRateAlertDialog;
    CustomEvaluateDialog mCustomEvaluateDialog;
    /**
     * Taken from the intent extras and read by setupLeftMenuHeader to choose between a fresh
     * server login and stored header data. loadSignInActivity resets it to false.
     */
    private boolean isReLogin = false;

    private final static String INTENT_FROM_PUSH_NOTIFICATION = "FROM_PUSH_NOTIFICATION";
    private final static String INTENT_NEWS_ID = "INTENT_NEWS_ID";
    private final static String INTENT_NOTIFY_TYPE = "INTENT_NOTIFY_TYPE";
    private final static String INTENT_IS_RELOGIN = "INTENT_IS_RELOGIN";
    /**
     * Marks the sign-in launch, so onActivityResult runs the token, count and evaluation refresh
     * only for that result.
     */
    private static final int REQUEST_CODE_FROM_MAIN = 37701;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance in the task. No
     * relogin extra is set, so isReLogin stays false.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Carries only the relogin flag and sets no CLEAR_TOP flag. A true value makes the header run
     * reLogin instead of using stored data.
     */
    public static Intent getStartIntent(Context context, boolean isReLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_IS_RELOGIN, isReLogin);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The push flag makes initData open the notification screen for newsId, unless notifyType is
     * 4.
     */
    public static Intent getStartIntentFromPushNotification(Context context, int newsId, int notifyType) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_FROM_PUSH_NOTIFICATION, true);
        bundle.putInt(INTENT_NEWS_ID, newsId);
        bundle.putInt(INTENT_NOTIFY_TYPE, notifyType);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    protected void initToolbar() {
    }

    /**
     * ButterKnife.bind must come first, because setupMenuList, loadHomeFrg and the drawer setup
     * all touch bound views.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setupMenuList();
        loadHomeFrg();

        // side menu takes 430/750 of the screen width
        int width = GUIUtilAndroid.getScreenSize(this).x * 430 / 750;
        // The width above multiplies before it divides, because 430 / 750 in integer math is 0. A
        // 1080 px wide screen gives 1080 × 430 = 464400, then 464400 / 750 = 619 px.
        GUIUtilAndroid.setWidth(this, mLeftMenu, width);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the main content by the visible part of the drawer, so the content slides
                // along with the menu. With a 619 px menu and slideOffset 0.5, the content moves
                // 309.5 px.
                float moveFactor = (mLeftMenu.getWidth() * slideOffset);
                mRlMainContent.setTranslationX(moveFactor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mDeviceToken = PreferenceManager.getInstances().getDeviceToken();
        mUserId = PreferenceManager.getInstances().getUserId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isReLogin = bundle.getBoolean(INTENT_IS_RELOGIN, false);
            if (bundle.getBoolean(INTENT_FROM_PUSH_NOTIFICATION)) {
                int newsId = bundle.getInt(INTENT_NEWS_ID);
                int notifyType = bundle.getInt(INTENT_NOTIFY_TYPE);
                // Notification type 4 leaves the home content in place. Any other type opens the
                // notification screen straight at newsId.
                if (notifyType != 4) {
                    loadNotificationFrg(false, true, newsId, notifyType);
                }
            }
        }
    }

    @Override
    protected void onCreateFinish(Bundle savedInstanceState) {
        setupLeftMenuHeader();
        getListMenu();
        obsCountNotification();
        checkEvaluateApp();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, including the 2000 ms banner
        // post.
        mBannerHandler.removeCallbacksAndMessages(null);
        // Dismissing the popup here keeps a shown dialog from outliving its window. Clearing the
        // field drops the reference to it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLeftMenu)) {
            mDrawerLayout.closeDrawer(mLeftMenu);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // After a pop, the toolbar goes back to its home look: title and cancel hidden, logo
            // and bag shown, notification icon allowed. The menu focus returns to the home item.
            showIvNotification(true);
            mTvTitle.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mFrameLayoutEvaluate.setVisibility(View.GONE);
            mIvFormat.setVisibility(View.VISIBLE);
            mIvBag.setVisibility(View.VISIBLE);
            setHomeFocusMenu();
        } else {
            // moveTaskToBack keeps the activity alive in the background instead of finishing it,
            // so the menu and fragments are still there when the user returns.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setupLeftMenuHeader();
            if (requestCode == REQUEST_CODE_FROM_MAIN) {
                mDeviceToken = PreferenceManager.getInstances().getDeviceToken();
                getCountNotification();
                checkEvaluateApp();
            }
        }
    }

    @OnClick(R.id.tool_bar_menu)
    protected void onClickDrawerMenu() {
        showLeftMenu();
    }

    @OnClick(R.id.tool_bar_bag)
    protected void onClickBag() {
        CustomAlertDialogUtility.showErrorCustomAlertDialog(getFragmentManager(),
                getResources().getString(R.string.alert_coming_soon));
    }

    @OnClick(R.id.iv_profile)
    protected void onClickProfile() {
        showLeftMenu();
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserName())) {
            showIvNotification(false);
            loadProfileFrg();
        } else {
            loadSignInActivity();
        }
    }

    @OnClick(R.id.main_menu_search)
    protected void onClickSearchProduct() {
        showLeftMenu();
        startActivity(SearchProductActivity.getStartIntent(this));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @OnClick(R.id.main_menu_contact)
    protected void onClickContact() {
        Log.d("iii", "call");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:0900000000"));
        startActivity(intent);
    }

    @OnClick(R.id.main_menu_message)
    protected void onClickChat() {
        // startActivity throws ActivityNotFoundException when no app can handle the view intent.
        // The catch turns that into an on-screen error message instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://m.me/SampleStorePage/"));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("iii", e.toString());
            showErrorMessage("Không thể mở được ứng dụng FB");
        }
    }

    @OnClick(R.id.rl_icon_notification)
    protected void onClickNotification() {
        setNotificationFocusMenu();
        loadNotificationFrg(false, false, 0, 0);
    }

    @OnClick(R.id.tv_cancel)
    protected void onClickCancelNotification() {
        // Goes through onBackPressed, so cancel pops the screen and restores the home toolbar the
        // same way the back key does.
        onBackPressed();
    }

    private void showLeftMenu() {
        if (mDrawerLayout.isDrawerOpen(mLeftMenu)) {
            mDrawerLayout.closeDrawer(mLeftMenu);
        } else {
            mDrawerLayout.openDrawer(mLeftMenu);
        }
    }

    private void setupMenuList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvMenu.setLayoutManager(linearLayoutManager);
        mMenuDataAdapter = new MenuDataAdapter(this, mMenuData);
        mRvMenu.setAdapter(mMenuDataAdapter);
        mMenuDataAdapter.setIMenuListener(new MenuDataAdapter.IMenuListener() {
            @Override
            public void onClick(MenuData menuData) {
                showLeftMenu();
                mTvCancel.setVisibility(View.GONE);
                mIvBag.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                switch (menuData.getCatType()) {
                    case MenuData.MENU_HOME_TYPE:
                        // popBackStack only queues a pop, and the count changes only when the
                        // queue runs. The loop therefore queues one pop per entry, clearing the
                        // stack before the new home fragment is placed.
                        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                fragmentManager.popBackStack();
                            }
                        }
                        HomeFragment homeFragment = HomeFragment.newInstance();
                        // Unlike loadHomeFrg, this call passes the home tag, and false keeps the
                        // home content off the back stack so back does not remove it.
                        replaceFragment(R.id.frame_content, homeFragment, false, HomeFragment.HOME_FRAGMENT_TAG);
                        mTvTitle.setVisibility(View.GONE);
                        mIvFormat.setVisibility(View.VISIBLE);
                        showIvNotification(true);
                        break;
                    case MenuData.MENU_LIST_PRODUCT_TYPE:
                        loadListProductFrg(menuData.getId());
                        break;
                    case MenuData.MENU_NOTIFICATION_TYPE:
                        loadNotificationFrg(false, false, 0, 0);
                        break;
                    case MenuData.MENU_PRIVACY_POLICY:
                        openPrivacyAndPolicy(menuData.getNotiId());
                        break;
                    case MenuData.MENU_SHOWROOM_TYPE:
                        loadListShowRoom();
                        break;
                    case MenuData.MENU_TIP_TYPE:
                        startTipTrickActivity();
                        break;
                    // Contact, introduction and terms items all open CompleteLaterActivity rather
                    // than a screen of their own.
                    case MenuData.MENU_CONTACT_TYPE:
                        completeLater();
                        break;
                    case MenuData.MENU_INTRODUCTION_TYPE:
                        completeLater();
                        break;
                    case MenuData.MENU_TOC_TYPE:
                        completeLater();
                        break;
                }
            }

            @Override
            public void onClickNoAction() {

            }
        });
    }

    /**
     * Opens CompleteLaterActivity with the same enter and exit animations used by the other
     * launched screens.
     */
    private void completeLater() {
        startActivity(CompleteLaterActivity.getStartIntent(this));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void startTipTrickActivity() {
        startActivity(TipTrickActivity.Companion.getStartIntent(this));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void openPrivacyAndPolicy(Integer notiId) {
        startActivity(PrivacyPolicyActivity.getStartIntent(this, notiId));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * The home item with id -1 is added at once, before the request, so it always sits at position
     * 0. Categories are then added in server order, each with its children nested up to three
     * levels.
     */
    private void getListMenu() {
        mMenuData.add(new MenuData(-1, "TRANG CHỦ",
                1, 0, 0, null, false, 0, 0, 1, 0, true));
        Repository repository = new Repository();
        repository.getAllCategory(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                GetCategoryResponse categoryResponse = (GetCategoryResponse) apiResponse.getData();
                if (categoryResponse != null && categoryResponse.getData() != null) {
                    for (int m = 0; m < categoryResponse.getData().size(); m++) {
                        // The first category whose type is not 1 gets the extra id -2 item
                        // inserted before it. That item differs from the rest by passing 2 instead
                        // of 1 as its tenth constructor argument. For example, types [1, 1, 3, 2]
                        // put the item between the second and third categories.
                        if (categoryResponse.getData().get(m).getCatType() != 1) {
                            if (!isAddLineToMenu) {
                                isAddLineToMenu = true;
                                mMenuData.add(new MenuData(-2, "HOME",
                                        1, 0, 0, null, false, 0, 0, 2, 0, false));
                            }
                        }
                        GetCategoryResponse.Data data = categoryResponse.getData().get(m);
                        List<GetCategoryResponse.Data> dataLv2 = data.getListChildren();
                        // The level is passed as the third argument: 1 for top items, 2 for their
                        // children, 3 for grandchildren. A null child list gives a null list
                        // rather than an empty one, which the focus resets check before walking
                        // it.
                        if (dataLv2 != null) {
                            List<MenuData> menuDataListLv2 = new ArrayList<>();
                            for (int i = 0; i < dataLv2.size(); i++) {
                                List<GetCategoryResponse.Data> dataLv3 = dataLv2.get(i).getListChildren();
                                if (dataLv3 != null) {
                                    List<MenuData> menuDataListLv3 = new ArrayList<>();
                                    for (int j = 0; j < dataLv3.size(); j++) {
                                        menuDataListLv3.add(new MenuData(
                                                dataLv3.get(j).getId(),
                                                dataLv3.get(j).getName(),
                                                3,
                                                dataLv3.get(j).getParrentID(),
                                                dataLv3.get(j).getCatType(),
                                                null,
                                                false,
                                                dataLv3.get(j).getNotiType(),
                                                dataLv3.get(j).getNotiId(),
                                                1,
                                                0,
                                                false));
                                    }


                                    menuDataListLv2.add(new MenuData(
                                            dataLv2.get(i).getId(),
                                            dataLv2.get(i).getName(),
                                            2,
                                            dataLv2.get(i).getParrentID(),
                                            dataLv2.get(i).getCatType(),
                                            menuDataListLv3,
                                            false,
                                            dataLv2.get(i).getNotiType(),
                                            dataLv2.get(i).getNotiId(),
                                            1,
                                            0,
                                            false));
                                } else {
                                    menuDataListLv2.add(new MenuData(dataLv2.get(i).getId(),
                                            dataLv2.get(i).getName(),
                                            2,
                                            dataLv2.get(i).getParrentID(),
                                            dataLv2.get(i).getCatType(),
                                            null,
                                            false,
                                            dataLv2.get(i).getNotiType(),
                                            dataLv2.get(i).getNotiId(),
                                            1,
                                            0,
                                            false));
                                }
                            }
                            MenuData menuData = new MenuData(data.getId(),
                                    data.getName(),
                                    1,
                                    data.getParrentID(),
                                    data.getCatType(),
                                    menuDataListLv2,
                                    false,
                                    data.getNotiType(),
                                    data.getNotiId(),
                                    1,
                                    0,
                                    false);
                            mMenuData.add(menuData);
                        } else {
                            MenuData menuData = new MenuData(data.getId(),
                                    data.getName(),
                                    1,
                                    data.getParrentID(),
                                    data.getCatType(),
                                    null,
                                    false,
                                    data.getNotiType(),
                                    data.getNotiId(),
                                    1,
                                    0,
                                    false);
                            mMenuData.add(menuData);
                        }
                    }
                    // The count is requested only after the menu is filled, so
                    // setupNotificationView can find the notification type item and set its count.
                    // A null response or data skips both the refresh and the count.
                    mMenuDataAdapter.notifyDataSetChanged();
                    getCountNotification();
                }
            }

        });
    }

    /**
     * Focuses the id -1 item and clears focus on every other item at all three levels. Levels one
     * and two are also collapsed, while the third level has only its focus cleared.
     */
    private void setHomeFocusMenu() {
        for (int i = 0; i < mMenuData.size(); i++) {
            if (mMenuData.get(i).getId() == -1) { // -1 is the home item
                mMenuData.get(i).setFocus(true);
            } else {
                mMenuData.get(i).setFocus(false);
                mMenuData.get(i).setExpanded(false);
                if (mMenuData.get(i).getListChild() != null
                        && mMenuData.get(i).getListChild().size() > 0) {
                    for (int j = 0; j < mMenuData.get(i).getListChild().size(); j++) {
                        mMenuData.get(i).getListChild().get(j).setFocus(false);
                        mMenuData.get(i).getListChild().get(j).setExpanded(false);
                        if (mMenuData.get(i).getListChild().get(j).getListChild() != null
                                && mMenuData.get(i).getListChild().get(j).getListChild().size() > 0) {
                            for (int k = 0; k < mMenuData.get(i).getListChild().get(j).getListChild().size(); k++) {
                                mMenuData.get(i).getListChild().get(j).getListChild().get(k).setFocus(false);
                            }
                        }
                    }
                }
            }
        }
        mMenuDataAdapter.notifyDataSetChanged();
        // Scrolls to position 0, where getListMenu always puts the home item.
        mRvMenu.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Same reset as setHomeFocusMenu, but it focuses every item whose category type is the
     * notification type and leaves the scroll position as it is.
     */
    public void setNotificationFocusMenu() {
        for (int i = 0; i < mMenuData.size(); i++) {
            if (mMenuData.get(i).getCatType() == MenuData.MENU_NOTIFICATION_TYPE) {
                mMenuData.get(i).setFocus(true);
            } else {
                mMenuData.get(i).setFocus(false);
                mMenuData.get(i).setExpanded(false);
                if (mMenuData.get(i).getListChild() != null
                        && mMenuData.get(i).getListChild().size() > 0) {
                    for (int j = 0; j < mMenuData.get(i).getListChild().size(); j++) {
                        mMenuData.get(i).getListChild().get(j).setFocus(false);
                        mMenuData.get(i).getListChild().get(j).setExpanded(false);
                        if (mMenuData.get(i).getListChild().get(j).getListChild() != null
                                && mMenuData.get(i).getListChild().get(j).getListChild().size() > 0) {
                            for (int k = 0; k < mMenuData.get(i).getListChild().get(j).getListChild().size(); k++) {
                                mMenuData.get(i).getListChild().get(j).getListChild().get(k).setFocus(false);
                            }
                        }
                    }
                }
            }
        }
        mMenuDataAdapter.notifyDataSetChanged();
    }

    /**
     * Placed without back-stack entry or tag, so back with an empty stack sends the task to the
     * background instead of leaving a blank frame.
     */
    private void loadHomeFrg() {
        replaceFragment(R.id.frame_content, HomeFragment.newInstance(), false);
    }

    public void loadSignInActivity() {
        // Clears the relogin flag so the header refresh after sign-in reads stored data instead of
        // logging in again.
        isReLogin = false;
        startActivityForResult(SignInActivity.getStartIntent(this), REQUEST_CODE_FROM_MAIN);
    }

    public void loadListProductFrg(int categoryId) {
        // Pops any top entry before adding the new screen, so switching between these screens does
        // not stack them on each other.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        replaceFragment(R.id.frame_content, ListProductFragment.newInstance(categoryId), true
                , ListProductFragment.LIST_PRODUCT_FRAGMENT_TAG);
        showIvNotification(true);
    }

    public void loadProfileFrg() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        // Type 1 keeps the bag visible and cancel hidden. The title replaces the logo.
        setTitleToolbar("THÔNG TIN TÀI KHOẢN", 1);
        replaceFragment(R.id.frame_content, ProfileFragment.newInstance(), true
                , NotificationFragment.NOTIFICATION_FRAGMENT_TAG);
    }

    public void loadIntroductionFrg() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        // Type 7 is neither 1 nor 2, so it takes the else branch: cancel shown, bag hidden.
        setTitleToolbar("GIỚI THIỆU", 7);
        replaceFragment(R.id.frame_content, IntroductionFragment.newInstance(), true
                , IntroductionFragment.INTRODUCTION_FRAGMENT_TAG);
    }


    public void loadListShowRoom() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        setTitleToolbar("SHOWROOM", 4);
        replaceFragment(R.id.frame_content, ListShowRoomFragment.newInstance(), true
                , ListShowRoomFragment.SHOWROOM_FRAGMENT_TAG);
        showIvNotification(false);
    }

    /**
     * Always shows the title and hides the logo. Type 1 shows the bag and hides cancel. Type 2 and
     * any other value show cancel and hide the bag, so 2, 4 and 7 behave alike.
     */
    public void setTitleToolbar(String title, int type) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        mIvFormat.setVisibility(View.GONE);
        if (type == 2) {
            mTvCancel.setVisibility(View.VISIBLE);
            mIvBag.setVisibility(View.GONE);
        } else if (type == 1) {
            mTvCancel.setVisibility(View.GONE);
            mIvBag.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
            mIvBag.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while isShowNotificationBtn is false. With a zero count, a call with true still
     * leaves the icon hidden.
     */
    public void showIvNotification(boolean isShowIvNotification) {
        if (isShowNotificationBtn) {
            if (isShowIvNotification) {
                mRlNotification.setVisibility(View.VISIBLE);
            } else {
                mRlNotification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The toolbar title is set before the pop and replace. A normal open goes through
     * showIvNotification(false), which is skipped when the count is zero.
     */
    public void loadNotificationFrg(boolean isNotiFavorite, boolean isFromPushNotification, int newsId, int notifyType) {
        setTitleToolbar(getResources().getString(R.string.title_notification)
                , 2);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        if (!isFromPushNotification) {
            replaceFragment(R.id.frame_content
                    , NotificationFragment.newInstance(isNotiFavorite)
                    , true
                    , NotificationFragment.NOTIFICATION_FRAGMENT_TAG);
            showIvNotification(false);
        } else {
            replaceFragment(R.id.frame_content
                    , NotificationFragment.newInstance(newsId, notifyType)
                    , true
                    , NotificationFragment.NOTIFICATION_FRAGMENT_TAG);
            // The push path hides the icon directly, bypassing the isShowNotificationBtn check, so
            // it is hidden whatever the count.
            mRlNotification.setVisibility(View.GONE);
        }

    }

    /**
     * The user id is read fresh from preferences on every call, while the token comes from the
     * field. The count reaches the UI only through changeCountNotification and the subject. A null
     * response or null count leaves everything unchanged.
     */
    public void getCountNotification() {
        Repository repository = new Repository();
        repository.getCountNotification(new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                GetCountNotificationResponse response = (GetCountNotificationResponse) apiResponse.getData();
                if (response != null && response.getCountNotification() != null) {
                    changeCountNotification(response.getCountNotification().getAllCount());
                }
            }
        }, mDeviceToken, PreferenceManager.getInstances().getUserId());
    }

    /**
     * A positive count shows the badge and its number, writes the count into each notification
     * type menu item and sets the launcher icon badge. Zero or below hides the badge and icon,
     * resets those items to 0 and removes the launcher badge.
     */
    private void setupNotificationView(int countNotification) {
        Log.e("iii", "setup notification count");
        if (countNotification > 0) {
            isShowNotificationBtn = true;
            mViewNotification.setVisibility(View.VISIBLE);
            mRlNumberNotification.setVisibility(View.VISIBLE);
            mTvNumberNotification.setText(String.valueOf(countNotification));
            for (int i = 0; i < mMenuData.size(); i++) {
                if (mMenuData.get(i).getCatType() == MenuData.MENU_NOTIFICATION_TYPE) {
                    mMenuData.get(i).setNotiCount(countNotification);
                    mMenuDataAdapter.notifyItemChanged(i);
                }
            }
            // ShortcutBadger puts the count on the app's launcher icon where the launcher supports
            // it, and removeCount below takes it off.
            ShortcutBadger.applyCount(this, countNotification);
        } else {
            isShowNotificationBtn = false;
            mViewNotification.setVisibility(View.GONE);
            mRlNotification.setVisibility(View.GONE);
            for (int i = 0; i < mMenuData.size(); i++) {
                if (mMenuData.get(i).getCatType() == MenuData.MENU_NOTIFICATION_TYPE) {
                    mMenuData.get(i).setNotiCount(0);
                    mMenuDataAdapter.notifyItemChanged(i);
                }
            }
            ShortcutBadger.removeCount(this);
        }
    }

    /**
     * Stores the count, then pushes it into the subject, which runs setupNotificationView on each
     * subscriber.
     */
    public void changeCountNotification(int count) {
        mCountNotification = count;
        mObservable.onNext(count);
    }

    public void obsCountNotification() {
        // Every call adds another subscriber, so each later count would update the view once per
        // call. onCreateFinish calls it once.
        mObservable.subscribe(mCount -> setupNotificationView(mCount));
    }

    /**
     * A non-empty stored user name means signed in. Then the name and point views are shown, and
     * their text comes from a server login when isReLogin is set, or from stored data otherwise.
     * Guests see only the default avatar.
     */
    public void setupLeftMenuHeader() {

        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserName())) {
            mIvPoint.setVisibility(View.VISIBLE);
            mTvPoint.setVisibility(View.VISIBLE);
            mTvNameUser.setVisibility(View.VISIBLE);
            if (isReLogin) {
                reLogin();
            } else {
                setupDataHeader();
            }
        } else {
            mTvNameUser.setVisibility(View.GONE);
            mIvPoint.setVisibility(View.GONE);
            mTvPoint.setVisibility(View.GONE);
            mIvProfile.setImageDrawable(getResources().getDrawable(R.drawable.ic_fm_app_avata_w));
        }
    }


    /**
     * The URL is read again when the 2000 ms delay ends, so the shown image is whatever is stored
     * at that moment, unless the activity is destroyed first. With no banner, the chain moves
     * straight to the comment check.
     */
    private void checkHomeBanner() {
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getPopupGifImage())) {
            mBannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialogImageGif(PreferenceManager.getInstances().getPopupGifImage());
                }
            }, 2000);
        } else {
            checkCommentApp();
        }
    }

    /**
     * Builds a full-screen dialog with a square image, a close icon and a sign-up area. Closing
     * goes on to the comment check, while the sign-up tap only dismisses and opens sign-up. The
     * sign-up area is shown only when no user name is stored.
     */
    public void showDialogImageGif(String urlImage) {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.custom_dialog_gif_image);
        ImageView iconClose = mDialog.findViewById(R.id.iv_close_popup);
        ImageView imageView = mDialog.findViewById(R.id.iv_gif_popup_home);
        RelativeLayout relativeLayout = mDialog.findViewById(R.id.rl_gif_sign_up);
        // The square side is the screen width less 40 dp in pixels. On a 1080 px screen at density
        // 3, 40 dp is 120 px, so the image is 960 × 960 px.
        int width = GUIUtilAndroid.getScreenSize(this).x - GUIUtilAndroid.getPixcelFromDip(this, 40);
        GUIUtilAndroid.setWidth(this, imageView, width);
        GUIUtilAndroid.setHeight(this, imageView, width);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                checkCommentApp();
            }
        });
        // DiskCacheStrategy.NONE keeps Glide from writing the image to its disk cache, so a new
        // image under the same URL is not served from there. The application context ties the load
        // to the app rather than to this activity.
        Glide.with(getApplicationContext()).load(urlImage).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);

        if (CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserName())) {
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    startActivity(SignUpActivity.getStartIntent(MainActivity.this));
                }
            });
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        // A transparent window background with MATCH_PARENT layout lets the dialog's own layout
        // fill the screen without the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    /**
     * Any earlier fragment tagged rate_dialog is removed in the same transaction, so only one
     * rating dialog is shown. The listener is attached right after show, which commits the
     * transaction.
     */
    private void showRatingDialog(GetCommentResponse getCommentResponse) {
        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("rate_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        customRateAlertDialog = CustomRateAlertDialog.newInstance(this, getCommentResponse);
        customRateAlertDialog.show(ft, "rate_dialog");
        customRateAlertDialog.setICustomDialogListener(new CustomRateAlertDialog.ICustomDialogListener() {
            @Override
            public void onClickPositive(int itemId, int rating, String content) {
                // The rating is sent only while a user id is stored. Otherwise positive leaves the
                // dialog open and sends nothing.
                if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserId())) {
                    updateComment(itemId, rating, content);
                }
            }

            @Override
            public void onClickNegative() {
                customRateAlertDialog.dismiss();
            }
        });
    }

    /**
     * Last step of the startup chain. Signed-in users have their comment fetched by user name,
     * though the check is on user id. Guests stop here.
     */
    private void checkCommentApp() {
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserId())) {
            getComment(PreferenceManager.getInstances().getUserName());
        }
    }

    private void getComment(String userName) {
        Repository repository = new Repository();
        repository.getComment(userName, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // The rating dialog opens only for a successful response with a non-null comment.
                // Anything else ends the chain without a message.
                if (apiResponse.isSuccess()) {
                    GetCommentResponse getCommentResponse = (GetCommentResponse) apiResponse.getData();
                    if (getCommentResponse != null && getCommentResponse.getGetComment() != null) {
                        showRatingDialog(getCommentResponse);
                    }
                }
            }
        });
    }

    /**
     * Shows loading for the request and always hides it in the callback. On success the dialog
     * shows its success state, then closes after 3000 ms. On failure it closes at once. The null
     * checks allow for the field being empty.
     */
    private void updateComment(int idComment, int rateValue, String commentContent) {
        showLoading();
        Repository repository = new Repository();
        repository.updateComment(idComment, String.valueOf(rateValue), commentContent, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                hideLoading();
                if (apiResponse.isSuccess()) {
                    if (customRateAlertDialog != null) {
                        customRateAlertDialog.onSuccess();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (customRateAlertDialog != null) {
                                    customRateAlertDialog.dismiss();
                                }
                            }
                        }, 3000);
                    }
                } else {
                    if (customRateAlertDialog != null) {
                        customRateAlertDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier fragment tagged evaluate_dialog. isComplete is false for the first
     * prompt and true when onCompleteEvaluate reopens it after the form. The same response is
     * handed on to the evaluate form.
     */
    private void showEvaluateDialog(GetEvaluateResponse getEvaluateResponse, boolean isComplete) {
        android.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("evaluate_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        mCustomEvaluateDialog = CustomEvaluateDialog.newInstance(this, getEvaluateResponse, isComplete);
        mCustomEvaluateDialog.show(ft, "evaluate_dialog");
        mCustomEvaluateDialog.setICustomDialogListener(new CustomEvaluateDialog.ICustomDialogListener() {
            @Override
            public void onClickPositive() {
                // Accepting closes the dialog and opens the evaluate form in its own frame. The
                // comment check is not reached from this path.
                mCustomEvaluateDialog.dismiss();
                loadEvaluateFrg(getEvaluateResponse);
            }

            @Override
            public void onClickNegative() {
                // Declining continues the startup chain with the comment check and skips the
                // banner.
                mCustomEvaluateDialog.dismiss();
                checkCommentApp();
            }
        });
    }

    /**
     * First step of the startup chain. A signed-in user, judged by a non-empty user id, gets the
     * evaluation request. A guest goes straight to the banner, whose comment step then does
     * nothing for a guest.
     */
    private void checkEvaluateApp() {
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserId())) {
            getEvaluate(PreferenceManager.getInstances().getUserId());
        } else {
            checkHomeBanner();
        }
    }

    private void getEvaluate(String userId) {
        Repository repository = new Repository();
        repository.getEvaluate(userId, new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // A failed request falls back to the banner. A successful one with null data ends
                // the chain, with neither banner nor comment.
                if (apiResponse.isSuccess()) {
                    GetEvaluateResponse getEvaluateResponse = (GetEvaluateResponse) apiResponse.getData();
                    if (getEvaluateResponse != null && getEvaluateResponse.getData() != null) {
                        showEvaluateDialog(getEvaluateResponse, false);
                    }
                } else {
                    checkHomeBanner();
                }
            }
        });
    }

    /**
     * Hides the evaluate frame, lets the notification icon show again, pops the top entry and
     * reopens the evaluate dialog in completed mode.
     */
    public void onCompleteEvaluate(GetEvaluateResponse getEvaluateResponse) {
        mFrameLayoutEvaluate.setVisibility(View.GONE);
        showIvNotification(true);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        showEvaluateDialog(getEvaluateResponse, true);
    }

    /**
     * The form goes into frame_evaluate, a separate frame shown over the content. The notification
     * icon is hidden while it is open.
     */
    private void loadEvaluateFrg(GetEvaluateResponse getEvaluateResponse) {
        mFrameLayoutEvaluate.setVisibility(View.VISIBLE);
        showIvNotification(false);
        replaceFragment(R.id.frame_evaluate, EvaluateFragment.newInstance(getEvaluateResponse)
                , true, EvaluateFragment.EVALUATE_FRAGMENT_TAG);
    }

    /**
     * Logs in again with the stored user name, password and login type, and fills the header from
     * the reply. A failed login falls back to setupDataHeader, so the header still shows stored
     * data.
     */
    private void reLogin() {
        String loginType = PreferenceManager.getInstances().getLoginType();
        Repository repository = new Repository();
        repository.login(PreferenceManager.getInstances().getUserName(),
                PreferenceManager.getInstances().getPassword(),
                loginType, new ApiCallBack() {
                    @Override
                    public void onComplete(ApiResponse apiResponse) {
                        if (apiResponse.isSuccess()) {
                            LoginResponse response = (LoginResponse) apiResponse.getData();
                            RegisterResponse.Data data = response.getData();
                            // Each header field prefers the server value and falls back to its
                            // stored copy. The avatar falls back to the default drawable.
                            if (!CommonUtils.isNullOrEmpty(data.getFullName())) {
                                mTvNameUser.setText(data.getFullName().toUpperCase());
                            } else {
                                mTvNameUser.setText(PreferenceManager.getInstances().getFullName().toUpperCase());
                            }
                            if (!CommonUtils.isNullOrEmpty(data.getCurrentPoint())) {
                                mTvPoint.setText(data.getCurrentPoint());
                            } else {
                                mTvPoint.setText(PreferenceManager.getInstances().getUserPoint());
                            }
                            if (!CommonUtils.isNullOrEmpty(data.getLinkImage())) {
                                ImageLoader.loadImage(MainActivity.this, data.getLinkImage(), mIvProfile);
                            } else {
                                mIvProfile.setImageDrawable(getResources().getDrawable(R.drawable.ic_fm_app_avata_w));
                            }
                        } else {
                            setupDataHeader();
                        }
                    }
                });
    }


    /**
     * The name is set only when a stored full name exists, so otherwise the view keeps its current
     * text. A missing point value shows "0", and a missing avatar shows the default drawable.
     */
    private void setupDataHeader() {
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getFullName())) {
            mTvNameUser.setText(PreferenceManager.getInstances().getFullName().toUpperCase());
        }
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getUserPoint())) {
            mTvPoint.setText(PreferenceManager.getInstances().getUserPoint());
        } else {
            mTvPoint.setText("0");
        }
        if (!CommonUtils.isNullOrEmpty(PreferenceManager.getInstances().getAvatar())) {
            ImageLoader.loadImage(this, PreferenceManager.getInstances().getAvatar(), mIvProfile);
        } else {
            mIvProfile.setImageDrawable(getResources().getDrawable(R.drawable.ic_fm_app_avata_w));
        }
    }
}
