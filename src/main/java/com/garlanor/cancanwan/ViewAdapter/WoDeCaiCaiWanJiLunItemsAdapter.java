/*
 * Shows a user's guessing-round records as list rows with a title, message, drawn or waiting
 * status, and a strip of buttons built from each record's price list. getView reuses inflated rows
 * through a viewholder tag, clears and rebuilds the button strip on every bind, and attaches a
 * click handler that opens WoDeCaiCaiWanJiLuXiangQingActivity with the record's id. The button
 * list, current button and one layout-params object are adapter fields shared by every row, so
 * rows must be bound one at a time, as a list view on the UI thread does.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.WoDeCaiCaiWanJiLuXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.WoDeCaiCaiWanJiLuBean;
import com.garlanor.cancanwan.Utils.AddViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WoDeCaiCaiWanJiLunItemsAdapter extends ImageLoaderBaseAdapter {
	private Context context;
	private List<WoDeCaiCaiWanJiLuBean.ccw> nwbeanlist;
	private viewholder viewholder;
	/**
	 * Scratch list of the buttons for the row being bound; it is emptied at the start of each
	 * rebuild and refilled there.
	 */
	List<View> btlist=new ArrayList<>();
    Button button;
    /**
     * A single params object, wrap-content in both directions, is shared by every button this
     * adapter creates, so a change to it reaches all of them.
     */
    @SuppressLint("NewApi")
    ActionBar.LayoutParams layoutparams=new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
	@SuppressLint("NewApi")
	public WoDeCaiCaiWanJiLunItemsAdapter(List<WoDeCaiCaiWanJiLuBean.ccw> nwbeanlist,Context context) {
		this.nwbeanlist = nwbeanlist;
		this.context=context;
        // Margins of 2 on each side are set once here, before any button uses these params.
        layoutparams.setMargins(2, 2, 2, 2);
	}

	@Override
	public int getCount() {
		return nwbeanlist.size();
	}

	@Override
	public Object getItem(int i) {
		return nwbeanlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_di_cai_cai_wan_ji_lu, null);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_cai_cai_wan_name);
			viewholder.tv_zhuang_tai = (TextView) convertView.findViewById(R.id.items_cai_cai_wan_zhuang_tai);

            viewholder.tv_content=(TextView) convertView.findViewById(R.id.items_cai_cai_wan_content);

            viewholder.linbootom_father=(LinearLayout) convertView.findViewById(R.id.items_cai_cai_wan_bootom_father);

			convertView.setTag(viewholder);
		} else
			viewholder = (WoDeCaiCaiWanJiLunItemsAdapter.viewholder) convertView.getTag();

		// Title and message come straight from the record at this position; a recycled row has
		// both overwritten here.
		viewholder.tv_name.setText(nwbeanlist.get(arg0).getCcw_title());
           viewholder.tv_content.setText(nwbeanlist.get(arg0).getMsg());
              // "0" is a round still waiting for its draw; any other value is drawn. A null value throws here.
              if(nwbeanlist.get(arg0).getIsopen().equals("0"))
            	 viewholder.tv_zhuang_tai.setText("等待开奖");
              else
            	 viewholder.tv_zhuang_tai.setText("已开奖");

            // A recycled row still holds the buttons of the record it showed before, so the strip
            // and the scratch list are emptied before this record's buttons are added.
            viewholder.linbootom_father.removeAllViews();
            btlist.clear();
            // One button per entry in the record's price list; an empty list leaves the strip
            // empty.
            for(int i=0;i<nwbeanlist.get(arg0).getRecordlist().size();i++){
                button=new Button(context);
                button.setLayoutParams(layoutparams);
                button.setBackgroundResource(R.drawable.cai_cai_wan_frame);;
                // Two spaces pad each side of the price, so a price of 10 shows as "  10  ".
                button.setText("  "+nwbeanlist.get(arg0).getRecordlist().get(i).getPrice()+"  ");
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.argb(255,244,131,0));
                btlist.add(button);
                // After each new button, the whole list built so far is passed to
                // AddViewUtils.AddView together with the strip and the value 5.
                AddViewUtils.AddView(context, viewholder.linbootom_father, btlist,5);
            }


		// Reassigned on every bind so the handler uses this position's ccw_id, passed as the "id"
		// extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getContext().startActivity(new Intent(v.getContext(), WoDeCaiCaiWanJiLuXiangQingActivity.class).putExtra("id",nwbeanlist.get(arg0).getCcw_id()));
			}
		});
		return convertView;
	}

	class viewholder {
		public TextView tv_name,tv_zhuang_tai,tv_content;
          public LinearLayout linbootom_father;
	}
}
