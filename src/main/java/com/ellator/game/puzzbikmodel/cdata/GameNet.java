package com.ellator.game.puzzbikmodel.cdata;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.game.GameNetConnect;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.lib.Graph;

/**
 * Purchase data and the purchase progress screens 80/83/84; netConnect holds the purchase logic
 * (the billing callback reaches it as Applet.gameNet.netConnect.BuyApplyByProductid).
 */
public class GameNet
{
	public String payCodeId;
	public String bp_pay_name;
	public String bp_pay_money;
	public float pay_money;
	public int buyResult;
	public int payCount;
	public int cashBuyKind;
	public int cashBuyIndex;
	public int storeKind;
	public int storeSub;
	public int storeParam;
	public int storeParam2;

	public GameNetConnect netConnect = new GameNetConnect();

	private int message = -1;		// STR_SRC_NET line shown on the progress screen, -1 none

	/** Store purchase (dia packs): screen 80 shows its progress until the store answers. */
	public void Link(int payCode, int type, int number, int option)
	{
		SetMessage(1, 0);
		Applet.changeNextScreenDirect(80, 1, 0, 0);
		netConnect.BuyLink(this, payCode, type, number, option);
	}

	/** Purchase paid with dia or coins, applied at once. */
	public void CashBuyApply(int type, int number, int option)
	{
		netConnect.CashBuyApply(this, type, number, option);
	}

	public void SetMessage(int message, int param)
	{
		this.message = message;
	}

	public void Run()
	{
	}

	public void InputProcess(int key)
	{
		if(key == 0)	return;

		if(Applet.KeyPressCheck(16) || Applet.KeyPressCheck(17))
		{
			message = -1;
			Applet.postScreenBackDirect();
		}
		Applet.KeyPressReset();
	}

	public void Draw()
	{
		// the popup panel with its OK button (any tap closes the screen)
		Applet.DrawPopupWarn(Graph.lcd_cw, Graph.lcd_ch, 600, 60, 1, 1, 0, 8, 220, null);

		if(message >= 0 && LanguageGlobal.STR_SRC_NET != null && message < LanguageGlobal.STR_SRC_NET.length)
			Applet.DrawOutlineString(Graph.lcd_cw, Graph.lcd_ch, 1, 1, 0xFF000000, 0xFF000000, LanguageGlobal.STR_SRC_NET[message], 3, 0);
	}
}
