/*
 * Shows a full-screen, title-less dialog with a transparent window, where the user taps one of two
 * areas. The choice is reported as a number to the listener set through setISexDialogListener.
 * Tapping does not close the dialog, so closing it is left to the caller.
 */
package com.obreto.format.core.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obreto.format.R;

public class ChooseSexDialogFragment extends DialogFragment {

    /**
     * Held only in this field and not in the arguments, so a dialog the system recreates has no
     * listener until one is set again; until then taps are ignored.
     */
    private ISexDialogListener mISexDialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_frg_choose_sex, null);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background means only the inflated layout's own drawing shows,
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.setContentView(v);

        RelativeLayout rlMale = v.findViewById(R.id.rl_male);
        RelativeLayout rlFemale = v.findViewById(R.id.rl_female);

        rlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mISexDialogListener != null){
                    mISexDialogListener.onClick(1);
                }
            }
        });

        rlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mISexDialogListener != null){
                    mISexDialogListener.onClick(0);
                }
            }
        });

        return dialog;
    }

    public interface ISexDialogListener{
        void onClick(int sex);  // 0 female  //1 male
    }

    public void setISexDialogListener(ISexDialogListener listener){
        mISexDialogListener = listener;
    }

}
