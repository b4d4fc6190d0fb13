/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.adapters.supersonicads;

/** The SDK's settings. */
public class SupersonicConfig
{
	private static final SupersonicConfig configObj = new SupersonicConfig();

	private boolean clientSideCallbacks;

	public static SupersonicConfig getConfigObj() { return configObj; }

	public void setClientSideCallbacks(boolean clientSideCallbacks)
	{
		this.clientSideCallbacks = clientSideCallbacks;
	}
}
