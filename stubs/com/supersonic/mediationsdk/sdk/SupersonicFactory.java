/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.mediationsdk.sdk;

/** Hands out the one Supersonic that the whole app shares. */
public class SupersonicFactory
{
	private static final Supersonic instance = new Supersonic();

	public static Supersonic getInstance() { return instance; }
}
