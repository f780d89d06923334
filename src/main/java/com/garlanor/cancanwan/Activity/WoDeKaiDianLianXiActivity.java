/*
 * Collects a shop-contact request: a shop description, a contact method and one or more cropped
 * photos, and posts them to "connent/add". Photos go through onActivityResult: pick (request 0),
 * crop (1 or 2), then save as JPEG. Each saved file is appended to filelist while a CloseImage
 * thumbnail is appended to listview. The two lists stay index-aligned, with addimagebutton kept
 * last in listview. Tapping a thumbnail's close control sends it through the handler, which
 * removes the matching view and file by index. Every change is re-laid out by addviewInfather,
 * which detaches the previous views before AddViewUtils places them again.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

public class WoDeKaiDianLianXiActivity extends BaseActivity {
    private Button addimagebutton;
    private LinearLayout addimagebuttonfather;
    private EditText etcontent, etlianxifangshi;
    private List<File> filelist;
    /**
     * Holds the photo thumbnails in the order their files were added to filelist, with
     * addimagebutton as the last element after every layout.
     */
    List<View> listview = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The button is removed first so the search below covers only thumbnails. If no match
            // is found, such as on a second tap on the same ×, m stays -1 and no file is removed.
            listview.remove(addimagebutton);
            int m = -1;
            for (int j = 0; j < listview.size(); j++) {
                if (listview.get(j).equals(msg.obj)) {
                    m = j;
                    break;
                }
            }
            listview.remove(msg.obj);
            // The index found among thumbnails is used on filelist, which relies on both lists
            // having been appended in the same order.
            if (m >= 0 && filelist.get(m) != null)
                filelist.remove(m);
            // addviewInfather re-appends the button that was removed at the top of this method.
            addviewInfather();
        }
    };
    /**
     * Views placed by the previous AddView call; kept so they can be detached from their parents
     * before the next layout.
     */
    List<View> LayoutParamslistview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_kai_dian_lian_xi);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        addimagebutton = (Button) findViewById(R.id.activity_fa_biao_wen_zhang_addimage);
        addimagebuttonfather = (LinearLayout) findViewById(R.id.activity_fa_biao_wen_zhang_addimage_father);
        etcontent = (EditText) findViewById(R.id.activity_wo_de_kai_dian_lian_xi_dian_pu_sho_ming_et);
        etlianxifangshi = (EditText) findViewById(R.id.activity_wo_de_kai_dian_lian_xi_lian_xi_fang_shi_et);
    }

    @Override
    public void initData() {
        // Starts the list with the add button so the remove-then-re-append pattern used elsewhere
        // always finds it.
        listview.add(addimagebutton);
        filelist = new ArrayList<>();
    }

    @Override
    public void setEvent() {
        addimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().selectPicture(WoDeKaiDianLianXiActivity.this);
            }
        });
        new setAnimationListener(this, findViewById(R.id.activity_wo_de_kai_dian_lian_xi_fanhui),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        finish();
                    }
                });
        findViewById(R.id.activity_wo_de_kai_dian_lian_xi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on the main thread before any worker starts. A logged-out user
                // only sees a Toast.
                if (user.loginflg) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url;
                            url = AppConstant.jiekouNam + "connent/add";
                            // The parameters are read and built before validation, so this work
                            // also happens when a check below rejects the form.
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("appkey", AppKey.GetAppKEY("connent/add"));
                            param.put("content", etcontent.getText().toString());
                            param.put("uid", user.uid);
                            param.put("token", user.token);
                            param.put("typeid", "1");
                            param.put("tele", etlianxifangshi.getText().toString());
                            Map<String, File> files = new HashMap<String, File>();
                            // File keys follow filelist indexes, e.g. three photos give img0,
                            // img1, img2. A null entry would be skipped and leave a gap in the
                            // numbering.
                            for (int i = 0; i < filelist.size(); i++) {
                                if (filelist.get(i) != null)
                                    files.put("img" + i, filelist.get(i));
                            }
                            System.out.println("filelist.size=" + filelist.size() + "\nfiles.size=" + files.size());
                            try {
                                // Checks run in order: contact, description, then images. Only the
                                // first failing check is shown. A worker thread has no Looper,
                                // so the Toast is posted to the main thread.
                                if (etlianxifangshi.getText().toString().length() == 0) {
                                    showToast("请输入联系方式，方便我们联系您");
                                    return;
                                }
                                if (etcontent.getText().toString().length() < 1) {
                                    showToast("请介绍下店铺~");
                                    return;
                                }
                                // The image check counts filelist, not the files map built above.
                                if (filelist.size() < 1) {
                                    showToast("请上传店铺图片~");
                                    return;
                                }
                                String sjm = FileUpload.post(url, param, files);
                                System.out.println(sjm);
                                JSONObject jo = new JSONObject(sjm);
                                // On code "0" the screen closes and a success message is shown.
                                // Any other code does nothing visible. Any exception, including a
                                // JSON parse failure, shows "提交失败".
                                if (jo.getString("code").equals("0")) {
                                    finish();
                                    showToast("操作成功！");
                                }
                            } catch (Exception e) {
                                showToast("提交失败");
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(getApplicationContext(), "请登录！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void addviewInfather() {
        // A View that already has a parent cannot be added to another ViewGroup, so each
        // previously placed view is detached before AddView reuses it.
        if (LayoutParamslistview != null) {
            for (View view : LayoutParamslistview) {
                if (view.getParent() != null) {
                    ViewGroup vg = (ViewGroup) view.getParent();
                    vg.removeView(view);
                }
            }
        }
        listview.add(addimagebutton);
        // Passes 3 and sizes derived from win_width; for example, win_width 1080 gives 360 and
        // 270.
        LayoutParamslistview = AddViewUtils.AddView(getApplication(), addimagebuttonfather, listview, 3, win_width / 3, win_width / 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pick or crop results and results without data are ignored, so nothing is
        // added.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Request codes: 0 sends a picked image to cropping, 1 crops by file path (from Android 7 on,
        // the picked Uri itself), and 2 receives
        // the cropped bitmap.
        if (requestCode == 0) {   //选图后进行裁剪
            Uri uri = data.getData();
            Utils.getInstance().cropPicture(this, uri);
        }
        else if (requestCode == 1) {
            Uri uri = data.getData();
            String imagePath = Utils.getInstance().getPath(this, uri);
            if (Build.VERSION.SDK_INT < 24) {
                Utils.getInstance().cropPicture(this, Uri.fromFile(new File(imagePath)));
            } else {
                Utils.getInstance().cropPicture(this, uri);
            }
        } else if (requestCode == 2) { //图片裁剪结束后此时获取图片
            // The cropped image arrives as a Bitmap in the "data" extra.
            Bitmap photoImg = (Bitmap) data.getParcelableExtra("data");
            File uploadImg = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "餐餐玩" + "/" + "img/");
            if (!uploadImg.exists()) {
                uploadImg.mkdirs();
            }
            // The file name is the current time in milliseconds followed by a random double, e.g.
            // the millis then "0.73…", which keeps names distinct within the same millisecond.
            File out = new File(uploadImg.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + (Math.random()) + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(out);
                // The file and its thumbnail are recorded only when JPEG compression at quality
                // 100 succeeds, which keeps filelist and listview aligned.
                if (photoImg.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    filelist.add(out);
                    // The button is taken out so the new thumbnail goes after the existing ones;
                    // addviewInfather puts the button back at the end.
                    listview.remove(addimagebutton);
                    listview.add(new CloseImage(getApplicationContext(), photoImg, new CloseImage.Onimageclose() {
                        @Override
                        public void onimageclose(View join) {
                            // The close callback forwards the thumbnail view as msg.obj. The
                            // handler was created on the main thread, so the removal and re-layout
                            // run there.
                            Message msg = new Message();
                            msg.obj = join;
                            handler.sendMessage(msg);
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
