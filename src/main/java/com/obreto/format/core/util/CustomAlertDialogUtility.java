/*
 * Shows one alert dialog at a time through the given fragment manager and sends its button clicks
 * back to the caller. Each call removes any dialog still tagged from an earlier call, adds a back
 * stack entry, then shows a new CustomAlertDialog in that same transaction. The three shorthand
 * methods all hide the negative button and turn off the multi-typeface flag. They differ only in
 * the positive title and in whether a callback is passed.
 */
package com.obreto.format.core.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.bradevex.base.component.CommonCallBack;
import com.obreto.format.core.ui.CustomAlertDialog;

public class CustomAlertDialogUtility {
    public static void showCustomAlertDialog (final FragmentManager fragmentManager, String content, String positiveTitle, String negativeTitle, boolean isShowNegative, boolean isMultiTypeFace, final CommonCallBack callBack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
        // The tag looked up here must match the one passed to show below. If they differ, earlier
        // dialogs are never found and can pile up.
        Fragment previousDialog = fragmentManager.findFragmentByTag("alert_dialog");
        if (previousDialog != null) {
            fragmentTransaction.remove (previousDialog);
        }
        // Back stack entry, so dismissing the dialog reverses this transaction.
        fragmentTransaction.addToBackStack (null);

        final CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance (content, positiveTitle, negativeTitle, isShowNegative, isMultiTypeFace);
        // The removal, the back stack entry and the new dialog share this one transaction, and the
        // tag lets the next call find this dialog.
        customAlertDialog.show (fragmentTransaction, "alert_dialog");
        customAlertDialog.setICustomDialogListener (new CustomAlertDialog.ICustomDialogListener () {
            @Override
            public void onClickPositive () {
                customAlertDialog.dismiss ();
                // The callback always receives an empty string. With a null callback the positive
                // button only closes the dialog.
                if (callBack != null) callBack.onAction ("");
            }

            @Override
            public void onClickNegative () {
                // The negative button never reaches the callback.
                customAlertDialog.dismiss ();
            }
        });
    }

    public static void showErrorCustomAlertDialog (FragmentManager fragmentManager, String description) {
        // No callback is passed, so pressing OK only dismisses the dialog.
        showCustomAlertDialog (fragmentManager, description, "OK", "", false, false, null);
    }

    public static void showSuccessCustomAlertDialog (FragmentManager fragmentManager, String content, String positiveTitle, CommonCallBack callBack) {
        showCustomAlertDialog (fragmentManager, content, positiveTitle, "", false, false, callBack);
    }

    public static void showConfirmCustomAlertDialog (FragmentManager fragmentManager, String description, CommonCallBack callBack) {
        // The arguments match the error variant except that the callback is passed, and it runs
        // when OK is pressed.
        showCustomAlertDialog (fragmentManager, description, "OK", "", false, false, callBack);
    }
}
