/*
 * Shows a pull-to-refresh list of WenZhangBean items fetched page by page from the item/index
 * endpoint. The constructor reads the sort value out of str, wires the list and adapter, registers
 * this view as refresh and load listener, and starts the first load. Both onRefresh and onLoad run
 * getData on a new thread while holding the lock on this view, which also guards the page counter
 * index. Each then posts the result to the UI thread two seconds later, where refresh replaces the
 * shown rows and load appends to them.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.WenZhangAnalysis;
import com.garlanor.cancanwan.JsonBean.WenZhangBean;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.garlanor.cancanwan.ViewAdapter.SheQuWenZhangItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 刷式刷新的View
 *
 */
public class Refreshpage extends LinearLayout
        implements RefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener {
    private RefreshLayout swipeLayout;
    private ListView listView;
    /**
     * The request string this view was built with; only the sort value is ever read from it.
     */
    private String str;
    private String sort;
    private List < WenZhangBean> wenzhanglistdata;
    private List<WenZhangBean> wenzhanglistdata_;
    private SheQuWenZhangItemsAdapter sqwzitemsadapter;
    /**
     * Number of pages already fetched; onRefresh and onLoad change it only while holding the lock
     * on this view.
     */
    private int  index=0;
    private View header;
    public Refreshpage(Context context,String str) {
        super(context);
        this.str=str;
        View v = LayoutInflater.from(context).inflate(R.layout.refresh_page, null);
        addView(v);
        initView();
        setListener();
        // The first page is loaded here because index is still 0, so getData asks for p=1.
        onLoad();
    }
    /**
     * 初始化View
     */
    @SuppressLint({"InlinedApi", "InflateParams"})
    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.header, null);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView.addHeaderView(header);
        // Takes the text between "sort=" and the first "p=", so for "sort=3p=1" sort becomes "3";
        // if "p=" is absent its index is -1, which is below the start and makes substring throw.
        sort=str.substring(str.indexOf("sort=")+5,str.indexOf("p="));
        wenzhanglistdata =new ArrayList<>();
        // The adapter holds this same list object, so clear or addAll on wenzhanglistdata followed
        // by notifyDataSetChanged is how new rows reach the screen.
        sqwzitemsadapter=new SheQuWenZhangItemsAdapter(wenzhanglistdata,getContext());
        // Pauses image loading while the list is scrolled or flung.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderBaseAdapter.imageLoader, true, true));
        listView.setAdapter(sqwzitemsadapter);
    }
    /**
     * 设置监听
     */
    private void setListener() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WenZhangBean> list;
                synchronized (Refreshpage.this) {
                    // A refresh fetches the first page again.
                    index=0;
                    list=getData();
                    // One page is fetched now, so the next load asks for the second.
                    index=1;
                }
                // postDelayed runs the update on the UI thread after 2000 ms, so the adapter's
                // list is changed there and not on the worker thread.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wenzhanglistdata.clear();
                        wenzhanglistdata.addAll(list);
                        sqwzitemsadapter.notifyDataSetChanged();
                        // Hides the refresh spinner once the new rows are in.
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        }).start();
    }

    @Override
    public void onLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WenZhangBean> list;
                synchronized (Refreshpage.this) {
                    list=getData();
                    // Advances the page only when it brought data, so the next getData asks
                    // for the page after this one and a failed page is asked for again.
                    if (!list.isEmpty()){
                        index++;
                    }
                }
                // Every page is appended on the UI thread together with notifyDataSetChanged.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wenzhanglistdata.addAll(list);
                        sqwzitemsadapter.notifyDataSetChanged();
                        swipeLayout.setLoading(false);
                    }
                },2000);
            }
        }).start();

    }

    /*返回要展示数据集*/
    public  List<WenZhangBean> getData(){
        // A new list on each call, so a request that yields nothing returns an empty list rather
        // than a previous page.
        wenzhanglistdata_ =new ArrayList<>();
        String posturl =  AppConstant.jiekouNam+"item/index";
        // index counts the pages already fetched; pages are numbered from 1.
        String postmsg ="appkey="+ AppKey.GetAppKEY("item/index")
                +"&sort="+sort+"&p="+(index+1);
        String re =HttpPost.sendPost(posturl,postmsg);
        Log.i("Refreshpage", "getData: "+re);
        try{
            JSONObject object=new JSONObject(re);
            // Only a reply whose code is "0" is parsed; any other code leaves the list empty.
            if (object.getString("code").equals("0")){
                wenzhanglistdata_= WenZhangAnalysis.getcaicaiwanJson(object.getJSONArray("data"));
            }
        }catch (Exception e){};

        // Empty when the code isn't "0" or when any step inside the try throws, since the catch
        // drops the exception.
        return wenzhanglistdata_;
    }
}
