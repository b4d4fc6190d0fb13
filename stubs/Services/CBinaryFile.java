/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Services;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An object's editor data, read in order, little-endian. */
public class CBinaryFile
{
	public boolean bUnicode;
	private final ByteBuffer data;

	public CBinaryFile(byte[] bytes)
	{
		data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	public short readShort() { return data.getShort(); }

	public int readInt() { return data.getInt(); }

	/** Reads length characters, two bytes each when bUnicode, and ends the string at the first NUL. */
	public String readString(int length)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++)
			text.append(bUnicode ? data.getChar() : (char) (data.get() & 0xFF));
		int end = text.indexOf("\0");
		return end < 0 ? text.toString() : text.substring(0, end);
	}
}
