/*
 * Builds, entirely in code, a screen that lists supported banks for debit and credit cards. The
 * screen has a title bar, a two-tab switcher, two lists and three lines of footer text. onCreate
 * assembles the view tree once and keeps the back arrow, both tabs and both list containers in
 * fields, so onClick can later close the activity or swap which list is shown and which tab is
 * highlighted. Each list has its own adapter over one of the two bank-name arrays, and every row
 * asks getResBankDrawable to map its bank name to an asset image. Pixel sizes come from dip2px and
 * from the screen width that onCreate reads before any row is built.
 */
package com.melrafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrafen.utils.MelrafenUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 银行信息页面
 */
public class SupportedBankListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Vertical container for the whole screen; onCreate adds each section to it from top to bottom
     * and then sets it as the content view.
     */
    private LinearLayout mRootLayout;

    /**
     * Kept as a field so onClick can recognise a click on it by reference and finish the activity.
     */
    private ImageView iv_backArrow;

    /**
     * Containers for the two lists; onClick keeps exactly one of them visible and the other GONE.
     */
    private LinearLayout ll_list;//1st listview
    private LinearLayout ll_list_2nd;//2nd listview

    /**
     * Debit list entries, shown in this order; a name gets its own icon only if it matches a case
     * in getResBankDrawable, otherwise it falls back to unknown.png.
     */
    private String[] DebitArray = new String[]{"农业银行", "工商银行", "建设银行", "民生银行", "邮政储蓄", "兴业银行", "光大银行", "招商银行"};
    /**
     * Credit list entries; each must likewise match a getResBankDrawable case to avoid the
     * fallback icon.
     */
    private String[] CreditArray = new String[]{"工商银行", "农业银行", "中国银行", "建设银行", "邮政储蓄", "中信银行", "光大银行", "民生银行",
            "平安银行", "兴业银行", "招商银行", "广发银行", "华夏银行", "浦发银行", "上海银行", "北京银行"};

    /**
     * Both tabs are compared by reference in onClick; the selected one uses the blue text color
     * and the other uses gray.
     */
    private TextView tv_debit;//1st tab
    private TextView tv_credit;//2nd tab

    /**
     * Screen width in pixels, read once in onCreate; tab widths, divider margins, the footer width
     * and row text widths are all derived from it, so it must be set before the adapters build
     * rows.
     */
    private int mWidth;//宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//必须的

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Reads the width of the default display at creation time; the layout is not recomputed
        // from it later.
        mWidth = wm.getDefaultDisplay().getWidth();

        mRootLayout = new LinearLayout(this);
        mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.parseColor("#F1F3F5"));

        //标题栏LinearLayout
        LinearLayout titlebar = new LinearLayout(this);
        titlebar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 50)));
        titlebar.setOrientation(LinearLayout.HORIZONTAL);
        titlebar.setBackgroundColor(Color.parseColor("#323236"));
        titlebar.setGravity(Gravity.CENTER_VERTICAL);//内容垂直居中

        //后退箭头imageView
        iv_backArrow = new ImageView(this);
        iv_backArrow.setPadding(dip2px(this, 14), 0, dip2px(this, 7), 0);
        iv_backArrow.setLayoutParams(new AbsListView.LayoutParams(dip2px(this, 50), dip2px(this, 50)));
        iv_backArrow.setImageDrawable(MelrafenUtil.getResDrawable(this, "backArrow.png"));
        iv_backArrow.setOnClickListener(this);

        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //标题TextView
        TextView title = new TextView(this);
        title.setLayoutParams(title_params);
        title.setText("示例收银台");
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setHeight(dip2px(this, 50));
        title.setPadding(0, 0, dip2px(this, 50), 0);//右侧留白，与左侧箭头对称，使标题居中
        title.setGravity(Gravity.CENTER);//========居中

        //add到标题栏LinearLayout
        titlebar.addView(iv_backArrow);
        titlebar.addView(title);
        mRootLayout.addView(titlebar);

        //======================第2行===============================
        LinearLayout tabbar = new LinearLayout(this);
        tabbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 50)));
        tabbar.setOrientation(LinearLayout.HORIZONTAL);//水平的
        tabbar.setGravity(Gravity.CENTER);
        tabbar.setBackgroundColor(Color.WHITE);

        //借记卡 tab
        tv_debit = new TextView(this);
        // Each tab is two fifths of the screen; for a 1080 px width, 1080*2/5 = 432 px, so the two
        // tabs take 864 px together.
        LinearLayout.LayoutParams param_1 = new LinearLayout.LayoutParams(mWidth*2/5,dip2px(this, 60));
        tv_debit.setLayoutParams(param_1);
        tv_debit.setGravity(Gravity.CENTER);
        tv_debit.setText("储蓄卡");
        tv_debit.setTextSize(14);
        tv_debit.setTextColor(Color.parseColor("#3E85D3"));//蓝色
        tv_debit.setOnClickListener(this);

        TextView divide_line_v = new TextView(this);
        LinearLayout.LayoutParams param_2 = new LinearLayout.LayoutParams(dip2px(this, 1), dip2px(this, 30));
        // Integer math multiplies before dividing: 1080*1/20 = 54 px on each side of the 1 dp
        // divider, so the tab row needs about 864 + 108 px plus the divider and fits inside 1080.
        param_2.setMargins(mWidth*1/20,0,mWidth*1/20,0);
        divide_line_v.setLayoutParams(param_2);//设置margin
        divide_line_v.setGravity(Gravity.CENTER);
        divide_line_v.setBackgroundColor(Color.parseColor("#D3D5D7"));

        //信用卡 tab
        tv_credit = new TextView(this);
        LinearLayout.LayoutParams param_4 = new LinearLayout.LayoutParams(mWidth*2/5, dip2px(this, 60));
        tv_credit.setLayoutParams(param_4);
        tv_credit.setGravity(Gravity.CENTER);
        tv_credit.setOnClickListener(this);
        tv_credit.setText("信用卡");
        tv_credit.setTextSize(14);
        tv_credit.setTextColor(Color.GRAY);//灰色

        //add到tabbar地方
        tabbar.addView(tv_debit);
        tabbar.addView(divide_line_v);
        tabbar.addView(tv_credit);
        mRootLayout.addView(tabbar);

        //分界线
        TextView divide_line_h = new TextView(this);
        divide_line_h.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 1)));
        divide_line_h.setBackgroundColor(Color.parseColor("#D3D5D7"));

        mRootLayout.addView(divide_line_h);

        //==========================储蓄卡列表========================
        ll_list = new LinearLayout(this);
        LinearLayout.LayoutParams params_list = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_list.setLayoutParams(params_list);
        ListView lv_list = new ListView(this);
        // The debit list is bound to its adapter here; rows are created lazily when the ListView
        // lays out.
        lv_list.setAdapter(new MyDebitAdapter());
        //==========================信用卡列表========================
        ll_list_2nd = new LinearLayout(this);


        ll_list.setLayoutParams(params_list);//设置格式
        ListView lv_list_2nd = new ListView(this);
        // The credit list gets a separate adapter over CreditArray.
        lv_list_2nd.setAdapter(new MyCreditAdapter());

        // Starts hidden to match the initial highlight of the debit tab.
        ll_list_2nd.setVisibility(View.GONE);//首先不显示

        //add to mLL
        ll_list.addView(lv_list);
        // Both containers take the slot below the horizontal divider; because one is GONE, only
        // the visible one takes up space.
        mRootLayout.addView(ll_list);
        ll_list_2nd.addView(lv_list_2nd);
        mRootLayout.addView(ll_list_2nd);
        //======================底部说明文字====================
        RelativeLayout bottom = new RelativeLayout(this);

        RelativeLayout.LayoutParams layout_bottom = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the footer block to the bottom of its parent.
        layout_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//向父布局底部
        bottom.setLayoutParams(layout_bottom);

        TextView clause = createTextView(title);
        RelativeLayout.LayoutParams param_ri1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clause.setGravity(Gravity.CENTER_HORIZONTAL);
        param_ri1.addRule(RelativeLayout.ABOVE, 200);//位于id为200的控件上方
        param_ri1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        clause.setText("示例支付是央行颁发支付牌照的第三方支付公司。");

        TextView safety = createTextView(title);
        // This id is what the clause's ABOVE rule points to, so it must stay in sync with the
        // literal 200 there.
        safety.setId(200);
        RelativeLayout.LayoutParams param_ri2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        safety.setGravity(Gravity.CENTER_HORIZONTAL);
        param_ri2.addRule(RelativeLayout.ABOVE, 300);
        param_ri2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        safety.setText("示例收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

        TextView copyright = createTextView(title);
        copyright.setId(300);
        RelativeLayout.LayoutParams param_ri3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param_ri3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param_ri3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        copyright.setGravity(Gravity.CENTER_HORIZONTAL);
        copyright.setText("Copyright©2015示例支付");
        // Bottom padding of 5 dp keeps the last line off the screen edge.
        copyright.setPadding(0,0,0,dip2px(this, 5));

        // Each view is added with its own RelativeLayout params, so the ABOVE rules are resolved
        // against sibling ids when the layout is measured.
        bottom.addView(clause, param_ri1);
        bottom.addView(safety, param_ri2);
        bottom.addView(copyright, param_ri3);

        //=======================整个界面===========================
        mRootLayout.addView(bottom);
        // Installs the tree built above as the activity's content, which replaces any layout set
        // earlier.
        setContentView(mRootLayout);

    }

    /**
     * 创建底部条款文字使用的TextView
     *
     * @param title 未使用
     * @return 底部条款文字信息
     */
    public TextView createTextView(TextView title) {
        // Gives all three footer lines the same small grey style; each caller sets its own text,
        // gravity and params.
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#919395"));
        textView.setTextSize(8);
        return textView;
    }

    /**
     * 计算银行ICON
     *
     * @return 银行ICON
     */
    private Drawable getResBankDrawable(String bankName) {
        // Maps a bank name to an asset file name, opens the file from the app's assets, decodes it
        // into a bitmap and wraps it as a drawable. The stream starts as null so the decode and
        // close below can run even when opening fails.
        InputStream is = null;
        // Default image for a null name or any name without a matching case.
        String imageName = "unknown.png";
        try {
            // Switching on a null String throws NullPointerException in Java, so a null name skips
            // the switch and keeps the default.
            if (bankName != null)
                switch (bankName) {
                    case "农业银行":
                        imageName = "bank_ny.png";
                        break;
                    case "工商银行":
                        imageName = "bank_gs.png";
                        break;
                    case "建设银行":
                        imageName = "bank_js.png";
                        break;
                    case "民生银行":
                        imageName = "bank_ms.png";
                        break;
                    case "邮政储蓄":
                        imageName = "bank_yz.png";
                        break;
                    case "兴业银行":
                        imageName = "bank_xy.png";
                        break;
                    case "光大银行":
                        imageName = "bank_gd.png";
                        break;
                    case "招商银行":
                        imageName = "bank_zs.png";
                        break;
                    case "中信银行":
                        imageName = "bank_zx.png";
                        break;
                    case "中国银行":
                        imageName = "bank_zg.png";
                        break;
                    case "上海银行":
                        imageName = "bank_sh.png";
                        break;
                    case "交通银行":
                        imageName = "bank_jt.png";
                        break;
                    case "华夏银行":
                        imageName = "bank_hx.png";
                        break;
                    case "广发银行":
                        imageName = "bank_gf.png";
                        break;
                    case "浦发银行":
                        imageName = "bank_pf.png";
                        break;
                    case "平安银行":
                        imageName = "bank_pa.png";
                        break;
                    case "北京银行":
                        imageName = "bank_bj.png";
                        break;
                    // Makes the fallback explicit for the "?" name; any other unmatched name
                    // reaches the same file through the default.
                    case "?":
                        imageName = "unknown.png";
                        break;
                }
            is = getAssets().open(imageName);
        } catch (IOException e) {
            // If opening fails, the exception is only printed, and is stays null for the decode
            // below.
            e.printStackTrace();
        }
        // Decoding happens before the close because it reads the whole stream.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                // Closes the asset stream once decoding is done; a failure to close is only
                // printed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Converts density-independent pixels to device pixels using the display density from the
     * given context; it is static so the adapters and other code can call it with any context.
     */
    public static int dip2px(Context context, float dipValue)//适配器里面要用
    {
        float scale = context.getResources().getDisplayMetrics().density;//Displays密度
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: with
        // density 1.5, 1 dp gives 1.5 + 0.5 = 2.0, which becomes 2 px, and 50 dp at density 2.0
        // gives 100.5, which becomes 100 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, since all three clickable views share this
        // listener.
        if (v == iv_backArrow)
            finish();
        else if (v == tv_debit) {
            // Selecting debit grays the credit tab, highlights the debit tab, then hides the
            // credit list and shows the debit list.
            tv_credit.setTextColor(Color.GRAY);//灰色
            tv_debit.setTextColor(Color.parseColor("#3E85D3"));
            ll_list_2nd.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
        } else if (v == tv_credit) {
            // The mirror case: the credit tab becomes highlighted and only the credit list stays
            // visible.
            tv_debit.setTextColor(Color.GRAY);//灰色
            tv_credit.setTextColor(Color.parseColor("#3E85D3"));
            ll_list.setVisibility(View.GONE);
            ll_list_2nd.setVisibility(View.VISIBLE);
        }
    }

    //listview adapter
    class MyDebitAdapter extends BaseAdapter {

        private String s_item;
        /**
         * Holds a reference to the activity's DebitArray, which is initialised along with the
         * activity's fields before onCreate creates this adapter.
         */
        private String[] bankArray=DebitArray;

        @Override
        public int getCount() {
            // The row count is the array length, so every position passed to getView is a valid
            // index into bankArray.
            return bankArray.length;
        }

        @Override
        public Object getItem(int position) {
            Log.e("tyt", "" + position + "条目");
            // Returns the position itself, boxed as an Integer, rather than the bank name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            // Each row is a horizontal layout holding a 30 dp icon followed by the bank name, on a
            // white background.
            LinearLayout layout = new LinearLayout(SupportedBankListActivity.this);
            layout.setLayoutParams(new ListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            layout.setPadding(dip2px(SupportedBankListActivity.this, 10), 0, dip2px(SupportedBankListActivity.this, 10), 0);
            //银行图标
            ImageView image = new ImageView(SupportedBankListActivity.this);
            image.setLayoutParams(new ListView.LayoutParams(dip2px(SupportedBankListActivity.this, 30), dip2px(SupportedBankListActivity.this, 30)));
            // Looks up the icon by the bank name at this position, so an unmatched name shows
            // unknown.png.
            image.setImageDrawable(getResBankDrawable(bankArray[position]));
            image.setPadding(0, 0, 20, 0);

            TextView textView = new TextView(SupportedBankListActivity.this);

            textView.setTextSize(14);
            textView.setTextColor(Color.BLACK);
            textView.setHeight(dip2px(SupportedBankListActivity.this, 50));
            // The name takes the screen width minus the 30 dp reserved for the icon; this relies
            // on mWidth having been set in onCreate.
            textView.setWidth(mWidth - dip2px(SupportedBankListActivity.this, 30));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            // Stores the name of the most recently built row in the field; the field is
            // overwritten on every getView call.
            s_item = bankArray[position];//银行名称
            Log.e("tyt", "初始化listview条目 设置卡");

            textView.setText(s_item);
            layout.addView(image);
            layout.addView(textView);

            return layout;
        }
    }


    /**
     * Builds the same row layout as MyDebitAdapter, but over CreditArray.
     */
    class MyCreditAdapter extends BaseAdapter {

        private String s_item;
        /**
         * References CreditArray, so the credit tab shows its 16 entries in array order.
         */
        private String[] bankArray=CreditArray;

        @Override
        public int getCount() {
            return bankArray.length;
        }

        @Override
        public Object getItem(int position) {
            Log.e("tyt", "" + position + "条目");
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            LinearLayout layout = new LinearLayout(SupportedBankListActivity.this);
            layout.setLayoutParams(new ListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER_VERTICAL);//垂直居中
            layout.setPadding(dip2px(SupportedBankListActivity.this, 10), 0, dip2px(SupportedBankListActivity.this, 10), 0);
            //银行图标
            ImageView image = new ImageView(SupportedBankListActivity.this);
            image.setLayoutParams(new ListView.LayoutParams(dip2px(SupportedBankListActivity.this, 30), dip2px(SupportedBankListActivity.this, 30)));
            // Icon lookup uses the same name-to-file mapping as the debit rows.
            image.setImageDrawable(getResBankDrawable(bankArray[position]));
            image.setPadding(0, 0, 20, 0);

            TextView textView = new TextView(SupportedBankListActivity.this);

            textView.setTextSize(14);
            textView.setTextColor(Color.BLACK);
            textView.setHeight(dip2px(SupportedBankListActivity.this, 50));
            // Same width rule as the debit rows: the screen width minus the 30 dp icon.
            textView.setWidth(mWidth - dip2px(SupportedBankListActivity.this, 30));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            // Overwritten on each call, as in the debit adapter.
            s_item = bankArray[position];//银行名称
            Log.e("tyt", "初始化listview条目 设置卡");

            textView.setText(s_item);
            layout.addView(image);
            layout.addView(textView);

            return layout;
        }
    }
}
