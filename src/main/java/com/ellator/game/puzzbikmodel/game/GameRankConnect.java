/*
 * Builds leaderboard text for two tabs, score and star, reading the tab from GameRank.menuTab.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameRank;

public class GameRankConnect{
    static String[] rank_name = {       "ANIMAL","STAR"        };

	public static final byte RANK_SCORE = 0;
    public static final byte RANK_STAR = 1;
    /**
     * Holds the highest valid tab index, not a tab count, so GetRankCatName accepts 0 and 1 only
     * and returns an empty string otherwise.
     */
    public static final byte RANK_MAXNUMBER = 1;

    public String GetRankCatName(int menuTab){
        if(menuTab < 0 || menuTab > RANK_MAXNUMBER) return "";
        return rank_name[menuTab];
    }

    /**
     * Both tabs format entry i the same way, through ConvertNumberDotString. Any other tab gives
     * an empty string.
     */
    public String GetRankString(GameRank gData, int i){
        StringBuffer strBuf = new StringBuffer();

        switch(gData.menuTab){
            case RANK_SCORE:  strBuf.append("" + Applet.ConvertNumberDotString(gData.rank_score[gData.menuTab][i]));    break;
            case RANK_STAR:   strBuf.append("" + Applet.ConvertNumberDotString(gData.rank_score[gData.menuTab][i]));    break;
        }

        return strBuf.toString();
    }

    /**
     * Goes through the shared Applet.infoString. Example: order 3 with score 1200 gives "3.
     * (1200)".
     */
    public String GetUserRankString(GameRank gData){
        switch(gData.menuTab){
            case RANK_SCORE:  Applet.infoString = "" + gData.my_score[gData.menuTab];                              break;
            case RANK_STAR:   Applet.infoString = "" + gData.my_score[gData.menuTab];                              break;
            default:        Applet.infoString = "";                                                             
        };

        return gData.my_order[gData.menuTab] + ". (" + Applet.infoString + ")";
    }



}
