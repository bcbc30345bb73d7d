/*
 * Shows one push message's page in a WebView and reports back when closed. onCreate reads url,
 * MEMBER_ID, PUSHMESSAGE_ID and PUSHLIST_ID from the intent extras, so the opener must supply
 * extras, and the page loads with NewsDetailWebViewClient attached. requestUpdateState posts
 * PUSHLIST_ID with STATUS "0" to the update endpoint and hands the reply to UpdateStateCallback.
 * The title's back icon and the back key both return resultCode, which NewsActivity checks for 1
 * before marking the entry.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

public class NewsDetailActivity extends Activity implements View.OnClickListener{
	private TextView titleView;
	private ImageView titleLeftView;
	private String url;
	private WebView webView;
	private String memberId;
	private String pushMessageId;
	/**
	 * Package-visible and 0 until assigned; it becomes the activity result on exit.
	 */
	int resultCode;
	private String pushListId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_news_detail);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("消息详情");
		Intent intent = getIntent();
		url = intent.getExtras().getString("url");
		memberId = intent.getExtras().getString("MEMBER_ID");
		pushMessageId = intent.getExtras().getString("PUSHMESSAGE_ID");
		pushListId =intent.getExtras().getString("PUSHLIST_ID"); //添加pushListId
		System.out.println("MEMBER_ID="+memberId+" PUSHMESSAGE_ID"+pushMessageId);
		titleLeftView = (ImageView) findViewById(R.id.title_left);
		titleLeftView.setOnClickListener(this);

		webView=(WebView)findViewById(R.id.MyWebview);
		//WebView加载web资源
		webView.setWebViewClient(new NewsDetailWebViewClient(this));
		loadUrl(url);
	}

	private void loadUrl(String url){
		// Exceptions thrown by loadUrl are printed and otherwise ignored.
		try{
			webView.loadUrl(url);
			System.out.println("url:"+url);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//修改消息为已读
	final void requestUpdateState(){
		HttpClient2 client = new HttpClient2();
		client.post(ApiUrls.UPDATE_PUSH_STATUS_URL,buildUpdateParams(), new UpdateStateCallback(this));
	}

	//修改消息状态
	public RequestParams buildUpdateParams(){
		RequestParams Params=new RequestParams();
				Params.put("PUSHLIST_ID",pushListId);//拼装pushListId
				Params.put("STATUS","0");//0 已读
		System.out.println("url_updState参数"+pushListId);
		return Params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				setResult(resultCode);
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			setResult(resultCode);
			finish();
		}
		// For the back key, the result is already set and the activity finished; the event still
		// goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
