/*
 * Shows a list of kanjia items fetched from the kanjia/lists endpoint and closes when the back
 * view is tapped. initData first sets an adapter over an empty static list. A background thread
 * then posts the request, parses the data array through KanJiaAnalysis and posts a new adapter
 * through handler. Because handler is created with the activity, that runnable runs on the main
 * thread. The static kanjiajson_ field holds the latest list.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.KanJiaAnalysis;
import com.garlanor.cancanwan.JsonBean.KanJiaBean;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.KanJiaItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KanJiaActivity extends BaseActivity {

    private View V_fan_hui;
    private NoScrollListView listview;
    /**
     * Static, so it outlives the activity instance; initData resets it to an empty list on each
     * creation.
     */
    public static List<KanJiaBean> kanjiajson_;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_jia);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        V_fan_hui = (View) findViewById(R.id.kanjia_fanhui);
        listview = (NoScrollListView) findViewById(R.id.activity_kanjialist);
        listview.noscroll = false;
        // The footer view is added before initData sets any adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.listview_bootom_view, null);
        listview.addFooterView(view);
    }

    @Override
    public void initData() {
        // An empty list and adapter are set at once, so the list shows its footer before the
        // request returns.
        kanjiajson_ = new ArrayList<KanJiaBean>();
        KanJiaItemsAdapter adapter = new KanJiaItemsAdapter(kanjiajson_, KanJiaActivity.this);
        listview.setAdapter(adapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request body is the single appkey parameter, keyed to the same endpoint
                // path.
                String post = HttpPost.sendPost(AppConstant.jiekouNam + "kanjia/lists", "appkey=" + AppKey.GetAppKEY("kanjia/lists"));
                try {
                    JSONObject jsonObject = new JSONObject(post);
                    // A code other than "0" does nothing and leaves the empty list shown.
                    if (jsonObject.getString("code").equals("0")) {

                        // The parsed result replaces the static list, and a fresh adapter is set
                        // on the main thread. Any failure is logged and shown as a toast, and
                        // leaves the empty list in place.
                        kanjiajson_ = KanJiaAnalysis.getcaicaiwanJson(jsonObject.getJSONArray("data"));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listview.setAdapter(new KanJiaItemsAdapter(kanjiajson_, KanJiaActivity.this));
                            }
                        });
                        Log.i("info", jsonObject.toString());
                    }


                } catch (Exception e) {
                    Log.e("info", "kanjia/lists request failed", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(KanJiaActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }


            }
        }).start();
    }

    @Override
    public void setEvent() {

        // setAnimationListener attaches to the back view, and its callback finishes the activity.
        new setAnimationListener(this, V_fan_hui, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }

}
