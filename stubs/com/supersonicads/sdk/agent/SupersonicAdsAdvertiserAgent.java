/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonicads.sdk.agent;

import android.app.Activity;
import android.util.Log;

import com.supersonicads.sdk.SSAAdvertiser;

public class SupersonicAdsAdvertiserAgent implements SSAAdvertiser
{
	private static final SupersonicAdsAdvertiserAgent instance = new SupersonicAdsAdvertiserAgent();

	public static SupersonicAdsAdvertiserAgent getInstance() { return instance; }

	@Override
	public void reportAppStarted(Activity activity)
	{
		// Only logs here, unlike the real agent, which reports the start to the ad network.
		Log.i("SupersonicAds", "App started: " + activity.getPackageName());
	}
}
