/*
 * Exercises the older ad extension through actions with string parameters, checking which event
 * codes follow each action and which conditions hold. Actions 0, 1 and 2 initialise the three ad
 * types with a key and a user id. Later actions show ads or push credits.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Actions.CActExtension;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupersonicTest
{
	private final GameFrame frame = new GameFrame();
	private final CRunSupersonic supersonic = frame.create(new CRunSupersonic(), 1, null);
	private final Supersonic sdk = SupersonicFactory.getInstance();

	/** Runs the action and returns the events that follow it. */
	private List<Integer> act(int action, String... params)
	{
		// Running the looper and then clearing drops events left from earlier steps, so the
		// returned list holds only what this action and the SDK's posted answers raise.
		frame.idle().clear();
		supersonic.action(action, new CActExtension(params));
		return frame.idle();
	}

	private boolean holds(int condition)
	{
		// The conditions checked here read no parameters, so null is passed.
		return supersonic.condition(condition, null);
	}

	@Test
	public void initLoadsTheInterstitialAndReportsEachAdType()
	{
		assertFalse(holds(2));

		assertEquals(List.of(7), act(0, "KEY", "user"));
		assertEquals(List.of(8), act(1, "KEY", "user"));
		assertEquals(List.of(9), act(2, "KEY", "user"));
		assertTrue(holds(2));
	}

	@Test
	public void initWithoutAKeyReportsNothingReady()
	{
		assertEquals(List.of(), act(0, "", "user"));
		assertEquals(List.of(), act(1, "", "user"));
		assertEquals(List.of(), act(2, "", "user"));
		assertFalse(holds(0));
		assertFalse(holds(1));
		assertFalse(holds(2));
	}

	@Test
	public void showsRaiseTheirEventsAndTheInterstitialReloads()
	{
		act(0, "KEY", "user");
		act(1, "KEY", "user");
		act(2, "KEY", "user");
		assertTrue(holds(0));
		assertTrue(holds(1));

		// Action 3 raises 11 and then 7 again, because the interstitial reloads, so condition 0
		// still holds afterwards.
		assertEquals(List.of(11, 7), act(3));
		assertTrue(holds(0));
		assertEquals(List.of(5, 6), act(4));
		assertEquals(List.of(12), act(5));
	}

	@Test
	public void creditsAreKeptUntilPushed()
	{
		act(1, "KEY", "user");
		act(2, "KEY", "user");
		sdk.setReward("coins", 25);
		act(4);
		assertFalse(holds(10));
		sdk.creditOfferwall(7);
		sdk.creditOfferwall(3);
		frame.idle();

		// After a 25-coin video reward and offerwall credits of 7 and 3, expression 1 gives the
		// last credit and expression 2 gives their sum, 10.
		assertEquals(25, supersonic.expression(0).getInt());
		assertEquals(3, supersonic.expression(1).getInt());
		assertEquals(10, supersonic.expression(2).getInt());
		assertTrue(holds(10));
		assertEquals("<useandroidobject>", supersonic.expression(3).getString());
		// Action 8 pushes the kept credits as events 3 and 4 once; a second push finds nothing
		// left.
		assertEquals(List.of(3, 4), act(8));
		assertEquals(List.of(), act(8));
	}
}
