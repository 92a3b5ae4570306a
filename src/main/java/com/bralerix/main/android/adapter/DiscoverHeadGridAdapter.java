/*
 * Feeds an AdapterView such as a grid with discover header cells. Each cell shows an icon and a
 * name taken from resource ids in a DiscoverHeadTypeBean. A list is supplied through
 * setHeadTypeBeanList, which ignores null and triggers a redraw. getView reuses convertView when
 * one is given, so inflation happens only for new cells, but it looks up the child views by id on
 * every call.
 */
package com.bralerix.main.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CircleView;
import com.bralerix.main.android.customview.SquareHeightImageView;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.main.PiaoApplication;

import java.util.List;

public class DiscoverHeadGridAdapter extends BaseAdapter {
    private List<DiscoverHeadTypeBean> mHeadTypeBeanList;

    @Override
    public int getCount() {
        // Reports 0 until a list is set, so the AdapterView requests no items before then.
        return mHeadTypeBeanList == null ? 0 : mHeadTypeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHeadTypeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
           // Inflating against the parent without attaching keeps the grid's layout params for the
           // cell.
           convertView = LayoutInflater.from(PiaoApplication.getContext())
                        .inflate(R.layout.item_discover_type,parent,false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.img_discover_type_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.txt_discover_type_name);
        DiscoverHeadTypeBean headTypeBean = mHeadTypeBeanList.get(position);
        iconView.setImageResource(headTypeBean.iconResID);
        // nameResId is a string resource id, so setText resolves it to text.
        nameView.setText(headTypeBean.nameResId);
        return convertView;
    }

    public void setHeadTypeBeanList(List<DiscoverHeadTypeBean> headTypeBeanList) {
        // A null argument leaves the current list and the display unchanged.
        if (headTypeBeanList != null) {
            mHeadTypeBeanList = headTypeBeanList;
            notifyDataSetChanged();
        }
    }

    public class DiscoverHeadTypeViewHolder {
        SquareHeightImageView iconView;
        TextView nameView;
        CircleView containerView;
    }
}
