/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Runtime;

/** An object that the touch manager tells of each touch on the game surface. */
public interface ITouchAware
{
	void newTouch(int id, float x, float y);

	void touchMoved(int id, float x, float y);

	void endTouch(int id);
}
