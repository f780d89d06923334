/*
 * Shows the flash-sale time slots as a selectable list, one row per MiaoShaBean.DataBean with its
 * title and abst text. currentItem holds the highlighted row. getView sets both text views as
 * selected only for that row. A row tap stores the slot's position, isopen and abst, then reports
 * them with the title to the registered OnItemClickListener, which decides what the chosen slot
 * loads.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.MiaoShaBean;

import java.util.List;

public class QingGouTimeAdapter extends ImageLoaderBaseAdapter {

    private List<MiaoShaBean.DataBean> data;
    /**
     * Starts at 0, so the first slot is highlighted before any tap.
     */
    private int currentItem = 0;
    private int isopen;
    private String abst;
    private Context context;

    private OnItemClickListener onItemClickListener;

    /**
     * Only stores the list; getCount and getView read it, so it must be called before the list is
     * shown.
     */
    public void setDate(List<MiaoShaBean.DataBean> data){
        this.data=data;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public QingGouTimeAdapter(Context context){
        this.context=context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            LayoutInflater inflater=LayoutInflater.from(context);
                convertView=inflater.inflate(R.layout.item_qiang_gou_time,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.miao_sha_item_time.setText(data.get(position).getTitle());
        viewHolder.miao_sha_item_stus.setText(data.get(position).getAbst());
        // The handler captures the final position, so it is attached again on every call to keep
        // recycled views pointing at their current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating currentItem does not redraw anything itself; the highlight moves only
                // when getView runs again for the affected rows.
                currentItem=position;
                isopen=data.get(position).getIsopen();
                abst=data.get(position).getAbst();
                onItemClickListener.onItemClick(position,isopen,abst,data.get(position).getTitle());
            }
        });
        Log.i("QingGouTimeAdapter", "getView: "+currentItem);
        // Both branches set the selected state explicitly, so a recycled view that was highlighted
        // for another row is cleared.
        if (currentItem==position){
            viewHolder.miao_sha_item_time.setSelected(true);
           viewHolder.miao_sha_item_stus.setSelected(true);
        }else {
          viewHolder. miao_sha_item_time.setSelected(false);
          viewHolder. miao_sha_item_stus.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView miao_sha_item_time;
        private TextView miao_sha_item_stus;


        public ViewHolder(View view){
            miao_sha_item_stus = (TextView) view.findViewById(R.id.miao_sha_item_stus);
            miao_sha_item_time = (TextView) view.findViewById(R.id.miao_sha_item_time);
        }
    }

    public   interface OnItemClickListener {
        void onItemClick(int currentItem,int isopen,String abst,String title);
    }
}
