/*
 * Shows the product list returned by the fengxiao/index endpoint for id 4. onCreateView inflates
 * the layout, finds the list and creates an empty adapter, then starts initData, which sends the
 * request on a background thread and maps the reply with Gson. Only when code is "0", data is
 * present and the fragment still has an activity does it switch to the UI thread to fill the
 * adapter, attach it, and stretch the list to the height of all its rows. Any exception during the
 * request or parsing is logged and the list stays without rows.
 */
package com.garlanor.cancanwan.View;

import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ZhaoMuHuiYuanBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.ViewAdapter.ZhaoMuHuiYuanChanPinAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShenghuofuwuFragment extends Fragment{

    private View contentView;
    private ListView list;
    private ZhaoMuHuiYuanChanPinAdapter zhaoMuHuiYuanChanPinAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_page_meishi, container, false);
        initview();
        initData();
        setEvent();
        return contentView;
    }

    public void initview() {
        list= (ListView) contentView.findViewById(R.id.list);
        // Created empty; it is attached to the list only after data arrives.
        zhaoMuHuiYuanChanPinAdapter=new ZhaoMuHuiYuanChanPinAdapter();
    }


    public void initData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String posturl = AppConstant.jiekouNam+"fengxiao/index";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("fengxiao/index"));
                params.put("id", "4");
                try {
                    String re = FileUpload.post(posturl, params,null);
                    JSONObject object=new JSONObject(re);
                    if (object.getString("code").equals("0")){
                        // The whole reply is mapped onto ZhaoMuHuiYuanBean; code was already
                        // checked with org.json, so a reply with another code never reaches Gson.
                        final ZhaoMuHuiYuanBean zhaoMuHuiYuanBean=new Gson().fromJson(re,ZhaoMuHuiYuanBean.class);
                        // If the fragment is no longer attached, getActivity() is null and the
                        // list is left alone.
                        final android.app.Activity activity = getActivity();
                        if (zhaoMuHuiYuanBean.getData()!=null && activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Data and adapter are set before sizing, because
                                    // setListViewHeightBasedOnChildren reads rows through
                                    // listView.getAdapter() and returns at once when it is null.
                                    zhaoMuHuiYuanChanPinAdapter.setDate(zhaoMuHuiYuanBean);
                                    list.setAdapter(zhaoMuHuiYuanChanPinAdapter);
                                    setListViewHeightBasedOnChildren(list);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    Log.e("ShenghuofuwuFragment", "initData failed", e);
                }
            }
        }).start();
    }
    public void setEvent(){

    }
    /**
     * Sets the list's height to the sum of all row heights plus dividers. For example, three rows
     * of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
     */
    public    void setListViewHeightBasedOnChildren( ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports the height
            // it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows. With no rows this comes to 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.invalidate();
    }
}
