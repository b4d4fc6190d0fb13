/*
 * Checks how the runner extension replays input columns. Each trigger raises a header event with
 * the column's head, then one row event for each set row, giving its position and object. The
 * constructor's listener turns each event into a string so that the tests compare plain lists.
 */
package Extensions;

import static org.junit.Assert.assertEquals;

import Actions.CActExtension;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunnerTest
{
	private final GameFrame frame = new GameFrame();
	private final CRunRunner runner = frame.create(new CRunRunner(), 1, null);
	private final List<String> seen = new ArrayList<String>();

	public RunnerTest()
	{
		frame.main.rh.events = (ho, code) -> seen.add(code == CRunRunner.CNDheader
				? "head " + runner.expression(CRunRunner.EXPhead).getString()
				: runner.expression(CRunRunner.EXPpos).getInt() + runner.expression(CRunRunner.EXPobj).getString());
	}

	private List<String> trigger()
	{
		seen.clear();
		runner.action(CRunRunner.ACTtrigger, null);
		return seen;
	}

	@Test
	public void triggerReplaysColumnsAsHeaderAndRowEvents()
	{
		// 5 sets rows 0 and 2; 7 sets rows 0, 1 and 2, but only two objects are left for them.
		runner.action(CRunRunner.ACTinput, new CActExtension("aY5YbcXdY7Yef"));
		// A second input adds its column after those already given, and its number puts its only
		// object at row 26.
		runner.action(CRunRunner.ACTinput, new CActExtension("gY67108864Yh"));

		assertEquals(List.of("head a", "0b", "2c"), trigger());
		assertEquals(List.of("head d", "0e", "1f"), trigger());
		assertEquals(List.of("head g", "26h"), trigger());
		// Once the last column has been replayed, further triggers repeat that column.
		assertEquals(List.of("head g", "26h"), trigger());
	}

	@Test
	public void triggerBeforeAnyInputFiresNothing()
	{
		assertEquals(List.of(), trigger());
	}
}
