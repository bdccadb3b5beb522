/*
 * Shows three survey questions, each with a single-choice answer list and a free-text field, and
 * submits the choices when the complete button is tapped. initData reads the GetEvaluateResponse
 * from the arguments, and setupView later uses it to fill the question titles and the three model
 * lists that the adapters share. Tapping an answer row sets that question's answer string and
 * check flags. The complete button copies the text fields into the other strings, submits only
 * when all three answers are chosen, and then hands the response to MainActivity.
 */
package com.obreto.format.main.home.view.evaluate;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.services.api.ApiCallBack;
import com.bradevex.base.services.api.ApiResponse;
import com.bradevex.base.util.CommonUtils;
import com.obreto.format.R;
import com.obreto.format.core.api.Repository;
import com.obreto.format.core.api.model.GetEvaluateResponse;
import com.obreto.format.core.localstorage.PreferenceManager;
import com.obreto.format.core.view.BaseEditText;
import com.obreto.format.core.view.BaseTextView;
import com.obreto.format.main.home.model.EvaluateModel;
import com.obreto.format.main.home.view.MainActivity;

import java.util.ArrayList;

public class EvaluateFragment extends BaseFragment {
    /*
     * =================================================================================
     * Constants
     * =================================================================================
     */

    public static String EVALUATE_FRAGMENT_TAG = "EVALUATE_FRAGMENT_TAG";
    /**
     * Arguments key under which newInstance stores the response and initData reads it back.
     */
    private static final String ARGS_EVALUATE_RESPONSE = "ARGS_EVALUATE_RESPONSE";

    /*
     * =================================================================================
     * Init
     * =================================================================================
     */

    private BaseTextView tvQuestion1;
    private BaseTextView tvQuestion2;
    private BaseTextView tvQuestion3;
    private BaseEditText etQuestion1;
    private BaseEditText etQuestion2;
    private BaseEditText etQuestion3;
    private RecyclerView rvQuestion1;
    private RecyclerView rvQuestion2;
    private RecyclerView rvQuestion3;
    private RelativeLayout mRlCompleteBtn;
    /**
     * Each adapter wraps the model list with the same number; the lists start empty and are filled
     * in place by setupView.
     */
    private EvaluateAnswerAdapter mEvaluateAnswer1Adapter;
    private EvaluateAnswerAdapter mEvaluateAnswer2Adapter;
    private EvaluateAnswerAdapter mEvaluateAnswer3Adapter;
    private ArrayList<EvaluateModel> mEvaluateAnswer1Models = new ArrayList<>();
    private ArrayList<EvaluateModel> mEvaluateAnswer2Models = new ArrayList<>();
    private ArrayList<EvaluateModel> mEvaluateAnswer3Models = new ArrayList<>();
    private GetEvaluateResponse mGetEvaluateResponse;

    /**
     * answerN holds the text of the checked option for question N, or null when none is checked;
     * otherN holds that question's free text, or null when it is blank.
     */
    private String answer1;
    private String other1;
    private String answer2;
    private String other2;
    private String answer3;
    private String other3;

    /*
     * =================================================================================
     * Constructors
     * =================================================================================
     */

    public static EvaluateFragment newInstance(GetEvaluateResponse response) {
        // The response is stored as a Serializable in the arguments so it comes back with the
        // fragment's arguments when the fragment is recreated.
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_EVALUATE_RESPONSE, response);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * =================================================================================
     * Base Method
     * =================================================================================
     */

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void initView(View v) {
        tvQuestion1 = v.findViewById(R.id.tv_title_question1);
        tvQuestion2 = v.findViewById(R.id.tv_title_question2);
        tvQuestion3 = v.findViewById(R.id.tv_title_question3);
        etQuestion1 = v.findViewById(R.id.et_question1);
        etQuestion2 = v.findViewById(R.id.et_question2);
        etQuestion3 = v.findViewById(R.id.et_question3);
        rvQuestion1 = v.findViewById(R.id.rv_question1);
        rvQuestion2 = v.findViewById(R.id.rv_question2);
        rvQuestion3 = v.findViewById(R.id.rv_question3);
        mRlCompleteBtn = v.findViewById(R.id.rl_complete);
    }

    @Override
    protected void initData() {
        // Without arguments the response stays null, and setupView then fills nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGetEvaluateResponse = (GetEvaluateResponse) bundle.getSerializable(ARGS_EVALUATE_RESPONSE);
        }

        mRlCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field stores null rather than an empty string, so the request receives
                // null for it.
                if(etQuestion1.getText() != null && !CommonUtils.isNullOrEmpty(etQuestion1.getText().toString())){
                    other1 = etQuestion1.getText().toString();
                }else{
                    other1 = null;
                }
                if(etQuestion2.getText() != null && !CommonUtils.isNullOrEmpty(etQuestion2.getText().toString())){
                    other2 = etQuestion2.getText().toString();
                }else{
                    other2 = null;
                }
                if(etQuestion3.getText() != null && !CommonUtils.isNullOrEmpty(etQuestion3.getText().toString())){
                    other3 = etQuestion3.getText().toString();
                }else{
                    other3 = null;
                }
                // Only the three chosen options are required and the free-text fields are
                // optional; for example, all three options checked with every text field empty
                // still submits.
                if(isAnswer1() && isAnswer2() && isAnswer3()){
                    updateEvaluate();
                }else{
                    // When any question lacks a chosen option, a short toast appears and nothing
                    // is sent.
                    Toast.makeText(mContainerActivity,"Hãy hoàn thành hết các đánh giá !",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onViewCreatedFinish() {
        // The adapters must exist first because setupView calls notifyDataSetChanged on them.
        setupListAnswer();
        setupView();
    }

    /*
     * =================================================================================
     * setupView
     * =================================================================================
     */

    private void setupListAnswer(){
        mEvaluateAnswer1Adapter = new EvaluateAnswerAdapter(mEvaluateAnswer1Models, mContainerActivity);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager mLayout = new LinearLayoutManager(mContainerActivity);
        mLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rvQuestion1.setLayoutManager(mLayout);
        // With nested scrolling off, this list does not consume nested scroll gestures itself.
        rvQuestion1.setNestedScrollingEnabled(false);
        rvQuestion1.setAdapter(mEvaluateAnswer1Adapter);
        mEvaluateAnswer1Adapter.setIEvaluateAnswerAdapterListener(new EvaluateAnswerAdapter.IEvaluateAnswerAdapterListener() {
            @Override
            public void onItemClick(EvaluateModel item) {
                // Toggles the tapped option: an unchecked one becomes the answer, and tapping the
                // checked one again clears the answer to null.
                if(!item.isCheck()){
                    answer1 = item.getText();
                    item.setCheck(true);
                }else{
                    answer1 = null;
                    item.setCheck(false);
                }
                // Unchecks every other option so at most one stays checked; for example, with
                // option 1 checked, tapping option 2 sets answer1 to option 2's text and unchecks
                // option 1.
                clearCheckedAnswer1(item);
            }
        });

        mEvaluateAnswer2Adapter = new EvaluateAnswerAdapter(mEvaluateAnswer2Models, mContainerActivity);
        LinearLayoutManager mLayout2 = new LinearLayoutManager(mContainerActivity);
        mLayout2.setOrientation(LinearLayoutManager.VERTICAL);
        rvQuestion2.setLayoutManager(mLayout2);
        rvQuestion2.setNestedScrollingEnabled(false);
        rvQuestion2.setAdapter(mEvaluateAnswer2Adapter);
        mEvaluateAnswer2Adapter.setIEvaluateAnswerAdapterListener(new EvaluateAnswerAdapter.IEvaluateAnswerAdapterListener() {
            @Override
            public void onItemClick(EvaluateModel item) {
                if(!item.isCheck()){
                    answer2 = item.getText();
                    item.setCheck(true);
                }else{
                    answer2 = null;
                    item.setCheck(false);
                }
                clearCheckedAnswer2(item);
            }
        });

        mEvaluateAnswer3Adapter = new EvaluateAnswerAdapter(mEvaluateAnswer3Models, mContainerActivity);
        LinearLayoutManager mLayout3 = new LinearLayoutManager(mContainerActivity);
        mLayout3.setOrientation(LinearLayoutManager.VERTICAL);
        rvQuestion3.setLayoutManager(mLayout3);
        rvQuestion3.setNestedScrollingEnabled(false);
        rvQuestion3.setAdapter(mEvaluateAnswer3Adapter);
        mEvaluateAnswer3Adapter.setIEvaluateAnswerAdapterListener(new EvaluateAnswerAdapter.IEvaluateAnswerAdapterListener() {
            @Override
            public void onItemClick(EvaluateModel item) {
                if(!item.isCheck()){
                    answer3 = item.getText();
                    item.setCheck(true);
                }else{
                    answer3 = null;
                    item.setCheck(false);
                }
                clearCheckedAnswer3(item);
            }
        });
    }
    private void setupView() {
        // Titles keep their layout text when the question string is null or empty; answer lists
        // stay empty when the server list is null.
        if (mGetEvaluateResponse != null && mGetEvaluateResponse.getData() != null) {
            if (!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getQuestion1()))
                tvQuestion1.setText(mGetEvaluateResponse.getData().getQuestion1());
            if (!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getQuestion2()))
                tvQuestion2.setText(mGetEvaluateResponse.getData().getQuestion2());
            if (!CommonUtils.isNullOrEmpty(mGetEvaluateResponse.getData().getQuestion3()))
                tvQuestion3.setText(mGetEvaluateResponse.getData().getQuestion3());

            if (mGetEvaluateResponse.getData().getAnwser1() != null) {
                for (int i = 0; i < mGetEvaluateResponse.getData().getAnwser1().size(); i++) {
                    // The id is the loop index, so ids are unique within each list, and
                    // clearCheckedAnswer1 depends on that to tell options apart.
                    EvaluateModel answer = new EvaluateModel(i, mGetEvaluateResponse.getData().getAnwser1().get(i), false);
                    mEvaluateAnswer1Models.add(answer);
                }
                // A single full refresh after all rows are added, since the adapter already holds
                // this list.
                mEvaluateAnswer1Adapter.notifyDataSetChanged();
            }
            if (mGetEvaluateResponse.getData().getAnwser2() != null) {
                for (int i = 0; i < mGetEvaluateResponse.getData().getAnwser2().size(); i++) {
                    EvaluateModel answer = new EvaluateModel(i, mGetEvaluateResponse.getData().getAnwser2().get(i), false);
                    mEvaluateAnswer2Models.add(answer);
                }
                mEvaluateAnswer2Adapter.notifyDataSetChanged();
            }
            if (mGetEvaluateResponse.getData().getAnwser3() != null) {
                for (int i = 0; i < mGetEvaluateResponse.getData().getAnwser3().size(); i++) {
                    EvaluateModel answer = new EvaluateModel(i, mGetEvaluateResponse.getData().getAnwser3().get(i), false);
                    mEvaluateAnswer3Models.add(answer);
                }
                mEvaluateAnswer3Adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares by id rather than by object, so only the tapped option keeps the check state the
     * listener just gave it. The whole list is then redrawn so that both the old and the new
     * backgrounds update.
     */
    private void clearCheckedAnswer1(EvaluateModel itemClicked){
        for(int i=0;i<mEvaluateAnswer1Models.size();i++){
            if(mEvaluateAnswer1Models.get(i).getId() != itemClicked.getId()){
                mEvaluateAnswer1Models.get(i).setCheck(false);
            }
        }
        mEvaluateAnswer1Adapter.notifyDataSetChanged();
    }

    /**
     * Same as clearCheckedAnswer1, applied to question 2's list and adapter.
     */
    private void clearCheckedAnswer2(EvaluateModel itemClicked){
        for(int i=0;i<mEvaluateAnswer2Models.size();i++){
            if(mEvaluateAnswer2Models.get(i).getId() != itemClicked.getId()){
                mEvaluateAnswer2Models.get(i).setCheck(false);
            }
        }
        mEvaluateAnswer2Adapter.notifyDataSetChanged();
    }

    /**
     * Same as clearCheckedAnswer1, applied to question 3's list and adapter.
     */
    private void clearCheckedAnswer3(EvaluateModel itemClicked){
        for(int i=0;i<mEvaluateAnswer3Models.size();i++){
            if(mEvaluateAnswer3Models.get(i).getId() != itemClicked.getId()){
                mEvaluateAnswer3Models.get(i).setCheck(false);
            }
        }
        mEvaluateAnswer3Adapter.notifyDataSetChanged();
    }

    private void updateEvaluate(){
        // The loading indicator shown here is hidden only in onComplete.
        mContainerActivity.showLoading();
        Repository repository = new Repository();
        // The saved user id is sent first, followed by the six strings in question order, each
        // chosen answer followed by its free text.
        repository.updateEvaluate(PreferenceManager.getInstances().getUserId(), answer1,other1,answer2,other2,answer3,other3,new ApiCallBack() {
            @Override
            public void onComplete(ApiResponse apiResponse) {
                // apiResponse is not inspected, so the flow continues to MainActivity in every
                // completion. The cast requires the host activity to be MainActivity.
                mContainerActivity.hideLoading();
                ((MainActivity) mContainerActivity).onCompleteEvaluate(mGetEvaluateResponse);
            }
        });
    }

    /**
     * True only for a non-empty string, so an option that was unchecked again, which left answer1
     * null, counts as no answer.
     */
    private boolean isAnswer1(){
        if(!CommonUtils.isNullOrEmpty(answer1)){
            return true;
        }
        return  false;
    }

    /**
     * Same check as isAnswer1, applied to answer2.
     */
    private boolean isAnswer2(){
        if(!CommonUtils.isNullOrEmpty(answer2)){
            return true;
        }
        return  false;
    }

    /**
     * Same check as isAnswer1, applied to answer3.
     */
    private boolean isAnswer3(){
        if(!CommonUtils.isNullOrEmpty(answer3)){
            return true;
        }
        return  false;
    }
}
