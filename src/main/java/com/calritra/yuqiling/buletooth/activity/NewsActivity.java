/*
 * Shows two lists on one screen: push messages paged from the web API, and local battery reminders
 * for over- and under-charging. Messages come in through fetchMessages, whose callback feeds
 * loadMessages; that method appends to messageList and advances pageNum, and the next request's
 * offset is the list size. Reminders come from voltage data in two ways. BLE notifications on the
 * 1004 characteristic add readings to voltageValues until an end frame triggers
 * analyzeVoltageRecords, or a saved voltage string is rechecked by checkVoltageAlarm. Both paths
 * compare the voltage with voltageLimit and add reminder rows.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.AppListAdapter;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.DeviceConfig;
import com.calritra.yuqiling.buletooth.entity.StringPair;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.PullRefreshListener;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.RefreshTimeStore;
import com.calritra.yuqiling.buletooth.swipemenulistview.library.SwipeMenuListView;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.TireVoltageCalculator;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import com.calritra.yuqiling.buletooth.view.Graph;
import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements PullRefreshListener, View.OnClickListener   {

	/** List variable*/
	List<DeviceConfig> messageList = null;
	/**
	 * Reminder rows: the key is the text shown, and the value "0" marks over-charge and "1"
	 * under-charge, which picks the icon in ReminderAdapter.
	 */
	List<StringPair> reminderList;
	AppListAdapter messageAdapter;
	ReminderAdapter reminderAdapter;
	/** PullToRefreshListView*/
	private PullToRefreshSwipeMenuListView pullListView;
	private SwipeMenuListView swipeListView;
	/** The current page number. This initial page number is 0.*/
	private int pageNum=0;
	/** The number of items in each page.*/
	private int pageSize = 8;
	private Handler handler;
	private TextView titleView;
	private TextView titleRightView;
	private ImageView titleLeftView;
	/**
	 * Member id from the loginInfo preferences, sent with list and delete-all requests; it is an
	 * empty string when none is stored.
	 */
	String memberId10;
	int selectedIndex;

	int lastLine;

	private List<float[]> voltageSegments;
	private float[] lastSegment;
	private Graph graph;
	/**
	 * Threshold from LoginInfoStore key getVOLTAGE, default 0: over-charge means above 1.25 times
	 * it, under-charge below 1.2 times it. For example, 48 gives 60.0 and 57.6.
	 */
	int voltageLimit;
	private int lastInfoFlag;
	private ArrayList<Double> voltageValues;
	int overChargeCount = 0;
	int underFillCount = 0;
	/**
	 * One-based position of the opened message in the pull list, or -1 when none; onActivityResult
	 * subtracts one to index messageList.
	 */
	int curPosition = -1;
	private DataReceiver dataReceiver;
	/**
	 * 删除该条消息
	 * @param push 要删除的消息
	 */
	void requestMarkRead(DeviceConfig push) {
		HttpClient2 client = new HttpClient2();
		// The Port field holds the message's PUSHLIST_ID, filled by loadMessages;
		// NewsDeleteCallback is handed the entry itself.
		String pushListId = push.getPort();
		client.post(ApiUrls.DEL_ONE_PUSH_URL,buildStatusParams(pushListId),
				new NewsDeleteCallback(this, push));
	}
	/**
	 * 注册 监测通知 等等功能
	 * @param enable 是否打开监听
	 */
	private void setNotifyEnabled(boolean enable){
		// The two characteristics switch in opposite directions: enabling turns 1004 on and 1002
		// off, and disabling does the reverse. The 400 ms pause blocks the calling thread between
		// the two writes.
		MyApp.getBleController().enableCharacteristicNotify("00001002-0000-1000-8000-00805f9b34fb", !enable);
		sleepMs(400);
		MyApp.getBleController().enableCharacteristicNotify("00001004-0000-1000-8000-00805f9b34fb", enable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_list);

		memberId10 = getSharedPreferences("loginInfo",Context.MODE_PRIVATE).getString("memberId","");
		voltageSegments = new ArrayList<>();
		voltageValues = new ArrayList<>();

		// 初始化标题
		titleView = findViewById(R.id.title);
		titleRightView = findViewById(R.id.title_right);
		titleLeftView = (ImageView) findViewById(R.id.title_left);
		voltageLimit = LoginInfoStore.getInstance().getInt("getVOLTAGE", 0);
		BleHelper.ready=false;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_DATA_1004);
		filter.addAction(BroadcastActions.ACTION_STATE);
		filter.addAction("NewsActivity.DATA_CHARGEREFRESH");
		dataReceiver = new DataReceiver();
		// Receives 1004 notification data, state changes and charge-refresh broadcasts until
		// onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, filter);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("消息");
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setText("清空");
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		selectedIndex = -1;

		// Must exist before fetchMessages, because buildMessageListParams sends its size as the
		// line offset, so the first request starts at 0.
		messageList = new ArrayList<DeviceConfig>();

		fetchMessages();
		reminderList = new ArrayList<>();

		pullListView = findViewById(R.id.listView);
		swipeListView = findViewById(R.id.listView1);
		messageAdapter = new AppListAdapter(getApplicationContext(),messageList);
		reminderAdapter = new ReminderAdapter();
		pullListView.setAdapter(messageAdapter);
		swipeListView.setAdapter(reminderAdapter);

		// 设置下拉刷新
		pullListView.setPullRefreshEnable(true);
		// 设置上拉加载更多
		pullListView.setPullLoadEnable(true);
		pullListView.setXListViewListener(this);
		handler= new Handler();
		// 获取上次电池信息
		if(BleHelper.logEnabled){
			restoreLastBatteryInfo();
		}else{
			checkVoltageAlarm();
		}

		SwipeMenuCreator creator = new SwipeMenuCreator(this);
		pullListView.setMenuCreator(creator);

		pullListView.setOnMenuItemClickListener(new NewsMenuItemClickListener(this));
		swipeListView.setMenuCreator(creator);
		swipeListView.setOnMenuItemClickListener(new NewsSwipeMenuListener(this));

		//ONCLICK 事件
		pullListView.setOnItemClickListener(new NewsItemClickListener(this));
		swipeListView.setOnItemClickListener(new ReminderItemClickListener(this));

	}

	/**
	 * 解析电压记录
	 */
	private void analyzeVoltageRecords(){
		overChargeCount = BleHelper.getIntPref(this,"overChargetimes",0);
		underFillCount = BleHelper.getIntPref(this,"underFillChargetimes",0);
		// The first two characters of the stored carVoltage string are parsed as the nominal
		// voltage, so "48V" gives 48; a shorter or non-numeric string throws.
		int carVoltage = Integer.parseInt(BleHelper.getStringPref(this,"carVoltage").substring(0, 2));
		for (Double voltageValue : voltageValues) {
			if (voltageValue > (1.25 * carVoltage)) {
				overChargeCount++;
			}
			if (voltageValue < (1.2 * carVoltage)) {
				underFillCount++;
			}

		}
		// 显示最新的值
		DecimalFormat df=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		// Only the last reading is shown and saved, so voltageValues must hold at least one value.
		// For example, 52.36 formats as "52.4", always with a dot because Locale.US symbols are
		// used.
		String voltageStr = df.format(voltageValues.get(voltageValues.size()-1)) + "";
		Log.e("NewsActivity","voltageStr:" + voltageStr);
		// Saved so that checkVoltageAlarm can recheck the value later without new data.
		LoginInfoStore.getInstance().putString("voltageStr", voltageStr);
		ToastUtils.showToast(context, voltageStr);

		// This test scales the limit, as the counts above do. With the default limit of 0, no
		// reminder is added.
		if (voltageLimit > 0 && Double.parseDouble(voltageStr) > voltageLimit*1.25){
			StringPair stringPair = new StringPair();
			stringPair.setKey("你的电瓶车已过充");
			stringPair.setValue("0");
			reminderList.add(stringPair);
			reminderAdapter.notifyDataSetChanged();
		}
		// With a limit of 48, a reading of 57.0 is below 57.6 and adds an under-charge row with
		// the value "1".
		if (Double.parseDouble(voltageStr) < voltageLimit*1.2){
			StringPair stringPair = new StringPair();
			stringPair.setKey("你的电瓶车已欠充");
			stringPair.setValue("1");
			reminderList.add(stringPair);
			reminderAdapter.notifyDataSetChanged();
		}
	}

	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only frames from the 1004 characteristic are handled; if the UUID extra is missing,
			// the equals call below throws.
			if (action.equals(BroadcastActions.ACTION_DATA_1004)) {
				String uuid = intent.getExtras().getString("com.tuner168.bodyguards.connect.EXTRA_UUID");
				if (uuid.equals("00001004-0000-1000-8000-00805f9b34fb")) {
					byte[] data = intent.getExtras().getByteArray("com.tuner168.bodyguards.connect.EXTRA_DATA");
					// A three-byte frame of exactly 0xC3, 20, 21 triggers a recheck of the saved
					// voltage; any other payload goes to analyzeVoltageData as readings or as the
					// end marker.
					if(data.length==3 && data[0]==(byte) 0xC3 && data[1]==20 && data[2]==21){
						Log.e("NewsActivity","走了这里广播");
						checkVoltageAlarm();
					}else{
						analyzeVoltageData(data);
					}
				}
			}
			 if (action.equals("NewsActivity.DATA_CHARGEREFRESH")) {
				Bundle bundle = intent.getExtras();
				byte[] data = bundle.getByteArray("data");
				ReadPosition position = new ReadPosition(2);
				int voltage = ByteReader.readUnsignedByteAsShort(data, position.getPosition(), position);
				int current = ByteReader.readUnsignedByteAsShort(data, position.getPosition(), position);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setup from onCreate: the receiver is removed, sending is re-enabled, and
		// notifications go back to 1002 with 1004 off.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);

		MyApp.getBleController().setSendEnabled(true);
		setNotifyEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int dpToPx(int dp) {
		// At density 2.0, 10 dp gives 20 px; the int cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void restoreLastBatteryInfo(){
		// The requestLastInfo extra defaults to 0 when absent, which selects a live request to the
		// device.
		lastInfoFlag = getIntent().getIntExtra("requestLastInfo",0);
		if(lastInfoFlag==0){
			// Sending is paused and notifications are switched to 1004 before the command, with
			// 400 ms gaps, so replies arrive where DataReceiver listens.
			MyApp.getBleController().setSendEnabled(false);
			sleepMs(400);
			setNotifyEnabled(true);

			sleepMs(400);
			boolean flag = MyApp.getBleController().sendMessage(BleCommands.cmdBrightness5, true);
			Log.e("NewsActivity","changeUi");
			if (!flag) {
				ToastUtils.showToast(this, "请求未成功");
				finish();
			}
		}else{
			// Otherwise the saved lastBatteryInfo is a comma-separated list of floats, cut into
			// groups of four.
			String lastBatteryInfo = BleHelper.getStringPref(context,"lastBatteryInfo");
			if (lastBatteryInfo.length() > 0) {
				String[] segments = lastBatteryInfo.split(",");
				float[] infosTotal = new float[segments.length];
				for (int i = 0; i < segments.length; i++) {
					infosTotal[i] = Float.valueOf(segments[i]);
				}
				float[] infos4;
				int j = 0;
				infos4 = new float[4];
				// j counts 0 to 3 within a group; at 3 the filled array is stored and a new one
				// started, and j wraps from 4 to 0 on the next value. Eight values give two
				// groups, while a ninth value starts a group that is never stored.
				for (int i = 0; i < infosTotal.length; i++) {
					if(j==4){
						j=0;
					}
					infos4[j] = infosTotal[i];

					if(j==3){
						voltageSegments.add(infos4);
						infos4 = new float[4];
					}
					j++;
				}
				// Needs at least four saved values; otherwise voltageSegments is empty and get(-1)
				// throws.
				lastSegment = voltageSegments.get(voltageSegments.size() - 1);
				if (graph != null) {
					graph.setCurveData(lastSegment[0], lastSegment[1], lastSegment[2], lastSegment[3]);
				}
			}
		}
	}

	/**
	 * 检查保存的电压的报警信息
	 */
	private void checkVoltageAlarm(){
		String getVoltageStr = LoginInfoStore.getInstance().getString("voltageStr","");
		Log.e("NewsActivity","走了这里charge" + getVoltageStr);
		// Applies the thresholds of analyzeVoltageRecords to the saved string. With a limit of 48,
		// "61.0" adds an over-charge row, "56.0" adds an under-charge row, and "59.0" adds
		// neither.
		if (getVoltageStr != null) {
			if (getVoltageStr != ""){
				if (voltageLimit > 0 && Double.parseDouble(getVoltageStr) > voltageLimit*1.25){
					StringPair stringPair = new StringPair();
					Log.e("NewsActivity","走了这里过充");
					stringPair.setKey("你的电瓶车已过充");
					stringPair.setValue("0");
					reminderList.add(stringPair);
					reminderAdapter.notifyDataSetChanged();
				}
				if (Double.parseDouble(getVoltageStr) < voltageLimit*1.2){
					StringPair stringPair = new StringPair();
					Log.e("NewsActivity","走了这里欠充");
					stringPair.setKey("你的电瓶车已欠充");
					stringPair.setValue("1");
					reminderList.add(stringPair);
					reminderAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	private void analyzeVoltageData(byte[] data){

		Log.e("NewsActivity","最高电压dataProcess");
		ReadPosition position = new ReadPosition(0);
		// A single 0xED byte ends a batch, and every reading gathered so far is analyzed.
		if(data.length==1 && data[0]==(byte) 0xED){
			// 结束标记，开始分析已收到的电压
			analyzeVoltageRecords();
			Log.e("NewsActivity","最高电压dataProcess     analysisData();");
		}else{
			// Otherwise the loop steps two bytes at a time, reading one unsigned 16-bit value per
			// step and converting it to volts; readings accumulate in voltageValues across frames.
			for(int i=0;i<data.length;i+=2) {
				int voltage = ByteReader.readUnsignedShort(data, position.getPosition(), position);
				voltageValues.add(TireVoltageCalculator.toVoltage(voltage));
			}
		}
	}

	/**
	 * Blocks the calling thread; if interrupted, the exception is printed and the wait ends early.
	 */
	private void sleepMs(int times){
		try {
			Thread.sleep(times);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch messages by sending a request to the web server.
	 */
	final void fetchMessages() {
		HttpClient2 client = new HttpClient2();
		client.post(ApiUrls.GET_PUSH_LIST_URL,buildMessageListParams(), new NewsListCallback(this));
	}


	final void loadMessages(String data){
		try {
			JSONObject message=new JSONObject(data);
			int count=message.getInt("count");
			String result=message.getString("result");
			// A result of "0" means the server refused, and its message is toasted; "1" carries a
			// page of entries in varList; any other value does nothing.
			if(result.equals("0")){
				Toast.makeText(getApplicationContext(), message.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(result.equals("1")){
				JSONArray varList=message.getJSONArray("varList");
				for (int i = 0; i < varList.length(); i++) {
					JSONObject app = varList.getJSONObject(i);
					DeviceConfig config = new DeviceConfig();
					config.setSsid(app.getString("PUSHMESSAGE_ID")); //消息id
					config.setKey(app.getString("CONTENT"));		//消息内容
					config.setToken(app.getString("ADD_TIME"));		//添加时间
					config.setSecret(app.getString("URL"));			//链接地址
					config.setHost(app.getString("MEMBER_ID"));		//membId
					config.setVersion(app.getString("TITLE"));		//标题
					config.setRegion(app.getString("STATUS"));		//消息已读/未读
					config.setPort(app.getString("PUSHLIST_ID"));	//pushListId
					messageList.add(config);
					messageAdapter.notifyDataSetChanged();
				}
				// pageNum grows only for a non-empty page, so an empty last page leaves it
				// unchanged.
				if(varList.length()!=0)
					pageNum++;
				System.out.println("page="+pageNum);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	* 	接口的请求
	* */
	public RequestParams buildMessageListParams(){
		RequestParams Params=new RequestParams();
		Params.put("MEMBER_ID",memberId10);
		// The offset is the count of messages already held, not pageNum times pageSize. For
		// example, after 16 are loaded, line is 16 and number is 8.
		Params.put("line",messageList.size()+"");
		Params.put("number",pageSize+"");
		return Params;
	}

	//清空所有消息
	final void deleteAllMessages() {
		HttpClient2 client = new HttpClient2();
		client.post(ApiUrls.DEL_ALL_PUSH_URL,buildDeleteAllParams(), new DeleteAllPushCallback(this));
	}

	/**
	 * 	清空所有消息接口的参数
	 */
	public RequestParams buildDeleteAllParams(){
		RequestParams Params=new RequestParams();
		Params.put("MEMBER_ID",memberId10);
		return Params;
	}

	/**
	 * 	单条消息删除接口的参数
	 * @param pushListId 消息的pushListId
	 */
	public RequestParams buildStatusParams(String pushListId){
		RequestParams Params=new RequestParams();
		Params.put("PUSHLIST_ID",pushListId);
		return Params;
	}

	final void onLoadComplete() {
		// Stops both the refresh and the load-more indicator, whichever was active, and shows the
		// saved refresh time.
		pullListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
		pullListView.stopLoadMore();
		pullListView.stopRefresh();
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		Log.e("NewsActivity","执行了");
		// The task runs 2000 ms later through the handler created in onCreate.
		handler.postDelayed(new NewsRefreshTimeTask(this),2000);
	}

	@Override
	public void onLoadMore() {
		Log.e("NewsActivity","执行了");
		handler.postDelayed(new NewsRefreshRunnable(this), 2000);
	}

	/**
	 * 处理返回的结果，把消息标记为已读
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 1 with result 1 marks the message; NewsDetailActivity returns its
		// resultCode field.
		if(requestCode==1&&resultCode==1){
			if(curPosition!=-1) {
				System.out.println("Curposition"+curPosition);
				// STATUS "0" is switched to "1" locally without a new request, and curPosition is
				// reset only when the switch happens.
				if(messageList.get(curPosition-1).getRegion().equals("0")){
					messageList.get(curPosition-1).setRegion("1");
					messageAdapter.notifyDataSetChanged();
					curPosition = -1;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				// The positive button's NewsDialogConfirmListener handles clearing, and the cancel
				// button does nothing.
				new AlertDialog.Builder(this)
						.setTitle(this.getString(R.string.warning)).setMessage(this.getString(R.string.confirm_to_reset_news))
						.setNegativeButton(this.getString(R.string.camera_cancel), null)
						.setPositiveButton(this.getString(R.string.confirm), new NewsDialogConfirmListener(this)).show();
				break;
		}
	}


	class ReminderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			Log.e("NewsActivity","cAppList:" + reminderList.size());
			return reminderList.size();
		}

		@Override
		public StringPair getItem(int position) {
			return reminderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),  R.layout.item_list_app1, null);

				holder = new ViewHolder(convertView);
			}
			Log.e("NewsActivity","走了这里哈");
			// The ViewHolder constructor stores itself as the view's tag, so getTag works for both
			// new and recycled rows.
			holder = (ViewHolder) convertView.getTag();
			StringPair item = getItem(position);
			String value = item.getValue();
			String key = item.getKey();
			// The value "1" shows the under-charge icon and "0" the over-charge icon; any other
			// value leaves the background unchanged.
			if (value.equals("1")){
				holder.icon.setBackgroundResource(R.mipmap.undercharging);
			}else if (value.equals("0")){
				holder.icon.setBackgroundResource(R.mipmap.overcharge);
			}
			holder.nameText.setText(key);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView nameText;
			public ViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.iv_icon);
				nameText = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(this);
			}
		}
	}
}
