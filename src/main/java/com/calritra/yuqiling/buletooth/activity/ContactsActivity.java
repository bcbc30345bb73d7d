/*
 * Screen that lists the people who may use the car. The member and vehicle ids come from the
 * "loginInfo" preferences. Each server call posts them with a new HttpClient2 and hands the reply
 * to a callback class that holds this activity. Tapping a row opens a bottom popup with delete,
 * rename and set-as-owner actions, and each action works on the tapped position in contacts. A
 * loading dialog covers the first load and is closed by a timer after 10 s at the latest.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.ContactAdapter;
import com.calritra.yuqiling.buletooth.entity.NamePair;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.PullRefreshListener;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.MdDialog;
import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 当前界面是用车联系人页。
 */

public class ContactsActivity extends BaseActivity implements View.OnClickListener
        ,PullRefreshListener {
    /**
     * Row list bound to adapter, which is backed by the contacts list.
     */
    private ListView listView;
    private Button addButton;
    private ImageView backButton;
    private TextView titleView;
    TextView userPhoneView;

    /**
     * Created at the end of onCreate; used by onRefresh and onLoadMore to delay the reload.
     */
    private Handler handler;

    /**
     * Only one timer is kept; onCreate cancels a previous one, and onDestroy cancels it.
     */
    Timer refreshTimer;
    ContactAdapter adapter;
    private final String TAG = "ContactsActivity";

    CustomProgressDialog loadingDialog;

    /**
     * Stays null until onCreate gives it an empty ArrayList. The same instance is handed to the
     * adapter, so code that changes contacts changes what the adapter shows.
     */
    List<NamePair> contacts = null;

    PopupWindow popupWindow;
    private View popupView;
    private LinearLayout popupParent;
    /**
     * Read from the "memberId" preference in onCreate. It is sent as MEMBER_ID in every request.
     */
    private String memberId7;
    /**
     * Read from the "VEHICLE_ID" preference in onCreate. It is sent as VEHICLE_ID in every
     * request.
     */
    private String vehicleId6;


    /**
     * Base parameters that identify the member and the vehicle. The per-contact builders below
     * repeat them and add more fields.
     */
    private RequestParams buildVehicleParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", memberId7);
        requestParams.put("VEHICLE_ID", vehicleId6);
        Log.e(TAG, "测试接口参数： " + memberId7 + " " + vehicleId6);
        return requestParams;
    }

    /**
     * The contact is identified by PHONE, taken from the NamePair label at that position. position
     * must be a valid index into contacts.
     */
    private RequestParams buildContactParams(int position) {
        NamePair namePair = contacts.get(position);
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", memberId7);
        requestParams.put("VEHICLE_ID", vehicleId6);
        requestParams.put("PHONE", namePair.getLabel());
        Log.i(TAG, "测试接口yield参数" + memberId7 + " " + vehicleId6 + " " + namePair.getLabel());
        return requestParams;
    }

    /**
     * Reads the typed text from nicknameView. That field is only set in showEditNicknameDialog, so
     * this must run after that dialog has been built.
     */
    private RequestParams buildNicknameParams(int position) {
        NamePair namePair = contacts.get(position);
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", memberId7);
        requestParams.put("VEHICLE_ID", vehicleId6);
        requestParams.put("PHONE", namePair.getLabel());
        requestParams.put("NICKNAME", nicknameView.getText().toString());
        return requestParams;
    }


    /**
     * Each request uses a new HttpClient2 client. The result is handled by a callback that holds this
     * activity.
     */
    final void loadContacts() {
        HttpClient2 client = new HttpClient2();
        client.post(com.calritra.yuqiling.buletooth.utils.ApiUrls.MASTER_LIST_URL, buildVehicleParams(), new ContactsLoadCallback(this));
    }

    /**
     * Posts the contact's member, vehicle and phone to MASTER_PUSH_URL. ContactsDeleteCallback
     * handles the reply.
     */
    final void deleteContact(int position) {
        HttpClient2 client = new HttpClient2();
        client.post(com.calritra.yuqiling.buletooth.utils.ApiUrls.MASTER_PUSH_URL, buildContactParams(position), new ContactsDeleteCallback(this));
    }

    /**
     * Sends the edited nickname for one contact. ContactsRequestCallback handles the reply.
     */
    final void updateNickname(int position) {
        HttpClient2 client = new HttpClient2();
        client.post(ApiUrls.EDIT_NICK_URL, buildNicknameParams(position), new ContactsRequestCallback(this));
    }

    /**
     * Uses the same parameters as deleteContact but posts to MASTER_YIELD_URL.
     * ContactsChangeOwnerCallback handles the reply.
     */
    final void sendYieldRequest(int position) {
        Log.i(TAG, "测试接口yield");
        HttpClient2 client = new HttpClient2();
        client.post(com.calritra.yuqiling.buletooth.utils.ApiUrls.MASTER_YIELD_URL, buildContactParams(position), new ContactsChangeOwnerCallback(this));
    }

    final void emptyHook() {

    }

    /**
     * Inflates the edit_text layout and stores its field in nicknameView, where
     * buildNicknameParams later reads the text. ContactNicknameInitializer gets the row's NamePair
     * to fill in the view. ContactNicknameConfirmListener gets the position so it can send the
     * update for that row.
     */
    void showEditNicknameDialog(int position) {
        NamePair namePair = contacts.get(position);

        View view = LayoutInflater.from(this).inflate(R.layout.edit_text, null);
        nicknameView = (TextView) view.findViewById(R.id.edit_text);

        MdDialog.Builder builder = new MdDialog.Builder(this);
        builder.setTitle("修改昵称");
        builder.setCustomView(view);
        builder.setViewCallback(new ContactNicknameInitializer(this, namePair));
        builder.setTitle("请输入");
        builder.setPositiveListener(new ContactNicknameConfirmListener(this, position));
        builder.setNegativeListener(new ContactEmptyViewCallback(this));
        builder.setMaxWidth(600);
        MdDialog dia = builder.build();
        dia.show();
    }

    /**
     * Asks for confirmation. Only the "确定" button's ContactDeleteListener gets the position; "取消"
     * uses a listener that takes none.
     */
    void showDeleteDialog(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除该用户吗")
                .setNegativeButton("取消", new ContactNoopListener(this))
                .setPositiveButton("确定",
                        new ContactDeleteListener(this, position)).show();
    }

    /**
     * Set each time showEditNicknameDialog runs, so it always points at the most recently built
     * dialog's field.
     */
    TextView nicknameView;

    @Override
    public void onRefresh() {
        // The list is reloaded by ContactsRefreshRunnable after 2 s. handler is only
        // created at the end of onCreate.
        handler.postDelayed(new ContactsRefreshRunnable(this), 2000);
    }

    @Override
    public void onLoadMore() {
        // Same 2 s delayed reload as onRefresh.
        handler.postDelayed(new ContactsRefreshRunnable(this), 2000);
    }

    /**
     * Requires popupWindow and popupView from initPopupWindow. The listeners are set again on
     * every call so each entry acts on the row that was just tapped.
     */
    void showPopupMenu(final int position) {
        // The popup gets a new transparent background on every show, replacing the BitmapDrawable
        // set in initPopupWindow.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // 弹出菜单时让背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        TextView cannel = (TextView) popupView.findViewById(R.id.cannel);
        // Cancel just closes the popup. The window alpha is restored by whatever dismiss listener
        // the popup has.
        cannel.setOnClickListener(new ContactsDialogDismissListener(this));
        TextView delete = (TextView) popupView.findViewById(R.id.delete);
        delete.setVisibility(View.VISIBLE);
        delete.setText("删除");
        delete.setOnClickListener(new ContactDialogClickListener(this, position));
        // The rows of the takephoto layout are relabelled at run time: takephoto becomes rename,
        // and choosephoto becomes set-as-owner.
        TextView nickname = (TextView) popupView.findViewById(R.id.takephoto);
        nickname.setText("修改昵称");
        nickname.setOnClickListener(new ContactClickListener(this, position));

        TextView setOwner = (TextView) popupView.findViewById(R.id.choosephoto);
        setOwner.setText("设为车主");
        setOwner.setOnClickListener(new SetOwnerClickListener(this, position));

        int[] pos = new int[2];
        popupView.getLocationOnScreen(pos);
        // The popup is anchored at the bottom left of the popwindows container. The animation
        // style and update come after the popup is already shown.
        popupWindow.showAtLocation(popupParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();
    }

    /**
     * Called once from onCreate, before any row can be tapped, because showPopupMenu uses
     * popupWindow and popupView.
     */
    void initPopupWindow() {
        popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new ContactsDismissListener(this));
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it. The dismiss then goes through ContactsDismissListener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The later transparent ColorDrawable in showPopupMenu replaces this background. The
        // background needs to be set here too, before the first show.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View paramView) {
        // Only the back arrow and the add button are handled. Any other view id falls through
        // without doing anything.
        switch (paramView.getId()) {
            case R.id.title_left:
                finish();
                return;
            case R.id.add_contacts:
                // AddContactsActivity is started without finishing this screen. When the user
                // returns, onRestart reloads the list.
                Intent intent = new Intent(ContactsActivity.this,
                        com.calritra.yuqiling.buletooth.activity.AddContactsActivity.class);
                startActivity(intent);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_contact);

        // Missing keys give "", so requests are then sent with empty ids.
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        vehicleId6 = preferences.getString("VEHICLE_ID", "");
        memberId7 = preferences.getString("memberId", "");

        // The dialog is shown before the request is sent, so it covers the first load.
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.showLoading(context, "", true, null);
        // This prevents a second timer from running if refreshTimer was already set.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // 10秒后自动关闭加载框
        refreshTimer = new Timer();
        LoadingCancelTask task = new LoadingCancelTask();
        refreshTimer.schedule(task, 10000);

        // The request is sent before the views, contacts and adapter below are set up, so its
        // callback may run after them.
        loadContacts();

        userPhoneView = (TextView) findViewById(R.id.user_phone);
        listView = (ListView) findViewById(R.id.listView);
        popupParent = (LinearLayout) findViewById(R.id.popwindows);
        addButton = (Button) findViewById(R.id.add_contacts);
        backButton = (ImageView) findViewById(R.id.title_left);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("用车联系人");
        initPopupWindow();
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // contacts goes from null to an empty list here. The adapter gets this same list.
        contacts = new ArrayList<>();
        adapter = new ContactAdapter(getApplicationContext(), contacts);
        listView.setAdapter(adapter);
        handler = new Handler();
        // Row taps open the popup through ContactItemClickListener. initPopupWindow has already
        // run above.
        listView.setOnItemClickListener(new ContactItemClickListener(this));
    }


    /**
     * Coming back from another screen, such as the add-contact page, fetches the list again. No
     * loading dialog is shown for this reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending LoadingCancelTask from running after the activity
        // is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs once on the Timer's own thread 10 s after onCreate and cancels the loading dialog,
     * whether or not the list has loaded.
     */
    class LoadingCancelTask extends TimerTask {

        @Override
        public void run() {
            loadingDialog.cancel();
        }

    }

}
