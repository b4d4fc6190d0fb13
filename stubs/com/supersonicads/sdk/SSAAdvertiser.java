/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonicads.sdk;

import android.app.Activity;

/** Tells the ad network that the app was started. */
public interface SSAAdvertiser
{
	void reportAppStarted(Activity activity);
}
