/*
 * Lists merchant activities from a ShangJiaHuoDongBean, one row per entry of its getData() list,
 * showing title, price, a participant count and a picture. Rows are recycled through a ViewHolder,
 * and the image is loaded with the inherited imageLoader and options. A row tap opens
 * ShangJiaHuoDongXiangQingActivity with the entry's id, and a tap on the count text goes to the
 * registered OnItemClickListener. Both taps send a logged-out user to LoginActivity instead.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class ShangJiaHuoDongItemAdapter extends ImageLoaderBaseAdapter {
private OnItemClickListener onItemClickListener;

    /**
     * Holds the whole response bean; getCount and getView reach the rows through data.getData(),
     * so setDate must run before the list is shown.
     */
    private ShangJiaHuoDongBean  data;

    /**
     * Stores the bean without refreshing the list.
     */
    public void setDate(ShangJiaHuoDongBean  data){
        this.data=data;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getCount() {
        return data.getData().size();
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
        ViewHolder viewHolder;
        if (convertView==null){
            // The inflater comes from the parent's context because this adapter keeps no Context
            // of its own.
            LayoutInflater inflater =LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.item_shang_jia_huo_dong, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.shangjiahd_item_name.setText(data.getData().get(position).getTitle());
        viewHolder.shangjiahd_item_jiage.setText("￥"+data.getData().get(position).getPrice());
        // Type "1" labels the count as sign-ups; any other type labels the same getBaoming value
        // as purchases.
        if (data.getData().get(position).getType().equals("1")){
            viewHolder.shangjiahd_item_baoming.setText(data.getData().get(position).getBaoming()+"人已  报名");
        }else{
            viewHolder.shangjiahd_item_baoming.setText(data.getData().get(position).getBaoming()+"人已  购买");
        }

        // The decoded address is written to the image view's tag and also passed to the loader, so
        // a reused view records which row's picture it was last given.
        String img=UrlUtil.getURLDecoderString(data.getData().get(position).getImg());
        viewHolder.shangjiahd_item_picture.setTag(img);
        imageLoader.displayImage(img,viewHolder.shangjiahd_item_picture,options,new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        // Re-attached on every call so the captured position matches the row this recycled view
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else {
                    // Only the entry's id is passed; the detail screen works from that id alone.
                    v.getContext().startActivity(new Intent(v.getContext(), ShangJiaHuoDongXiangQingActivity.class).putExtra("id", data.getData().get(position).getId()));
                }
            }
        });
        // The count text doubles as the action button; logged-in taps pass the row position and
        // the entry's id to the listener.
        viewHolder.shangjiahd_item_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(),LoginActivity.class));
                }else {
                   onItemClickListener.onShangJiaHuoDongClick(position,data.getData().get(position).getId());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView shangjiahd_item_name;
        private TextView shangjiahd_item_jiage;
        private TextView shangjiahd_item_baoming;
        private ImageView shangjiahd_item_picture;


        public ViewHolder(View view){
            shangjiahd_item_name=(TextView)view.findViewById(R.id.shangjiahd_item_name);
            shangjiahd_item_jiage=(TextView)view.findViewById(R.id.shangjiahd_item_jiage);
            shangjiahd_item_baoming=(TextView)view.findViewById(R.id.shangjiahd_item_baoming);
            shangjiahd_item_picture=(ImageView)view.findViewById(R.id.shangjiahd_item_picture);
        }
    }

    /**
     * Implemented by the hosting screen to act on a tap of a row's count text.
     */
    public   interface OnItemClickListener {
        void onShangJiaHuoDongClick(int currentItem,String  id);
    }

}
