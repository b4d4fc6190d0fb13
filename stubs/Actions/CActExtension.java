/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Actions;

import RunLoop.CRun;

/** An action of the game's events, with the parameters it gives. */
public class CActExtension
{
	private final String[] params;

	public CActExtension(String... params) { this.params = params; }

	public String getParamExpString(CRun rh, int index) { return params[index]; }
}
