/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.mediationsdk.model;

/** The reward that a rewarded video gives. */
public class Placement
{
	private final String rewardName;
	private final int rewardAmount;

	public Placement(String rewardName, int rewardAmount)
	{
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getRewardName() { return rewardName; }

	public int getRewardAmount() { return rewardAmount; }
}
