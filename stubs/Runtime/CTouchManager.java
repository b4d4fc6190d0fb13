/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Runtime;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/** Turns the game surface's motion events into touches for each registered ITouchAware. */
public class CTouchManager
{
	private final List<ITouchAware> touchAwares = new ArrayList<ITouchAware>();

	public void addTouchAware(ITouchAware touchAware)
	{
		touchAwares.add(touchAware);
	}

	public void process(MotionEvent event)
	{
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		for (ITouchAware touchAware : touchAwares)
		{
			switch (event.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchAware.newTouch(id, event.getX(index), event.getY(index));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					touchAware.touchMoved(event.getPointerId(i), event.getX(i), event.getY(i));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				touchAware.endTouch(id);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < event.getPointerCount(); i++)
					touchAware.endTouch(event.getPointerId(i));
				break;
			}
		}
	}
}
