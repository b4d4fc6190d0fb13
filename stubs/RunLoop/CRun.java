/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package RunLoop;

import Extensions.CExtStorage;

import Objects.CExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A frame's run header: its extension objects, their shared storage and the game's event list. */
public class CRun
{
	/** The game's event list: told of each event whose condition holds. */
	public interface IEventList
	{
		void event(CExtension ho, int code);
	}

	public final List<CExtension> objects = new ArrayList<CExtension>();
	public IEventList events;
	private final Map<Integer, CExtStorage> storage = new HashMap<Integer, CExtStorage>();

	public CExtStorage getStorage(int id)
	{
		return storage.get(id);
	}

	public void addStorage(CExtStorage data, int id)
	{
		storage.put(id, data);
	}
}
