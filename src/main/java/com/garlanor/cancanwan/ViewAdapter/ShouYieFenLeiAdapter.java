/*
 * Feeds category entries from two parallel arrays: names[i] is the label and icons[i] is the
 * drawable resource used as the icon background for row i. Rows are reused through a ViewHolder in
 * the view tag. Row clicks are passed to the registered OnItemClickListener along with the row
 * position.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;

public class ShouYieFenLeiAdapter extends BaseAdapter {
    /**
     * The row count comes from names alone, so icons must have at least as many entries or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] names;
    private int[] icons;
    private OnItemClickListener onItemClickListener;

    public ShouYieFenLeiAdapter(String[] names, int[] icons) {
        this.names = names;
        this.icons = icons;
    }

    /**
     * Must be called before any row is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.iten_shouyie_fenlei, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.iten_fenlei_name.setText(names[position]);
        holder.iten_fenlei_icon.setBackgroundResource(icons[position]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });
        return view;
    }


    /**
     * Receives only the position, so callers look the entry up in their own names and icons
     * arrays.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class ViewHolder {
        private ImageView iten_fenlei_icon;
        private TextView iten_fenlei_name;

        public ViewHolder(View view) {
            iten_fenlei_name = (TextView) view.findViewById(R.id.iten_fenlei_name);
            iten_fenlei_icon = (ImageView) view.findViewById(R.id.iten_fenlei_icon);
        }
    }
}
