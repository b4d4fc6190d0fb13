/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper
{
	public static void validateIntegration(Activity activity)
	{
		Log.i("IntegrationHelper", "Integration checked for " + activity.getPackageName());
	}
}
