/*
 * Lets the user write a review for an order, attach cropped photos and submit both in one
 * multipart request. Image picking and cropping run through Utils and come back in
 * onActivityResult. Each saved crop is appended to filelist, and a removable thumbnail is added to
 * listview. listview is rebuilt as a grid of three per row, with the add button always last. This
 * keeps thumbnail i matched with file i, and removal through the handler drops both at the same
 * index. Submitting posts the text, order id and files on a background thread.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.Utils;
import com.garlanor.cancanwan.View.CloseImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单评论
 */
public class DingDanPingLunActivity extends BaseActivity {
    private Button addimagebutton;//添加图片按钮
    private LinearLayout addimagebuttonfather;//添加到父控件里面
    /**
     * Views shown in the grid: thumbnails in the same order as filelist, then the add button.
     */
    List<View> listview = new ArrayList<>();
    /**
     * Static, so the order id set from the intent stays readable from code outside this instance.
     */
    public static String DingDanID;//订单id
    private EditText etcontent;//评论内容
    private List<File> filelist;//原始图片List，用来上传评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_ping_lun);
        //设置状态栏
        StatusBarUtils.setWindowStatusBarColor(this);
        DingDanID = getIntent().getStringExtra("DingDanID");
        initview();
        initData();
        setEvent();
    }


    /**
     * 就是用于组件初始化的地方。
     */
    @Override
    public void initview() {
        addimagebutton = (Button) findViewById(R.id.activity_ding_dan_ping_lun_addimage);
        addimagebuttonfather = (LinearLayout) findViewById(R.id.activity_ding_dan_ping_lun_addimage_father);
        etcontent = (EditText) findViewById(R.id.activity_ding_dan_ping_lun_et);
    }

    /**
     * 就是用于数据加载的地方。
     */
    @Override
    public void initData() {
        // Starts the grid with only the add button.
        listview.add(addimagebutton);
        filelist = new ArrayList<>();

    }

    /**
     * 用于监听的地方
     */
    @Override
    public void setEvent() {
        addimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked image comes back through onActivityResult.
                Utils.getInstance().selectPicture(DingDanPingLunActivity.this);
            }
        });
        //返回事件
        new setAnimationListener(DingDanPingLunActivity.this, findViewById(R.id.activity_ding_dan_ping_lun_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        //提交评论
        findViewById(R.id.activity_ding_dan_ping_lun_ti_jiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting requires a login; otherwise only a prompt is shown.
                if (user.loginflg) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String jiexi = AppConstant.jiekouNam + "order_comment/add";
                            Map<String, String> textMap = new HashMap<String, String>();
                            textMap.put("appkey", AppKey.GetAppKEY("order_comment/add"));
                            textMap.put("content", etcontent.getText().toString());
                            textMap.put("uid", user.uid);
                            textMap.put("token", user.token);
                            textMap.put("order_id", DingDanID);
                            Map<String, File> filesx = new HashMap<String, File>();
                            // Files are keyed img0, img1 and so on by list position; null entries
                            // are skipped, leaving gaps in the numbering.
                            for (int i = 0; i < filelist.size(); i++) {
                                if (filelist.get(i) != null) {
                                    filesx.put("img" + i, filelist.get(i));
                                }
                            }
                            System.out.println("filelist.size=" + filelist.size() + "\nfiles.size=" + filesx.size());
                            try {
                                String response = FileUpload.post(jiexi, textMap, filesx);
                                System.out.println(response);
                                final JSONObject jsonObject = new JSONObject(response);
                                // On a "0" code the screen closes; the server's msg is shown
                                // whether or not it succeeded.
                                if (jsonObject.getString("code").equals("0")) {
                                    finish();
                                }
                                // A worker thread has no Looper, so the Toast is posted to the main
                                // thread.
                                showToast(jsonObject.getString("msg"));
                            } catch (Exception e) {
                                // Any failure, including a network error or unparseable reply,
                                // ends here with a generic failure message.
                                showToast("提交失败");
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 添加到父控件里面
     */
    List<View> LayoutParamslistview = null;

    /**
     * Rebuilds the grid: views placed by the previous pass are first detached, because a view
     * still attached to a parent cannot be added to another one.
     */
    public void addviewInfather() {
        if (LayoutParamslistview != null) {
            for (View v : LayoutParamslistview) {
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
        // Callers remove the add button before calling, so this re-adds it exactly once and at the
        // end.
        listview.add(addimagebutton);
        // Three cells per row, each a square a third of win_width.
        LayoutParamslistview = AddViewUtils.AddView(getApplication(), addimagebuttonfather, listview, 3, win_width / 3, win_width / 3);
    }

    /**
     * Handles a thumbnail's close tap, with the tapped view delivered in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With the add button removed, the tapped view's index in listview equals its file's
            // index in filelist.
            listview.remove(addimagebutton);
            // The index is found before removing the view, because it is needed to remove the
            // matching file.
            int removeViewIndex = -1;
            for (int i = 0; i < listview.size(); i++) {
                if (listview.get(i).equals(msg.obj)) {
                    removeViewIndex = i;
                    break;
                }
            }
            listview.remove(msg.obj);
            // A second tap on the same × finds no thumbnail, so no file is removed.
            if (removeViewIndex >= 0 && filelist.get(removeViewIndex) != null) {
                filelist.remove(removeViewIndex);
            }
            addviewInfather();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        // Request code 0 crops the returned Uri directly; code 1 first resolves it to a file path.
        if (requestCode == 0) {
            Uri uri = data.getData();
            // 裁剪所选图片
            Utils.getInstance().cropPicture(this, uri);

        } else if (requestCode == 1) {
            Uri uri = data.getData();
            // Uri转绝对路径
            String url = Utils.getInstance().getPath(this, uri);
            File mTmpFile = new File(url);
            // 裁剪图片
            Utils.getInstance().cropPicture(this, Uri.fromFile(mTmpFile));

        } else if (requestCode == 2) {
            // 处理裁剪后的图片
            File destFile = null;
            // Code 2 is the crop result, delivered as a bitmap in the "data" extra.
            Bitmap bitmap = data.getParcelableExtra("data");
            File dir = new File(Environment
                    .getExternalStorageDirectory().getPath() + "/餐餐玩/img/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name joins the current millis and a random double, so rapid crops do not
            // overwrite each other.
            destFile = new File(dir.getAbsolutePath() + "/"
                    + Calendar.getInstance().getTimeInMillis() + Math.random()
                    + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(destFile);
                // The file and its thumbnail are only added when compression succeeds, so the two
                // lists grow together.
                if (bitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100, out)) {
                    filelist.add(destFile);
                    listview.remove(addimagebutton);
                    // The thumbnail's close callback sends its own view to the handler, which
                    // removes it and its file.
                    listview.add(new CloseImage(getApplicationContext(), bitmap, new CloseImage.Onimageclose() {
                        @Override
                        public void onimageclose(View view) {
                            Message message = new Message();
                            message.obj = view;
                            handler.sendMessage(message);
                        }
                    }));
                    addviewInfather();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
