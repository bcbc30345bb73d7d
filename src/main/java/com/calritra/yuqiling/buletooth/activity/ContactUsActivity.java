/*
 * Opens the contact screen. It reads the vehicle and member ids from the "loginInfo" preferences,
 * shows a loading dialog, and posts both ids to the contact URL, with ContactUsRequestCallback
 * handling the reply. A Timer cancels the dialog ten seconds later whatever the reply does, and
 * onDestroy cancels that Timer. showRemovedDialog tells the user that the car's owner has removed
 * them from the list of people who may use it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;

public class ContactUsActivity extends BaseActivity {
    private String vehicleId;
    WebView webView;
    private TextView title;
    private ImageView title_left;
    private String memberId;
    CustomProgressDialog loadingDialog;
    Timer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_contact_us);
        SharedPreferences settings = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Both ids default to empty strings when not stored and are sent that way.
        this.vehicleId = settings.getString("VEHICLE_ID", "");
        this.memberId = settings.getString("memberId", "");
        this.webView = (WebView) findViewById(R.id.webview);
        this.title = (TextView) findViewById(R.id.title);
        this.title_left = (ImageView) findViewById(R.id.title_left);
        this.title.setVisibility(View.VISIBLE);
        this.title.setText("联系我们");
        this.loadingDialog = new CustomProgressDialog(this);
        this.loadingDialog.showLoading(this.context, "", true, null);
        // A new instance starts with refreshTimer null; this guard cancels any earlier Timer
        // before a new one replaces it.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        this.refreshTimer = new Timer();
        // Close the loading dialog after ten seconds
        this.refreshTimer.schedule(new DialogDismissTask(), 10000L);
        loadContactInfo();
        this.title_left.setOnClickListener(new ContactUsCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the pending task from cancelling the dialog after the activity is gone,
        // and nulling the field lets the guard in onCreate skip it.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        super.onDestroy();
    }

    private void loadContactInfo() {
        // buildContactParams supplies the MEMBER_ID and VEHICLE_ID parameters.
        new lib.net.http.client.HttpClient2().post(ApiUrls.GET_CONTACT_URL, buildContactParams(), new ContactUsRequestCallback(this));
    }

    /**
     * Marked non-cancellable, so back or an outside touch cannot close it; the user leaves only
     * through the button handled by ContactUsLogoutListener.
     */
    void showRemovedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
        builder.setPositiveButton("知道了", new ContactUsLogoutListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    public lib.net.http.client.RequestParams buildContactParams() {
        lib.net.http.client.RequestParams p = new lib.net.http.client.RequestParams();
        p.put("MEMBER_ID", this.memberId);
        p.put("VEHICLE_ID", this.vehicleId);
        return p;
    }

    /**
     * Runs on the Timer's own background thread, not the UI thread, and cancels the loading dialog
     * from there.
     */
    class DialogDismissTask extends TimerTask {
        DialogDismissTask() {
        }

        @Override
        public void run() {
            ContactUsActivity.this.loadingDialog.cancel();
        }
    }
}
