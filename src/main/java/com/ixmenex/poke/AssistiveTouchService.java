/*
 * Draws a draggable image above other apps as a system-alert window, then opens another installed
 * app. onStartCommand adds the view only when the activity's flag is set and no view exists yet.
 * createFloatView builds the window parameters, adds the view, wires the drag listener and
 * launches the app. A rotation removes and rebuilds the view, and onDestroy removes it. The static
 * window manager and layout parameters are shared between the touch listener and these methods.
 */
package com.ixmenex.poke;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvira.floatimages.R;

public class AssistiveTouchService extends Service
{

	/**
	 * Replaced on every createFloatView. The touch listener changes its x and y and pushes them
	 * back through updateViewLayout, so it must be the same object that was passed to addView.
	 */
	private static WindowManager.LayoutParams mParams;
	private static WindowManager mWindowManager;
	private ImageView imgview;
	private Handler mHandler;
	private static final long DELAY_MILLIS=2000;
	/**
	 * Cleared on each ACTION_DOWN and set by any ACTION_MOVE. onTouch returns it, so a touch
	 * counts as handled only once it has moved.
	 */
	private boolean isMoving;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Start-only service; returning null means clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mWindowManager=(WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A new process starts with isChecked false, so a sticky restart after the process is
		// killed adds no overlay. A start while the overlay is up adds no second one.
		if (AssistiveTouchActivity.isChecked && imgview == null)
			createFloatView();

		return START_STICKY;
	}

	private void createFloatView()
	{
		mHandler=new Handler();
		
		DisplayMetrics dm=getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth=dm.widthPixels;
		getActionBarSize();

		mParams=new WindowManager.LayoutParams();
		mParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mParams.format=PixelFormat.RGBA_8888;
		// NOT_TOUCH_MODAL lets touches outside the image reach the windows beneath it.
		// NOT_FOCUSABLE leaves key input with the app underneath.
		mParams.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mParams.width=screenWidth;
		// Height is 80% of the screen, e.g. a 1920 px tall display gives 1536. The full-width
		// value set above is replaced by WRAP_CONTENT before the view is added.
		mParams.height=(int) (dm.heightPixels * 0.8);

		imgview=new ImageView(getApplicationContext());
		LinearLayout.LayoutParams vp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgview.setLayoutParams(vp);
		imgview.setImageResource(R.drawable.ic_ruler);
		mParams.width=WindowManager.LayoutParams.WRAP_CONTENT;

		mWindowManager.addView(imgview, mParams);
		
		// Drag the overlay around by following the raw touch position
		imgview.setOnTouchListener(new View.OnTouchListener()
		{
			// These hold the raw finger position and the window offset at ACTION_DOWN. Each move
			// places the window at the start offset plus the finger's total travel. For example, a
			// start x of 100 with a touch down at raw x 300, moved to 350, gives x 150.
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					lastX=(int) event.getRawX();
					lastY=(int) event.getRawY();
					paramX=mParams.x;
					paramY=mParams.y;
					isMoving=false;
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					break;
				case MotionEvent.ACTION_MOVE:
					isMoving=true;
					int dx=(int) event.getRawX() - lastX;
					int dy=(int) event.getRawY() - lastY;
					mParams.x=paramX + dx;
					mParams.y=paramY + dy;
					mWindowManager.updateViewLayout(imgview, mParams);
					break;
				}
				return isMoving;
			}
		});
		
		// Runs every time the view is built, so a rotation that rebuilds the overlay also brings
		// the target app forward again.
		launchTargetApp();
	}
	
	private void launchTargetApp()
	{
		// Asks for the launcher intent of a fixed package. The result is null when that app is not
		// installed, and then nothing is launched.
		Intent launchIntent=getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.nianticlabs.pokemongo");
		if (launchIntent != null)
			startActivity(launchIntent); 
	}

	/**
	 * Resolves the theme's action bar height attribute to its resource, then to a pixel size.
	 */
	private int getActionBarSize()
	{
		TypedValue tv=new TypedValue();
		getApplicationContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		return getResources().getDimensionPixelSize(tv.resourceId);
	}

	@Override
	public void onConfigurationChanged(Configuration myConfig)
	{
		super.onConfigurationChanged(myConfig);

		// Without an overlay there is nothing to rebuild.
		if (imgview == null)
			return;

		// Only portrait and landscape rebuild the view. It is removed first so the re-add does not
		// stack a second copy, and the new height comes from the rotated screen metrics.
		int orient=getResources().getConfiguration().orientation;

		switch (orient)
		{
		case Configuration.ORIENTATION_UNDEFINED:
			break;

		case Configuration.ORIENTATION_PORTRAIT:
			mWindowManager.removeView(imgview);
			createFloatView();
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			mWindowManager.removeView(imgview);
			createFloatView();
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The service can be destroyed without ever having added a view, for example when the flag
		// was false at start.
		if (imgview != null)
			mWindowManager.removeView(imgview);
	}

}
