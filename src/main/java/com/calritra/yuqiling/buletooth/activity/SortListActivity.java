/*
 * Shows a searchable, letter-indexed list of vehicle brands for the logged-in member. onCreate
 * shows a loading dialog, starts a 10 s timer that closes it, and posts the member id to the
 * brand-list endpoint. onBrandsLoaded fills brandNames and brandIds from a "1" result and calls
 * initViews, which turns them into sorted rows and wires the side bar, list, filter box and "完成"
 * button. updateBrandList relies on characterParser, comparator, brandList and adapter, so it
 * works only after initViews has run.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.SortListAdapter;
import com.calritra.yuqiling.buletooth.entity.SettingsInfo;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CharacterParser;
import com.calritra.yuqiling.buletooth.utils.ClearEditText;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.LetterComparator;
import com.calritra.yuqiling.buletooth.utils.SideBar;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

public class SortListActivity extends BaseActivity {
    ListView countryListView;

    SortListAdapter adapter;
    ClearEditText filterEdit;
    private CharacterParser characterParser;
    private List<SettingsInfo> brandList;
    CustomProgressDialog loadingDialog;
    private String memberId13;
    Timer timer;
    private SideBar sideBar;
    private TextView dialogText;
    private TextView titleRightView;
    private LetterComparator comparator;
    /**
     * brandNames and brandIds are parallel lists: index i in both describes the same brand.
     */
    private List<String> brandNames = new ArrayList<>();
    private List<String> brandIds = new ArrayList<>();

    /**
     * Builds one SettingsInfo per brand by reusing its fields: token holds the id, host the
     * display name and port the section letter. brandIds must be at least as long as brandNames,
     * and each name needs a non-empty getSelling result, or the index or substring throws.
     */
    private List<SettingsInfo> buildEntities(String[] brandNames, String[] brandIds) {
        List<SettingsInfo> list = new ArrayList<>();
        for (int i = 0; i < brandNames.length; i++) {
            SettingsInfo entity = new SettingsInfo();
            entity.setToken(brandIds[i]);
            entity.setHost(brandNames[i]);
            // Example: if getSelling returns "audi" the head is "A". "3series" gives "3", which
            // fails [A-Z], so that row is filed under "#".
            String pinyinHead = characterParser.getSelling(brandNames[i]).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            entity.setPort(pinyinHead.matches("[A-Z]") ? pinyinHead.toUpperCase() : "#");
            list.add(entity);
        }
        return list;
    }

    /// 更新监听的品牌ListView
    final void updateBrandList(String str) {
        List<SettingsInfo> tempBrandList = new ArrayList<>();

        // An empty or null filter shows the full list. Otherwise a brand is kept when its name
        // contains str anywhere or its spelled form starts with str; for example "ba" keeps both
        // kinds of match.
        if (TextUtils.isEmpty(str)) {
            tempBrandList = brandList;
        } else {
            tempBrandList.clear();
            for (SettingsInfo list : brandList) {
                String name = list.getHost();
                int length = name.indexOf(str.toString());
                if (length != -1 || characterParser.getSelling(name).startsWith(str.toString())) {
                    tempBrandList.add(list);
                }
            }
        }

        // 根据a-z排序
        Collections.sort(tempBrandList, comparator);
        adapter.setItems(tempBrandList);
    }

    /**
     * Result "0" shows the server message. Result "1" replaces the stored names and ids and builds
     * the views. Any other code leaves the dialog up until the 10 s timer cancels it; a parse
     * error cancels the dialog and shows a message.
     */
    final void onBrandsLoaded(String brandsStr) {
        try {
            JSONObject jsonObject = new JSONObject(brandsStr);
            String resultCode = jsonObject.getString("result");
            if (resultCode.equals("0")) {
                loadingDialog.cancel();
                ToastUtils.showToast(SortListActivity.this, jsonObject.getString("message"));
            } else if (resultCode.equals("1")) {
                loadingDialog.cancel();
                // Cancelling here stops the timeout task from firing on a dialog that is already
                // closed; the "0" branch leaves the timer running.
                if (timer != null) {
                    timer.cancel();
                }

                // Clearing first makes a repeated load replace the brands instead of appending to
                // them, which keeps both lists the same length.
                brandNames.clear();
                brandIds.clear();

                JSONArray array = jsonObject.getJSONArray("varList");
                for (int i = 0; i < array.length(); i++) { // 这里返回的是一个品牌搜索列表
                    JSONObject object = array.getJSONObject(i);
                    // getString throws when BRAND_NAME or BRAND_ID is missing, so one bad entry
                    // sends the whole load to the catch block with the lists partly filled.
                    String brandName = object.getString("BRAND_NAME");
                    brandNames.add(brandName);
                    String brandId = object.getString("BRAND_ID");
                    brandIds.add(brandId);
                }
                // Each successful load reruns initViews, which builds a new adapter and new
                // listeners from the current names and ids.
                initViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.cancel();
            ToastUtils.showToast(SortListActivity.this, "加载失败");
        }
    }

    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_sortlist);
        ButterKnife.bind(this);

        loadingDialog = new CustomProgressDialog(this);
        SharedPreferences prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
        memberId13 = prefs.getString("memberId", "");
        loadingDialog.showLoading(context, "", true, null);

        // 最大等待10s
        if (timer != null) {
            timer.cancel();
        }
        // Any earlier timer is cancelled first, so at most one timeout is pending. 10 * 1000L is
        // the 10 s limit in milliseconds.
        timer = new Timer();
        timer.schedule(new CancelLoadingTask(), 10 * 1000L);

        loadBrandList();
    }

    /// 加载列表
    void loadBrandList() {
        HttpClient2 client = new HttpClient2();
        // The response goes to a SortBrandCallback built on this activity.
        client.post(ApiUrls.LIST_BRAND_URL, buildBrandParams(), new SortBrandCallback(this));
    }

    /**
     * Sends only MEMBER_ID, read from the loginInfo preferences in onCreate; an unset id goes out
     * as "".
     */
    public RequestParams buildBrandParams() {     // 请求参数放这个变量中
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", memberId13);
        return requestParams;
    }

    /**
     * Closes the loading dialog 10 s after onCreate unless a "1" result cancelled the timer first.
     * It does not stop the request itself.
     */
    class CancelLoadingTask extends TimerTask {
        @Override
        public void run() {
            loadingDialog.cancel();
        }
    }

    // 初始化数据
    private void initViews() {
        // The parser and comparator are created here rather than in onCreate, so buildEntities and
        // updateBrandList must not run before the first successful load.
        characterParser = CharacterParser.getInstance();
        comparator = new LetterComparator();

        sideBar = findViewById(R.id.sidrbar);
        dialogText = findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        titleRightView = findViewById(R.id.title_right);
        titleRightView.setText("完成");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(new BrandConfirmListener(this));
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SectionSelectListener(this));

        //ListView
        countryListView = this.findViewById(R.id.country_lvcountry);
        countryListView.setOnItemClickListener(new BrandItemClickListener(this));

        String[] brandNameArr = new String[brandNames.size()];
        brandNames.toArray(brandNameArr);

        String[] brandIdArr = new String[brandIds.size()];
        brandIds.toArray(brandIdArr);
        brandList = buildEntities(brandNameArr, brandIdArr);

        // 根据a-z进行排序源数据
        Collections.sort(brandList, comparator);
        // The adapter receives brandList itself, so updateBrandList with an empty filter sorts and
        // hands back this same list object.
        adapter = new SortListAdapter(this, brandList);
        countryListView.setAdapter(adapter);

        filterEdit = this.findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
    }

    @OnClick(R.id.title_left)
    void leftfish() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timeout task from reaching the dialog after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


}
