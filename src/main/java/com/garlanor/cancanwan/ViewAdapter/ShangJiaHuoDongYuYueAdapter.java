/*
 * Binds a merchant activity bean's data list to list rows, one row per entry. Each row shows the
 * title, the price prefixed with the yuan sign, the status text and an image whose URL is decoded
 * and loaded through the inherited imageLoader and options. Rows are inflated once and reused
 * afterwards through a ViewHolder stored as the view's tag. A row click checks the shared
 * user.loginflg flag: logged-out users go to LoginActivity, and logged-in users go to the detail
 * activity with the entry's id.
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
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongJiLuXiangQinaActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongXiangQingItemBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class ShangJiaHuoDongYuYueAdapter extends ImageLoaderBaseAdapter {
    /**
     * Holds the whole response bean. Every count and row lookup goes through data.getData(), so
     * both must be non-null before the adapter is attached.
     */
    private ShangJiaHuoDongXiangQingItemBean data;

    public ShangJiaHuoDongYuYueAdapter(ShangJiaHuoDongXiangQingItemBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no row is available for reuse, so one is inflated and its holder is
        // cached in the tag. Otherwise the tag already holds the holder created for that view.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shang_jia_huo_dong, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.shangjiahd_item_name.setText(data.getData().get(position).getTitle());
        holder.shangjiahd_item_jiage.setText("￥" + data.getData().get(position).getPrice());
        holder.shangjiahd_item_baoming.setText(data.getData().get(position).getStatus_text());
        String url = UrlUtil.getURLDecoderString(data.getData().get(position).getImg());
        holder.shangjiahd_item_picture.setTag(url);
        imageLoader.displayImage(url, holder.shangjiahd_item_picture, options, new AnimateFirstDisplayListener());
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // entry for its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The login flag is read at click time rather than bind time, so logging in after
                // the list is shown takes effect without rebinding.
                if (!user.loginflg) {
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                } else {

                    view.getContext().startActivity(new Intent(view.getContext(), ShangJiaHuoDongJiLuXiangQinaActivity.class).putExtra("id", data.getData().get(position).getId()));
                }

            }
        });

        return view;
    }

    class ViewHolder {
        private ImageView shangjiahd_item_picture;
        private TextView shangjiahd_item_name, shangjiahd_item_jiage, shangjiahd_item_baoming;

        public ViewHolder(View view) {
            shangjiahd_item_name = (TextView) view.findViewById(R.id.shangjiahd_item_name);
            shangjiahd_item_jiage = (TextView) view.findViewById(R.id.shangjiahd_item_jiage);
            shangjiahd_item_baoming = (TextView) view.findViewById(R.id.shangjiahd_item_baoming);
            shangjiahd_item_picture = (ImageView) view.findViewById(R.id.shangjiahd_item_picture);
        }
    }
}
