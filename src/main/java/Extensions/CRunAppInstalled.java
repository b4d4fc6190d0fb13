/*
 * Checks whether another Android app is installed and opens it. Condition 0 reads a package name
 * from its first string parameter and asks the PackageManager for that package's info; a thrown
 * exception means the app is not installed. Action 0 starts the package's launch intent, or opens
 * its market details page when there is no launch intent. No expressions are defined, so any
 * expression returns 0.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;

import Runtime.MMFRuntime;

import Services.CBinaryFile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class CRunAppInstalled extends CRunExtension
{
	// Conditions +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public final static int CNDinstalled = 0;
	
	// Action-------------------------------------------
	public final static int ACTlaunch = 0;

	/**
	 * Package name read by the most recent condition or action; each call overwrites it.
	 */
	String appid;
	
	// Routines Runtime++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Renvoie le nombre de conditions
	// --------------------------------------------------
	public int getNumberOfConditions()
		{ return 1; }
		
	/**
	 * Nothing is read from the object's stored data, and creation always succeeds.
	 */
	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
		{ return true; } 
		
	// Teste les conditions
	// --------------------------------------------------
	public boolean condition( int num , CCndExtension cnd)
		{
		if ( num == CNDinstalled )
		{
			appid = cnd.getParamExpString(rh, 0);
			
			PackageManager pm = MMFRuntime.inst.getPackageManager();

			try {
			    // If the package is absent, getPackageInfo throws instead of returning, so control
			    // goes straight to the catch and the condition is false.
			    pm.getPackageInfo(appid, PackageManager.GET_ACTIVITIES);
			    Log.d( "AppInstalled", "App installed: " + appid );
			    return true;
			} catch (Exception e) {
			    Log.d( "AppInstalled", "App NOT installed: " + appid );
			    return false;
			}			
		}

		Log.d( "AppInstalled", "Unknown condition" );
		return false;
		}

	// Lit les actions
	// ----------------------------------------------------
	public void action( int num, CActExtension act)
		{
		if ( num == ACTlaunch )
		{
			appid = act.getParamExpString(rh, 0);
			
			// This is null when the package is not installed or has no launchable activity, and
			// the market branch covers that case.
			Intent LaunchIntent = MMFRuntime.inst.getPackageManager().getLaunchIntentForPackage( appid );

			if ( LaunchIntent != null )
			{
				Log.d( "AppInstalled", "Starting app: " + appid );	
				// The new-task flag starts the target app in its own task rather than inside the
				// runtime's.
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MMFRuntime.inst.startActivity(LaunchIntent);
			}
			else
			{
				Log.d( "AppInstalled", "Loading market for: " + appid );	
				LaunchIntent = new Intent(Intent.ACTION_VIEW);
				LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LaunchIntent.setData( Uri.parse("market://details?id=" + appid) );
				MMFRuntime.inst.startActivity(LaunchIntent);
			}
			return;
		}
		
		Log.d( "AppInstalled", "Unknown action" );
		}
	
	// Renvoie Resultat expression
	// -------------------------------------------------
	public CValue expression(int num)
		{
		Log.d( "AppInstalled", "Unknown expression" );
		// No expression numbers are handled, so every request returns 0.
		return new CValue(0);
		}
		
		
	}
