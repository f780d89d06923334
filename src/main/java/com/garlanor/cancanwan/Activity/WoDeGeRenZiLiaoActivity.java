/*
 * Shows and edits the signed-in user's profile, uploads a new avatar and handles logout. On
 * creation it posts uid and token to user/index and fills the fields, sex buttons, counters and
 * avatar from the parsed reply. Avatar picks go through the TakePhoto proxy, or through the
 * request codes in onActivityResult, and each path stores the chosen picture in imageFile. Saving
 * sends the form, the static user.sex and any imageFile to user/edit on a worker thread. onCreate
 * must run initview, then initData, then setEvent, because the load callback and the listeners use
 * the views found first.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.OnWheelScrollListener;
import com.byl.testdate.widget.WheelView;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Comm.ImageLoaderConfig;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.GerenziliaoPOJO;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.ParseJson;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUitls;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.Utils.Utils;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.View.PageWoDe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/*
个人信息
 */
public class WoDeGeRenZiLiaoActivity extends BaseActivity implements OnItemClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private Activity mContext;
    private EditText ed_ni_cheng, ed_shou_ji_hao_ma;
    private TextView ed_sheng_ri;
    private RadioButton radiobutton_nan, radiobutton_nv;
    private CircleImageView tou_xiang_img;
    private TextView tv_bao_cun;
    /**
     * Set only by showPopwindow and cleared by its dismiss listener, so it is non-null just while
     * the wheel date popup is showing.
     */
    PopupWindow menuWindow;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView mins;
    private LayoutInflater inflater = null;
    /**
     * Avatar picture to send on save. takeSuccess (through showImg) and the crop branch of
     * onActivityResult set it; while it is null the save request carries no img part.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater must exist before getDataPick inflates the wheel layout.
        inflater = LayoutInflater.from(this);
        mContext = this;
        setContentView(R.layout.activity_wo_de_ge_ren_zi_liao);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Views are looked up first because doPostData's callback and setEvent's listeners write
        // to them.
        initview();
        initData();
        setEvent();
    }


    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call that is waiting for a runtime permission, so
     * onRequestPermissionsResult can resume it after the user answers.
     */
    private InvokeParam invokeParam;
    /**
     * The two sheets share one onItemClick, which tells them apart by comparing the sender against
     * these references.
     */
    private AlertView alertAvatar;
    private AlertView alertLogout;
    private TextView textView_registerTime, textView_bargainTime, textView_buyTime, textView_uid;

    // 视图寻找与设置
    @Override
    public void initview() {
        tv_bao_cun = findViewById(R.id.ge_ren_zi_liao_bao_cun);
        ed_ni_cheng = findViewById(R.id.ge_ren_zi_liao_ni_cheng);
        ed_shou_ji_hao_ma = findViewById(R.id.ge_ren_zi_liao_shou_ji_hao);
        ed_sheng_ri = findViewById(R.id.ge_ren_zi_liao_sheng_ri);
        textView_registerTime = findViewById(R.id.textView_registerTime);
        textView_bargainTime = findViewById(R.id.textView_bargainTime);
        textView_buyTime = findViewById(R.id.textView_buyTime);
        textView_uid = findViewById(R.id.textView_uid);
        radiobutton_nan = findViewById(R.id.radioButton_nan);
        radiobutton_nv = findViewById(R.id.radioButton_nv);
        tou_xiang_img = findViewById(R.id.wo_de_ge_ren_zi_liao_tou_xiang);
        // The TakePhoto instance is created here so onItemClick can use the field directly.
        takePhoto = getTakePhoto();
    }

    /**
     * Created lazily, once. TakePhotoImpl is wrapped by TakePhotoInvocationHandler bound to this
     * activity as the InvokeListener, so calls made through the returned proxy are checked by
     * invoke below.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    // 类内属数据加载
    @Override
    public void initData() {
        // Sheet button positions follow the array order: 0 is camera and 1 is gallery. For logout,
        // 0 is confirm. Cancel reports AlertView.CANCELPOSITION.
        alertAvatar = new AlertView("上传头像", null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, this);
        alertLogout = new AlertView("是否退出当前账号", null, "取消", null,
                new String[]{"确定"},
                this, AlertView.Style.ActionSheet, this);
        // The profile load starts here, after initview has found the views the response fills.
        doPostData();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the result is WAIT, the permission request is still pending, so the parameters are
        // kept for the result callback. Other results are only returned.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the saved invokeParam back to the library so the paused pick can continue or be
        // reported once the permission outcome is known.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == alertAvatar) {
            // Each pick writes to a new file named by the current millisecond under the external
            // storage temp folder. The parent directory is created first so the capture has
            // somewhere to write.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            // Compression and options are reapplied before every pick, so the settings below hold
            // for each image the callbacks receive.
            configCompress(takePhoto);
            configTakePhotoOption(takePhoto);
            if (position == 0) {//拍照
                // The camera needs the CAMERA permission to be granted already. Without it the
                // user is sent to the app's settings screen, and no request dialog is shown.
                if (XXPermissions.isHasPermission(mContext, "android.permission.CAMERA")) {
                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                } else {
                    ToastUtil.showToast("请在设置中打开相机权限");
                    XXPermissions.gotoPermissionSettings(mContext);
                }
            } else if (position == 1) {//从相册中选择
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else if (position == AlertView.CANCELPOSITION) {
                alertAvatar.dismiss();
            }
        } else if (o == alertLogout) {
            if (position == 0) {
                // Logout resets the static login state and wipes all saved preferences. It then
                // refreshes the profile page's user display, closes this screen and opens
                // LoginActivity.
                user.loginflg = false;
                user.uid = "";
                CacheUtils.sp.edit().clear().commit();
                PageWoDe.setuserdata();
                finish();
                startActivity(new Intent(WoDeGeRenZiLiaoActivity.this, LoginActivity.class));
            } else if (position == AlertView.CANCELPOSITION) {
                alertLogout.dismiss();
            }
        }
    }


    /**
     * Turns off the library's own gallery and its image correction for the next pick.
     */
    public static void configTakePhotoOption(TakePhoto takePhoto) {

        Log.i("====>","2");
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }


    /**
     * Sets the compression that takeSuccess results go through. The size limit is 102400, and the
     * pixel cap is the larger of width and height, which is 800 here. The raw file is kept, and a
     * progress bar is shown while compressing.
     */
    public static void configCompress(TakePhoto takePhoto) {

        Log.i("====>","1");
        int maxSize = Integer.parseInt("102400");
        int width = Integer.parseInt("800");
        int height = Integer.parseInt("800");
        boolean showProgressBar = true;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    public static CropOptions getCropOptions() {
        Log.i("====>","3");
        int height = Integer.parseInt("800");
        int width = Integer.parseInt("800");
        CropOptions.Builder builder = new CropOptions.Builder();
            // The aspect 800:800 reduces to 1:1, so the crop is always square.
            builder.setAspectX(width).setAspectY(height);
            builder.setWithOwnCrop(false);
        return builder.create();
    }


    @Override
    public void takeSuccess(TResult result) {
        Log.i("====>","Success");
        // The picked images go to showImg, which both displays the avatar and keeps its file for
        // upload.
        showImg(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("====>","Fail");

    }

    @Override
    public void takeCancel() {
        Log.i("====>","Cancel");

    }

    /**
     * Uses the compressed path of the last image in the list. The same path is shown in the avatar
     * view and kept in imageFile so the save request sends exactly what is displayed.
     */
    private void showImg(ArrayList<TImage> images) {
        int size = images.size();
        if (size % 2 == 1) {
            Glide.with(this).load(new File(images.get(size - 1).getCompressPath())).into(tou_xiang_img);
            imageFile=new File(images.get(size - 1).getCompressPath());
        }
    }


    // 数据加载
    private void doPostData() {
        // The appkey is derived from the same "user/index" path that is posted to, paired with the
        // current uid and token.
        String url = AppConstant.jiekouNam + "user/index";
        Log.i("---->", "" + url);
        OkHttpUtils.post()
                .url(url)
                .addParams("appkey", AppKey.GetAppKEY("user/index"))
                .addParams("uid", user.uid)
                .addParams("token", user.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUitls.showShortToast(mContext, "请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        // ParseJson.parse decides whether the reply counts as success. Fields are
                        // read only when it returns true, so on any other reply the form stays as
                        // it was.
                        Boolean isCodeZero = ParseJson.parse(mContext, response);
                        Log.i("----->", "" + isCodeZero);
                        if (isCodeZero) {
                            Gson gson = new Gson();
                            GerenziliaoPOJO pojo = gson.fromJson(response, GerenziliaoPOJO.class);
                            GerenziliaoPOJO.DataBean dataBean = pojo.getData();
                            ed_ni_cheng.setText("" + dataBean.getNickname());
                            // Concatenating with "" turns a null value into the string "null", so
                            // that string is compared against to detect a missing phone number,
                            // birthday or image.
                            ed_shou_ji_hao_ma.setText(("" + dataBean.getTele()).equals("null") ? "" : "" + dataBean.getTele());
                            ed_sheng_ri.setText(("" + dataBean.getBirthday()).equals("null") ? "" : "" + dataBean.getBirthday());
                            // Only a sex value of "2" selects the female button. Any other value,
                            // including a missing one that turns into "null", falls to male.
                            if (("" + dataBean.getSex()).equals("2")) {
                                radiobutton_nv.setTextColor(Color.BLACK);
                                set_check(radiobutton_nv);
                            } else {
                                radiobutton_nan.setTextColor(Color.BLACK);
                                set_check(radiobutton_nan);
                            }
                            // Registration time, bargain count, order count and id are shown as
                            // received. A missing value appears as the text "null".
                            textView_registerTime.setText("" + dataBean.getReg_time());
                            textView_bargainTime.setText("" + dataBean.getKanjianum());
                            textView_buyTime.setText("" + dataBean.getBillnum());
                            textView_uid.setText("" + dataBean.getId());
                            if (!("" + dataBean.getImg()).equals("null")) {
                                // The stored image address is URL-decoded before loading. If
                                // loading fails, Glide shows the bundled avatar drawable.
                                String imgurl = UrlUtil.getURLDecoderString("" + dataBean.getImg());
                                Log.i("====>", imgurl);
                                Glide.with((Activity) mContext).load(imgurl).error(R.drawable.avatar).into(tou_xiang_img);
                            } else {
                                Glide.with((Activity) mContext).load(R.drawable.avatar).into(tou_xiang_img);
                            }
                        }
                    }
                });
    }


    /**
     * Both bitmaps are decoded on every call. Bounds of 50 by 50 are set because
     * setCompoundDrawables draws with the drawable's own bounds. The button passed in gets the
     * check icon and the other button gets the empty one.
     */
    public void set_check(RadioButton radioButton) {
        Drawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.check));
        drawable.setBounds(0, 0, 50, 50);
        Drawable drawable1 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.nocheck));
        drawable1.setBounds(0, 0, 50, 50);
        if (radioButton.equals(radiobutton_nan)) {
            radiobutton_nan.setCompoundDrawables(drawable, null, null, null);
            radiobutton_nv.setCompoundDrawables(drawable1, null, null, null);
        } else {
            radiobutton_nan.setCompoundDrawables(drawable1, null, null, null);
            radiobutton_nv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    // 动画与事件设置
    @Override
    public void setEvent() {
        // 返回上一层页面
        new setAnimationListener(this, findViewById(R.id.wo_de_ge_ren_zi_liao_fanhui),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        // Back closes the screen without saving. Unsent edits, including a picked
                        // avatar, are dropped.
                        finish();
                    }
                });
        // 上传头像
        new setAnimationListener(this, tou_xiang_img,
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        showAvatarAlert();
                    }
                });
        //退出登录
        new setAnimationListener(this, findViewById(R.id.ge_ren_zi_liao_tui_chu_deng_lu),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        alertLogout.show();
                    }
                });
        // 生日日期选择
        ed_sheng_ri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birthday edits go through the picker only; its selection overwrites the field
                // text.
                yueFanDate();
            }
        });
        radiobutton_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radiobutton_nan.setTextColor(Color.BLACK);
                set_check(radiobutton_nan);
                radiobutton_nv.setTextColor(Color.GRAY);
                // The chosen sex goes into the static user.sex, which the save request reads
                // later, as well as updating the button look.
                user.sex = "1";
            }
        });
        radiobutton_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radiobutton_nan.setTextColor(Color.GRAY);
                radiobutton_nv.setTextColor(Color.BLACK);
                user.sex = "2";
                set_check(radiobutton_nv);
            }
        });
        // 保存修改信息
        new setAnimationListener(WoDeGeRenZiLiaoActivity.this, tv_bao_cun, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                // FileUpload.post returns the reply string directly, so it blocks; it runs off the
                // main thread because Android rejects network work there.
                new Thread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        String url = AppConstant.jiekouNam + "user/edit";
                        Map<String, String> params = new HashMap<>();
                        params.put("appkey", AppKey.GetAppKEY("user/edit"));
                        params.put("uid", user.uid);
                        params.put("token",user.token);
                        // The text fields are read on the worker thread just before sending, so
                        // the request carries whatever the fields hold at that moment.
                        params.put("nickname", ed_ni_cheng.getText().toString());
                        params.put("tele", ed_shou_ji_hao_ma.getText().toString());
                        params.put("birthday", ed_sheng_ri.getText().toString());
                        params.put("sex", user.sex);
                        Map<String,File> files=new HashMap<>();
                        if (imageFile != null) {
                            files.put("img",imageFile);
                        }
                        try {
                            String json = FileUpload.post(url, params,files);
                            Log.i("aaaaaaa", "run: " + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // A code of "0" closes the screen and refreshes the profile page. Any
                            // other code shows the server's msg. Any exception, including
                            // unparsable JSON or a missing key, shows "提交失败".
                            if (jsonObject.getString("code").equals("0")) {
                                finish();
                                PageWoDe.setuserdata();
                                // A worker thread has no Looper, so the Toast is posted to the main
                                // thread.
                                showToast("信息修改成功");
                            }else{
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            showToast("提交失败");
                        }
                    }
                }).start();

            }
        });

    }

    private void showAvatarAlert() {
        alertAvatar.show();
    }

    /**
     * Opens a year-month-day picker limited to the span from the fixed 1920 start date up to now.
     * The selection is written into the birthday field as yyyy-MM-dd with zero-padding.
     */
    private void yueFanDate() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(selectedDate.getTime());

        Calendar startDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d H:m:s");
        Date c = null;
        try {
            c = sdf.parse("1920-6-1 13:24:16");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing ever threw, c would stay null. The fixed string matches the pattern, so the
        // start bound is always set.
        startDate.setTime(c);

        TimePickerView pvTime = new TimePickerView.Builder(WoDeGeRenZiLiaoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = sdf.format(date);
                ed_sheng_ri.setText(dateString);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The picker opens on today's date, not on the birthday already in the field.
        pvTime.setDate(Calendar.getInstance());//弹出前重新设置为当前时间
        pvTime.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored. Only codes 0, 1 and 2 are
        // handled below.
        if (resultCode != RESULT_OK) {
        } else if (data == null) {
        } else {
            if (requestCode == 0) {//拍照回调
                Uri uri = data.getData();
                // Camera result: the returned URI goes straight to cropping, and that crop reports
                // back as request code 2.
                Utils.getInstance().cropPicture(WoDeGeRenZiLiaoActivity.this, uri);
            } else if (requestCode == 1) {//相册回调
                Uri uri = data.getData();
                // Gallery result: the URI is resolved to a file path and then handed to cropping
                // as a file URI.
                String thePath = Utils.getInstance().getPath(WoDeGeRenZiLiaoActivity.this, uri);
                Log.i("=thePath==>", thePath);

                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(ImageLoaderConfig.application, "com.pelnelio.cancanwan.fileprovider", new File(thePath));
                    Utils.getInstance().cropPicture(WoDeGeRenZiLiaoActivity.this, uri);
                } else {
                    Utils.getInstance().cropPicture(WoDeGeRenZiLiaoActivity.this, Uri.fromFile(new File(thePath)));
                }

            } else if (requestCode == 2) {//剪切回调
                Log.i("===>","2");
                try {
                    // The cropped bitmap arrives in the "data" extra. Any unexpected failure other
                    // than FileNotFoundException, such as a missing bitmap, is not caught here.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/餐餐玩/img/");
                    if (!dir.exists())
                        dir.mkdirs();
                    // The file is named by the current millisecond and stored in the app folder on
                    // external storage. It becomes imageFile before the JPEG is written, so a
                    // later save uploads it.
                    imageFile = new File(dir.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                    FileOutputStream fos = null;
                    fos = new FileOutputStream(imageFile);
                    // The bitmap is written at JPEG quality 100, and the avatar is updated only if
                    // writing succeeds.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        tou_xiang_img.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the given view as a full-width popup centred horizontally, and clears menuWindow when
     * it is dismissed.
     */
    private void showPopwindow(View view) {
        menuWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //点击popupwindow之外的地方popupwindow消失
        menuWindow.setFocusable(true);
        // Setting a background drawable together with focusable is what lets a touch outside the
        // popup dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setAnimationStyle(R.style.take_photo_anim);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    /**
     * When scrolling stops, the day wheel is rebuilt so its length fits the chosen year and month.
     * Year index 0 maps to 1950, and month index 0 maps to January.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
            // Example: year index 46 and month index 1 give 1996 and February, so initDay offers
            // 29 days.
            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    /**
     * Builds the wheel-based date picker view. The year runs from 1950 to the current year, and
     * the month from 1 to 12. All wheels start on today's year, month and day by subtracting the
     * same offsets used when reading them back.
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);
        View view = inflater.inflate(R.layout.datapick, null);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, curYear);
        year.setAdapter(numericWheelAdapter1);
        year.setLabel("年");
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        month.setAdapter(numericWheelAdapter2);
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel's adapter is created before the wheels are positioned, so setCurrentItem
        // on day has a range sized for the current month.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        Button btn_sure = (Button) view.findViewById(R.id.set);
        Button btn_cancel = (Button) view.findViewById(R.id.cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Wheel indexes are converted back with the same offsets. The result is unpadded
                // yyyy-M-d, unlike the picker's yyyy-MM-dd.
                String sSelect = (year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
                ed_sheng_ri.setText(sSelect);
                menuWindow.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();

            }
        });

        // A tap anywhere on the picker's root view also closes the popup, the same as cancel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();

            }
        });

        return view;
    }


    //日期
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if (flag) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            default:
                break;
        }
        return day;
    }

    private void initDay(int arg1, int arg2) {
        // The day adapter runs from 1 to the month's length and formats values two digits wide, so
        // 5 shows as 05. Replacing the adapter is what shortens or lengthens the day wheel.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d");
        day.setAdapter(numericWheelAdapter);
    }

}
