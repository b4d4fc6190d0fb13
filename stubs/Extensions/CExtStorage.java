/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Extensions;

/** What an extension keeps in its run header's storage, under an object's identifier. */
public class CExtStorage
{
}
