/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package RunLoop;

/** What the engine hands an object at its creation; nothing here reads it. */
public class CCreateObjectInfo
{
}
