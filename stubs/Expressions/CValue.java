/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Expressions;

/** An expression's value: a number or a string. */
public class CValue
{
	private int intValue;
	private String stringValue;

	public CValue(int value) { forceInt(value); }

	public CValue(String value) { forceString(value); }

	public void forceInt(int value)
	{
		intValue = value;
		stringValue = null;
	}

	public void forceString(String value)
	{
		stringValue = value;
		intValue = 0;
	}

	public int getInt() { return intValue; }

	public String getString() { return stringValue; }
}
