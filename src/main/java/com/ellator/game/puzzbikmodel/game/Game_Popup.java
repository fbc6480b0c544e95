/*
 * Drives a two-button warning popup selected by warnKind. screenChange picks the default button
 * and fills popupString from the matching warnString template. inputProcess handles back, button
 * toggling and the confirmed action for each kind. paint grows the box with the popup's tick,
 * switching to text set 1 and back to 0.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.canvas.Canvas_Popup;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.Graph;

public class Game_Popup extends Object{

    /**
     * Templates indexed by warnKind. Entries 2, 3 and 5 contain format placeholders. The array
     * must be assigned before screenChange runs.
     */
    public static String[] warnString;


    /**
     * Kinds 0 and 1 preselect button 1, and other kinds keep the current selection.
     */
    public static void screenChange(Canvas_Popup proc, int nextScreen, int addScreen){
        switch(addScreen){
            case 0:
            case 1:     proc.menuSelect = 1;                 break;
        }

        switch(addScreen){
            case 2:    
                int thema = Applet.storeValue;
                // Clamps the theme to 1..THEMA_MAX-1 because thema-1 indexes the previous theme.
                // Example: storeValue 0 becomes 1, so the text names themes 1 and 0.
                if(thema < 1 || thema >= ThemaManager.THEMA_MAX) thema = 1;
                proc.popupString = String.format(warnString[addScreen],ThemaManager.ThemaTitleName[thema],ThemaManager.ThemaTitleName[thema-1],ThemaManager.ThemaOpenLimit,Applet.themaManager.GetData(thema-1,0));
                break;
            case 3:          proc.popupString = String.format(warnString[addScreen],Applet.savedGame.CurSavedGameDescription());break;
            case 5:        proc.popupString = String.format(warnString[addScreen],Applet.savedGame.GetSavedDescriptionByShared());break;
            default:                                proc.popupString = warnString[addScreen];                      break;
        }
    }

    /**
     * Returns false only for a null procedure, so every other call reports its input as consumed.
     */
    public static boolean inputProcess(Canvas_Popup procedure){
        if(procedure == null) return false;

        int addScreen = procedure.warnKind;

        // 뒤로 버튼 클릭시 이전창으로
        if(Applet.KeyPressCheck(17)) {
            procedure.changeNextScreenBack();
            Applet.KeyPressReset();
            return true;
        }

        // 경고창 입력 처리
        if(procedure.screenId == 40){
            // 좌측 버튼 선택시 메뉴 변경
            if(Applet.KeyPressCheck_Ctrl(14)){
                // With two buttons, +1 mod 2 toggles between 0 and 1, so left and right behave the
                // same.
                procedure.menuSelect = (procedure.menuSelect+1)%2;
                Sound.SetEf(2,0);
            } 
            // 우측 버튼 선택시 메뉴 변경
            else if(Applet.KeyPressCheck_Ctrl(15)){ 
                procedure.menuSelect = (++procedure.menuSelect)%2;
                Sound.SetEf(2,0);
            }
            
            else if(Applet.KeyPressCheck_Ctrl(2) || (Applet.KeyPressCheck_Ctrl(16) && procedure.menuSelect == 1)){
                procedure.changeNextScreenBack();
                Applet.KeyPressReset();
                return true;
            }

            // 메뉴 선택시 해당 이벤트 처리
            if(Applet.KeyPressCheck_Ctrl(16) && procedure.menuSelect == 0) {

                switch(addScreen){
                    case 1:             
                        // Clears the whole canvas stack before pushing screen 5.
                        Applet.popCanvasStackAll();
                        procedure.changeNextScreenPush(5,0,1,0);
                        Applet.AddEffectList(0,0,0,1,0xff000000,0);
                        Sound.SetEf(4,0);
                        break;

                    case 3:        
                        Applet.savedGame.SaveSavedGameAll();
                        // After saving, infoString holds the saved time for the next screen to
                        // show.
                        Applet.infoString = Applet.savedGame.GetSavedTimeByShared();
                        procedure.changeNextScreenBack();
                        break;
                    case 4:        
                        Applet.savedGame.LoadSavedGameByCloud();
                        procedure.changeNextScreenBack();
                        break;
                    case 5:        
                        Applet.savedGame.LoadSavedGameByPreference();
                        Applet.infoString = Applet.savedGame.GetSavedTimeByShared();
                        procedure.changeNextScreenBack();
                        break;
                    case 6:        
                        Applet.mainApp.MoveAppstorePage(Applet.mainApp.getPackageName());
                        // Sets gameData[20] to 120 (60*2) and persists it with SaveFile(1,0,0).
                        Applet.gameData[20] = 60*2;
                        Applet.SaveFile(1,0,0);
                        procedure.changeNextScreenBack();
                        break;
                    default:
                        procedure.changeNextScreenBack();
                }
            }

            // Resets keys whether or not any key matched.
            Applet.KeyPressReset();
            return true;

        }else{
            // A screen other than 40 closes on the first call, with no key required.
            procedure.changeNextScreenBack();
            Applet.KeyPressReset();
            return true;
        }
    }

    public static void paint(Canvas_Popup procedure){
    	ClbTextData.SetTextIndex(1);

        int addScreen = procedure.warnKind;

        int nLine = ClbTextData.GetParsingTextTotalLine();

        int tH = cons.TEXT_GAP_NORMAL*nLine;

        // While runState is not 2, tickNeed falls from pageFadeTick to 0 as runState_tick rises;
        // in state 2 it rises with the tick, capped at pageFadeTick. Example: pageFadeTick 4 with
        // state 0 and tick 1 gives 3, so the box is one third height.
        int tickNeed = procedure.runState != 2 ? procedure.pageFadeTick - (procedure.runState_tick > procedure.pageFadeTick ? procedure.pageFadeTick : procedure.runState_tick) : (procedure.runState_tick > procedure.pageFadeTick ? procedure.pageFadeTick : procedure.runState_tick);
        // Keeps the divisor at least 1, which also marks full height.
        if(tickNeed <= 0) tickNeed = 1;
        
        if(procedure.screenId == 40){
            // Screen 40 differs only by passing 10 instead of 0 as the seventh argument.
            Applet.DrawPopupWarn(Graph.lcd_cw,Graph.lcd_ch,600,(tH+45)/tickNeed,1,1,10,procedure.title_kind,220,null);
        } else {
            Applet.DrawPopupWarn(Graph.lcd_cw,Graph.lcd_ch,600,(tH+45)/tickNeed,1,1,0,procedure.title_kind,220,null);
        }

        // text is drawn only once the popup has fully opened
        if(tickNeed <= 1){
            Graph.SetColor(0xff3d240a);
            // Starts the text half its height above the centre, plus 20, so the block sits centred
            // in the box.
            ClbTextData.DrawCurPageText(Graph.lcd_cw,Graph.lcd_ch - (tH >> 1)+20,1,1,cons.TEXT_GAP_NORMAL,-1);
        }
        
        // Restores text set 0 so later drawing does not use the popup's text.
        ClbTextData.SetTextIndex(0);
    }
}
