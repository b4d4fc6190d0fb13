/*
 * Drives the ad extension through the ad SDK and records the event codes it raises. Each object is
 * built from editor data that holds the ad-type flags and the app key. The SDK answers by posting
 * to the main looper, so act idles the looper before and after an action to catch only that
 * action's events. The tests cover init per identifier, each ad type's path, errors reported
 * before their events, pausing, and the stored user id.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Actions.CActExtension;

import android.content.SharedPreferences;
import android.util.Log;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest
{
	/**
	 * The flags choose which ad types an object initialises; tests combine them with | and pass 0
	 * for none.
	 */
	private static final int INTER = CIronSource.FLG_INTER, VIDEO = CIronSource.FLG_VIDEO, OFFER = CIronSource.FLG_OFFER;

	private final GameFrame frame = new GameFrame();
	/**
	 * The tests set rewards and offerwall credits on this SDK instance directly to make it answer.
	 */
	private final Supersonic sdk = SupersonicFactory.getInstance();

	private CRunIronSource create(int identifier, int flags, String key)
	{
		return frame.create(new CRunIronSource(), identifier, GameFrame.ironSourceData(flags, key));
	}

	/** Runs the action and returns the events that the SDK's answers raise. */
	private List<Integer> act(CRunIronSource ironSource, int action)
	{
		// Idling first delivers answers still queued from creation, and clearing then drops their
		// events, so the returned list holds only what this action caused.
		frame.idle().clear();
		ironSource.action(action, new CActExtension());
		return frame.idle();
	}

	private static int logged(String tag, String text)
	{
		// Counts the log lines for the tag whose message contains text, which lets a test detect a
		// repeated init by its count.
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			count += item.msg.contains(text) ? 1 : 0;
		return count;
	}

	@Test
	public void createInitsTheFlaggedAdTypesOncePerIdentifier()
	{
		CRunIronSource first = create(7, INTER | 1, "KEY 1\n");

		// Once the looper runs, initialising raises event 0, and the object's data is kept in the
		// run header's storage under identifier 7.
		assertEquals(List.of(0), frame.idle());
		CExtStorage stored = frame.main.rh.getStorage(7);
		assertNotNull(stored);
		assertEquals(1, logged("SupersonicAds", "bitcoin.alien.run"));

		// A second object with the same identifier gets the very same storage, raises no new event
		// and logs no second init: the events list still holds only 0 and the count stays 1.
		CRunIronSource second = create(7, INTER | 1, "KEY 1");
		assertSame(stored, frame.main.rh.getStorage(7));
		assertEquals(List.of(0), frame.idle());
		assertEquals(1, logged("SupersonicAds", "bitcoin.alien.run"));

		List<Object> raisedBy = new ArrayList<Object>();
		// Records which extension object each event is raised for; after the load, only the second
		// object receives the SDK's answer.
		frame.main.rh.events = (ho, code) -> raisedBy.add(ho.ext);
		act(second, CRunIronSource.ACTLOADINT);
		assertEquals(List.of(second), raisedBy);
	}

	@Test
	public void interstitialLoadsAndShows()
	{
		CRunIronSource ironSource = create(1, INTER, "KEY");
		assertEquals(List.of(0), frame.idle());
		assertEquals(0, ironSource.expression(CRunIronSource.EXPINTAVAILABLE).getInt());

		// Loading raises 2 and makes the interstitial available; showing raises 4, 6 and 5 and
		// uses it up, so a second show with nothing loaded raises 7.
		assertEquals(List.of(2), act(ironSource, CRunIronSource.ACTLOADINT));
		assertEquals(1, ironSource.expression(CRunIronSource.EXPINTAVAILABLE).getInt());

		assertEquals(List.of(4, 6, 5), act(ironSource, CRunIronSource.ACTSHOWINT));
		assertEquals(0, ironSource.expression(CRunIronSource.EXPINTAVAILABLE).getInt());
		assertEquals(List.of(7), act(ironSource, CRunIronSource.ACTSHOWINT));
	}

	@Test
	public void rewardedVideoShowsAndRewards()
	{
		CRunIronSource ironSource = create(1, VIDEO, "KEY");
		// Initialising only the video type raises 9 and 17 and leaves a video available without
		// any load action.
		assertEquals(List.of(9, 17), frame.idle());
		assertEquals(1, ironSource.expression(CRunIronSource.EXPVIDAVAILABLE).getInt());
		// The reward is set on the SDK before the show, and the placement expressions afterwards
		// give that name and amount.
		sdk.setReward("coins", 25);

		assertEquals(List.of(13, 15, 16, 19, 14), act(ironSource, CRunIronSource.ACTSHOWVIDEO));
		assertEquals("coins", ironSource.expression(CRunIronSource.EXPPLACEMENTNAME).getString());
		assertEquals(25, ironSource.expression(CRunIronSource.EXPPLACEMENTAMOUNT).getInt());
	}

	@Test
	public void offerwallShowsAndCredits()
	{
		CRunIronSource ironSource = create(1, OFFER, "KEY");
		assertEquals(List.of(20), frame.idle());

		assertEquals(List.of(22, 26), act(ironSource, CRunIronSource.ACTSHOWOFFERS));

		frame.events.clear();
		// A credit that arrives outside any action raises 24 once the looper runs, and the credit
		// expression reads 5; reading credits raises 24 again and leaves the expression at 0.
		sdk.creditOfferwall(5);
		assertEquals(List.of(24), frame.idle());
		assertEquals(5, ironSource.expression(CRunIronSource.EXPOFFERWALLCREDIT).getInt());
		assertEquals(List.of(24), act(ironSource, CRunIronSource.ACTREADCREDITS));
		assertEquals(0, ironSource.expression(CRunIronSource.EXPOFFERWALLCREDIT).getInt());
	}

	@Test
	public void failuresGiveTheErrorBeforeTheirEvent()
	{
		CRunIronSource ironSource = create(1, INTER | VIDEO | OFFER, "");
		List<String> errors = new ArrayList<String>();
		// The listener reads the error expressions while each event fires, so each entry proves
		// the error was set before its event was raised.
		frame.main.rh.events = (ho, code) -> errors.add(code + " " + ironSource.expression(CRunIronSource.EXPERROR).getInt()
				+ " " + ironSource.expression(CRunIronSource.EXPERRORSTRING).getString());

		frame.idle();
		String noKey = " " + Supersonic.ERROR_NO_KEY + " Init failed: the app key is missing";
		// With an empty key, each flagged type fails init with the same code and message, raising
		// 1, 10 and 21.
		assertEquals(List.of("1" + noKey, "10" + noKey, "21" + noKey), errors);
		assertEquals(0, ironSource.expression(CRunIronSource.EXPVIDAVAILABLE).getInt());

		errors.clear();
		act(ironSource, CRunIronSource.ACTLOADINT);
		act(ironSource, CRunIronSource.ACTSHOWVIDEO);
		act(ironSource, CRunIronSource.ACTSHOWOFFERS);
		// After the failed init, loading the interstitial raises 3 with a not-initialised error
		// and showing video raises 18 with a no-ad error; showing offers adds no entry.
		assertEquals(List.of("3 " + Supersonic.ERROR_NOT_INITIALISED + " Interstitial is not initialised",
				"18 " + Supersonic.ERROR_NO_AD + " No rewarded video to show"), errors);
	}

	@Test
	public void checkIntegrationRunsTheSdkCheck()
	{
		act(create(1, 0, "KEY"), CRunIronSource.ACTCHECKINTG);

		assertEquals(1, logged("IntegrationHelper", "bitcoin.alien.run"));
	}

	@Test
	public void pausingTheActivityPausesTheSdk()
	{
		CRunIronSource ironSource = create(1, OFFER, "KEY");
		frame.idle();

		// pause runs the activity's onPause, which pauses each object in the run header; a show
		// then fails with 23 and the paused error, and after resume the same show succeeds.
		frame.controller.pause();
		assertEquals(List.of(23), act(ironSource, CRunIronSource.ACTSHOWOFFERS));
		assertEquals(Supersonic.ERROR_PAUSED, ironSource.expression(CRunIronSource.EXPERROR).getInt());

		frame.controller.resume();
		assertEquals(List.of(22, 26), act(ironSource, CRunIronSource.ACTSHOWOFFERS));
	}

	@Test
	public void theUserIdIsStoredAndReusedByLaterStarts() throws InterruptedException
	{
		CRunIronSource first = new CRunIronSource();
		SharedPreferences prefs = frame.main.getSharedPreferences("Ads_IronSource", 0);
		// Polls up to 100 times at 50 ms, about 5 s, for a userid entry in the Ads_IronSource
		// preferences after the object is constructed, and fails if none appears.
		for (int wait = 0; wait < 100 && prefs.getString("userid", null) == null; wait++)
			Thread.sleep(50);
		String stored = prefs.getString("userid", null);
		assertNotNull(stored);

		frame.create(first, 1, GameFrame.ironSourceData(0, "KEY"));
		// The second object lives in a fresh activity and frame, yet both objects log the stored
		// id, so a later start reuses the saved id.
		new GameFrame().create(new CRunIronSource(), 1, GameFrame.ironSourceData(0, "KEY"));

		assertEquals(2, logged("Ids", "User Id is " + stored));
	}
}
