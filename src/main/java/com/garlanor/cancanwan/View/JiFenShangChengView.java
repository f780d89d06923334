/*
 * Shows one product tile: it inflates a layout holding an image and a name, keeps the product id
 * for callers through get_ShangPin_ID, and loads the URL-decoded image through the shared
 * ImageLoaderBaseAdapter loader. The four-argument constructor shows the name. The three-argument
 * one hides the name and two divider views, leaving only the image.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

public class JiFenShangChengView extends LinearLayout {
	/**
	 * The id of the product this view shows.
	 */
	private String ShangPinID;

	public String get_ShangPin_ID() {
		return ShangPinID;
	}

	private ImageView imageview;
	private TextView textview;
	private View linview1;
	private View linview2;

	public JiFenShangChengView(Context context, String id_shangping, String Img, String name) {
		super(context);
		ShangPinID = id_shangping;
		View view = LayoutInflater.from(context).inflate(R.layout.view_ji_fen_shang_cheng_shang_pin, null);
		this.addView(view);
		// findViewById here searches the inflated layout that was just added as this view's child,
		// so addView must come first.
		imageview = (ImageView) findViewById(R.id.view_ji_fen_shang_cheng_img);
		textview = (TextView) findViewById(R.id.viw_ji_fen_shang_cheng_shang_pin);
		ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(Img), imageview);
		// A leading space is put in front of the name.
		textview.setText(" " + name);
	}

	public JiFenShangChengView(Context context, String id_shangping, String Img) {
		super(context);
		ShangPinID = id_shangping;
		View view = LayoutInflater.from(context).inflate(R.layout.view_ji_fen_shang_cheng_shang_pin, null);
		this.addView(view);
		imageview = (ImageView) findViewById(R.id.view_ji_fen_shang_cheng_img);
		textview = (TextView) findViewById(R.id.viw_ji_fen_shang_cheng_shang_pin);
		ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(Img), imageview);
		// GONE rather than INVISIBLE, so the hidden text and dividers take no space in the tile.
		textview.setVisibility(GONE);
		linview1 = (View) findViewById(R.id.view_lin1_shang_pin_xiang_qing);
		linview2 = (View) findViewById(R.id.view_lin2_shang_pin_xiang_qing);
		linview1.setVisibility(GONE);
		linview2.setVisibility(GONE);
	}

	public ImageView get_view() {
		return imageview;
	}
}
