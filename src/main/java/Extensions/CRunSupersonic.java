package Extensions;

import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import RunLoop.CCreateObjectInfo;

import Runtime.MMFRuntime;

import Services.CBinaryFile;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Bridges the ad SDK to the runtime: SDK callbacks either push an event at once or store values
 * and set a pending flag that A_PUSHCREDITS later turns into an event.
 */
public class CRunSupersonic extends CRunExtension implements RewardedVideoListener, OfferwallListener, InterstitialListener {

    //Actions
    private static final int A_INITINTERSTITIAL        = 0;
    private static final int A_INITREWARDEDVIDEO       = 1;
    private static final int A_INITOFFERWALL           = 2;

    private static final int A_SHOWINTERSTITIAL        = 3;
    private static final int A_SHOWREWARDEDVIDEO       = 4;
    private static final int A_SHOWOFFERWALL           = 5;

    /**
     * Action numbers 6 and 7 have no constant, so they fall to the "Unknown action" branch and
     * only log.
     */
    private static final int A_PUSHCREDITS             = 8;


    //Conditions
    private static final int CNDISINTERSTITIALREADY    = 0;
    private static final int CNDISREWARDEDVIDEOREADY   = 1;
    private static final int CNDISOFFERWALLREADY       = 2;

    private static final int CNDONREWARDEDVIDEOCOMPLETE= 3;
    private static final int CNDONOFFERWALLAD          = 4;
    private static final int CNDONREWARDEDVIDEOSTART   = 5;
    private static final int CNDONREWARDEDVIDEOEND     = 6;
    private static final int CNDONINTERSTITIALREADY    = 7;

    private static final int CNDONREWARDEDVIDEOREADY   = 8;
    private static final int CNDONOFFERWALLSTART       = 9;
    private static final int CNDONOFFERWALLSUCCESS     = 10;

    private static final int CNDONINTERSTITIALCLOSE    = 11;
    private static final int CNDONOFFERWALLCLOSE       = 12;

    //Push events
    private static final int PUSHREWARDEDVIDEO    = 3;
    private static final int PUSHOFFERWALL    = 4;

    //Values
    private static final int E_REWARDEDVIDEOAD    = 0;
    private static final int E_OFFERWALLAD        = 1;
    private static final int E_OFFERWALLTOT       = 2;

    /**
     * Returned as the marker string "<useandroidobject>" instead of a number.
     */
    private static final int E_NULL               = 3;

    private Supersonic mMediationAgent;
    private int        RewardedVideoAdReward;
    private int        OfferwallAdCredit;
    private int        OfferwallTotal;
    private boolean    offerwallinitiated;
    private boolean    offerwallflag;
    /**
     * Set by the credit callbacks and cleared only by A_PUSHCREDITS, so several rewards before one
     * push yield one event carrying only the latest amounts.
     */
    private boolean    pushrvcredit;
    private boolean    pushowcredit;
    private CValue     dRet;

    public int getNumberOfConditions()
    {
        // Must equal the count of CND constants (0 to 12); a new condition needs this raised too.
        return 13;
    }

    /** Création
     * Not really much to do here...*/
    public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
    {
        offerwallinitiated = false;
        offerwallflag = false;
        pushrvcredit = false;
        pushowcredit = false;
        RewardedVideoAdReward = 0;
        OfferwallAdCredit = 0;
        OfferwallTotal = 0;

        dRet = new CValue(0);

        //Grab Supersonic singleton
        mMediationAgent = SupersonicFactory.getInstance();

        //Implement Interstitial Listener
        mMediationAgent.setInterstitialListener(this);
        //Implement Video Listener
        mMediationAgent.setRewardedVideoListener(this);
        //Offerwall Listener
        mMediationAgent.setOfferwallListener(this);

        return true;
    }


    /** Test condition.
     * Event conditions are true whenever their event is pushed. */
    public boolean condition(int num, CCndExtension cnd)
    {
        // Event conditions are left true, so they hold whenever their event is pushed; only the
        // first three and CNDONOFFERWALLSUCCESS check state.
        boolean ret = true;
        switch (num) {
            case CNDISINTERSTITIALREADY:
                ret = mMediationAgent.isInterstitialReady();
                break;
            case CNDISREWARDEDVIDEOREADY:
                ret = mMediationAgent.isRewardedVideoAvailable();
                break;
            case  CNDISOFFERWALLREADY:
                // Set only by onOfferwallInitSuccess and never reset, so after one successful init
                // this stays true.
                ret = offerwallinitiated;
                break;
            case CNDONOFFERWALLSUCCESS:
                // Reports the totalCreditsFlag from the latest credit callback, not whether
                // crediting happened.
                ret = offerwallflag;
                break;
            case CNDONINTERSTITIALCLOSE:
                break;
            case CNDONOFFERWALLCLOSE:
                break;
            case CNDONOFFERWALLSTART:
                break;
            case CNDONREWARDEDVIDEOCOMPLETE:
                break;
            case CNDONREWARDEDVIDEOEND:
                break;
            case CNDONOFFERWALLAD:
                break;
            case CNDONREWARDEDVIDEOSTART:
                break;
            case CNDONREWARDEDVIDEOREADY:
                break;
            case CNDONINTERSTITIALREADY:
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }


    /** Action. */
    public void action(int num, CActExtension act)
    {
        if (num == A_INITINTERSTITIAL) {
            String appKey     = act.getParamExpString(rh, 0);
            String userId     = act.getParamExpString(rh, 1);
            Log.d("Supersonic", "initInterstitial: " + appKey + " user: " + userId);
            // The SDK gets the runtime's activity instance; the key and user id are logged in
            // plain text.
            mMediationAgent.initInterstitial(MMFRuntime.inst, appKey, userId);
        }else if (num == A_INITREWARDEDVIDEO) {
            String appKey     = act.getParamExpString(rh, 0);
            String userId     = act.getParamExpString(rh, 1);
            Log.d("Supersonic", "initRewardedVideo: " + appKey + " user: " + userId);
            mMediationAgent.initRewardedVideo(MMFRuntime.inst, appKey, userId);
        }else if (num == A_INITOFFERWALL) {
            String appKey     = act.getParamExpString(rh, 0);
            String userId     = act.getParamExpString(rh, 1);
            Log.d("Supersonic", "initOfferwall: " + appKey + " user: " + userId);
            mMediationAgent.initOfferwall(MMFRuntime.inst, appKey, userId);
        }else if (num == A_SHOWINTERSTITIAL) {
            mMediationAgent.showInterstitial();
        }else if (num == A_SHOWREWARDEDVIDEO) {
            mMediationAgent.showRewardedVideo();
        }else if (num == A_SHOWOFFERWALL) {
            mMediationAgent.showOfferwall();
        }else if (num == A_PUSHCREDITS) {
            // Each flag is cleared before its event is pushed, so one pending reward fires at most
            // once per flag setting.
            if(pushrvcredit){pushrvcredit = false;
                ho.pushEvent(PUSHREWARDEDVIDEO, 0);}
            if(pushowcredit){pushowcredit = false;
                ho.pushEvent(PUSHOFFERWALL, 0);}
        }else{
            Log.d("Supersonic", "Unknown action");
        }
    }


    /**  Expression. */
    public CValue expression(int num)
    {
        if (num == E_REWARDEDVIDEOAD) {
            // Holds the last reward amount and stays 0 until the first reward.
            return new CValue(RewardedVideoAdReward);
        }else if (num == E_OFFERWALLAD) {
            return new CValue(OfferwallAdCredit);
        }else if (num == E_OFFERWALLTOT) {
            return new CValue(OfferwallTotal);
        }else if (num == E_NULL) {
            // Reuses one CValue, so every caller gets the same object.
            dRet.forceString("<useandroidobject>");

            return dRet;
        }

        // Unknown expression numbers give 0 rather than failing.
        return new CValue(0);
    }

    /** CALLBACK METHODS
     **/

    //Interstitial Callbacks - Interstitial loads on init

    /**
     * The Interstitial Ad's init completed successfully
     */
    @Override
    public void onInterstitialInitSuccess() {
        // Loading starts as soon as init succeeds, so showInterstitial can be used once the ready
        // event arrives.
        mMediationAgent.loadInterstitial();
    }

    /**
     * The Interstitial Ad's init failed
     *
     * @param error - An object which represents the reason of init failure
     */
    @Override
    public void onInterstitialInitFailed(SupersonicError error) {

    }

    /**
     * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
     * The Interstitial Ad view is about to be visible.
     */
    @Override
    public void onInterstitialOpen() {
    }

    /**
     * Invoked when the ad is about to be closed.
     */
    @Override
    public void onInterstitialClose() {
        ho.pushEvent(CNDONINTERSTITIALCLOSE, 0);
        // Starts loading the next interstitial straight away so another can be shown later.
        mMediationAgent.loadInterstitial();
    }

    /**
     * Invoked when the Interstitial is Ready to shown after load function is called
     */
    @Override
    public void onInterstitialReady() {
        ho.pushEvent(CNDONINTERSTITIALREADY, 0);
    }


    /**
     * Invoked when there is no Interstitial Ad Available after calling load function.
     */
    @Override
    public void onInterstitialLoadFailed(SupersonicError error) {
    }

    /**
     * Invoked when the Interstitial Ad Unit is opened
     */
    @Override
    public void onInterstitialShowSuccess() {

    }

    /**
     * Invoked when the ad was loaded succesfully but there was a problem showing it
     *
     * @param error - An object which contains the reason of show failure
     */
    @Override
    public void onInterstitialShowFailed(SupersonicError error) {

    }

    /**
     * Invoked when the end user clicked on the interstitial ad
     */
    @Override
    public void onInterstitialClick() {

    }

    //VideoCallbacks

    /**
     * Invoked when the video ad view has opened.
     * Your activity will loose focus.
     */
    public void onRewardedVideoAdOpened() {

    }

    /**
     * Invoked when the Rewarded Video ad view is about to be closed.
     */
    public void onRewardedVideoAdClosed() {

    }

    /**
     * Invoked when there is a change in the ad availability status.
     *
     * @param - available - value will change to true when Rewarded Videos are available.
     *          You can then show the video by calling showRewardedVideo().
     *          Value will change to false when no Rewarded Videos are available.
     */
    public void onVideoAvailabilityChanged(boolean available) {
        // Only the change to available is reported; losing availability pushes nothing.
        if (available)
            ho.pushEvent(CNDONREWARDEDVIDEOREADY, 0);
    }

    /**
     * Invoked when the user completed the video and should be rewarded.
     *
     * @param placement - the Placement object which contains the reward data
     */
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Stores only; the event waits for A_PUSHCREDITS rather than firing inside the SDK
        // callback.
        RewardedVideoAdReward = placement.getRewardAmount();
        pushrvcredit= true;
    }

    /**
     * Invoked when the Rewarded Video failed to show
     *
     * @param error - An object which represents the reason of showFailed
     */
    @Override
    public void onRewardedVideoShowFail(SupersonicError error) {

    }

    /**
     * The rewarded video init completed successfully
     */
    @Override
    public void onRewardedVideoInitSuccess() {

    }

    /**
     * The rewarded video init failed
     *
     * @param error - An object which represents the reason of init failure
     */
    @Override
    public void onRewardedVideoInitFail(SupersonicError error) {

    }

    /**
     * Invoked when the video starts playing.
     */
    public void onVideoStart() {
        ho.pushEvent(CNDONREWARDEDVIDEOSTART, 0);
    }

    @Override
    public void onVideoEnd() {
        ho.pushEvent(CNDONREWARDEDVIDEOEND, 0);
    }

    //Offerwall Callbacks

    @Override
    public void onOfferwallInitSuccess() {
        // Only a successful init sets the ready flag, and CNDONOFFERWALLSTART fires here, at init,
        // not when the wall opens.
        offerwallinitiated = true;
        ho.pushEvent(CNDONOFFERWALLSTART, 0);
    }

    @Override
    public void onOfferwallInitFail(SupersonicError error) {

    }

    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onOfferwallShowFail(SupersonicError error) {

    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        // Each call replaces the earlier credit values rather than adding to them.
        offerwallflag = totalCreditsFlag;
        OfferwallAdCredit= credits;
        OfferwallTotal = totalCredits;
        pushowcredit = true;
        // Returning true tells the SDK the credits were taken.
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError error) {

    }

    @Override
    public void onOfferwallClosed() {
        ho.pushEvent(CNDONOFFERWALLCLOSE, 0);
    }
}
