/*
 * Runs a full-screen camera screen whose top and bottom shutter panels frame the live preview, and
 * saves each shot to a folder with optional square cropping, GPS tags and a gallery thumbnail.
 * onCreate finds the views and wires the listeners only when the app reports a camera. onResume
 * then opens one through openCamera, which configures it, sets the picture size, rebuilds the
 * CameraPreview and applies the scene mode. The shutters are laid out at the first window focus
 * change. takePicture sets rotation and GPS data, then captures directly or after autofocus.
 * onPictureTaken writes and publishes the file, moves the shutters back and restarts the preview.
 * The camera field, the capturing flag and the app's per-camera size index are shared by these
 * steps, and onPause releases the camera.
 */
package com.minenia.peacecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.squareup.picasso.Picasso;
import com.evrofen.lib.base.CrashReporter;
import com.evrofen.lib.base.DebugLog;
import com.evrofen.lib.base.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The activity is its own callback for the JPEG data, the location client's connection events and
 * location updates, the preview's size changes and the picks made in the flash, picture-size and
 * white-balance lists.
 */
public class CameraActivity extends Activity implements PictureCallback, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, PreviewSizeListener, SelectionListener,
		IndexListener, OnNameSelectedListener {

	/**
	 * App-wide state read throughout: camera count, selected camera, per-camera picture-size index
	 * in cameraValues (a negative index means square output), save folder, scene filter, silent
	 * mode and premium flag.
	 */
	CameraApp app;
	LayoutInflater inflater;



	/**
	 * The preview is inserted into this frame at child index 0, so views added to it later draw
	 * over the preview.
	 */
	private RelativeLayout cameraFrame;
	FrameLayout settingSubPanel;
	private FrameLayout topShutter;
	private FrameLayout bottomShutter;

	private CameraPreview preview;
	Camera camera;
	private Button shutterButton;
	ImageView galleryButton;
	private ImageButton changeCameraButton;
	private ImageButton lensButton;
	private ImageButton setupButton;
	private ImageButton aspectButton;
	private ImageButton flashButton;
	private ImageButton whiteBalanceButton;

	AspectListView aspectList;
	FlashListView flashList;
	WhiteBalanceListView whiteBalanceList;

	/**
	 * Offset from the frame's top to the visible preview area; closeShutters translates the top
	 * shutter by openTopY - closeShutterHeight.
	 */
	private int openTopY;

	/**
	 * Frame height minus openTopY, the lower edge of the visible preview area used by
	 * closeShutters.
	 */
	private int bottomShutterY;

	/**
	 * Half the frame height; the top shutter gets this height and the bottom shutter the rest.
	 */
	private int closeShutterHeight;
	/**
	 * Reset to 0 in onCreate and whenever hideSettingSub runs.
	 */
	int settingSubState;
	boolean backFacing;
	/**
	 * Set by takePicture and cleared only at the end of onPictureTaken, so a second shutter press
	 * during a capture does nothing.
	 */
	boolean capturing;
	/**
	 * Lets onWindowFocusChanged lay out the shutters only once; onSizeChanged ignores size changes
	 * until then.
	 */
	private boolean layoutDone;
	/**
	 * True when openCamera could apply FOCUS_MODE_AUTO; it makes takePicture run autofocus before
	 * capturing.
	 */
	private boolean autoFocusSupported;
	/**
	 * Stays -1 until something else in the package sets it; takePicture maps it to a JPEG
	 * rotation.
	 */
	int orientationState = -1;

	private OrientationEventListener orientationListener;

	/**
	 * Set by setupPictureSize; onPictureTaken reports it as the saved image's size to the media
	 * store.
	 */
	private Size pictureSize;

	// Location variables
	private LocationClient locationClient;
	/**
	 * Updates every 60 seconds, at most every 16 ms, with high accuracy. onLocationChanged ignores
	 * each update, and takePicture reads getLastLocation instead.
	 */
	private static final LocationRequest locationRequest = LocationRequest.create()
			.setInterval(60000L)
			.setFastestInterval(16L)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	/**
	 * Set once in onCreate; onConnected requests updates only while it is true.
	 */
	private boolean locationReady;
	/**
	 * True between onStart and onStop, so onDisconnected reconnects only while the activity is
	 * started.
	 */
	private boolean started;

	/**
	 * Used as a one-shot preview callback when silent mode is PREVIEW_MODE, replacing takePicture.
	 */
	Camera.PreviewCallback previewCallback = new PreviewFrameHandler(this);
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because the framework rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_camera);

		// Low-profile mode dims the system bars without hiding them.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

		// The crash handler is installed only when the reporting level is above 0, and the same
		// check shows the bug-report dialog below.
		if (IntentKeys.CRASH_REPORT_LEVEL > 0) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(getApplicationContext()));
		}
		
		app = (CameraApp) getApplication();

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		layoutDone = false;
		capturing = false;
		autoFocusSupported = false;

		galleryButton = (ImageView) findViewById(R.id.btnGallery);

		// With no camera, the other views and the listeners are not set up and their fields stay
		// null. onStart still reads the gallery button.
		if (app.cameraCount != 0) {

			camera = null;
			preview = null;

			cameraFrame = (RelativeLayout) findViewById(R.id.cameraFrame);
			lensButton = (ImageButton) findViewById(R.id.btnLens);

			shutterButton = (Button) findViewById(R.id.btnShutter);

			topShutter = (FrameLayout) findViewById(R.id.topShutter);
			bottomShutter = (FrameLayout) findViewById(R.id.bottomShutter);

			settingSubPanel = (FrameLayout) findViewById(R.id.loSettingSub);

			whiteBalanceButton = (ImageButton) findViewById(R.id.ibtWhiteBalance);
			flashButton = (ImageButton) findViewById(R.id.ibtFlash);
			changeCameraButton = (ImageButton) findViewById(R.id.ibtChangeCamera);
			aspectButton = (ImageButton) findViewById(R.id.ibtAspect);
			setupButton = (ImageButton) findViewById(R.id.ibtSetup);

			settingSubPanel.setVisibility(View.GONE);
			settingSubState = 0;

			shutterButton.setOnClickListener(new ShutterClickListener(this));
			galleryButton.setOnClickListener(new GalleryPreviewClickListener(this));
			lensButton.setOnClickListener(new LensClickListener(this));
			whiteBalanceButton.setOnClickListener(new WhiteBalanceClickListener(this));
			aspectButton.setOnClickListener(new AspectButtonClickListener(this));
			flashButton.setOnClickListener(new FlashClickListener(this));
			// With a single camera there is nothing to switch to; otherwise the button's tag
			// carries the selected camera index for ModeCycleClickListener.
			if (app.cameraCount <= 1) {
				changeCameraButton.setVisibility(View.GONE);
			} else {
				changeCameraButton.setTag(app.selectedCamera);
				changeCameraButton.setOnClickListener(new ModeCycleClickListener(this));
			}
			setupButton.setOnClickListener(new SettingsClickListener(this));

			locationReady = true;
			// The activity serves as both connection callback and failure listener. The client is
			// connected in onStart, not here.
			locationClient = new LocationClient(this, this,
					this);

			if (IntentKeys.CRASH_REPORT_LEVEL > 0) {
				CrashReporter.showBugReportDialog(this);
			}	
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

			// Request 302 returns a scene name in the "SCENE" extra. It is only stored here; the
			// next openCamera in onResume applies it through setSceneMode.
			case 302:
				if (resultCode == Activity.RESULT_OK) {
					String sceneMode = data.getStringExtra("SCENE");
					app.setSelectedFilter(sceneMode);
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		started = true;

		// The client is null when there is no camera or after onConnectionFailed.
		if (locationClient != null) {
			locationClient.connect();
		}

		// A non-null tag means onPictureTaken left a thumbnail of the last saved picture, so the
		// default icon is set only when there is none.
		if (galleryButton.getTag() == null) {
			if (IntentKeys.SECRET_MODE.equals(app.saveDir)) {
				galleryButton.setImageResource(R.drawable.ic_circle_privacy);
			} else {
				galleryButton.setImageResource(R.drawable.ic_circle_gallery);
			}
		}

		// Sends one analytics screen view, named after this class, on every start.
		Tracker t = app.getTracker(TrackerKeys.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(getClass().getSimpleName());
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		DebugLog.logObject("★onWindowFocusChanged", hasFocus);

		// View sizes are measured by the first focus change, and preview was already created by
		// openCamera in onResume, so its size can seed the shutter layout.
		if (!layoutDone) {

			layoutDone = true;

			layoutShutters(preview.getWidth(), preview.getHeight());

			closeShutters();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// openCamera already falls back to camera 0, so failing here means no camera could be
		// opened; the activity shows a toast and finishes.
		if (!openCamera(app.selectedCamera)) {
			Toast.makeText(getApplicationContext(),
					R.string.camera_not_ready, Toast.LENGTH_LONG).show();
			finish();
		}

		// The listener is created once and reused across resumes. It is enabled only when the
		// sensor can report orientation, so orientationState can stay -1.
		if (orientationListener == null) {
			orientationListener = new OrientationChangeListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		
		// Teardown follows the same order as openCamera: detach the preview's holder callback,
		// stop the preview, clear the preview callback, release. The field is then nulled so the
		// camera checks elsewhere see no camera.
		if (preview != null) {
			preview.removeHolderCallback();
		}
		
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		if (orientationListener != null) {
			orientationListener.disable();
		}

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		super.onPause();
	}

	@Override
	protected void onStop() {

		// Cleared first so that onDisconnected will not reconnect the client being shut down.
		started = false;

		if (locationClient != null) {
			// Updates are removed only while connected, and the client is then disconnected in
			// either case.
			if (locationClient.isConnected()) {
				locationClient.removeLocationUpdates(this);
			}
			locationClient.disconnect();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Premium users leave directly. Otherwise the activity does not finish itself; AdActivity
		// starts in a new, cleared task, and NO_HISTORY keeps it out of the back stack once left.
		if (app.premium) {
			finish();
		} else {
			Intent intent = new Intent (getApplicationContext(), AdActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}

	}


	public void takePicture() {

		// Does nothing without a camera or while a capture is still running.
		if (camera != null && !capturing) {

			// The gallery button stays disabled, showing the loading image, until onPictureTaken
			// restores it.
			galleryButton.setEnabled(false);
			galleryButton.setImageResource(R.drawable.loading);

			capturing = true;
			int orientation;

			// Picture rotation for the current device orientation state
			switch (orientationState) {
				// orientationState -1, the initial value, and unknown states leave the picture
				// unrotated.
				case 1:
					// The mirror between back and front cameras: state 1 gives 90 for the back
					// camera and 270 for the front one, and state 2 the reverse.
					orientation = backFacing ? 90 : 270;
					break;
				case 2:
					orientation = backFacing ? 270 : 90;
					break;
				case 3:
					orientation = 0;
					break;
				case 4:
					orientation = 180;
					break;
				default:
					orientation = 0;
					break;
			}

			// Apply orientation
			Parameters params = camera.getParameters();
			// The rotation is handed to the camera, which applies it to the JPEG it produces.
			params.setRotation(orientation);

			// Set GPS info if available.
			params.removeGpsData();

			// The timestamp defaults to now in seconds and is kept even without a location; a
			// known fix time overwrites it below.
			params.setGpsTimestamp(System.currentTimeMillis() / 1000);

			if (locationClient != null) {

				Location location = locationClient.getLastLocation();

				if (location != null) {

					double lat = location.getLatitude();
					double lon = location.getLongitude();

					// Exactly (0, 0) is treated as no fix; latitude 0 with longitude 12 is still
					// written.
					if (lat != 0 || lon != 0) {

						params.setGpsLatitude(lat);
						params.setGpsLongitude(lon);
						// Locale.US keeps the upper-casing independent of the device language, so
						// "gps" always becomes "GPS".
						params.setGpsProcessingMethod(location.getProvider().toUpperCase(Locale.US));

						// A missing altitude is written as 0 rather than left out.
						params.setGpsAltitude(location.hasAltitude() ? location.getAltitude() : 0);
					}

					// Location time is in milliseconds and the GPS timestamp in seconds, so 1500
					// ms becomes 1.
					if (location.getTime() != 0) {
						params.setGpsTimestamp(location.getTime() / 1000);
					}
				}
			}

			camera.setParameters(params);

			// Any running focus is cancelled first. Without autofocus support, capture runs at
			// once.
			if (autoFocusSupported) {
				camera.cancelAutoFocus();
				camera.autoFocus(new AutoFocusCallbackHandler(this));
			} else {
				capture(camera);
			}
		}
	}

	/**
	 * Opens the shutters and captures, right away or once autofocus ends.
	 */
	final void capture(Camera camera) {
		// The shutters move to translation 0 before the capture starts; onPictureTaken moves them
		// back.
		openShutters();
		
		// In PREVIEW_MODE the next preview frame is taken through previewCallback, so this call
		// never leads to onPictureTaken.
		if (app.silentMode.equals(IntentKeys.PREVIEW_MODE)) {
			camera.setOneShotPreviewCallback(previewCallback);
		} else {
			// Only the JPEG callback is passed; onPictureTaken receives the compressed bytes.
			camera.takePicture(null, null, null, this);
		}
	}

	/**
	 * Static entry point that lets other classes in the package reach the private openCamera.
	 */
	static boolean callOpenCamera(CameraActivity activity, int pos) {
		return activity.openCamera(pos);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private boolean openCamera(int pos) {

		boolean opened = false;

		// The current camera is fully released before opening, so the same device can be opened
		// again.
		if (preview != null) {
			preview.removeHolderCallback();
		}
		
		if (camera != null) {

			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		// If the requested camera fails, camera 0 is tried. For example, pos 1 failing leaves pos
		// 0, which is then stored as the selected camera.
		camera = CameraUtils.openCamera(pos);
		if (camera == null) {
			pos = 0;
			camera = CameraUtils.openCamera(pos);
		}

		if (camera != null) {

			app.setSelectedCamera(pos);

			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(pos, cameraInfo);
			backFacing = cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK;

			// The shutter sound is turned off only on API 17 and later, and only where the camera
			// reports that it may be disabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && cameraInfo.canDisableShutterSound) {
				camera.enableShutterSound(false);
			}

			// The preview is rotated 90 degrees for the portrait layout.
			camera.setDisplayOrientation(90);

			Parameters params = camera.getParameters();

			// FOCUS_MODE_AUTO is applied only to learn, from a non-null result, whether autoFocus
			// may be called. The continuous-picture request below is applied to the same params
			// afterwards.
			String autoFocus = CameraUtils.applyFocusMode(params, Parameters.FOCUS_MODE_AUTO);
			autoFocusSupported = autoFocus != null;

			CameraUtils.applyAntibanding(params, Parameters.ANTIBANDING_AUTO);
			CameraUtils.applyWhiteBalance(params, Parameters.WHITE_BALANCE_AUTO);

			CameraUtils.applyFocusMode(params, Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			CameraUtils.applyFlashMode(params, Parameters.FLASH_MODE_OFF);

			// Must follow setSelectedCamera: setupPictureSize stores the index under
			// app.selectedCamera, commits params, and rebuilds the preview for this camera.
			setupPictureSize(params, app.cameraValues[pos]);

			// setSceneMode reads params back from the camera, so it runs after setupPictureSize
			// has committed them.
			setSceneMode(app.selectedFilter);

			opened = true;
		}

		return opened;
	}

	/**
	 * Starts from the camera's current params, so the other settings survive a size change.
	 */
	private void applyPictureSize(int index) {
		Parameters params = camera.getParameters();
		setupPictureSize(params, index);
	}

	@SuppressLint("InlinedApi")
	private void setupPictureSize(final Parameters params, final int index) {

		DebugLog.logObject("★setupPictureSize Pict Pos", index);

		// The stored index is turned into a concrete Size; a negative index also makes
		// layoutShutters and onPictureTaken use a square.
		pictureSize = CameraUtils.getPictureSize(params, index);

		params.setPictureSize(pictureSize.width, pictureSize.height);
		camera.setParameters(params);

		// Persisting the index per camera lets openCamera restore it the next time this camera
		// opens.
		app.setCameraValue(app.selectedCamera, index);

		// The old preview is dropped and a new one is built for the current camera and size; it
		// reports sizes back through onSizeChanged.
		if (preview != null) {
			cameraFrame.removeView(preview);
		}

		RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpl.addRule(RelativeLayout.CENTER_IN_PARENT);

		preview = new CameraPreview(this, camera, this);

		cameraFrame.addView(preview, 0, lpl);
	}

	@Override
	public void onSizeChanged(int width, int height) {
		// Ignored before the first layout in onWindowFocusChanged; after that every preview resize
		// moves the shutters again.
		if (layoutDone) {
			DebugLog.logObject("★onPreViewChange", width + "/" + height);
			layoutShutters(width, height);
			closeShutters();
		}
	}

	private void setSceneMode(String mode) {

		if (camera != null) {

			Parameters params = camera.getParameters();
			String sceneMode;

			// keep the current scene mode when none is given
			if (mode == null) {
				sceneMode = params.getSceneMode();
			} else {
				// A null result means the camera does not support the mode.
				sceneMode = CameraUtils.applySceneMode(params, mode);
				
				// food unsupported to set to normal
				if (sceneMode == null && mode.equals("food")) {
					// The fallback scene is committed and params are read back before adjusting,
					// because a scene change can alter other settings.
					CameraUtils.applySceneMode(params, Parameters.SCENE_MODE_AUTO);
					camera.setParameters(params);
					
					params = camera.getParameters();
					
					CameraUtils.applyAntibanding(params, Parameters.ANTIBANDING_AUTO);
					CameraUtils.applyFocusMode(params, Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					CameraUtils.applyFlashMode(params, Parameters.FLASH_MODE_OFF);

					int min = params.getMinExposureCompensation();
					int max = params.getMaxExposureCompensation();

					// Exposure -1 is set only if the range allows it: a range of -3..3 accepts it,
					// 0..0 skips it. The label stays "food".
					if (-1 >= min && -1 <= max) {
						params.setExposureCompensation(-1);
					}

					sceneMode = "food";
					
				}
				
				camera.setParameters(params);
			}

			// Stored so that the next openCamera applies the same scene again.
			app.setSelectedFilter(sceneMode);

			shutterButton.setText(CameraUtils.getSceneLabel(this, sceneMode));
			shutterButton.setBackgroundResource(CameraUtils.getSceneShutterDrawable(sceneMode));
			lensButton.setImageResource(CameraUtils.getSceneCircleDrawable(sceneMode));

			refreshControls();
			
		}

	}

	private void refreshControls() {

		if (camera != null) {
			Parameters params = camera.getParameters();

			// Flash
			if (params.getSupportedFlashModes() == null) {
				flashButton.setVisibility(View.INVISIBLE);
			} else {
				String flashMode = params.getFlashMode();
				updateFlashIcon(flashMode);
			}

			// White Balance
			if (params.getSupportedWhiteBalance() == null) {
				whiteBalanceButton.setVisibility(View.INVISIBLE);
			} else {
				String whiteBalance = params.getWhiteBalance();
				updateWhiteBalanceIcon(whiteBalance);
			}

			// Hide the Lens button if scene modes are unsupported
			if (params.getSupportedSceneModes() == null) {
				lensButton.setVisibility(View.GONE);
			} else {
				lensButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Example: frame 1920 high with a 1080x1440 preview gives closeShutterHeight 960, openTopY
	 * (1920-1440)/2 = 240 and bottomShutterY 1680. In square mode, width is used instead: openTopY
	 * 420.
	 */
	private void layoutShutters(int width, int height) {

		closeShutterHeight = cameraFrame.getHeight() / 2;

		// Reset top shutter height
		ViewGroup.LayoutParams lp = topShutter.getLayoutParams();
		lp.height = closeShutterHeight;
		topShutter.setLayoutParams(lp);

		// Reset bottom shutter height
		lp = bottomShutter.getLayoutParams();
		// The bottom shutter takes the remainder, so odd heights still add up: 1921 gives 960 and
		// 961.
		lp.height = cameraFrame.getHeight() - closeShutterHeight;
		bottomShutter.setLayoutParams(lp);

		if (app.cameraValues[app.selectedCamera] < 0) {
			openTopY = (cameraFrame.getHeight() - width) / 2;
		} else {
			openTopY = (cameraFrame.getHeight() - height) / 2;
		}

		bottomShutterY = cameraFrame.getHeight() - openTopY;

		DebugLog.logObject("★setupShutter",
				"iniBottomShutterY:" + bottomShutterY
						+ " closeShutterH:" + closeShutterHeight);
	}

	final void closeShutters() {

		View view;

		view = topShutter.findViewById(R.id.imgEyes);
		ViewPropertyAnimator eyeAnim = view.animate();
		view = bottomShutter.findViewById(R.id.imgMouth);
		ViewPropertyAnimator mouthAnim = view.animate();

		ViewPropertyAnimator topAnim = topShutter.animate();
		ViewPropertyAnimator bottomAnim = bottomShutter.animate();

		topAnim.setDuration(200);
		bottomAnim.setDuration(200);

		eyeAnim.setDuration(300);
		mouthAnim.setDuration(300);

		// With frame 1920, openTopY 240 and bottomShutterY 1680, the top shutter moves by -720 and
		// the bottom by 719. The extra -1 makes the bottom shutter overlap the preview edge by one
		// pixel.
		topAnim.translationY(openTopY - closeShutterHeight);
		bottomAnim.translationY(bottomShutterY - cameraFrame.getHeight() + closeShutterHeight - 1);
		eyeAnim.alpha(0);
		mouthAnim.alpha(0);
	}

	final void openShutters() {

		View view;

		view = topShutter.findViewById(R.id.imgEyes);
		// The eyes and mouth reappear instantly, while the shutters return to translation 0 in 100
		// ms.
		view.setAlpha(1.0f);
		view = bottomShutter.findViewById(R.id.imgMouth);
		view.setAlpha(1.0f);

		ViewPropertyAnimator topAnim = topShutter.animate();
		ViewPropertyAnimator bottomAnim = bottomShutter.animate();

		topAnim.setDuration(100);
		bottomAnim.setDuration(100);

		topAnim.translationY(0);
		bottomAnim.translationY(0);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		String filename = null;

		boolean saved = false;
		String dirPath = app.getFolderPath(app.saveDir);

		filename = ImageUtils.createImageFileName("jpg");

		File outputDir = new File(dirPath);
		// saved first holds whether the folder exists or could be created, and later whether the
		// write and crop succeeded.
		saved = outputDir.exists();

		if (!saved) {
			saved = outputDir.mkdirs();
		}

		if (saved) {

			File outputFile = new File(outputDir, filename);

			FileOutputStream outputStream = null;

			try {
				// An IOException marks the shot as not saved; the stream is closed in every case.
				outputStream = new FileOutputStream(outputFile);
				outputStream.write(data);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				saved = false;
			} finally {
				if (outputStream != null)
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				outputStream = null;
			}

			// The size the media store is told: the picture size, or the square side when cropped.
			int savedWidth = pictureSize.width;
			int savedHeight = pictureSize.height;

			// Crop if needed
			if (saved && app.cameraValues[app.selectedCamera] < 0) {

				// The square side is the shorter picture side: 3264x2448 gives 2448. The file is
				// loaded, centre-cropped and written back over the same path.
				int loadImageSize = Math.min(
						camera.getParameters().getPictureSize().width,
						camera.getParameters().getPictureSize().height);
				savedWidth = savedHeight = loadImageSize;
				Bitmap bitmap = null;
				boolean isCropSuccess = false;

				try {
					bitmap = ImageUtils.loadFitBitmap(
							outputFile.getPath(), loadImageSize,
							loadImageSize, 1, false, true);
					if (bitmap != null) {
						bitmap = ImageUtils.centerCropBitmap(bitmap, loadImageSize, loadImageSize);
					}

					if (bitmap != null) {
						isCropSuccess = ImageUtils.saveBitmap(bitmap, outputFile.getPath());
					}

				} finally {
					// The bitmap's pixels are recycled even if loading or saving throws.
					if (bitmap != null) {
						bitmap.recycle();
					}
				}

				// A failed crop counts as an unsaved shot, even though the uncropped file stays on
				// disk.
				saved = isCropSuccess;
			}

			if (saved) {

				// Secret-folder pictures are not put in the media store. The tag holds a file Uri
				// and id 0, and the thumbnail loads from the file.
				if (IntentKeys.SECRET_MODE.equals(app.saveDir)) {

					galleryButton.setTag(Uri.fromFile(outputFile));
					galleryButton.setTag(R.string.tag_title, getString(R.string.title_privacy_folder));
					galleryButton.setTag(R.string.tag_id, 0L);
					galleryButton.setTag(R.string.tag_date, outputFile.lastModified());
					galleryButton.setTag(R.string.tag_subtitle, outputFile.getName());
					Picasso.with(this).load(outputFile).resize(galleryButton.getWidth(), galleryButton.getHeight()).centerCrop()
					.into(galleryButton);

				} else {
					// insert photo file into media store provider let it can scan this photo
					Uri uri = ImageUtils.insertImage(getContentResolver(), outputFile.getPath(),
							filename, 0L, 0, null, savedWidth, savedHeight);

					if (uri != null) {

						long imageId = ContentUris.parseId(uri);
						galleryButton.setTag(uri);
						galleryButton.setTag(R.string.tag_title, getString(R.string.title_normal_folder));
						galleryButton.setTag(R.string.tag_id, imageId);
						galleryButton.setTag(R.string.tag_date, outputFile.lastModified());
						galleryButton.setTag(R.string.tag_subtitle, outputFile.getName());
						Picasso.with(this).load(uri).resize(galleryButton.getWidth(), galleryButton.getHeight()).centerCrop()
							.into(galleryButton);

					} else {

						// A null tag makes onStart show the default folder icon again.
						galleryButton.setTag(null);
						if (IntentKeys.SECRET_MODE.equals(app.saveDir)) {
							galleryButton.setImageResource(R.drawable.ic_circle_privacy);
						} else {
							galleryButton.setImageResource(R.drawable.ic_circle_gallery);
						}

					}
				}

			} else {

				galleryButton.setTag(null);
				if (IntentKeys.SECRET_MODE.equals(app.saveDir)) {
					galleryButton.setImageResource(R.drawable.ic_circle_privacy);
				} else {
					galleryButton.setImageResource(R.drawable.ic_circle_gallery);
				}
			}

		} else {

			galleryButton.setTag(null);
			if (IntentKeys.SECRET_MODE.equals(app.saveDir)) {
				galleryButton.setImageResource(R.drawable.ic_circle_privacy);
			} else {
				galleryButton.setImageResource(R.drawable.ic_circle_gallery);
			}

		}
		
		// Re-enabling here, after every branch, lets takePicture accept the next press.
		galleryButton.setEnabled(true);
		capturing = false;

		closeShutters();

		// Cancel auto focus and start preview again
		this.camera.cancelAutoFocus();
		// The camera stops its preview after takePicture, so it is restarted here on the field,
		// ready for the next shot.
		this.camera.startPreview();
	}

	/**
	 * Rotates the button icons (shutter, settings, etc) to reflect the current orientation.
	 *
	 * @param orientation orientation state: 2 rotates by 180, 3 by 90, 4 by 270 degrees,
	 *				any other value resets the rotation.
	 * @param animationDuration not used.
	 */
	final void rotateButtons(final int orientation, int animationDuration) {

		float rotation = 0;

		switch (orientation) {
			case 2:
				rotation = 180;
				break;
			case 3:
				rotation = 90;
				break;
			case 4:
				rotation = 270;
				break;
			default:
				break;
		}

		// All seven buttons get the same angle, including a change-camera button hidden with GONE.
		shutterButton.setRotation(rotation);
		setupButton.setRotation(rotation);
		aspectButton.setRotation(rotation);
		changeCameraButton.setRotation(rotation);
		flashButton.setRotation(rotation);
		whiteBalanceButton.setRotation(rotation);
		galleryButton.setRotation(rotation);
	}

	/**
	 * Static entry point that lets the settings click listeners reach the private slideInSettings.
	 */
	static void callSlideInSettings(CameraActivity activity, View view) {
		activity.slideInSettings(view);
	}

	// Slide in the settings sub panel
	private void slideInSettings(final View view) {

		// The panel content starts shifted up by the shutter button's height and slides down to
		// translation 0 over 300 ms.
		view.setY(-shutterButton.getHeight());
		settingSubPanel.setVisibility(View.VISIBLE);

		ViewPropertyAnimator animator = view.animate();
		animator.setDuration(300);
		animator.translationY(0);
	}

	// Slide out the settings sub panel
	final void hideSettingSub() {

		// Only the first child is animated, sliding up by its own height over 200 ms; with no
		// child the panel hides at once. settingSubState is reset either way.
		View child = settingSubPanel.getChildAt(0);

		if (child == null) {
			settingSubPanel.setVisibility(View.GONE);
		} else {
			ViewPropertyAnimator animator = child.animate();
			animator.setDuration(200);
			animator.translationY(-child.getHeight());
			animator.setListener(new ShutterAnimatorListener(this));
		}
		settingSubState = 0;
	}

	@Override
	public void onIndexSelected(int position) {

		hideSettingSub();

		// A new size rebuilds the preview, whose size change then moves the shutters through
		// onSizeChanged.
		applyPictureSize(position);

	}

	@Override
	public void onSelected(String value) {

		hideSettingSub();

		Parameters params = camera.getParameters();
		// An unsupported flash choice falls back to off, and the icon shows whatever mode was
		// finally applied.
		String flashValue = CameraUtils.applyFlashMode(params, value);

		if (flashValue == null) {
			flashValue = CameraUtils.applyFlashMode(params, Parameters.FLASH_MODE_OFF);
		}

		updateFlashIcon(flashValue);
		
		camera.setParameters(params);
	}

	private void updateFlashIcon(String flashMode) {

		// Any mode not matched below, such as red-eye, shows the off icon. The button is made
		// visible again here.
		int resId =  R.drawable.ic_menu_flash_off;

		if (flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
			resId =  R.drawable.ic_menu_flash_auto;
		} else if (flashMode.equals(Parameters.FLASH_MODE_ON)) {
			resId =  R.drawable.ic_menu_flash_on;
		} else if (flashMode.equals(Parameters.FLASH_MODE_TORCH)) {
			resId =  R.drawable.ic_menu_flash_torch;
		}

		flashButton.setImageResource(resId);
		flashButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNameSelected(String value) {

		Parameters params = camera.getParameters();
		// An unsupported white balance falls back to auto before the icon is set and params are
		// committed.
		String whiteBalanceValue = CameraUtils.applyWhiteBalance(params, value);

		if (whiteBalanceValue == null) {
			whiteBalanceValue = CameraUtils.applyWhiteBalance(params, Parameters.WHITE_BALANCE_AUTO);
		}

		updateWhiteBalanceIcon(whiteBalanceValue);

		camera.setParameters(params);

	}

	private void updateWhiteBalanceIcon(String kind) {

		// Both fluorescent variants share one icon, and any unmatched value shows the auto icon.
		int resId = R.drawable.ic_menu_wb_auto;

		if (kind.equals(Parameters.WHITE_BALANCE_AUTO)) {
			resId = R.drawable.ic_menu_wb_auto;
		} else if (kind.equals(Parameters.WHITE_BALANCE_DAYLIGHT)) {
			resId = R.drawable.ic_menu_daylight;
		} else if (kind.equals(Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT)) {
			resId = R.drawable.ic_menu_cloudy;
		} else if (kind.equals(Parameters.WHITE_BALANCE_SHADE)) {
			resId = R.drawable.ic_menu_shade;
		} else if (kind.equals(Parameters.WHITE_BALANCE_TWILIGHT)) {
			resId = R.drawable.ic_menu_twilight;
		} else if (kind.equals(Parameters.WHITE_BALANCE_FLUORESCENT)) {
			resId = R.drawable.ic_menu_fluorescent;
		} else if (kind.equals(Parameters.WHITE_BALANCE_WARM_FLUORESCENT)) {
			resId = R.drawable.ic_menu_fluorescent;
		} else if (kind.equals(Parameters.WHITE_BALANCE_INCANDESCENT)) {
			resId = R.drawable.ic_menu_incandescent;
		}

		whiteBalanceButton.setImageResource(resId);
		whiteBalanceButton.setVisibility(View.VISIBLE);
	}

	// Location interface override

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// With the client nulled, onStart, onStop and takePicture all skip location handling.
		locationClient = null;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates are requested each time the client connects, after locationReady was set in
		// onCreate.
		if (locationReady && locationClient != null) {
			locationClient.requestLocationUpdates(locationRequest, this);
		}
	}

	@Override
	public void onDisconnected() {
		// Reconnects only while between onStart and onStop.
		if (started) {
			if (locationClient != null) {
				locationClient.connect();
			}
		}
	}
}
