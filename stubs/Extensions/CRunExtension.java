/* Stand-in for the game engine's runtime, written for this project: not the real engine. */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Objects.CExtension;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;

import Services.CBinaryFile;

/** The base of every extension: the engine calls these as the frame runs. */
public class CRunExtension
{
	public CExtension ho;
	public CRun rh;

	public int getNumberOfConditions() { return 0; }

	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version) { return false; }

	public void destroyRunObject(boolean bFast) { }

	public int handleRunObject() { return 0; }

	public void pauseRunObject() { }

	public void continueRunObject() { }

	public boolean condition(int num, CCndExtension cnd) { return false; }

	public void action(int num, CActExtension act) { }

	public CValue expression(int num) { return null; }
}
