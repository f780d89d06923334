/*
 * Shows the sign-up log of a merchant activity as a numbered list, one row per entry of
 * data.getData().getLog(), with the position-based rank, the entrant's name and phone number. Rows
 * are recycled through a ViewHolder. The adapter has no click handling and reads its bean directly
 * in getCount and getView, so setDate must be called before the list is displayed.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongJiLuXiangQinaBean;

public class ShangJiaHuoDongJiLuAdapter extends ImageLoaderBaseAdapter {
    private ShangJiaHuoDongJiLuXiangQinaBean data;
    public void setDate(ShangJiaHuoDongJiLuXiangQinaBean data){
        this.data=data;
    }
    @Override
    public int getCount() {
        // The row count is the size of the log list inside the bean, so setDate has to have run
        // first.
        return data.getData().getLog().size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder  viewHolder;
        if (convertView==null){
            LayoutInflater  inflater =LayoutInflater.from(parent.getContext());
            // Each row inflates this activity layout, which provides the weici, username and Phone
            // views found by the ViewHolder.
            convertView=inflater.inflate(R.layout.activity_shang_jia_huo_dong_yu_yue, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
       // The rank is 1-based: position 0 shows rank 1, and position 4 shows rank 5, each wrapped
       // in the same text before and after the number.
       viewHolder.weici.setText("第"+(position+1)+"位");
        viewHolder.username.setText(data.getData().getLog().get(position).getName());
        viewHolder.Phone.setText(data.getData().getLog().get(position).getTele());
        return convertView;
    }
    class ViewHolder {
        private TextView   weici;
        private TextView   username;
        private TextView   Phone;


        public ViewHolder(View view){
            weici=(TextView)view.findViewById(R.id.weici);
            username=(TextView)view.findViewById(R.id.username);
            Phone=(TextView)view.findViewById(R.id.Phone);
        }
    }
}
