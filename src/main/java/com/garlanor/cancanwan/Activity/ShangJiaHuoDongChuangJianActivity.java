/*
 * Form for creating a merchant activity: name, address, price, stock, start and end dates, and a
 * grid of photos. Photos come back through onActivityResult, are saved as JPEG files and shown as
 * CloseImage thumbnails. listview holds the grid's views and filelist the saved files, in the same
 * order, so a thumbnail's index matches its file. A thumbnail's close tap goes through handler,
 * which drops both entries, and addviewInfather rebuilds the grid with the add-photo button last.
 */
package com.garlanor.cancanwan.Activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.Utils.Utils;
import com.garlanor.cancanwan.View.CloseImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShangJiaHuoDongChuangJianActivity extends BaseActivity {

    private EditText shangjia_huodongming;      //输入活动名字
    private EditText huodong_dizhia;            //输入活动地址
    private EditText huodong_jiage;             //输入活动价格
    private EditText huodong_xianliang;         //限制库存
    private LinearLayout huodong_xiangqing;     //活动图片
    private TextView  huodong_kaishishijian;    //开始时间
    private TextView  huodong_jieshushijian;    //结束时间
    private Button huodong_tupian;              //图片按钮
    private Button huodong_tijiao;              //提交按钮

    /**
     * Kept in step with the thumbnails in listview: once the add button is set aside, index i of
     * one list matches index i of the other.
     */
    private List<File> filelist;                //拍照后添加到的file图片集合

    /**
     * mYear, mMonth and mDay are shared by both date pickers, so they hold whichever date was
     * picked last; mMonth is zero-based, as DatePicker reports it.
     */
    private int mYear;                          //选择的年
    private int mMonth;                         //选择的月
    private int mDay;                           //选择的日
    /**
     * Taken once in setEvent, so both pickers always open at that moment's date rather than at a
     * date chosen earlier.
     */
    private Calendar calendar;                  //日历实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_huo_dong_chuang_jian);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        shangjia_huodongming= (EditText) findViewById(R.id.shangjia_huodongming);
        huodong_dizhia= (EditText) findViewById(R.id.huodong_dizhia);
        huodong_jiage= (EditText) findViewById(R.id.huodong_jiagea);
        huodong_xianliang= (EditText) findViewById(R.id.huodong_xianliang);
        huodong_xiangqing= (LinearLayout) findViewById(R.id.huodong_xiangqing);
        huodong_kaishishijian= (TextView) findViewById(R.id.huodong_kaishishijian);
        huodong_jieshushijian= (TextView) findViewById(R.id.huodong_jieshushijian);
        huodong_tupian= (Button) findViewById(R.id.huodong_tupian);
        huodong_tijiao= (Button) findViewById(R.id.huodong_tijiao);


    }

    @Override
    public void initData() {
        // The grid list starts with only the add-photo button; thumbnails are later placed ahead
        // of it.
        listview.add(huodong_tupian);
        filelist=new ArrayList<>();


    }

    @Override
    public void setEvent() {

        huodong_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the raw field texts with no separator and only displays them in a toast.
                ToastUtil.showToast(shangjia_huodongming.getText()+""+huodong_dizhia.getText()+huodong_jiage.getText()+huodong_xianliang.getText()+huodong_kaishishijian.getText()+huodong_jieshushijian.getText());
            }
        });

        //点击图片按钮添加商家图片
        huodong_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().selectPicture(ShangJiaHuoDongChuangJianActivity.this);
            }
        });

        //活动开始时间
        calendar=Calendar.getInstance();
        huodong_kaishishijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ShangJiaHuoDongChuangJianActivity.this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and values below 10 get a
                        // leading zero. For example, monthOfYear 2 and dayOfMonth 5 display as
                        // 03月05日 after the year.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        /**
                         * 在这里可以更新TextView的显示
                         */
                        huodong_kaishishijian.setText(new StringBuffer()
                                .append(mYear).append("年")
                                .append((mMonth + 1)<10 ? "0"+(mMonth + 1):(mMonth + 1)).append("月")
                                .append((mDay<10) ? ("0"+mDay):mDay)
                                .append("日"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            }

        });



        //活动结束时间
        huodong_jieshushijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ShangJiaHuoDongChuangJianActivity.this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same formatting as the start picker, written to the end-time field; it
                        // also overwrites the shared mYear, mMonth and mDay.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        /**
                         * 在这里可以更新TextView的显示
                         */
                        huodong_jieshushijian.setText(new StringBuffer()
                                .append(mYear).append("年")
                                .append((mMonth + 1)<10 ? "0"+(mMonth + 1):(mMonth + 1)).append("月")
                                .append((mDay<10) ? ("0"+mDay):mDay)
                                .append("日"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            }
        });
    }



    /**
     * 删除图片后移除对应的图片和文件，并刷新商家照片界面
     */
    Handler handler=new Handler(){
        // Runs on the main thread with msg.obj set to the tapped CloseImage. The add button is
        // taken out first so the remaining entries line up with filelist. For example, with two
        // photos listview becomes [p0, p1]; tapping p1 gives deleteIndex 1, which removes the
        // second file.
        @Override
        public void handleMessage(Message msg) {
            listview.remove(huodong_tupian);
            int deleteIndex=-1;
            for (int i=0;i<listview.size();i++){
                if (listview.get(i).equals(msg.obj)){
                    deleteIndex=i;
                    break;
                }
            }

            listview.remove(msg.obj);
            // A second tap on the same × finds no thumbnail, so no file is removed.
            if (deleteIndex>=0 && filelist.get(deleteIndex)!=null){
                filelist.remove(deleteIndex);
            }
            // Puts the add button back at the end and redraws the grid.
            addviewInfather();
        }
    };
    /**
     * Initialized at declaration, so the list exists before initData adds the button.
     */
    List<View> listview=new ArrayList<>();
    /**
     * Views returned by the last AddView call; null until the first layout, and detached from
     * their parents before each rebuild.
     */
    List<View> LayoutParamslistview=null;
    public void addviewInfather(){
        //把所有存在父控件的子控件全部去除父控件
        if (LayoutParamslistview!=null){
            for (View view:LayoutParamslistview){
                // A View can have only one parent, and Android throws when a view that still has
                // one is added again, so every laid-out view is detached before the rebuild.
                if (view.getParent()!=null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }
        }
        // Callers remove the button before calling, so appending it here keeps it last and present
        // only once.
        listview.add(huodong_tupian);
        // Passes 3 and two sizes derived from win_width; with win_width 1080 they are 360 and 350.
        // The returned views are kept for the next rebuild.
        LayoutParamslistview= AddViewUtils.AddView(getApplication(),huodong_xiangqing, listview, 3, win_width / 3, win_width / 3 -10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks, and results without an Intent, leave the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data==null){
            return;
        }
        switch (requestCode) {
            //相机获取图片
            case 0:
                Uri uri = data.getData();
                // Camera and gallery results both go through cropPicture; the gallery Uri is first
                // turned into a file path and then back into a file Uri.
                Utils.getInstance().cropPicture(this, uri);
                break;

            //图片库选取图片
            case 1:
                Uri uri1 = data.getData();
                String path = Utils.getInstance().getPath(this, uri1);
                Utils.getInstance().cropPicture(this, Uri.fromFile(new File(path)));
                break;

            //压缩图片显示并添加到file集合
            case 2:
                // This case expects the picture as a Bitmap in the "data" extra.
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                //创建存储图片的目录
                File f=new File(Environment.getExternalStorageDirectory().getPath()+"/餐餐玩/img/");
                if(!f.exists())
                    f.mkdirs();
                // The name joins the current milliseconds with a random double, so two saves in
                // the same millisecond still get different files.
                File file=new File(f.getAbsolutePath()+"/"+Calendar.getInstance().getTimeInMillis()+Math.random() + ".jpg");

                //添加图片
                try {
                    FileOutputStream out=new FileOutputStream(file);
                    boolean compressed;
                    try {
                        // Quality 100 keeps full JPEG quality; the finally block closes the stream
                        // even if compress throws.
                        compressed=bitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
                    } finally {
                        out.close();
                    }
                    // The file and the thumbnail are added only when compression succeeded, so
                    // filelist and listview always grow together.
                    if(compressed){
                        filelist.add(file);             //商家图片添加到file对象集合中
                        // The button comes out before the thumbnail is appended, and
                        // addviewInfather puts it back last.
                        listview.remove(huodong_tupian);        //移除添加图片的按钮
                        listview.add(new CloseImage(getApplicationContext(), bitmap, new CloseImage.Onimageclose() {
                            //当删除图片被点击处理的事件
                            @Override
                            public void onimageclose(View v) {
                                // The close tap is routed through handler, so removal and rebuild
                                // run later as a queued message on the main thread.
                                Message message=new Message();
                                message.obj=v;
                                handler.sendMessage(message);
                            }
                        }));
                        addviewInfather();
                    }
                } catch (IOException e) {
                    // If the file cannot be written, nothing is added and the grid is unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }
}
