/*
 * Starts the app from its package's launch intent and checks that the launched activity is Main.
 * It also checks that Main registers itself as the runtime instance, creates a touch manager and
 * shows a game surface with a solid colour background.
 */
package bitcoin.alien.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Runtime.MMFRuntime;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	@Test
	public void launcherStartsMainAsTheRuntime()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("bitcoin.alien.run");
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();

		assertSame(main, MMFRuntime.inst);
		assertEquals("bitcoin.alien.run", main.getPackageName());
		assertNotNull(main.touchManager);
		// The surface is the first child of the content frame, which is where setContentView puts
		// it.
		View surface = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(surface.isShown());
		assertTrue(surface.getBackground() instanceof ColorDrawable);
	}
}
