/*
 * Stand-in for the Play Store's in-app billing service, which Robolectric does not have. It answers
 * as a store where this user has bought nothing and does not pay. It is not a store.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;

public class InAppBillingService extends IInAppBillingService.Stub
{
	/**
	 * Answers the billing library's bind intent with the given service, as the Play Store would,
	 * and runs the library's AsyncTasks at once, so that its set-up ends on the main looper.
	 */
	public static void bind(Application application, InAppBillingService service)
	{
		Intent intent=new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName name=new ComponentName("com.android.vending", InAppBillingService.class.getName());
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
	}

	/** Nothing is owned: an empty list of purchases for each type. */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle bundle=response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
		return bundle;
	}

	/** The user does not pay: every buy request ends as cancelled. */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		// Unlike the Play Store, which returns a BUY_INTENT for its purchase screen, no intent is
		// given here, only response code 1.
		return response(1);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException
	{
		// These unanswered calls throw RemoteException here, where the Play Store returns a
		// result.
		throw unsupported();
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException
	{
		throw unsupported();
	}

	@Override
	public int stub(int apiVersion, String packageName, String type) throws RemoteException
	{
		throw unsupported();
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) throws RemoteException
	{
		throw unsupported();
	}

	@Override
	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException
	{
		throw unsupported();
	}

	@Override
	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException
	{
		throw unsupported();
	}

	@Override
	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) throws RemoteException
	{
		throw unsupported();
	}

	protected static Bundle response(int responseCode)
	{
		Bundle bundle=new Bundle();
		bundle.putInt("RESPONSE_CODE", responseCode);
		return bundle;
	}

	private static RemoteException unsupported()
	{
		return new RemoteException("not answered by the stand-in");
	}
}
