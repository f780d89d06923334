/*
 * Shows a generated poster image for the id passed in the Intent. initview reads the id and finds
 * the ImageView. initData then posts fengxiao/createImg on a worker thread. On code "0", the
 * reply's data string is passed through UrlUtil.getURLDecoderString to the image loader on the UI
 * thread and also kept in imageUri.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZhaoMuHuiYuanHaiBaoActivity extends BaseActivity {
    /**
     * Root view inflated with a null parent and then set as the content view.
     */
    private View v;
    private ImageView haibao;
    /**
     * id comes from the Intent extra "id"; imageUri is assigned only after a successful createImg
     * reply and stays null until then.
     */
    private String id,imageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v  = LayoutInflater.from(this).inflate(R.layout.activity_zhao_mu_hui_yuan_hai_bao, null);
        setContentView(v);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run before initData so that id and haibao are set when the worker thread
        // uses them.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");

        haibao = (ImageView)findViewById(R.id.haibao);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String nameUrl = AppConstant.jiekouNam + "fengxiao/createImg";//接口名称
                final Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("fengxiao/createImg"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", id);
                try {
                    String aa = FileUpload.post(nameUrl, map , null);
                    Log.i("qwdwqdqwd", aa);
                    JSONObject jsonObject = new JSONObject(aa);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")){
                        // The data string is read before posting and declared final so the
                        // UI-thread runnable can capture it.
                        final String data = jsonObject.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(data), haibao);
                                imageUri =UrlUtil.getURLDecoderString(data);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only logged, so the poster view stays empty.
                    Log.e("ZhaoMuHuiYuanHaiBao", "fengxiao/createImg request failed", e);
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
