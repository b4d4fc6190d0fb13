/*
 * Checks the app-installed extension against Robolectric's shadow package manager. Its condition 0
 * tells whether a package is installed. Its action 0 either starts the package's launcher activity
 * or opens the store page for that package. Each test starts from the two packages that setUp
 * installs.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Actions.CActExtension;

import Conditions.CCndExtension;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppInstalledTest
{
	private GameFrame frame;
	private CRunAppInstalled appInstalled;
	private ShadowPackageManager packages;

	@Before
	public void setUp()
	{
		frame = new GameFrame();
		appInstalled = frame.create(new CRunAppInstalled(), 1, null);
		// The shadow wraps the hosting activity's package manager, and the assertions below expect
		// the extension to find the packages installed through it.
		packages = shadowOf(frame.main.getPackageManager());
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		packages.installPackage(game);
		// This package gets no activity, so it stands for an installed app that has nothing to
		// launch.
		PackageInfo service = new PackageInfo();
		service.packageName = "com.example.service";
		packages.installPackage(service);
	}

	@Test
	public void isInstalledOnlyForAPackageOnTheDevice()
	{
		assertTrue(appInstalled.condition(0, new CCndExtension("com.example.game")));
		assertFalse(appInstalled.condition(0, new CCndExtension("com.example.absent")));
	}

	@Test
	public void launchStartsTheAppInANewTask()
	{
		ComponentName launcher = new ComponentName("com.example.game", "com.example.game.Start");
		packages.addActivityIfNotPresent(launcher);
		// A MAIN action with a LAUNCHER category is what marks an activity as a package's launch
		// entry; the store test below shows that an installed package without one goes to the
		// store instead.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, filter);

		appInstalled.action(0, new CActExtension("com.example.game"));

		Intent started = shadowOf(frame.main).getNextStartedActivity();
		assertEquals(launcher, started.getComponent());
		// Only the new-task bit is tested, so other flags on the intent do not fail the check.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void launchOpensTheStoreWhenThereIsNothingToLaunch()
	{
		for (String id : new String[] { "com.example.absent", "com.example.service" })
		{
			appInstalled.action(0, new CActExtension(id));

			// getNextStartedActivity takes one intent off the shadow's queue, so each pass expects
			// the action to have started exactly one activity.
			Intent started = shadowOf(frame.main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("market://details?id=" + id, started.getDataString());
		}
	}
}
