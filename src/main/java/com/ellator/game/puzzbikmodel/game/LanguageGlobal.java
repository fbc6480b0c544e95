/*
 * Loads the game's display text from per-language text files, one array entry per line, into
 * static string tables, and hands several of those tables to other classes' static fields. The
 * language directory is "speech" for Applet.language values outside 1..3 and a numbered
 * subdirectory of it otherwise; each table file name is combined under that directory and then
 * turned into a full path before loading. InitSetting must run before anything reads the tables or
 * the SkillBox, GameGiftBox and GameNetConnect fields it fills. TutorialSetting loads one
 * tutorial's lines on demand. The byte constants name line positions within the tables.
 */
package com.ellator.game.puzzbikmodel.game;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.canvas.data.View_MessageBox;
import com.ellator.game.puzzbikmodel.canvas.data.View_Works;
import com.ellator.game.puzzbikmodel.data.ThemaManager;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

public class LanguageGlobal {

	public static final byte STR_CASH_MONEY = 0;

	/**
	 * Each constant group restarts its numbering, usually at 0, so the same number means a
	 * different line depending on which table it indexes; the values are not unique across the
	 * class.
	 */
	public static final byte STR_COUPON_PROCESSING = 0;
	public static final byte STR_COUPON_ITEM_ISSUED = 1;
	public static final byte STR_COUPON_UNKNOWN = 2;
	public static final byte STR_COUPON_ERROR_CODE = 3;
	public static final byte STR_COUPON_ENTER = 4;
	public static final byte STR_COUPON_ERR_NOT_SEND_KEY = 5;
	public static final byte STR_COUPON_ERR_NOT_SEND_COUPON = 6;
	public static final byte STR_COUPON_ERR_NOT_SEND_ID = 7;
	public static final byte STR_COUPON_ERR_ISNOT_APPKEY = 8;
	public static final byte STR_COUPON_ERR_ISNOT_COUPON = 9;
	public static final byte STR_COUPON_ERR_NOT_PERIOD = 10;
	public static final byte STR_COUPON_ERR_CANNOT_USE_COUPON = 11;
	public static final byte STR_COUPON_ERR_ALREADY_USE_COUPON = 12;
	public static final byte STR_COUPON_ERR_SAME_USE_COUPON = 13;

	public static final byte STR_ETC_WORKS_STEP_SUCCESS = 0;
	public static final byte STR_ETC_WORKS_CUR_STEP_SUCCESS = 1;
	public static final byte STR_ETC_REWARD_GIFT_SEND = 2;
	public static final byte STR_ETC_ENTER_BONUS = 3;
	public static final byte STR_ETC_RECEIVE_ENTER_BONUS = 4;
	public static final byte STR_ETC_CHALLENGE = 5;
	public static final byte STR_ETC_SUCCESS = 6;
	public static final byte STR_ETC_FAIL = 7;
	public static final byte STR_ETC_SCORE = 8;
	public static final byte STR_ETC_GAIN = 9;
	public static final byte STR_ETC_MESSAGE = 10;
	public static final byte STR_ETC_MESSAGE_BOX = 11;
	public static final byte STR_ETC_GIFT = 12;
	public static final byte STR_ETC_GIFT_BOX = 13;
	public static final byte STR_ETC_ACHIEVEMENT = 14;
	public static final byte STR_ETC_COUPON = 15;
	public static final byte STR_ETC_VERSION = 16;
	public static final byte STR_ETC_VIEW_ACHIEVEMENT = 17;
	public static final byte STR_ETC_VIEW_RANKING = 18;
	public static final byte STR_ETC_MISSION_CHALLENGE_FAIL = 19;
	public static final byte STR_ETC_ENTER_GIFT = 20;
	public static final byte STR_ETC_FRIEND_INVITE = 21;
	public static final byte STR_ETC_DO_GIFT = 22;
	public static final byte STR_ETC_SEND_BULLET = 23;
	public static final byte STR_ETC_FULL_CHARGING = 24;
	public static final byte STR_ETC_CONTINUE_HEART_BUY = 25;
	public static final byte STR_ETC_TURN_ADD = 26;
	public static final byte STR_ETC_INQUIRY = 27;
	public static final byte STR_ETC_NOTICE = 28;
	public static final byte STR_ETC_SEND = 29;
	public static final byte STR_ETC_RECEIVE = 30;
	public static final byte STR_ETC_ALL_SELECT = 31;
	public static final byte STR_ETC_TRANSPARENCY = 32;
	public static final byte STR_ETC_ITEM_RANDOM = 33;
	public static final byte STR_ETC_BOOST_RANDOM = 34;
	public static final byte STR_ETC_GIFT_RECEIVE_IN_PROCESS = 35;

	/**
	 * This group starts at 1, and STR_BET_ continues its numbering with 6 and 7.
	 */
	public static final byte STR_GIFT_COUNT_CHARGING = 1;
	public static final byte STR_GIFT_COUNT_OPEN = 2;
	public static final byte STR_GIFT_MONEY_CHARGING = 3;
	public static final byte STR_GIFT_THANKS_USE = 4;
	public static final byte STR_GIFT_NOTHING = 5;

	public static final byte STR_BET_SUCCESS_ALL_CHALLENGE = 6;
	public static final byte STR_BET_FAIL_CHALLENGE = 7;

	public static final byte STR_SG_SAVE = 0;
	public static final byte STR_SG_GAME_SAVE = 1;
	public static final byte STR_SG_LOAD_CLOUD = 2;
	public static final byte STR_SG_LOAD_SHARED = 3;
	public static final byte STR_SG_GAME_SAVE_CONTENT = 4;
	public static final byte STR_SG_LOAD_FINISH = 5;
	public static final byte STR_SG_SAVE_FINISH_CLOUD = 6;
	public static final byte STR_SG_SAVE_FINISH_SHARED = 7;
	
	/**
	 * These continue the STR_SG_ numbering from 8 up to STR_TURN_CNT at 12.
	 */
	public static final byte STR_MESSAGE_NOTHING = 8;
	public static final byte STR_EXIT_REALLY = 9;
	public static final byte STR_VIDEO_REWARD = 10;
	public static final byte STR_VIDEO_AND_REWARD = 11;

	public static final byte STR_TURN_CNT = 12;

	/**
	 * InitSetting uses these as indices into STR_SRC_WORD, for example STR_WORD_RES_DIA (2),
	 * STR_WORD_RES_COIN (3), STR_WORD_RES_TICKET (4) and STR_WORD_CHARGING (10). Positions 20 to
	 * 24 are left to the STR_TITLE_NAME_ group, and 25 to 27 hold OK, CANCEL and EXIT.
	 */
	public static final byte STR_WORD_GAME_MONEY_SIGN = 0;
	public static final byte STR_WORD_CASH_MONEY_SIGN = 1;
	public static final byte STR_WORD_RES_DIA = 2;
	public static final byte STR_WORD_RES_COIN = 3;
	public static final byte STR_WORD_RES_TICKET = 4;
	public static final byte STR_WORD_RES_PACKAGE = 5;
	public static final byte STR_WORD_NOTHING = 6;
	public static final byte STR_WORD_GAIN = 7;
	public static final byte STR_WORD_UNIT = 8;
	public static final byte STR_WORD_TH = 9;
	public static final byte STR_WORD_CHARGING = 10;
	public static final byte STR_WORD_DISCOUNT = 11;
	public static final byte STR_WORD_OPEN = 12;
	public static final byte STR_WORD_TIME_YEAR = 13;
	public static final byte STR_WORD_TIME_MONTH = 14;
	public static final byte STR_WORD_TIME_DAY = 15;
	public static final byte STR_WORD_TIME_HOUR = 16;
	public static final byte STR_WORD_TIME_MINUTE = 17;
	public static final byte STR_WORD_TIME_SECOND = 18;
	public static final byte STR_WORD_RESULT = 19;

	public static final byte STR_WORD_OK = 25;


	public static final byte STR_NET_NONE = 0;
	public static final byte STR_NET_PURCHASE_ING = 1;
	public static final byte STR_NET_PURCHASE_SUCCESS = 2;
	public static final byte STR_NET_PURCHASE_FAIL = 3;
	public static final byte STR_NET_PURCHASE_CANCEL = 4;
	public static final byte STR_NET_BILLING_REQUEST_FAIL = 5;
	public static final byte STR_NET_NO_LICENSE = 6;
	public static final byte STR_NET_CONNECTING = 7;
	public static final byte STR_NET_NOT_CONNECT = 8;
	public static final byte STR_NET_CANCEL_CONNECT = 9;
	public static final byte STR_NET_PROGRAM_EXIT = 10;
	public static final byte STR_NET_WOULD_PROGRAM_EXIT = 11;
	public static final byte STR_NET_CHEAT_DISCOVERY = 12;
	
	/**
	 * These fill the gap between STR_WORD_RESULT (19) and STR_WORD_OK (25).
	 */
	public static final byte STR_TITLE_NAME_NOTICE = 20;
	public static final byte STR_TITLE_NAME_WARNING = 21;
	public static final byte STR_TITLE_NAME_SLOT_TABLE = 22;
	public static final byte STR_TITLE_NAME_RANK = 23;
	public static final byte STR_TITLE_NAME_FINISH = 24;

	/**
	 * Unlike the other index constants these are not final, so they can be reassigned while the
	 * program runs.
	 */
	public static byte STR_AGREE_TERMS_SERVICE = 1;
	public static byte STR_AGREE_PRIVATE_POLICY = 2;
	public static byte STR_AGREE_AGREE_TERMS = 3;
	public static byte STR_AGREE_CONFIRMATION = 4;

	public static final byte STR_WORD_CANCEL = 26;
	public static final byte STR_WORD_EXIT = 27;

	
	/**
	 * Relative names, resolved under the language directory chosen at load time. fName_net has no
	 * "src/" prefix, so it sits directly in the language directory rather than beside the other
	 * tables.
	 */
	public static String fName_word = "src/file_src_word.txt";
	public static String fName_etc = "src/file_src_etc.txt";
	public static String fName_etc2 = "src/file_src_etc2.txt";
	public static String fName_popup = "src/file_src_popup.txt";
	public static String fName_net = "file_game_network.txt";
	public static String fName_gameItem = "src/file_src_gameitem.txt";
	public static String fName_worksName = "src/file_src_works_name.txt";
	public static String fName_worksCnt = "src/file_src_works_cnt.txt";
	public static String fName_giftFrom = "src/file_src_gift_from.txt";
	public static String fName_mainmenu = "src/file_src_mainmenu.txt";
	public static String fName_option = "src/file_src_option.txt";
	public static String fName_charname = "src/file_src_character.txt";
	public static String fName_savegame = "src/file_src_savegame.txt";
	public static String fName_coupon = "src/file_src_coupon.txt";
	public static String fName_agree_manage = "src/file_src_agree_manage.txt";

	/**
	 * Eight entries, so TutorialSetting accepts tutNum 0..7, with 7 being the result tutorial; any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] fName_tut = {"etc/file_tut_play_1.txt", "etc/file_tut_play_2.txt", "etc/file_tut_play_3.txt", "etc/file_tut_play_4.txt", "etc/file_tut_play_5.txt", "etc/file_tut_play_6.txt", "etc/file_tut_play_7.txt", "etc/file_tut_result.txt"};
	/**
	 * All tables stay null until InitSetting assigns them.
	 */
	public static String[] STR_SRC_WORD;
	public static String[] STR_SRC_ETC;				//just etc
	public static String[] STR_SRC_ETC_2;			//other etc
	public static String[] STR_SRC_POPUP;
	public static String[] STR_SRC_NET;
	public static String[] STR_SRC_WORKS_NAME;
	public static String[] STR_SRC_WORKS_CNT;
	public static String[] STR_SRC_GAME_ITEM;
	public static String[] STR_SRC_GIFT_FROM;
	public static String[] STR_SRC_MAINMENU;
	public static String[] STR_SRC_OPTION;
	public static String[] STR_SRC_CHARNAME;
	public static String[] STR_SRC_SAVE_GAME;
	public static String[] STR_SRC_COUPON;
	public static String[] STR_SRC_AGREE;

	/**
	 * Holds 0 by default until something assigns it.
	 */
	public static byte STR_AGREE_POLICY_TERMS;


	/**
	 * Builds the tutorial path in three steps: language directory, then the tutorial's relative
	 * file, then the full path. For example, language 2 and tutNum 0 combine "speech", "2" and
	 * "etc/file_tut_play_1.txt", while language 0 or 5 drops the "2". Applet.gameTutorial must
	 * already exist, or the final assignment throws NullPointerException.
	 */
	public static boolean TutorialSetting(int tutNum) {
		String fName = "";
		/////////////////// LANGUAGE SPEECH BASE PATH.
		if(Applet.language <= 0 || Applet.language >= 4)	fName = "speech";
		else						fName = ClbUtil.DirectoryCombine("speech", "" + Applet.language);
		/////////////////// LANGUAGE SPEECH BASE PATH.

		/////////////////// TUTORIAL NUMBER SPEECH BASE PATH.
		fName = ClbUtil.DirectoryCombine(fName, fName_tut[tutNum]);
		/////////////////// TUTORIAL NUMBER SPEECH BASE PATH.

		/////////////////// TUTORIAL SPEECH BASE PATH.
		fName = ClbUtil.DirectoryCombine_FullPath(fName);
		/////////////////// TUTORIAL SPEECH BASE PATH.

		Applet.gameTutorial.txt_tut = ClbLoader.getFileStringsByLine(fName);
		
		// Returns true unconditionally; the result does not reflect whether the file had any
		// lines.
		return true;
	}
	
	
	/**
	 * Fills every STR_SRC_ table in a fixed order, then derives item, shop and gift strings from
	 * them. The derived section reads STR_SRC_GAME_ITEM, STR_SRC_POPUP, STR_SRC_WORD and
	 * STR_SRC_ETC, so those loads must come first.
	 */
	public static boolean InitSetting() {

		/////////////////// LANGUAGE SPEECH BASE PATH.
		String fName = "";
		// Same directory rule as TutorialSetting: only languages 1, 2 and 3 get their own
		// subdirectory.
		if(Applet.language <= 0 || Applet.language >= 4)	fName = "speech";
		else							fName = ClbUtil.DirectoryCombine("speech", "" + Applet.language);
		/////////////////// LANGUAGE SPEECH BASE PATH.

		////////////////// BASE CALL GROUP : LET SCAN VALUE BY [STR]
		STR_SRC_WORD = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_word)));
		// Each table is loaded the same way: language directory plus file name, expanded to a full
		// path, then read line by line.
		STR_SRC_ETC = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_etc)));
		STR_SRC_ETC_2 = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_etc2)));
		// Chained assignment: Game_Popup.warnString and STR_SRC_POPUP refer to the same array
		// object, so edits to its elements show in both, but reassigning one field later does not
		// update the other. The same holds for the chained assignments below.
		Game_Popup.warnString = STR_SRC_POPUP = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_popup)));
		STR_SRC_NET = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_net)));
		View_MessageBox.giftFromString = STR_SRC_GIFT_FROM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_giftFrom)));
		View_Works.worksQuestName = STR_SRC_WORKS_NAME = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_worksName)));
		View_Works.worksQuestNumberName = STR_SRC_WORKS_CNT = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_worksCnt)));
		STR_SRC_GAME_ITEM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_gameItem)));
		STR_SRC_MAINMENU = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_mainmenu)));
		STR_SRC_OPTION = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_option)));
		ThemaManager.ThemaTitleName = STR_SRC_CHARNAME = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_charname)));
		STR_SRC_SAVE_GAME = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_savegame)));
		STR_SRC_COUPON = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_coupon)));
		STR_SRC_AGREE = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(fName, fName_agree_manage)));
		/////////////////// BASE CALL GROUP : LET SCAN VALUE BY [STR]

		/////////////////// GAME SYSTEM ITEM LINK.
		SkillBox.preItem_name = new String[SkillBox.PRE_ITEM_MAXNUM];
		SkillBox.preItem_explain = new String[SkillBox.PRE_ITEM_MAXNUM];
		SkillBox.playItem_name = new String[SkillBox.PLAY_ITEM_MAXNUM];
		SkillBox.playItem_explain = new String[SkillBox.PLAY_ITEM_MAXNUM];
		SkillBox.playItem_start_explain = new String[SkillBox.PLAY_ITEM_MAXNUM];
		SkillBox.playItem_notice = new String[3];
		for(int i=0; i<SkillBox.PRE_ITEM_MAXNUM; i++) { 
			SkillBox.preItem_name[i] = STR_SRC_GAME_ITEM[i]; 
			SkillBox.preItem_explain[i] = STR_SRC_GAME_ITEM[i+3];
		}
		for(int i=0; i<SkillBox.PLAY_ITEM_MAXNUM; i++) { 
			SkillBox.playItem_name[i] = STR_SRC_GAME_ITEM[i+6]; 
			SkillBox.playItem_explain[i] = STR_SRC_GAME_ITEM[i+11];
			SkillBox.playItem_start_explain[i] = STR_SRC_GAME_ITEM[i+16];
		}
		SkillBox.afterItem_turn_explain = STR_SRC_GAME_ITEM[21];
		SkillBox.playItem_notice[0] = STR_SRC_GAME_ITEM[22];
		SkillBox.playItem_notice[1] = STR_SRC_GAME_ITEM[23];
		SkillBox.playItem_notice[2] = STR_SRC_GAME_ITEM[24];


		//the skill error text is taken from the tail of the popup strings
		SkillBox.SKILL_ERROR_STR = new String[1];
		for(int i=0; i<1; i++) { 
			// The loop runs once and takes the last popup line (length - 1 + 0); an empty popup
			// table would give index -1 and throw.
			SkillBox.SKILL_ERROR_STR[i] = STR_SRC_POPUP[STR_SRC_POPUP.length-1+i];
		}

		/////////////////// GAME SYSTEM ITEM LINK.

		//dia menu link
		SkillBox.CASH_DIA_NAME = new String[5];
		SkillBox.CASH_DIA_EXPLAIN = new String[5];
		for(int i=0; i<5; i++) {
			SkillBox.CASH_DIA_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i]) + " " + STR_SRC_WORD[STR_WORD_RES_DIA];
			SkillBox.CASH_DIA_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i]) + STR_SRC_WORD[STR_WORD_RES_DIA] + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		}
		//coin menu link
		SkillBox.CASH_COIN_NAME = new String[5];
		SkillBox.CASH_COIN_EXPLAIN = new String[5];
		for(int i=0; i<5; i++) {
			SkillBox.CASH_COIN_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i]) + " " + STR_SRC_WORD[STR_WORD_RES_COIN];
			SkillBox.CASH_COIN_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i]) + STR_SRC_WORD[STR_WORD_RES_COIN] + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		}

		// The ticket count is the literal 5 rather than an entry from a count array, so it must be
		// edited here if the amount changes.
		SkillBox.CASH_TICKET_NAME = "5 " + STR_SRC_WORD[STR_WORD_RES_TICKET];
		SkillBox.CASH_TICKET_EXPLAIN = "5" + STR_SRC_WORD[STR_WORD_RES_TICKET] + " " + STR_SRC_WORD[STR_WORD_CHARGING];


		//catogory link.
		GameGiftBox.GIFT_CAT_KIND_STR = new String[3];
		GameGiftBox.GIFT_CAT_KIND_STR[0] = STR_SRC_WORD[STR_WORD_CASH_MONEY_SIGN];

		// Uses the first line of the etc table.
		GameNetConnect.ACTUAL_BUY_MENT = STR_SRC_ETC[0];

		// Returns true unconditionally; a table that is too short surfaces as an exception from
		// the index reads above, not as a false result.
		return true;
	}

	
}
