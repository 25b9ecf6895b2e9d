/*
 * Robolectric tests for the toggle screen and the floating ruler service, which share the static
 * AssistiveTouchActivity.isChecked flag. Toggle clicks set the flag and start or stop
 * AssistiveTouchService. The service adds its ruler window only when the flag is true at start,
 * launches the target's launcher activity when it is installed, rebuilds the window on rotation
 * and removes it on destroy. startOverlay sets the flag and then starts the service, overlays()
 * lists the windows Robolectric recorded, and the @After method clears the flag.
 */
package com.ixmenex.poke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.ixvira.floatimages.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AssistiveTouchTest
{
	private final Application app=RuntimeEnvironment.getApplication();

	/**
	 * isChecked is static and outlives each test; clearing it keeps the tests that start the
	 * service with the flag unset from inheriting true.
	 */
	@After
	public void toggleOff()
	{
		AssistiveTouchActivity.isChecked=false;
	}

	@Test
	public void toggleStartsAndStopsTheService()
	{
		AssistiveTouchActivity activity=Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
		ToggleButton toggle=activity.findViewById(R.id.toggleButton1);
		assertFalse(toggle.isChecked());

		toggle.performClick();
		assertTrue(AssistiveTouchActivity.isChecked);
		// getNextStartedService takes the oldest start intent the activity sent, so the first
		// click must have started the service by its class name.
		assertEquals(AssistiveTouchService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		toggle.performClick();
		assertFalse(AssistiveTouchActivity.isChecked);
		assertEquals(AssistiveTouchService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void overlayShowsTheRulerAndLaunchesTheInstalledTarget()
	{
		ComponentName target=new ComponentName("com.nianticlabs.pokemongo", "com.nianticlabs.pokemongo.Main");
		IntentFilter launcher=new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the activity with a MAIN/LAUNCHER filter makes the target count as installed
		// and launchable; the missing-target test leaves both out and expects no activity start.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, launcher);

		startOverlay();

		ImageView ruler=(ImageView) overlays().get(0);
		assertEquals(R.drawable.ic_ruler, shadowOf(ruler.getDrawable()).getCreatedFromResId());
		WindowManager.LayoutParams params=(WindowManager.LayoutParams) ruler.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
		// Masking with both flags checks that each one is set, while allowing any other flags the
		// service adds.
		int flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		assertEquals(flags, params.flags & flags);
		assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
		DisplayMetrics dm=app.getResources().getDisplayMetrics();
		// The height is 80% of the screen height, truncated by the int cast: a display 1000 px
		// high gives 800.
		assertEquals((int) (dm.heightPixels * 0.8), params.height);
		assertEquals(target, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void overlayLaunchesNothingWhenTheTargetIsMissing()
	{
		startOverlay();
		assertEquals(1, overlays().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void startWithTheToggleOffAddsNoOverlay()
	{
		// The flag is false here through the @After reset, so the service must add no window at
		// start or after rotation; the test delivers the configuration change itself.
		ServiceController<AssistiveTouchService> service=Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);
		assertTrue(overlays().isEmpty());

		RuntimeEnvironment.setQualifiers("+land");
		service.get().onConfigurationChanged(app.getResources().getConfiguration());
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void dragMovesTheWindowAndTapIsNotConsumed()
	{
		startOverlay();
		View ruler=overlays().get(0);
		WindowManager.LayoutParams params=(WindowManager.LayoutParams) ruler.getLayoutParams();
		int x=params.x, y=params.y;

		// The down is not consumed; the move from (100, 200) to (130, 260) is consumed and shifts
		// the window by the same delta, 30 and 60.
		assertFalse(touch(ruler, MotionEvent.ACTION_DOWN, 100, 200));
		assertTrue(touch(ruler, MotionEvent.ACTION_MOVE, 130, 260));
		params=(WindowManager.LayoutParams) ruler.getLayoutParams();
		assertEquals(x + 30, params.x);
		assertEquals(y + 60, params.y);

		// A down and an up at one point with no move between them make a tap, and neither event is
		// consumed.
		assertFalse(touch(ruler, MotionEvent.ACTION_DOWN, 100, 200));
		assertFalse(touch(ruler, MotionEvent.ACTION_UP, 100, 200));
	}

	@Test
	public void rotationRebuildsTheOverlayAndStoppingRemovesIt()
	{
		ServiceController<AssistiveTouchService> service=startOverlay();
		// Kept to show that rotation replaces the window with a new view rather than reusing it.
		View before=overlays().get(0);

		RuntimeEnvironment.setQualifiers("+land");
		service.get().onConfigurationChanged(app.getResources().getConfiguration());
		assertEquals(1, overlays().size());
		assertNotSame(before, overlays().get(0));

		// The toggle screen shows off when it is opened again, so switching it on starts the service again.
		service.startCommand(0, 2);
		// A second start, with startId 2, must not add a second window while one is shown.
		assertEquals(1, overlays().size());

		service.destroy();
		assertTrue(overlays().isEmpty());
	}

	private ServiceController<AssistiveTouchService> startOverlay()
	{
		AssistiveTouchActivity.isChecked=true;
		return Robolectric.buildService(AssistiveTouchService.class).create().startCommand(0, 1);
	}

	private List<View> overlays()
	{
		// Shadow.extract reaches Robolectric's window manager behind the application's window
		// service; its getViews lists the windows added and not yet removed.
		ShadowWindowManagerImpl windows=Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	private static boolean touch(View view, int action, float x, float y)
	{
		long now=SystemClock.uptimeMillis();
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
