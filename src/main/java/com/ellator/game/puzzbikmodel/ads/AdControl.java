/*
 * Routes ad work to a fixed set of network adapters held in the ads array, which is indexed by the
 * AD_* ids. Lifecycle, update, load and hide calls go to every non-null adapter, while show and
 * availability checks walk the priority arrays use_banner, use_full and use_rv. Requests to show
 * interstitials, rewarded videos or banners, or to open the coupon dialog, are posted to
 * adHandler, so the real work runs on the main looper. Granted rewards go through adGame into
 * Applet.compBox, followed by a screen change. InitClass must run before any method that indexes
 * ads, and many methods return at once when bSkip is set.
 */
package com.ellator.game.puzzbikmodel.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.R;
import com.ellator.game.puzzbikmodel.fbrconfig;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.mainActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class AdControl
{
    /**
     * When true, the entry points that test it return at once with false, 0, -1 or null. If it is
     * already set when InitClass runs, the ads array is never created.
     */
    static public boolean   bSkip = false;

    public static final int OFFERWALL_TAPJOY = 0;
    public static final int OFFERWALL_MAXNUM = 1;

    /**
     * Sets how many entries of use_banner are scanned, so it must not exceed that array's length
     * of 4. FULL_MAXNUM and RV_MAXNUM below play the same role for use_full and use_rv, which each
     * have 3 entries.
     */
    public static int   BANNER_MAXNUM = 4;
    public static float BANNER_OFFSET_Y;
    public static final int RV_MAXNUM = 3;
    public static int FULL_MAXNUM = 3;
    /**
     * adHandler below switches only on the HAND_IDX_* codes, so none of these ADS_HAND_* values
     * reach a case in this class.
     */
    public static final int ADS_HAND_INIT = 1;
    public static final int ADS_HAND_INITIALIZE = 5;

    public static final int ADS_HAND_BANNER_LOAD = 100;
    public static final int ADS_HAND_BANNER_SHOW = 101;
    public static final int ADS_HAND_BANNER_HIDE = 102;
    public static final int ADS_HAND_INTERSTITIAL_LOAD = 200;
    public static final int ADS_HAND_INTERSTITIAL_SHOW = 201;
    public static final int ADS_HAND_INTERSTITIAL_DELETE = 202;
    public static final int ADS_HAND_REWARD_LOAD = 300;
    public static final int ADS_HAND_REWARD_SHOW = 301;
    public static final int ADS_HAND_REWARD_INTERSTITIAL_LOAD = 400;
    public static final int ADS_HAND_REWARD_INTERSTITIAL_SHOW = 401;
    public static final int ADS_HAND_NATIVE_LOAD = 600;
    public static final int ADS_HAND_APPOPEN_LOAD = 500;
    public static final int ADS_HAND_APPOPEN_SHOW = 501;
    public static final int ADS_HAND_BANNER_VISIBLE = 2;


    /**
     * These ids are indices into ads and videoRewardEnableTime, and both arrays have AD_MAXNUM
     * entries.
     */
    static public final int AD_IRON = 0;
    static public final int AD_APPLOVIN = 1;
    static public final int AD_ADMOB = 2;
    static public final int AD_PANGLE = 3;
    static public final int AD_TAPJOY = 4;
    static public final int AD_MAXNUM = 5;

    static public final int HAND_IDX_LOAD_INTERSTITIAL = 100;
    static public final int HAND_IDX_LOAD_REWARD = 101;
    static public final int HAND_IDX_SHOW_INTERSTITIAL = 200;
    static public final int HAND_IDX_SHOW_REWARD = 201;
    static public final int HAND_IDX_SHOW_BANNER = 202;
    static public final int HAND_IDX_SHOW_BANNER_SINGLY = 203;

    static public final int HAND_IDX_COUPON = 400;

    static public final int BANNER_HEIGHT = 120;

    static public final int CPM_LOW = 0;
    static public final int CPM_MIDDLE = 1;
    static public final int CPM_HIGH = 2;

    /**
     * The priority arrays hold AD ids, read as ads[use_banner[i]] and so on. ChangeConfigAds
     * rewrites use_rv and use_full together but never touches use_banner.
     */
    public int[] use_banner = {AD_IRON, AD_APPLOVIN, AD_PANGLE, AD_ADMOB};
    public int[] use_full = {AD_ADMOB, AD_IRON, AD_APPLOVIN};
    public int[] use_rv = {AD_ADMOB, AD_IRON, AD_APPLOVIN};
    /**
     * Indexed by the OFFERWALL_* constants, so its length must match OFFERWALL_MAXNUM.
     */
    public boolean[] activeOw = {true};

    public AdsInterface[] ads;
    /**
     * Caches the layout that DecideBannerOrder last built. The starting pair -1 and 0 equals what
     * an empty banner list produces, so no views are rebuilt until at least one banner has loaded.
     */
    public int bannerTopAds = -1;
    public int bannerTopCnt = 0;

    /**
     * ShowFullAd stores this before it posts its message, so the value is already in place when
     * ShowFullAd_ runs on the main thread.
     */
    public int fullAdsType = 0; //0 일반, 1 보상없음
    public static final int FULL_ADS_TYPE_NORMAL = 0;
    public static final int FULL_ADS_TYPE_NO_REWARD = 1;



    /**
     * ApplyCouponReward and ApplyOfferwallReward drop any reward that is zero or below, or above
     * these caps.
     */
    public static final int COUPON_REWARD_LIMIT = 5000;
    public static final int OFFERWALL_REWARD_LIMIT = 200000;

    /**
     * 60000*5 is 300000 ms, which is five minutes.
     */
    public static final int RV_TIME_SAME = 60000*5;
    public static final int RV_TIME_ANY = 60000*5;

    /**
     * curIdx_banner is never wrapped; it is only reduced mod BANNER_MAXNUM where it is read.
     * curIdx_rv holds the AD id of the last rewarded video shown, and ApplyRewardVideo reads it to
     * set that network's cooldown.
     */
    public int curIdx_full = 0;
    public int curIdx_banner = 0;
    public int curIdx_rv = 0;
    public int curIdx_offerwall = 0;

    /**
     * adcnt_interstitial rises on every ShowFullAd_ pass that gets past bSkip, even a pass that
     * shows nothing.
     */
    public int adcnt_interstitial = 0;
    public int adcnt_reward = 0;

    /**
     * All four values are wall-clock milliseconds from ClbUtil.CurrentTimeMs. A zero start marks
     * the first OnStart.
     */
    public long appopentime_start = 0;                                                  // 앱을 실행 시킨 시간이다.
    public long appopentime_backtime = 0;                                               // 앱을 백그라운드로 시킨 시간이다.
    public long appopentime_adstime = 0;                                                // 광고가 마지막으로 출력된 시간이다.
    public int appopen_cnt = 0;                                                         // 앱 오픈광고 카운트이다.

    /**
     * Initialize, init, SaveData, LoadData and Update call adGame before they test bSkip, so
     * game-side ad state keeps running even with ads disabled.
     */
    public AdGame adGame = new AdGame();
    public static boolean IRON_DEBUGMODE = false;
    public static boolean APPLOVIN_DEBUGMODE = false;
    public static boolean PANGLE_DEBUGMODE = false;
    public static boolean TAPJOY_DEBUGMODE = false;
    public static boolean GDPR_DEBUGMODE = false;

    public void Initialize()
    {
        adGame.Initialize();
    }


    /**
     * Builds one adapter per AD id and initializes each with the activity. It then resets the
     * rotation indices and sets up GDPR_Message. OnStart, init and the other fan-out methods index
     * ads without checking the array itself for null, so this must come first.
     */
    public void InitClass(Activity activity)
    {
        if (bSkip)
            return ;

        ads = new AdsInterface[AD_MAXNUM];
        ads[AD_IRON] = new AdIronSource();
        ads[AD_APPLOVIN] = new AdApplovin();
        ads[AD_ADMOB] = new AdAdmob();
        ads[AD_PANGLE] = new AdPangle();
        ads[AD_TAPJOY] = new AdTapjoy();
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].Initialize(activity);
        }
        curIdx_full = 0;
        curIdx_banner = 0;
        curIdx_rv = 0;
        curIdx_offerwall = 0;

        GDPR_Message.initialize(activity);
    }



    public void init() {
        // adGame.Init runs even when bSkip is set; everything after that needs the adapters.
        adGame.Init();
        if (bSkip)
            return ;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].init();
        }
        // Sets the global rewarded-video cooldown to now, so CheckShowRewardVideo passes its time
        // gate at once after init.
        videoRewardEnableTick = ClbUtil.CurrentTimeMs();
        ClbUtil.memset( videoRewardEnableTime, videoRewardEnableTick, 0, AD_MAXNUM );

        Offerwall_init();
    }


    /**
     * Configs 1 to 4 each set a different order of IRON, ADMOB and APPLOVIN, for rewarded and
     * interstitial ads alike. Any other value keeps the current order. For example, config 2 tries
     * APPLOVIN first, then ADMOB, then IRON.
     */
    public void ChangeConfigAds(int config) {
        if ( config == 1 ) {
            use_rv[0] = use_full[0] = AD_IRON;
            use_rv[1] = use_full[1] = AD_ADMOB;
            use_rv[2] = use_full[2] = AD_APPLOVIN;
        }else if ( config == 2 ) {
            use_rv[0] = use_full[0] = AD_APPLOVIN;
            use_rv[1] = use_full[1] = AD_ADMOB;
            use_rv[2] = use_full[2] = AD_IRON;
        }else if ( config == 3 ) {
            use_rv[0] = use_full[0] = AD_IRON;
            use_rv[1] = use_full[1] = AD_APPLOVIN;
            use_rv[2] = use_full[2] = AD_ADMOB;
        }else if ( config == 4 ) {
            use_rv[0] = use_full[0] = AD_APPLOVIN;
            use_rv[1] = use_full[1] = AD_IRON;
            use_rv[2] = use_full[2] = AD_ADMOB;
        }
    }


    public void OnStart() {
        if (bSkip) {
            return;
        }
        for (int i = 0; i < AD_MAXNUM; ++i) {
            if (ads[i] != null )
                ads[i].OnStart();
        }
        // The seconds come from integer division, so a gap of 180.9 s counts as 180 and fails the
        // three-minute test. Worked case: launch at 0 s, background at 200 s, return at 330 s.
        // Then 330 > 180 and 130 > 120, and the ad shows if the last one was more than 300 s ago.
        // Because appopentime_adstime starts at 0, the first check always passes that last test.
        if ( appopentime_start == 0 ) {                                                     // 처음 스타트 할 경우이다.
            appopentime_start = ClbUtil.CurrentTimeMs();
        }else {
            long curtime = ClbUtil.CurrentTimeMs();
            if ( (curtime - appopentime_start)/1000 > 3*60 ) {                              // 처음 시작한 시점으로 3분 이후이다.
                if ((curtime - appopentime_backtime)/1000 > 2*60 ) {                        // 백그라운드에서 시작한 이후 2분이다.
                    if ( (curtime - appopentime_adstime)/1000 > 5*60 ) {                    // 5분동안만 1회 열도록 한다.
                        // Only a shown ad counts and starts the five-minute window.
                        if (ShowAppOpenAds(false)) {
                            appopen_cnt++;
                            appopentime_adstime  = ClbUtil.CurrentTimeMs();
                        }
                    }
                }
            }
        }

    }

    public void OnStop() {
        if (bSkip) {
            return;
        }
        for (int i = 0; i < AD_MAXNUM; ++i) {
            if (ads[i] != null )
                ads[i].OnStop();
        }
        // Stamps the background time that OnStart's two-minute check measures against.
        appopentime_backtime = ClbUtil.CurrentTimeMs();
    }

    public void OnResume() {
        if (bSkip)
            return ;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].OnResume();
        }
        // Each resume also re-queries offerwall currency, after the adapters have resumed.
        Offerwall_Resume();
    }

    public void OnPause() {
        if ( bSkip )
            return ;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].OnPause();
        }
    }

    public void OnDestroy() {
        if ( bSkip )
            return ;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].OnDestroy();
        }
    }

    /**
     * Returns true as soon as any adapter reports a full-screen ad on screen, so the caller can
     * treat the back key as consumed.
     */
    public boolean onBackPressed()
    {
        if ( bSkip )
            return false;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null ) {
                if ( ads[i].CheckFullAdVisible() ) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True if any banner-slot adapter reports its banner visible; the scan stops at the first hit.
     */
    public boolean CheckBannerVisible()
    {

        if ( bSkip )
            return false;
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            if ( ads[use_banner[i]] != null && ads[use_banner[i]].CheckBannerVisible() )
                return true;
        }
        return false;
    }

    public int GetHeightBannerAd(){

        // Returns the tallest banner height any slot reports, or 0 when none reports a positive
        // height.
        int maxheight = 0;
        if ( bSkip )
            return 0;
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            if ( ads[use_banner[i]] != null ) {
                int h = ads[use_banner[i]].GetHeightBannerAd();
                if ( h > maxheight )
                    maxheight = h;
            }
        }
        return maxheight;
    }


    //-----------------------------------------------------------------------------
    // 광고데이터 파일 입출력
    //-----------------------------------------------------------------------------
    public int SaveData()
    {
        // Only adGame data is saved. The return value is just 1 when ads are active and 0 when
        // they are skipped; LoadData below follows the same pattern.
        adGame.SaveData();
        if ( bSkip )
            return 0;

        return 1;
    }

    public int LoadData()
    {
        adGame.LoadData();
        if ( bSkip )
            return 0;

        return 1;
    }


    //-----------------------------------------------------------------------------
    // 광고관련 정보 리셋
    //-----------------------------------------------------------------------------
    public void ResetDay()
    {
        // ResetDay, StageStart and StageClear forward straight to adGame and ignore bSkip.
        adGame.ResetDay();
    }

    public void StageStart()
    {
        adGame.StageStart();
    }

    public void StageClear()
    {
        adGame.StageClear();
    }


    //-----------------------------------------------------------------------------
    // 매프레임 업데이트
    //-----------------------------------------------------------------------------
    public void Update()
    {
        // Called each frame; adGame updates first, then each adapter.
        adGame.Update();
        if ( bSkip )
            return ;
        for ( int i=0; i<AD_MAXNUM; ++i ) {
            if ( ads[i] != null )
                ads[i].Update();
        }
    }


    //-----------------------------------------------------------------------------
    // 배너광고 관련 함수
    //-----------------------------------------------------------------------------
    public void LoadBannerAd() {
        if ( bSkip )
            return ;
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            // Every non-null slot is loaded, starting at the rotation offset, which this method
            // does not advance. With curIdx_banner 2 the order is 2, 3, 0, 1.
            int idx = (curIdx_banner + i)%BANNER_MAXNUM;
            if ( ads[use_banner[idx]] != null ) {
                ads[use_banner[idx]].LoadBannerAd();
            }
        }
    }

    public void ShowBannerAll() {
        // Posts to adHandler so that the view-tree changes in ShowBannerAll_ happen on the main
        // thread.
        adHandler.obtainMessage(HAND_IDX_SHOW_BANNER).sendToTarget();
    }


    public void ShowBannerAll_() {

        // The order matters: DecideBannerOrder attaches the banner views to gameView before
        // ShowBannerAd asks each adapter to show.
        DecideBannerOrder();
        ShowBannerAd(BANNER_MAXNUM);
    }


    public void ShowBannerAd(int max) {
        if ( bSkip )
            return ;
        // max is capped at BANNER_MAXNUM. curIdx_banner advances on every step, null slots
        // included. Example: curIdx_banner 5, max 2 and all slots non-null shows idx 1 and then
        // idx 2, leaving curIdx_banner at 7.
        if ( max > BANNER_MAXNUM)
            max = BANNER_MAXNUM;

        int cnt = 0;
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            int idx = (curIdx_banner++)%BANNER_MAXNUM;
            if ( ads[use_banner[idx]] != null ) {
                cnt++;
                ads[use_banner[idx]].ShowBannerAd();
                if ( cnt >= max )
                    break;
            }
        }
    }

    public void ShowBannerSinglyAll() {
        // Posts to adHandler for the same main-thread reason as ShowBannerAll.
        adHandler.obtainMessage(HAND_IDX_SHOW_BANNER_SINGLY).sendToTarget();
    }

    public void ShowBannerSinglyAll_() {

        DecideBannerOrder();
        ShowSinglyBannerAd(BANNER_MAXNUM);
    }


    public void ShowSinglyBannerAd(int max) {
        if ( bSkip )
            return ;
        // Walks use_banner in its fixed order without touching curIdx_banner, and shows only the
        // slots whose banners are not already visible.
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            // 안 겹치는 경우만 배너를 보여준다.
            if ( ads[use_banner[i]] != null && ads[use_banner[i]].CheckBannerVisible() == false ) {
                ads[use_banner[i]].ShowBannerAd();
            }
        }
    }

    private void DecideBannerOrder()
    {
        if ( bSkip )
            return ;
        // Only banners that have a view and are flagged bLoad_adView are collected. The three
        // loops below then move APPLOVIN, IRON and ADMOB to the end in that order, so ADMOB ends
        // last whenever it is loaded. Because gameView draws later children over earlier ones, the
        // last id is the top banner. Example: loaded 0, 1 and 3 become [0,3,1], then [3,1,0]; no
        // ADMOB is loaded, so the top id is AD_IRON. If none of the three is loaded, new_topadv
        // keeps adlist.size()-1; with only PANGLE loaded that gives 0.
        ArrayList<Integer> adlist = new ArrayList<Integer>();
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            if ( ads[use_banner[i]] != null && ads[use_banner[i]].GetBannerView() != null && ads[use_banner[i]].bLoad_adView == true ) {
                adlist.add(use_banner[i]);
            }
        }
        int new_topadv = adlist.size()-1;                                               // 아무것도 안들어가면 그냥 가장 큰 위치 값을 넣어준다.

        ///////////////////////////////////////////////////////////
        // 라벨에 따라서 각 부분에서 순서를 바꿔준다.
        //////////////////////////////////////////////////////////
        // 라벨 순서 1. applovin, 2.ironsource, 3.admob
        for ( int i=adlist.size()-1; i>=0; --i ) {
            int value = adlist.get(i);
            if ( value == AD_APPLOVIN ) {
                adlist.remove((Integer)value);                                          // 콜랙션에서 값이 아니라 위치를 리무브하는 경우이므로 객채화를 해줘야한다.
                adlist.add(value);
                new_topadv = value;
                break;
            }
        }
        for ( int i=adlist.size()-1; i>=0; --i ) {
            int value = adlist.get(i);
            if ( value == AD_IRON ) {
                adlist.remove((Integer)value);                                          // 콜랙션에서 값이 아니라 위치를 리무브하는 경우이므로 객채화를 해줘야한다.
                adlist.add(value);
                new_topadv = value;
                break;
            }
        }
        for ( int i=adlist.size()-1; i>=0; --i ) {
            int value = adlist.get(i);
            if ( value == AD_ADMOB ) {
                adlist.remove((Integer)value);                                          // 콜랙션에서 값이 아니라 위치를 리무브하는 경우이므로 객채화를 해줘야한다.
                adlist.add(value);
                new_topadv = value;
                break;
            }
        }

        // Children are rebuilt when the top id or the number of loaded banners changes.
        if ( new_topadv != bannerTopAds || adlist.size() != bannerTopCnt) {
            // removeViews keeps child 0 and drops every other child of gameView, which includes an
            // open coupon view.
            int gameview_level = mainActivity.gameView.getChildCount();
            mainActivity.gameView.removeViews(1, gameview_level-1);
            for ( int i=0; i<adlist.size(); ++i ) {
                int adv = adlist.get(i);
                // The APPLOVIN adapter supplies its view directly. The others need both a layout
                // and layout params, and a slot missing either one is left out.
                if ( adv == AD_APPLOVIN ) {
                    if (ads[adv].GetBannerView() != null) {
                        try {
                            mainActivity.gameView.addView(ads[adv].GetBannerView());
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                }else {
                    if (ads[adv].GetBannerLayout() != null && ads[adv].GetBannerParam() !=null) {
                        try {
                            mainActivity.gameView.addView(ads[adv].GetBannerLayout(), ads[adv].GetBannerParam());
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                }
            }
            // The cache is updated even if an addView threw, so the same list will not trigger
            // another rebuild.
            bannerTopAds = new_topadv;
            bannerTopCnt = adlist.size();
        }

    }


    public void HideBannerAd() {
        if ( bSkip )
            return ;
        // Hides every slot's banner but leaves its view attached to gameView.
        for ( int i=0; i<BANNER_MAXNUM; ++i ) {
            if ( ads[use_banner[i]] != null) {
                ads[use_banner[i]].HideBannerAd();
            }
        }

    }


    //-----------------------------------------------------------------------------
    // 전면광고 함수
    //-----------------------------------------------------------------------------
    public void LoadFullAd(boolean forced) {
        if ( bSkip )
            return ;
        // Passes forced through to each adapter in use_full.
        for ( int i=0; i<FULL_MAXNUM; ++i ) {
            if ( ads[use_full[i]] != null) {
                ads[use_full[i]].LoadFullAd(forced);
            }
        }
    }

    public void ShowFullAd(int max, int idx, int fullAdsType) {
        this.fullAdsType = fullAdsType;
        // max and idx travel to ShowFullAd_ as the message's arg1 and arg2.
        adHandler.obtainMessage(HAND_IDX_SHOW_INTERSTITIAL, max, idx).sendToTarget();
    }

    private void ShowFullAd_(int max, int idx) {
        if ( bSkip )
            return ;
        int showcnt = 0;
        // ADMOB gets the first try whenever its CheckShowFullAd returns AD_ADMOB. After that,
        // use_full is walked until max shows are reached, taking any adapter whose check is 0 or
        // more. With max 1, a successful ADMOB show ends the pass before the loop tries anything.
        if ( ads[AD_ADMOB] != null ) {
            if ( ads[AD_ADMOB].CheckShowFullAd() ==AD_ADMOB) {
                ads[AD_ADMOB].ShowFullAd(idx);
                showcnt++;
            }
        }
        for ( int i=0; i<FULL_MAXNUM; ++i ) {
            if ( showcnt >= max )
                break;
            if ( ads[use_full[i]] != null && ads[use_full[i]].CheckShowFullAd() >= 0 ) {
                ads[use_full[i]].ShowFullAd(idx);
                showcnt++;
            }
        }
        adcnt_interstitial += 1;
    }

    public void DeleteFullAd() {
        if ( bSkip )
            return ;
        for ( int i=0; i<FULL_MAXNUM; ++i ) {
            if ( ads[use_full[i]] != null ) {
                ads[use_full[i]].DeleteFullAd();
            }
        }
    }

    public void ApplyFullAd() {
        if ( bSkip )
            return ;

        // Follows the same reward sequence as the other Apply methods: fill adGame.compensation,
        // hand it to Applet.compBox, then change screen.
        adGame.SetVideoCompData(2);
        Applet.compBox.SetComp(adGame.compensation);
        Applet.changeNextScreenDirect(16, 1,0,0);
    }


    /**
     * Global cooldown end in milliseconds; CheckShowRewardVideo returns -1 until the clock passes
     * it.
     */
    public long videoRewardEnableTick;

    public int CheckShowRewardVideo()
    {
        // Returns the AD id of a network ready to show, or -1 when skipped, cooling down or
        // nothing is ready.
        if ( bSkip )
            return -1;
        if ( videoRewardEnableTick > ClbUtil.CurrentTimeMs() )
            return -1;

        return CheckChargingRewardVideo();
    }


    public int CheckChargingRewardVideo()
    {
        // Unlike CheckShowRewardVideo, this ignores the global cooldown. ADMOB is checked first
        // and without its per-network time. Any other network must have passed its
        // videoRewardEnableTime, and an exception from RV_CheckShow counts as not ready. Example:
        // with ADMOB not ready and IRON still cooling, APPLOVIN is returned if it is ready.
        if ( bSkip )
            return -1;
        long curTick = ClbUtil.CurrentTimeMs();
        if ( ads[AD_ADMOB] != null && ads[AD_ADMOB].RV_CheckShow() == AD_ADMOB ) {
            return AD_ADMOB;
        }
        for ( int i=0; i<RV_MAXNUM; ++i ) {
            if ( ads[use_rv[i]] != null && videoRewardEnableTime[use_rv[i]] <= curTick) {
                try {
                    if (ads[use_rv[i]].RV_CheckShow() >= 0) {
                        return use_rv[i];
                    }
                }catch ( Exception e) {}
            }
        }
        return -1;
    }

    /**
     * Per-network cooldown end in milliseconds, indexed by AD id.
     */
    public long[] videoRewardEnableTime = new long[AD_MAXNUM];

    public void ShowRewardVideo() {
        // Posts to adHandler so the show runs on the main thread.
        adHandler.obtainMessage(HAND_IDX_SHOW_REWARD).sendToTarget();
    }

    private void ShowRewardVideo_() {
        // Availability is checked again here on the main thread, and banners are hidden before the
        // video starts. If RV_Show throws, curIdx_rv, the reward screen flag and adcnt_reward all
        // stay unchanged.
        int chking = CheckShowRewardVideo();
        if ( chking < 0 )
            return ;

        if (Applet.netManager.adControl.CheckBannerVisible())
            Applet.netManager.adControl.HideBannerAd();
        try {
            ads[chking].RV_Show();
            curIdx_rv = chking;
            adGame.SetRvCompScreen();
            adcnt_reward += 1;

        }catch (Exception e ){
            e.toString();
        }
    }

    public void ApplyRewardVideo() {

        //-----------------------------------------------------------------------------
        // 보상형광고를 적용한다.
        //-----------------------------------------------------------------------------
        if ( bSkip )
            return ;

        // The compensation screen opens only when adGame.SetVideoCompData reports that a reward
        // applies. The cooldowns below are set either way.
        adGame.IncreaseVideoRewardCnt(1);
        if ( adGame.SetVideoCompData() ) {
            adGame.ResetRvCompScreen();
            Applet.compBox.SetComp(adGame.compensation);
            Applet.changeNextScreenDirect(16, 1,0,0);
        }


        //-----------------------------------------------------------------------------
        // 서버로 부터 제한값을 가져온다.
        //-----------------------------------------------------------------------------
        int val = fbrconfig.getREWARD_ADS_TIME_GAP();
        // The remote gap is clamped to 3..6 minutes. For example, a value of 10 becomes 6, which
        // gives 360000 ms.
        if ( val < 3 )
            val = 3;
        else if ( val > 6 )
            val = 6;

        // Every network then waits behind the global tick. The per-network entry also keeps the
        // network just used blocked in CheckChargingRewardVideo, which skips the global tick.
        videoRewardEnableTick = ClbUtil.CurrentTimeMs() + val * 60 * 1000;


        // The range 0..4 matches the valid AD ids, 0 through AD_MAXNUM-1.
        if ( curIdx_rv >= 0 && curIdx_rv <= 4 ) {
                videoRewardEnableTime[curIdx_rv] = ClbUtil.CurrentTimeMs() + val * 60 * 1000;
        }

    }


    //-----------------------------------------------------------------------------
    // 보상자수를 그린다.
    //-----------------------------------------------------------------------------
    public boolean CheckAvailRvBtn( int count, int x, int y ) {

        // With no video ready the button is never available; otherwise adGame decides from count
        // and position.
        if ( CheckShowRewardVideo() < 0 ) {
            return false;
        }
        return adGame.CheckAvailRvBtn(count, x, y );

    }

    public void DrawRvBtn( int x, int y, int key, int param, int state, PixelOp px ) {
        // Both DrawRvBtn overloads forward to adGame unchanged.
        adGame.DrawRvBtn(x,y,key,param,state,px);
    }

    public void DrawRvBtn( int x, int y, int key, int param, int frame, int state, PixelOp px ) {
        adGame.DrawRvBtn(x,y,key,param,frame, state,px);
    }

    // 앱 오픈 광고는 admob 을 우선하고 없으면 applovin 을 띄운다.
    public boolean ShowAppOpenAds(boolean forced) {
        if ( bSkip )
            return false;
        // ADMOB wins when both are ready. The method returns true only when an adapter was
        // actually told to show, and OnStart relies on that to count the ad and restart its
        // five-minute window.
        if ( ads[AD_ADMOB] != null && ads[AD_ADMOB].CheckOpenAds() ) {
            ads[AD_ADMOB].ShowOpenAds(false);
        }else if ( ads[AD_APPLOVIN] != null && ads[AD_APPLOVIN].CheckOpenAds() ) {
            ads[AD_APPLOVIN].ShowOpenAds(false);
        }else {
            return false;
        }
        return true;
    }

    ///-----------------------------------------------------------------------------
    /// 오퍼월 광고를 받자
    ///-----------------------------------------------------------------------------
    public void Offerwall_init() {
        if ( bSkip )
            return ;
        // Casts the AD_TAPJOY slot to AdTapjoy, so that slot must hold an AdTapjoy.
        if ( activeOw[OFFERWALL_TAPJOY] )
            ((AdTapjoy)ads[AD_TAPJOY]).OfferwallInit();

    }

    public void Offerwall_Resume() {
        if ( bSkip )
            return ;
        QueryCurrencyAll();
    }

    public void ShowOfferwall() {
        if ( bSkip )
            return ;

        // Only index 0 maps to a network here.
        if ( curIdx_offerwall == 0) {
            ((AdTapjoy) ads[AD_TAPJOY]).callShowOffers();
        }

        // With OFFERWALL_MAXNUM at 1, this always yields 0, so every call uses the same offerwall.
        curIdx_offerwall = (++curIdx_offerwall)%OFFERWALL_MAXNUM;
    }

    public void QueryCurrencyAll() {
        if ( bSkip )
            return ;
        // Queries each offerwall that is flagged active in activeOw.
        for ( int i=0; i<OFFERWALL_MAXNUM; ++i ) {
            if ( activeOw[i] ) {
                QueryCurrency(i);
            }
        }
    }

    public void QueryCurrency(int type) {
        // The network is chosen by curIdx_offerwall, not by type.
        if ( curIdx_offerwall == 0) {
            ((AdTapjoy) ads[AD_TAPJOY]).QueryPoint();
        }
    }


    public void ApplyOfferwallReward(int reward) {
        if ( bSkip )
            return ;
        // Only rewards from 1 to 200000 are applied, as the third value of adGame.compensation.
        if ( reward <= 0 || reward > OFFERWALL_REWARD_LIMIT )
            return;

        adGame.compensation.Set(0,0,reward);
        Applet.compBox.SetComp(adGame.compensation);
        Applet.changeNextScreenDirect(16, 1,0,0);

    }

    public void AppExitPrepare() {
        if ( bSkip )
            return ;
        // Goes through the shared Applet.netManager.adControl instance. CheckExitNoticePopup
        // always returns false, so only the interstitial branch can act. That branch shows one
        // no-reward interstitial when themaManager.GetData(0,0) exceeds 5.
        if (Applet.netManager.adControl.CheckExitNoticePopup())
            Applet.netManager.adControl.ShowExitNoticePopup();
        if ( Applet.themaManager.GetData(0,0) > 5 )
            Applet.netManager.adControl.ShowFullAd(1,0, AdControl.FULL_ADS_TYPE_NO_REWARD);
    }

    //-----------------------------------------------------------------------------
    // 쿠폰에 대한 처리를 정리한다.
    //-----------------------------------------------------------------------------
    public boolean CheckCouponDialog() {
        // True whenever ads are not skipped.
        if ( bSkip )
            return false;
        return true;
    }

    public void ShowCouponDialog() {
        // Posts to adHandler because ShowCouponDialog_ inflates and attaches views.
        adHandler.obtainMessage(HAND_IDX_COUPON).sendToTarget();
    }
    public void ShowCouponDialog_() {
        // This runs without a bSkip check. The trimmed input is passed with the game id resource
        // and the view to coupon.useCoupon, and the exit button detaches the view. The view fills
        // gameView, and a banner rebuild in DecideBannerOrder also removes it.
        View couponView = LayoutInflater.from( Applet.mainApp).inflate(R.layout.coupon_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        TextView text = couponView.findViewById(R.id.coupon_text);
        text.setText(LanguageGlobal.STR_SRC_COUPON[4]);
        couponView.findViewById(R.id.coupon_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edit= couponView.findViewById(R.id.coupon_edit);
                String str = edit.getText().toString().trim();
                Applet.netManager.coupon.useCoupon(str, Applet.mainApp.getString(R.string.hungryapp_coupon_gameid), couponView );
            }
        });
        couponView.findViewById(R.id.coupon_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gameView.removeView(couponView);
            }
        });
        try {
            mainActivity.gameView.addView(couponView, params );
        }catch (Exception e) {
            e.toString();
        }
    }

    public void ApplyCouponReward(int reward) {
        // Only rewards from 1 to 5000 are applied, and bSkip is not tested here.
        if ( reward <= 0 || reward > COUPON_REWARD_LIMIT )
            return;

        Applet.compBox.SetComp(0,0,reward);

        Applet.changeNextScreenDirect(16, 1,0,0);
    }

    //-----------------------------------------------------------------------------
    // 공지사항에 활용
    //-----------------------------------------------------------------------------
    public boolean CheckNoticePopup() {
        // The notice hooks always report no popup and do nothing. The instance-state hooks below
        // are empty as well.
        return false;
    }
    public void ShowNoticePopup() {}

    public boolean CheckExitNoticePopup() {
        return false;
    }
    public void ShowExitNoticePopup() {
    }

    public void OnSaveInstanceState(Bundle outState) {

    }

    public void OnRestoreInstanceState(Bundle savedInstanceState) {
    }


    //-----------------------------------------------------------------------------
    // 광고에 활용
    //-----------------------------------------------------------------------------
  public int GetGoogleNativeCPM() {
      // ads is null until NetManager.InitStart (the back key can come before it)
      if ( bSkip || ads == null )
          return -1;
      // Returns the ADMOB adapter's cpm_native, or -1 when skipped or the adapter is absent.
      if ( ads[AD_ADMOB] == null )
          return -1;
      return ads[AD_ADMOB].cpm_native;

  }




    public NativeAd GetNativeGoogleAds() {
        // Returns the ADMOB adapter's nativeAd field, or null when ads are skipped or the adapter
        // is absent.
        if ( bSkip || ads == null )
            return null;
        if ( ads[AD_ADMOB] == null )
            return null;
        return ((AdAdmob)ads[AD_ADMOB]).nativeAd;

    }

    public MaxNativeAdView GetNativeLovinAds() {
        if ( bSkip || ads == null )
            return null;
        if ( ads[AD_APPLOVIN] == null )
            return null;
        // The view is returned only once the AppLovin adapter holds a loaded nativeAd.
        if ( ((AdApplovin)ads[AD_APPLOVIN]).nativeAd == null )
            return null;
        return ((AdApplovin)ads[AD_APPLOVIN]).nativeView;

    }








    //-----------------------------------------------------------------------------
    // 핸들러 부분
    //-----------------------------------------------------------------------------
    private Handler adHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so queued requests run there in posting order.
        // A what value with no matching case is dropped.
        @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HAND_IDX_SHOW_INTERSTITIAL:
                        ShowFullAd_(msg.arg1, msg.arg2);
                        break;
                    case HAND_IDX_SHOW_REWARD:
                        ShowRewardVideo_();
                        break;
                    case HAND_IDX_SHOW_BANNER:
                        ShowBannerAll_();
                        break;
                    case HAND_IDX_SHOW_BANNER_SINGLY:
                        ShowBannerSinglyAll_();
                        break;
                    case HAND_IDX_COUPON:
                        ShowCouponDialog_();
                        break;
               }
            }
    };


}
