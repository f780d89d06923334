/*
 * Lets a logged-in user write a post of text plus cropped photos and send it as a multipart upload
 * to the item/add endpoint. Photos arrive through onActivityResult: request codes 0 and 1 lead to
 * cropping, and code 2 saves the cropped bitmap as a JPEG. Code 2 then appends the file to
 * filelist and a removable CloseImage thumbnail to listview. The two lists share positions,
 * thumbnails in the same order as their files, with the add button kept last, and addviewInfather
 * redraws the grid from listview after every change. Tapping a thumbnail's × goes through handler,
 * which drops both the view and its file at one index.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表文章
 */
public class FaBiaoWenZhangActivity extends BaseActivity {
    private Button addimagebutton;
    private LinearLayout addimagebuttonfather;
    /**
     * Views to lay out in the grid: one CloseImage per saved photo, in filelist order, followed by
     * the add button. Code that changes it removes the button first and lets addviewInfather
     * append it again, so the button appears once and last.
     */
    List<View> listview = new ArrayList<>();
    /**
     * Created on the main thread along with the activity, so the close callback's messages are
     * handled there. Worked case: listview [A, B, add] and filelist [fA, fB]; closing A removes
     * the button, finds A at 0, leaves [B] and [fB], and the redraw gives [B, add].
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The button goes first so that thumbnail positions line up with filelist positions.
            listview.remove(addimagebutton);
            //获取点击的 CloseImage 的父组件所对应的List 的 index
            int v_pos_index = -1;
            for (int i = 0; i < listview.size(); i++) {
                if (listview.get(i).equals(msg.obj)) {
                    v_pos_index = i;
                    break;
                }
            }
            listview.remove(msg.obj);
            // A second tap on the same × finds no thumbnail, so no file is removed.
            if (v_pos_index >= 0 && filelist.get(v_pos_index) != null) {
                filelist.remove(v_pos_index);
            }
            addviewInfather();
        }
    };

    /**
     * Views returned by the last AddViewUtils.AddView call; null until the first redraw.
     */
    List<View> LayoutParamslistview = null;
    private EditText etcontent;
    private Button ti_jiao;
    /**
     * Saved JPEGs, one per thumbnail and in the same order; created in initData.
     */
    private List<File> filelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_biao_wen_zhang);
        StatusBarUtils.setWindowStatusBarColor(FaBiaoWenZhangActivity.this);
        initview();
        initData();
        setEvent();

    }

    @Override
    public void initview() {
        addimagebutton = (Button) findViewById(R.id.activity_fa_biao_wen_zhang_addimage);
        addimagebuttonfather = (LinearLayout) findViewById(R.id.activity_fa_biao_wen_zhang_addimage_father);
        etcontent = (EditText) findViewById(R.id.activity_fa_biao_wen_zhang_et);
        ti_jiao = (Button) findViewById(R.id.activity_fa_biao_wen_zhang_ti_jiao_ping_lun);

    }

    @Override
    public void initData() {
        // The add button starts as the only entry, matching an empty filelist.
        listview.add(addimagebutton);
        filelist = new ArrayList<>();
    }

    @Override
    public void setEvent() {
        addimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen picture comes back through onActivityResult.
                Utils.getInstance().selectPicture(FaBiaoWenZhangActivity.this);
            }
        });
        new setAnimationListener(FaBiaoWenZhangActivity.this, findViewById(R.id.activity_fa_biao_wen_zhang_fanhui),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        finish();
                    }
                });
        findViewById(R.id.activity_fa_biao_wen_zhang_ti_jiao_ping_lun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.loginflg) {
                    // The button text doubles as an in-flight flag, so taps made while a send is
                    // running are ignored.
                    if (ti_jiao.getText().equals("提交中..")) {
                        return;
                    }
                    ti_jiao.setText("提交中..");
                    // The network call runs on a worker thread; label changes from it are posted
                    // back to the button.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String requestURL = AppConstant.jiekouNam + "item/add";
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("appkey", AppKey.GetAppKEY("item/add"));
                            params.put("content", etcontent.getText().toString());
                            params.put("uid", user.uid);
                            params.put("token", user.token);
                            Map<String, File> files = new HashMap<>();
                            // Files are keyed img0, img1 and so on by their filelist position, and
                            // null entries are skipped without renumbering.
                            for (int i = 0; i < filelist.size(); i++) {
                                if (filelist.get(i) != null) {
                                    files.put("img" + i, filelist.get(i));
                                }
                            }
                            System.out.println("filelist.size=" + filelist.size() + "\n" + "files.size=" + files.size());
                            try {
                                String result = FileUpload.post(requestURL, params, files);
                                JSONObject jsonObject = new JSONObject(result);
                                // Code "0" closes the activity; any other code restores the button
                                // label so the user can send again.
                                if (jsonObject.getString("code").equals("0")) {
                                    finish();
                                } else {
                                    ti_jiao.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ti_jiao.setText("提交评论");
                                        }
                                    });
                                }
                                // A Toast needs a Looper, so it is shown from the main thread.
                                showToast(jsonObject.getString("msg"));
                            } catch (Exception e) {
                                // A failed call frees the button too, so the user can send again.
                                ti_jiao.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ti_jiao.setText("提交评论");
                                    }
                                });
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
     * Rebuilds the photo grid: detaches the views from the previous layout, appends the add
     * button, and lays listview out in addimagebuttonfather three per row, with sizes taken from a
     * third of win_width. Callers must have removed the add button from listview first, or it
     * would be listed twice.
     */
    public void addviewInfather() {
        if (LayoutParamslistview != null) {
            for (View v : LayoutParamslistview) {
                // Detaching comes first because Android refuses to add a view that already has a
                // parent.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
        listview.add(addimagebutton);
        LayoutParamslistview = AddViewUtils.AddView(getApplication(), addimagebuttonfather, listview,
                3, win_width / 3, win_width / 3 - 10);

    }

    // 回调方法，处理选图与剪切的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            // resultCode !=-1这样写只过滤resultCode,而没法保证requestCode的正确性
            return;
        if (data == null)
            return;
        // Codes 0 and 1 both lead to cropping; code 1 first turns the Uri into a file path through
        // Utils.getPath.
        if (requestCode == 0) {
            Uri uri = data.getData(); // 得到图像的原始Uri
            // 调用剪切图片方法
            Utils.getInstance().cropPicture(FaBiaoWenZhangActivity.this, uri);
        } else if (requestCode == 1) {
            Uri uri = data.getData();
            String path = Utils.getInstance().getPath(FaBiaoWenZhangActivity.this, uri);
            // 调用剪切图片方法
            Utils.getInstance().cropPicture(FaBiaoWenZhangActivity.this, Uri.fromFile(new File(path)));
        } else if (requestCode == 2) {// 来自剪切图片返回
            // The cropped image arrives as a Bitmap in the "data" extra.
            Bitmap bitmap = data.getParcelableExtra("data");
            // 向SD卡中保存图片
            File filediraction = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/" + "餐餐玩" + "/" + "img" + "/");
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // surfaces as an IOException when the file is opened.
            if (!filediraction.exists()) {
                filediraction.mkdirs();
            }
            // The name is the millis digits followed directly by a random fraction such as 0.5731,
            // then .jpg, so two crops in the same millisecond still get different files.
            File file = new File(filediraction.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + Math.random() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                boolean saved;
                try {
                    // JPEG at quality 100; the finally closes the stream even when compress
                    // throws.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
                // Only a written file is recorded, and the file and its thumbnail are appended
                // together, so their positions stay matched.
                if (saved) {
                    filelist.add(file);
                    listview.remove(addimagebutton);
                    // The close callback only posts the tapped view to handler, which does the
                    // removal on the main thread.
                    listview.add(new CloseImage(getApplicationContext(), bitmap, new CloseImage.Onimageclose() {
                        @Override
                        public void onimageclose(View v) {
                            Message msg = new Message();
                            msg.obj = v;
                            handler.sendMessage(msg);
                        }
                    }));
                    // Redraws so the new thumbnail appears just before the add button.
                    addviewInfather();
                }

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
