/*
 * Lists the activities inside one merchant activity detail, one row per entry of
 * data.getData().getList(), reusing the same row layout as ShangJiaHuoDongItemAdapter. Each row
 * shows title, price, a sign-up count and a picture loaded with the inherited imageLoader and
 * options. A row tap opens ShangJiaHuoDongXiangQingActivity again with the chosen entry's id. A
 * tap on the count text goes to the registered OnItemClickListener. Logged-out users are sent to
 * LoginActivity by both handlers, and setDate must run before the list reads its rows.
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
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class ShangJiaHuoDongXiangQingItemAdapter extends ImageLoaderBaseAdapter
{

    private OnItemClickListener onItemClickListener;

    /**
     * Holds the detail response bean; rows come from data.getData().getList(), not from the
     * top-level data list used by the activity list adapter.
     */
    private ShangJiaHuoDongXiangQingBean data;

    /**
     * Stores the bean without refreshing the list.
     */
    public void setDate(ShangJiaHuoDongXiangQingBean data)
    {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount()
    {
        // Reads the bean's list directly, so setDate must have been called first.
        return data.getData().getList().size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            // Uses the parent's context for inflation, since no Context is stored.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_shang_jia_huo_dong, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shangjiahd_item_name.setText(data.getData().getList().get(position).getTitle());
        viewHolder.shangjiahd_item_jiage.setText("￥" + data.getData().getList().get(position).getPrice());
        // Unlike the activity list adapter, no type check is made here: the count is always
        // labelled as sign-ups.
        viewHolder.shangjiahd_item_baoming.setText(data.getData().getList().get(position).getBaoming() + "人已  报名");

        // The decoded address goes both to the tag and to the loader, so a recycled image view
        // records which row's picture it was last given.
        String img = UrlUtil.getURLDecoderString(data.getData().getList().get(position).getImg());
        viewHolder.shangjiahd_item_picture.setTag(img);
        imageLoader.displayImage(img, viewHolder.shangjiahd_item_picture, options, new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        // Re-attached on every call so the captured position follows the row a recycled view now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!user.loginflg)
                {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                else
                {
                    // Opens the same detail activity this list belongs to, with only the tapped
                    // entry's id, so the user can move from one entry's detail to another's.
                    v.getContext().startActivity(new Intent(v.getContext(), ShangJiaHuoDongXiangQingActivity.class).putExtra("id", data.getData().getList().get(position).getId()));
                }
            }
        });
        // The count text acts as the sign-up button; logged-in taps pass the position and the
        // entry's id to the listener.
        viewHolder.shangjiahd_item_baoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!user.loginflg)
                {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                else
                {
                    // The listener must be registered before a logged-in user taps the count text,
                    // since it is called directly here.
                    onItemClickListener.onShangJiaHuoDongClick(position, data.getData().getList().get(position).getId());
                }
            }
        });
        return convertView;
    }

    class ViewHolder
    {
        private TextView shangjiahd_item_name;
        private TextView shangjiahd_item_jiage;
        private TextView shangjiahd_item_baoming;
        private ImageView shangjiahd_item_picture;

        public ViewHolder(View view)
        {
            shangjiahd_item_name = (TextView) view.findViewById(R.id.shangjiahd_item_name);
            shangjiahd_item_jiage = (TextView) view.findViewById(R.id.shangjiahd_item_jiage);
            shangjiahd_item_baoming = (TextView) view.findViewById(R.id.shangjiahd_item_baoming);
            shangjiahd_item_picture = (ImageView) view.findViewById(R.id.shangjiahd_item_picture);
        }
    }

    /**
     * Implemented by the detail screen to handle a tap on a row's sign-up count.
     */
    public interface OnItemClickListener
    {
        void onShangJiaHuoDongClick(int currentItem, String id);
    }

}
