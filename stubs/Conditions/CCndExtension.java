/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Conditions;

import RunLoop.CRun;

/** A condition of the game's events, with the parameters it gives. */
public class CCndExtension
{
	private final String[] params;

	public CCndExtension(String... params) { this.params = params; }

	public String getParamExpString(CRun rh, int index) { return params[index]; }
}
