/*
 * A rating prompt dialog that reads a GetEvaluateResponse and a success flag from its arguments.
 * It sizes its main panel from the screen width and fills the title and thank-you texts from the
 * response. It has two states: the prompt, with positive and negative buttons, and a thank-you
 * state with a single complete button. onSuccess switches to the second state, either at creation
 * when the flag is set or later when the caller invokes it. Taps go to the ICustomDialogListener
 * if one is set.
 */
package com.obreto.format.core.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.api.model.GetEvaluateResponse;
import com.obreto.format.core.view.BaseTextView;

public class CustomEvaluateDialog extends DialogFragment {

    private static final String ARGS_GET_EVALUATE = "ARGS_GET_EVALUATE";
    private static final String ARGS_IS_BOOLEAN = "ARGS_IS_BOOLEAN";

    private static final String ARGS_EVALUATE_DIALOG_TITLE = "ARGS_EVALUATE_DIALOG_TITLE";
    private static final String ARGS_EVALUATE_DIALOG_TEXT_SUCCESS = "ARGS_EVALUATE_DIALOG_TEXT_SUCCESS";

    private Context mContext;

    RelativeLayout rlDialog;
    RelativeLayout rlContent;
    RelativeLayout rlSuccess;
    LinearLayout llGroupBtn;

    BaseTextView tvTitleEvaluate;
    BaseTextView tvSuccess1;
    BaseTextView tvSuccess2;

    RelativeLayout btnPositive;
    RelativeLayout btnNegative;
    RelativeLayout btnComplete;

    /**
     * Read from the arguments in onCreateDialog; true opens the dialog directly in the thank-you
     * state.
     */
    boolean isSuccess;

    private GetEvaluateResponse mGetEvaluateResponse;
    private ICustomDialogListener mICustomDialogListener;

    /**
     * The context is kept by this instance only. onCreateDialog reads it for the screen size, and
     * takes the host activity when the system recreated the dialog without this factory.
     */
    public static CustomEvaluateDialog newInstance(Context context, GetEvaluateResponse evaluateResponse, boolean isSuccess) {
        CustomEvaluateDialog fragment = new CustomEvaluateDialog();
        fragment.mContext = context;
        Bundle args = new Bundle();
        args.putSerializable(ARGS_GET_EVALUATE, evaluateResponse);
        args.putBoolean(ARGS_IS_BOOLEAN, isSuccess);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after super.onStart, which shows the dialog, so these settings apply to the
        // shown window: full width, height following the content, and no default frame.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            // The response must be present with non-null data, because its fields are read below
            // without checks.
            mGetEvaluateResponse = (GetEvaluateResponse) args.getSerializable(ARGS_GET_EVALUATE);
            isSuccess = args.getBoolean(ARGS_IS_BOOLEAN);
        }
        if (mContext == null) mContext = getActivity();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_evaluate_dialog, null);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);

        rlDialog = v.findViewById(R.id.rl_dialog);
        rlContent = v.findViewById(R.id.rl_content);
        rlSuccess = v.findViewById(R.id.rl_success_thanks);
        llGroupBtn = v.findViewById(R.id.ll_btn);

        btnPositive = v.findViewById(R.id.rl_positive);
        btnNegative = v.findViewById(R.id.rl_negative);
        btnComplete = v.findViewById(R.id.rl_complete);

        tvTitleEvaluate = v.findViewById(R.id.tv_title);

        tvSuccess1 = v.findViewById(R.id.tv_success_thanks1);
        tvSuccess2 = v.findViewById(R.id.tv_success_thanks2);

        // The panel width is 1300/1563 of the screen width in integer math. For example, a
        // 1080-pixel screen gives 1080 * 1300 / 1563 = 898. The height keeps a 1300:1922 ratio,
        // giving 898 * 1922 / 1300 = 1327.
        int dialogWidth = GUIUtilAndroid.getScreenSize(mContext).x * 1300 / 1563;
        int dialogHeight = dialogWidth * 1922 / 1300;

        GUIUtilAndroid.setWidth(mContext, rlDialog, dialogWidth);

        // This must come after the views are bound above, because onSuccess changes their
        // visibility.
        if(isSuccess){
            this.onSuccess();
        }

        // Each text replaces the layout's default only when the response supplies a value;
        // otherwise the inflated text stays.
        if(!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getHeader())){
            tvTitleEvaluate.setText(mGetEvaluateResponse.getData().getHeader());
        }

        if(!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getSuccess1())){
            tvSuccess1.setText(mGetEvaluateResponse.getData().getSuccess1());
        }

        if(!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getSuccess2())){
            tvSuccess2.setText(mGetEvaluateResponse.getData().getSuccess2());
        }

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICustomDialogListener != null) {
                    mICustomDialogListener.onClickPositive();
                }
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICustomDialogListener != null) {
                    mICustomDialogListener.onClickNegative();
                }
            }
        });

        // The complete button reuses onClickNegative, so the listener cannot tell it apart from a
        // negative tap.
        btnComplete.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Hides the prompt and its buttons, and shows the thank-you panel with the complete button. It
     * relies on views bound in onCreateDialog, so it works only once the dialog has been created.
     */
    public void onSuccess() {
        llGroupBtn.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        btnComplete.setVisibility(View.VISIBLE);
        rlSuccess.setVisibility(View.VISIBLE);
    }


}
