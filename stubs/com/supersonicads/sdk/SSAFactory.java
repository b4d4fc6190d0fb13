/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonicads.sdk;

import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

public class SSAFactory
{
	public static SSAAdvertiser getAdvertiserInstance()
	{
		return SupersonicAdsAdvertiserAgent.getInstance();
	}
}
