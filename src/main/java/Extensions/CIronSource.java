/*
 * Connects the Supersonic ad SDK to the extension runtime. init reads bit flags to choose which ad
 * types to start (interstitial, rewarded video, offer wall) and registers this object as the
 * listener for each one. The SDK then calls back here. Success callbacks set the matching init
 * flag. Error, credit and reward details go to the OnIronSourceListener, and each callback raises
 * a numbered condition on ho through pushEvent or activityEvent. ho must be set by init or
 * setConnect, and the listener by setOnIronSourceListener, before the SDK starts calling back,
 * since the callbacks use both directly.
 */
package Extensions;

import Objects.CExtension;

import RunLoop.CRun;

import android.app.Activity;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;

public class CIronSource extends CExtStorage implements RewardedVideoListener, OfferwallListener, InterstitialListener {
    // -----------------------------------------------------------
    // Conditions
    // -----------------------------------------------------------
    public static final int CNDINTOK				= 0;
    /**
     * Condition codes fall into groups: 0 to 8 are interstitial, 9 to 19 rewarded video, and 20 to
     * 26 offer wall. These are the numbers handed to ho.pushEvent or ho.activityEvent.
     */
    public static final int CNDINTFAIL				= 1;
    public static final int CNDINTREADY			    = 2;
    public static final int CNDINTLOADFAIL			= 3;
    public static final int CNDINTOPEN			    = 4;
    public static final int CNDINTCLOSE			    = 5;
    public static final int CNDINTSHOWOK			= 6;
    public static final int CNDINTSHOWFAIL			= 7;
    public static final int CNDINTCLICKED			= 8;
    public static final int CNDVIDOK			    = 9;
    public static final int CNDVIDFAIL			    = 10;
    public static final int CNDVIDREADY			    = 11;
    public static final int CNDVIDLOADFAIL			= 12;
    public static final int CNDVIDOPEN			    = 13;
    public static final int CNDVIDCLOSE			    = 14;
    public static final int CNDVIDSTART			    = 15;
    public static final int CNDVIDEND			    = 16;
    public static final int CNDVIDCHANGE			= 17;
    public static final int CNDVIDSHOWFAIL			= 18;
    public static final int CNDVIDREWARD			= 19;
    public static final int CNDOFFERWALLOK			= 20;
    public static final int CNDOFFERWALLFAIL		= 21;
    public static final int CNDOFFERWALLSHOWOK		= 22;
    public static final int CNDOFFERWALLSHOWFAIL	= 23;
    public static final int CNDOFFERCREDITED		= 24;
    public static final int CNDOFFERFAILCREDIT		= 25;
    public static final int CNDOFFERWALLCLOSE		= 26;
    public static final int CNDONRESUME				= 27;

    /**
     * These bits sit at 16 to 18, apart from FLG_TRACK at bit 0, so they combine in one flags
     * word; for example 0x00030001 turns on tracking, interstitial and video but not the offer
     * wall.
     */
    public static final int FLG_INTER				= 0x00010000;
    public static final int FLG_VIDEO				= 0x00020000;
    public static final int FLG_OFFER				= 0x00040000;

    // Flags
    private static final int     FLG_TRACK			= 1;

    /**
     * Receiver for every condition raised by the callbacks; setConnect can swap it after init.
     */
    public CExtension           ho;
    public CRun                 rh;

    private SSAAdvertiser       mSSAAdvertiser;
    /**
     * Holds the SDK instance obtained in init; it stays null until init runs.
     */
    private Supersonic          supersonicInstance;
    /**
     * Gets error text, credit counts and reward placements; callbacks use it without a null check.
     */
    private OnIronSourceListener mListener;


    /**
     * These become true only inside the matching InitSuccess callback, and the shown code never
     * sets them back to false.
     */
    public boolean 				mVideoWasInitialized;
    public boolean 				mOfferWallWasInitialized;
    public boolean 				mInterstitialWasInitialized;

    CIronSource( ) {
    }

    public Supersonic getSupersonicInstance(){
        return supersonicInstance;
    }

    public boolean isVideoRewardInit() { return mVideoWasInitialized; };
    public boolean isOfferWallInit() { return mOfferWallWasInitialized; };
    public boolean isInterstitialInit() { return mInterstitialWasInitialized; };

    /**
     * Each ad type is started only when its bit is present in flags, and its listener is
     * registered before its init call so the first callback already reaches this object.
     */
    public void init(Activity activity, int flags, String appKey, String userId, CExtension ho )
    {

        this.ho = ho;

        // Tracking uses a separate advertiser instance and reports the launch as soon as init
        // runs.
        if ((flags & FLG_TRACK) != 0) {
            mSSAAdvertiser = SSAFactory.getAdvertiserInstance();
            //Launch the advertiser agent and indicate the app was launched.
            mSSAAdvertiser.reportAppStarted(activity);
        }

        supersonicInstance = SupersonicFactory.getInstance();

        if ((flags & FLG_INTER) != 0) {
            //Initialize SupersonicAds & IronSourceAds Interstitial
            SupersonicFactory.getInstance().setInterstitialListener(this);
            SupersonicFactory.getInstance().initInterstitial(activity, appKey, userId);
        }


        if ((flags & FLG_VIDEO) != 0) {
            //Initialize SupersonicAds & IronSourceAds Rewarded Video
            SupersonicFactory.getInstance().setRewardedVideoListener(this);
            SupersonicFactory.getInstance().initRewardedVideo(activity, appKey, userId);
        }

        if ((flags & FLG_OFFER) != 0) {
            //Initialize SupersonicAds & IronSourceAds OfferWall
            SupersonicFactory.getInstance().setOfferwallListener(this);
            // The client-side callback setting is applied before initOfferwall so it is in place
            // when the offer wall starts.
            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
            SupersonicFactory.getInstance().initOfferwall(activity, appKey, userId);
        }
    }

    /**
     * Later callbacks raise their conditions on this new object instead of the one given to init.
     */
    public void setConnect(CExtension ho)
    {
        this.ho = ho;
    }

    @Override
    public void onInterstitialClick() {
        ho.pushEvent( CNDINTCLICKED, 0);
    }

    @Override
    public void onInterstitialClose() {
        ho.activityEvent( CNDINTCLOSE, 0);
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError serror) {
        // The listener receives the message and code before the failure condition is raised, so
        // handlers for that condition can already use them.
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDINTFAIL, 0);
    }

    @Override
    public void onInterstitialInitSuccess() {
        mInterstitialWasInitialized = true;
        ho.pushEvent( CNDINTOK, 0);
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDINTLOADFAIL, 0);
    }

    @Override
    public void onInterstitialOpen() {
        // Open, close and show-success callbacks use activityEvent; ready, click and failure
        // callbacks use pushEvent.
        ho.activityEvent( CNDINTOPEN, 0);
    }

    @Override
    public void onInterstitialReady() {
        ho.pushEvent( CNDINTREADY, 0);
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDINTSHOWFAIL, 0);
    }

    @Override
    public void onInterstitialShowSuccess() {
        ho.activityEvent( CNDINTSHOWOK, 0);
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDOFFERFAILCREDIT, 0);
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totcredits, boolean flagCredit) {
        // The credit counts are forwarded before the condition fires, and the method always
        // returns true to the SDK.
        mListener.onResultCredits(credits, totcredits);
        ho.pushEvent( CNDOFFERCREDITED, 0);
        return true;
    }

    @Override
    public void onOfferwallClosed() {
        ho.activityEvent( CNDOFFERWALLCLOSE, 0);
    }

    @Override
    public void onOfferwallInitFail(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDOFFERWALLFAIL, 0);
    }

    @Override
    public void onOfferwallInitSuccess() {
        mOfferWallWasInitialized = true;
        ho.pushEvent( CNDOFFERWALLOK, 0);
    }

    @Override
    public void onOfferwallOpened() {
        ho.activityEvent( CNDOFFERWALLSHOWOK, 0);
    }

    @Override
    public void onOfferwallShowFail(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.pushEvent( CNDOFFERWALLSHOWFAIL, 0);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ho.activityEvent( CNDVIDCLOSE, 0);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        ho.activityEvent( CNDVIDOPEN, 0);
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement mplacement) {
        // The reward placement goes to the listener first, then the reward condition is raised.
        mListener.onResultPlacement(mplacement);
        ho.activityEvent( CNDVIDREWARD, 0);
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        // Every rewarded-video callback except availability change raises its condition through
        // activityEvent, including the init and show failures.
        ho.activityEvent( CNDVIDFAIL, 0);
    }

    @Override
    public void onRewardedVideoInitSuccess() {
        mVideoWasInitialized = true;
        ho.activityEvent( CNDVIDOK, 0);
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError serror) {
        mListener.onError( serror.getErrorMessage(), serror.getErrorCode() );
        ho.activityEvent( CNDVIDSHOWFAIL, 0);
    }

    @Override
    public void onVideoAvailabilityChanged(boolean vidchange) {
        // Only the fact of a change is signalled; the new availability value is not passed to ho.
        ho.pushEvent( CNDVIDCHANGE, 0);
    }

    @Override
    public void onVideoEnd() {
        ho.activityEvent( CNDVIDEND, 0);
    }

    @Override
    public void onVideoStart() {
        ho.activityEvent( CNDVIDSTART, 0);
    }

    public void setOnIronSourceListener(OnIronSourceListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host code that needs SDK details the integer condition codes cannot
     * carry.
     */
    public interface OnIronSourceListener {

        void onError(String msg, int errorCode);

        void onResultCredits(int credits_added, int total_credits);

        void onResultPlacement(Placement mplacement);
    }
}
