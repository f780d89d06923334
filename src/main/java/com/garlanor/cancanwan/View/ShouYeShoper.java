/*
 * Shows the home page shop list in a non-scrolling list with a footer view, backed by a static
 * list that outlives each instance. Construction inflates the layout, adds the footer and binds a
 * new adapter to the shared list. It then checks PageShouYie.ShouyieJson: when that data is
 * present, AppConstant.my_location_have_shop records whether its shop list has entries. With no
 * shops, and only if this view's context is CanCanWanActivity.context, the shop application screen
 * is opened.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Activity.WoDeShenQingJiaMengActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.ViewAdapter.ShouYieShangJiaItemsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页上 店铺
 */
public class ShouYeShoper extends LinearLayout {
    private View v;
    private NoScrollListView listview ;
    private View listview_bootom_view;
    /**
     * These are static, so all ShouYeShoper instances share one list; the adapter is the latest instance's.
     */
    public static List<ShouYieBean.shop> tuichongshangjialistdata;
    public static ShouYieShangJiaItemsAdapter sysjitemsadapter;
    public ShouYeShoper(Context context) {
        super(context);
        v= LayoutInflater.from(context).inflate(R.layout.shou_ye_shoper,null);
        this.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
         listview=(NoScrollListView) v.findViewById(R.id.shou_yie_list);
        listview_bootom_view=LayoutInflater.from(context).inflate(R.layout.listview_bootom_view,null);
        listview.addFooterView(listview_bootom_view);
        SetData();
    }

    private void SetData() {
        // The list is created only once; later instances reuse it and keep its contents.
        if (tuichongshangjialistdata==null){
            tuichongshangjialistdata=new ArrayList<>();
        }
        // Each new view replaces the static adapter with one bound to its own context.
        sysjitemsadapter = new ShouYieShangJiaItemsAdapter(tuichongshangjialistdata, getContext());
        listview.setAdapter(sysjitemsadapter);

        System.out.println("tuichongshangjialistdata=="+tuichongshangjialistdata.size());
       set_location_shop_activity();
    }
    /**
     * 判断是否拥有商家,如果没有商家开始的Activity为可可玩
     * 则跳转到店铺申请页面
     */
    private void set_location_shop_activity() {
        // Without parsed home page data nothing is decided and the flag keeps its previous value.
        if(PageShouYie.ShouyieJson==null){
            return;
        }
        AppConstant.my_location_have_shop = PageShouYie.ShouyieJson.getShoplist().size() != 0;
        // The redirect happens only when this view's context is the same object as
        // CanCanWanActivity.context.
        if (!AppConstant.my_location_have_shop && getContext().equals(CanCanWanActivity.context)) {
            getContext().startActivity(new Intent(getContext(), WoDeShenQingJiaMengActivity.class));
        }
    }


}
