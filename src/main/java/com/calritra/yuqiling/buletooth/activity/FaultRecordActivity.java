/*
 * Shows the stored fault records in a swipeable list and offers a confirmed clear-all. onCreate
 * loads every record from NotificationSender once into a list, and FaultRecordAdapter displays
 * that list. FaultRecordItemClickListener handles taps on list items and FaultRecordCancelListener
 * handles the title's back icon. The clear button opens a dialog whose confirm button goes to
 * FaultRecordClearListener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.FaultRecordAdapter;
import com.calritra.yuqiling.core.callback.BluetoothSender;
import com.calritra.yuqiling.common.data.local.store.NotificationSender;
import com.calritra.yuqiling.buletooth.entity.DeviceSettings;
import com.calritra.yuqiling.buletooth.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class FaultRecordActivity extends BaseActivity {
	private TextView mTitle;
	private ImageView mTitle_left;
	String memberId;
	String faultId;
	String faultDate;
	String faultContent;
	@Bind(R.id.historyListView_history)//故障历史
	SwipeListView mHistoryListView;
	FaultRecordAdapter adapter;
	List<DeviceSettings> records;
	private BluetoothSender recordActivity;
	NotificationSender recordDao;
	@Bind(R.id.button)//清除
	Button mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_faultrecord);
		// Must run before mHistoryListView is used below, because the field is null until bound.
		ButterKnife.bind(this);
		SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		memberId = sharedPreferences.getString("memberId", "");
		mTitle = (TextView) findViewById(R.id.title);
		mTitle_left = (ImageView) findViewById(R.id.title_left);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("故障记录");
		recordDao = new NotificationSender(context);
		records = new ArrayList<>();
		// The adapter shares this list, so a change made to records is what it shows after
		// notification.
		records.addAll(recordDao.loadRecords());
		// The adapter is given the width of the list's swipe-revealed right view so it can lay out
		// each row's hidden part.
		adapter = new FaultRecordAdapter(records, context, mHistoryListView.getRightViewWidth());
		mHistoryListView.setAdapter(adapter);

		recordActivity = this;
		mHistoryListView.setOnItemClickListener(new FaultRecordItemClickListener(this)); //列表事件
		mTitle_left.setOnClickListener(new FaultRecordCancelListener(this));//回退
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes, then still passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, new Intent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.button)//清除
	void setBotton() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getResources().getString(R.string.tips));
		dialog.setMessage(getResources().getString(R.string.is_delete_history));
		dialog.setPositiveButton(getResources().getString(R.string.confirm),new FaultRecordClearListener(this));
		// Cancel has no listener, so it only closes the dialog and the records stay.
		dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
		dialog.show();
	}

}
