/*
 * Shows one question from the host ExamForWrongBookActivity's question list as a page, with its
 * number, type label, text, an optional picture and selectable options. The page keeps only the
 * question's index and reaches all question data through the host, so the host must be that
 * activity or each cast fails. initData reads the arguments, then initQues and initRecycler fill
 * the view. Option taps write ans_state onto the host's answer objects, and updateQuesState
 * derives que_state and userAnswer and calls the host's updateProgress. This page runs no
 * completion check, and its report button stays hidden.
 */
package com.syvavo.bjbus.ui.exam.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamAnswer;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.ui.exam.activity.ExamForWrongBookActivity;
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerFragmentDetailAdapter;
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity;
import com.syvavo.bjbus.util.JMatrixUtil;
import com.syvavo.core.component.BaseFragment2;
import com.syvavo.core.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本详情
 *
 */
public class ExamPaperWrongBookrDetailFragment extends BaseFragment2 {

    /**
     * Keys shared by newInstance, which writes them, and initData, which reads them.
     */
    private static final String TAG_PARENT_POSITION = "ParentPosition";
    private static final String TAG_EXAM_PAPERID = "examPaperId";

    private RecyclerView recycleAnswer;
    private TextView titleNum, tvQueType, tvQue, tvWrong;
    private ImageView ivTitlePic;
    private NestedScrollView scrollView;

    private ExamPaperNoAnswerFragmentDetailAdapter deyailsAdapter;

    private List<ExamQuestion> questionList = null;
    /**
     * Index of this question in the host's list; the header also shows it as a number plus one.
     */
    private int position;
    private String exampaperid;

    /**
     * Packs the question index and paper id into the arguments Bundle that initData reads.
     */
    public static ExamPaperWrongBookrDetailFragment newInstance(int ParentPosition, String exampaperid) {
        Bundle args = new Bundle();
        args.putInt(TAG_PARENT_POSITION, ParentPosition);
        args.putString(TAG_EXAM_PAPERID, exampaperid);
        ExamPaperWrongBookrDetailFragment fragment = new ExamPaperWrongBookrDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the picture only for a non-empty path, and falls back to "--" when the title is null
     * or empty.
     */
    private void initQues(String type, String titleName, String questionType, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            ivTitlePic.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(imagePath)
                    .apply(new RequestOptions())
                    .into(ivTitlePic);
            // Opens the image browser on the single picture at index 0, along with its drawable
            // bounds measured at tap time.
            ivTitlePic.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    List<Rect> rects = new ArrayList<>();
                    ArrayList<String> imgUrls = new ArrayList<>();
                    rects.add(JMatrixUtil.getDrawableBoundsInView(ivTitlePic));
                    imgUrls.add(imagePath);
                    JBrowseImgActivity.start(getActivity(), imgUrls, 0, rects);
                }
            });
        } else {
            ivTitlePic.setVisibility(View.GONE);
        }
        tvQueType.setText(questionType);
        if (type.equals("2")) {
            recycleAnswer.setVisibility(View.VISIBLE);
        } else if (type.equals("0")) {
            recycleAnswer.setVisibility(View.VISIBLE);
        } else if (type.equals("1")) {
            recycleAnswer.setVisibility(View.VISIBLE);
        } else {
            recycleAnswer.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(titleName)) {
            tvQue.setText(titleName);
        } else {
            tvQue.setText("--");
        }
    }

    private void initRecycler(final List<ExamAnswer> answerList) {

        // Nested scrolling is off because the list sits in a NestedScrollView, which scrolls
        // everything as one.
        recycleAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleAnswer.setNestedScrollingEnabled(false);
        deyailsAdapter = new ExamPaperNoAnswerFragmentDetailAdapter(getActivity(), position, answerList);
        // Runs before the adapter is attached, so earlier selections already set que_state,
        // userAnswer and the host's progress when the page is built.
        updateQuesState(position);
        recycleAnswer.setAdapter(deyailsAdapter);
        deyailsAdapter.setOnMyItemClickListener(new ExamPaperNoAnswerFragmentDetailAdapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position1, int position2, ExamAnswer answer) {
                // Type "1" flips the tapped option between 0 and 1, so multiple options can stay
                // selected.
                if (((ExamQuestion) ((ExamForWrongBookActivity) getActivity()).getQuestionList().get(position1)).getType().equals("1")) {
                    if (answerList.get(position2).getAns_state() == 0) {
                        ((ExamAnswer) (((ExamQuestion) ((ExamForWrongBookActivity) getActivity())
                                .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(1);
                    } else {
                        ((ExamAnswer) (((ExamQuestion) ((ExamForWrongBookActivity) getActivity())
                                .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(0);
                    }
                } else {
                    // Every type other than "1", including unknown codes, is single choice here.
                    // The tapped option becomes 1 and all others become 0, and tapping a selected
                    // option keeps it selected. Example: 1,0,0 with a tap on index 1 becomes
                    // 0,1,0.
                    for (int i = 0; i < answerList.size(); i++) {
                        if (i == position2) {
                            if (answerList.get(position2).getAns_state() == 0) {
                                ((ExamAnswer) (((ExamQuestion) ((ExamForWrongBookActivity) getActivity())
                                        .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(1);
                            }
                        } else {
                            ((ExamAnswer) (((ExamQuestion) ((ExamForWrongBookActivity) getActivity())
                                    .getQuestionList().get(position1)).getExamQuestionList().get(i))).setAns_state(0);
                        }
                    }
                }
                // The question summary is recomputed from the new states before the list redraws;
                // unlike the exam page, no completion check follows.
                updateQuesState(position1);
                deyailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新题目状态
     *
     * @param pos 第几题
     */
    private void updateQuesState(int pos) {
        // Selected option ids are joined with commas in list order. Example: ids 11, 12, 13 with
        // states 1, 0, 1 give "11,13" and que_state 1.
        int quesState = 0;
        String userAnswer = "";
        for (ExamAnswer answer : ((ExamQuestion) ((ExamForWrongBookActivity) getActivity()).getQuestionList().get(pos)).getExamQuestionList()) {
            if (answer.getAns_state() == 1) {
                quesState++;
                if (userAnswer.isEmpty()) {
                    userAnswer = answer.getId();
                } else {
                    userAnswer += "," + answer.getId();
                }
            }
        }
        // With no selection only que_state drops to 0, and userAnswer keeps its earlier value.
        // updateProgress runs either way.
        if (quesState > 0) {
            ((ExamQuestion) ((ExamForWrongBookActivity) getActivity()).getQuestionList().get(pos)).setQue_state(1);
            ((ExamQuestion) ((ExamForWrongBookActivity) getActivity()).getQuestionList().get(pos)).setUserAnswer(userAnswer);
        } else {
            ((ExamQuestion) ((ExamForWrongBookActivity) getActivity()).getQuestionList().get(pos)).setQue_state(0);
        }
        ((ExamForWrongBookActivity) getActivity()).updateProgress();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        tvQueType = rootView.findViewById(R.id.tvQueType_ared);
        tvQue = rootView.findViewById(R.id.tvQue_ared);
        ivTitlePic = rootView.findViewById(R.id.ivTitlePic_ared);
        recycleAnswer = rootView.findViewById(R.id.answer_recycler_ared);
        scrollView = rootView.findViewById(R.id.scrollView);
        titleNum = rootView.findViewById(R.id.tv_q_title_pep_wso);
        tvWrong = rootView.findViewById(R.id.tvWrong);
        // The report button is hidden on this page, and no click listener is ever attached to it.
        tvWrong.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // These values come only from the Bundle that newInstance built.
        position = bundle.getInt(TAG_PARENT_POSITION);
        exampaperid = bundle.getString(TAG_EXAM_PAPERID);

        questionList = ((ExamForWrongBookActivity) getActivity()).getQuestionList();

        // Example: position 4 in a 10-question list shows "第5题(共10题）".
        titleNum.setText("第" + (position + 1) + "题" + "(共" + questionList.size() + "题）");
        if (questionList != null && !questionList.isEmpty()) {
            String type = questionList.get(position).getType();
            String titleName = questionList.get(position).getTitle();
            String imagePath = questionList.get(position).getTitleUrl();
            String questype = questionList.get(position).getType();
            List<ExamAnswer> answerList = questionList.get(position).getExamQuestionList();
            // "0" is labelled 单选, "1" is labelled 多选, and every other code is labelled 判断.
            String quesType = questype.equals("0") ? "单选" : (questype.equals("1") ? "多选" : "判断");
            initQues(type, titleName, quesType, imagePath);
            initRecycler(answerList);
        }
        // Scrolls back to the top after the content is filled.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_viewpager_exam_paper_no_answer_layout;
    }
}
