/*
 * Shows one exam question as a page: its number, type label, text, an optional picture and a list
 * of answer options the user can select. The question data lives in the host ExamActivity's
 * question list, and the page keeps only the question's index, so the host must be an ExamActivity
 * or each cast fails. initData reads the arguments stored by newInstance, fills the header, then
 * calls initQues and initRecycler. Each option tap writes ans_state onto the host's answer
 * objects. updateQuesState then folds those states into the question's que_state and userAnswer,
 * and the host refreshes its progress and runs its completion check.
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
import com.google.gson.Gson;
import com.plv.thirdpart.blankj.utilcode.util.SPUtils;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamAnswer;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.ui.exam.activity.ExamActivity;
import com.syvavo.bjbus.ui.exam.activity.ExamReportActivity;
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerFragmentDetailAdapter;
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity;
import com.syvavo.bjbus.util.JMatrixUtil;
import com.syvavo.core.component.BaseFragment2;
import com.syvavo.core.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试题目详情
 *
 */
public class ExamPaperNoAnswerDetailFragment extends BaseFragment2 {

    /**
     * Bundle keys that newInstance writes and initData reads back; both sides use these constants,
     * so the keys stay in step.
     */
    private static final String TAG_PARENT_POSITION = "ParentPosition";
    private static final String TAG_EXAM_PAPERID = "examPaperId";
    private static final String TAG_EXAM_ID = "examId";
    private static final String TAG_EXAM_TYPE = "examType";

    private RecyclerView recycleAnswer;
    private TextView titleNum, tvQueType, tvQue, tvWrong;
    private ImageView ivTitlePic;
    private NestedScrollView scrollView;

    private ExamPaperNoAnswerFragmentDetailAdapter deyailsAdapter;

    private List<ExamQuestion> questionList = null;
    /**
     * Index of this page's question in the host's question list; the header shows it as a question
     * number plus one.
     */
    private int position;
    private String exampaperid;
    private final List<String> examStr = new ArrayList<>();
    private String examId, examType;

    /**
     * Packs the question index and the three ids into the arguments Bundle that initData reads
     * later.
     */
    public static ExamPaperNoAnswerDetailFragment newInstance(int ParentPosition, String exampaperid, String examId, String examType) {
        Bundle args = new Bundle();
        args.putInt(TAG_PARENT_POSITION, ParentPosition);
        args.putString(TAG_EXAM_PAPERID, exampaperid);
        args.putString(TAG_EXAM_ID, examId);
        args.putString(TAG_EXAM_TYPE, examType);
        ExamPaperNoAnswerDetailFragment fragment = new ExamPaperNoAnswerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The picture is shown only for a non-empty path. The question text falls back to "--" when
     * the title is null or empty.
     */
    private void initQues(String type, String titleName, String questionType, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            ivTitlePic.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(imagePath)
                    .apply(new RequestOptions())
                    .into(ivTitlePic);
            // Tapping the picture opens the image browser with a one-element URL list and start
            // index 0. It also passes the picture's drawable bounds, measured at the moment of the
            // tap.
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

    /**
     * answerList is the current question's option list as read in initData, and the tap handler
     * indexes into it by the tapped position.
     */
    private void initRecycler(final List<ExamAnswer> answerList, final List<String> str) {

        recycleAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the question and options together.
        recycleAnswer.setNestedScrollingEnabled(false);
        deyailsAdapter = new ExamPaperNoAnswerFragmentDetailAdapter(getActivity(), position, answerList);
        // Recomputes this question's state before the adapter is attached, so options already
        // selected are reflected in que_state, userAnswer and the host's progress as soon as the
        // page is built.
        updateQuesState(position);
        recycleAnswer.setAdapter(deyailsAdapter);
        deyailsAdapter.setOnMyItemClickListener(new ExamPaperNoAnswerFragmentDetailAdapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position1, int position2, ExamAnswer answer) {
                // The callback's first index is used as the question index into the host's list
                // and the second as the index of the tapped option.
                String type = ((ExamQuestion) ((ExamActivity) getActivity()).getQuestionList().get(position1)).getType();
                // Type "1" flips only the tapped option between 0 and 1, so any number of options
                // can be selected at once.
                if (type.equals("1")) {
                    if (answerList.get(position2).getAns_state() == 0) {
                        ((ExamAnswer) (((ExamQuestion) ((ExamActivity) getActivity())
                                .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(1);
                    } else {
                        ((ExamAnswer) (((ExamQuestion) ((ExamActivity) getActivity())
                                .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(0);
                    }
                } else if (type.equals("0") || type.equals("2")) {
                    // For types "0" and "2" the tapped option is set to 1 and every other option
                    // is cleared. Tapping an option that is already selected leaves it selected.
                    // Example: states 0,1,0 with a tap on index 2 become 0,0,1. Any other type
                    // changes no state here.
                    for (int i = 0; i < answerList.size(); i++) {
                        if (i == position2) {
                            if (answerList.get(position2).getAns_state() == 0) {
                                ((ExamAnswer) (((ExamQuestion) ((ExamActivity) getActivity())
                                        .getQuestionList().get(position1)).getExamQuestionList().get(position2))).setAns_state(1);
                            }
                        } else {
                            ((ExamAnswer) (((ExamQuestion) ((ExamActivity) getActivity())
                                    .getQuestionList().get(position1)).getExamQuestionList().get(i))).setAns_state(0);
                        }
                    }
                }
                // The question summary is recomputed only after the option states are written.
                // Then the host checks completion, and the list is redrawn from the new states.
                updateQuesState(position1);

                ((ExamActivity) getActivity()).checkAnswerCompleted();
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
        // Counts the selected options and joins their ids with commas in list order. Example: ids
        // 11, 12, 13 with states 1, 0, 1 give userAnswer "11,13" and que_state 1.
        int quesState = 0;
        String userAnswer = "";
        for (ExamAnswer answer : ((ExamQuestion) ((ExamActivity) getActivity()).getQuestionList().get(pos)).getExamQuestionList()) {
            if (answer.getAns_state() == 1) {
                quesState++;
                if (userAnswer.isEmpty()) {
                    userAnswer = answer.getId();
                } else {
                    userAnswer += "," + answer.getId();
                }
            }
        }
        // With at least one selection the question gets que_state 1 and the joined ids. With none,
        // only que_state is set to 0 and the stored userAnswer keeps its previous value.
        // updateProgress runs in both cases.
        if (quesState > 0) {
            ((ExamQuestion) ((ExamActivity) getActivity()).getQuestionList().get(pos)).setQue_state(1);
            ((ExamQuestion) ((ExamActivity) getActivity()).getQuestionList().get(pos)).setUserAnswer(userAnswer);
        } else {
            ((ExamQuestion) ((ExamActivity) getActivity()).getQuestionList().get(pos)).setQue_state(0);
        }
        ((ExamActivity) getActivity()).updateProgress();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // initData uses these view fields, so they must be bound before it runs.
        tvQueType = rootView.findViewById(R.id.tvQueType_ared);
        tvQue = rootView.findViewById(R.id.tvQue_ared);
        ivTitlePic = rootView.findViewById(R.id.ivTitlePic_ared);
        recycleAnswer = rootView.findViewById(R.id.answer_recycler_ared);
        scrollView = rootView.findViewById(R.id.scrollView);
        titleNum = rootView.findViewById(R.id.tv_q_title_pep_wso);
        tvWrong = rootView.findViewById(R.id.tvWrong);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // getArguments() holds only what newInstance stored; a fragment created another way has no
        // Bundle here.
        position = bundle.getInt(TAG_PARENT_POSITION);
        exampaperid = bundle.getString(TAG_EXAM_PAPERID);
        examId = bundle.getString(TAG_EXAM_ID);
        examType = bundle.getString(TAG_EXAM_TYPE);

        questionList = ((ExamActivity) getActivity()).getQuestionList();
        // The report button opens ExamReportActivity with examId, examType, and the current
        // question's id and title. It returns early while the question list is empty.
        tvWrong.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (questionList.isEmpty()) {
                    return;
                }
                ExamReportActivity.Companion.start(getActivity(), examId, questionList.get(position).getQuestionId(), examType, questionList.get(position).getTitle());
            }
        });
        // Example: position 0 in a 20-question list shows "第1题(共20题）".
        titleNum.setText("第" + (position + 1) + "题" + "(共" + questionList.size() + "题）");
        if (questionList != null && !questionList.isEmpty()) {
            String type = questionList.get(position).getType();
            String titleName = questionList.get(position).getTitle();
            String questype = questionList.get(position).getType();
            String imagePath = questionList.get(position).getTitleUrl();
            List<ExamAnswer> answerList = questionList.get(position).getExamQuestionList();
            String questionId = questionList.get(position).getQuestionId();
            Gson gson = new Gson();
            SPUtils spUtils = SPUtils.getInstance();
            String quesitonStr = spUtils.getString(exampaperid);
            // Maps the type code to a label: "0" is single choice, "1" is multiple choice, and any
            // other code, for example "2", shows 判断.
            String quesType = questype.equals("0") ? "单选" : (questype.equals("1") ? "多选" : "判断");
            initQues(type, titleName, quesType, imagePath);
            initRecycler(answerList, examStr);
        }
        // Resets the outer scroll view to the top once the content is filled.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // The same layout id is used by ExamPaperWrongBookrDetailFragment.
        return R.layout.fragment_viewpager_exam_paper_no_answer_layout;
    }
}
