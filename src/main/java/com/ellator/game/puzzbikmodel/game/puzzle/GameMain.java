/*
 * Runs one puzzle stage as a static state machine that the rest of the program shares. initialize
 * turns the current thema and stage into a table row, builds both sides' missions, the starting
 * block pattern and the AI setup, then enters READY. Each frame the caller runs Update, which
 * finishes pending state changes, advances the shared sub-systems and then UpdateGameState, whose
 * return value tells the caller whether the stage has ended; Paint draws the same state
 * afterwards. State changes are requested with PushGameState and carried out a few frames later by
 * ApplyGameState, which resets the tick, step and run counters, frees per-state temporary images
 * and rebuilds the touch buttons. LoadResource and FreeResource bracket the images and animations
 * the stage draws with.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.GameEvtAction;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.game.Game_Popup;
import com.ellator.game.puzzbikmodel.game.LanguageGlobal;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

/**
 * Every field and method is static, so only one stage can be live at a time and all callers see
 * the same state.
 */
public class GameMain
{
	public static int gameKind;                      // Game Kind - 게임 종류
	/**
	 * Null until the first initialize; the delegating methods below dereference it without a
	 * check, so initialize must run before them.
	 */
	public static GameInterface curGame = null;      //게임 로직

	/**
	 * gameState_tick counts UpdateGameState calls since the last ApplyGameState, and several
	 * branches reset it to 0 when they move to another step.
	 */
	public static int gameState, gameState_tick;              //게임 상태
	/**
	 * runState is 1 for the first frames after ApplyGameState (Update clears it once runState_tick
	 * passes 5), 2 while a pushed state waits and 0 otherwise; InputKey ignores keys while it is 1
	 * or 2, and UpdateGameState only counts ticks while it is 2.
	 */
	public static int runState, runState_tick;                //진행 상태
	/**
	 * Reset by ApplyGameState; SUCCESS uses it to count the 10 frames of its popup easing.
	 */
	public static int runCount;                               //진행 회수
	/**
	 * Sub-phase inside the current gameState, reset to 0 by ApplyGameState; READY starts it at -2.
	 */
	public static int step, step_tick;                        //스텝
	/**
	 * Update applies pushGameState once runState_tick exceeds pushGameOutTick.
	 */
	public static int pushGameState, pushGameOutTick;         //진입 게임상태, 다시 돌아오는 시간

	public static final int GAME_STATE_READY = 1;
	public static final int GAME_STATE_RUN = 2;
	public static final int GAME_STATE_ITEM_AFTER = 3;
	public static final int GAME_STATE_PAUSE = 4;
	/**
	 * GAME_STATE_NORMAL and GAME_STATE_END_BLOCK_BREAKUP share the value 5, and GAME_STATE_OVER
	 * shares 9 with GAME_STATE_FINISH, so a switch on gameState can list only one name of each
	 * pair.
	 */
	public static final int GAME_STATE_NORMAL = 5;
	public static final int GAME_STATE_END_BLOCK_BREAKUP = 5;
	public static final int GAME_STATE_END_BOMB = 6;
	public static final int GAME_STATE_FINAL_APPLY = 7;
	public static final int GAME_STATE_CHECK_RESULT = 8;
	public static final int GAME_STATE_FINISH = 9;
	public static final int GAME_STATE_SUCCESS = 10;
	public static final int GAME_STATE_FAIL = 11;
	public static final int GAME_STATE_END = 12;
	public static final int GAME_STATE_ENEMY_CLEAR = 13;
	public static final int GAME_STATE_TO_MAINMENU = 14;
	public static final int GAME_STATE_OVER = 9;   //게임 오버
	public static final int GAME_STATE_MAXNUM = 15;

	/**
	 * Written only by the GameTimer methods below; READY sets it when it hands over to RUN, and
	 * pausing, SUCCESS and FAIL clear it.
	 */
	public static boolean timerPlay;

	/**
	 * Cleared when SUCCESS starts; entries 0 to 5 then act as frame counters for the six star
	 * images SUCCESS animates, where 0 means not started yet.
	 */
	public static int[] calcValue = new int[50];

	/**
	 * Set to 5 by AddCoinAdd and counted down in Update; Paint lifts the stage coin board by 2
	 * pixels per remaining tick, so a new coin bumps it 10 pixels up.
	 */
	public static int coinChangeTick;
	/**
	 * startMove is the character's vertical offset during the READY intro, and startUiMove slides
	 * the UI: 850 when READY starts, 0 while playing, up to 950 as SUCCESS or FAIL leave.
	 */
	public static int startMove, startUiMove;
	/**
	 * Spring state for the character's drag offset: AddTouchmeMove pushes it, and Update relaxes
	 * it and clamps touchmeMoveUp to -100..0 on each frame it is below 0.
	 */
	public static int touchmeMoveUp, touchmeInc, touchmeDec;

	/**
	 * Filled by initialize from the pattern tables; only the first backCnt, trapCnt, boxCnt or
	 * fillCnt entries are written for a stage, so entries past the count keep values from an
	 * earlier stage.
	 */
	public static int[] stickIndexs_back = new int[30];
	public static int[] stickIndexs_trap = new int[30];
	public static int[] stickIndexs_box = new int[30];
	public static int[] stickIndexs_fill = new int[30];

	public static GameMission gameMission = new GameMission();
	public static MoveApplyEffectManager moveApplyEffect = new MoveApplyEffectManager();
	public static EndBomb endBomb = new EndBomb();
	public static GameEvtAction gameEvent = new GameEvtAction();

	/**
	 * The same object as curGame once initialize has run; code that needs Game_Puzzle members such
	 * as block or matchBlockManager goes through this field.
	 */
	public static Game_Puzzle gamePuzzle;

	public static SceneCharacter sceneChar = new SceneCharacter();
	public static SceneCoin sceneCoin = new SceneCoin();
	public static SceneBlockcoin blockCoin = new SceneBlockcoin();
	public static GeoRectEff rectEff = new GeoRectEff();

	public static myImage imgBoard, imgBoardTop , imgCombo, imgBoardTopLine;
	public static myImage imgMissionClearBoard;    //미션 클리어.
	public static myImage imgScoreGage, imgNumberScore;
	public static myImage[] imgBlock;       //블럭 13가지
	public static myImage imgBlock_Clay, imgBlock_Flower, imgBlock_Ice, imgBlock_Trap, imgBlock_Box, imgBlock_Jewel;
	public static myImage imgBlockSpecialIcon;
	public static myImage imgBlockSelect, imgBlockBombDir;
	public static myImage imgBlkEff_Up, imgBlkEff_Line, imgBlkEff_Hole;
	public static myImage imgBlkEff_roundRot;
	public static myImage imgBlkEff_HelpBubble;
	public static myImage imgNumCombo_1, imgNumCombo_2, imgTxtNoMatch;
	public static myImage imgEff_BombExp;
	public static myImage imgGameItemPopup;    //게임 아이템 팝업에 사용함
	public static myImage imgTxtBomb;
	public static myImage imgBoardStick,imgBoardStickCorner,imgBoardStick_shadow,imgBoardStickCorner_shadow,imgBoardStickTop;

	public static myImage imgAiCalcGage;
	public static myImage imgGameMissionClear;

	public static final int IMG_TEMP_MAXNUM = 5;
	/**
	 * Images for the current state only: ApplyGameState frees every slot through
	 * TempImageDeleteAll before the new state loads its own into slot 0.
	 */
	public static myImage[] imgTemp = new myImage[IMG_TEMP_MAXNUM];   //Temp용 이미지


	/* Animation Container */
	public static AniContainer aniTemp;    //임시
	public static AniContainer aniRotLight;
	public static AniContainer aniLightGather;
	public static AniContainer aniLightExpand;
	public static AniContainer[] aniDamage = new AniContainer[2];
	public static AniContainer aniBlkEff_back, aniBlkEff_box, aniBlkEff_ice, aniBlkEff_trap;



	/**
	 * Clears the button list and registers the buttons for the current gameState; each entry takes
	 * the next slot by post-incrementing TouchScreen.button_count, and the codes match the ones
	 * InputKey checks (16 and 17).
	 */
	public static void SetTouch(int direct, int param) {
		TouchScreen.initTouch();

		switch(gameState) {
			case GAME_STATE_RUN:
				curGame.TouchSetting(direct, param);

				//아이템
				Applet.gameItem.TouchSetting(direct, param);

				// Code 17 is the pause request in RUN; it is added after the game's and the item
				// bar's buttons and before the full-screen entry with code 0 that spans the board.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, 65, Graph.lcd_h - 52, 100, 100, 1, 1, 0, 0);

				TouchScreen.mButton[TouchScreen.button_count++].SetButton(0, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);        //블록 영역 지정

				break;
			case GAME_STATE_ITEM_AFTER:
				// In this state InputKey spends coins on code 16 and closes the offer on code 17.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch + 420, 280, 100, 1, 1, 0, 0);        //이어하기
				TouchScreen.SetButton_Clr(Graph.lcd_cw + 300, Graph.lcd_ch + 485);
				break;
			case GAME_STATE_PAUSE:
				// As InputKey handles PAUSE, code 16 leads to the main menu and code 17 resumes.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 150, Graph.lcd_ch + 200, 280, 120, 1, 1, 0, 0);        //홈으로
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 150, Graph.lcd_ch + 200, 280, 120, 1, 1, 0, 0);        //이어하기
				break;

			default:
				// Any other state gets a single full-screen button with code 16.
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);        //전체 화면 이동 가능
				break;
		}   //switch case
	}

	/**
	 * Plain delegation to curGame.
	 */
	public static int CheckButton(int x, int y) {
		return curGame.CheckButton(x, y);
	}

	/**
	 * SaveFile, LoadFile and DeleteFile pass the slot, offset and length straight to curGame and
	 * return its result.
	 */
	public static boolean SaveFile(int rmsNum, int offset, int length) {
		return curGame.SaveFile(rmsNum, offset, length);
	}

	public static boolean LoadFile(int rmsNum, int offset, int length) {
		return curGame.LoadFile(rmsNum, offset, length);
	}

	public static boolean DeleteFile(int rmsNum, int offset, int length) {
		return curGame.DeleteFile(rmsNum, offset, length);
	}

	/**
	 * Deletes, reloads and resaves slot 6 through curGame in that order; it needs curGame, so it
	 * can run only after initialize.
	 */
	public static void GameInitialize() {
		//데이터 삭제, 로드, 저장 처리
		DeleteFile(6, 0, 0);
		LoadFile(6, 0, 0);
		SaveFile(6, 0, 0);
	}

	/**
	 * Prepares a stage from the current thema and stage; missions and patterns reach gamePuzzle
	 * before InitSetting, and ApplyGameState(READY) runs last, where ApplyBooster edits
	 * gamePuzzle.block.
	 */
	public static void initialize(int parm) {
		// Created only on the first call and reused for later stages, so per-stage state is reset
		// through the calls below rather than by a new object.
		if(gamePuzzle == null)
		{
			curGame = gamePuzzle = new Game_Puzzle();
		}
		coinChangeTick = 0;

		gameEvent.init();

		// Table row for this stage: the thema's start index for the stage's group of ten plus the
		// position in the group, so stage 23 uses MissionStartIndex[thema][2] + 3. Rows above 338
		// are clamped to 338, which bounds every missionArray, patternArray and starScore read
		// below.
		int realstage = GameData.MissionStartIndex[Applet.themaManager.GetCurThema()][Applet.themaManager.GetCurStage() / 10] + Applet.themaManager.GetCurStage() % 10;
		if(realstage > 338) {
			realstage = 338;
		}

		//블럭 점수 설정.
		GameData.SetBlockBaseScore((byte) 30);                //기본 점수.
		GameData.SetBlockOverScore((byte) 20);                //기본 초과 점수.
		GameData.SetBlockComboScore((byte) 10);                //기본 콤보 점수.
		GameData.SetNewBlockKindMax((byte) 7);
		GameData.SetMissionOverScoreMulty(1.5F);
		// End-bomb start score by row: rows 0 to 149 give 50, 150 to 299 give 150 and 300 to 338
		// give 250; row 200, for example, starts at 150, with 50 passed as the increase just
		// below.
		int stgScore = 0;
		if(realstage < 150)
			stgScore = 50;
		else if(realstage < 300)
			stgScore = 150;
		else
			stgScore = 250;

		GameData.SetEndBombStartScore(stgScore);
		GameData.SetEndBombIncreaseScore(50);
		// missionArray holds 13 values per stage row. [0] goes to SetMission, [1] is the new block
		// kind limit, [2] and [3] feed aiControl.init, and [4..9] are the (kind, value) pairs of the
		// player's three missions. [10] and [11] are the kinds of the enemy's first two missions, and
		// [12] is the enemy's share of each value in percent.
		// The limit of 7 set above is replaced here by the row's value.
		GameData.SetNewBlockKindMax(CharacterManager.missionArray[realstage * 13 + 1]);

		//미션 설정.
		int[] msKind = new int[GameMission.MISSION_CNT_MAXNUM];
		int[] enemyKind = new int[GameMission.MISSION_CNT_MAXNUM];
		int[] msValue = new int[GameMission.MISSION_CNT_MAXNUM];
		int[] enemyValue = new int[GameMission.MISSION_CNT_MAXNUM];
		int cntMis = 0;
		// Mission i reads its (kind, value) pair from columns 4 + 2i and 5 + 2i, so mission 2 uses
		// columns 8 and 9.
		for(int i = 0; i < GameMission.MISSION_CNT_MAXNUM; i++) {
			msKind[i] = CharacterManager.missionArray[realstage * 13 + 4 + 2 * i];
			msValue[i] = CharacterManager.missionArray[realstage * 13 + 4 + 2 * i + 1];

			if(i < GameMission.MISSION_CNT_MAXNUM - 1) {

				// Enemy missions 0 and 1 take their kinds from columns 10 and 11.
				enemyKind[i] = CharacterManager.missionArray[realstage * 13 + 10 + i];
			} else {
				// The enemy's third mission has no kind column and uses the player's third kind.
				enemyKind[i] = msKind[i];
			}

			// The enemy's value is a truncated percentage of the player's value. A value of 20 with
			// [12] = 45 gives 20 * 45 / 100 = 9, doubled to 18 on the first stage of thema 0.
			enemyValue[i] = msValue[i] * CharacterManager.missionArray[realstage * 13 + 12] / 100;
			if(Applet.themaManager.GetCurThema() == 0 && realstage == 0)                          //1스테이지에서는 특별히 2배줌.
				enemyValue[i] <<= 1;
			// Only missions with a positive kind are counted; cntMis is passed twice to
			// SetMission.
			if(CharacterManager.missionArray[realstage * 13 + 4 + 2 * i] > 0) {
				cntMis++;
			}
		}

		// With all three missions present, the enemy's first and last missions swap kind and value,
		// while the player's keep their order.
		if(cntMis == GameMission.MISSION_CNT_MAXNUM) {
			// Example: enemy kinds (a, b, c) become (c, b, a), each still paired with its own
			// value.
			int tempKind = enemyKind[0];
			int tempValue = enemyValue[0];
			enemyKind[0] = enemyKind[GameMission.MISSION_CNT_MAXNUM - 1];
			enemyValue[0] = enemyValue[GameMission.MISSION_CNT_MAXNUM - 1];
			enemyKind[GameMission.MISSION_CNT_MAXNUM - 1] = tempKind;
			enemyValue[GameMission.MISSION_CNT_MAXNUM - 1] = tempValue;
		}

		// starScore[realstage] is halved before it goes in; the three float arguments are the same
		// for every stage.
		gameMission.SetMission(CharacterManager.missionArray[realstage * 13],
				cntMis,
				msKind[0], msValue[0], msKind[1], msValue[1], msKind[2], msValue[2], cntMis,
				enemyKind[0],
				enemyValue[0],
				enemyKind[1],
				enemyValue[1],
				enemyKind[2],
				enemyValue[2],
				CharacterManager.starScore[realstage] / 2,
				3.0F,
				6.0F,
				7.0F);

		//블럭 배치 패턴 적용.
		// patternArray holds 5 values per stage row: the pattern number, then the counts of back,
		// trap, box and fill entries.
		short patternNum = CharacterManager.patternArray[realstage * 5];
		short backCnt = CharacterManager.patternArray[realstage * 5 + 1];
		short trapCnt = CharacterManager.patternArray[realstage * 5 + 2];
		short boxCnt = CharacterManager.patternArray[realstage * 5 + 3];
		short fillCnt = CharacterManager.patternArray[realstage * 5 + 4];

		// Pattern numbers below 90 index patternSourceArray_1 directly, while 90 and above index
		// GameData2.patternSourceArray_2 at patternNum - 90; each pattern takes 112 entries in
		// four 28-entry sections for back, trap, box and fill at offsets 0, 28, 56 and 84. Pattern
		// 95, for example, reads its box entries from patternSourceArray_2[5 * 112 + 56] onward.
		if(patternNum < 90) {
			for(int i = 0; i < backCnt; i++) {
				stickIndexs_back[i] = GameData.patternSourceArray_1[patternNum * 112 + i];
			}

			for(int i = 0; i < trapCnt; i++) {
				stickIndexs_trap[i] = GameData.patternSourceArray_1[patternNum * 112 + 28 + i];
			}

			for(int i = 0; i < boxCnt; i++) {
				stickIndexs_box[i] = GameData.patternSourceArray_1[patternNum * 112 + 56 + i];
			}

			for(int i = 0; i < fillCnt; i++) {
				stickIndexs_fill[i] = GameData.patternSourceArray_1[patternNum * 112 + 84 + i];
			}

		} else {
			for(int i = 0; i < backCnt; i++) {
				stickIndexs_back[i] = GameData2.patternSourceArray_2[(patternNum - 90) * 112 + i];
			}

			for(int i = 0; i < trapCnt; i++) {
				stickIndexs_trap[i] = GameData2.patternSourceArray_2[(patternNum - 90) * 112 + 28 + i];
			}

			for(int i = 0; i < boxCnt; i++) {
				stickIndexs_box[i] = GameData2.patternSourceArray_2[(patternNum - 90) * 112 + 56 + i];
			}

			for(int i = 0; i < fillCnt; i++) {
				stickIndexs_fill[i] = GameData2.patternSourceArray_2[(patternNum - 90) * 112 + 84 + i];
			}
		}

		gamePuzzle.SetInitBackBlock(backCnt, stickIndexs_back);
		gamePuzzle.SetInitTrapBlock(trapCnt, stickIndexs_trap);
		gamePuzzle.SetInitBoxBlock(boxCnt, stickIndexs_box);
		gamePuzzle.SetInitFillBlock(fillCnt, stickIndexs_fill);

		// Ice comes only with new blocks: when the player's missions count ice, every fourth new
		// block brings it, up to three times the count.
		int iceCnt = 0;
		for(int i = 0; i < GameMission.MISSION_CNT_MAXNUM; i++) {
			if(msKind[i] == GameMission.MISSION_KIND_ICE)
				iceCnt += msValue[i];
		}
		// Worked case: a single ice mission with value 5 gives iceCnt 5 and SetInitExBlock(0, 4,
		// 0, 0, 15, 0); with no ice mission both of those arguments are 0.
		gamePuzzle.SetInitExBlock(0, iceCnt > 0 ? 4 : 0, 0, 0, iceCnt * 3, 0);

		// Starting the stage coins at 0 keeps Paint's coin board hidden until AddCoinAdd adds
		// some.
		Applet.sdata.SetCoinStage(0);

		LoadFile(6, 0, 0);
		curGame.InitSetting(0);

		sceneChar.Initialize();

		// The AI takes columns 2 and 3 of the row, with both float arguments at 1.0.
		gamePuzzle.aiControl.init(CharacterManager.missionArray[realstage * 13 + 2],
				CharacterManager.missionArray[realstage * 13 + 3], 1.0F, 1.0F);

		sceneCoin.Init(405);

		touchmeMoveUp = 0;
		touchmeInc = 0;
		touchmeDec = 0;

		// Comes after InitSetting and the aiControl setup, because READY's setup runs
		// ApplyBooster, which reads and changes gamePuzzle.block, and then rebuilds the touch
		// buttons.
		ApplyGameState(GAME_STATE_READY);

		// Tutorials are looked up by the raw stage number, not by realstage.
		int tutorialnum = Applet.gameTutorial.CheckTutorialStage(Applet.themaManager.GetCurStage());
		if(tutorialnum > 0) {
			Applet.gameTutorial.Init(tutorialnum);
		}
		// Starting track 59 only when it is not already the current BGM keeps a running loop from
		// starting over.
		if(Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM)!=59) {
			Sound.play(59, 0, true, ClbSound.CHANNEL_BGM);
		}

		ClbUtil.SystemGC();
	}

	/**
	 * MakeBackImage runs on every call, but everything else loads only while imgBoard is null, so
	 * a second call without FreeResource in between keeps the loaded set; it always returns true.
	 */
	public static boolean LoadResource(int parm) {
		Applet.MakeBackImage(1, 0, 0);

		if(imgBoard == null) {
			imgBoard = ClbLoader.CreateImage(200, 15, 0);
			imgBoardTop = ClbLoader.CreateImage(201, 0, 0);

			imgBlock = new myImage[13];
			for(int i = 0; i < 13; i++) {
				imgBlock[i] = ClbLoader.CreateImage(600 + i, 255, 0);
			}

			imgBlock_Ice = ClbLoader.CreateImage(610, 0, 0);
			imgBlock_Flower = ClbLoader.CreateImage(607, 0, 0);
			imgBlock_Jewel = ClbLoader.CreateImage(608, 0, 0);
			imgBlock_Trap = ClbLoader.CreateImage(609, 0, 0);
			imgBlock_Box = ClbLoader.CreateImage(611, 0, 0);
			imgBlock_Clay = ClbLoader.CreateImage(612, 0, 0);

			imgBlockSpecialIcon = ClbLoader.CreateImage(213, 255, 0);
			imgBlkEff_roundRot = ClbLoader.CreateImage(220, 4095, 0);
			imgScoreGage = ClbLoader.CreateImage(222);

			imgBoardTopLine = ClbLoader.CreateImage(225);

			imgCombo = ClbLoader.CreateImage(202, 15, 0);
			imgNumCombo_1 = ClbLoader.CreateImage(4202, 0, 0);
			imgNumCombo_2 = ClbLoader.CreateImage(4203, 0, 0);
			imgBlkEff_Line = ClbLoader.CreateImage(208, 255, 0);
			imgBlkEff_Up = ClbLoader.CreateImage(206, 15, 0);
			imgBlkEff_Hole = ClbLoader.CreateImage(207, 0, 0);
			imgBlkEff_HelpBubble = ClbLoader.CreateImage(215, 0, 0);
			imgBlockSelect = ClbLoader.CreateImage(211, 0, 0);
			imgBlockBombDir = ClbLoader.CreateImage(212, 15, 0);

			imgGameItemPopup = ClbLoader.CreateImage(214, 0, 0);
			imgGameMissionClear = ClbLoader.CreateImage(216, 0, 0);
			imgMissionClearBoard = ClbLoader.CreateImage(226, 255, 0);

			// Language 0 gets one no-match text image and every other language the other.
			if(Applet.language == 0) {
				imgTxtNoMatch = ClbLoader.CreateImage(217, 0, 0);
			} else {
				imgTxtNoMatch = ClbLoader.CreateImage(218, 0, 0);
			}

			imgNumberScore = ClbLoader.CreateImage(4210, 0, 0);

			imgBoardStick = ClbLoader.CreateImage(616, 0, 0);
			imgBoardStickCorner = ClbLoader.CreateImage(617, 0, 0);
			imgBoardStick_shadow = ClbLoader.CreateImage(620, 0, 0);
			imgBoardStickCorner_shadow = ClbLoader.CreateImage(621, 0, 0);
			imgBoardStickTop = ClbLoader.CreateImage(622, 0, 0);

			imgTxtBomb = ClbLoader.CreateImage(223, 0, 0);
			imgAiCalcGage = ClbLoader.CreateImage(224, 15, 0);

			//애니메이션 로드.
			aniRotLight = ClbLoader.CreateAniContainer(10402);
			aniLightGather = ClbLoader.CreateAniContainer(10408);
			aniLightExpand = ClbLoader.CreateAniContainer(10409);

			aniBlkEff_trap = ClbLoader.CreateAniContainer(11000);
			aniBlkEff_ice = ClbLoader.CreateAniContainer(11002);
			aniBlkEff_box = ClbLoader.CreateAniContainer(11001);
			aniBlkEff_back = ClbLoader.CreateAniContainer(11003);
			aniDamage[0] = ClbLoader.CreateAniContainer(10600);
			aniDamage[1] = ClbLoader.CreateAniContainer(10601);

			// curGame.LoadResource is reached only inside the guard, so the game's own resources
			// load together with these.
			curGame.LoadResource(0);

			gameMission.LoadResource();

			//배경이미지 리로드
			Applet.LoadCharacterAndBg(Applet.themaManager.GetCurThema(), true);

			ClbUtil.SystemGC();
		}

		return true;
	}

	/**
	 * Releases what LoadResource made and nulls each field, which reopens LoadResource's imgBoard
	 * guard; it also switches the background music to track 60 if that is not already playing, and
	 * always returns true.
	 */
	public static boolean FreeResource(int parm) {
		curGame.FreeResource(0);
		gameMission.FreeResource();

		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgBoardTop);
		imgBoardTop = null;

		// imgBlock is indexed without a null check, so this method expects a LoadResource before
		// it.
		for(int i = 0; i < 13; i++) {
			cons.SAFE_DELETE_IMAGE(imgBlock[i]);
			imgBlock[i] = null;
		}
		imgBlock = null;

		cons.SAFE_DELETE_IMAGE(imgBlock_Ice);
		imgBlock_Ice = null;
		cons.SAFE_DELETE_IMAGE(imgBlock_Flower);
		imgBlock_Flower = null;
		cons.SAFE_DELETE_IMAGE(imgBlock_Jewel);
		imgBlock_Jewel = null;
		cons.SAFE_DELETE_IMAGE(imgBlock_Trap);
		imgBlock_Trap = null;
		cons.SAFE_DELETE_IMAGE(imgBlock_Box);
		imgBlock_Box = null;
		cons.SAFE_DELETE_IMAGE(imgBlock_Clay);
		imgBlock_Clay = null;
		cons.SAFE_DELETE_IMAGE(imgBlockSpecialIcon);
		imgBlockSpecialIcon = null;

		cons.SAFE_DELETE_IMAGE(imgBlkEff_roundRot);
		imgBlkEff_roundRot = null;
		cons.SAFE_DELETE_IMAGE(imgEff_BombExp);
		imgEff_BombExp = null;

		cons.SAFE_DELETE_IMAGE(imgScoreGage);
		imgScoreGage = null;

		cons.SAFE_DELETE_IMAGE(imgCombo);
		imgCombo = null;
		cons.SAFE_DELETE_IMAGE(imgNumCombo_1);
		imgNumCombo_1 = null;
		cons.SAFE_DELETE_IMAGE(imgNumCombo_2);
		imgNumCombo_2 = null;
		cons.SAFE_DELETE_IMAGE(imgBlkEff_Line);
		imgBlkEff_Line = null;
		cons.SAFE_DELETE_IMAGE(imgBlkEff_Up);
		imgBlkEff_Up = null;
		cons.SAFE_DELETE_IMAGE(imgBlkEff_Hole);
		imgBlkEff_Hole = null;
		cons.SAFE_DELETE_IMAGE(imgBlkEff_HelpBubble);
		imgBlkEff_HelpBubble = null;
		cons.SAFE_DELETE_IMAGE(imgBlockSelect);
		imgBlockSelect = null;
		cons.SAFE_DELETE_IMAGE(imgBlockBombDir);
		imgBlockBombDir = null;

		cons.SAFE_DELETE_IMAGE(imgGameItemPopup);
		imgGameItemPopup = null;
		cons.SAFE_DELETE_IMAGE(imgGameMissionClear);
		imgGameMissionClear = null;
		cons.SAFE_DELETE_IMAGE(imgMissionClearBoard);
		imgMissionClearBoard = null;

		cons.SAFE_DELETE_IMAGE(imgTxtNoMatch);
		imgTxtNoMatch = null;
		cons.SAFE_DELETE_IMAGE(imgNumberScore);
		imgNumberScore = null;

		cons.SAFE_DELETE_IMAGE(imgBoardStick);
		imgBoardStick = null;
		cons.SAFE_DELETE_IMAGE(imgBoardStickCorner);
		imgBoardStickCorner = null;
		cons.SAFE_DELETE_IMAGE(imgBoardStick_shadow);
		imgBoardStick_shadow = null;
		cons.SAFE_DELETE_IMAGE(imgBoardStickCorner_shadow);
		imgBoardStickCorner_shadow = null;
		cons.SAFE_DELETE_IMAGE(imgBoardStickTop);
		imgBoardStickTop = null;

		cons.SAFE_DELETE_IMAGE(imgTxtBomb);
		imgTxtBomb = null;

		cons.SAFE_DELETE_IMAGE(imgAiCalcGage);
		imgAiCalcGage = null;

		cons.SAFE_DELETE_ANICONTAINER(aniRotLight); // 모든 애니 삭제 해야 한다.
		aniRotLight = null;
		cons.SAFE_DELETE_ANICONTAINER(aniLightGather);
		aniLightGather = null;
		cons.SAFE_DELETE_ANICONTAINER(aniLightExpand);
		aniLightExpand = null;

		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_trap);
		aniBlkEff_trap = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_ice);
		aniBlkEff_ice = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_box);
		aniBlkEff_box = null;
		cons.SAFE_DELETE_ANICONTAINER(aniBlkEff_back);
		aniBlkEff_back = null;

		cons.SAFE_DELETE_ANICONTAINER(aniDamage[0]);
		aniDamage[0] = null;
		cons.SAFE_DELETE_ANICONTAINER(aniDamage[1]);
		aniDamage[1] = null;

		Applet.FreeCharacterAndBg();

		if(Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM)!=60) {
			Sound.play(60, 0, true, ClbSound.CHANNEL_BGM);
		}

		ClbUtil.SystemGC();

		return true;
	}

	/**
	 * Called at the start of every ApplyGameState, so a state's temporary image and animation
	 * never outlive it.
	 */
	public static void TempImageDeleteAll() {
		for(int i = 0; i < IMG_TEMP_MAXNUM; i++) {
			cons.SAFE_DELETE_IMAGE(imgTemp[i]);
			imgTemp[i] = null;
		}

		cons.SAFE_DELETE_ANICONTAINER(aniTemp);
		aniTemp = null;
	}

	/**
	 * index must be 0 to 4, the range of imgTemp.
	 */
	public static void TempImageDelete(int index) {
		cons.SAFE_DELETE_IMAGE(imgTemp[index]);
		imgTemp[index] = null;
	}

	/**
	 * Returns true when the key was consumed. The early exits come first: no key, a state change
	 * in progress (runState 1 or 2), and END, which also clears the key press; a running game
	 * event then gets the key before the current state does.
	 */
	public static boolean InputKey(int gameCmd) {
		if(Applet.keyInput == 0) {
			return false;
		}

		if(runState == 2 || runState == 1) {
			return false;
		}

		if(gameState == GAME_STATE_END) {
			Applet.KeyPressReset();
			return false;
		}

		// 게임 이벤트가 돌 경우 InputKey( )를 그쪽으로 넘겨 버린다.
		if(gameEvent.eventCnt > 0) {
			if(gameEvent.InputKey(Applet.keyInput)) {
				Applet.KeyPressReset();
				return true;
			}
		}

		switch(gameState) {
			case GAME_STATE_RUN:
				if(Applet.KeyPressCheck(17)) {
					// Pause opens only outside the tutorial and while the puzzle is idle
					// (PROC_IDLE).
					if(Applet.gameTutorial.tutorial == 0 && gameState == GAME_STATE_RUN && curGame.GetProcState() == Game_Puzzle.PROC_IDLE) {
						// The timer stops and the key press is cleared before returning, so the
						// same press is not read again by the item bar or the puzzle.
						TouchScreen.DeleteClrBtn();
						Applet.ChangeMoveTick(-5, 17, 0);

						Applet.changeNextScreenPush(9, 1, 0, 0, false);

						GameTimerPause();

						Applet.KeyPressReset();

						return true;
					}
				}

				// The item bar sees the key before the puzzle, and a consumed key never reaches
				// curGame.InputProcess.
				if(Applet.gameItem.inputProcess(Applet.keyInput)) {
					return true;
				}

				return curGame.InputProcess(Applet.keyInput);
			case GAME_STATE_ITEM_AFTER:
				// Step 1 begins 5 ticks into ITEM_AFTER, so keys pressed during the popup's first
				// frames are dropped.
				if(step == 1) {
					// Closing skips the offer and sends the stage to CHECK_RESULT with the turns
					// it has.
					if(Applet.KeyPressCheck(17)) {
						Applet.ChangeMoveTick(-5, 17, false);
						TouchScreen.DeleteClrBtn();
						PushGameState(GAME_STATE_CHECK_RESULT);
						Sound.SetEf(2, 1);
					} else if(Applet.KeyPressCheck(16)) {
						Applet.ChangeMoveTick(-5, 16);

						// With enough dia coins the price SkillBox.CASH_AFTERITEM_MONEY is
						// charged, 5 turns are added and play resumes in RUN; without them the
						// game switches to screen 6 and no turns are added.
						if(Applet.sdata.CheckHasDiaCoin(0, SkillBox.CASH_AFTERITEM_MONEY)) {
							Applet.sdata.ApplyUseDiaCoin(0, SkillBox.CASH_AFTERITEM_MONEY);
							gameMission.AddLimitCur(5);
							PushGameState(GAME_STATE_RUN);
						} else {
							Applet.changeNextScreenDirect(6, 1, 0, 0);
						}
					} else if(Applet.KeyPressCheck(10)) {
						// Key 10 is acted on only when adControl reports it available for this
						// state.
						if(Applet.netManager.adControl.CheckAvailRvBtn(1, gameState, 0)) {
							Applet.ChangeMoveTick(-5, 10);
							Applet.changeNextScreenDirect(17, 1, 0, 0);
						}
					}
				}
				break;
			case GAME_STATE_PAUSE:
				if(Applet.KeyPressCheck(17)) {
					Applet.ChangeMoveTick(-5, 17);
					// Resuming goes back through PushGameState, so RUN is re-entered with a fresh
					// tick, step and button set.
					PushGameState(GAME_STATE_RUN);
				} else if(Applet.KeyPressCheck(16)) {
					Applet.ChangeMoveTick(-5, 16);
					// Once applied, TO_MAINMENU makes UpdateGameState return 2.
					PushGameState(GAME_STATE_TO_MAINMENU);
				}
				break;
		}

		return false;
	}

	/**
	 * TouchDrag, TouchClick and TouchRelease forward to curGame only while GameTouchEnable holds,
	 * and report false otherwise.
	 */
	public static boolean TouchDrag(int drx, int dry) {
		if(GameTouchEnable())
			return curGame.TouchDrag(drx, dry);
		else
			return false;
	}

	public static boolean TouchClick(int clx, int cly) {
		if(GameTouchEnable())
			return curGame.TouchClick(clx, cly);
		else
			return false;
	}

	public static boolean TouchRelease(int rlx, int rly) {
		if(GameTouchEnable())
			return curGame.TouchRelease(rlx, rly);
		else
			return false;
	}

	/**
	 * Touch reaches the board only in RUN, with turns left, when neither side's mission success
	 * flag is 1, the enemy's missions are not cleared and the current player is not PLAYER_ENEMY.
	 */
	public static boolean GameTouchEnable() {
		if(gameState != GAME_STATE_RUN) {
			return false;
		}

		// 잔여 턴이 없을 때도 터치하지 못한다.
		if(gameMission.GetLimitCur() <= 0) {
			return false;
		}

		//미션이 클리어 된 상태라면 더이상 터치 불가
		if(gameMission.mission[GameMission.PLAYER_ME].GetCheckMissionSuccess() == 1) {
			return false;
		}
		if(gameMission.mission[GameMission.PLAYER_ENEMY].GetCheckMissionSuccess() == 1) {
			return false;
		}
		if(gameMission.mission[GameMission.PLAYER_ENEMY].CheckMissionClear() > 0) {
			return false;
		}

		//내 차례가 아닌 경우 터치 불가능
		if(gameMission.GetCurPlayer() == GameMission.PLAYER_ENEMY) {
			return false;
		}

		return true;
	}

	/**
	 * Acts only once CanCheckSuccessFail finds the board settled. It returns 2 only when the
	 * after-item popup is queued and 0 in every other case, including the other transitions;
	 * UpdateGameState does not use the value.
	 */
	public static int CheckGameOver() {
		if(CanCheckSuccessFail()) {
			int result = gameMission.CheckGameOver();
			if(result != 0) {
				gamePuzzle.InitIdleHelp();

				// result > 0 plays out the board, -1 means turns ran out, and -2 means the enemy
				// missions finished.
				if(result > 0) {
					PushGameState(GAME_STATE_END_BLOCK_BREAKUP);
				} else if(result == -1) {
					//아직 후기 아이템이 준비되지 않았다. 가능한지 아닌지 판단하자
					if(Applet.gameItem.GetAfterItemCheck() == 0) {
						step = 0;
						// This 15-tick delay replaces PushGameState's default of 5; since entering
						// ITEM_AFTER sets the after-item check to 1, running out of turns again
						// goes to CHECK_RESULT instead.
						PushGameState(GAME_STATE_ITEM_AFTER, 15);
						return 2;
					} else {
						PushGameState(GAME_STATE_CHECK_RESULT);
					}
				} else if(result == -2) {
					PushGameState(GAME_STATE_ENEMY_CLEAR);
				}
			}
		}

		return 0;
	}

	/**
	 * Applies the items chosen before the stage: item 0 adds 5 turns, item 1 turns two random
	 * cells into cross specials, and item 2 adds 2 to the gain of every player mission.
	 */
	public static void ApplyBooster() {
		if(Applet.gameItem.GetPreItem(0) > 0) {
			gameMission.AddLimitCur(5);
		}

		if(Applet.gameItem.GetPreItem(1) > 0) {
			int firstCell = -1;
			int cnt = 0;
			while(cnt < 2) {
				// A cell qualifies only if it holds a normal block kind, has no fence and no
				// special yet; cells are drawn with ClbUtil.Rand(64) until two qualify, and a
				// converted cell no longer passes the special check, so the same cell is not
				// picked twice.
				int cell = ClbUtil.Rand(64);
				if(cell == firstCell) {
					continue;
				}

				if(gamePuzzle.block[cell].kind < 0 || gamePuzzle.block[cell].kind >= Game_Puzzle.BLK_KIND_NORMAL_MAXNUM) {
					continue;
				}

				if(gamePuzzle.block[cell].fence != 0) {
					continue;
				}

				if(gamePuzzle.block[cell].special != Game_Puzzle.BLK_SPECIAL_NONE) {
					continue;
				}

				gamePuzzle.block[cell].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_CROSS, 100, 0);
				if(firstCell < 0) {
					firstCell = cell;
				}
				cnt++;
			}
		}

		if(Applet.gameItem.GetPreItem(2) > 0) {
			for(int i = 0; i < gameMission.mission[GameMission.PLAYER_ME].GetMissionCnt(); i++) {
				gameMission.mission[GameMission.PLAYER_ME].AddMissionGain(i, 2);
			}
		}
	}

	//  게임 상태 적용
	public static void ApplyGameState(int state) {
		// Enters a state at once: it frees the previous state's temporary image and animation,
		// resets tick, step and runCount, sets runState 1 so input waits a few frames, runs the
		// state's setup, and rebuilds the touch buttons last so they match the new state.
		// CHECK_RESULT never stays set, because StageSuccess and StageFail call this method again
		// from inside it; by the time the outer SetTouch runs, gameState is already SUCCESS or
		// FAIL.
		TempImageDeleteAll();

		GameMain.gameState = state;
		gameState_tick = 0;
		step = 0;
		runCount = 0;
		ChangeRunState(1);

		switch(state) {
			case GAME_STATE_READY:
				// step -2 with startUiMove 850 starts the UI off screen; UpdateGameState walks it
				// in and then through the intro steps.
				step = -2;
				startMove = 0;
				startUiMove = 850;

				// Boosters are applied here, so they take effect once per stage start.
				ApplyBooster();

				Sound.SetEf(24, 2);
				imgTemp[0] = ClbLoader.CreateImage(203, 15, 0);
				break;
			case GAME_STATE_SUCCESS:
				//성공 처리
				gameMission.SetGameResult(GameMission.GAME_RESULT_SUCCESS);
				GameTimerPause();

				aniTemp = ClbLoader.CreateAniContainer(10403);
				if(aniTemp != null) {
					aniTemp.tick = 0;
				}

				// Only the first 6 entries are animated, but the whole array is cleared.
				ClbUtil.memset(calcValue, 0, 0, calcValue.length);

				SetVoiceSound(0, 2, 0, 0, 0, 0);

				//승리 시 캐릭터 표정 변경
				if(gameMission.mission[GameMission.PLAYER_ME].GetMissionStep() >= 3) {
					CharacterManager.charControl.ChangeCharFace(1, 600, false);
				} else {
					CharacterManager.charControl.ChangeCharFace(3, 600, false);
				}
				break;
			case GAME_STATE_FAIL:
				//실패 처리
				gameMission.SetGameResult(GameMission.GAME_RESULT_FAIL);
				GameTimerPause();

				aniTemp = ClbLoader.CreateAniContainer(10404);
				if(aniTemp != null) {
					aniTemp.tick = 0;
				}
				SetVoiceSound(0, 3, 0, 0, 0, 0);

				//케릭 슬픈 표정 표시
				CharacterManager.charControl.ChangeCharFace(2, 600, false);
				break;
			case GAME_STATE_CHECK_RESULT:
				if(gameMission.CheckSuccess() > 0) {
					StageSuccess();
				} else {
					StageFail();
				}
				break;

			case GAME_STATE_PAUSE:
				// The warning text is wrapped into text slot 1 once, on entering PAUSE, so Paint
				// only draws the current page; slot 0 is selected again afterwards.
				ClbTextData.SetTextIndex(1);
				ClbTextData.WordWrappingPage(Game_Popup.warnString[1], 350, 200, cons.TEXT_GAP_NORMAL, 1);
				ClbTextData.SetTextIndex(0);
				break;

			case GAME_STATE_ITEM_AFTER:
				Applet.gameItem.SetCurSelect(-1);
				// Marks the after-item offer as used, which sends later out-of-turn results in
				// CheckGameOver straight to CHECK_RESULT while the flag stays 1.
				Applet.gameItem.SetAfterItemCheck(1);
				imgTemp[0] = ClbLoader.CreateImage(28, 0, 0);
				Sound.SetEf(30, 2);
				break;

			case GAME_STATE_END_BOMB:
				endBomb.Init();
				break;
			case GAME_STATE_END_BLOCK_BREAKUP:
				// The end-of-board phase runs as the player's turn, whichever side moved last.
				gameMission.SetCurPlayer(GameMission.PLAYER_ME);    //플레이어가 조작한다
				break;
		}

		SetTouch(0, 0);
	}

	public static void PushGameState(int rstate) {
		GameMain.pushGameState = rstate;
		// Worked timing: when called from UpdateGameState, runState_tick is set to 0; the next six
		// Update calls see 0 to 5, and the seventh sees 6 > 5 and applies the state.
		pushGameOutTick = 5;
		ChangeRunState(2);
	}

	public static void PushGameState(int rstate, int tick) {
		GameMain.pushGameState = rstate;
		// Same as the default overload, with the delay in frames given; CheckGameOver uses 15 for
		// the after-item popup.
		pushGameOutTick = tick;
		ChangeRunState(2);
	}

	public static void ChangeRunState(int state) {
		// Resetting the tick matters: Update measures both the post-change lock and the pushed
		// delay from here.
		runState = state;
		runState_tick = 0;
	}

	/**
	 * Returns 0 while the stage goes on, 1 once END is reached, 3 instead of 1 for a success on
	 * stages 9, 19 and 29, and 2 for TO_MAINMENU. Ticks still count while a state change is
	 * pending, but no state logic runs.
	 */
	public static int UpdateGameState() {
		gameState_tick++;
		runState_tick++;

		if(runState == 2) {
			return 0;
		}

		switch(gameState) {
			case GAME_STATE_READY:
				// READY intro worked through: step -2 waits 10 ticks, then lowers startUiMove by
				// 10 per tick, so 850 reaches 0 at tick 95; step -1 eases it until tick 11. Then
				// startMove gains 2 per tick on ticks 26 to 51 of step 0 (+52), loses 2 on ticks 1
				// to 31 of step 1 (-62), and step 2 climbs the remaining -10 back to 0 by tick 10,
				// so RUN begins at tick 11 of step 2.
				if(step == -2) {
					if(gameState_tick > 10) {
						startUiMove -= 10;
						if(startUiMove <= 0) {
							startUiMove = 0;
							step = -1;
							gameState_tick = 0;
						}
					}
				} else if(step == -1) {
					startUiMove = -Applet.PopupMoveTick(5, 20, gameState_tick + 10, 1);
					if(startUiMove < 0) {
						startUiMove /= 2;
					}
					if(GameMain.gameState_tick > 10) {
						startUiMove = 0;
						step = 0;
						gameState_tick = 0;
					}
				}

				if(step == 0 && gameState_tick > 25) {
					startMove += 2;
				} else if(step == 1) {
					if(gameState_tick < 40) {
						startMove -= 2;
					}
				} else if(step > 1) {
					if(startMove < 0)
						startMove++;
				}

				if(step == 0) {
					if(gameState_tick > 50) {
						step = 1;
						gameState_tick = 0;
						Sound.SetEf(3, 0);
					} else if(gameState_tick == 5) {
						Sound.SetEf(3, 1);
					} else if(gameState_tick == 1) {
						Sound.SetEf(400, 0);
					}
				} else if(step == 1) {
					if(gameState_tick > 30) {
						step = 2;
						gameState_tick = 0;
						Sound.SetEf(3, 0);
					} else if(gameState_tick == 1) {
						Sound.SetEf(401, 0);
					}
				} else if(step > 1) {
					if(gameState_tick > 10 && startMove == 0) {
						GameTimerStart();
						ApplyGameState(GAME_STATE_RUN);
					} else if(gameState_tick == 5) {
						Sound.SetEf(24, 1);
					}
				}
				break;
			case GAME_STATE_ITEM_AFTER:
				curGame.Update();
				if(step == 0) {
					if(gameState_tick > 5) {
						step = 1;
						gameState_tick = 0;
					}
				}
				break;
			case GAME_STATE_RUN:
				curGame.Update();
				// The item bar updates after the puzzle, and the game-over check runs every frame
				// but acts only when the board is settled.
				Applet.gameItem.update();
				CheckGameOver();
				break;
			case GAME_STATE_PAUSE:
				if(gameState_tick == 1)
					Sound.SetEf(3, 0);
				break;
			case GAME_STATE_END_BLOCK_BREAKUP:
				// Step 0 pops hidden kind 7 or 8 blocks still in state 0, one every 10 ticks (at
				// 5, 15, 25 and so on), scanning from cell 63 down. When none is left, the board
				// gets PROC_FALL and step 1 waits for it to settle.
				if(step == 0) {
					curGame.Update();

					//기물 곳곳에 숨어 있는 기물을 터트려야 한다.
					if((gameState_tick % 10) == 5) {
						int i = 63;
						boolean isHide = false;
						while(i >= 0) {
							if(gamePuzzle.block[i].kind == Game_Puzzle.BLK_KIND_FLOWER || gamePuzzle.block[i].kind == Game_Puzzle.BLK_KIND_JEWEL) {
								if(gamePuzzle.block[i].state == Game_Puzzle.BLK_STATE_NORMAL) {
									gamePuzzle.block[i].ChangeState(6);
									Sound.SetEf(28, 1);
									isHide = true;
									break;        //한번이면 된다.
								}
							}
							i--;
						}

						if(!isHide) {
							step = 1;
							gameState_tick = 0;
							gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
						}
					}
				} else if(step == 1) {
					curGame.Update();
					// Step 1 waits for the fall to finish; a board with no special blocks goes
					// straight to step 5.
					if(gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) {
						//특수블럭 체크부터 해라!
						if(gamePuzzle.CheckBlockSpecialCnt() == 0) {
							step = 5;
						} else {
							step = 2;
						}
						gameState_tick = 0;
					}
				} else if(step == 2) {
					// One special block fires per check, at ticks 5, 35, 65 and so on, always the
					// lowest index that still has a special or a pending specialChk. Owner 0
					// queues a special arrow in matchBlockManager; any other owner adds an effect
					// instead and resets the tick, so the next check comes 5 ticks later rather
					// than 30.
					if(gameState_tick % 30 == 5) {
						int i = 0;
						boolean applySpecial = false;
						while(i < 64) {
							if(gamePuzzle.block[i].special > Game_Puzzle.BLK_SPECIAL_NONE && gamePuzzle.block[i].special < Game_Puzzle.BLK_SPECIAL_MAXNUM ||
									gamePuzzle.block[i].specialChk > Game_Puzzle.BLK_SPECIAL_NONE && gamePuzzle.block[i].specialChk < Game_Puzzle.BLK_SPECIAL_MAXNUM) {
								//블럭을 터트린다.
								if(gamePuzzle.block[i].specialOwner == 0) {
									if(gamePuzzle.block[i].special > Game_Puzzle.BLK_SPECIAL_NONE && gamePuzzle.block[i].special < Game_Puzzle.BLK_SPECIAL_MAXNUM) {
										gamePuzzle.matchBlockManager.specialArrow[gamePuzzle.matchBlockManager.specialArrowCnt].Set(gamePuzzle.block[i].special, i);
									} else {
										gamePuzzle.matchBlockManager.specialArrow[gamePuzzle.matchBlockManager.specialArrowCnt].Set(gamePuzzle.block[i].specialChk, i);
									}
									gamePuzzle.matchBlockManager.specialArrowCnt++;
								} else {
									Applet.AddEffectList(6, gamePuzzle.GetPosX_BlockIndex(gamePuzzle.block[i].blockIndex) + 30, gamePuzzle.GetPosY_BlockIndex(gamePuzzle.block[i].blockIndex) - 30,
											gamePuzzle.block[i].special > Game_Puzzle.BLK_SPECIAL_NONE && gamePuzzle.block[i].special < Game_Puzzle.BLK_SPECIAL_MAXNUM ? gamePuzzle.block[i].special : gamePuzzle.block[i].specialChk, gamePuzzle.block[i].specialOwner, 0);
									gameState_tick = 0;
								}
								gamePuzzle.block[i].ChangeSpecial(Game_Puzzle.BLK_SPECIAL_NONE, 0, 0);
								gamePuzzle.block[i].specialChk = Game_Puzzle.BLK_SPECIAL_NONE;
								applySpecial = true;
								Sound.SetEf(9);
								break;        //한 번에 하나씩 터트린다.
							}
							i++;
						}

						if(!applySpecial) {
							step = 3;
							gameState_tick = 0;
						}
					}
					// Blocks, matches and erasing keep updating on every frame of step 2, not only
					// on firing ticks.
					gamePuzzle.UpdateBlocks();
					gamePuzzle.UpdateMatchBlocks();
					gamePuzzle.UpdateBlockErase();
				} else if(step == 3) {
					gamePuzzle.UpdateBlocks();
					gamePuzzle.UpdateMatchBlocks();
					// Step 3 waits until UpdateBlockErase reports more than 0, then lets the board
					// fall; step 4 waits for idle again.
					if(gamePuzzle.UpdateBlockErase() > 0) {
						step = 4;
						gameState_tick = 0;
						gamePuzzle.ChangeProcState(Game_Puzzle.PROC_FALL);
					}
				} else if(step == 4) {
					curGame.Update();
					if(gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) {
						step = 5;
						gameState_tick = 0;
					}
				} else {
					// 폭탄 처리를 해야 한다.
					if(gameMission.GetLimitCur() > 0) {
						// Turns left over lead to END_BOMB; with none left, step 5 waits 30 ticks
						// and goes straight to FINAL_APPLY.
						ApplyGameState(GAME_STATE_END_BOMB);
					} else {
						if(gameState_tick > 30) {
							ApplyGameState(GAME_STATE_FINAL_APPLY);
							if(Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM)!=59) {
								Sound.SetSound(59, 0, true, ClbSound.CHANNEL_BGM);
							}
						}
					}
				}

				break;
			case GAME_STATE_END_BOMB:
				curGame.Update();
				if(step == 0) {
					Applet.gameItem.update();
					// Match blocks are not updated while the game's proc state is PROC_BLK_ERASE.
					if(curGame.GetProcState() != Game_Puzzle.PROC_BLK_ERASE) {
						gamePuzzle.matchBlockManager.Update();
					}

					// endBomb.Update reporting more than 0 ends step 0, and FINAL_APPLY follows
					// after another 10 ticks.
					if(endBomb.Update() > 0) {
						step = 1;
						gameState_tick = 0;
					}
				} else {
					if(gameState_tick > 10) {
						ApplyGameState(GAME_STATE_FINAL_APPLY);
						if(Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM)!=59) {
							Sound.SetSound(59, 0, true, ClbSound.CHANNEL_BGM);
						}
					}
				}
				break;
			case GAME_STATE_FINAL_APPLY:
				curGame.Update();

				// FINAL_APPLY only waits until every move-apply effect has finished.
				if(moveApplyEffect.listCnt <= 0) {
					ApplyGameState(GAME_STATE_CHECK_RESULT);
				}
				break;

			case GAME_STATE_ENEMY_CLEAR:
				// Each enemy mission gets 21 ticks, with sounds at ticks 2 and 18; with three
				// missions the run takes 63 ticks, plus 11 more before CHECK_RESULT.
				if(step < gameMission.mission[GameMission.PLAYER_ENEMY].GetMissionCnt()) {        //적을 하나씩 이펙트를 준다.
					if(gameState_tick == 2) {
						Sound.SetEf(3);
					} else if(gameState_tick == 18) {
						Sound.SetEf(37);
					} else if(gameState_tick > 20) {
						step++;
						gameState_tick = 0;
					}
				} else {
					if(gameState_tick > 10) {
						ApplyGameState(GAME_STATE_CHECK_RESULT);
					}
				}
				break;

			case GAME_STATE_SUCCESS:
				curGame.Update();
				// The first 80 ticks animate the stars; afterwards the popup waits for move-apply
				// effects until tick 200 at most, eases for up to 10 runCount frames and then
				// moves 10 pixels per frame until startUiMove reaches 950.
				if(gameState_tick == 3) {
					Sound.SetEf(28, 0);
				} else if(gameState_tick > 80) {
					if(moveApplyEffect.listCnt > 0 && gameState_tick <= 200) {
						//이펙트가 끝날 때까지 기다린다.
					} else {
						// Easing stops early once PopupMoveTick gives 0 or more, by jumping
						// runCount to 10.
						if(runCount < 10) {        // 10step이 걸려서 나간다.
							runCount++;
							startUiMove = -Applet.PopupMoveTick(5, 20, runCount + 10, 1);
							if(startUiMove < 0) {
								startUiMove /= 2;
							} else {
								runCount = 10;
							}
						} else {
							if(startUiMove < 950) {
								startUiMove += 10;
							} else {
								// Mission steps are applied only on success, right before END is
								// pushed.
								gameMission.ApplyMissionStep();
								PushGameState(GAME_STATE_END);
							}
						}
					}
				} else {
					// Star timing: at tick 5k the counter of star k - 1 is set to 1, and every
					// running counter grows by 1 per tick, so stars 0 to 5 start at ticks 5, 10,
					// ..., 30, and star 0 reaches 20, where Paint stops drawing it, at tick 24.
					for(int i = 0; i < 6; i++) {
						if(calcValue[i] > 0) {
							calcValue[i]++;
						}
					}
					if(gameState_tick > 0 && gameState_tick % 5 == 0) {
						calcValue[gameState_tick / 5 - 1] = 1;
					}
				}
				break;
			case GAME_STATE_FAIL:
				curGame.Update();

				// FAIL has the same wait as SUCCESS but no star or easing phase and no mission
				// step.
				if(gameState_tick > 80 && (moveApplyEffect.listCnt <= 0 || gameState_tick > 200)) {
					if(startUiMove < 950) {
						startUiMove += 10;
					} else {
						PushGameState(GAME_STATE_END);
					}
				}
				break;
			case GAME_STATE_END:
				// The stage number here is the raw one from themaManager; stages 9, 19 and 29 are
				// the ones with stage % 10 == 9 in the first three groups, and any other success
				// returns 1.
				if(gameMission.GetGameResult() == GameMission.GAME_RESULT_SUCCESS && (Applet.themaManager.GetCurStage() == 9 || Applet.themaManager.GetCurStage() == 19 || Applet.themaManager.GetCurStage() == 29)) {
					return 3;
				}
				return 1;

			case GAME_STATE_TO_MAINMENU:
				return 2;
		}

		return 0;
	}

	/**
	 * Per-frame entry point. It first finishes state changes, clearing runState 1 once
	 * runState_tick passes 5 and applying a pushed state once its delay passes, then runs
	 * counters, the shared sub-systems and pending events, and ends with UpdateGameState, whose
	 * result it returns; runState_tick only grows inside UpdateGameState, after these checks.
	 */
	public static int Update() {
		if(runState == 1) {
			if(runState_tick > 5) {
				runState = 0;
			}
		} else if(runState == 2) {
			if(runState_tick > pushGameOutTick) {
				ApplyGameState(pushGameState);
			}
		}

		if(coinChangeTick > 0)
			coinChangeTick--;

		if(touchmeInc > 0) {
			touchmeInc--;
		}

		// Spring worked through: AddTouchmeMove(10) from rest gives touchmeDec -10, touchmeInc 5
		// and touchmeMoveUp -5; the next Update makes touchmeDec -9 and touchmeMoveUp -14, so the
		// character keeps rising while touchmeDec is negative, then sinks as it turns positive
		// until the clamp stops it at 0.
		if(touchmeMoveUp < 0) {
			touchmeDec++;
			if(touchmeDec < -20) {
				touchmeDec = -20;
			}
			touchmeMoveUp += touchmeDec;

			if(touchmeMoveUp > 0) {
				touchmeMoveUp = 0;
			} else if(touchmeMoveUp < -100) {
				touchmeMoveUp = -100;
			}
		}

		Applet.womanHeart.Update();

		gameMission.Update();

		sceneChar.Update();

		sceneCoin.Update();

		blockCoin.Update();

		rectEff.Update();

		moveApplyEffect.UpdateMoveApplyEffect();

		// Game events run only while some are queued.
		if(gameEvent.eventCnt > 0) {
			EVE_Control();
		}

		CharacterManager.charControl.CharControl(Applet.themaManager.GetCurThema());

		return UpdateGameState();
	}

	/**
	 * Draws in this order, later calls over earlier ones: character, rect effect, board, item bar
	 * and mission panel (both shifted by startUiMove), stage coins, the state's overlay, then
	 * coins, move-apply effects, game effects and events on top.
	 */
	public static void Paint() {
		int x;

		DrawCharacter();

		rectEff.Paint();

		curGame.Paint();

		Applet.gameItem.paint(startUiMove);

		gameMission.Paint(Graph.lcd_cw, -startUiMove / 2);

		//스테이지 코인 표시
		if(Applet.sdata.GetCoinStage() > 0) {
			Graph.DrawImage(imgBoardTop, GetCoinPosX(), GetCoinPosY() - (coinChangeTick << 1) - (startUiMove / 2), 3, 0, 0, 1, 1, 0, null);
			Graph.DrawNum(Applet.imgNumber_chip_middle,
					GetCoinPosX() + 5, GetCoinPosY() + 15 - (coinChangeTick << 1) - (startUiMove / 2), 0, Applet.sdata.GetCoinStage(), 0, 1, -3, true);
		}

		switch(gameState) {
			case GAME_STATE_READY:
				Applet.gPixelOp.kind = 0;
				// READY scales imgTemp[0] by size1 and size2 percent. In steps 0 and 1 it starts
				// at 175 on tick 0 and shrinks by 15 per tick to 100 at tick 5; step 2 grows from
				// 100 to 160 on ticks 0 to 4, shrinks from 150 by 20 per tick on ticks 5 to 10
				// with alpha falling by 50 per tick, then stays at 100. Before step 0 nothing is
				// drawn.
				int size1, size2 = 100;
				if(step == 0 || step == 1) {
					if(gameState_tick >= 5) {
						size1 = 100;
						size2 = 100;
					} else {
						size1 = 100 + (5 - gameState_tick) * 15;
						PixelOp.set(Applet.gPixelOp, 4, (5 - gameState_tick) * 20, -1L);
						size2 = size1;
					}
				} else if(step == 2) {
					if(gameState_tick < 5) {
						size1 = 100 + gameState_tick * 15;
						PixelOp.set(Applet.gPixelOp, 4, gameState_tick * 20, -1L);
						size2 = size1;
					} else if(gameState_tick > 10) {
						size1 = 100;
						size2 = 100;
					} else {
						size1 = 150 - (gameState_tick - 5) * 20;
						PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (gameState_tick - 5) * 50, -16777216L);
						size2 = size1;
					}
				} else {
					size1 = 100;
				}
				if(step == 0) {
					Graph.DrawImageScale(imgTemp[0],
							Graph.lcd_cw, Graph.lcd_h - 500,
							0,
							0, 0,
							size1, size2,
							1, 1,
							0, 0, Applet.gPixelOp);
				} else if(step > 0) {        // step +1 부터는 1로
					Graph.DrawImageScale(imgTemp[0],
							Graph.lcd_cw, Graph.lcd_h - 500,
							0,
							1, 0,
							size1, size2,
							1, 1,
							0, 0, Applet.gPixelOp);
				}
				break;
			case GAME_STATE_ITEM_AFTER:
				// The whole screen is dimmed first; the popup's x offset uses PopupMoveTick mode 1
				// normally and mode 2 while a pushed state waits.
				PixelOp.set(Applet.gPixelOp, 1, 120, -16777216L);
				Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);

				x = Graph.lcd_cw;
				int popy = Graph.lcd_ch + 500;

				//move effect check
				if(runState == 2) {
					x += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, runState_tick, 2);
				} else {
					x += Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, runState_tick, 1);
				}

				Graph.DrawImage(imgTemp[0], x, popy, 0, 0, 0, 1, 2, 0, null);

				Applet.DrawOutlineString(x + (30), popy - 585, 1, 1, Applet.color_titleBand_txt,
						Applet.color_titleBand_outline,
						LanguageGlobal.STR_SRC_ETC_2[26], 3, 4);
				Applet.DrawOutlineString(x, popy - 170, 1, 1,
						Applet.color_titleBand_txt,
						Applet.color_titleBand_outline,
						SkillBox.afterItem_turn_explain, 2);

				//차지 팁!!
				Graph.DrawImage(Applet.imgIconShopMiddle, x + 70, popy - 350 - 138, 0, 0, 0, 1, 1, 0, null);
				// Shows the current dia count; the button below shows the price
				// SkillBox.CASH_AFTERITEM_MONEY that InputKey charges for key 16.
				Graph.DrawImage(Applet.imgNumber_Aura, x + 120, popy - 350 - 138, 10, 0, 0, 2, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_Aura, x + 120, popy - 350 - 138, 0, Applet.sdata.GetDiaCnt(), 0, 1, -3, false);

				//차지 버튼.
				Graph.DrawImage(imgTemp[0], x, popy - 310, 1, 0, 0, 1, 1, 0, null);
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x, popy - 80, 0, 0, 0,
						1, 1, 0, null,
						16, 0, 0, 0);
				Graph.DrawImage(Applet.imgIconPlusShop, x - (10), popy - 80, 0, 0, 0, 2, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_Money, x + (10), popy - 78, 0, SkillBox.CASH_AFTERITEM_MONEY, 0, 1, -2, false);

				//종료 버튼
				Applet.DrawImageScaleByMoveTick(Applet.imgBtnClose, x + 300, popy - 15, 0, 0, 0,
						1, 1, 0, null,
						17, 0, 0, 50, 0);
				break;

			case GAME_STATE_RUN:
				break;
			case GAME_STATE_PAUSE:
				//move effect check
				if(runState == 2) {
					// Same entry and exit modes as the after-item popup; the text drawn below was
					// wrapped into slot 1 when PAUSE was entered.
					x = Graph.lcd_cw + Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, runState_tick, 2);
				} else {
					x = Graph.lcd_cw + Applet.PopupMoveTick(Applet.POP_MOVE_GAP, 15, runState_tick, 1);
				}
				Applet.DrawPopupWarn(x, Graph.lcd_ch, 600, 200, 1, 1, 10, -1, 220, null);
				ClbTextData.SetTextIndex(1);
				Applet.DrawOutlineString(x, Graph.lcd_ch - 150, 1, 1, -1L, -16777216L, LanguageGlobal.STR_SRC_ETC[9], 2, 3);
				Graph.DrawImage(imgTemp[0], x - 200, Graph.lcd_ch - 40, 0, 0, 0, 1, 1, 1, null);
				Graph.SetColor(-12770294);
				ClbTextData.SetFont(3);
				ClbTextData.DrawCurPageText(x, Graph.lcd_ch - 30, 1, 1, cons.TEXT_GAP_LARGY, -1);
				ClbTextData.SetFont(4);
				ClbTextData.SetTextIndex(0);
				break;

			case GAME_STATE_END_BLOCK_BREAKUP:
				//블럭을 터트린다!!!
				if(step > 1) {
					// Match effects are drawn only from step 2 on, when specials start firing.
					gamePuzzle.matchBlockManager.Paint();
				}

				break;
			case GAME_STATE_END_BOMB:
				endBomb.Paint();
				break;
			case GAME_STATE_FINAL_APPLY:
				break;
			case GAME_STATE_CHECK_RESULT:
				break;
			case GAME_STATE_SUCCESS:
				if(aniTemp != null) {
					// The result animation advances inside Paint, so its speed follows the paint
					// rate, not UpdateGameState.
					AniContainer.Update(aniTemp);
					KeyAniManager.Paint_OP_Container_Ani(aniTemp, aniTemp.tick, Graph.lcd_cw, Graph.lcd_h - 481 + startUiMove, 0, 100, 100, 0, 0, 0, 0, -16777216L);
				}

				for(int i = 0; i < 6; i++) {
					// A star counter c is drawn while it is 1 to 19, at x lcd_cw - 202 + 92i,
					// rising 3 pixels and growing 2 percent per frame from 70; it fades with alpha
					// c * 70 below 4 and (20 - c) * 50 above 15, so c = 2 draws at 74 percent with
					// alpha 140.
					if(calcValue[i] > 0 && calcValue[i] < 20) {
						Applet.gPixelOp.kind = 0;
						if(calcValue[i] < 4) {
							PixelOp.set(Applet.gPixelOp, 1, calcValue[i] * 70, -16777216L);
						} else if(calcValue[i] > 15) {
							PixelOp.set(Applet.gPixelOp, 1, (20 - calcValue[i]) * 50, -16777216L);
						}
						Graph.DrawImageScale(Applet.imgTxtStars,
								Graph.lcd_cw - 202 + i * 92,
								Graph.lcd_h - 481 - calcValue[i] * 3 + startUiMove,
								0,
								0,
								0,
								70 + calcValue[i] * 2, 70 + calcValue[i] * 2,
								1,
								1,
								0, 0, Applet.gPixelOp);
					}
				}
				break;
			case GAME_STATE_FAIL:
				if(aniTemp != null) {
					AniContainer.Update(aniTemp);
					KeyAniManager.Paint_OP_Container_Ani(aniTemp, aniTemp.tick, Graph.lcd_cw, Graph.lcd_h - 481 + startUiMove, 0, 100, 100, 0, 0, 0, 0, -16777216L);
				}
				break;
			case GAME_STATE_END:
				break;
			case GAME_STATE_ENEMY_CLEAR:
				// The cleared enemy mission's block image shrinks from 260 percent at tick 0 to 70
				// at tick 19, with a kind 4 value of (20 - tick) * 13; imgBlock is indexed by
				// mission kind minus 1, so kind 1 uses imgBlock[0].
				if(step < gameMission.mission[GameMission.PLAYER_ENEMY].GetMissionCnt() && gameState_tick < 20) {
					x = gameMission.mission[GameMission.PLAYER_ENEMY].GetMissionPosX(step);    //진행중인 미션의 위치
					int posy = gameMission.mission[GameMission.PLAYER_ENEMY].GetMissionPosY();
					int kindIdx = gameMission.mission[GameMission.PLAYER_ENEMY].GetMissionKind(step) - 1;

					PixelOp.set(Applet.gPixelOp, 4, (20 - gameState_tick) * 13, -1L);
					Graph.DrawImageScale(imgBlock[kindIdx],
							x,
							posy,
							0, 0,
							0,
							(20 - gameState_tick) * 10 + 60, (20 - gameState_tick) * 10 + 60,
							1, 1,
							0, 0, Applet.gPixelOp);

				}

				break;

			case GAME_STATE_TO_MAINMENU:
			case GAME_STATE_OVER:
				break;
		}

		sceneCoin.Paint();

		moveApplyEffect.DrawMoveApplyEffect();

		curGame.DrawEffect();

		EVE_Draw();

	}

	/**
	 * Adds stage coins and starts the 5-tick bump that Paint shows on the coin board.
	 */
	public static void AddCoinAdd(int coin) {
		Applet.sdata.AddCoinStage(coin);
		coinChangeTick = 5;
	}

	/**
	 * The coin board sits 60 pixels in from the right edge and 150 pixels from the top.
	 */
	public static int GetCoinPosX() {
		return Graph.lcd_w - (60);
	}

	public static int GetCoinPosY() {
		return 0 + 150;
	}

	/**
	 * Results are judged only when the puzzle has been idle for more than 10 ticks, no move-apply
	 * effect is running and no mission gain tick is pending.
	 */
	public static boolean CanCheckSuccessFail() {
		if(gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE)
		{
			if(gamePuzzle.procState_tick > 10) {
				if(moveApplyEffect.listCnt <= 0) {
					if(gameMission.GetMissionGainTickPlusCnt() == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * StageSuccess and StageFail play their result sound before changing state and call
	 * curGame.TouchSetting(0, 0) after it.
	 */
	public static void StageSuccess() {
		Sound.SetEf(10, 0);
		ApplyGameState(GAME_STATE_SUCCESS);
		curGame.TouchSetting(0, 0);
	}

	public static void StageFail() {
		Sound.SetEf(26, 0);
		ApplyGameState(GAME_STATE_FAIL);
		curGame.TouchSetting(0, 0);
	}

	/**
	 * Turn changes are skipped entirely while a tutorial runs.
	 */
	public static void GoTurnOn() {
		if(Applet.gameTutorial.tutorial > 0) {
			return;
		}

		gameMission.TurnNext();

		gamePuzzle.InitTurnOn();
	}

	/**
	 * evt -1 ends the running event instead of adding one; any other value is passed to
	 * gameEvent.Set with its seven parameters.
	 */
	public static void SetEvent(int evt, int evtp1, int evtp2, int evtp3, int evtp4, int evtp5, int evtp6, int evtp7) {
		if(evt != -1)
			gameEvent.Set(0, evt, evtp1, evtp2, evtp3, evtp4, evtp5, evtp6, evtp7);
		else
			gameEvent.ForceExit();
	}

	/**
	 * Always returns true; Update calls it only while events are queued.
	 */
	public static boolean EVE_Control() {
		gameEvent.Run();
		return true;
	}

	public static void EVE_Draw() {
		if(gameEvent.eventCnt <= 0)
			return;
		gameEvent.Draw();
	}

	/**
	 * During SUCCESS and FAIL the character drifts up once startUiMove passes 300, by a fifth of
	 * the excess and at most 100 pixels: startUiMove 450 gives -30, and 950 gives -100.
	 */
	public static void DrawCharacter() {
		int driftY = 0;
		if(gameState == GAME_STATE_SUCCESS || gameState == GAME_STATE_FAIL) {
			if(startUiMove > 300) {        //보일때 부터..
				driftY = (300 - startUiMove) / 5;
				if(driftY < -100) {
					driftY = -100;
				}
			} else {
				driftY = 0;
			}
		} else {
			driftY = 0;
		}
		sceneChar.Draw(Applet.imgBack, 0, startMove + touchmeMoveUp + driftY);
	}

	/**
	 * Dragging by deltaY pushes the spring: touchmeDec falls by deltaY, touchmeInc rises by half
	 * of it, and the character moves up at once by the new touchmeInc; Update then relaxes it.
	 */
	public static void AddTouchmeMove(int deltaY) {        //아래 방향으로 갈 수록 값은 줄어든다.
		touchmeDec += -deltaY;
		touchmeInc += deltaY / 2;
		touchmeMoveUp -= touchmeInc;
	}

	/**
	 * Starting each counter at -1 makes the first call of each type play its first clip.
	 */
	public static int curGoodVoice = -1;
	public static int curBadVoice = -1;
	public static int curVictoryVoice = -1;
	public static int curFailVoice = -1;

	/**
	 * @param voiceType 0:good 1:bad 2:victory 3:fail 4:200번 효과음
	 */
	public static int SetVoiceSound(int faceKind, int voiceType, int rndKindAll, int rndSeq, int startCh, int endLiveTick) {
		// Each voice type cycles through three consecutive effect ids: victory plays 43, 44, 45,
		// then 43 again. The return value is always 0.
		switch(voiceType) {
			case 0:// 좋다
				curGoodVoice++;
				curGoodVoice = curGoodVoice % 3;
				Sound.SetEf(52 + curGoodVoice, 100);
				break;

			case 1:
				curBadVoice++;
				curBadVoice = curBadVoice % 3;
				Sound.SetEf(49 + curBadVoice, 100);
				break;

			case 2:
				curVictoryVoice++;
				curVictoryVoice = curVictoryVoice % 3;
				Sound.SetEf(43 + curVictoryVoice, 100);
				break;

			case 3:
				curFailVoice++;
				curFailVoice = curFailVoice % 3;
				Sound.SetEf(46 + curFailVoice, 100);
				break;

			case 4:
				Sound.SetEf(200, 100);
				break;
		}

		return 0;
	}

	//게임 타이머를 시작한다.
	public static void GameTimerStart() {
		// Stop and Pause both clear timerPlay, and Start and Resume both set it, so each pair
		// behaves the same here.
		timerPlay = true;
	}

	public static void GameTimerStop() {
		timerPlay = false;
	}

	public static void GameTimerPause() {
		timerPlay = false;
	}

	public static void GameTimerResume() {
		timerPlay = true;
	}

	public static void MakeCoinSplatterSnd() {
	}

	public static void MakeBackImage(int imageNum, int type, int step) {
	}
}
