/*
 * Lets the user choose a day mode, a night mode or a custom picture as the background. Each choice
 * is stored as the int "mode" (0, 1 or 2) in the "loginInfo" preferences, posted with the member
 * id to the free-setting URL, and then the screen closes. A custom picture is chosen through a
 * bottom popup that offers the camera or an image selector. onActivityResult sends a gallery URI,
 * or a camera result that carries a URI, to the system crop activity, then saveBackground stores
 * the resulting bitmap as Base64 PNG text. The popup is built once in onCreate, and its button
 * listeners are attached each time it is shown.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;

public class ChangeBackgroundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Never assigned, so it keeps the default 0, and a camera result is recognised by request code
     * 0.
     */
    public static int REQUEST_CAPTURE;
    /**
     * Codes 0, 1 and 2, plus the literal 3 checked for selector results, must stay distinct for
     * onActivityResult to route each result to the right branch.
     */
    public static int REQUEST_CROP = 2;
    public static int REQUEST_PICK = 1;
    private Button add_mode_button;
    private TextView daymode;
    private TextView nightmode;
    private String num = null;
    PopupWindow popupWindow;
    private LinearLayout popwindows;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferences_editor;
    private String memberId;
    /**
     * Paths returned by the image selector; only the first entry is read.
     */
    ArrayList<String> selectResult;
    /**
     * The popup's inflated content view; showPopupWindow looks up the popup buttons in it, so
     * initPopupWindow must run first.
     */
    private View v;
    private TextView title;
    private ImageView title_left;
    boolean selected = false;

    /**
     * The mode has already been committed locally before this post; the server reply is handled by
     * ModeChangeCallback.
     */
    private void sendChooseType(String chooseType) {
        new lib.net.http.client.HttpClient2().post(ApiUrls.SAVE_FREE_SETTING_URL, buildChooseParams(chooseType), new ModeChangeCallback(this));
    }

    /**
     * memberId comes from onCreate and is an empty string when no member id is stored.
     */
    private lib.net.http.client.RequestParams buildChooseParams(String chooseType) {
        lib.net.http.client.RequestParams requestParams = new lib.net.http.client.RequestParams();
        requestParams.put("MEMBER_ID", this.memberId);
        requestParams.put("CHOOSE_TYPE", chooseType);
        return requestParams;
    }

    /**
     * Compresses the bitmap to PNG, where the quality value 80 has no effect because PNG is
     * lossless, and turns the bytes into Base64 text. It then stores that text with mode 2, posts
     * "2" and finishes.
     */
    protected void saveBackground(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps its output in lines, so whatever reads "background" back must
        // decode with a flag that accepts line breaks.
        String encoded = new String(Base64.encodeToString(imageBytes, Base64.DEFAULT));
        this.preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        this.preferences_editor = this.preferences.edit();
        this.preferences_editor.putInt("mode", 2);
        this.preferences_editor.putString("background", encoded);
        // commit writes synchronously, so the new mode and picture are saved before finish runs.
        this.preferences_editor.commit();
        sendChooseType("2");
        finish();
    }

    /**
     * Asks the system crop action for a crop with aspect 1:1 and an output size of 300 by 500.
     * Because return-data is true, the result comes back inline as a Bitmap under "data", tagged
     * with REQUEST_CROP.
     */
    protected void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    protected void takePhoto() {
        // The camera is started only when external storage reports "mounted"; otherwise a long
        // toast asks the user to make sure an SD card is inserted.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // No output URI is supplied, so the camera answers with a thumbnail Bitmap in its
            // extras unless it returns a data URI.
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAPTURE);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Built once, with full width and wrap-content height. Making it focusable and
     * outside-touchable, with a background drawable set, lets a touch outside the popup or the
     * back key dismiss it. BackgroundPopupDismissListener runs on every dismissal.
     */
    void initPopupWindow() {
        this.v = getLayoutInflater().inflate(R.layout.takephoto, null);
        this.popupWindow = new PopupWindow(this.v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOnDismissListener(new BackgroundPopupDismissListener(this));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        Uri uri;
        // The popup is dismissed for every result, cancelled ones included; this relies on
        // popupWindow already existing, which onCreate ensures.
        this.popupWindow.dismiss();
        // Gallery pick: the chosen URI goes to the crop step, and the cropped picture arrives
        // later as a REQUEST_CROP result.
        if (requestCode == REQUEST_PICK && data1 != null) {
            uri = data1.getData();
            System.out.println("uri=" + uri);
            cropImage(uri);
        }
        // Selector result with request code 3: only the first path is decoded, and only if that
        // file exists. Default options decode it at full size, and the branch relies on data1
        // being non-null whenever the result is OK.
        if (resultCode == RESULT_OK && requestCode == 3) {
            this.selectResult = data1.getStringArrayListExtra("select_result");
            File file = new File(this.selectResult.get(0));
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (file.exists()) {
                saveBackground(BitmapFactory.decodeFile(this.selectResult.get(0), options));
            }
        }
        // Camera: a returned URI goes to the crop step. Without one, the thumbnail Bitmap under
        // "data" in the extras is saved directly, and missing extras are treated as a cancelled
        // capture with a toast.
        if (requestCode == REQUEST_CAPTURE && data1 != null) {
            uri = data1.getData();
            System.out.println("uri=" + uri);
            if (uri == null) {
                Bundle bundle = data1.getExtras();
                if (bundle == null) {
                    Toast.makeText(getApplicationContext(), "取消拍照", Toast.LENGTH_LONG).show();
                    return;
                }
                Bitmap bitmap = (Bitmap) bundle.get("data");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
                saveBackground(bitmap);
            } else {
                cropImage(uri);
            }
        }
        // Crop result: the cropped Bitmap returned inline under "data" is saved; when the extras
        // are missing, the stored background stays unchanged.
        if (requestCode == REQUEST_CROP && data1 != null) {
            Bundle bundle2 = data1.getExtras();
            if (bundle2 != null) {
                Bitmap bitmap2 = (Bitmap) bundle2.getParcelable("data");
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream2);
                saveBackground(bitmap2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        String MODE0 = "0";
        switch (view.getId()) {
            case R.id.add_mode_button:
                showPopupWindow();
                return;
            case R.id.daymode:
                this.preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                this.preferences_editor = this.preferences.edit();
                this.preferences_editor.putInt("mode", 0);
                this.preferences_editor.commit();
                sendChooseType(MODE0);
                finish();
                return;
            case R.id.nightmode:
                this.preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                this.preferences_editor = this.preferences.edit();
                this.preferences_editor.putInt("mode", 1);
                this.preferences_editor.commit();
                sendChooseType("1");
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_change_background);
        this.popwindows = (LinearLayout) findViewById(R.id.popwindows);
        // Defaults to an empty string when no member id is stored, and it is sent as-is with every
        // mode change.
        this.memberId = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("memberId", "");
        this.title = (TextView) findViewById(R.id.title);
        this.title_left = (ImageView) findViewById(R.id.title_left);
        this.title.setVisibility(View.VISIBLE);
        this.title.setText("更换背景");
        this.title_left.setOnClickListener(new ChangeBackgroundClickListener(this));
        // Must run before any click can reach showPopupWindow, which uses v and popupWindow.
        initPopupWindow();
        this.nightmode = (TextView) findViewById(R.id.nightmode);
        this.daymode = (TextView) findViewById(R.id.daymode);
        this.nightmode.setOnClickListener(this);
        this.daymode.setOnClickListener(this);
        this.add_mode_button = (Button) findViewById(R.id.add_mode_button);
        this.add_mode_button.setOnClickListener(this);
    }

    /**
     * Dims the activity window to 0.4 alpha while the popup is showing; CancelPopupClickListener
     * sets it back to 1.0. The three popup buttons get new listeners on every show.
     */
    void showPopupWindow() {
        // With a transparent background, only the inflated takephoto layout is visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        ((TextView) this.v.findViewById(R.id.cannel)).setOnClickListener(new CancelPopupClickListener(this));
        ((TextView) this.v.findViewById(R.id.takephoto)).setOnClickListener(new TakePhotoClickListener(this));
        ((TextView) this.v.findViewById(R.id.choosephoto)).setOnClickListener(new ImageSelectorClickListener(this));
        // API 24 places the popup with Gravity.BOTTOM at the view's x and y 1200; other versions
        // use Gravity.BOTTOM | Gravity.LEFT at 0,0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            int[] location = new int[2];
            this.v.getLocationOnScreen(location);
            // Anchored to the popwindows layout at the bottom-left corner with zero offset.
            this.popupWindow.showAtLocation(this.popwindows, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            int[] location2 = new int[2];
            this.v.getLocationOnScreen(location2);
            this.popupWindow.showAtLocation(this.popwindows, Gravity.BOTTOM, location2[0], 1200);
        }
        // The animation style is set after showing, and update applies the changed settings to the
        // popup that is already visible.
        this.popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        this.popupWindow.update();
    }
}
