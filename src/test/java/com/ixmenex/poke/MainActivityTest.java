package com.ixmenex.poke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.ixvira.floatimages.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private final Application app=RuntimeEnvironment.getApplication();

	/** A store, for these tests alone, where this user owns the subscription or is told so. */
	static class OwnedStore extends InAppBillingService
	{
		/**
		 * When true, subscription queries list the aimerpro001 purchase; when false, they return
		 * the base class's empty lists.
		 */
		private final boolean listed;

		OwnedStore(boolean listed)
		{
			this.listed=listed;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
		{
			// Starts from the base answer, code 0 with empty lists, and swaps in one-entry lists
			// of equal length; other purchase types keep the empty lists.
			Bundle bundle=super.getPurchases(apiVersion, packageName, type, continuationToken);
			if (listed && "subs".equals(type))
			{
				bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList("{\"productId\":\"aimerpro001\"}")));
				bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
			}
			return bundle;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
		{
			return response(7);
		}
	}

	private ActivityController<MainActivity> open(InAppBillingService store)
	{
		InAppBillingService.bind(app, store);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void subscribe(Activity activity)
	{
		activity.findViewById(R.id.subscribeButton).performClick();
	}

	@Test
	public void openingRestoresTheOwnedPurchasesOnce()
	{
		MainActivity activity=open(new OwnedStore(true)).get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribeButton).getVisibility());
		// A second screen on the same store; across both openings the owned-subscription log line
		// must still appear once.
		Robolectric.buildActivity(MainActivity.class).setup();

		long logged=ShadowLog.getLogsForTag("iabv3").stream().filter(log -> log.msg.equals("Owned Subscription: aimerpro001")).count();
		assertEquals(1, logged);
	}

	@Test
	public void subscribeWaitsForBillingThenEndsUnpaid()
	{
		InAppBillingService.bind(app, new InAppBillingService());
		// Only create runs and the looper is not idled, so billing set-up has not finished and the
		// first click shows nothing.
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).create().get();
		subscribe(activity);
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(Looper.getMainLooper()).idle();
		subscribe(activity);
		assertTrue(ShadowToast.showedToast("Loading ... "));
		assertEquals("onBillingError: 101", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void subscribeWhenOwnedOpensTheToggleScreen()
	{
		MainActivity activity=open(new OwnedStore(true)).get();
		subscribe(activity);

		assertEquals("Already Subscribed", ShadowToast.getTextOfLatestToast());
		assertEquals(AssistiveTouchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ownedAnswerWithoutTheSubscriptionStays()
	{
		// The buy request is answered with code 7 but no purchase is listed, so the screen reports
		// error 110 and stays open.
		MainActivity activity=open(new OwnedStore(false)).get();
		subscribe(activity);

		assertEquals("onBillingError: 110", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void purchaseResultsGoToTheLibraryOnlyForItsRequest()
	{
		MainActivity activity=open(new InAppBillingService()).get();
		// A result for request code 1 is dropped without a toast; only request 32459 reaches the
		// library, which reports RESPONSE_CODE 1 as error 1.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals(0, ShadowToast.shownToastCount());

		activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals("onBillingError: 1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingReleasesTheBillingConnection()
	{
		ActivityController<MainActivity> screen=open(new InAppBillingService());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		screen.destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
