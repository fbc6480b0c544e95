package com.ellator.game.puzzbikmodel.ads;

import android.view.View;
import android.widget.TextView;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.R;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;

/**
 * Coupon client: sends a code to the coupon server and applies its reward.
 */
public class Coupon
{
	/**
	 * view is the coupon dialog (R.layout.coupon_layout); its text shows the server's answer.
	 */
	public void useCoupon(String code, String gameId, View view)
	{
		int reward = CouponServer.useCoupon(code, gameId);
		if(reward > 0)
			Applet.netManager.adControl.ApplyCouponReward(reward);

		TextView text = view.findViewById(R.id.coupon_text);
		if(text != null)
			text.setText(LanguageGlobal.STR_SRC_COUPON[reward > 0 ? LanguageGlobal.STR_COUPON_ITEM_ISSUED : LanguageGlobal.STR_COUPON_ERR_ISNOT_COUPON]);
	}
}
