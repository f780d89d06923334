/*
 * Lists shops from JSON passed in the intent extra "str", with no network request. Each row shows
 * a shop's title and image. onCreate finds the list view, parses the JSON into a bean, sets the
 * adapter, and then wires the back button. Tapping a row opens WoDeShangJiaRuKouActivity with that
 * shop's id in the extra "id".
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.ShangJiaRuKouShangJiaListBean;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

public class WoDeShangJiaRuKouShangJiaLieBiaoActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_shang_jia_list);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        listview = (ListView) findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list);
    }

    private ListView listview;

    @Override
    public void initData() {
        // The whole list comes from the caller, so the screen shows only what was passed in and
        // never refreshes.
        ShangJiaRuKouShangJiaListBean bean = JsonUtil.parseJsonToBean(getIntent().getStringExtra("str"), ShangJiaRuKouShangJiaListBean.class);
        listview.setAdapter(new listAadapter(bean));
    }

    @Override
    public void setEvent() {
        new setAnimationListener(WoDeShangJiaRuKouShangJiaLieBiaoActivity.this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui)
                , new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }

    public class listAadapter extends BaseAdapter {
        ShangJiaRuKouShangJiaListBean bean;

        public listAadapter(ShangJiaRuKouShangJiaListBean bean) {
            this.bean = bean;
        }

        @Override
        public int getCount() {
            // The row count is the size of the parsed data list. An empty list shows no rows.
            return bean.getData().size();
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
            ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                // The holder is created only when a row is first inflated. Recycled views get it
                // back from their tag.
                convertView = getLayoutInflater().inflate(R.layout.items_shang_jia_ru_kou_shang_jia_list, null);
                viewHoder.iv = (ImageView) convertView.findViewById(R.id.items_shang_jia_image);
                viewHoder.tv = (TextView) convertView.findViewById(R.id.items_shang_jia_name);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.tv.setText(bean.getData().get(position).getTitle());
            // Glide loads each shop's image into the row's ImageView on every bind.
            Glide.with(parent.getContext())
                    .load(bean.getData().get(position).getImg())
                    .into(viewHoder.iv);

            // The click listener is set again on every bind, replacing the one on a recycled view.
            // Each tap therefore opens the shop for this row's position rather than an older one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the shop id is passed on. The next screen gets no other shop fields
                    // from this list.
                    startActivity(new Intent(WoDeShangJiaRuKouShangJiaLieBiaoActivity.this,WoDeShangJiaRuKouActivity.class)
                            .putExtra("id",bean.getData().get(position).getId()));
                }
            });
            return convertView;
        }

        class ViewHoder {
            ImageView iv;
            TextView tv;
        }
    }
}
