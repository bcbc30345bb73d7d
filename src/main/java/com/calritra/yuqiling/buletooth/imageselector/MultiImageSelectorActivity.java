/*
 * A picker screen built entirely in code. onCreate reads the launch extras, builds a submit button
 * above a three-column grid, then fills the path list from the media store. resultList is the
 * shared selection state: taps, the camera result and the adapter's dimming all read or change it,
 * and finishWithResult returns it to the caller.
 */
package com.calritra.yuqiling.buletooth.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片选择器: shows the pictures of the device's media store, newest first, in a grid (with a
 * "拍照" cell first when show_camera is set). In mode 1 up to max_select_count pictures are
 * toggled and returned by "完成"; in mode 0 a tap returns the picture at once. The chosen file
 * paths come back with RESULT_OK in the "select_result" string list.
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent extra keys a caller sets. When they are missing, the defaults are camera on, 9
     * pictures and multi mode.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    /**
     * Paths from the media store in grid order. With the camera cell shown, grid position p maps
     * to images[p - 1].
     */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * The current selection, seeded from default_list when given. It is what the caller receives.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * Width and height in pixels of one square cell, a third of the screen width; for example,
     * 1080 px gives 360.
     */
    private int cellSize;
    private Button submitButton;
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaultList != null) {
            // Copied, so later changes to the selection do not touch the list taken from the
            // intent.
            resultList = new ArrayList<String>(defaultList);
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        submitButton = new Button(this);
        submitButton.setOnClickListener(this);
        // Only multi mode needs a submit step, because in single mode a tap finishes at once.
        submitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        root.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the grid take all the space left below the button.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        updateSubmitButton();
    }

    // 从媒体库读取全部图片的路径
    private void loadImages() {
        images.clear();
        // Sorted by DATE_ADDED descending, so the newest pictures come first. Only the DATA column
        // is fetched, and it is read at index 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows only the camera cell when it is
        // enabled.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateSubmitButton() {
        submitButton.setText("完成(" + resultList.size() + "/" + maxCount + ")");
        // Disabled while nothing is chosen. For example, two picks out of nine reads 完成(2/9).
        submitButton.setEnabled(!resultList.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (!resultList.isEmpty()) {
            finishWithResult();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell only when showCamera is true; otherwise it is the first
        // picture.
        if (showCamera && position == 0) {
            // With a single slot the photo replaces the current pick (see onActivityResult).
            if (mode == MODE_MULTI && maxCount > 1 && resultList.size() >= maxCount) {
                Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
                return;
            }
            // The picture comes back through onActivityResult under REQUEST_CAMERA.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            return;
        }
        String path = (String) adapter.getItem(position);
        // Single mode replaces any preset selection with the tapped path and returns immediately.
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(path);
            finishWithResult();
            return;
        }
        // A second tap on a picked path unselects it. A new path is refused once the limit is
        // reached, for example a tenth pick with max 9.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        updateSubmitButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera hands back its picture in the "data" extra; it is saved as a JPEG file.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // Saved in the app cache directory under a name built from a millisecond timestamp.
            File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write returns without finishing, so the picker stays open.
                return;
            }
            // When the selection is full, the earlier picks are dropped so the photo still fits.
            // With max 1 and one pick, the result is just the photo.
            if (mode == MODE_SINGLE || resultList.size() >= maxCount) {
                resultList.clear();
            }
            resultList.add(file.getPath());
            // A saved photo ends the picker in either mode.
            finishWithResult();
        }
    }

    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown; for example, 20 pictures give 21
            // cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no item and returns null. Picture indices shift down by one when
            // that cell is shown.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (showCamera && position == 0) {
                TextView cameraView = new TextView(MultiImageSelectorActivity.this);
                cameraView.setText("拍照");
                cameraView.setGravity(Gravity.CENTER);
                cameraView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                return cameraView;
            }
            String path = (String) getItem(position);
            ImageView imageView = new ImageView(MultiImageSelectorActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A selected picture is shown dimmed.
            imageView.setAlpha(resultList.contains(path) ? 0.5f : 1f);
            // Picasso loads the file and crops it to the cell size off the main thread.
            Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).resize(cellSize, cellSize).centerCrop().into(imageView);
            return imageView;
        }
    }
}
