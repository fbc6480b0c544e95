/*
 * Runs in-app diamond purchases and applies every store purchase or in-game exchange to the saved
 * player data. BuyLink first calls BuySet, which checks the request and copies the product id,
 * name, price and request parameters into the GameNet record. It then opens the platform purchase
 * dialog. The one-argument CashBuyApply replays those stored parameters, crediting the bought
 * amount, charging the other currency and saving. BuyApplyByProductid maps a store product id back
 * to a package index and runs BuySet and then CashBuyApply on the shared Applet.gameNet.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameNet;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;

import java.util.ArrayList;

public class GameNetConnect{
	    
    public static String AppID = "com.ellator.game.puzzbikmodel";

    public static final short BUY_KIND_DIA = 0;
    public static final short BUY_KIND_COIN = 1;
    public static final short BUY_KIND_TICKET = 2;
    public static final short BUY_KIND_BOOSTER = 3;
    public static final short BUY_KIND_GAMEITEM = 4;

    public static int bander_kind = 1;

    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public float CheckPurchaseMoney(int kind, int storeKind, int count){
        return 0.0f;
    }

    
    /**
     * Store product ids indexed by diamond package number 0..4. BuySet reads them by index,
     * BuyApplyByProductid searches them, and GetAllInappName lists them in this order.
     */
    public static final String[] PAYMENT_ID_CHIP = {"001","002","003","004","005"};
    public static String ACTUAL_BUY_MENT = "";
    public static String ONE_KEY = "";

    /**
     * Returns false without opening the dialog when BuySet rejects the request. Otherwise it
     * clears buyResult before the purchase dialog is shown.
     */
    public boolean BuyLink(GameNet gData, int payCode, int type, int number, int option){
        if(!BuySet(gData,payCode,type,number,option)) return false;

        String payCodeId = gData.payCodeId;
        String orderName = gData.bp_pay_name;
        gData.buyResult = 0;

        Applet.mainApp.IAP_popPurchaseDlg(payCodeId,orderName,type,number,gData.pay_money);
        
        return true;
    }

    /**
     * Accepts only type 0 (diamonds). Any other type shows message (10,0) and returns false.
     * number indexes PAYMENT_ID_CHIP without a bounds check, so a value outside 0..4 throws.
     */
    public boolean BuySet(GameNet gData, int payCode, int type, int number, int option){
        String payCodeId = null;
        // Resets payCount on the shared Applet.gameNet whichever record is passed in.
        Applet.gameNet.payCount = 0;
        
        // only diamond purchases are sold through the store
        if(type != 0) {
            gData.SetMessage(10,0);
            return false;
        }
        
        switch(type){
            case BUY_KIND_DIA :         payCodeId = PAYMENT_ID_CHIP[number]; break;
        }
        gData.payCodeId = payCodeId;


        gData.bp_pay_name = SkillBox.CASH_DIA_NAME[number];
        // The price comes from the row for the current Applet.language, and bp_pay_money holds the
        // same price as text.
        gData.pay_money = SkillBox.CASH_DIA_MONEY[Applet.language][number];
        gData.bp_pay_money = "" + gData.pay_money;

        // These four fields keep the request so that CashBuyApply(gData) can apply it later
        // without the original arguments.
        gData.storeKind = payCode;
        gData.storeSub = type;
        gData.storeParam = number;
        gData.storeParam2 = option;
        
        return true;
    }

    public boolean CashBuyApply(GameNet gData){
        return CashBuyApply(gData, gData.storeSub, gData.storeParam, gData.storeParam2);
    }

    /**
     * An out-of-range number returns before any balance changes. Diamond and coin packages allow
     * 0..4, while booster and game-item packages allow 0..3. Example: type 1 with number 2
     * subtracts CASH_COIN_MONEY[2] diamonds, adds CASH_COIN_CNT[2] coins and saves.
     */
    public boolean CashBuyApply(GameNet gData, int type, int number, int option){
        switch(type){
            case BUY_KIND_DIA:      
                if(number < 0 || number >= 5) return false;
                Applet.sdata.AddDiaCnt(SkillBox.CASH_DIA_CNT[number]);
                Applet.SaveFile(3,0,0);
                break;

            case BUY_KIND_COIN:      
                if(number < 0 || number >= 5) return false;
                Applet.sdata.AddDiaCnt(-SkillBox.CASH_COIN_MONEY[number]);
                Applet.sdata.AddCoinCnt(SkillBox.CASH_COIN_CNT[number]);
                Applet.SaveFile(3,0,0);
                break;

            case BUY_KIND_TICKET:   
                // Sets the ticket count to 5 rather than adding to it. number 0 is paid in
                // diamonds and any other value in coins.
                Applet.sdata.SetTicketCnt(5);
                if(number == 0) {
                    Applet.sdata.AddDiaCnt(-SkillBox.CASH_TICKET_MONEY[0]);
                } else {
                    Applet.sdata.AddCoinCnt(-SkillBox.CASH_TICKET_MONEY[1]);
                }
                Applet.SaveFile(3,0,0);
                Applet.freeCharge.ChangeState(0);
                break;

            case BUY_KIND_BOOSTER:  
                if(number < 0 || number >= 4) return false;
                // Packages 0..2 are priced in diamonds and package 3 in coins. option selects
                // which item's price row and count are used.
                if(number < 3) {
                    Applet.sdata.AddDiaCnt(-SkillBox.CASH_BOOSTER_MONEY[option][number]);
                } else {
                    Applet.sdata.AddCoinCnt(-SkillBox.CASH_BOOSTER_MONEY[option][number]);
                }
                
                Applet.sdata.AddPreItemCnt(option, SkillBox.CASH_GAMITEM_CNT[number]);
                Applet.SaveFile(3,0,0);
                break;

            case BUY_KIND_GAMEITEM:
                if(number < 0 || number >= 4) return false;
                if(number < 3) {
                    Applet.sdata.AddDiaCnt(-SkillBox.CASH_GAMEITEM_MONEY[option][number]);
                } else {
                    Applet.sdata.AddCoinCnt(-SkillBox.CASH_GAMEITEM_MONEY[option][number]);
                }

                Applet.sdata.AddPlayItemCnt(option, SkillBox.CASH_GAMITEM_CNT[number]);
                Applet.SaveFile(3,0,0);  
                break;

        }

        // Plays for every type, including unmatched ones, but not after the early out-of-range
        // returns.
        GameMain.SetVoiceSound(0,4,0,0,0,0);

        return false;
    }

    public static ArrayList<String> GetAllInappName(){
        ArrayList<String> ids = new ArrayList<>();

        for(int i = 0; i < PAYMENT_ID_CHIP.length; i++){
            ids.add(PAYMENT_ID_CHIP[i]);
        }

        return ids;
    }

    /**
     * An unknown id returns false and credits nothing. Example: "003" matches index 2, so BuySet
     * records diamond package 2 with payCode 1 and CashBuyApply adds CASH_DIA_CNT[2] diamonds.
     * true is returned whatever CashBuyApply reports.
     */
    public boolean BuyApplyByProductid(String productId){
        Applet.gameNet.payCount = 0;

        for(int i = 0; i < PAYMENT_ID_CHIP.length; i++){
            if(productId.equals(PAYMENT_ID_CHIP[i])) {
                BuySet(Applet.gameNet,1,0,i,0);
                CashBuyApply(Applet.gameNet);
                return true;
            }
        }
        
        return false;
    }
}
