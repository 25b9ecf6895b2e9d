/*
 * Gates the overlay screen behind a subscription using the anjlab BillingProcessor. Its callbacks
 * drive the flow: initialization enables the subscribe handler in onClick. A completed purchase,
 * or an already-owned subscription, opens AssistiveTouchActivity and finishes this screen. Other
 * billing errors are shown as a toast. Purchase results arrive in onActivityResult and must be
 * forwarded to the processor, which is released in onDestroy.
 */
package com.ixmenex.poke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixvira.floatimages.R;

public class MainActivity extends Activity
{
	private static final String  LOG_TAG = "iabv3";

	// PRODUCT & SUBSCRIPTION IDS
	private static final String PRODUCT_ID = "com.messenger.whatsappedition.product1";
	private static final String SUBSCRIPTION_ID = "aimerpro001";
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

	private static final String ACTIVITY_NUMBER = "activity_num";

	private BillingProcessor bp;
	/**
	 * Set only in onBillingInitialized. Until then onClick ignores taps, so no subscribe call
	 * reaches a processor that is not ready.
	 */
	private boolean readyToPurchase = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		BillingProcessor.isIabServiceAvailable(this);

		bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler()
		{
			@Override
			public void onProductPurchased(String productId, TransactionDetails details)
			{
				showToast("Success: Free Trial Started");
				Intent intent= new Intent(MainActivity.this, AssistiveTouchActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so pressing back on the
				// overlay screen does not return here.
				MainActivity.this.finish();
			}
			@Override
			public void onBillingError(int errorCode, Throwable error)
			{
				// For these two error codes, owned purchases are reloaded and the subscription is
				// checked. If it is active, the user continues exactly as after a fresh purchase.
				if ((errorCode == 6 || errorCode == 110) && isSubscriptionOwned()) {
					Intent intent= new Intent(MainActivity.this, AssistiveTouchActivity.class);
					startActivity(intent);
					MainActivity.this.finish();
					showToast("Already Subscribed");
				} else{
					showToast("onBillingError: " + Integer.toString(errorCode));
				}
			}
			@Override
			public void onBillingInitialized()
			{
				readyToPurchase = true;
				updateTextViews();
			}
			@Override
			public void onPurchaseHistoryRestored()
			{
				for(String sku : bp.listOwnedProducts())
					Log.d(LOG_TAG, "Owned Managed Product: " + sku);
				for(String sku : bp.listOwnedSubscriptions()) {
					Log.d(LOG_TAG, "Owned Subscription: " + sku);
					
				}
				updateTextViews();
			}
		});

	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		updateTextViews();
	}

	@Override
	public void onDestroy() {
		if (bp != null)
			bp.release();

		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// handleActivityResult returns true when the result belongs to a billing flow; only other
		// results go to the superclass.
		if (!bp.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}


	private void updateTextViews() {
	}

	private boolean isSubscriptionOwned()
	{
		// Reloads owned purchases before checking, so isSubscribed reflects the account's current
		// state rather than only the cached list.
		bp.loadOwnedPurchasesFromGoogle();
		return bp.isSubscribed(SUBSCRIPTION_ID);
	}

	
	
	private void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}


	public void onClick(View view)
	{
		//If billing handler is not ready then return
		if (!readyToPurchase) return;

		// Only the subscribe button's id starts a subscription; any other id is ignored.
		switch (view.getId())
		{

		case R.id.subscribeButton:
			showToast("Loading ... ");
			bp.subscribe(this, SUBSCRIPTION_ID);
			break;

		default:
			break;
		}
	}

}
