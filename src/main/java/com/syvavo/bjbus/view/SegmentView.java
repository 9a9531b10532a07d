/*
 * Builds a three-tab segmented control from three equally wide text views in a row, with the first
 * tab selected at start. The selection is held in each tab's selected state, which also picks its
 * text color from a color state list. Clicking an unselected tab selects it, clears the other two
 * and reports its index (0, 1 or 2) to the registered listener. setSelect changes the selection
 * from code without calling the listener, and setSegmentText relabels one tab by index.
 */
package com.syvavo.bjbus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavo.bjbus.R;

/**
 * local tab view
 */
public class SegmentView extends LinearLayout{

    /**
     * Receives the clicked tab view and its index: 0 for left, 1 for center, 2 for right.
     */
    public interface onSegmentViewClickListener{
        void onSegmentViewClick(View view, int position);
    }

    private TextView leftTextView, centerTextView, rightTextView;
    /**
     * Stays null until set; clicks still change the selection without it.
     */
    private onSegmentViewClickListener segmentListener;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SegmentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        leftTextView = new TextView(getContext());
        centerTextView = new TextView(getContext());
        rightTextView = new TextView(getContext());

        // Width 0 with weight 1 for each tab splits the row's width into three equal parts,
        // whatever the labels' lengths.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        leftTextView.setLayoutParams(params1);
        centerTextView.setLayoutParams(params2);
        rightTextView.setLayoutParams(params3);

        leftTextView.setText("全部");
        centerTextView.setText("必修");
        rightTextView.setText("选修");
        // The same state list is given to all three tabs, so a tab's text color follows its
        // selected flag.
        ColorStateList buttonTextColor = getResources().getColorStateList(
                R.color.segment_text_color_selector);
        leftTextView.setTextColor(buttonTextColor);
        centerTextView.setTextColor(buttonTextColor);
        rightTextView.setTextColor(buttonTextColor);
        leftTextView.setGravity(Gravity.CENTER);
        centerTextView.setGravity(Gravity.CENTER);
        rightTextView.setGravity(Gravity.CENTER);
        leftTextView.setPadding(10, 6, 10, 6);
        centerTextView.setPadding(10, 6, 10, 6);
        rightTextView.setPadding(10, 6, 10, 6);
        // Called only after the three views exist, because it sets the size on each of them.
        setSegmentTextSize(12);
        leftTextView.setBackgroundResource(R.drawable.segment_left_background);
        centerTextView.setBackgroundResource(R.drawable.segment_left_background);
        rightTextView.setBackgroundResource(R.drawable.segment_left_background);

        // Exactly one tab starts selected, which matches index 0 for the listener.
        leftTextView.setSelected(true);
        // Clears any children before adding the three tabs, so the row holds only these views.
        removeAllViews();
        addView(leftTextView);
        addView(centerTextView);
        addView(rightTextView);
        this.invalidate();

        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected tab does nothing, so the listener fires only when
                // the selection changes.
                if(leftTextView.isSelected())
                    return;
                leftTextView.setSelected(true);
                centerTextView.setSelected(false);
                rightTextView.setSelected(false);
                if(segmentListener != null)
                    segmentListener.onSegmentViewClick(leftTextView, 0);
            }
        });
        centerTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(centerTextView.isSelected())
                    return;
                centerTextView.setSelected(true);
                leftTextView.setSelected(false);
                rightTextView.setSelected(false);
                if(segmentListener != null)
                    segmentListener.onSegmentViewClick(centerTextView, 1);
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightTextView.isSelected())
                    return;
                rightTextView.setSelected(true);
                centerTextView.setSelected(false);
                leftTextView.setSelected(false);
                if(segmentListener != null)
                    segmentListener.onSegmentViewClick(rightTextView, 2);
            }
        });
    }
    private void setSegmentTextSize(int size){
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Unlike a click, this never calls the listener.
     */
    public void setSelect (int index) {
        if(index == 0){
            leftTextView.setSelected(true);
            centerTextView.setSelected(false);
            rightTextView.setSelected(false);
        }else if(index == 1){
            leftTextView.setSelected(false);
            centerTextView.setSelected(true);
            rightTextView.setSelected(false);
        }else{
            // Any index other than 0 or 1, including negative or out-of-range values, selects the
            // right tab.
            leftTextView.setSelected(false);
            centerTextView.setSelected(false);
            rightTextView.setSelected(true);
        }
    }

    /**
     * A tabNum other than 0, 1 or 2 leaves every label unchanged.
     */
    public void setSegmentText (CharSequence text , int tabNum){
        if(tabNum == 0){
            leftTextView.setText(text);
        }
        if (tabNum == 1) {
            centerTextView.setText(text);
        }
        if (tabNum == 2){
            rightTextView.setText(text);
        }
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener listener){
        // Replaces any earlier listener; passing null stops the callbacks.
        this.segmentListener = listener;
    }
}
