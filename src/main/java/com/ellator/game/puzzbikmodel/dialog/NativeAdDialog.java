/*
 * Shows a two-button confirmation dialog with one native ad under the text. MakeTwoBtnDialog posts
 * the requested kind to a main-looper Handler, which builds a TwoBtnDialog and shows it. onCreate
 * fills the texts, wires both buttons and attaches either a Google template ad or an AppLovin MAX
 * ad view, choosing which to try first from GetGoogleNativeCPM. ResetView runs both before an ad
 * is attached and in onStop, so the AppLovin view is detached from any earlier container before it
 * is added again.
 */
package com.ellator.game.puzzbikmodel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.R;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.game.Game_Popup;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdDialog
{
    public static final int KIND_EXIT		= 0;
    public static final int KIND_GOMENU		= 1;

    /**
     * Can be called from any thread: the kind travels in arg1 of a message, so the dialog is
     * constructed and shown on the main looper. Only KIND_EXIT and KIND_GOMENU set texts and a Yes
     * action; any other value shows the layout's own texts, and both buttons then just dismiss.
     */
    public void MakeTwoBtnDialog(int kind)
    {
        Message msg = mUiHandler.obtainMessage();
        msg.what		= 0;
        msg.arg1		= kind;
        mUiHandler.sendMessage(msg);
    }

    private Handler mUiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg)
        {
            // what 0 is the only message MakeTwoBtnDialog sends; each message creates a new
            // dialog, so two calls show two dialogs.
            if (msg.what == 0)
            {
                new TwoBtnDialog(msg.arg1).ShowDialog();
            }
        }
    };

    public static final int TYPE_BTN_TWO 	= 0;
    public static final int TYPE_BTN_OK  	= 1;
    /**
     * Yes/No dialog that also shows one native ad. dialogKind holds a KIND_ value.
     */
    public class TwoBtnDialog extends Dialog
    {
        public int dialogKind;
        public TwoBtnDialog(int _dialogKind)
        {
            super(Applet.mainApp);
            dialogKind = _dialogKind;
        }
        @Override protected void onStop()
        {
            super.onStop();
            // Detaching the AppLovin view when the dialog stops lets a later dialog add it again
            // if GetNativeLovinAds returns the same view, since ViewGroup.addView throws when the
            // child still has a parent.
            ResetView();
        }
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.exit_dialog);

            Button btnYes = findViewById(R.id.exit_btn_yes);
            Button btnNo = findViewById(R.id.exit_btn_no);
            TextView textTitle= findViewById(R.id.exit_text_title);
            TextView textContent= findViewById(R.id.exit_text_content);

            // Both kinds use the same two button labels and differ only in title and message;
            // KIND_GOMENU blanks the title.
            if (dialogKind == KIND_EXIT)
            {
                textTitle.setText(LanguageGlobal.STR_SRC_NET[10]);
                textContent.setText(LanguageGlobal.STR_SRC_NET[11]);

                btnYes.setText(LanguageGlobal.STR_SRC_WORD[27]);
                btnNo.setText(LanguageGlobal.STR_SRC_WORD[26]);
            }
            else if (dialogKind == KIND_GOMENU)
            {
                textTitle.setText("");
                textContent.setText(Game_Popup.warnString[1]);

                btnYes.setText(LanguageGlobal.STR_SRC_WORD[27]);
                btnNo.setText(LanguageGlobal.STR_SRC_WORD[26]);
            }
            btnYes.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v)
                {
                    // For KIND_GOMENU the steps run in this order: the ad control's StageClear,
                    // GamePlayFinish, emptying the canvas stack and only then pushing screen 5
                    // with an effect and a sound.
                    if (dialogKind == KIND_EXIT)
                    {
                        Applet.postCloseApplet();
                    }
                    else if (dialogKind == KIND_GOMENU)
                    {
                        Applet.netManager.adControl.StageClear();

                        Applet.GamePlayFinish();
                        Applet.popCanvasStackAll();
                        Applet.postScreenPush(5, 0, 1, 0);
                        Applet.AddEffectList(0, 0, 0, 1, 0xFF000000, 0);
                        Sound.SetEf(4, 0);
                    }
                    dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v)
                {
                    dismiss();
                }
            });

            // Clears any ad left from an earlier show before one is attached below.
            ResetView();

            // A value of 2 tries the Google native ad first and falls back to the AppLovin view;
            // any other value reverses the order. At most one ad is attached, and if neither ad or
            // its container is available the dialog shows none.
            if (Applet.netManager.adControl.GetGoogleNativeCPM() == 2)
            {
                //Google ad
                NativeAd ad 			= Applet.netManager.adControl.GetNativeGoogleAds();
                TemplateView adView		= findViewById(R.id.exit_ads_template);
                if (ad != null && adView != null)
                {
                    adView.setVisibility(View.VISIBLE);
                    adView.setNativeAd(ad);
                }
                else
                {
                    //Applovin ad
                    FrameLayout rootView			= findViewById(R.id.exit_ads_lovin);
                    MaxNativeAdView adViewLovin 	= Applet.netManager.adControl.GetNativeLovinAds();
                    if (rootView != null && adViewLovin != null)
                    {
                        rootView.addView(adViewLovin);
                        adViewLovin.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                //Applovin ad
                FrameLayout rootView			= findViewById(R.id.exit_ads_lovin);
                MaxNativeAdView adViewLovin 	= Applet.netManager.adControl.GetNativeLovinAds();
                if (rootView != null && adViewLovin != null)
                {
                    rootView.addView(adViewLovin);
                    adViewLovin.setVisibility(View.VISIBLE);
                }
                else
                {
                    //Google ad
                    NativeAd ad 			= Applet.netManager.adControl.GetNativeGoogleAds();
                    TemplateView adView		= findViewById(R.id.exit_ads_template);
                    if (ad != null && adView != null)
                    {
                        adView.setVisibility(View.VISIBLE);
                        adView.setNativeAd(ad);
                    }
                }
            }
        }
        public void ShowDialog()
        {
            show();
            // The layout is set after show(), once onCreate has set the content view; the window
            // spans the full width and its height wraps the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Hides the Google template and empties the AppLovin container, then also removes the
         * AppLovin view from whatever parent still holds it, which may be a container outside this
         * dialog. After this, the addView calls in onCreate never meet a view that already has a
         * parent. The null checks cover views not found in the current content.
         */
        public void ResetView()
        {
            //Google ad
            TemplateView adView			= findViewById(R.id.exit_ads_template);
            if (adView != null)
            {
                adView.setVisibility(View.GONE);
            }
            //Applovin ad
            FrameLayout rootView			= findViewById(R.id.exit_ads_lovin);
            if (rootView != null)
            {
                rootView.removeAllViews();
                MaxNativeAdView adViewLovin 	= Applet.netManager.adControl.GetNativeLovinAds();
                if (adViewLovin != null)
                {
                    ViewGroup viewGroup = (ViewGroup)adViewLovin.getParent();
                    if (viewGroup != null)
                    {
                        viewGroup.removeView(adViewLovin);
                    }
                }
            }
        }
    }
}
