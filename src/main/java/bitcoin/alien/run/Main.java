/*
 * Inherits all behaviour from MMFRuntime unchanged, declaring no members of its own.
 */
package bitcoin.alien.run;

import Runtime.MMFRuntime;

public class Main extends MMFRuntime {

}
