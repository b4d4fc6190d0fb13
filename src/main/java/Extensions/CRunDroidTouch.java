/*
 * Reports screen touches to the event system. On creation the object registers with the runtime's
 * touch manager. Each new touch stores its start point and sets a pending flag. Condition 0 is
 * true once per pending flag and then clears it, while expressions 0 and 1 return the stored x and
 * y. Moves and touch ends are ignored, so the coordinates are always where the latest touch began.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;

import Runtime.ITouchAware;
import Runtime.MMFRuntime;

import Services.CBinaryFile;

import android.util.Log;

public class CRunDroidTouch extends CRunExtension implements ITouchAware
{
	// Conditions +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public final static int CNDtouch = 0;	
	
	// Expressions +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++	
	public final static int EXPx = 0;
	public final static int EXPy = 0;
		
	// Variabili
	boolean touched;
	/**
	 * Kept as ints and left unchanged until the next new touch, even after the condition clears
	 * the flag.
	 */
	int tox;
	int toy;
	
	// Routines Runtime++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Renvoie le nombre de conditions
	// --------------------------------------------------
	public int getNumberOfConditions()
		{ return 1; }
		
	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
		{
		tox = 0;
		toy = 0;
		touched = false;
		// Registration makes the touch manager call newTouch, touchMoved and endTouch on this
		// object.
		MMFRuntime.inst.touchManager.addTouchAware( this );
		return true;
		} 
		
		
	// Touch Aware implementation
	public void newTouch( int id, float x, float y )
	{
		Log.d( "DroidTouch", "New touch detected" );
		
		touched = true;
		// The cast truncates toward zero, so a touch at 120.7, 45.2 is stored as 120, 45.
		tox = (int)x;
		toy = (int)y;
	}
	
	public void touchMoved( int id, float x, float y )
	{ }
	
	public void endTouch( int id )
	{ }
		
		
	// Teste les conditions
	// --------------------------------------------------
	public boolean condition( int num , CCndExtension cnd)
		{
		if ( num == CNDtouch )
		{
			if ( touched )
			{
				Log.d( "DroidTouch", "Screen Touched condition activated" );
				// Clearing the flag makes one touch fire the condition once, and several touches
				// between two tests count as a single true.
				touched = false;
				return true;
			}
			return false;
		}
		Log.d( "DroidTouch", "Unknown condition" );
		return false;
		}

	// Lit les actions
	// ----------------------------------------------------
	public void action( int num, CActExtension act)
		{
		Log.d( "DroidTouch", "Unknown action" );
		}
	
	// Renvoie Resultat expression
	// -------------------------------------------------
	public CValue expression(int num)
		{
		CValue exp;
		switch(num)
		{
		case EXPx:	exp = new CValue(tox);
			break;
		case 1:  exp = new CValue(toy);
			break;
		default:
			Log.d( "DroidTouch", "Unknown expression" );
			// Any number other than 0 or 1 returns 0.
			exp = new CValue(0);
			break;
		}

		return exp;
		}

}
