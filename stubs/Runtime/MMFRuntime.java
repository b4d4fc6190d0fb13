/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Runtime;

import Objects.CExtension;

import RunLoop.CRun;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/** The app's activity: shows the game surface and runs the frame whose run header it holds. */
public class MMFRuntime extends Activity
{
	public static MMFRuntime inst;

	public CTouchManager touchManager;
	public CRun rh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inst = this;
		touchManager = new CTouchManager();
		rh = new CRun();

		View surface = new View(this);
		surface.setBackgroundColor(Color.rgb(16, 24, 64));
		surface.setOnTouchListener((view, event) -> {
			touchManager.process(event);
			return true;
		});
		setContentView(surface);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (CExtension object : rh.objects)
			object.ext.pauseRunObject();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (CExtension object : rh.objects)
			object.ext.continueRunObject();
	}
}
