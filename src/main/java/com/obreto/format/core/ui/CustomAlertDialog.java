/*
 * Builds a full-screen, non-cancelable confirm dialog. newInstance packs the values into the
 * fragment's arguments, and onCreateDialog reads them back. The content appears either as plain
 * text or with one stretch set in a bundled medium font, and the negative button can be hidden.
 * Button taps are forwarded to the ICustomDialogListener if one is set. The dialog never dismisses
 * itself, so the listener has to do so.
 */
package com.obreto.format.core.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreto.format.R;
import com.obreto.format.core.util.CustomTypefaceSpan;
import com.obreto.format.core.view.BaseTextView;

public class CustomAlertDialog extends DialogFragment {

    private static final String ARGS_CUSTOM_DIALOG_CONTENT = "ARGS_CUSTOM_DIALOG_CONTENT";
    private static final String ARGS_CUSTOM_DIALOG_POSITIVE = "ARGS_CUSTOM_DIALOG_POSITIVE";
    private static final String ARGS_CUSTOM_DIALOG_NEGATIVE = "ARGS_CUSTOM_DIALOG_NEGATIVE";
    private static final String ARGS_CUSTOM_DIALOG_IS_SHOW_NEGATIVE = "ARGS_CUSTOM_DIALOG_IS_SHOW_NEGATIVE";
    private static final String ARGS_CUSTOM_DIALOG_IS_MULTI_TYPEFACE = "ARGS_CUSTOM_DIALOG_IS_MULTI_TYPEFACE";


    /**
     * This default applies only when there are no arguments; once arguments are read, the stored
     * boolean replaces it.
     */
    private boolean isShowNegativeBtn = true;
    private boolean isMultiTypeFace;
    private String mContent = "";
    private String mNegativeBtnTitle = "";
    private String mPositiveBtnTitle = "";


    private ICustomDialogListener mICustomDialogListener;

    /**
     * The values go through the arguments bundle, not fields, so they survive when the system
     * recreates the fragment. The listener is not kept that way and must be set again.
     */
    public static CustomAlertDialog newInstance(String content, String positiveTitle, String negativeTitle, boolean isShowNegative, boolean isMultiTypeFace) {
        CustomAlertDialog fragment = new CustomAlertDialog();
        Bundle args = new Bundle();
        args.putString(ARGS_CUSTOM_DIALOG_CONTENT, content);
        args.putString(ARGS_CUSTOM_DIALOG_POSITIVE, positiveTitle);
        args.putString(ARGS_CUSTOM_DIALOG_NEGATIVE, negativeTitle);
        args.putBoolean(ARGS_CUSTOM_DIALOG_IS_SHOW_NEGATIVE, isShowNegative);
        args.putBoolean(ARGS_CUSTOM_DIALOG_IS_MULTI_TYPEFACE, isMultiTypeFace);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mContent = args.getString(ARGS_CUSTOM_DIALOG_CONTENT);
            mPositiveBtnTitle = args.getString(ARGS_CUSTOM_DIALOG_POSITIVE);
            mNegativeBtnTitle = args.getString(ARGS_CUSTOM_DIALOG_NEGATIVE);
            isMultiTypeFace = args.getBoolean(ARGS_CUSTOM_DIALOG_IS_MULTI_TYPEFACE);
            isShowNegativeBtn = args.getBoolean(ARGS_CUSTOM_DIALOG_IS_SHOW_NEGATIVE);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_alert_dialog, null);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Called on the fragment rather than on the dialog, so back presses and outside touches
        // cannot close it; only the buttons lead anywhere.
        setCancelable(false);
        dialog.setContentView(v);

        BaseTextView tvContent = v.findViewById(R.id.tv_content);
        TextView tvPositive = v.findViewById(R.id.tv_positive);
        RelativeLayout btnPositive = v.findViewById(R.id.rl_positive);
        TextView tvNegative = v.findViewById(R.id.tv_negative);
        RelativeLayout btnNegative = v.findViewById(R.id.rl_negative);

        if (!isMultiTypeFace) {
            tvContent.setText(mContent);
        } else {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/SF-UI-Text-Medium.otf");
            // The styled run starts at the fixed offset 31 and ends just before the first "l"
            // found from there on. For example, with that "l" at 40 the end passed is 39, which is
            // exclusive, so characters 31 through 38 get the font.
            int index = mContent.indexOf("l", 31);
            Log.e("iii", "content : " + mContent);
            Log.e("iii", "index : " + index);
            SpannableStringBuilder builder = new SpannableStringBuilder(mContent);
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", font);
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the end of the run would take
            // the font too, while text inserted at its start would not.
            builder.setSpan(customTypefaceSpan, 31, index - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(builder);

        }

        // Both branches set the positive title; they differ only in whether the negative button
        // gets its text or is removed from the layout.
        if (this.isShowNegativeBtn) {
            tvPositive.setText(this.mPositiveBtnTitle);
            tvNegative.setText(this.mNegativeBtnTitle);
        } else {
            tvPositive.setText(this.mPositiveBtnTitle);
            btnNegative.setVisibility(View.GONE);
        }

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICustomDialogListener != null) {
                    mICustomDialogListener.onClickPositive();
                }
            }
        });

        // The listener is attached even when the button is GONE; a hidden view receives no taps,
        // so it fires only when the button is shown.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICustomDialogListener != null) {
                    mICustomDialogListener.onClickNegative();
                }
            }
        });

        return dialog;
    }

    public interface ICustomDialogListener {
        void onClickNegative();

        void onClickPositive();
    }

    public void setICustomDialogListener(ICustomDialogListener listener) {
        mICustomDialogListener = listener;
    }
}
