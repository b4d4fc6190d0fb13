/*
 * Bridges an ad mediation SDK into the runtime's object model. createRunObject reads the app key
 * and flags from the object's binary data and picks a user id. It then obtains a shared
 * CIronSource helper kept in the run header's storage, so the SDK instance it wraps outlives any
 * one object. Actions forward load and show requests to the Supersonic instance the helper
 * exposes. A listener installed on the helper writes error, credit and placement results into
 * fields that the expressions read back. The constructor starts a background lookup of an
 * advertising id, which is cached in private shared preferences.
 */
package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;
import RunLoop.CRun;

import Runtime.MMFRuntime;

import Services.CBinaryFile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class CRunIronSource extends CRunExtension
{
	/**
	 * Taken from the shared helper in createRunObject and null until then, which is why the
	 * actions and expressions check it before use.
	 */
	private Supersonic mSupersonicInstance;
	private CIronSource ironSource;
	/**
	 * Last placement delivered by the listener's onResultPlacement; while it is null the placement
	 * expressions return empty text and 0.
	 */
	private Placement mPlacement;
	private Activity activity;
	private boolean firstTime;
	/**
	 * Written by the listener's onError together with szError, and reset to 0 and empty text in
	 * createRunObject.
	 */
	private int nError;
	/**
	 * Set by onResultCredits; expOfferWallCredit reports it only once the helper marks the
	 * offerwall initialized.
	 */
	private int nCredits;
	private int totalCredits;
	private String szError;
	/**
	 * One CValue reused by every expression method, so each call overwrites the value a previous
	 * expression returned.
	 */
	private CValue expRet;
	private String appKey;
	private String userId;
	private boolean optOutEnabled;
	
	private int val_Ret;
	
	/**
	 * Condition numbers as condition() receives them; CND_LAST is the count reported by
	 * getNumberOfConditions, one past the highest index 27.
	 */
	public static final int CNDINTOK = 0;
	public static final int CNDINTFAIL = 1;
	public static final int CNDINTREADY = 2;
	public static final int CNDINTLOADFAIL = 3;
	public static final int CNDINTOPEN = 4;
	public static final int CNDINTCLOSE = 5;
	public static final int CNDINTSHOWOK = 6;
	public static final int CNDINTSHOWFAIL = 7;
	public static final int CNDINTCLICKED = 8;
	public static final int CNDVIDOK = 9;
	public static final int CNDVIDFAIL = 10;
	public static final int CNDVIDREADY = 11;
	public static final int CNDVIDLOADFAIL = 12;
	public static final int CNDVIDOPEN = 13;
	public static final int CNDVIDCLOSE = 14;
	public static final int CNDVIDSTART = 15;
	public static final int CNDVIDEND = 16;
	public static final int CNDVIDCHANGE = 17;
	public static final int CNDVIDSHOWFAIL = 18;
	
	public static final int CNDVIDREWARD = 19;
	public static final int CNDOFFERWALLOK = 20;
	
	public static final int CNDOFFERWALLFAIL = 21;
	public static final int CNDOFFERWALLSHOWOK = 22;
	public static final int CNDOFFERWALLSHOWFAIL = 23;
	public static final int CNDOFFERCREDITED = 24;
	public static final int CNDOFFERFAILCREDIT = 25;
	public static final int CNDOFFERWALLCLOSE = 26;
	public static final int CNDONRESUME = 27;
	
	public static final int CND_LAST = 28;
	
	/**
	 * Action numbers dispatched by action(); a number outside 0 to 5 does nothing.
	 */
	public static final int ACTLOADINT = 0;
	public static final int ACTSHOWINT = 1;
	public static final int ACTSHOWVIDEO = 2;
	public static final int ACTSHOWOFFERS = 3;
	public static final int ACTREADCREDITS = 4;
	public static final int ACTCHECKINTG = 5;
	
	/**
	 * Expression numbers dispatched by expression(); an unknown number makes it return null.
	 */
	public static final int EXPERROR = 0;
	public static final int EXPERRORSTRING = 1;
	public static final int EXPPLACEMENTNAME = 2;
	public static final int EXPPLACEMENTAMOUNT = 3;
	public static final int EXPVIDAVAILABLE = 4;
	public static final int EXPINTAVAILABLE = 5;
	public static final int EXPOFFERWALLCREDIT = 6;
	
	private static final int INTERSCLOSED = 1;
	private static final int OFFERWALLCLOSED = 2;
	private static final int VIDREWARDCLOSED = 4;
	
	//google ad id
	private String advertisingId;
	/**
	 * Private preferences file that keeps the advertising id under the key userid, so later
	 * launches can skip the background lookup.
	 */
	private SharedPreferences prefsPrivate;
	
	public CRunIronSource()
	{		
		activity = MMFRuntime.inst;
		expRet = new CValue(0);
		
		if (prefsPrivate == null)
		{
			prefsPrivate = MMFRuntime.inst.getSharedPreferences("Ads_IronSource", Context.MODE_PRIVATE);
		}
		
		// A cached id from an earlier launch is used directly; otherwise GetAdsId starts a thread
		// that fills advertisingId and the cache later.
		advertisingId = prefsPrivate.getString("userid", null);
		if(advertisingId == null)
			GetAdsId(activity);
	}
    
	@Override
	public int getNumberOfConditions()
	{
		return CND_LAST;
	}
	
	@Override
	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
	{
		// The reads below must stay in this order: four shorts are skipped, one int is kept as
		// flags for the helper, another int is skipped, then a 24-character string gives the app
		// key. Changing the order misaligns every later read.
		file.bUnicode = true;
		CRun rhPtr = ho.hoAdRunHeader;
		int flags = 0;
		file.readShort();
		file.readShort();
		file.readShort();
		file.readShort();
		flags = file.readInt();		
		file.readInt();
		appKey = file.readString(24);
		
		// Carriage returns, newlines and spaces are stripped from the key, e.g. "ab c\n" becomes
		// "abc".
		appKey = appKey.replaceAll("[\\r\\n ]", "");
		
		// The lookup started by the constructor may still be running, so another one is started.
		// Either way advertisingId can still be null at the next check, and this run then uses a
		// random UUID as its user id while the fetched id is cached for later launches.
		if (advertisingId == null)
		{
			GetAdsId(activity);
		}
		
		if(advertisingId != null)
			userId = advertisingId;
		else
			userId = ""+UUID.randomUUID();
		
		Log.d("Ids", "User Id is "+userId);
		
		// The helper is keyed by this object's identifier. The first object with that identifier
		// creates it and initializes it with the activity, flags, key and user id. Later objects
		// only rebind it to their own ho through setConnect, so init runs once per identifier.
		ironSource = (CIronSource)rhPtr.getStorage(ho.hoIdentifier);
		if (ironSource == null) 
		{
			ironSource = new CIronSource();
			ironSource.init(activity, flags, appKey, userId, ho);
			rhPtr.addStorage(ironSource, ho.hoIdentifier);
		}
		else
		{
			ironSource.setConnect(ho);
		}
		
		// The listener is set on every creation, so callbacks write into this object's fields and
		// not into an earlier object's.
		if (ironSource != null)
		{
			mSupersonicInstance = ironSource.getSupersonicInstance();
			ironSource.setOnIronSourceListener(mPluginListener);
		}
		
		// Error state and firstTime start fresh for each object, even when the helper is reused.
		nError = 0;
		szError = "";
		firstTime = true;
		return false; 
	}
	
	@Override
	public void destroyRunObject(boolean bFast)
	{
	}
	
	@Override
	public int handleRunObject()
	{
		return 2;
	}
	
	@Override
	public void pauseRunObject()
	{
		// Pause and continue pass the activity lifecycle on to the SDK; both are skipped while
		// createRunObject has not set the instance.
		if (mSupersonicInstance != null)
			mSupersonicInstance.onPause(activity);
	}
	
	@Override
	public void continueRunObject()
	{
		if (mSupersonicInstance != null)
			mSupersonicInstance.onResume(activity);
	}
	
	@Override
	public boolean condition(int num,
			CCndExtension cnd)
	{
		boolean ret = false;
		
		// Each index maps to a handler that returns true unconditionally, so a condition's result
		// depends only on when the runtime evaluates it; an index outside 0 to 27 yields false.
		switch(num)
		{
	        case CNDINTOK:
	            ret = cndIntOk(cnd);
	        break;
	        
	        case CNDINTFAIL:
	        	ret = cndIntFail(cnd);
	        break;
	        
	        case CNDINTREADY:
	        	ret = cndIntReady(cnd);
	        break;
	        
	        case CNDINTLOADFAIL:
	        	ret = cndIntLoadFail(cnd);
	        break;
	        
	        case CNDINTOPEN:
	        	ret = cndIntOpen(cnd);
	        break;
	        
	        case CNDINTCLOSE:
	        	ret = cndIntClose(cnd);
	        break;
	        
	        case CNDINTSHOWOK:
	        	ret = cndIntShowOk(cnd);
	        break;
	        
	        case CNDINTSHOWFAIL:
	        	ret = cndIntShowFail(cnd);
	        break;
	        
	        case CNDINTCLICKED:
	        	ret = cndIntClicked(cnd);
	        break;
	        
	        case CNDVIDOK:
	        	ret = cndVidOk(cnd);
	        break;
	        
	        case CNDVIDFAIL:
	        	ret = cndVidFail(cnd);
	        break;
	        
	        case CNDVIDREADY:
	        	ret = cndVidReady(cnd);
	        break;
	        
	        case CNDVIDLOADFAIL:
	        	ret = cndVidLoadFail(cnd);
	        break;
	        
	        case CNDVIDOPEN:
	        	ret = cndVidOpen(cnd);
	        break;
	        
	        case CNDVIDCLOSE:
	        	ret = cndVidClose(cnd);
	        break;
	        
	        case CNDVIDSTART:
	        	ret = cndVidStart(cnd);
	        break;
	        
	        case CNDVIDEND:
	        	ret = cndVidEnd(cnd);
	        break;
	        
	        case CNDVIDCHANGE:
	        	ret = cndVidChange(cnd);
	        break;
	        
	        case CNDVIDSHOWFAIL:
	        	ret = cndVidShowFail(cnd);
	        break;
	        
	        case CNDVIDREWARD:
	        	ret = cndVidReward(cnd);
	        break;
	        
	        case CNDOFFERWALLOK:
	        	ret = cndOfferWallOk(cnd);
	        break;
	        
	        case CNDOFFERWALLFAIL:
	        	ret = cndOfferWallFail(cnd);
	        break;
	        
	        case CNDOFFERWALLSHOWOK:
	        	ret = cndOfferWallShowOk(cnd);
	        break;
	        
	        case CNDOFFERWALLSHOWFAIL:
	        	ret = cndOfferWallShowFail(cnd);
	        break;
	        
	        case CNDOFFERCREDITED:
	        	ret = cndOfferCredited(cnd);
	        break;
	        
	        case CNDOFFERFAILCREDIT:
	        	ret = cndOfferFailCredit(cnd);
	        break;
	        
	        case CNDOFFERWALLCLOSE:
	        	ret = cndOfferWallClose(cnd);
	        break;
	        
	        case CNDONRESUME:
	        	ret = cndOnResume(cnd);
	        break;
		}
		
		return ret;
	}
	
	@Override
	public void action(int num,
			CActExtension act)
	{
        switch(num)
        {
	        case ACTLOADINT:
	        	actLoadInt(act);
	        break;
	        
	        case ACTSHOWINT:
	        	actShowInt(act);
	        break;
	        
	        case ACTSHOWVIDEO:
	        	actShowVideo(act);
	        break;
	        
	        case ACTSHOWOFFERS:
	        	actShowOffers(act);
	        break;
	        
	        case ACTREADCREDITS:
	        	actReadCredits(act);
	        break;
	        
	        case ACTCHECKINTG:
	        	actCheckIntegration(act);
	        break;
        }
	}
	
	@Override
	public CValue expression(int num)
	{
	    CValue value = null;
	    
	    switch(num)
	    {
	        case EXPERROR:
	        	value = expError();
	        break;
	        
	        case EXPERRORSTRING:
	        	value = expErrorString();
	        break;
	        
	        case EXPPLACEMENTNAME:
	        	value = expPlacementName();
	        break;
	        
	        case EXPPLACEMENTAMOUNT:
	        	value = expPlacementAmount();
	        break;
	        
	        case EXPVIDAVAILABLE:
	        	value = expVidAvailable();
	        break;
	        
	        case EXPINTAVAILABLE:
	        	value = expIntAvailable();
	        break;
	        
	        case EXPOFFERWALLCREDIT:
	        	value = expOfferWallCredit();
	        break;
	    }
	    
	    return value;
	}
	
	//Conditions...
	private boolean cndIntOk(CCndExtension cnd)
	{
		// True whenever evaluated; this handler and the ones below check no SDK state.
		return true;
	}
	
	private boolean cndIntFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntReady(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntLoadFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntOpen(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntClose(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntShowOk(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntShowFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndIntClicked(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidOk(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidReady(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidLoadFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidOpen(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidClose(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidStart(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidEnd(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidChange(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidShowFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndVidReward(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferWallOk(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferWallFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferWallShowOk(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferWallShowFail(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferCredited(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferFailCredit(CCndExtension cnd)
	{
		return true;
	}
	
	private boolean cndOfferWallClose(CCndExtension cnd)
	{
		return true;
	}
	
    private boolean cndOnResume(CCndExtension cnd)
    {
    	return true;
    }
	
    //Actions...
    private void actLoadInt(CActExtension act)
    {
    	// The load request is forwarded only once the SDK instance exists; the log line is written
    	// either way.
    	if (mSupersonicInstance != null)
    		mSupersonicInstance.loadInterstitial();
    	Log.v("IronSource", "Load Interstitial");
    }
    
    private void actShowInt(CActExtension act)
    {
    	if (mSupersonicInstance != null)
    	{
    		mSupersonicInstance.showInterstitial();
    	Log.v("IronSource", "Show Interstitial");
    	}
    }
    
    private void actShowVideo(CActExtension act)
    {
    	if (mSupersonicInstance != null)
    		mSupersonicInstance.showRewardedVideo();
    	Log.v("IronSource", "Show Video");
    }
    
    private void actShowOffers(CActExtension act)
    {
    	if (mSupersonicInstance != null)
    	{
    		// The offerwall is shown only after the helper reports that part of the SDK
    		// initialized; before that the action only logs.
    		if (ironSource.mOfferWallWasInitialized)
    			mSupersonicInstance.showOfferwall();
    	}
    	Log.v("IronSource", "Show OfferWall");
    }
    
    private void actReadCredits(CActExtension act)
    {
    	if (mSupersonicInstance != null)
    	{
    		// Credits requested here are stored in nCredits when the listener's onResultCredits is
    		// called, and expOfferWallCredit reads them from there.
    		if (ironSource.mOfferWallWasInitialized)
    			mSupersonicInstance.getOfferwallCredits();
    	}
    	Log.v("IronSource", "Read Credits");
    }
    
    private void actCheckIntegration(CActExtension act)
    {
    	if (mSupersonicInstance != null)
    	{
    		// Runs only when the SDK instance exists, although the helper call itself needs only
    		// the activity.
    		IntegrationHelper.validateIntegration(activity);
    	}
    	Log.v("IronSource", "Show OfferWall");
    }
    
    //Expressions...
    private CValue expError()
    {
    	// Returns the last code stored by onError, or 0 if none has arrived since createRunObject.
    	expRet.forceInt(nError);
    	return expRet; 
    }
    
    private CValue expErrorString()
    {
    	// A null message from onError is returned as empty text.
    	if (szError != null)
    		expRet.forceString(szError);
    	else
    		expRet.forceString("");
    	return expRet; 
    }
    
    private CValue expPlacementName()
    {
    	// Needs both a delivered placement and the helper's rewarded-video flag; otherwise the
    	// name is empty text.
    	if (mPlacement != null && ironSource.mVideoWasInitialized)
    		expRet.forceString(mPlacement.getRewardName());
    	else expRet.forceString("");
    	return expRet; 
    }
    
    private CValue expPlacementAmount()
    {
    	// Same guard as the placement name, returning 0 when either part is missing.
    	if (mPlacement != null && ironSource.mVideoWasInitialized)
    		expRet.forceInt(mPlacement.getRewardAmount());
    	else expRet.forceInt(0);
    	return expRet; 
    }
    
    private CValue expVidAvailable()
    {
    	// Availability is returned as 1 or 0, and is 0 without calling the SDK while rewarded
    	// video is not initialized.
    	if (mSupersonicInstance != null && ironSource.mVideoWasInitialized)
    		expRet.forceInt(mSupersonicInstance.isRewardedVideoAvailable() ? 1 : 0);
    	else expRet.forceInt(0);
    	return expRet; 
    }
    
    private CValue expIntAvailable()
    {
    	// Same 1 or 0 encoding for interstitials, gated on the helper's interstitial flag.
    	if (mSupersonicInstance != null && ironSource.mInterstitialWasInitialized)
    		expRet.forceInt(mSupersonicInstance.isInterstitialReady() ? 1 : 0);
    	else expRet.forceInt(0);
    	return expRet; 
    }
    
    private CValue expOfferWallCredit()
    {
    	// Returns the credits from the latest onResultCredits callback, not totalCredits.
    	if (mSupersonicInstance != null && ironSource.mOfferWallWasInitialized)
    		expRet.forceInt(nCredits);
    	else expRet.forceInt(0);
    	return expRet; 
    }
    
    /**
     * Callbacks from the helper only store values here and fire nothing, so the expressions pick
     * them up on their next evaluation.
     */
    private CIronSource.OnIronSourceListener mPluginListener  
	= new CIronSource.OnIronSourceListener()
	{
		@Override
		public void onError(String message, int error)
		{
			nError = error;
			szError = message;
		}
		
		@Override
		public void onResultCredits(int credits, int total)
		{
			nCredits = credits;
			totalCredits = total;
		}
		
		@Override
		public void onResultPlacement(Placement placement)
		{
			mPlacement = placement;
		}
	};
	
	/**
	 * Runs the lookup on a new thread, since the Play services advertising id call may not run on
	 * the main thread. advertisingId is written without synchronization, so other code may still
	 * read null until the thread finishes.
	 */
	private void GetAdsId(final Context context)
	{
		new Thread(new Runnable()
		{
		    @Override
		    public void run()
		    {
		        try 
		        {
		        	// Build.MANUFACTURER is compared case-sensitively against lower-case text.
		        	if(!Build.MANUFACTURER.contains("amazon")){
		                //read the Google Play services advertising ID
		        		advertisingId = getAdsIdentifier(context);
		        	}else{
		            //on Amazon devices a random ID is used instead
		                advertisingId = ""+UUID.randomUUID();
		            }   
		        } catch (IllegalStateException e) {
		        	// An IllegalStateException leaves advertisingId as it was, so if it was null
		        	// nothing is cached and the next launch tries again.
		        	Log.d("IRO", e.getMessage());
		        } catch (Exception e) {
		        	// Any other failure, including Play services being absent, falls back to a
		        	// random UUID, which is then cached like a fetched id.
		        	advertisingId = ""+UUID.randomUUID();
		        	Log.d("IRO", e.getMessage());
		        } finally{
		            // Only a non-null id is committed; commit writes synchronously, which here
		            // happens on the worker thread.
		            if(advertisingId != null){
		                SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		                prefsPrivateEditor.putString("userid", advertisingId);
		                prefsPrivateEditor.commit();
		            }
		        }
		        return;
		    }
		}).start();
	}
	
	/**
	 * Looks up AdvertisingIdClient by name, so this class needs no compile-time reference to Play
	 * services. Class.forName throws rather than returning null when the class is absent.
	 * getAdvertisingIdInfo is static, so the class object passed to invoke serves only as an
	 * ignored receiver.
	 */
	String getAdsIdentifier(Context context) throws Exception
    {
        String adid = null;
        Class<?> AdvertisingIdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                
        if (AdvertisingIdClient != null)
        {
            Method getAdvertisingIdInfo = AdvertisingIdClient.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            Object gpsInstance = getAdvertisingIdInfo.invoke(AdvertisingIdClient, context);
            
            // the ID is read from the info object's private field
            Field fieldAdid = gpsInstance.getClass().getDeclaredField("lx");
            // setAccessible is required for a private field. If the installed library names the
            // field differently, getDeclaredField throws NoSuchFieldException, and GetAdsId turns
            // that into a random id.
            fieldAdid.setAccessible(true);
            adid = (String) fieldAdid.get(gpsInstance);
            
            Log.d("Ids", "Id is " + adid);
        }
        return adid;
                
    }

}
