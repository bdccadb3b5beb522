/*
 * Gives each screen a fixed start-up order and shared UI helpers. onCreate sets the layout,
 * installs the Toolbar when getToolbarId is non-zero, and then calls the four init hooks in
 * sequence. One loading dialog is built lazily, reused, and dismissed in onDestroy, while each
 * message dialog is built new on every call. showLoading and showDialog do their work inside
 * runOnUiThread and return early once the activity is finishing or destroyed.
 */
package com.bradevex.base.component;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

/**
 * Base screen: sets the layout, then runs initToolbar, initView, initData and onCreateFinish in
 * that order. Also offers a loading dialog, message dialogs and fragment replacement. The dialog
 * helpers may be called from any thread (BaseRepository can reply on a timer thread).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One loading dialog per activity: made on the first showLoading, reused after that, and
     * released in onDestroy. It is only touched inside runOnUiThread blocks and in onDestroy, so
     * it is read and written on the main thread.
     */
    private AlertDialog mLoadingDialog;

    public abstract int getLayoutId();

    /** 0 when the layout has no Toolbar to use as the action bar. */
    public abstract int getToolbarId();

    protected abstract void initToolbar();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void onCreateFinish(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Skipped for 0, so setSupportActionBar is only handed a view that the layout declares.
        if (getToolbarId() != 0) {
            setSupportActionBar(findViewById(getToolbarId()));
        }
        // The hooks run after setContentView, so initView can find views, and initData follows
        // initView, so it may fill them.
        initToolbar();
        initView(savedInstanceState);
        initData(savedInstanceState);
        onCreateFinish(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window, and the
        // reference is cleared so the activity stops holding it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * True while the activity is started or resumed and not finishing.
     */
    public boolean isRunning() {
        // isAtLeast compares lifecycle order, so STARTED also matches RESUMED; isFinishing
        // excludes an activity that has begun closing but is still visible.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !isFinishing();
    }

    public void showLoading() {
        runOnUiThread(() -> {
            // The block may run after the activity began closing, because it can be posted from
            // another thread; in that case nothing is shown.
            if (isFinishing() || isDestroyed()) return;
            if (mLoadingDialog == null) {
                mLoadingDialog = new AlertDialog.Builder(this)
                        .setView(new ProgressBar(this))
                        .setCancelable(false)
                        .create();
            }
            // A second showLoading while the dialog is visible does nothing, so repeated calls
            // never stack loading dialogs.
            if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing when showLoading never built the dialog or when it is already hidden;
            // the dialog object is kept for the next showLoading.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        });
    }

    public void showErrorMessage(String message) {
        // No title and no callback, so the OK button only closes the dialog.
        showDialog(null, message, getString(android.R.string.ok), null, null);
    }

    public void showMessage(String title, String message, CommonCallBack callBack) {
        showDialog(title, message, getString(android.R.string.ok), null, callBack);
    }

    /**
     * The positive button calls callBack; the negative button only closes the dialog.
     */
    public void showDialogConfirm(String title, String message, String positiveText,
                                  String negativeText, CommonCallBack callBack) {
        showDialog(title, message, positiveText, negativeText, callBack);
    }

    private void showDialog(String title, String message, String positiveText,
                            String negativeText, CommonCallBack callBack) {
        // Every call builds a new dialog and keeps no reference to it, so several calls in a row
        // show several dialogs on top of each other.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, (dialog, which) -> {
                        // The callback is always given null as its argument.
                        if (callBack != null) callBack.onAction(null);
                    });
            // A null negative text leaves only the positive button; showErrorMessage and
            // showMessage get their single OK button this way.
            if (negativeText != null) builder.setNegativeButton(negativeText, null);
            builder.show();
        });
    }

    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        replaceFragment(containerId, fragment, addToBackStack, null);
    }

    /**
     * The tag names both the fragment and its back-stack entry, so popBackStack(tag, ...) can find
     * it; the three-argument overload passes null, which leaves both unnamed.
     */
    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        // commit runs the transaction later on the main thread, and calling it after the activity
        // has saved its state throws IllegalStateException.
        transaction.commit();
    }
}
