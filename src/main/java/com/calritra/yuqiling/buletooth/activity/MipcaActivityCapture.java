/*
 * Scanning screen that shows a camera preview and returns a decoded code to its caller. The camera
 * can only open once the preview surface exists: onResume opens it directly if a surface is
 * already held, otherwise it registers for surfaceCreated, and hasSurface records which case
 * applies. Opening the camera also creates captureHandler, which onPause quits and clears before
 * closing the camera. A decode ends in handleDecode, which beeps, vibrates, sets the result and
 * finishes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.view.ViewfinderView;
import com.calritra.yuqiling.R;

import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureHandler;
import com.mining.app.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created only by initCamera and only when null; onPause sets it back to null, so getHandler
	 * returns null while the camera is closed or failed to open.
	 */
	private CaptureHandler captureHandler;

	private ViewfinderView viewfinderView;

	// 扫描到的码
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	// 震动
	private boolean vibrate;

	private boolean hasSurface;

	private InactivityTimer inactivityTimer;

	private MediaPlayer mediaPlayer;

	// 鸣叫
	private boolean playBeep;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//要求最低sdk版本是19
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//表示不全透明
		}
		setContentView(R.layout.activity_capture);

		// Must run before the CameraManager.get() calls made in onResume and onPause.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		ImageView mButtonBack = (ImageView) findViewById(R.id.button_back);

		mButtonBack.setOnClickListener(new CaptureCloseClickListener(this));

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because initCamera only builds a handler when the field is null, clearing it here is
		// what lets the next resume start decoding again.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		//得到SurfaceHolder对象
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			//这个位置有个surfaceholder——SURFACE_TYPE_PUSH_BUFFERS
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Reset on every resume; nothing in this class sets them to another value, so the handler
		// always receives null for both.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;

		// 非普通铃声模式时不鸣叫
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal turns the beep off for this session, while vibration
		// stays enabled below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	/**
	 * 初始化相机
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {

		// If opening the driver throws, the method returns without a handler, so no decoding
		// starts.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
		// destroyed surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {

		return viewfinderView;

	}

	public Handler getHandler() {

		return captureHandler;

	}

	public void drawViewfinder() {

		viewfinderView.drawViewfinder();

	}

	/**
	 * Empty text shows a toast and finishes without calling setResult, so the caller gets the
	 * default cancelled result; any other text is returned under the "result" key with RESULT_OK.
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = obj.getText();
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			//返回扫描得到的数据
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		MipcaActivityCapture.this.finish();
	}

	private void initBeepSound() {

		// Builds the player only once and only when beeping is allowed; the asset descriptor is
		// closed after setDataSource, and volume is 0.1 on both channels.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);

			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a failed load the player is released and nulled, so playBeepAndVibrate skips
				// the beep but still vibrates.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

}
