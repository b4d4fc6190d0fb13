/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * The mediation SDK. It answers through the listeners after each call has returned, posted to the
 * main looper. The video's reward and the offerwall's credits are what the caller sets here, as an
 * ad network's dashboard would; with no server, each offerwall init starts the balance at 0.
 */
public class Supersonic
{
	public static final int ERROR_NO_KEY = 501;
	public static final int ERROR_NOT_INITIALISED = 502;
	public static final int ERROR_NO_AD = 509;
	public static final int ERROR_PAUSED = 520;

	private InterstitialListener interstitialListener;
	private RewardedVideoListener rewardedVideoListener;
	private OfferwallListener offerwallListener;
	private Activity activity;
	private boolean interstitialInitialised;
	private boolean interstitialReady;
	private boolean videoAvailable;
	private boolean offerwallInitialised;
	private int offerwallTotal;
	private int offerwallRead;
	private String rewardName = "";
	private int rewardAmount;

	/** The reward that each watched video gives. */
	public void setReward(String name, int amount)
	{
		rewardName = name;
		rewardAmount = amount;
	}

	/** The ad network credits the user; an initialised offerwall tells its listener at once. */
	public void creditOfferwall(int credits)
	{
		offerwallTotal += credits;
		if (offerwallInitialised)
			getOfferwallCredits();
	}

	public void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }

	public void setRewardedVideoListener(RewardedVideoListener listener) { rewardedVideoListener = listener; }

	public void setOfferwallListener(OfferwallListener listener) { offerwallListener = listener; }

	public void initInterstitial(Activity activity, String appKey, String userId)
	{
		this.activity = activity;
		SupersonicError error = keyError(appKey);
		interstitialInitialised = error == null;
		interstitialReady = false;
		answer(() -> {
			if (error == null) interstitialListener.onInterstitialInitSuccess();
			else interstitialListener.onInterstitialInitFailed(error);
		});
	}

	public void initRewardedVideo(Activity activity, String appKey, String userId)
	{
		this.activity = activity;
		SupersonicError error = keyError(appKey);
		videoAvailable = error == null;
		answer(() -> {
			if (error != null) {
				rewardedVideoListener.onRewardedVideoInitFail(error);
				return;
			}
			rewardedVideoListener.onRewardedVideoInitSuccess();
			rewardedVideoListener.onVideoAvailabilityChanged(true);
		});
	}

	public void initOfferwall(Activity activity, String appKey, String userId)
	{
		this.activity = activity;
		SupersonicError error = keyError(appKey);
		offerwallInitialised = error == null;
		offerwallTotal = 0;
		offerwallRead = 0;
		answer(() -> {
			if (error == null) offerwallListener.onOfferwallInitSuccess();
			else offerwallListener.onOfferwallInitFail(error);
		});
	}

	public void loadInterstitial()
	{
		boolean loaded = interstitialInitialised;
		interstitialReady = loaded;
		answer(() -> {
			if (loaded) interstitialListener.onInterstitialReady();
			else interstitialListener.onInterstitialLoadFailed(notInitialised("Interstitial"));
		});
	}

	public boolean isInterstitialReady() { return interstitialReady; }

	public void showInterstitial()
	{
		SupersonicError error = showError(interstitialReady, "interstitial");
		if (error == null)
			interstitialReady = false;
		answer(() -> {
			if (error != null) {
				interstitialListener.onInterstitialShowFailed(error);
				return;
			}
			interstitialListener.onInterstitialOpen();
			interstitialListener.onInterstitialShowSuccess();
			interstitialListener.onInterstitialClose();
		});
	}

	public boolean isRewardedVideoAvailable() { return videoAvailable; }

	public void showRewardedVideo()
	{
		SupersonicError error = showError(videoAvailable, "rewarded video");
		Placement placement = new Placement(rewardName, rewardAmount);
		answer(() -> {
			if (error != null) {
				rewardedVideoListener.onRewardedVideoShowFail(error);
				return;
			}
			// The open, start, end, reward and close callbacks all run in this one posted batch
			// with nothing shown between them, whereas the real SDK spreads them over the time the
			// user spends on the video.
			rewardedVideoListener.onRewardedVideoAdOpened();
			rewardedVideoListener.onVideoStart();
			rewardedVideoListener.onVideoEnd();
			rewardedVideoListener.onRewardedVideoAdRewarded(placement);
			rewardedVideoListener.onRewardedVideoAdClosed();
		});
	}

	public void showOfferwall()
	{
		SupersonicError error = showError(offerwallInitialised, "offerwall");
		answer(() -> {
			if (error != null) {
				offerwallListener.onOfferwallShowFail(error);
				return;
			}
			offerwallListener.onOfferwallOpened();
			offerwallListener.onOfferwallClosed();
		});
	}

	/** Reports the credits added since the last read, and the total. */
	public void getOfferwallCredits()
	{
		boolean initialised = offerwallInitialised;
		int credits = offerwallTotal - offerwallRead;
		int total = offerwallTotal;
		if (initialised)
			offerwallRead = total;
		answer(() -> {
			// The boolean the listener returns is dropped here, and the credits were already
			// counted as read before this runs; the real SDK takes that return value as the app's
			// word on whether it received the credits.
			if (initialised) offerwallListener.onOfferwallAdCredited(credits, total, true);
			else offerwallListener.onGetOfferwallCreditsFail(notInitialised("Offerwall"));
		});
	}

	public void onPause(Activity activity) { this.activity = null; }

	public void onResume(Activity activity) { this.activity = activity; }

	private void answer(Runnable callbacks)
	{
		new Handler(Looper.getMainLooper()).post(callbacks);
	}

	private static SupersonicError keyError(String appKey)
	{
		return appKey.isEmpty() ? new SupersonicError(ERROR_NO_KEY, "Init failed: the app key is missing") : null;
	}

	private static SupersonicError notInitialised(String adType)
	{
		return new SupersonicError(ERROR_NOT_INITIALISED, adType + " is not initialised");
	}

	private SupersonicError showError(boolean available, String adType)
	{
		if (activity == null)
			return new SupersonicError(ERROR_PAUSED, "No activity to show the " + adType + " over");
		return available ? null : new SupersonicError(ERROR_NO_AD, "No " + adType + " to show");
	}
}
