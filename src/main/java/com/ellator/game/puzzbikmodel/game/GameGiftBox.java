/*
 * Checks gift entries from a GiftBox and credits them to the saved dia, coin and ticket balances.
 * ApplyGift reads one entry, validates it with CheckValidGift, credits it through CashItemApply,
 * which saves after each credit, and then builds the message in Applet.largyString from
 * Applet.infoString.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.data.GiftBox;

public class GameGiftBox
{
    public static final int GIFT_CAT_KIND_DIA 		= 0;
    public static final int GIFT_CAT_KIND_COIN 		= GIFT_CAT_KIND_DIA			+ 1;
    public static final int GIFT_CAT_KIND_TICKET 	= GIFT_CAT_KIND_COIN		+ 1;
    public static final int GIFT_CAT_KIND_MAXNUM 	= GIFT_CAT_KIND_TICKET		+ 1;
    public static final int GIFT_SEND_MAXNUM 		= 10000;
    /**
     * Not filled here; it must hold a name for each of the GIFT_CAT_KIND_MAXNUM kinds before
     * GetGiftKindName is used.
     */
    public static String[] GIFT_CAT_KIND_STR;
    public String GetGiftKindName(int _index)
    {
        // Out-of-range kinds give an empty name instead of an index error.
        if (_index >= 0 && _index < GIFT_CAT_KIND_MAXNUM)
        {
            return GIFT_CAT_KIND_STR[_index];
        }
        return "";
    }

    /**
     * Indexes outside 0..giftListCnt-1 and gifts failing CheckValidGift return false. Every other
     * gift is added to its balance (dia, coin or ticket), sets largyString and returns true.
     */
    public boolean ApplyGift(GiftBox giftBox, int index)
    {
        boolean bApply 	= false;
        //
        if (index >= 0 && index < giftBox.giftListCnt)
        {
            Applet.tempString	= "";
            byte cat_kind 		= giftBox.giftData[index].kind;
            byte cat_index 		= giftBox.giftData[index].index;
            int cat_cnt 		= giftBox.giftData[index].cnt;
            //
            if (!CheckValidGift(cat_kind, cat_index, cat_cnt))
            {
                return false;
            }
            //
            bApply	= CashItemApply(cat_kind, cat_index, cat_cnt);
            //
            Applet.largyString =
                    Applet.infoString +
                    "$y" + LanguageGlobal.STR_SRC_ETC[4]+"$w";
            return true;
        }
        return bApply;
    }
    /**
     * Each known kind adds cnt and saves at once through SaveFile(3, 0, 0); any other kind changes
     * nothing but still returns true.
     */
    public boolean CashItemApply(int kind, int index, int cnt)
    {
        switch (kind)
        {
            case GIFT_CAT_KIND_DIA	:
            {
                Applet.sdata.AddDiaCnt(cnt);
                Applet.SaveFile(3, 0, 0);
            }
            break;
            case GIFT_CAT_KIND_COIN	:
            {
                Applet.sdata.AddCoinCnt(cnt);
                Applet.SaveFile(3, 0, 0);
            }
            break;
            case GIFT_CAT_KIND_TICKET	:
            {
                Applet.sdata.AddTicketCnt(cnt);
                Applet.SaveFile(3, 0, 0);
            }
            break;
        }
        return true;
    }

    /**
     * Only dia gifts get text: cnt 5 gives "5 ", the dia word, then " \n"; other kinds give an
     * empty string.
     */
    public String GiftString(int kind, int index, int cnt)
    {
        String sz 	= "";
        if (kind == GIFT_CAT_KIND_DIA)
        {
            sz 	= String.format("%d %s \n", cnt, LanguageGlobal.STR_SRC_WORD[1]);
        }
        return sz;
    }
    /**
     * The count bound is inclusive: 0 and 10000 pass, -1 and 10001 fail. The index argument is not
     * checked.
     */
    public boolean CheckValidGift(int kind, int index, int cnt)
    {
        boolean bValid = false;
        if (	(kind == GIFT_CAT_KIND_DIA		) ||
                (kind == GIFT_CAT_KIND_COIN		) ||
                (kind == GIFT_CAT_KIND_TICKET	)	)
        {
            if (			cnt >= 0
                    &&	cnt <= GIFT_SEND_MAXNUM)
            {
                bValid = true;
            }
        }
        return bValid;
    }
}
