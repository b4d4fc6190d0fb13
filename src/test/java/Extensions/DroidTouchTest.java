/*
 * Feeds motion events through the activity's window to the touch extension. The condition is true
 * once after a touch, and expressions 0 and 1 give the x and y where the touch began.
 */
package Extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DroidTouchTest
{
	private final GameFrame frame = new GameFrame();
	private final CRunDroidTouch touch = frame.create(new CRunDroidTouch(), 1, null);

	/** Touches the window at x, y of the game surface. */
	private void dispatch(int action, float x, float y)
	{
		// Window dispatch uses window coordinates, so the content view's offset in the window is
		// added to turn surface-relative x, y into window x, y.
		int[] surface = new int[2];
		frame.main.findViewById(android.R.id.content).getLocationInWindow(surface);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, surface[0] + x, surface[1] + y, 0);
		frame.main.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aTouchOnTheSurfaceHoldsOnceWithWhereItBegan()
	{
		assertEquals(0, touch.expression(0).getInt());
		assertEquals(0, touch.expression(1).getInt());
		assertFalse(touch.condition(0, null));

		dispatch(MotionEvent.ACTION_DOWN, 40.7f, 90.2f);
		dispatch(MotionEvent.ACTION_MOVE, 60f, 120f);
		dispatch(MotionEvent.ACTION_UP, 60f, 120f);

		assertTrue(touch.condition(0, null));
		assertFalse(touch.condition(0, null));
		// 40.7 and 90.2 come back as 40 and 90, so the start point is truncated, and the move to
		// 60, 120 does not replace it.
		assertEquals(40, touch.expression(0).getInt());
		assertEquals(90, touch.expression(1).getInt());
	}
}
