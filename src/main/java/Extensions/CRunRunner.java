/*
 * Turns a packed text description into a queue of columns and replays them as events. The input
 * action parses the string into a linked list of NodeColumn records. Each trigger action fires a
 * header event for the front column, then one row event per set flag, and then advances the queue.
 * COLDATA, ROWPOS and ROWVAL carry the current header, row index and object character to the
 * expressions.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;

import Services.CBinaryFile;

import android.util.Log;

public class CRunRunner extends CRunExtension
{
	String input = "";
	String COLDATA = "";
	String ROWVAL = "";
	int ROWPOS = 0;
	/**
	 * Head and tail of the column queue: input appends at clast and trigger consumes from cfirst.
	 * Both stay null until the first input.
	 */
	NodeColumn cfirst = null;
	NodeColumn clast = null;
	public static final int CNDheader = 0;
	public static final int CNDrow = 1;
	
	public static final int ACTinput = 0;
	public static final int ACTtrigger = 1;
	public static final int ACTset = 2;
	
	public static final int EXPhead = 0;
	public static final int EXPpos  = 1;
	public static final int EXPobj  = 2;
    
	@Override
	public int getNumberOfConditions()
	{
		// Matches the two condition numbers, CNDheader and CNDrow.
		return 2;
	}
	
	@Override
	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
	{
		return true;
	}
	
	@Override
	public boolean condition(int num,
			CCndExtension cnd)
	{
		// Both conditions return true whenever evaluated; they are meant as events raised by
		// generateEvent in the trigger action.
		switch(num)
		{
	        case CNDheader:
	            return true;
	            
	        case CNDrow:
	        	return true;
		}
		
		return true;
	}
	
	@Override
	public void action(int num,
			CActExtension act)
	{
		// Columns are separated by X, and within a column Y separates header, flag number and
		// object characters, e.g. "AY5Yab" gives header A, flags 0 and 2, and objects ab. Repeated
		// inputs append to the existing queue.
		if(num == ACTinput)
        {
        	input = act.getParamExpString(rh, 0);
        	
        	// flagBits is shared by all columns, so a column without a second field reuses what
        	// the previous unpacking left, which is 0 when that value was below 2^27.
        	int flagBits = 0;
        	String[] ss = input.split("X");
        	for (String token : ss) {
        		NodeColumn column = new NodeColumn();
            	if(clast == null)
            	{
            		cfirst = column;
            		clast = column;
            	} else{
            		clast.next = column;
            		clast = clast.next;
            	}
            	column.next = null;
            	
            	column.flags = new boolean[27];
            	
            	int progress = 0;
            	String[] iss = token.split("Y");
            	for (String itoken : iss) {
            		progress++;
            		// Fields past the third are ignored; missing ones leave header or objects
            		// null.
            		switch(progress)
            		{
            		case 1:
            			column.header = itoken;
            			break;
            		case 2:
            			// A non-numeric flag field makes parseInt throw NumberFormatException,
            			// ending the parse with the current column already linked into the queue.
            			flagBits = Integer.parseInt(itoken);
            			break;
            		case 3:
            			column.objects = itoken;
            			break;
            		}
            	}
            	// unpack the 27 bits of flagBits into flags, highest bit first
            	int bit = 67108864;
            	// Example: flagBits 5 sets flags[0] and flags[2]. Values of 2^27 or more leave a
            	// remainder that sets nothing extra.
            	for(int i = 0; i < 27; i++)
            	{
            		if(flagBits > (bit - 1))
            		{
            			column.flags[26 - i] = true;
            			flagBits = flagBits - bit;
            		} else{
            			column.flags[26 - i] = false;
            		}
            		bit = bit/2;
            	}
        	}
        	
        } else if(num == ACTtrigger)
        {
        	// A trigger with an empty queue does nothing.
        	if(cfirst != null)
        	{
        		COLDATA = cfirst.header;
            	ho.generateEvent(CNDheader, 0);
            	
            	// Object characters are used in order, one per set flag, so objects "ab" with
            	// flags 0 and 2 give rows (0, a) then (2, b); set flags past the last character
            	// fire no row.
            	int objcount = 0;
            	String objs = cfirst.objects;
            	for(int i = 0; i < 27; i++)
            	{
        			if(cfirst.flags[i] && objs.length() > objcount)
        			{
        				ROWPOS = i;
        				ROWVAL = String.valueOf(objs.charAt(objcount));
        				ho.generateEvent(CNDrow, 0);
        				objcount++;
        			}
        		}
            	
            	// The last column is never removed, so further triggers replay it.
            	if(cfirst.next != null)
            		cfirst = cfirst.next;
        	}
            
        } else if(num == ACTset)
        {
        	// ACTset only logs, like an unknown action.
        	Log.d("Runner", "Unknown action");
        } else
        {
        	Log.d("Runner", "Unknown action");
        }
	}
	
	@Override
	public CValue expression(int num)
	{
	    CValue value = null;
	    
	    // Expressions return what the latest trigger left, starting as empty text and 0.
	    switch(num)
	    {
	        case EXPhead:
	            value = new CValue(COLDATA);
	        break;
	        
	        case EXPpos:
	            value = new CValue(ROWPOS);
	        break;
	        
	        case EXPobj:
	            value = new CValue(ROWVAL);
	        break;
	        
	        default:
	        	Log.d("Runner", "Unknown expression");
	        	value = new CValue(0);
	        	break;
	    }
	    
	    return value;
	}
}
