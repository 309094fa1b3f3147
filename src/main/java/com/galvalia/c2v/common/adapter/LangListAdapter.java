/*
 * Adapts a list of Lang items to rows, each showing the language name and a mark that is visible
 * only on the selected entry. Rows are recycled through a ViewHolder kept in the view's tag. Each
 * bind sets a fresh click handler that reports the row position to one optional listener.
 */
package com.galvalia.c2v.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalia.c2v.common.dto.Lang;

import java.util.List;

import jp.co.talnolor.c2v.CID19019MTCN.R;

public class LangListAdapter extends BaseAdapter {
    private Context mContext = null;
    // 點選監聽器
    private onItemClickListener mListener = null;
    // 資料來源
    private List<Lang> data;

    /**
     * The list is kept by reference, so later changes to it show only after notifyDataSetChanged
     * is called.
     */
    public LangListAdapter(Context context, List<Lang> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The tag is set only when a row is first inflated, and later binds of that recycled
            // view read the holder back from it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lang_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.selectImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Lang lang = data.get(position);
        viewHolder.itemTitle.setText(lang.getLangName());
        // Only the value 1 counts as selected; 0 or any other value hides the mark.
        if (lang.getSelected() == 1) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            convertView.setSelected(true);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a
            // row is selected.
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            convertView.setSelected(false);
        }

        // A recycled view gets a new handler on every bind, so the position it reports is the one
        // it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不为空则执行监听器方法
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * 为ListView提供点击事件的监听器
     * 
     * @param listener 监听器
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 定义点击事件监听接口
     */
    public interface onItemClickListener {

        public void onItemClick(View v, int position);

    }

    static class ViewHolder {
        TextView itemTitle;
        ImageView imageView;
    }

}
