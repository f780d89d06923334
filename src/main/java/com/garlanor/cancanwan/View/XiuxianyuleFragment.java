/*
 * Loads the product list for id 3 from the fengxiao/index endpoint and shows it in a list sized to
 * its full content. The view, list and an empty adapter are set up first; initData then sends the
 * request on its own thread and, when the reply's code is "0", maps it with Gson. The adapter gets
 * the data and is attached on the UI thread, after which the list height is fixed to the sum of
 * its rows and dividers. Failures in the request or parsing are logged and leave the list without
 * rows.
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

public class XiuxianyuleFragment extends Fragment {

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
        // Stays unattached until a reply with data has been received.
        zhaoMuHuiYuanChanPinAdapter=new ZhaoMuHuiYuanChanPinAdapter();
    }


    public void initData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String posturl = AppConstant.jiekouNam+"fengxiao/index";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("fengxiao/index"));
                params.put("id", "3");
                try {
                    String re = FileUpload.post(posturl, params,null);
                    JSONObject object=new JSONObject(re);
                    if (object.getString("code").equals("0")){
                        final ZhaoMuHuiYuanBean zhaoMuHuiYuanBean=new Gson().fromJson(re,ZhaoMuHuiYuanBean.class);
                        // getActivity() is read once and checked, because a detached fragment
                        // returns null and the UI update is then skipped.
                        final android.app.Activity activity = getActivity();
                        // When data is null nothing is posted, so the list keeps no adapter.
                        if (zhaoMuHuiYuanBean.getData()!=null && activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    zhaoMuHuiYuanChanPinAdapter.setDate(zhaoMuHuiYuanBean);
                                    list.setAdapter(zhaoMuHuiYuanChanPinAdapter);
                                    setListViewHeightBasedOnChildren(list);
                                }
                            });

                        }
                    }
                }catch (Exception e){
                    Log.e("XiuxianyuleFragment", "initData failed", e);
                }
            }
        }).start();
    }
    public void setEvent(){

    }
    /**
     * Gives the ListView a fixed height equal to its full content; with no adapter set it returns
     * without change.
     */
    public    void setListViewHeightBasedOnChildren( ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with no size limit.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 4 rows of 80 px with 1 px dividers come to
        // 320 + 3 = 323 px, and Math.max keeps the divider part at 0 for an empty adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.invalidate();
    }
}
