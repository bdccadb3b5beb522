/*
 * Shows a rating dialog whose texts come from a GetCommentResponse. Four rating faces sit in a
 * horizontal list, and a note field takes free text. Tapping a face makes it the only selected
 * item and stores its point value. The positive button checks that some face is selected, then
 * passes the comment id, that point and the note to the listener. Calling onSuccess swaps the form
 * for the thank-you panel. All views are bound in onCreateDialog, so onSuccess and the click
 * handlers depend on that having run first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.GUIUtilAndroid;
import com.obreto.format.R;
import com.obreto.format.core.api.model.GetCommentResponse;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.RateModel;
import com.obreto.format.main.home.view.RateAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomRateAlertDialog extends DialogFragment {

    /**
     * Bundle keys shared by the two factories and by onCreateDialog, which reads back the comment
     * response.
     */
    private static final String ARGS_RATE_DIALOG_ID = "ARGS_RATE_DIALOG_ID";
    private static final String ARGS_GET_COMMENT = "ARGS_GET_COMMENT";
    private static final String ARGS_RATE_DIALOG_NAME = "ARGS_RATE_DIALOG_NAME";
    private static final String ARGS_RATE_DIALOG_DES = "ARGS_RATE_DIALOG_DES";
    /**
     * Used for screen sizing and by the rate adapter. The context factory sets it; if it is still
     * null, onCreateDialog falls back to the host activity.
     */
    private Context mContext;
    RelativeLayout rlContent, rlDialog, rlBgHeader, rlImprove, rlSuccessThanks, rlTvThanks;
    ImageView ivHeader, ivSuccess;
    BaseEditText etNote;
    RecyclerView mRvEvaluate;
    BaseTextView tvTitle, tvImprove, tvSuccess1, tvSuccess2, tvSuccess3, tvError, tvThanks;
    LinearLayout llGroupBtn;
    RelativeLayout btnPositive, btnNegative, btnComplete;
    private ICustomDialogListener mICustomDialogListener;
    private RateAdapter mRateAdapter, mRateAdapter1;
    /**
     * Holds the four faces built by setupListRate. The adapter draws the selected flags from this
     * list, and validateRate reads them.
     */
    private List<RateModel> mListRate = new ArrayList<>();
    private GetCommentResponse mGetCommentResponse;
    /**
     * Point value of the most recently tapped face (10, 8, 5 or 0). It stays 0 until a tap, which
     * is why the positive button checks validateRate before sending it.
     */
    private int point;

    /**
     * Packs id, name and description into the arguments bundle so they survive fragment
     * recreation.
     */
    public static CustomRateAlertDialog newInstance(int id, String name, String des) {
        CustomRateAlertDialog fragment = new CustomRateAlertDialog();
        final Bundle args = new Bundle();
        args.putInt(ARGS_RATE_DIALOG_ID, id);
        args.putString(ARGS_RATE_DIALOG_NAME, name);
        args.putString(ARGS_RATE_DIALOG_DES, des);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreateDialog reads both the comment response and mContext. The response comes from the
     * arguments; a dialog the system recreated without this factory takes its host activity.
     */
    public static CustomRateAlertDialog newInstance(Context context, GetCommentResponse getCommentResponse) {
        CustomRateAlertDialog fragment = new CustomRateAlertDialog();
        fragment.mContext = context;
        final Bundle args = new Bundle();
        args.putSerializable(ARGS_GET_COMMENT, getCommentResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Widens the window to full width with wrapped height, and clears its background so only the
     * layout's own drawing shows around rlDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on every creation, so a recreated fragment gets the response back from its
        // arguments.
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            mGetCommentResponse = (GetCommentResponse) mArgs.getSerializable(ARGS_GET_COMMENT);
        }
        if (mContext == null) mContext = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_rate_alert_dialog, null);
        final android.app.Dialog dialog = new android.app.Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        rlContent = view.findViewById(R.id.rl_content);
        rlDialog = view.findViewById(R.id.rl_dialog);
        rlBgHeader = view.findViewById(R.id.rl_bg_header);
        rlImprove = view.findViewById(R.id.rl_improve);
        rlSuccessThanks = view.findViewById(R.id.rl_success_thanks);
        ivHeader = view.findViewById(R.id.iv_bg_header);
        ivSuccess = view.findViewById(R.id.iv_success);
        rlTvThanks = view.findViewById(R.id.rl_tv_thanks);
        tvThanks = view.findViewById(R.id.tv_thanks);
        tvTitle = view.findViewById(R.id.tv_title);
        tvImprove = view.findViewById(R.id.tv_improve);
        tvSuccess1 = view.findViewById(R.id.tv_success_thanks1);
        tvSuccess2 = view.findViewById(R.id.tv_success_thanks2);
        tvSuccess3 = view.findViewById(R.id.tv_success_thanks3);
        tvError = view.findViewById(R.id.tv_warning_rate);
        etNote = view.findViewById(R.id.et_comment);
        mRvEvaluate = view.findViewById(R.id.rv_evaluate);
        llGroupBtn = view.findViewById(R.id.ll_btn);
        btnPositive = view.findViewById(R.id.rl_positive);
        btnNegative = view.findViewById(R.id.rl_negative);
        btnComplete = view.findViewById(R.id.rl_complete);

        // Dialog width is 1300/1563 of the screen width and height keeps a 1300:1922 ratio, using
        // integer division. For example, a screen width of 1080 gives 898 wide and 1327 high.
        int mWidth = GUIUtilAndroid.getScreenSize(mContext).x;
        int mWidthDialog = 1300 * mWidth / 1563;
        int mHeightDialog = 1922 * mWidthDialog / 1300;
        GUIUtilAndroid.setWidth(mContext, rlDialog, mWidthDialog);
        GUIUtilAndroid.setHeight(mContext, rlDialog, mHeightDialog);

        // Header height and note height are 492/1922 and 284/1922 of the dialog height. With 1327,
        // that is 339 and 196.
        int mHeightHeader = 492 * mHeightDialog / 1922;
        GUIUtilAndroid.setHeight(mContext, rlBgHeader, mHeightHeader);
        GUIUtilAndroid.setHeight(mContext, etNote, 284 * mHeightDialog / 1922);
        // The success icon starts halfway down the header band. Both margins below are half of a
        // 124/1922 share: for a height of 1327, 85 halved to 42.
        GUIUtilAndroid.setLayoutMarginTop(ivSuccess, mHeightHeader / 2);
        GUIUtilAndroid.setLayoutMarginTop(rlImprove, (mHeightDialog * 124 / 1922) / 2);
        GUIUtilAndroid.setLayoutMarginTop(mRvEvaluate, (mHeightDialog * 124 / 1922) / 2);

        // The adapter gets the dialog width less 32dp converted to pixels as its available width.
        setupListRate(mWidthDialog - GUIUtilAndroid.getPixcelFromDip(mContext, 32.0F));
        // Each text is replaced only when the response supplies a non-empty value; otherwise the
        // layout's default text stays. getGetComment() must return non-null here.
        if (!CommonUtils.isNullOrEmpty(mGetCommentResponse.getGetComment().getQuestion1())) {
            tvTitle.setText(mGetCommentResponse.getGetComment().getQuestion1());
        }
        if (!CommonUtils.isNullOrEmpty(mGetCommentResponse.getGetComment().getQuestion2())) {
            tvImprove.setText(mGetCommentResponse.getGetComment().getQuestion2());
        }
        if (!CommonUtils.isNullOrEmpty(mGetCommentResponse.getGetComment().getSuccess1())) {
            tvSuccess1.setText(mGetCommentResponse.getGetComment().getSuccess1());
        }
        if (!CommonUtils.isNullOrEmpty(mGetCommentResponse.getGetComment().getSuccess2())) {
            tvSuccess2.setText(mGetCommentResponse.getGetComment().getSuccess2());
        }
        if (!CommonUtils.isNullOrEmpty(mGetCommentResponse.getGetComment().getSuccess3())) {
            tvSuccess3.setText(mGetCommentResponse.getGetComment().getSuccess3());
        }
        // Does nothing without a listener. With no face selected it shows the warning and sends
        // nothing. Otherwise it hides the warning and sends the comment id, the stored point and
        // the note, which is an empty string when the field is blank.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mICustomDialogListener != null) {
                    if (validateRate()) {
                        tvError.setVisibility(View.INVISIBLE);
                        if (!CommonUtils.isNullOrEmpty(etNote.getText().toString())) {
                            mICustomDialogListener.onClickPositive(mGetCommentResponse.getGetComment().getCommentId(), point, etNote.getText().toString());
                        } else {
                            mICustomDialogListener.onClickPositive(mGetCommentResponse.getGetComment().getCommentId(), point, "");
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mICustomDialogListener != null) {
                    mICustomDialogListener.onClickNegative();
                }
            }
        });
        // onSuccess makes this button visible. It reports the same onClickNegative as the negative
        // button, so the listener cannot tell the two apart.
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

    public void setICustomDialogListener(ICustomDialogListener listener) {
        this.mICustomDialogListener = listener;
    }

    /**
     * onClickPositive receives the comment id from the response, the chosen point and the note.
     * onClickNegative serves both the negative and complete buttons.
     */
    public interface ICustomDialogListener {
        void onClickPositive(int id, int point, String note);

        void onClickNegative();
    }

    /**
     * Returns true as soon as any item is selected. It returns false when every item is unselected
     * or the list is empty, which is the state until the first tap.
     */
    private boolean validateRate() {
        for (int i = 0; i < mListRate.size(); i++) {
            if (mListRate.get(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the four faces with ids 0 to 3 and points 10, 8, 5 and 0, all unselected. It then
     * attaches them to a horizontal list and adds a tap handler that keeps exactly one face
     * selected. Example: tapping id 1 sets its flag, clears ids 0, 2 and 3, redraws the list and
     * sets point to 8.
     */
    private void setupListRate(int width) {
        mListRate.add(new RateModel(0, R.drawable.ic_fm_wonderful, R.drawable.ic_fm_wonderful_opacity, 10, false));
        mListRate.add(new RateModel(1, R.drawable.ic_fm_satisfied, R.drawable.ic_fm_satisfied_opacity, 8, false));
        mListRate.add(new RateModel(2, R.drawable.ic_fm_improve, R.drawable.ic_fm_improve_opacity, 5, false));
        mListRate.add(new RateModel(3, R.drawable.ic_fm_bad, R.drawable.ic_fm_bad_opacity, 0, false));

        mRateAdapter = new RateAdapter(mListRate, mContext, width);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvEvaluate.setLayoutManager(layoutManager);
        mRvEvaluate.setAdapter(mRateAdapter);
        mRateAdapter.setIRateAdapterListener(new RateAdapter.IRateAdapterListener() {
            @Override
            public void onClick(RateModel model) {
                // A tap counts as a choice, so the warning is hidden right away instead of waiting
                // for the next positive click.
                tvError.setVisibility(View.GONE);
                for (int i = 0; i < mListRate.size(); i++) {
                    // Matches on id rather than object identity, so the model handed back by the
                    // adapter need not be the same instance.
                    if (model.getId() == mListRate.get(i).getId()) {
                        mListRate.get(i).setSelected(true);
                    } else {
                        mListRate.get(i).setSelected(false);
                    }
                }
                mRateAdapter.notifyDataSetChanged();
                point = model.getPoint();
            }
        });
    }

    /**
     * Hides the form, the thanks text and the button row, and shows the success panel, icon and
     * complete button. Views are bound in onCreateDialog, so call this only after the dialog has
     * been created.
     */
    public void onSuccess() {
        rlContent.setVisibility(View.GONE);
        rlTvThanks.setVisibility(View.GONE);
        llGroupBtn.setVisibility(View.GONE);
        rlSuccessThanks.setVisibility(View.VISIBLE);
        btnComplete.setVisibility(View.VISIBLE);
        ivSuccess.setVisibility(View.VISIBLE);
    }
}
