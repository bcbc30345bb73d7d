/*
 * Message list screen with stored overcharge and undercharge counters. onCreate reads memberId
 * from the "loginInfo" preferences, shows the counter rows from stored values and wires the title
 * and reset buttons. It then posts the first page request. Replies parsed by parseMessageList are
 * appended to the messages list that the adapter was given, and pageIndex moves the next request's
 * offset forward. The title's right button posts a delete-all request. Returning from a child
 * screen with codes 1 and 1 posts a mark-read request.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceConfig;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.view.LoadMoreListener;
import com.calritra.yuqiling.buletooth.view.MyFreshLayoutMargin;
import com.calritra.yuqiling.adapter.PushMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListNewActivity extends Activity implements View.OnClickListener {
    private ImageView titleLeftButton;
    private TextView titleView;
    private TextView titleRightView;
    String memberId;
    ListView listView;
    MyFreshLayoutMargin refreshLayout;
    LoadMoreListener listMenuHelper;
    int underFillCount;
    int overChargeCount;
    LinearLayout underFillLayout;
    LinearLayout overChargeLayout;
    private TextView deleteButton2;
    private TextView deleteButton1;
    /**
     * Index 1 holds the overcharge count and index 2 the undercharge count. onCreate allocates the
     * array before initChargeCounts writes to it.
     */
    private int[] chargeCounts;
    private TextView overChargeTimesView;
    private TextView underFillTimesView;
    /**
     * onCreate hands this same list object to PushMessageAdapter, and parseMessageList appends to
     * it.
     */
    List<DeviceConfig> messages = new ArrayList<>();
    private int pageIndex = 0;
    private int pageSize = 3;
    Handler handler = new Handler();
    PushMessageAdapter adapter = null;
    /**
     * Sent as PUSHMESSAGE_ID by buildMarkReadParams.
     */
    String pushMessageId = "";
    /**
     * Index into messages that onActivityResult reads.
     */
    int selectedPosition = -1;

    /**
     * On result "1", each varList entry becomes a DeviceConfig: PUSHMESSAGE_ID to ssid, CONTENT to
     * key, ADD_TIME to token, URL to secret, MEMBER_ID to host, TITLE to version, STATUS to
     * region. Existing entries are never cleared. A missing key throws into the catch, which keeps
     * the entries already added but skips the pageIndex increment.
     */
    final void parseMessageList(String data) {
        try {
            JSONObject root = new JSONObject(data);
            // The value is discarded, but the call throws when "count" is absent or not an int, so
            // such a reply adds nothing.
            root.getInt("count");
            String resultStatus = root.getString("result");
            // Codes other than "0" and "1" are ignored.
            if (resultStatus.equals("0")) {
                Toast.makeText(getApplicationContext(), root.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (resultStatus.equals("1")) {
                JSONArray array = root.getJSONArray("varList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jb = array.getJSONObject(i);
                    DeviceConfig msg = new DeviceConfig();
                    msg.setSsid(jb.getString("PUSHMESSAGE_ID"));
                    msg.setKey(jb.getString("CONTENT"));
                    msg.setToken(jb.getString("ADD_TIME"));
                    msg.setSecret(jb.getString("URL"));
                    msg.setHost(jb.getString("MEMBER_ID"));
                    msg.setVersion(jb.getString("TITLE"));
                    msg.setRegion(jb.getString("STATUS"));
                    messages.add(msg);
                }
                // The increment happens once per page, not once per item.
                pageIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts come from stored preferences; the "chargeTimes" read is discarded. A row is made
     * visible and its times view made clickable only when its count is above zero. A zero count
     * leaves the row as the layout set it.
     */
    private void initChargeCounts() {
        overChargeCount = BleHelper.getIntPref(this, "overChargetimes", 0);
        BleHelper.getIntPref(this, "chargeTimes", 0);
        underFillCount = BleHelper.getIntPref(this, "underFillChargetimes", 0);
        chargeCounts[1] = overChargeCount;
        chargeCounts[2] = underFillCount;
        if (chargeCounts[1] > 0) {
            overChargeLayout.setVisibility(View.VISIBLE);
            overChargeTimesView.setOnClickListener(new OpenOverchargingClickListener(this));
        }
        if (chargeCounts[2] > 0) {
            underFillLayout.setVisibility(View.VISIBLE);
            underFillTimesView.setOnClickListener(new OpenUnderchargingClickListener(this));
        }
    }

    private void requestMessages() {
        // Posts to the delete-all URL with MEMBER_ID only; ListNewDeleteAllCallback handles the
        // reply.
        new HttpClient2().post(ApiUrls.DEL_ALL_PUSH_URL, buildMemberParams(), new ListNewDeleteAllCallback(this));
    }

    final void requestChargeStats() {
        // Fetches the next page at the offset built from pageIndex; PushListCallback handles the
        // reply.
        new HttpClient2().post(ApiUrls.GET_PUSH_LIST_URL, buildPageParams(), new PushListCallback(this));
    }

    private void markMessageRead() {
        new HttpClient2().post(ApiUrls.UPDATE_PUSH_STATUS_URL, buildMarkReadParams(), new ListNewUpdateStateCallback(this));
    }

    public RequestParams buildMemberParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        return params;
    }

    /**
     * Must run before initChargeCounts, which uses all four views. linear1 is the undercharge row
     * and linear2 the overcharge row.
     */
    void bindViews() {
        overChargeTimesView = (TextView) findViewById(R.id.battery_overcharge_times);
        underFillTimesView = (TextView) findViewById(R.id.battery_underfilling_times);
        underFillLayout = (LinearLayout) findViewById(R.id.linear1);
        overChargeLayout = (LinearLayout) findViewById(R.id.linear2);
    }

    public RequestParams buildPageParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        // Zero-based offset, for example pageIndex 1 gives line "3".
        params.put("line", "" + pageSize * pageIndex);
        params.put("number", "" + pageSize);
        return params;
    }

    public RequestParams buildMarkReadParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("PUSHMESSAGE_ID", pushMessageId);
        params.put("STATUS", "0");
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "0" marks a message that has not been read yet
        if (requestCode == 1 && resultCode == 1 && messages.get(selectedPosition).getRegion().equals("0")) {
            markMessageRead();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                requestMessages();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is requested only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_list_new);
        // When no memberId is stored this is the empty string, and it is sent as such in every
        // request.
        memberId = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("memberId", "");
        chargeCounts = new int[3];
        titleView = (TextView) findViewById(R.id.title);
        titleRightView = (TextView) findViewById(R.id.title_right);
        titleLeftButton = (ImageView) findViewById(R.id.title_left);
        deleteButton2 = (TextView) findViewById(R.id.t2_delete);
        deleteButton1 = (TextView) findViewById(R.id.t1_delete);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("消息");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText("清空");
        titleLeftButton.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        refreshLayout = (MyFreshLayoutMargin) findViewById(R.id.ll);
        // bindViews must precede initChargeCounts, and chargeCounts must already be allocated.
        bindViews();
        initChargeCounts();
        // t2_delete resets the undercharge counter and t1_delete the overcharge counter.
        deleteButton2.setOnClickListener(new UnderchargingResetClickListener(this));
        deleteButton1.setOnClickListener(new OverchargingResetClickListener(this));
        requestChargeStats();
        adapter = new PushMessageAdapter(this, messages, memberId);
        listView.setAdapter(adapter);
        refreshLayout.setOnFreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ListNewItemClickListener(this));
        listMenuHelper = new LoadMoreListener(listView, this, new DelayedRefreshListener(this));
    }
}
