/*
 * Adapts a list of CateItem to rows for a list view, highlighting the single row at index
 * mPosition. getView reads mPosition every time a row is built, so a call to setPosition changes
 * the highlight the next time rows are rebound. The selected row shows its left line, app-colour
 * text and a white background; all other rows hide the line and use grey text on the category
 * background.
 */
package com.syvavo.bjbus.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.CateItem;

import java.util.List;

public class CateLeftAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CateItem> mData;
    /**
     * Index of the highlighted row; a value outside 0 to size-1 leaves every row unhighlighted.
     */
    private       int mPosition;

    public CateLeftAdapter(Context context, List<CateItem> grids, int position) {

        mContext = context;
        mData = grids;
        mPosition = position;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        // The list is used as given and must not be null.
        return mData.size();
    }


    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView, so each row's state is
        // always set from scratch.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_search_cate, null);
        final TextView      popGridContrller = convertView.findViewById(R.id.tv_special);
        final View          left_line        = convertView.findViewById(R.id.left_line);
        final RelativeLayout rBg              = convertView.findViewById(R.id.rl_bg);
        popGridContrller.setText(mData.get(position).getName());
        // For example, with mPosition 2 only the third row gets the line, white background and app
        // colour.
        if (mPosition==position) {
            left_line.setVisibility(View.VISIBLE);
            popGridContrller.setTextColor(mContext.getResources().getColor(R.color.app_color));
            rBg.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            left_line.setVisibility(View.GONE);
            popGridContrller.setTextColor(mContext.getResources().getColor(R.color.color_636363));
            rBg.setBackgroundColor(mContext.getResources().getColor(R.color.app_cate_background));
        }
        return convertView;
    }

    /**
     * Holder fields for row views.
     */
    private final class ViewHolder {

        TextView       mTextView;
        RelativeLayout rBg;
    }


}
