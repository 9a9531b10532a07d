/*
 * Shows one homework question on a pager page and records the user's answer in the question list
 * held by the hosting HomeWorkActivity. initData reads the question index that newInstance put in
 * the arguments and fills the header through initQues. It then sets up either a free-text editor
 * (initEdit) or an option list (initRecycler). Each edit or tap writes que_state, the subjective
 * text or option states back through the activity, then asks it to refresh progress via
 * updateSubjective or updateQuesState. The host must be HomeWorkActivity, since every access casts
 * getActivity() to it.
 */
package com.syvavo.bjbus.ui.homework.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.ExamAnswer;
import com.syvavo.bjbus.entity.ExamQuestion;
import com.syvavo.bjbus.entity.HomeWorkRes;
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerFragmentDetailAdapter;
import com.syvavo.bjbus.ui.homework.activity.HomeWorkActivity;
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity;
import com.syvavo.bjbus.util.JMatrixUtil;
import com.syvavo.core.component.BaseFragment2;
import com.syvavo.core.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailFragment extends BaseFragment2 {
    private LinearLayout llTitlePic;
    private TextView tvQue;
    private TextView tvQueType;
    private TextView EditContent;
    private RecyclerView recycleAnswer;
    private ImageView ivTitlePic;
    private ImageView titleImg;
    private NestedScrollView scrollView;
    private TextView tvSubmitLeft,tvSubmitRight;
    private TextView titleNum;
    private TextView tvWrong;
    /**
     * Set in initData from HomeWorkActivity.getQuestionList(). Later reads and writes call the
     * activity again rather than using this field.
     */
    private List<ExamQuestion> questionList = null;
    /**
     * Index of the shown question in the activity's question list, restored from the arguments in
     * initData.
     */
    private int position;
    private String exampaperid;
    private static final String TAG_EXAM_PAPERID = "examPaperId";
    private static final String TAG_PARENT_POSITION = "ParentPosition";


    /**
     * ParentPosition becomes the index into the activity's question list. Both values go into the
     * arguments bundle so initData can read them back.
     */
    public static HomeWorkDetailFragment newInstance(int ParentPosition, String examPaperId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_PARENT_POSITION, ParentPosition);
        bundle.putString(TAG_EXAM_PAPERID, examPaperId);
        HomeWorkDetailFragment fragment = new HomeWorkDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_viewpager_homework;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvQueType = view.findViewById(R.id.tv_que_type);
        tvQue = view.findViewById(R.id.tv_que);
        EditContent = view.findViewById(R.id.et_homework);
        ivTitlePic = view.findViewById(R.id.iv_title_state);
        recycleAnswer = view.findViewById(R.id.recycle_answer);
        scrollView = view.findViewById(R.id.scrollView);
        titleNum = view.findViewById(R.id.tv_title_num);
        tvWrong = view.findViewById(R.id.tvWrong);
        titleImg = view.findViewById(R.id.image);
    }

    private final List<String> examStr = new ArrayList<String>();

    @Override
    public void initData() {
        position = getArguments().getInt(TAG_PARENT_POSITION);
        exampaperid = getArguments().getString(TAG_EXAM_PAPERID);
        questionList = ((HomeWorkActivity) getActivity()).getQuestionList();
        // With no questions there is nothing to render, so the page only resets its scroll and
        // leaves the views as laid out.
        if (questionList == null || questionList.isEmpty()) {
            scrollView.scrollTo(0, 0);
            return;
        }
        // The header counts from one: position 2 in a list of 10 shows 第3题(共10题）.
        titleNum.setText("第"+(position+1)+"题(共"+questionList.size()+"题）");
        String workType = questionList.get(position).getWorkType();
        String title = questionList.get(position).getTitle();
        List<HomeWorkRes> homeWorkRes = questionList.get(position).getResourcesList();
        String titlePic = "";
        // Picture resources are those of type "0". If several exist, the loop keeps the last one's
        // path. An empty result makes initQues hide the image.
        if(homeWorkRes!=null&&!questionList.get(position).getResourcesList().isEmpty()){
            for (HomeWorkRes homeWorkRes1:questionList.get(position).getResourcesList()){
                if(homeWorkRes1.getType().equals("0")){
                    titlePic = homeWorkRes1.getResourcesPath();
                }
            }
        }

        String typeStr = questionList.get(position).getWorkType();
        List<ExamAnswer> answerList = questionList.get(position).getHomeQuestionList();
        // Maps the work-type code to a label: "0" single choice, "1" multiple choice, "2"
        // true/false. Any other code falls through to subjective.
        if (typeStr.equals("0")) {
            typeStr = "单选";
        } else if (typeStr.equals("1")) {
            typeStr = "多选";
        } else if (typeStr.equals("2")) {
            typeStr = "判断";
        } else {
            typeStr = "主观";
        }
        initQues(workType,title,typeStr,titlePic);

        // The label, not the raw code, picks the input widget, so every code other than "0", "1"
        // and "2" gets the text editor.
        if (typeStr.equals("主观")) {
            initEdit();
        } else {
            initRecycler(answerList);
        }
        scrollView.scrollTo(0, 0);
    }
    /**
     * Fills the header: the optional picture, the type label, whether the editor or the option
     * list is visible, and the title, which shows "--" when empty.
     */
    private void initQues(String workType,String title,String typeStr,String titlePic){
        if(!TextUtils.isEmpty(titlePic)){
            titleImg.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(titlePic).apply(new RequestOptions()).into(titleImg);
            titleImg.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The viewer gets a one-image list, start index 0, and the thumbnail's
                    // drawable bounds, measured when the click happens.
                    List<Rect> rectList = new ArrayList<>();
                    ArrayList<String> imgList = new ArrayList<>();
                    Rect rect1 = JMatrixUtil.getDrawableBoundsInView(titleImg);
                    rectList.add(rect1);
                    imgList.add(titlePic);
                    JBrowseImgActivity.start(getActivity(), imgList, 0,rectList);
                }
            });
        }else{
            titleImg.setVisibility(View.GONE);
        }

        tvQueType.setText(typeStr);
        if(typeStr.equals("主观")){
            EditContent.setVisibility(View.VISIBLE);
            recycleAnswer.setVisibility(View.GONE);
        }else{
            EditContent.setVisibility(View.GONE);
            recycleAnswer.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(title)){
            tvQue.setText(title);
        }else{
            tvQue.setText("--");
        }
    }
    /**
     * updateSubjective runs first so the stored state and text agree before the editor is filled.
     * setText runs before the watcher is attached, so loading the saved text does not pass back
     * through afterTextChanged.
     */
    private void initEdit() {
        updateSubjective(position);
        EditContent.setText(((HomeWorkActivity) getActivity()).getQuestionList().get(position).getSubjectiveValue());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied editor counts as unanswered: state 0 and the stored text cleared. Any
                // other content marks the question answered (1) and saves the full text. Either
                // way updateSubjective then refreshes the activity's progress.
                if (editable.length() == 0) {
                    ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setQue_state(0);
                    ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setSubjectiveValue("");
                    updateSubjective(position);
                } else {
                    ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setQue_state(1);
                    ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setSubjectiveValue(editable.toString());
                    updateSubjective(position);
                }
            }
        };

        EditContent.addTextChangedListener(textWatcher);
    }

    /**
     * Built per page in initRecycler. The click handler uses it to redraw every row after option
     * states change.
     */
    private ExamPaperNoAnswerFragmentDetailAdapter deyailsAdapter;

    /**
     * The adapter shows answerList for this question. updateQuesState runs before the adapter is
     * attached, so the question's state already reflects any options selected earlier.
     */
    private void initRecycler(List<ExamAnswer> answerList) {
        recycleAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleAnswer.setNestedScrollingEnabled(false);
        deyailsAdapter = new ExamPaperNoAnswerFragmentDetailAdapter(getActivity(),position, answerList);
        updateQuesState(position);
        recycleAnswer.setAdapter(deyailsAdapter);
        deyailsAdapter.setOnMyItemClickListener(new ExamPaperNoAnswerFragmentDetailAdapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int ParentPosition,int position,ExamAnswer answer) {
                // The type is read again from the activity's list at the clicked ParentPosition,
                // not from this page's fields.
                String type = ((HomeWorkActivity) getActivity()).getQuestionList().get(ParentPosition).getWorkType();
                boolean isMultipleChoice = type.equals("1");
                // Multiple choice toggles only the tapped option between 0 and 1. For example,
                // states [1,0,1] with a tap on index 1 become [1,1,1].
                if (isMultipleChoice) {//是多选题
                    if (answerList.get(position).getAns_state()==0) {
                        ((HomeWorkActivity) getActivity()).getQuestionList().get(ParentPosition).getHomeQuestionList().get(position).setAns_state(1);
                    } else {
                        ((HomeWorkActivity) getActivity()).getQuestionList().get(ParentPosition).getHomeQuestionList().get(position).setAns_state(0);
                    }
                } else {//单选题或判断题
                    // Single choice and true/false keep one selection: the tapped option is set to
                    // 1 and every other option to 0. For example, [0,1,0] tapped at index 0
                    // becomes [1,0,0]. Tapping the selected option leaves it selected, and other
                    // types change nothing.
                    if(type.equals("0")||type.equals("2")){
                        for (int j = 0; j < answerList.size(); j++) {
                            if (j == position) {
                                if (answerList.get(position).getAns_state()==0) {
                                    ((HomeWorkActivity) getActivity()).getQuestionList().get(ParentPosition).getHomeQuestionList().get(position).setAns_state(1);
                                }
                            } else {
                                ((HomeWorkActivity) getActivity()).getQuestionList().get(ParentPosition).getHomeQuestionList().get(j).setAns_state(0);
                            }
                        }
                    }

                }
             // Recomputes the question's answered state from its option states, then redraws all
             // rows so cleared options show as unselected.
             updateQuesState(ParentPosition);
             deyailsAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Normalises a subjective question: any positive que_state becomes 1 and keeps its text,
     * otherwise the state becomes 0 and the text is cleared. The activity then recalculates
     * progress.
     */
    private void updateSubjective(int position) {
        String currentValue = ((HomeWorkActivity) getActivity()).getQuestionList().get(position).getSubjectiveValue();
        if (((HomeWorkActivity) getActivity()).getQuestionList().get(position).getQue_state() > 0) {
            ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setQue_state(1);
            ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setSubjectiveValue(currentValue);
        } else {
            ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setQue_state(0);
            ((HomeWorkActivity) getActivity()).getQuestionList().get(position).setSubjectiveValue("");
        }

        ((HomeWorkActivity) getActivity()).updateProgress();
    }

    /**
     * Counts options with state 1 and joins their ids with commas in list order, e.g. selected ids
     * 7 and 9 give "7,9". With at least one selection the question is marked answered (1) and the
     * id string is stored. With none it goes to 0 and the stored answer id is left as it was.
     * Progress is refreshed either way.
     */
    private void updateQuesState(int parentposition) {
        int count = 0;
        String strUserId = "";
        List<ExamAnswer> answerList = ((HomeWorkActivity) getActivity()).getQuestionList().get(parentposition).getHomeQuestionList();
        for (ExamAnswer beans : answerList){
           if(beans.getAns_state()==1){
                count++;
                if (strUserId.isEmpty()) {
                    strUserId = beans.getId();
                } else {
                    strUserId = strUserId + "," + beans.getId();
                }
            }
        }
        // 开始判断题目的做题状态
        // 大于0：代表本题目有选择 规则：答案不一定全部选中
        // 等于0：代表本题目没有选择答案
        if (count>0) {
            ((HomeWorkActivity) getActivity()).getQuestionList().get(parentposition).setQue_state(1);
            ((HomeWorkActivity) getActivity()).getQuestionList().get(parentposition).setUserAnswerId(strUserId);
        } else {
            ((HomeWorkActivity)getActivity()).getQuestionList().get(parentposition).setQue_state(0);
        }
        ((HomeWorkActivity) getActivity()).updateProgress();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
