/*
 * Prints one line per step instead of asserting, so its output is read by hand. Each extension is
 * created under its own identifier in a single frame. The run header's event listener is swapped
 * at each stage so that each stage prints its own events. Ad actions go through run, which idles
 * the main looper after each action so that posted SDK answers print right after the action that
 * caused them.
 */
package bitcoin.alien.run;

import static org.robolectric.Shadows.shadowOf;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Extensions.CIronSource;
import Extensions.CRunAppInstalled;
import Extensions.CRunDroidTouch;
import Extensions.CRunExtension;
import Extensions.CRunIronSource;
import Extensions.CRunRunner;
import Extensions.CRunSupersonic;
import Extensions.GameFrame;

import Runtime.MMFRuntime;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and plays the engine's part: creates the five extensions, touches
 * the game surface, runs some of their actions, conditions and expressions and prints the results.
 * Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		// Sending Robolectric's log to stdout makes Log calls from the SDK and the extensions
		// appear in the printed output.
		ShadowLog.stream = System.out;
		GameFrame frame = new GameFrame();
		Main main = frame.main;
		System.out.println("Started " + main.getPackageName() + "; runtime is Main: " + (MMFRuntime.inst == main));

		CRunAppInstalled appInstalled = frame.create(new CRunAppInstalled(), 1, null);
		System.out.println("AppInstalled " + main.getPackageName() + ": "
				+ appInstalled.condition(0, new CCndExtension(main.getPackageName())));
		appInstalled.action(0, new CActExtension("com.example.absent"));
		// The absent package has nothing to launch, so the started intent's data string shows the
		// store page that was opened.
		System.out.println("AppInstalled started " + shadowOf(main).getNextStartedActivity().getDataString());

		CRunDroidTouch touch = frame.create(new CRunDroidTouch(), 2, null);
		long now = SystemClock.uptimeMillis();
		// The event is dispatched to the content view itself, so its coordinates are relative to
		// that view and need no window offset.
		main.findViewById(android.R.id.content).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 80, 0));
		System.out.println("DroidTouch touched: " + touch.condition(0, null) + " at " + touch.expression(0).getInt()
				+ "," + touch.expression(1).getInt());

		CRunRunner runner = frame.create(new CRunRunner(), 3, null);
		// Event 0 is the runner's header event; any other code is printed as a row from
		// expressions 1 and 2.
		main.rh.events = (ho, code) -> System.out.println("Runner " + (code == 0 ? "header " + runner.expression(0).getString()
				: "row " + runner.expression(1).getInt() + " " + runner.expression(2).getString()));
		runner.action(0, new CActExtension("lane1Y5YabXlane2Y2Yc"));
		runner.action(1, null);
		runner.action(1, null);

		// From here on, each event prints its code and the class of the object that raised it.
		main.rh.events = (ho, code) -> System.out.println("event " + code + " of " + ho.ext.getClass().getSimpleName());
		SupersonicFactory.getInstance().setReward("coins", 10);
		CRunIronSource ironSource = frame.create(new CRunIronSource(), 4,
				GameFrame.ironSourceData(CIronSource.FLG_INTER | CIronSource.FLG_VIDEO | CIronSource.FLG_OFFER | 1, "APPKEY"));
		frame.idle();
		for (int action = 0; action <= 5; action++)
			run(frame, ironSource, action);
		System.out.println("IronSource reward " + ironSource.expression(2).getString() + " " + ironSource.expression(3).getInt());

		CRunSupersonic supersonic = frame.create(new CRunSupersonic(), 5, null);
		for (int action = 0; action <= 2; action++)
			supersonic.action(action, new CActExtension("APPKEY", "player"));
		// The three init actions run without idling between them, and this one idle delivers all
		// their answers.
		frame.idle();
		for (int action : new int[] { 3, 4, 5, 8 })
			run(frame, supersonic, action);
		System.out.println("Supersonic video reward " + supersonic.expression(0).getInt());
	}

	private static void run(GameFrame frame, CRunExtension extension, int action)
	{
		System.out.println(extension.getClass().getSimpleName() + " action " + action);
		extension.action(action, new CActExtension());
		// Idling here makes the SDK's posted answers, and the events they raise, print before the
		// next action's heading.
		frame.idle();
	}
}
