package Extensions;

import static org.robolectric.Shadows.shadowOf;

import Objects.CExtension;

import Services.CBinaryFile;

import android.os.Looper;

import bitcoin.alien.run.Main;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches Main as Android does and plays the engine's part: creates objects, records their events. */
public class GameFrame
{
	/**
	 * setup() runs create, start and resume, so Main's run header exists before the constructor
	 * replaces its event list.
	 */
	public final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
	public final Main main = controller.get();
	/** The codes of the events that fired, in order. */
	public final List<Integer> events = new ArrayList<Integer>();

	public GameFrame()
	{
		// Tests that need more than the codes replace this list again. Those events then no longer
		// reach `events`.
		main.rh.events = (ho, code) -> events.add(code);
	}

	public <T extends CRunExtension> T create(T extension, int identifier, CBinaryFile file)
	{
		new CExtension(main.rh, identifier, extension, file);
		return extension;
	}

	/** Lets the main looper run what was posted to it, such as the ad SDK's answers. */
	public List<Integer> idle()
	{
		// The SDK's answers are posted, so they appear only after idling. The same list is
		// returned so callers can clear it.
		shadowOf(Looper.getMainLooper()).idle();
		return events;
	}

	/** IronSource's editor data: 4 shorts, the flags, an int and a 24-character key. */
	public static CBinaryFile ironSourceData(int flags, String key)
	{
		// Layout: 8 bytes of shorts, 4 of flags, 4 of zero, then 2 bytes per character. That
		// leaves room for 24 characters. The unused bytes stay zero, which ends the key when it is
		// read.
		ByteBuffer data = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		data.putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 4);
		data.putInt(flags).putInt(0);
		for (char c : key.toCharArray())
			data.putChar(c);
		return new CBinaryFile(data.array());
	}
}
