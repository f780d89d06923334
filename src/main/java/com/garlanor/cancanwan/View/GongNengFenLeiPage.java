/*
 * Inflates a layout of ten cells, each with an image and a label. It exposes them as two public
 * lists in matching order, so index i in listTextView and index i in listImageView belong to the
 * same cell. The class holds no other behaviour: other code sets the texts and images through
 * these lists.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;

import java.util.ArrayList;
import java.util.List;

public class GongNengFenLeiPage extends LinearLayout {

	public List<TextView> listTextView;

	public List<ImageView> listImageView;

	private View v;

	public GongNengFenLeiPage(Context context) {
		super(context);
		v = LayoutInflater.from(context).inflate(R.layout.page_a_b_a_shou_yie_gong_neng_page0 ,null);
		addView(v,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// Both lists get ten entries in the same cell order; an id missing from the layout leaves
		// a null entry in its slot.
		listTextView = new ArrayList<TextView>();
		listImageView = new ArrayList<ImageView>();
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_one));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_two));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_three));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_four));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_five));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_six));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_serve));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_eight));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_nine));
		listTextView.add((TextView) v.findViewById(R.id.shouyie_tv_ten));

		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_one));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_two));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_three));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_four));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_five));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_six));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_serve));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_eight));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_nine));
		listImageView.add((ImageView) v.findViewById(R.id.shouyie_picture_ten));
	}

}
