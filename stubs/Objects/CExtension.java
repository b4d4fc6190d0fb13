/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Objects;

import Conditions.CCndExtension;

import Extensions.CRunExtension;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;

import Services.CBinaryFile;

/** The object that holds an extension in a frame and raises its events. */
public class CExtension
{
	public final CRun hoAdRunHeader;
	public final int hoIdentifier;
	public final CRunExtension ext;

	/** Creates the object in the run header, as the engine does from the frame's data. */
	public CExtension(CRun rh, int identifier, CRunExtension ext, CBinaryFile file)
	{
		hoAdRunHeader = rh;
		hoIdentifier = identifier;
		this.ext = ext;
		ext.ho = this;
		ext.rh = rh;
		rh.objects.add(this);
		ext.createRunObject(file, new CCreateObjectInfo(), 0);
	}

	public void generateEvent(int code, int param)
	{
		if (ext.condition(code, new CCndExtension()) && hoAdRunHeader.events != null)
			hoAdRunHeader.events.event(this, code);
	}

	public void pushEvent(int code, int param)
	{
		generateEvent(code, param);
	}

	public void activityEvent(int code, int param)
	{
		generateEvent(code, param);
	}
}
