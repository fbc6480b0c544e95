package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchDragArea;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbSound;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.KeyAniManager;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;
import com.ellator.game.puzzbikmodel.lib.stVector2;

// 퍼즐 게임을 담당하는 클래스

/**
 * The board holds 64 blocks in 8 rows of 8, index = row * 8 + column, so index 27 is row 3,
 * column 3. sx, sy, ex and ey bound its drawing area. A kind below 0 marks an empty cell, and a
 * nonzero stickBlocks entry pins a cell in place.
 */
public class Game_Puzzle implements GameInterface
{	
	// 게임판 내부 관련 변수들
	public static final int BLOCK_HEIGHT = 90;				// 블럭의 뷰포트 높이
	public static final int BLOCK_WIDTH = 90;				// 블럭의 뷰포트 너비
	public static final int BLOCK_HALF_HEIGHT = BLOCK_HEIGHT/2;		// 블럭의 뷰포트 높이/2
	public static final int BLOCK_HALF_WIDTH = BLOCK_WIDTH/2;			// 블럭의 뷰포트 너비/2
	public static final int BLOCK_MAXNUM = 64;	// 블록의 최대 갯수
	public static final int FLOAT_BLOCK_MAXNUM = 64;	// 블록의 최대 갯수
	public static final int MATCH_BLOCKS_MAXNUM = 64;	// 매치가되어 지워지는 블록의 최대 갯수
	public static final int ROWS_NUM = 8;				// 게임판 행 수
	public static final int COLS_NUM = 8;				// 게임판 열 수
	public static final int ROWS_HALF_NUM = ROWS_NUM>>1;			// 게임판 행 수의 2등분
	public static final int COLS_HALF_NUM = COLS_NUM>>1;			// 게임판 열 수의 2등분
	
	// 블럭의 종류
	public static final byte	BLK_KIND_HEART		= 0;
	public static final byte	BLK_KIND_NORMAL2		= 1;
	public static final byte	BLK_KIND_NORMAL3		= 2;
	public static final byte	BLK_KIND_NORMAL4		= 3;
	public static final byte	BLK_KIND_NORMAL5		= 4;
	public static final byte	BLK_KIND_NORMAL6		= 5;
	public static final byte	BLK_KIND_NORMAL7		= 6;		// 7개
	/**
	 * Normal kinds are 0..6 and this equals BLK_KIND_FLOWER, so kind < BLK_KIND_FLOWER selects
	 * exactly the normal kinds.
	 */
	public static final byte	BLK_KIND_NORMAL_MAXNUM	= 7;		// 7개	
	public static final byte	BLK_KIND_FLOWER		= 7;		
	public static final byte	BLK_KIND_JEWEL		= 8;		// 보석
	public static final byte	BLK_KIND_TOTAL_MAXNUM	= 9;		// 

	// 리액션 애니메이션(얼굴)
	public static final int	ANIMAL_FACE_NORMAL	= 0;		// 일반
	public static final int ANIMAL_FACE_SURPRISE	= 1;		// 놀람
	public static final int ANIMAL_FACE_SLEEP		= 2;		// 졸림
	public static final int ANIMAL_FACE_DEAD		= 3;		// 죽음
	public static final int ANIMAL_FACE_EYE		= 4;		// 눈 감음/뜨기
	public static final int ANIMAL_FACE_MAXNUM	= 5;		// 

	// 블럭의 상태
	public static final int	BLK_STATE_NORMAL	= 0;	// 일반
	public static final int	BLK_STATE_SHRINK	= 1;	// 줄어드는 중
	public static final int	BLK_STATE_EXPAND	= 2;	// 커지는 중
	public static final int	BLK_STATE_SHINE	= 3;	// 반짝 반짝
	public static final int	BLK_STATE_RESET_MOVE	= 4;	// 갱신후 위치 재설정 시작(움직임)
	public static final int	BLK_STATE_DISAPPEAR	= 5;	// 블럭 사라짐
	public static final int	BLK_STATE_DISAPPEAR_BOX	= 6;	// 박스 블럭 사라짐
	public static final int	BLK_STATE_BOMB		= 7;	// 사라질때 폭탄으로
	public static final int	BLK_STATE_DIS_WAIT	= 8;	// 사라지기 대기
	
	/**
	 * States below this value (0..4) come before BLK_STATE_DISAPPEAR.
	 */
	public static final int	BLK_STATE_NORMAL_MAXNUM	= 5;	// BLK_STATE_DISAPPEAR 전까지
	public static final int	BLK_STATE_MAXNUM	        = 9;	// 

	// 블럭 보너스 종류
	public static final byte	BLK_SPECIAL_NONE		= 0;		// 보너스 아님
	/**
	 * The values are not listed in order; HORZ=1, VIRT=2, CROSS=3, BOMB=4, DIAGONAL=5, and
	 * MAXNUM=6 sizes arrays indexed by them.
	 */
	public static final byte	BLK_SPECIAL_HORZ		= 1;		// 수평
	public static final byte	BLK_SPECIAL_CROSS		= 3;		// 십자
	public static final byte	BLK_SPECIAL_DIAGONAL		= 5;		// 대각선

	public static final byte	BLK_SPECIAL_VIRT		= 2;		// 수직
	public static final byte	BLK_SPECIAL_BOMB		= 4;		// 폭탄
	public static final byte	BLK_SPECIAL_MAXNUM	= 6;		//

	// 블록 매치 상태
	public static final int MATCH_BLK_STATE_NONE = 0;		// 매치 없음
	public static final int MATCH_BLK_STATE_READY = 1;	// 사라질 블럭 표시 및 카운트 효과
	public static final int MATCH_BLK_STATE_MOVE = 2;	// 블럭이 사라진 빈공간을 채우기위해 위에서 아래로 내려옴
	public static final int MATCH_BLK_STATE_DISAPPEAR = 3;	// 블럭 사라짐
	public static final int MATCH_BLK_STATE_MAXNUM = 4;	// 

	// 매치 애니메이션
	public static final int	MATCH_BLOCK_LIMIT					= 3;	// 처음의 터지는 매치 갯수
	public static final int	MATCH_BLOCK_SPECIAL				= 4;	// 컴비네이션 불록을 생성하는 갯수
	public static final int MATCH_COMBO_GIFT_LIMIT			= 2;	// 보상을 주기위한 콤보 제한
	public static final int MATCH_COUNT_MAXNUM				= 10;	// 

	// 게임 상태 정의
	public static final int  PROC_IDLE								= 0;	// 유저의 입력 대기
	public static final int  PROC_SWAPPING						= 1;	// 유저의 의한 블럭 교환
	public static final int  PROC_TESTING							= 2;	// 블록 매치 체크
	public static final int  PROC_SWAPPING_BACK				= 3;	// 유저의 의한 블럭 교환 실패로 인한 원상복구
	public static final int  PROC_BLK_ERASE					= 4;	// 블록 매치후 지우기 과정
	public static final int  PROC_FALL							= 5;	// 매치 후 떨어지기 과정
	public static final int  PROC_ITEM_READY					= 6;	// 아이템 사용 준비
	public static final int  PROC_ITEM_APPLY					= 7;	// 아이템 사용 과정
	public static final int  PROC_NO_MATCH					= 8;	// 매치 불가 과정
	public static final int  PROC_MISSION_CLEAR			= 9;	// 미션 달성
	public static final int  PROC_MAXNUM						= 10;	// 

	// 연쇄 매치 상태
	public static final int CHAIN_STATE_NONE = 0;		// 연쇄 없음
	public static final int CHAIN_STATE_CONTINUE = 1;	// 연쇄 중

	public static final int	SAME_TO_COIN_MAXNUM				= 7;
	public static final int	VARIOUS_BLOCKS_MAXNUM			= 10;
	public static final int	SPECIAL_BLOCKS_MAXNUM			= 10;
	public static final int	JEWEL_TO_COIN_CNT				= 5;	// 코인 1개로 바꾸는 데 필요한 보석 수

	// 아이템 종류..
	public static final int	ITEM_KIND_SAME_BLOCK			= 20;
	public static final int	ITEM_KIND_CROSS					= 22;
	public static final int	ITEM_KIND_ERASE_BLOCK			= 23;
	public static final int	ITEM_KIND_CHANGE_BLOCKS			= 24;
	
	// 본 게임 구조의 최대치 관련 변수등.. 
	public static final int ENEMY_SKILL_GAGE_MAX		= 1000;

	public int sx, sy, ex, ey;		// 게임판의 시작과 끝(뷰포트)
	public int block_sx, block_sy;	// 게임판 내부 시작 x,y 좌표
	public int board_cx, board_cy;	// 보드판의 중심 좌표
	public int cursor_x, cursor_y;				// 커서의 위치(0~7)
	// -1: no cursor selection, 0~63: selected block index
	public int cursor;
	public int cursor_before_x, cursor_before_y;	// 교차되기전 커서 x, y
	/**
	 * -1 marks that no swap is possible.
	 */
	public int swapDir;	// 교환 방향(0~3), -1 교환 불가 상태
	public int swapBlock_1, swapBlock_2;
	
	public int level;
	
	public CheckBlock checkDrag = new CheckBlock();
	public CheckBlock checkFall = new CheckBlock();
	public CheckBlock calcBlock = new CheckBlock();
	
	// 현재 유저가 선택한 블럭
	public PuzzleBlk curSelBlock = new PuzzleBlk();
	// idleHelpIndex is negative while no hint is showing; idleHelpDir is the hint (AI check) direction.
	public int idleTick, idleHelpIndex, idleHelpDir;
	public int cursorTick;
	public int procState,  procStateBefore;		// 진행 상태, 이전 상태
	// procState_tick rises every frame; the shuffle steps reset it themselves.
	public int procState_tick, fallSafetyTick;
	public int procStep;
	public boolean bTouch;
	public  int dragSignTick;
	public  int lastReleaseCursor;
	public  int fallCnt;
	public  int between_new_fence;
	public  int cur_between_new_fence;
	public  int pattern_new_fence;
	public int clickBox;
	
	// 멀티 함수를 위해서 데이터를 옮기기위한 요소들 
	public PuzzleBlk storeBlock = new PuzzleBlk();
	/**
	 * Scratch copy used while two special blocks trade places.
	 */
	public PuzzleBlk tempBlock = new PuzzleBlk();
	public FloatBlk tempFloatBlk = new FloatBlk();
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	// temp float block count for FindBlockMatchesNoMatch
	public int floatNoMatchCnt;
	/**
	 * Stick blocks are subtracted from the count of blocks the shuffle waits for.
	 */
	public int stickBlockCnt;

	// 매치 블럭 관련.. 
	public int turnScore;
	public int matchBlockCnt;

	// 연쇄 및 콤보 관련..
	public  int chainState, chainStateTick, chainCnt,  maxComboCnt;
	public int comboCnt;
	public int matchCount;
	/**
	 * 0 is normal play. State 9 sets it to 1, and while it is nonzero the AI is not updated.
	 */
	public int superMode;

	// new 블럭 관련.. 
	public int []newBlockSame = new int[2];
	public byte []newBlockArray = new byte[20];
	private int newBlockCnt;
	private int deleteBackBlockCnt;

	// 아이템 관련
	public ItemManager itemManager = new ItemManager();

	// 플레이어의 인공지능 
	public PlayerAi aiControl = new PlayerAi();
	
	/**
	 * These counters are kept packed with Applet.testValue, so always go through the Get/Set pair
	 * and never read the raw field.
	 */
	public void SetNewBlockCnt(int n) {	newBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, n);	}
	public int GetNewBlockCnt() { return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockCnt); }
	/**
	 * Adding a negative amount clamps at 0 instead of going below it.
	 */
	public void AddNewBlockCnt(int n) { int cnt = GetNewBlockCnt()+n; SetNewBlockCnt(cnt < 0 ? 0 : cnt); }
	public void SetDeleteBackBlockCnt(int n) {	deleteBackBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, n);	}
	public int GetDeleteBackBlockCnt() { return ClbUtil.GetUnpackValueCipher(Applet.testValue, deleteBackBlockCnt); }
	public void AddDeleteBackBlockCnt(int n) { int cnt = GetDeleteBackBlockCnt()+n; SetDeleteBackBlockCnt(cnt < 0 ? 0 : cnt); }
		
	public int newBlockArrayMax;
	
	public int  blkExCnt_trap,  blkExCnt_ice,  blkExCnt_box;
	public int blkExMax_trap, blkExMax_ice, blkExMax_box;
	public int blkEx_trap, blkEx_ice, blkEx_box;
	public int blkExStack_trap, blkExStack_ice, blkExStack_box;

	/**
	 * For each of the 8 rows, only the first floatBlockLineCnt[i] entries of floatBlockLine[i] are
	 * drawn.
	 */
	public int floatBlockLineCnt[];
	public FloatBlk floatBlockLine[][];
	// temp puzzle block buff for MixNoMatchesBlock
	public PuzzleBlk[] spareBlock;
	/**
	 * Sixty-four cells form the 8x8 board, indexed row * 8 + column. Every cell helper uses this
	 * layout, and stickBlocks shares it, where nonzero marks a stick cell. All 64 entries must be
	 * non-null before DrawBlocks, because DrawBlock reads every slot.
	 */
	public  PuzzleBlk block[] = new PuzzleBlk[64];
	// temp float block buff for FindBlockMatchesNoMatch
	public FloatBlk floatNoMatch[];
	public MatchBlocks[] matchBlock;

	byte stickDir[] = new byte[BLOCK_MAXNUM];
	public short newExBlock[];
	public int newExBlockParam[];
	public byte backBlocks[];
	/**
	 * A nonzero entry marks a stuck cell, which is skipped when blocks fall, when jewels are
	 * erased and when items are targeted.
	 */
	public  short stickBlocks[];
	public short stickBlockCorner[];
	public int strikeBlocks[];
	public int blkInitFillCnt, blkInitBackCnt, blkInitTrapCnt, blkInitBoxCnt;
	public int blkInitBack[], blkInitBox[], blkInitFill[], blkInitTrap[];
	
	static final int STICK_LT = 0;
	static final int STICK_T = 1;
	static final int STICK_RT = 2;
	static final int STICK_L = 3;
	static final int STICK_C = 4;
	static final int STICK_R = 5;
	static final int STICK_LB = 6;
	static final int STICK_B = 7;
	static final int STICK_RB = 8;
	static final int STICK_VIRT_T = 9;
	static final int STICK_VIRT_C = 10;
	static final int STICK_VIRT_B = 11;
	static final int STICK_HORZ_L = 12;
	static final int STICK_HORZ_C = 13;
	static final int STICK_HORZ_R = 14;
	static final int STICK_ONE = 15;
	static final int STICK_CORNER_RT = 16;
	static final int STICK_CORNER_LT = 17;
	static final int STICK_CORNER_RB = 18;
	static final int STICK_CORNER_LB = 19;
	static final int STICK_CORNER_LRT = 20;
	static final int STICK_CORNER_LRB = 21;
	static final int STICK_CORNER_LTB = 22;
	static final int STICK_CORNER_RTB = 23;

	/**
	 * Bit flags N=1, L=2, S=4, R=8; each name is the OR of its letters, e.g. LRN = 2|8|1 = 11.
	 */
	static final int STICK_BIT_NONE = 0;
	static final int STICK_BIT_N = 1;
	static final int STICK_BIT_L = 2;
	static final int STICK_BIT_LN = 3;
	static final int STICK_BIT_S = 4;
	static final int STICK_BIT_NS = 5;
	static final int STICK_BIT_LS = 6;
	static final int STICK_BIT_NSL = 7;
	static final int STICK_BIT_R = 8;
	static final int STICK_BIT_RN = 9;
	static final int STICK_BIT_LR = 10;
	static final int STICK_BIT_LRN = 11;
	static final int STICK_BIT_RS = 12;
	static final int STICK_BIT_NSR = 13;
	static final int STICK_BIT_LRS = 14;
	static final int STICK_BIT_NSLR = 15;
		
	// IDLE 상태의 힌트를 만들어준다.
	public static final int IDLE_HELP_TICK = 8*15;

	public Game_Puzzle() 
	{
		int i;
		for (i = 0; i < BLOCK_MAXNUM; i++)
			block[i] = new PuzzleBlk();
		spareBlock = new PuzzleBlk[BLOCK_MAXNUM];
		for (i = 0; i < BLOCK_MAXNUM; i++)
			spareBlock[i] = new PuzzleBlk();
		matchBlock = new MatchBlocks[MATCH_BLOCKS_MAXNUM];
		for (i = 0; i < MATCH_BLOCKS_MAXNUM; i++)
			matchBlock[i] = new MatchBlocks();
		
		floatBlockLineCnt = new int[ROWS_NUM];
		floatBlockLine = new FloatBlk[ROWS_NUM][];
		for (i = 0; i < ROWS_NUM; i++) {
			// Each row keeps ROWS_NUM+1 (9) entries, one more than the board rows.
			floatBlockLine[i] = new FloatBlk[ROWS_NUM+1];
			for (int j = 0; j < ROWS_NUM+1; j++) {
				floatBlockLine[i][j] = new FloatBlk();
			}
		}

		floatNoMatch = new FloatBlk[FLOAT_BLOCK_MAXNUM];
		for (i = 0; i < FLOAT_BLOCK_MAXNUM; i++)
			floatNoMatch[i] = new FloatBlk();
		newExBlock = new short[BLOCK_MAXNUM];
		newExBlockParam = new int[BLOCK_MAXNUM];
		backBlocks = new byte[BLOCK_MAXNUM];
		stickBlocks = new short[BLOCK_MAXNUM];
		stickBlockCorner = new short[BLOCK_MAXNUM];
		strikeBlocks = new int[ROWS_NUM+1];
			
	}
		
	@Override
	public boolean SaveFile(int obj, int param1, int param2)
	{
		boolean bResult = true;

		switch (obj) {
		// Only obj 6 touches storage and other values return true; the file is closed right after
		// opening with nothing written in between.
		case 6:
			bResult = ClbRms.open(cons.saveFileName[6], true, 20);
			// 열려있으면 닫기
			ClbRms.close();
			break;
		}

		return bResult;
	}
	
	@Override
	public boolean LoadFile(int obj, int param1, int param2)
	{
		boolean bResult = true;

		switch (obj) {
		case 6:
			// Returns false when the open fails, but close still runs on both paths.
			if (!ClbRms.open(cons.saveFileName[6], false, 20))
			{
				bResult = false;
			}
		
			ClbRms.close();
			break;
		}
		
		return bResult;
	}
	
	@Override
	public boolean DeleteFile(int kind, int n, int param2)
	{
		// kind indexes cons.saveFileName directly.
		return ClbRms.Delete(cons.saveFileName[kind]);
	}
		
	@Override
	public boolean InitSetting(int l)		// 게임판 초기 설정
	{
		level = l;

		checkDrag.Init(this, true);
		checkFall.Init(this, true);
		calcBlock.Init(this, false);
	
		// The board is 8 blocks of 90 = 720 wide, its bottom 120 above the screen bottom and its
		// top 720 above that; rows and columns are both 8, so the swapped constants give the same
		// size.
		sx = 0; ex = sx + (BLOCK_HEIGHT*ROWS_NUM); ey = Graph.lcd_h - 120; 
		sy = ey - (BLOCK_HEIGHT*COLS_NUM);
		
		// Block coordinates are centres; column 0 sits at sx+45 and column 7 at sx+675.
		block_sx = sx + BLOCK_HALF_WIDTH;
		block_sy = sy + BLOCK_HALF_HEIGHT;
		// With sx=0 and ex=720, board_cx is 360.
		board_cx = (sx+ex)>>1;
		board_cy = (sy+ey)>>1;
		
		lastReleaseCursor = -1;
		dragSignTick = 0;

		swapDir = -1;

		InitIdleHelp();							// 힌트 초기화(모든 상태)

		InitData();

		for (int j = 0; j < ROWS_NUM; j++) {		// 퍼즐판 좌표 설정
			for(int i = 0; i < COLS_NUM; i++)
			{
				block[j*COLS_NUM+i].SetXY(block_sx + i*BLOCK_WIDTH, block_sy + j*BLOCK_HEIGHT, j*COLS_NUM+i);
				block[j*COLS_NUM+i].InitAll();
			}
		}
		PrepareIdle();
		itemManager.Init();
		
		// 블럭 종류 수는 5~7 사이로 제한
		byte uiCharaMax = GameData.GetNewBlockKindMax();
		// The kind count is clamped to 5..BLK_KIND_NORMAL_MAXNUM (7) whatever GameData returns.
		if (uiCharaMax < 5)
			uiCharaMax = 5;
		else if (uiCharaMax > BLK_KIND_NORMAL_MAXNUM)
			uiCharaMax = BLK_KIND_NORMAL_MAXNUM;
		
		for (int i = 0; i < BLOCK_MAXNUM; i++)
		{
			block[i].kind = (short)ClbUtil.Rand(uiCharaMax);
		}
		
		// Kinds must be rolled before this call, and InitCursor runs after it.
		SkipNoMatchBlock();
		
		InitCursor();
		
		// The first uiCharaMax*2 slots hold every kind twice (7 kinds give 14 entries), so at most
		// 6 mission kinds fit in the 20-byte newBlockArray.
		for (int i = 0; i < uiCharaMax; i++)
		{
			newBlockArray[i] = (byte)i;
			newBlockArray[uiCharaMax+i] = (byte)i;
		}
		newBlockArrayMax = uiCharaMax*2;
		for (int i = 0; i < GameMain.gameMission.mission[0].GetMissionCnt(); i++)
		{
			int id = GameMain.gameMission.mission[0].GetMissionKind(i);
			// Only mission ids 1..7 add a block kind, shifted down by one to kinds 0..6.
			if (id >= 1 && id <= BLK_KIND_NORMAL_MAXNUM)
				newBlockArray[newBlockArrayMax++] = (byte)(id-1);
		}
		ClbUtil.MixArray_Byte_NoInit(newBlockArray, 0, newBlockArrayMax, 2);
		ClbUtil.MixArray_Byte_NoNeighbor(newBlockArray, 0, newBlockArrayMax);

		int i;

		// Each layout list applies only for counts from 1 to 59; zero or 60 and above leaves that
		// layer unset.
		if (blkInitBackCnt > 0 && blkInitBackCnt < 60)
			for (i = 0; i <blkInitBackCnt; i++)
			{
				// Level cell numbers count rows from the bottom, so v maps to row
				// ROWS_NUM-1-v/COLS_NUM, column v%COLS_NUM; v=10 gives row 6, column 2, index 50.
				backBlocks[(ROWS_NUM-1-blkInitBack[i]/COLS_NUM)*COLS_NUM+blkInitBack[i]%COLS_NUM] = 1;	// 백블럭
			}

		if (blkInitTrapCnt > 0 && blkInitTrapCnt < 60)
			for (i = 0; i < blkInitTrapCnt; i++)
			{
				block[(ROWS_NUM-1-blkInitTrap[i]/COLS_NUM)*COLS_NUM+blkInitTrap[i]%COLS_NUM].fence = 1;	// 트랩
			}
		
		if (blkInitBoxCnt > 0 && blkInitBoxCnt < 60)
			for (i = 0; i < blkInitBoxCnt; i++)
			{
				block[(ROWS_NUM-1-blkInitBox[i]/COLS_NUM)*COLS_NUM+blkInitBox[i]%COLS_NUM].box = 1;	// 박스
			}

		if (blkInitFillCnt > 0 && blkInitFillCnt < 60)
		{
			stickBlockCnt = blkInitFillCnt;
			for (i = 0; i < blkInitFillCnt; i++)
			{
				stickBlocks[(ROWS_NUM-1-blkInitFill[i]/COLS_NUM)*COLS_NUM+blkInitFill[i]%COLS_NUM] = 1;		// 블럭 채우기
				// Fill cells get kind -5 after the random fill and SkipNoMatchBlock, so they
				// overwrite whatever kind was rolled there.
				block[(ROWS_NUM-1-blkInitFill[i]/COLS_NUM)*COLS_NUM+blkInitFill[i]%COLS_NUM].kind = -5;		// 블럭 채우기
			}
			InitSetStickBlock();
		}

		blkExCnt_trap = blkExCnt_ice = blkExCnt_box = 0;
		blkExStack_trap = blkExStack_ice = blkExStack_box = 0;
		
		return true;
	}
	
	@Override
	public void Update() { UpdateGame(); }
	@Override
	public void Paint() { PaintGame(); }
	@Override
	public void DrawEffect() { PaintEffect(); }

	@Override
	public void TouchSetting(int x, int y)
	{
		// Each call takes the next touch area slot by advancing touchArea_count.
		TouchDragArea area = TouchScreen.mTouchArea[TouchScreen.touchArea_count++];
		area.SetTouchDragArea(0, sx, ey, ex-sx, sy-ey, 0, 0, 0, 0);
	}

	@Override
	public boolean TouchDrag(int x, int y)
	{
		// Drag and release are ignored while bTouch is false; click is not gated by it.
		if (bTouch == false)
			return false;
		
		return CheckCursorDrag(x, y);
	}

	@Override
	public boolean TouchClick(int x, int y)
	{
		return CheckCursorTouch(x, y);
	}

	@Override
	public boolean TouchRelease(int x, int y)
	{
		if (bTouch == false)
			return false;
		
		return true;
	}

	@Override
	public int GetProcState()
	{
		return procState;
	}

	@Override
	public void ChangeProcState(int i)
	{
		// Saved before procState is overwritten at the end, so the cases can test where the change
		// came from.
		int beforeState= procState;

		switch (i) {
		case PROC_IDLE:
		{
			InitIdleHelp();	
			
			// The pending box click is consumed and the turn passed on only when idle follows a
			// fall or a no-match.
			if (beforeState == PROC_FALL || beforeState == PROC_NO_MATCH)
			{
				if (clickBox > 0)
				{
					clickBox = 0;
					GameMain.GoTurnOn();
				}
			}
			
			PrepareIdle();

			// If the mission is already met, the nested call switches to PROC_MISSION_CLEAR and
			// the return skips the final assignments, so procState never becomes PROC_IDLE here.
			if (superMode == 0 && GameMain.gameMission.mission[0].GetCheckMissionSuccess() > 0)
			{
				GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
				return;
			}
		}
		break;
		case PROC_NO_MATCH:
		{
			InitIdleHelp();	

			for (int k = 0; k < BLOCK_MAXNUM; k++)
			{
				block[k].init();
				spareBlock[k].init();

				// Only normal kinds without a fence show the surprised face.
				if (block[k].kind < BLK_KIND_FLOWER)
				{
					if (block[k].fence == 0)
						block[k].ChangeFace(ANIMAL_FACE_SURPRISE, 200);
				}
			}

			Sound.SetEf(0, 1);
		}
		break;
		case PROC_FALL:
			fallCnt = 0;
			fallSafetyTick = 0;
			
			Sound.SetEf(9, 2);
			break;
			
		case PROC_MISSION_CLEAR:
			procStateBefore = PROC_IDLE;
			Sound.SetEf(6, 0);
			// The track starts only if channel 102 is not already playing it, so re-entering this
			// state does not restart the music.
			if (Sound.getCurPlayingIndex(ClbSound.CHANNEL_BGM) != 58)
				Sound.play(58, 0, true, ClbSound.CHANNEL_BGM);
			break;

		}

		// Every state change restarts the state's tick and step counters.
		procState = i;
		procState_tick = 0; 
		procStep = 0;
	}

    @Override
    public void UpdateProcState()
    {
        int c, cc, ce, d, ix, ix1;

        procState_tick ++;

        // AI Mgr
        if( Applet.gameTutorial.tutorial == 0 && superMode == 0 )
            aiControl.Update();

        switch( procState )
        {
            case PROC_IDLE:
                // Idle: offer a hint after a while, or shuffle when no move is left
                if( GameMain.gameState == GameMain.GAME_STATE_RUN && Applet.gameTutorial.tutorial == 0 )
                {
                    idleTick ++;
                    do
                    {
                        if( GameMain.gameMission.GetCurPlayer() != 0 ) break;
                        // The hint fires only on exactly tick 120, only for player 0, and only
                        // while no hint is showing (idleHelpIndex below 0).
                        if( idleTick != 120 ) break;
                        if( idleHelpIndex >= 0 ) break;

                        // The search starts from a random column and row. A negative result means
                        // no move is left, so the board goes into the shuffle state.
                        c = CheckNoMatchesBlock(ClbUtil.Rand(8), ClbUtil.Rand(8));
                        if(c >= 0)
                        {
                            idleHelpIndex = c;
                            // This toggles between 0 and 2; any other value is kept.
                            if(idleHelpDir == 0) idleHelpDir = 2;
                            else if(idleHelpDir == 2)  idleHelpDir = 0;
                        }
                        else
                            ChangeProcState(PROC_NO_MATCH);
                    }
                    while(false);
                }

                break;

            case PROC_SWAPPING:
                // Two special blocks swapped into each other
                if( block[swapBlock_1].kind < BLK_KIND_NORMAL_MAXNUM && block[swapBlock_2].kind < BLK_KIND_NORMAL_MAXNUM
                        && block[swapBlock_1].special > BLK_SPECIAL_NONE && block[swapBlock_1].special < BLK_SPECIAL_MAXNUM
                        && block[swapBlock_2].special > BLK_SPECIAL_NONE && block[swapBlock_2].special < BLK_SPECIAL_MAXNUM )
                {
                    do
                    {
                        c = ClbUtil.Distance2D(block[swapBlock_1].x + block[swapBlock_1].offset_x,
                                    block[swapBlock_1].y + block[swapBlock_1].offset_y,
                                    block[swapBlock_2].x + block[swapBlock_2].offset_x,
                                    block[swapBlock_2].y + block[swapBlock_2].offset_y);

                        // Below 40 px apart the offsets are negated and halved, so the blocks
                        // bounce back (offset 30 becomes -15). Otherwise the loop breaks and the
                        // check runs again next frame.
                        if( c < 40 )
                        {
                            block[swapBlock_1].offset_x = -block[swapBlock_1].offset_x / 2;
                            block[swapBlock_1].offset_y = -block[swapBlock_1].offset_y / 2;

                            block[swapBlock_2].offset_x = -block[swapBlock_2].offset_x / 2;
                            block[swapBlock_2].offset_y = -block[swapBlock_2].offset_y / 2;
                        }
                        else
                            break;

                        // The special swap is committed only when at least one of the two specials
                        // belongs to the current player. tempBlock keeps the first block, because
                        // block[swapBlock_1] is overwritten before the second block is filled from
                        // it.
                        if( block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer() || block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            tempBlock.Copy(block[swapBlock_1]);

                            block[swapBlock_1].ChangeBlockOther(block[swapBlock_2], block[swapBlock_2].offset_x, block[swapBlock_2].offset_y);
                            block[swapBlock_2].ChangeBlockOther(tempBlock, tempBlock.offset_x, tempBlock.offset_y);
                        }

                        GameMain.gameMission.GetCurPlayer();

                        // Item
                        if( block[swapBlock_1].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_1].special, swapBlock_1);
                        } else
                        {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_1].blockIndex)+30, GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_1].blockIndex)-30, block[swapBlock_1].special, block[swapBlock_1].specialOwner, 0);
                        }

                        if( block[swapBlock_2].specialOwner == GameMain.gameMission.GetCurPlayer() )
                        {
                            GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(block[swapBlock_2].special, swapBlock_2);
                        } else
                        {
                            Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(block[swapBlock_2].blockIndex)+30, GameMain.gamePuzzle.GetPosY_BlockIndex(block[swapBlock_2].blockIndex)-30, block[swapBlock_2].special, block[swapBlock_2].specialOwner, 0);
                        }


                        // When neither special belongs to the current player, both specials are
                        // cleared and SwapBlock moves the pair back. State 3 then waits for both
                        // offsets to reach 0.
                        if( block[swapBlock_1].specialOwner != GameMain.gameMission.GetCurPlayer() && block[swapBlock_2].specialOwner != GameMain.gameMission.GetCurPlayer() )
                        {
                            block[swapBlock_1].ChangeSpecial(BLK_SPECIAL_NONE,0, 0);
                            block[swapBlock_2].ChangeSpecial(BLK_SPECIAL_NONE, 0, 0);
                            clickBox = 0;
                            InitCursor();

                            SwapBlock(swapBlock_1, swapDir);
                            ChangeProcState(PROC_SWAPPING_BACK);
                        } else
                        {
                            block[swapBlock_1].ChangeSpecial(BLK_SPECIAL_NONE,0, 0);
                            block[swapBlock_2].ChangeSpecial(BLK_SPECIAL_NONE, 0, 0);
                            ChangeProcState(PROC_BLK_ERASE);
                            InitCursor();
                            clickBox = 0;
                        }

                        Sound.SetEf(40, 0);
                    }
                    while(false);
                }
                else if( block[swapBlock_1].offset_x < 5 && block[swapBlock_1].offset_y < 5 && block[swapBlock_2].offset_x < 5 && block[swapBlock_2].offset_y < 5 )
                {
                    // A result of 0 means the swap made no match, so the pair is swapped back.
                    c = CheckMatchStart_Drag();
                    if(c == 0) {
                        SwapBlock(swapBlock_1, swapDir);
                        ChangeProcState(PROC_SWAPPING_BACK);
                    }
                    else {
                        // A new match chain starts here, so combo and turn score restart from 0.
                        comboCnt = 0;
                        turnScore = 0;
                        if(procState != PROC_ITEM_READY && procState != PROC_ITEM_APPLY) {
                            clickBox = 1;
                        }
                        ChangeProcState(PROC_BLK_ERASE);
                        ResetBlockChanged();
                    }
                }

                break;

            case PROC_TESTING:
                break;

            case PROC_SWAPPING_BACK:
                if(block[swapBlock_1].offset_x == 0 && block[swapBlock_1].offset_y == 0 &&
                        block[swapBlock_2].offset_x == 0 && block[swapBlock_2].offset_y == 0)
                {
                    ChangeProcState(PROC_IDLE);
                }
                break;

            // -------------------------------------------------------------------    Match
            case PROC_BLK_ERASE: // Check All Matches Block
                // The board stays in the erase state until UpdateBlockErase reports a positive
                // result.
                c = UpdateBlockErase(); // Erase Match Step
                if(c > 0) ChangeProcState(PROC_FALL);
                break;

            // -------------------------------------------------------------------    Fall
            case PROC_FALL: // Puzzle Fall & Slot In
                UpdateFallBoard();
                break;

            case PROC_ITEM_APPLY:
                if( itemManager.Update() > 0 )
                {
                    switch( itemManager.kind )
                    {
                        case ITEM_KIND_SAME_BLOCK:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);

                            // Score is added only for param 0..6. For example, applyCnt 5 with a
                            // base score of 10 adds 50.
                            if( itemManager.param >= 0 && itemManager.param < BLK_KIND_NORMAL_MAXNUM )
                            {
                                int score = itemManager.applyCnt * GameData.GetBlockBaseScore();
                                GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score);
                                GameMain.gameEvent.Set(0, 5, GetPosX_BlockIndex(itemManager.blockIndex), GetPosY_BlockIndex(itemManager.blockIndex) - 30, score, 0, 0, 0, 0);
                            }
                            break;

                        case 3:
                        case ITEM_KIND_CROSS:
                        case ITEM_KIND_ERASE_BLOCK:
                            SetMatchBlockApply(checkFall, -10, 1);
                            ChangeProcState(PROC_BLK_ERASE);
                            break;

                        case ITEM_KIND_CHANGE_BLOCKS:
                            if(CheckMatchStart_Drag() > 0) {
                                comboCnt = 0;
                                turnScore = 0;
                                ChangeProcState(PROC_BLK_ERASE);
                                ResetBlockChanged();
                            }
                            else {
                                if(procState == PROC_ITEM_APPLY)
                                    ChangeProcState(PROC_IDLE);
                            }
                            break;
                    }
                }
                break;

            case PROC_NO_MATCH:
                // Shuffle: shake, pull all blocks to the board centre, mix, spread them back out
                switch(procStep)
                {
                    case 0:
                        // Shuffle steps 0 and 1 each hold for 61 ticks before moving on.
                        if(procState_tick > 60)
                        {
                            procStep = 1;
                            procState_tick = 0;
                        }
                        break;

                    case 1:
                        if(procState_tick > 60)
                        {
                            procStep = 2;
                            procState_tick = 0;
                        }
                        break;

                    case 2:
                        if(procState_tick > 20)
                        {
                            procStep = 3;
                            procState_tick = 0;
                        }
                        else
                        {
                            // The jitter range ix grows from 2 at tick 0 to 4 by tick 16.
                            // Subtracting half of it centres the shake on the block's position.
                            ix = procState_tick / 8 + 2;
                            ix1 = ix >> 1;
                            for(int i = 0; i < 64; i ++)
                            {
                                // Boxes and fences never move during the shuffle.
                                if(block[i].box <= 0 && block[i].fence <= 0)
                                {
                                    block[i].offset_x = ClbUtil.Rand(ix) - ix1;
                                    block[i].offset_y = ClbUtil.Rand(ix) - ix1;
                                }
                            }
                        }
                        break;

                    case 3:
                        stVector2 stVector2 = new stVector2();

                        cc = GetBlockBox(true);
                        ce = GetBlockFence(true);
                        c = 0;
                        for(int i = 0; i < 64; i ++)
                        {
                            if(block[i].box <= 0 && block[i].fence <= 0)
                            {
                                d = ClbUtil.Distance2D(block[i].x + block[i].offset_x, block[i].y + block[i].offset_y, board_cx, board_cy);
                                if(d < 10) c ++;
                                ix = procState_tick;
                                // Speed equals the tick count, so the pull accelerates. After tick
                                // 15, within 200 px, the speed becomes d/5 so blocks ease into the
                                // centre.
                                if(ix > 15 && d < 200) ix = d / 5;

                                // The direction is normalised in fixed point (FIX), then scaled by
                                // the speed and turned back to pixels with UNFIX.
                                stVector2.x = cons.FIX(board_cx - (block[i].x + block[i].offset_x));
                                stVector2.y = cons.FIX(board_cy - (block[i].y + block[i].offset_y));
                                ClbMath.NormalVector2D_fast(stVector2);
                                block[i].offset_x += cons.UNFIX(stVector2.x * ix);
                                block[i].offset_y += cons.UNFIX(stVector2.y * ix);
                            }
                        }
                        // The gather ends once every movable block is within 10 px of the centre.
                        // Movable means 64 minus boxes, fences and stick blocks.
                        if(c >= 64 - cc - ce - stickBlockCnt)
                        {
                            procStep = 4;
                            procState_tick = 0;
                        }
                        if(procState_tick == 15)
                        {
                            Sound.SetEf(9, 2);
                        }
                        break;

                    case 4:
                        if(procState_tick == 1)
                        {
                            Sound.SetEf(0, 1);
                        }
                        else if(procState_tick > 10)
                        {
                            // The mix runs only after every block has gathered at the centre, so
                            // the rearrangement is hidden. Faces reset only for blocks in a state
                            // below 7.
                            MixNoMatchesBlock();
                            procStep = 5;
                            procState_tick = 0;

                            for(int i = 0; i < 64; i ++)
                                if(block[i].state < 7)
                                    block[i].ChangeFace(0, 0);

                            Sound.SetEf(9, 2);
                        }
                        break;

                    case 5:
                        stVector2 = new stVector2();
                        cc = GetBlockBox(true);
                        ce = GetBlockFence(true);
                        c = 0;
                        for(int i = 0; i < 64; i ++)
                        {
                            if(block[i].box <= 0 && block[i].fence <= 0)
                            {
                                if(block[i].offset_x == 0 && block[i].offset_y == 0) {
                                    c ++;
                                }
                                else
                                {
                                    // Each frame every offset shrinks to four fifths: 100, 80, 64,
                                    // 51, 40. Integer division truncates toward zero, so offsets
                                    // of either sign end at exactly 0, and the count below can be
                                    // met.
                                    block[i].offset_x = (block[i].offset_x * 4) / 5;
                                    block[i].offset_y = (block[i].offset_y * 4) / 5;
                                }
                            }
                        }

                        if(c >= 64 - cc - ce - stickBlockCnt)
                        {
                            procStep = 6;
                            procState_tick = 0;
                            // All 64 blocks get state 3, including boxes and fences.
                            for(int i = 0; i < 64; i ++)
                                block[i].ChangeState(BLK_STATE_SHINE);
                        }
                        break;

                    case 6:
                        // Idle resumes only when CheckEraseBottom returns 0.
                        if(CheckEraseBottom() == 0)
                            ChangeProcState(PROC_IDLE);
                        break;
                }
                break;

            // The intro lasts 61 + 21 ticks, plays its sound at tick 15, then sets superMode and
            // returns to the state saved in procStateBefore.
            case PROC_MISSION_CLEAR:
                // Super mode intro, then back to the state before it
                switch(procStep)
                {
                    case 0:
                        if(procState_tick > 60)
                        {
                            procStep = 1;
                            procState_tick = 0;
                        }
                            break;

                    case 1: 
                        if(procState_tick > 20)
                        {
                            procStep = 2;
                            procState_tick = 0;
                        }
                            break;

                    case 2:
                        if(procState_tick == 15)
                        {
                            Sound.SetEf(18, 0);
                        }
                        else if(procState_tick > 20)
                        {
                            superMode = 1;
                            ChangeProcState(procStateBefore);
                        }
                        break;
                }
                break;
        }
    }

	/**
	 * backBlocks, stickBlocks, strikeBlocks, floatBlockLineCnt and stickBlockCorner must already
	 * be allocated. stickBlockCorner needs at least 64 entries.
	 */
	public void InitData()
	{
	    // Match Block Info
	    ClbUtil.memset(backBlocks, 0, 0, backBlocks. length);
	    ClbUtil.memset(stickBlocks, 0, 0, stickBlocks. length);
	    ClbUtil.memset(strikeBlocks, 0, 0, strikeBlocks. length);
	    ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt. length);
	    ClbUtil.memset(stickDir, 0, 0, 64);
	    ClbUtil.memset(stickBlockCorner, 0, 0, 64);

	    comboCnt = 0;
	    
	    turnScore = 0;
	    maxComboCnt = 0;

	    superMode = 0;

	    ChangeChainState(0);

	    clickBox = 0;

	    SetNewBlockCnt(0);
	    SetDeleteBackBlockCnt(0);

	    InitBlockAll();
	    checkDrag.EndCheck();
	}
	
    
	public void		SetInitExBlock(int trap, int ice, int box, int trapMax, int iceMax, int boxMax)
	{
	    blkEx_trap = trap;
	    blkEx_ice = ice;
	    blkEx_box = box;

	    blkExMax_trap = trapMax;
	    blkExMax_ice = iceMax;
	    blkExMax_box = boxMax;
	}
	
	/**
	 * The array is kept by reference, and the count is stored separately from its length.
	 */
	public void		SetInitBackBlock(int initCnt, int init[])
	{
	    blkInitBackCnt = initCnt;
	    blkInitBack = init;
	}
	
	public void		SetInitTrapBlock(int initCnt, int init[])
	{
	    blkInitTrapCnt = initCnt;
	    blkInitTrap = init;
	}

	public void		SetInitBoxBlock(int initCnt, int init[])
	{
	    blkInitBoxCnt = initCnt;
	    blkInitBox = init;
	}
	
	public void		SetInitFillBlock(int initCnt, int init[])
	{
	    blkInitFillCnt = initCnt;
	    blkInitFill = init;
	}

    /* 스틱 벽돌을 설치한다. */
	public void InitSetStickBlock() {
		int i;
		int x, y;
		
		// 먼저 이웃한 스틱 벽돌의 방향과 모서리를 구한다.
		for( i = 0; i < 64; ++i ) {
			if( stickBlocks[i] == 0 )
				continue;
				
			x = i%8;
			y = i/8;
			// Neighbour bits: 0x01 above, 0x02 left, 0x04 below, 0x08 right. They are ORed in, so
			// stickDir and stickBlockCorner must hold zero before this runs.
			if( x > 0 && stickBlocks[i-1] != 0 )	stickDir[i] |= 0x02;
			if( x < 7 && stickBlocks[i+1] != 0 )	stickDir[i] |= 0x08;
			if( y > 0 && stickBlocks[i-8] != 0 )	stickDir[i] |= 0x01;
			if( y < 7 && stickBlocks[i+8] != 0 )	stickDir[i] |= 0x04;
			
			// Both neighbour bits being set proves x > 0 and y > 0, so i-8-1 stays inside the
			// board. Corner bits: 0x02 upper-left, 0x80 upper-right, 0x08 lower-left, 0x20
			// lower-right diagonal empty.
			if( (stickDir[i]&3)==3 && stickBlocks[i-8-1]==0 )
				stickBlockCorner[i] |= 0x02;
			if( (stickDir[i]&9)==9 && stickBlocks[i-8+1]==0 )
				stickBlockCorner[i] |= 0x80;
			if( (stickDir[i]&6)==6 && stickBlocks[i+8-1]==0 )
				stickBlockCorner[i] |= 0x08;
			if( (stickDir[i]&12)==12 && stickBlocks[i+8+1]==0 )
				stickBlockCorner[i] |= 0x20;
		}
		
		// 방향과 위치에 따라 타일 번호를 정한다.
		for( i = 0; i < 64; ++i ) {
			if( stickBlocks[i] == 0 )
				continue;
				
			switch( stickDir[i] ) {
				case 0x00 :
						// The four board corners are tested before the edge rows and columns. For
						// this reason, i > 56 on the next lines already excludes 56, and i < 8
						// excludes 0 and 7.
						if( i == 0 )		{ stickBlocks[i] = 8; break; }
						if( i == 7 )		{ stickBlocks[i] = 6; break; }
						if( i == 56 )	{ stickBlocks[i] = 2; break; }
						if( i == 63 )	{ stickBlocks[i] = 0; break; }
						if( i < 8 )		{ stickBlocks[i] = 11; break; }
						if( i > 56 )		{ stickBlocks[i] = 9; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 14; break; }
						if( x == 7 )		{ stickBlocks[i] = 12; break; }
						{ stickBlocks[i] = 15; break; }
				case 0x01 :
						if( i == 56 )	{ stickBlocks[i] = 5; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 8; break; }
						if( i == 63 )	{ stickBlocks[i] = 3; break; }
						if( x == 7 )		{ stickBlocks[i] = 6; break; }
						if( i/8 == 7 )	{ stickBlocks[i] = 10; break; }
						{ stickBlocks[i] = 11; break; }
				case 0x02 :
						if( i == 63 )	{ stickBlocks[i] = 1; break; }
						if( i > 56 )		{ stickBlocks[i] = 2; break; }
						if( i == 7 )		{ stickBlocks[i] = 7; break; }
						if( i < 8 )		{ stickBlocks[i] = 8; break; }
						if( i%8 == 7 )	{ stickBlocks[i] = 13; break; }
						stickBlocks[i] = 14; break;
				case 0x03 :
						if( i == 63 ) {
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							else { stickBlocks[i] = 4; break; }
						}
						if( i%8 == 7 ) { stickBlocks[i] = 7; break; }
						if( i >= 56 ) { stickBlocks[i] = 5; break; }
						stickBlocks[i] = 8; break;
				case 0x04 :
						if( i == 0 )		{ stickBlocks[i] = 5; break; }
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 2; break; }
						if( i == 7 )		{ stickBlocks[i] = 3; break; }
						if( x == 7 )		{ stickBlocks[i] = 0; break; }
						if( i/8 == 0 )	{ stickBlocks[i] = 10; break; }
						{ stickBlocks[i] = 9; break; }
				case 0x05 :
						x = i%8;
						if( x == 0 )		{ stickBlocks[i] = 5; break; }
						if( x == 7 )		{ stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 10; break; }
				case 0x06 :
						if( i == 7 ) {
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							{ stickBlocks[i] = 4; break; }
						}
						if( i%8 == 7 ) { stickBlocks[i] = 1; break; }
						if( i < 8 ) { stickBlocks[i] = 5; break; }
						{ stickBlocks[i] = 2; break; }
				case 0x07 :
						if( i%8 == 7 ) {
							if( stickBlocks[i+8-1] == 0 && stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 22; break; }
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 5; break; }
				case 0x08 :
						if( i == 56 ) { stickBlocks[i] = 1; break; }
						if( i > 56 ) { stickBlocks[i] = 0; break; }
						if( i == 0 ) { stickBlocks[i] = 7; break; }
						if( i < 8 ) { stickBlocks[i] = 6; break; }
						if( i%8 == 0 ) { stickBlocks[i] = 13; break; }
						{ stickBlocks[i] = 12; break; }
				case 0x09 :
						if( i == 56 ) {
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							else { stickBlocks[i] = 4; break; }
						}
						if( i%8 == 0 ) { stickBlocks[i] = 7; break; }
						if( i >= 56 ) { stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 6; break; }
				case 0x0A :
						if( i < 8 ) { stickBlocks[i] = 7; break; }
						if( i > 56 ) { stickBlocks[i] = 1; break; }
						{ stickBlocks[i] = 13; break; }
				case 0x0B :
						if( i >= 56 ) {
							if( stickBlocks[i-8-1] == 0 && stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 20; break; }
							if( stickBlocks[i-8-1] == 0 ) { stickBlocks[i] = 17; break; }
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 7; break; }
				case 0x0C :
						if( i == 0 ) {
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							{ stickBlocks[i] = 4; break; }
						}
						if( i%8 == 0 ) { stickBlocks[i] = 1; break; }
						if( i < 8 ) { stickBlocks[i] = 3; break; }
						{ stickBlocks[i] = 0; break; }
				case 0x0D :
						if( i%8 == 0 ) {
							if( stickBlocks[i+8+1] == 0 && stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 23; break; }
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							if( stickBlocks[i-8+1] == 0 ) { stickBlocks[i] = 16; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 3; break; }
				case 0x0E :
						if( i < 8 ) {
							if( stickBlocks[i+8-1] == 0 && stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 21; break; }
							if( stickBlocks[i+8-1] == 0 ) { stickBlocks[i] = 19; break; }
							if( stickBlocks[i+8+1] == 0 ) { stickBlocks[i] = 18; break; }
							{ stickBlocks[i] = 4; break; }
						}
						{ stickBlocks[i] = 1; break; }
				case 0x0F : {
					int dir = 0;
					if( i >= 8 ) {
						if( (i%8) > 0 && stickBlocks[i-8-1] == 0 )
							dir |= 2;
						if( (i%8) < 7 && stickBlocks[i-8+1] == 0 )
							dir |= 128;
					}
					if( i < 56 ) {
						if( (i%8) > 0 && stickBlocks[i+8-1] == 0 )
							dir |= 8;
						if( (i%8) < 7 && stickBlocks[i+8+1] == 0 )
							dir |= 32;
					}
					
					if( dir == 0 ) { stickBlocks[i] = 4; break; }
					// Only one open corner, or two open corners on the same side, get their own
					// tile. For example, 160 = 128|32 means both right-hand diagonals are empty.
					// Diagonal pairs such as 2|32 = 34, and three or four open corners, fall
					// through to tile 4.
					if( dir == 160 ) { stickBlocks[i] = 23; break; }
					if( dir == 10 ) { stickBlocks[i] = 22; break; }
					if( dir == 40 ) { stickBlocks[i] = 21; break; }
					if( dir == 130 ) { stickBlocks[i] = 20; break; }
					if( dir == 8 ) { stickBlocks[i] = 19; break; }
					if( dir == 32 ) { stickBlocks[i] = 18; break; }
					if( dir == 2 ) { stickBlocks[i] = 17; break; }
					if( dir == 128 ) { stickBlocks[i] = 16; break; }
					{ stickBlocks[i] = 4; break; }
				  }
				// stickDir only holds values 0 to 15, so every occupied cell gets a tile from one
				// of the cases above.
				default :
					break;
			}
			// The +1 keeps every occupied cell nonzero even when its tile number is 0, so zero
			// still means empty: later cells of this loop read already-rewritten neighbours, and
			// CheckCursorTouch treats any nonzero entry as a stick cell.
			stickBlocks[i]++;	
		}
	}
	
	/* 터치시 커서의 위치를 확인한다. */
	public boolean CheckCursorTouch(int x, int y) {
		int i, j, k;
		
		// Touches are taken only in state 0 and state 6.
		if( procState != PROC_IDLE &&  procState != PROC_ITEM_READY)
			return false;
		
		// 터치 확인
		bTouch = true;
		if( x < sx ) bTouch = false;
		else if( x > ex ) bTouch = false;
		else if( y < sy ) bTouch = false;
		else if( y > ey ) bTouch = false;
		
		// A cell is 90 pixels square. For example, x = sx + 275 gives column 3. The check below
		// also rejects column or row 8 when ex or ey reaches past the 8×8 grid.
		i = (x - sx)/90;
		j = (y - sy)/90;
		
		if( i < 0 || i >= 8 ) bTouch = false;
		if( j < 0 || j >= 8 ) bTouch = false;
		
		if( !bTouch )
			return false;
		
		InitIdleHelp();
		
		k = j*8 + i;
		if( procState == PROC_ITEM_READY ) {
			switch( Applet.gameItem.GetCurSelect() ) {
				case 0 :
					if( stickBlocks[k] == 0 && block[k].kind != BLK_KIND_JEWEL && block[k].kind != BLK_KIND_FLOWER && block[k].state < BLK_STATE_NORMAL_MAXNUM ) {
						// Up to three cells can be marked. Tapping a marked cell clears it. A new
						// tap fills the first free slot. Once all three are full, further taps
						// change nothing.
						if( k == Applet.gameItem.changeCursor ) {
							if( Applet.gameItem.changeCursor >= 0 && block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < BLK_KIND_NORMAL_MAXNUM )
								block[Applet.gameItem.changeCursor].ChangeFace(0,0);
							Applet.gameItem.changeCursor = -1;
							Sound.SetEf(7,3);
						} else if( k == Applet.gameItem.exCursor ) {
							if( Applet.gameItem.exCursor >= 0 && block[Applet.gameItem.exCursor].kind >= 0 && block[Applet.gameItem.exCursor].kind < BLK_KIND_NORMAL_MAXNUM )
								block[Applet.gameItem.exCursor].ChangeFace(0,0);
							Applet.gameItem.exCursor = -1;
							Sound.SetEf(7,3);
						} else if( k == Applet.gameItem.exCursor_2 ) {
							if( Applet.gameItem.exCursor_2 >= 0 && block[Applet.gameItem.exCursor_2].kind >= 0 && block[Applet.gameItem.exCursor_2].kind < BLK_KIND_NORMAL_MAXNUM )
								block[Applet.gameItem.exCursor_2].ChangeFace(0,0);
							Applet.gameItem.exCursor_2 = -1;
							Sound.SetEf(7,3);
						} else if( Applet.gameItem.changeCursor < 0 ) {
							Applet.gameItem.changeCursor = k;
							if( block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < BLK_KIND_NORMAL_MAXNUM ) {
								// The marked block is raised 20 pixels. The ChangeFace(0,0) calls
								// that clear a mark do not restore this offset.
								block[Applet.gameItem.changeCursor].ChangeFace(7-3,300);
								block[Applet.gameItem.changeCursor].offset_y -= 20;
							}
							Sound.SetEf(37);
						} else if( Applet.gameItem.exCursor < 0 ) {
							Applet.gameItem.exCursor = k;
							if( block[Applet.gameItem.exCursor].kind >= 0 && block[Applet.gameItem.exCursor].kind < BLK_KIND_NORMAL_MAXNUM ) {
								block[Applet.gameItem.exCursor].ChangeFace(7-3,300);
								block[Applet.gameItem.exCursor].offset_y -= 20;
							}
							Sound.SetEf(37);
						} else if( Applet.gameItem.exCursor_2 < 0 ) {
							Applet.gameItem.exCursor_2 = k;
							if( block[Applet.gameItem.exCursor_2].kind >= 0 && block[Applet.gameItem.exCursor_2].kind < BLK_KIND_NORMAL_MAXNUM ) {
								block[Applet.gameItem.exCursor_2].ChangeFace(7-3,300);
								block[Applet.gameItem.exCursor_2].offset_y -= 20;
							}
							Sound.SetEf(37);
						}
					}
					CursorSelect(-1,-1);
					break;
				case 1 :
					if( stickBlocks[k] != 0 || block[k].box > 0 || block[k].state >= BLK_STATE_NORMAL_MAXNUM )
						break;
					
					if( k == cursor ) {
						CursorSelect(-1,-1);
					} else if( k == Applet.gameItem.changeCursor ) {
						if( Applet.gameItem.changeCursor >= 0 && block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < BLK_KIND_NORMAL_MAXNUM )
							block[Applet.gameItem.changeCursor].ChangeFace(0,0);
						Applet.gameItem.changeCursor = -1;
						Sound.SetEf(7,3);
					} else {
						if( cursor < 0 ) {
							CursorSelect(i,j);
							lastReleaseCursor = k;
						} else {
							if( Applet.gameItem.changeCursor < 0 ) {
								Applet.gameItem.changeCursor = k;
								if( block[Applet.gameItem.changeCursor].kind >= 0 && block[Applet.gameItem.changeCursor].kind < BLK_KIND_NORMAL_MAXNUM ) {
									block[Applet.gameItem.changeCursor].ChangeFace(7-3,300);
									block[Applet.gameItem.changeCursor].offset_y -= 20;
								}
								Sound.SetEf(37);
							}
						}
					}
					break;
				case 2 :
					if( stickBlocks[k] != 0 || block[k].kind == BLK_KIND_JEWEL || block[k].kind == BLK_KIND_FLOWER || block[k].box > 0 || block[k].state >= BLK_STATE_NORMAL_MAXNUM )
						break;
					
					CursorSelect(i,j);
					lastReleaseCursor = k;
					break;
				case 4 :
					if( stickBlocks[k] != 0 || block[k].kind == BLK_KIND_JEWEL || block[k].kind == BLK_KIND_FLOWER || block[k].state >= BLK_STATE_NORMAL_MAXNUM )
						break;
						
					CursorSelect(i,j);
					lastReleaseCursor = k;
					break;
			}
			return true;
		}
		
		if( !CheckBlockMove(k,true) ) {
			bTouch = false;
			return false;
		}
		
		cursor_before_x = cursor_x;
		cursor_before_y = cursor_y;
		// Kinds 7 and 8 act on a single tap, with no second cell, and move the game to state 5.
		if( block[k].kind == BLK_KIND_FLOWER || block[k].kind == BLK_KIND_JEWEL ) {
			block[k].ChangeState(6);
			Sound.SetEf(37);
			
			SetBackBlockChange(k,0);
			lastReleaseCursor = k;
			
			bTouch = false;
			InitCursor();
			ChangeProcState(PROC_FALL);
			return true;
			
		} else {
			if( cursor_x < 0 || cursor_y < 0 ) {
				CursorSelect(i,j);
				Sound.SetEf(37);
				return true;
			}
			
			if( cursor_x == i && cursor_y == j ) {
				CursorSelect(-1,-1);
				Sound.SetEf(2,2);
				return false;
			}
			
			// k is reused here as a direction: 0 up, 1 left, 2 down, 3 right. CheckCursorDrag uses
			// the same codes for SwapNeighbor.
			if( i == cursor_x ) {
				if( cursor_y > 0 && j == cursor_y - 1 )
					k = 0;
				else if( cursor_y < 7 && j == cursor_y + 1 )
					k = 2;
				else k = -1;
			} else if( j == cursor_y ) {
				if( cursor_x > 0 && i == cursor_x - 1 )
					k = 1;
				else if( cursor_x < 7 && i == cursor_x + 1 )
					k = 3;
				else k = -1;
			} else
				k = -1;
					
			// A tap on a cell that is not next to the selected one moves the selection there and
			// does not swap.
			if( k < 0 ) {
				CursorSelect(i,j);
				return false;
			}
				
			SwapNeighbor(k);
			// Recomputed because k now holds the direction.
			lastReleaseCursor = j*8 + i;
			Sound.SetEf(9,1);
			return true;
		}
	}
	
	/* 드래그를 확인하고 해당처리를 한다. */
	public boolean CheckCursorDrag(int x, int y) {
		int dir = -1;
		
		if( procState != PROC_IDLE )
			return false;
			
		// Drags of 10 or less are ignored. A drag only acts when a cell is already selected.
		if( cursor_x < 0 || cursor_y < 0 || TouchScreen.dragLength <= 10 )
			return false;
		
		// Each direction takes a 60-degree band, and 90 degrees counts as up. The 30-degree gaps
		// between bands make diagonal drags do nothing.
		if( TouchScreen.dragAngle > 60 && TouchScreen.dragAngle < 120 )
			dir = 0;
		else if( TouchScreen.dragAngle > 240 && TouchScreen.dragAngle < 300 )
			dir = 2;
		else if( TouchScreen.dragAngle > 150 && TouchScreen.dragAngle < 210 )
			dir = 1;
		else if( TouchScreen.dragAngle > 330 || TouchScreen.dragAngle < 30 )
			dir = 3;
		
		if( dir >= 0 ) {
			dir = SwapNeighbor(dir);
			// Only a non-negative result from SwapNeighbor replaces lastReleaseCursor.
			if( dir >= 0 )
		 		lastReleaseCursor = dir;
			TouchScreen.bTouch = false;
			Applet.KeyPressReset();
			Sound.SetEf(9,1);
			return true;
		}
		
		return false;
	}
		
	/* 게임을 업데이트한다. */
	public void UpdateGame() {
		if( dragSignTick > 0 )
			--dragSignTick;
			
		++cursorTick;
		UpdateBack();
		UpdateBlocks();
		UpdateMatchBlocks();
		// The state update runs last, so it sees this frame's block and match results.
		UpdateProcState();
	}

	/* 체인 상태를 바꾼다. */
	public void ChangeChainState(int state) {
		chainState = state;
		chainStateTick = 0;
		// The chain count is cleared only when the state goes back to 0.
		if( state == 0 ) {
			chainCnt = 0;
		}
	}
	
	/* 매치를 시작하는 경우 (교환시) */
	public int CheckMatchStart_Drag() {
		return FindBlockMatches_Dragged();
	}
	
	/* 매치를 시작하는 경우 (낙하 후) */
	public int CheckMatchStart_FallOver() {
		return FindBlockMatches_All();
	}
	
	/* 블럭을 맞바꾼다. */
	/**
	 * tempBlock is one shared instance, so this must not be called again before the previous call
	 * returns. The contents are swapped, and the array slots keep their objects.
	 */
	public void Exchange2Blocks(PuzzleBlk b1, PuzzleBlk b2) {
		tempBlock.Copy(b1);
		b1.Copy(b2);
		b2.Copy(tempBlock);
	}
	
	/* 블럭을 업데이트 한다. */
	public void UpdateBlocks() {
		int i;
		
		// In state 8, blocks are updated with true; in all other states they are updated with
		// false.
		if( procState == PROC_NO_MATCH ) {
			for( i = 0; i < 64; ++i ) {
				block[i].Update(true);
			}
		} else {
			for( i = 0; i < 64; ++i ) {
				block[i].Update(false);
			}
		}
	}
	
	/* 배경벽돌을 업데이트 한다. */
	public void UpdateBack() {
		int i;
		
		for( i = 0; i < 64; ++i ) {
			// Negative values count up by one per frame until they reach 0. Zero and positive
			// values are left alone.
			if( backBlocks[i] < 0 )
				backBlocks[i]++;
		}
	}

    /**
     * Converts a pixel x to a column, 90 px per cell, clamped to 0..7. For example, sx + 200 gives
     * 200 / 90 = 2. Division truncates toward zero, so pixels up to 89 left of sx still give 0.
     */
    public int GetX_BlockIndex(int x) {
        int ret;
        ret = (x - this.sx) / 90;

        if (ret < 0) ret = 0;
        if (ret > 7) ret = 7;
        return ret;
    }

    public int GetY_BlockIndex(int y) {
        int ret = (y - this.sy) / 90;

        if (ret < 0) ret = 0;
        if (ret > 7) ret = 7;
        return ret;

    }

    /**
     * Index 19 is column 3, so this returns block_sx + 270. GetPosY_BlockIndex gives row 19 / 8 =
     * 2, which is block_sy + 180.
     */
    public int GetPosX_BlockIndex(int index) {
        return this.block_sx + (index % 8) * 90;

    }

    public int GetPosX_BlockIndex_x(int x) {
        return this.block_sx + x * 90;
    }

    public int GetPosY_BlockIndex(int index) {
        return this.block_sy + (index / 8) * 90;

    }

    public int GetPosY_BlockIndex_y(int y) {
        return this.block_sy + y * 90;
    }


    /**
     * Scans from yIdx toward row 0 for an empty cell that is neither the cursor nor a stick cell.
     * The loop exits at -1, which is returned when none is found.
     */
    public int GetFirstEmptyBlockByLineFromTop(int xIdx, int yIdx) {
        int idx;

        for (; yIdx >= 0; yIdx--) {
            idx = yIdx * 8 + xIdx;

            if (this.block[idx].kind < 0 && idx != this.cursor && this.stickBlocks[idx] == 0) {
                return yIdx;
            }

        }

        return yIdx;
    }

    public int GetFirstStickBlockFromTop(int xIdx, int yIdx) {

        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return yIdx;
            }
        }

        return -1;
    }

    public int GetFirstNotStickBlockFromTop(int xIdx, int yIdx) {

        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }

        return -1;
    }

    /**
     * Scans toward row 7. The loop exits at 8, which is returned when no cell matches, so callers
     * must test for 8, not -1.
     */
    public int GetFirstStickBlockFromBottom(int xIdx, int yIdx) {

        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return yIdx;
            }
        }
        return yIdx;
    }

    public int GetFirstNotStickBlockFromBottom(int xIdx, int yIdx) {

        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }
        return yIdx;
    }

    public int GetEmptyBlockAtLine(int xIdx) {
       return GetEmptyBlockAtLine(xIdx, 0, 7);
    }

    /**
     * The range is clamped to rows 0..7. Empty means a negative kind and not a stick cell.
     */
    public int GetEmptyBlockAtLine(int xIdx, int start, int end) {
        int ret = 0;

        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            int idx = start * 8 + xIdx;
            if (this.stickBlocks[idx] == 0 && this.block[idx].kind < 0) {
                ret++;
            }
        }
        return ret;
    }


    public int GetStickBlockAtLine(int xIdx) {
        return GetStickBlockAtLine(xIdx, 0, 7);
    }

    public int GetStickBlockAtLine(int xIdx, int start, int end) {
        int ret = 0;

        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            if (this.stickBlocks[start * 8 + xIdx] != 0) {
                ret++;
            }
        }

        return ret;
    }

    public int GetNormalBlockCntAtLine(int xIdx) {
        return GetNormalBlockCntAtLine(xIdx, 0, 7);
    }

    public int GetNormalBlockCntAtLine(int xIdx, int start, int end) {
        int ret = 0;
        if (start < 0) start = 0;
        if (end >= 8) end = 7;

        for (; start <= end; start++) {
            int idx = start * 8 + xIdx;
            if (this.stickBlocks[idx] == 0 && this.block[idx].kind >= 0) {
                ret++;
            }
        }
        return ret;
    }

    public int GetFloatBlockCntAtLine(int xIdx) {
        return GetFloatBlockCntAtLine(xIdx, 0, 7);
    }

    /**
     * Float blocks are matched by pixel y rather than by cell. The window runs from 45 px before
     * the position of row start to 45 px after row end.
     */
    public int GetFloatBlockCntAtLine(int xIdx, int start, int end) {
        int ret = 0;
        if (end >= 8) end = 7;

        if (start < 0) start = 0;
        int y1 = GetPosY_BlockIndex_y(start) - 45;
        int y2 = GetPosY_BlockIndex_y(end) + 45;
        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {

            if (this.floatBlockLine[xIdx][i].y >= y1 && this.floatBlockLine[xIdx][i].y <= y2) ret++;
        }

        return ret;
    }

    public int GetNormalBlockCntFromBottomBeforeStick(int xIdx) {
        int ret = 0;
        for (int yIdx = 0; yIdx < 8; yIdx++) {
            int idx = yIdx * 8 + xIdx;
            if (this.stickBlocks[idx] != 0) break;
            if (this.block[idx].kind >= 0 && this.block[idx].state < BLK_STATE_NORMAL_MAXNUM) {
                ret++;
            }
        }

        return ret;
    }

    public int CheckFloatLineAtIndex(int index) {
        for (int xIdx = 0; xIdx < 8; xIdx++) {
            int cnt = this.floatBlockLineCnt[xIdx];
            for (int j = 0; j < cnt; j++) {
                if (this.floatBlockLine[xIdx][j].blockIndex == index) {
                    return xIdx;
                }
            }
        }

        return -1;
    }

    /**
     * Accepts only float blocks strictly within 22 px (45 - 23) of the row position, skipping any
     * with blockIndex 100. Returns a slot in floatBlockLine[xIdx], or -1.
     */
    public int FindFloatBlockAroundCell(int xIdx, int yIdx) {
        int ret = -1;
        int y = GetPosY_BlockIndex_y(yIdx);
        int y1 = y - 45 + 23;
        int y2 = y + 45 - 23;
        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {

            if (this.floatBlockLine[xIdx][i].blockIndex != 100 && this.floatBlockLine[xIdx][i].y > y1 && this.floatBlockLine[xIdx][i].y < y2) {
                return i;
            }
        }

        return ret;
    }

    /**
     * A stick cell ends the search with -1. Cells above it are never considered.
     */
    public int FindEmptyCellFromBottomIncludeFloat(int xIdx, int yIdx) {
        for (; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                return -1;
            }
            if (this.block[yIdx * 8 + xIdx].kind < 0 && FindFloatBlockAroundCell(xIdx, yIdx) < 0) {
                return yIdx;
            }
        }
        return -1;
    }


    /**
     * Counts how many new float blocks are needed to fill the column below its first stick cell.
     * For example, with a stick at row 5, 2 normal blocks and 1 float block, 5 - 3 = 2 are needed.
     * With no stick in the column, yIdx is 8 and the whole column counts.
     */
    public int GetMakeNewFloatBlockFromBottom(int xIdx) {
        int ret = 0;
        int yIdx = GetFirstStickBlockFromBottom(xIdx, 0);

        // A stick cell in row 0 leaves no space below it.
        if (yIdx == 0) return ret;

        int normalCnt = GetNormalBlockCntFromBottomBeforeStick(xIdx);

        if (yIdx == normalCnt) return ret;

        int y = GetPosY_BlockIndex_y(yIdx);
        int upFloats = 0;

        for (int i = 0; i < this.floatBlockLineCnt[xIdx]; i++) {
            if (this.floatBlockLine[xIdx][i].y < y) upFloats++;
        }

        int totalBlockCnt = normalCnt + upFloats;
        // A column already full or overfull needs none.
        if (totalBlockCnt >= yIdx) return ret;

        ret = yIdx - totalBlockCnt;

        return ret;
    }

    public int GetEmptyBlocks() {
        int ret = 0;

        int normalCnt = 0;
        for (int i = 0; i < 64; i++) {
            if (this.block[i].kind >= 0) normalCnt++;
        }

        int floatCnt = 0;
        for (int xIdx = 0; xIdx < 8; xIdx++) {
            floatCnt += this.floatBlockLineCnt[xIdx];
        }

        // A negative result is reported as 0.
        int emptyCnt = 64 - (normalCnt + floatCnt + this.stickBlockCnt);

        if (emptyCnt >= 0) {
            ret = emptyCnt;
        }

        return ret;
    }

    public int GetBottomOverStickCntByLine(int xIdx, int yIdx) {
        int ret = 0;
        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Returns 8 when every cell in the column is a stick cell.
     */
    public int GetFirstBottomNotStickIndexByLine(int xIdx) {
        int ret = 8;
        for (int yIdx = 0; yIdx < 8; yIdx++) {
            if (this.stickBlocks[yIdx * 8 + xIdx] == 0) {
                return yIdx;
            }
        }
        return ret;
    }

    /**
     * Here x is already a column, but y is a pixel value. Returns -1 only for an empty, non-stick
     * cell.
     */
    public int CheckFallDownMoveArea(int x, int y) {
        int yIdx = GetY_BlockIndex(y);
        int idx = yIdx * 8 + x;

        if (this.block[idx].kind < 0 && this.stickBlocks[idx] == 0) {
            return -1;
        }

        return idx;
    }

    /**
     * Returns the last row before a normal block, or before a stick cell lying past the column's
     * first non-stick row. Stick cells at the start of the column therefore do not stop the scan.
     * Returns 7 if nothing stops it.
     */
    public int GetStackBlockUnderByLine(int xIdx, int y) {
        int yIdx = GetY_BlockIndex(y);
        int maxIdx = 7;

        for (; yIdx < 8; yIdx++) {
            if (this.block[yIdx * 8 + xIdx].kind >= 0) {
                maxIdx = yIdx - 1;
                break;
            } else if (this.stickBlocks[yIdx * 8 + xIdx] != 0 && yIdx > GetFirstBottomNotStickIndexByLine(xIdx)) {
                maxIdx = yIdx - 1;
                break;
            }

        }

        return maxIdx;
    }

    public int CheckHoleLine(int yIdx, int moveHolePos) {
        if (moveHolePos == 1) {
            for (; yIdx >= 0; yIdx--) {
                if (this.stickBlocks[yIdx] == 0) {
                    return yIdx;
                }
            }
        } else if (moveHolePos == 3) {
            for (; yIdx < 8; yIdx++) {
                if (this.stickBlocks[yIdx] == 0) {
                    return yIdx;
                }
            }
        }
        return -1;
    }

    /**
     * Walks a cell toward row 0. It steps sideways when the cell toward row 0 is a stick cell:
     * toward lower columns for direction 1, toward higher columns for 3. It flips direction when
     * the sideways cell is blocked too, and returns the column reached at row 0, or -1 when a row
     * is blocked on both sides (a second flip in the same row).
     */
    public int CheckHole(int yIdx, int moveHolePos) {
        try {

            // A cell already in row 0 returns its own column.
            int xIdx = yIdx % 8;

            // the whole cell index must lie on the board
            if (yIdx < 0 || yIdx >= 64) return -1;

            yIdx /= 8;
            int flipRow = -1;

            while (yIdx > 0) {

                if (moveHolePos == 1) {
                    if (yIdx > 0 && this.stickBlocks[(yIdx - 1) * 8 + xIdx] == 0) {
                        yIdx--;
                    } else if (xIdx > 0 && this.stickBlocks[yIdx * 8 + xIdx - 1] == 0) {
                        xIdx--;
                    } else if (xIdx != 0 && this.stickBlocks[yIdx * 8 + xIdx - 1] == 0) {

                    } else {
                        if (flipRow == yIdx) return -1;
                        flipRow = yIdx;
                        moveHolePos = 3;
                    }

                    if (yIdx <= 0) {
                        return xIdx;
                    }
                } else if (moveHolePos == 3) {
                    if (yIdx > 0 && this.stickBlocks[(yIdx - 1) * 8 + xIdx] == 0) {
                        yIdx--;
                    } else if (xIdx < 7 && this.stickBlocks[yIdx * 8 + xIdx + 1] == 0) {
                        xIdx++;
                    } else if (xIdx != 7 && this.stickBlocks[yIdx * 8 + xIdx + 1] == 0) {

                    } else {
                        if (flipRow == yIdx) return -1;
                        flipRow = yIdx;
                        moveHolePos = 1;
                    }
                    if (yIdx <= 0) {
                        return xIdx;
                    }
                }
            }

            // Any exception thrown during the walk returns -1.
            return xIdx;
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Returns 0 when row 0 of this column is not a stick cell. Otherwise returns a signed column
     * offset.
     */
    public int GetHoleLineClosest(int xIdx) {
        int ret = 0;
        if (this.stickBlocks[xIdx] == 0) {
            return ret;
        }

        for (int i = 1; i < 8; i++) {
            int id1 = xIdx - i;
            int id2 = xIdx + i;
            int step1 = -8;
            int step2 = 8;
            if (id1 >= 0) {
                if (this.stickBlocks[id1] == 0) {
                    step1 = -i;
                }
            }
            if (id2 < 8) {
                if (this.stickBlocks[id2] == 0) {
                    step2 = i;
                }
            }

            if (cons.ABS(step1) > cons.ABS(step2)) return step2;
            if (cons.ABS(step1) < cons.ABS(step2)) return step1;
            if (cons.ABS(step1) < 8) {
                if (xIdx < 4) {
                    return step1;
                }
                return step2;
            }
        }

        return ret;
    }

    /**
     * Counts cells from yIdx toward row 0 that are empty or have state >= 5, stopping at the first
     * stick cell.
     */
    public int CheckEmptyHole(int xIdx, int yIdx) {
        int ret = 0;
        for (; yIdx >= 0; yIdx--) {
            if (this.stickBlocks[yIdx * 8 + xIdx] != 0) {
                break;
            }

            if (this.block[yIdx * 8 + xIdx].kind < 0 || this.block[yIdx * 8 + xIdx].state >= BLK_STATE_NORMAL_MAXNUM) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Cells must differ, lie on the board, touch each other (diagonals included) and not be stick
     * cells.
     */
    public boolean CanBlockMove(int cell1, int cell2) {
        if (cell1 == cell2) return false;
        if (cell1 < 0 || cell1 >= 64) return false;
        if (cell2 < 0 || cell2 >= 64) return false;

        int x1 = cell1 % 8;
        int y1 = cell1 / 8;
        int x2 = cell2 % 8;
        int y2 = cell2 / 8;
        int deltaX = x1 - x2;

        if (cons.ABS(deltaX) > 1) return false;
        int deltaY = y1 - y2;
        if (cons.ABS(deltaY) > 1) return false;

        if (this.stickBlocks[cell1] != 0) return false;
        if (this.stickBlocks[cell2] != 0) return false;

        // A diagonal move is refused only when both corner cells are sticks. For example, from 9
        // to 18 the corners are 17 and 10.
        if (cons.ABS(deltaX) == 1 && cons.ABS(deltaY) == 1) {
            if (this.stickBlocks[y2 * 8 + x1] != 0 && this.stickBlocks[y1 * 8 + x2] != 0)
                return false;
        }

        return true;
    }

    /**
     *  좌상, 좌, 우, 중앙 의 상태를 판단하고
     */
    public int GetLeftRightUpperStick(int cell) {
        // Row 0 has no cell above it.
        if (cell < 8) return -1;

        int id = cell % 8;
        int id2 = cell - 8;

        if (this.stickBlocks[id2] != 0) {
            // The id > 0 and id < 7 guards keep id2 - 1 and id2 + 1 from wrapping into a
            // neighbouring row. When both diagonals are open, the half of the board decides: 1 for
            // columns 0..3, otherwise 3.
            if (id > 0 && this.stickBlocks[id2 - 1] == 0 && CanBlockMove(cell, id2 - 1) &&
                        id < 7 && this.stickBlocks[id2 + 1] == 0 && CanBlockMove(cell, id2 + 1)) {
                return id < 4 ? 1 : 3;
            }

            if (id > 0 && this.stickBlocks[id2 - 1] == 0 && CanBlockMove(cell, id2 - 1)) return 1;
            if (id < 7 && this.stickBlocks[id2 + 1] == 0 && CanBlockMove(cell, id2 + 1)) return 3;

            // Neither diagonal is open: -1 for the left half, -2 for the right. -10 means the cell
            // above is not a stick.
            return id < 4 ? -1 : -2;
        } else {
            return -10;
        }


    }

    public int UpdateBlockErase() {
        return this.matchBlockManager.Update();
    }

    public void UpdateFallBoard() {
        // CheckFloatBlock runs first so a new fall can open a chain before the float blocks move.
        int floatCnt = CheckFloatBlock();
        if (this.chainState == 0 && floatCnt > 0) {
            ChangeChainState(1);
            this.chainCnt = 0;
        }

        UpdateFloatBlock();
        EraseStickInBlocksDirect();
        CheckEraseJewelBlock();
        int blockCnt;
        boolean complete;
        int jewelCnt;
        if (this.chainState == 1) {
            blockCnt = GetBlockKindSame(-1);
            complete = CheckAllBlockNormalState();
            jewelCnt = CheckBlockJewelCnt();
            if (floatCnt > 0) {
                // The settle counter restarts while anything is still floating.
                this.fallSafetyTick = 0;
            }

            if (complete) this.fallSafetyTick++;

            // Finishes either when the board is fully settled, or after more than 20 frames in
            // normal state, so leftover counts cannot keep the fall running forever.
            if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSafetyTick > 20) {
                // Only this branch clears the float lines and dis_param before finishing.
                ClbUtil.memset(this.floatBlockLineCnt, 0, 0, this.floatBlockLineCnt.length);

                for (int i = 0; i < 64; i++) {
                    this.block[i].dis_param = 0;
                }

                FallStateFinish();
                if (CheckMatchStart_FallOver() == 0) {
                    blockCnt = GetBlockKindSame(-1);
                    complete = CheckAllBlockNormalState();
                    jewelCnt = CheckBlockJewelCnt();
                    if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSafetyTick > 20) {
                        int xIdx = ClbUtil.Rand(8);
                        int yIdx = ClbUtil.Rand(8);

                        if (CheckNoMatchesBlock(xIdx, yIdx) < 0) {
                            InitChainEnd();
                            ChangeProcState(PROC_NO_MATCH);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(PROC_IDLE);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        }
                    }
                } else {
                    // A fall that produces new matches continues the chain instead of ending the
                    // turn.
                    this.chainCnt++;
                    ChangeProcState(PROC_BLK_ERASE);
                }
            }
        } else {
            blockCnt = GetBlockKindSame(-1);
            complete = CheckAllBlockNormalState();
            jewelCnt = CheckBlockJewelCnt();
            if (floatCnt > 0) {
                this.fallSafetyTick = 0;
            }

            if (complete) this.fallSafetyTick++;

            if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSafetyTick > 20) {
                FallStateFinish();

                if (CheckMatchStart_FallOver() == 0) {
                    blockCnt = GetBlockKindSame(-1);
                    complete = CheckAllBlockNormalState();
                    jewelCnt = CheckBlockJewelCnt();
                    // As in the chain branch, the safety tick ends a fall that leaves cells unfilled.
                    if (blockCnt == 0 && complete && jewelCnt == 0 || complete && this.fallSafetyTick > 20) {
                        int xIdx = ClbUtil.Rand(8);
                        int yIdx = ClbUtil.Rand(8);

                        if (CheckNoMatchesBlock(xIdx, yIdx) < 0) {
                            InitChainEnd();
                            ChangeProcState(PROC_NO_MATCH);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(PROC_IDLE);
                            this.comboCnt = 0;
                            this.turnScore = 0;
                        }
                    }
                } else {
                    this.chainCnt++;
                    ChangeProcState(PROC_BLK_ERASE);
                }
            }
        }

        // A cursor on a block with state 4 or state >= 5 is dropped, and touch input is cleared
        // with it.
        if (this.cursor >= 0 && (this.block[this.cursor].state >= BLK_STATE_NORMAL_MAXNUM || this.block[this.cursor].state == BLK_STATE_RESET_MOVE)) {
            this.bTouch = false;
            InitCursor();
        }

    }

	// Moves loose blocks into the float lines, pulls neighbour blocks into gaps
	// and spawns new blocks from the top; returns the number of blocks added.
	public int CheckFloatBlock()
	{
		
		int cnt = 0;
		int line[] = new int[8];
		
		for (int i=0; i<8; i++)
		{
			// Cells are row*8+column, so column i holds i, i+8, ..., i+56, and rows are walked
			// from 7 down.
			int line_top_index = 7;

			while (line_top_index >= 0)
			{
				
				// 1st Step - find last float block from top line
				int first_empty_top = GetFirstEmptyBlockByLineFromTop(i,line_top_index);
				int first_stick_top = GetFirstStickBlockFromTop(i,first_empty_top);
				
				if (first_stick_top >= 0)
				{
					for (int index=first_empty_top; index>first_stick_top; index--)
					{
						int blk_index = index*8+i;
						// A cell that is empty, in state 5 or more, or stuck cannot give a block.
						// It is skipped unless a pending newExBlock of 7 or more waits there,
						// which is then queued as a float block instead.
						if (block[blk_index].kind < 0 || block[blk_index].state >= BLK_STATE_NORMAL_MAXNUM || stickBlocks[blk_index] != 0)
						{
							if (newExBlock[blk_index] < BLK_KIND_NORMAL_MAXNUM)
								continue;
							if (floatBlockLineCnt[i] >= floatBlockLine[i].length)
								continue;
							floatBlockLine[i][floatBlockLineCnt[i]].Set(
									newExBlock[blk_index], block[blk_index].x, block[blk_index].y, 
									0, 0, 0, 0, 0, 0, 0,
									this.newExBlockParam[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							
							newExBlock[blk_index] = 0;
							newExBlockParam[blk_index] = 0;
							floatBlockLineCnt[i]++;
							cnt++;
						}
						else
						{
							floatBlockLine[i][floatBlockLineCnt[i]].Set(block[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							floatBlockLineCnt[i]++;
							// The cell is cleared so the block exists only in the float line until
							// it lands.
							block[blk_index].ChangeBlockDirect(-1, 0, 0);
							cnt++;
							line[i]++;
						}
					}
					// non float - finish
					line_top_index = GetFirstNotStickBlockFromTop(i,first_stick_top);
				}
				else  // line has no stick find all line
				{
					for (int index=first_empty_top; index>=0; index--)
					{
						int blk_index = index*8+i;
						if (block[blk_index].kind < 0 || block[blk_index].state >= BLK_STATE_NORMAL_MAXNUM || stickBlocks[blk_index] != 0)
						{
							if (newExBlock[blk_index] < BLK_KIND_NORMAL_MAXNUM)
								continue;
							if (floatBlockLineCnt[i] >= floatBlockLine[i].length)
								continue;
							floatBlockLine[i][floatBlockLineCnt[i]].Set(
									newExBlock[blk_index], block[blk_index].x, block[blk_index].y, 
									0, 0, 0, 0, 0, 0, 0,
									this.newExBlockParam[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							
							newExBlock[blk_index] = 0;
							newExBlockParam[blk_index] = 0;
							floatBlockLineCnt[i]++;
							cnt++;
						}
						else 
						{
							floatBlockLine[i][floatBlockLineCnt[i]].Set(block[blk_index]);
							floatBlockLine[i][floatBlockLineCnt[i]].blockIndex = 100;
							floatBlockLineCnt[i]++;
							block[blk_index].ChangeBlockDirect(-1, 0, 0);
							cnt++;
							line[i]++;
						}
					}
					// non float - finish
					line_top_index = -1;
				}
				
			}
			
		}
		
		for (int i=0; i<8; i++)
		{
			int line_top_empty = 0;
			while (line_top_empty < 8)
			{
				int empty_bottom_index = GetFirstStickBlockFromBottom(i,line_top_empty);
				if (empty_bottom_index >= 8)
					break;
				
				int bottom_index = GetFirstNotStickBlockFromBottom(i,empty_bottom_index);
				if (bottom_index >= 8)
					break;
				//------------------------------------- find float block above bottom
				
				int top_empty_index = GetFirstStickBlockFromBottom(i,bottom_index);
				int have_block = GetNormalBlockCntAtLine(i, bottom_index, top_empty_index-1);
				have_block += GetFloatBlockCntAtLine(i);
				// l is the gap length. When the column's own blocks plus its float blocks are
				// fewer than l, blocks are pulled in from neighbour columns.
				int l = top_empty_index-bottom_index;
				if (have_block < l)
				{
					int ub = have_block+1;
					int move = l - ub;
					int check_range_max = 1;
					// This is min(1, move), so at most the rows bottom_index+1 and bottom_index
					// are tried. When move is 0, only bottom_index is tried.
					if (check_range_max >= move)
						check_range_max = move;
					
					for (int m=check_range_max,index_2=-1; m>=0; m--)
					{
						int find_index = (bottom_index+m)*8+i;
						int f_index = -1,f_line = -1;
						boolean do_move = false;

						if (CheckFloatLineAtIndex(find_index) >= 0)
							continue;
						
						int _r = GetLeftRightUpperStick(find_index);
						if (_r == 1) // up left stick
						{
							// index_2 may point outside column i-1 when i is 0, but it is only
							// read after the i > 0 check.
							index_2 = (bottom_index+m-1)*8+i-1;
							if ((i > 0 && CheckFloatLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockAroundCell(i-1,bottom_index+m-1) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m-1) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockAroundCell(i-1,bottom_index+m-1);
										f_line = i-1;
										// index_2 is reset so the transfer branch below takes the
										// float block rather than a board block.
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i > 0 && block[index_2].kind >= 0 && block[index_2].state < BLK_STATE_NORMAL_MAXNUM && stickBlocks[index_2] == 0)
								{
									if (CheckHole(index_2,1)>= 0)
									{
										if (CanBlockMove(index_2,find_index))
										{
											do_move = true;
										}
										
									}
								}
							}
								
						}
						else if (_r == 3) // up right stick
						{
							index_2 = (bottom_index+m-1)*8+i+1;
							if ((i <7 && CheckFloatLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockAroundCell(i+1,bottom_index+m-1) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m-1) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockAroundCell(i+1,bottom_index+m-1);
										f_line = i+1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i <7 && block[index_2].kind >= 0 && block[index_2].state < BLK_STATE_NORMAL_MAXNUM && stickBlocks[index_2] == 0)
								{
									if (CheckHole(index_2,3)>= 0)
									{
										if (CanBlockMove(index_2,find_index))
										{
											do_move = true;
										}
									}
								}
							}
							
						}
						else if (_r == -1) // left left stick
						{
							index_2 = find_index-1;
							if ((i >0 && stickBlocks[index_2] == 0 && CheckFloatLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockAroundCell(i-1,bottom_index+m) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockAroundCell(i-1,bottom_index+m);
										f_line = i-1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2] == 0 && 
										block[index_2].kind >= 0 && block[index_2].state < BLK_STATE_NORMAL_MAXNUM && CheckHole(index_2,1)>= 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										do_move = true;
									}

								}
							}
							
							// With the left side stuck, the left neighbour is tried first and then
							// the right one at index_2+2.
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2+2] == 0 && CheckFloatLineAtIndex(find_index) < 0)
								{
									if (FindFloatBlockAroundCell(i+1,bottom_index+m) >= 0 && 
											FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m) < 0)
									{
										if (CanBlockMove(index_2+2,find_index))
										{
											f_index = FindFloatBlockAroundCell(i+1,bottom_index+m);
											f_line = i+1;
											index_2 = -1;
											do_move = true;
										}
									}
								}
							}
							
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2+2] == 0 && block[index_2+2].kind >= 0 && block[index_2+2].state < BLK_STATE_NORMAL_MAXNUM && CheckHole(index_2+2,3)>= 0)
								{
									if (CanBlockMove(index_2+2,find_index))
									{
										index_2 += 2;
										do_move = true;
									}

								}
							}
							
							if (!do_move)
								index_2 = -1;
						}
						else if (_r == -2) // left right stick
						{
							index_2 = find_index+1;
							if ((i <7 && stickBlocks[index_2] == 0 && CheckFloatLineAtIndex(find_index) < 0))
							{
								if (FindFloatBlockAroundCell(i+1,bottom_index+m) >= 0 && 
										FindEmptyCellFromBottomIncludeFloat(i+1,bottom_index+m) < 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										f_index = FindFloatBlockAroundCell(i+1,bottom_index+m);
										f_line = i+1;
										index_2 = -1;
										do_move = true;
									}
								}
							}
							
							
							if (!do_move)
							{
								if (i <7 && stickBlocks[index_2] == 0 && block[index_2].kind >= 0 && block[index_2].state < BLK_STATE_NORMAL_MAXNUM && CheckHole(index_2,3)>= 0)
								{
									if (CanBlockMove(index_2,find_index))
									{
										do_move = true;
									}

								}
							}
							
							// This mirrors the left case: the right neighbour first, then the left
							// one at index_2-2.
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2-2] == 0 && CheckFloatLineAtIndex(find_index) < 0)
								{
									if (FindFloatBlockAroundCell(i-1,bottom_index+m) >= 0 && 
											FindEmptyCellFromBottomIncludeFloat(i-1,bottom_index+m) < 0)
									{
										if (CanBlockMove(index_2-2,find_index))
										{
											f_index = FindFloatBlockAroundCell(i-1,bottom_index+m);
											f_line = i-1;
											index_2 = -1;
											do_move = true;
										}
									}
								}
							}
							
							if (!do_move)
							{
								if (i >0 && stickBlocks[index_2-2] == 0 && 
										block[index_2-2].kind >= 0 && block[index_2-2].state < BLK_STATE_NORMAL_MAXNUM && CheckHole(index_2-2,1)>= 0)
								{
									if (CanBlockMove(index_2-2,find_index))
									{
										index_2 -= 2;
										do_move = true;
									}

								}
							}
							
							if (!do_move)
								index_2 = -1;
						}
						
						if (index_2 >= 0 && do_move)
						{
		 
							if (block[index_2].state < BLK_STATE_NORMAL_MAXNUM && stickBlocks[index_2] == 0)
							{
								// A pending special block at the target cell is queued in place of
								// the neighbour block.
								if (newExBlock[find_index] >= BLK_KIND_NORMAL_MAXNUM)
								{
									floatBlockLine[i][floatBlockLineCnt[i]].Set(
											newExBlock[find_index], block[find_index].x, block[find_index].y, 
											0, 0, 0, 0, 0, 0, 0,
											this.newExBlockParam[find_index]);
										
									newExBlock[find_index] = 0;
									newExBlockParam[find_index] = 0;
									floatBlockLineCnt[i]++;
									
									cnt++;
									line[i]++;
								}
								else if (block[index_2].kind >= 0)
								{
									floatBlockLine[i][floatBlockLineCnt[i]].Set(block[index_2]);
		 
									floatBlockLine[i][floatBlockLineCnt[i]].x = block[find_index].x;
									floatBlockLine[i][floatBlockLineCnt[i]].y = block[find_index].y;
									// 90*5/6 gives an offset of -75 or 75, so the pulled block is
									// drawn starting from its source side.
									floatBlockLine[i][floatBlockLineCnt[i]].offset_x = index_2%8 < i ? -90 : 90;
									floatBlockLine[i][floatBlockLineCnt[i]].offset_x = floatBlockLine[i][floatBlockLineCnt[i]].offset_x*5/6;
									int _y1 = index_2/8;
									int _y2 = find_index/8;
									// vertical offset when the block comes from another row
									if (_y1 < _y2)
									{
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = -90;
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = floatBlockLine[i][floatBlockLineCnt[i]].offset_y*5/6;
									}
									else if (_y1 > _y2)
									{
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = 90;
										floatBlockLine[i][floatBlockLineCnt[i]].offset_y = floatBlockLine[i][floatBlockLineCnt[i]].offset_y*5/6;
									}
									floatBlockLineCnt[i]++;
									block[index_2].ChangeBlockDirect(-1, 0, 0);
									cnt++;
									line[i]++;
								}
							}
						}
						
						else if (f_index >= 0 && f_line >= 0)
						{
							
							// The offset grows by the position change, so x+offset_x stays on
							// screen. For example, x going from 300 to 210 adds 90 to offset_x,
							// and the block glides rather than jumps.
							floatBlockLine[f_line][f_index].offset_x += floatBlockLine[f_line][f_index].x - block[find_index].x;
							floatBlockLine[f_line][f_index].offset_y += floatBlockLine[f_line][f_index].y - block[find_index].y;
							floatBlockLine[f_line][f_index].x = block[find_index].x;
							floatBlockLine[f_line][f_index].y = block[find_index].y;
							floatBlockLine[i][floatBlockLineCnt[i]].Copy(floatBlockLine[f_line][f_index]);
							floatBlockLineCnt[i]++;
							line[i]++;
							
							// The block is removed from its old line only after it has been copied
							// into line i.
							DeleteFloatBlockAtLine(f_line,f_index);
						}
						
						
					}
				}
				
				// The next gap is searched from this block run upward.
				line_top_empty = bottom_index;
			}
			
		}
		
		
		for (int i=0; i<8; i++)
		{
			int block_new_cnt = GetMakeNewFloatBlockFromBottom(i);
			if (block_new_cnt > 0)
			{
				
				for (int m=0; m<block_new_cnt; m++)	
				{
					// Any exception, such as the float line being full, skips only this new block;
					// the loop goes on.
					try
					{
						int ex_trap = 0;
						int ex_ice = 0;
						int new_block = Applet.gameTutorial.tutorial != 0 ? Applet.gameTutorial.GetNewBlockByLine(i) : GetNewBlock();
						
						// Trap and ice blocks are never added in the tutorial. Trap wins over ice,
						// so a block never gets both.
						if (Applet.gameTutorial.tutorial == 0)
						{
							if (blkEx_trap > 0 && blkExCnt_trap < blkExMax_trap && new_block < BLK_KIND_NORMAL_MAXNUM)
							{
								int curCnt = GetNewBlockCnt();
								// A trap spawns once at least blkEx_trap new blocks have been made
								// since the last one, up to blkExMax_trap. With an interval of 10
								// and the last trap at count 20, the next comes at 30.
								if (curCnt-blkExStack_trap>=blkEx_trap)
								{
									blkExCnt_trap++;
									blkExStack_trap = curCnt;
									ex_trap = 1;
								}
							}
							
							if (ex_trap == 0 && blkEx_ice > 0 && blkExCnt_ice < blkExMax_ice&& new_block < BLK_KIND_NORMAL_MAXNUM)
							{
								int curCnt = GetNewBlockCnt();
								if (curCnt-blkExStack_ice>=blkEx_ice)
								{
									blkExCnt_ice++;
									blkExStack_ice = curCnt;
									ex_ice = 1;
								}
							}
						}
						
						// New blocks start one cell, 90, above block_sy.
						int blockY = block_sy-90;
						
						// stack the new block above the last one still falling near the top
						if (floatBlockLineCnt[i] > 0)
							if (floatBlockLine[i][floatBlockLineCnt[i]-1].y < block_sy-45)
							{
								// If the last queued block is still above block_sy-45, the new one
								// goes 70 above it so the two don't overlap.
								blockY = floatBlockLine[i][floatBlockLineCnt[i]-1].y-70;
							}
						
						floatBlockLine[i][floatBlockLineCnt[i]].Set(
								new_block,block[i].x,blockY,0, 
								ex_trap, ex_ice, 0,0,0,0,0);
						floatBlockLineCnt[i]++;
						cnt++;
						line[i]++;
					}
					catch (Exception ex) {}
				}
				
			}
		}
		
		
		//---------------------------------------------------- sort float block
		
		for (int i=0; i<8; i++)
		{
			if (floatBlockLineCnt[i]>1)
			SortFloatBlockLineByPosY(i);
		}
		
		return cnt;
	}
	
	
	public void UpdateFloatBlock()
	{
		for (int i=0; i<8; i++)
		{
			if (floatBlockLineCnt[i] > 0)
			{
				try
				{
					
					for (int m=0; m<floatBlockLineCnt[i]; m++)		
					{
						floatBlockLine[i][m].Update();
						
						int block_stack = GetStackBlockUnderByLine(i,floatBlockLine[i][m].y);
						
						int index = GetPosY_BlockIndex_y(block_stack);
							
							floatBlockLine[i][m].tick++;
							
							if ((floatBlockLine[i][m].y+floatBlockLine[i][m].offset_y) < index)
							{
								// Entry m aims m cells, 90 each, above the stack, and closes a
								// third of the gap per update. The minimum of 22 keeps it from
								// crawling, e.g. a gap of 30 gives 10, which is raised to 22.
								int move = (index-(m*90)-floatBlockLine[i][m].y)/3;
								if (move < 22)
									move = 22;
								
								floatBlockLine[i][m].y += move;
								
								if (floatBlockLine[i][m].offset_x == 0 && floatBlockLine[i][m].offset_y == 0)
								{
									// Within half a cell of the target and with no offsets left,
									// the blockIndex marker 100 is cleared to -1.
									if (floatBlockLine[i][m].y > index-45)
									{
										if (floatBlockLine[i][m].blockIndex == 100)
											floatBlockLine[i][m].blockIndex = -1;
									}
								}
								
							}
							else 
							{
								if (block_stack >= 0)
								{
									
									int stack = block_stack*8+i;
									if (stack < 64)
									{
										block[stack].ChangeBlockDirect(floatBlockLine[i][m]);
										// Half of the remaining distance is kept as an offset, so
										// the landed block settles from where it was drawn.
										block[stack].offset_x = (floatBlockLine[i][m].x - block[stack].x)/2;
										block[stack].offset_y = (floatBlockLine[i][m].y - block[stack].y)/2;
										block[stack].bounce_y = 12;
										block[stack].ChangeFace(1, 5);
										
										floatBlockLineCnt[i]--;
										
										// remove the landed block from the float line
										if (m<floatBlockLineCnt[i])
										{
											for (int n=m; n<floatBlockLineCnt[i]; n++)
											{
												floatBlockLine[i][n].Copy(floatBlockLine[i][n+1]);
											}
											// m is stepped back because the next entry has shifted
											// into slot m.
											m--;
										}
										
										// Only the landing that takes fallCnt from 0 to 1 plays
										// the sound.
										if (++fallCnt == 1)
											Sound.SetEf(7,0);
									}
								}
							}

					}
				}
				catch (Exception ex) {}
			}
		}
	}

    // sorts the float blocks of a line by screen y, bottom-most first; returns true if the order changed
    public boolean SortFloatBlockLineByPosY(int line) {
        boolean ret = false;
        int total = floatBlockLineCnt[line];
        int cnt = total - 1;

        // compare and sort
        while (total-- > 0 && cnt > 0) {
            cnt = 0;
            for (int i = 0; i < total; i++) {
                if ((floatBlockLine[line][i].y + floatBlockLine[line][i].offset_y) <
                        floatBlockLine[line][i + 1].y + floatBlockLine[line][i + 1].offset_y) {
                    tempFloatBlk.Copy(floatBlockLine[line][i]);
                    floatBlockLine[line][i].Copy(floatBlockLine[line][i + 1]);
                    floatBlockLine[line][i + 1].Copy(tempFloatBlk);
                    cnt++;
                    ret = true;
                }
            }
        }

        // keep each block at least 80 px above the block sorted before it
        for (int i = floatBlockLineCnt[line] - 1; i > 0; i--) {
            // Limit is previous y + offset_y - 80. For example, a previous block at 500 and this
            // one at 450 gives 420, so offset_y is set to make this block sit at 420. Only
            // offset_y changes, never y.
            if ((floatBlockLine[line][i].y + floatBlockLine[line][i].offset_y) >
                    floatBlockLine[line][i - 1].y + floatBlockLine[line][i - 1].offset_y - 90 + 10) {
                floatBlockLine[line][i].offset_y = floatBlockLine[line][i - 1].y + floatBlockLine[line][i - 1].offset_y - 90 + 10 - floatBlockLine[line][i].y;
            }
        }
        return ret;
    }

    /**
     * Indices outside 0..count-1 are ignored. Later entries are copied down one slot. The old last
     * slot keeps its contents but is no longer counted.
     */
    public void DeleteFloatBlockAtLine(int line, int index) {
        if (index < 0) return;
        if (index >= floatBlockLineCnt[line]) return;

        floatBlockLineCnt[line]--;
        while (index < floatBlockLineCnt[line]) {
            floatBlockLine[line][index].Copy(floatBlockLine[line][index + 1]);
            index++;
        }
    }

    public void SetBackBlockChange ( int block_index, int change_type ) {
        if ( change_type ==0 ) {
            if ( backBlocks[block_index]==1 ) {
                int mission_id = GameMain.gameMission.CheckMission ( 8 );
                if ( mission_id>=0 ) {
                    GameMain.moveApplyEffect.AddMoveApplyEffect( GetPosX_BlockIndex(block_index), GetPosY_BlockIndex(block_index),
				         GameMain.gameMission.GetMissionPosX(mission_id), GameMain.gameMission.GetMissionPosY(), 
				          3, mission_id, 8, 1, 0, 0 );

                }

                // The cell is set to -12 rather than 0, so it no longer matches == 1. It cannot be
                // counted again here or in GetBackBlockRemainCnt.
                AddDeleteBackBlockCnt(1);
                backBlocks [block_index] = -12;
            }
        }
    }

    public void FallStateFinish ( ) {
        for ( int i=0; i<64; i++ ) {
            // Blocks already in state 5 are skipped, so ChangeState(5) is called at most once per
            // block.
            if ( stickBlocks[i]!=0 && block[i].kind>=0 && block[i].state!=BLK_STATE_DISAPPEAR ) {
                block[i].ChangeState ( BLK_STATE_DISAPPEAR );
            }
        }
    }

    public void EraseStickInBlocksDirect ( ) {
        for ( int i=0; i<64; i++ ) {
            if ( stickBlocks[i]!=0 && block[i].kind>=0 ) {
                block[i].kind = -1;
            }
        }
    }


    public boolean CheckBlockMove ( int index, boolean checkFence ) {
        // Empty cells (kind < 0), boxes and blocks in state 5 or above can never move. Fences
        // block movement only when checkFence is set.
        if ( block[index].kind < 0 || block[index].box > 0 || block[index].state >= BLK_STATE_NORMAL_MAXNUM ) {
            return false;
        }
	
        if ( checkFence && block[index].fence > 0 ) {
            return false;
        }
	
        if ( stickBlocks[index]!=0 ) {
            return false;
        }
	
        return true;
    }


    public void InitChain ( ) {
        ChangeChainState ( 0 );
        chainCnt = 0;
    }


    public void InitChainEnd ( ) {
        InitChain();
        InitFallEnd_All();
	
        NewExBlockReset();
	
        matchCount = 0;
    }

    public void NewExBlockReset() {
        ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
        ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
    }

    public void InitFallEnd_Drag( ) {
        checkDrag.InitCheck();
    }

    public void InitFallEnd_All ( ) {
        checkFall.InitCheck();
    }

    public void InitBlockAll ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].InitAll();
        }
    }


    public void ResetBlockChanged ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].ResetChanged();
        }
    }

    public void ResetBlockMoveBefore ( ) {
        for ( int i=0; i<64; i++ ) {
            block[i].ResetBefore();
        }
    }


    public void MakeNewBlock(int i) {
        block[i].kind = (short)GetNewBlock ();
    }

    public int GetNewBlock() {
        // In game state 2, blocks come from the first newBlockArrayMax entries of newBlockArray.
        // That value must be between 1 and the array length.
        if(GameMain.gameState == GameMain.GAME_STATE_RUN) {
            GetNewBlockCnt();
            AddNewBlockCnt(1);
            int rand = ClbUtil.Rand(newBlockArrayMax);

            byte newBlock = newBlockArray[rand];

            // If the pick equals both of the last two kinds, it is redrawn once. This makes three
            // in a row less likely but does not rule it out.
            if ( newBlock==newBlockSame[0]&&newBlock==newBlockSame[1] ) {
                newBlock =  newBlockArray[ClbUtil.Rand(newBlockArrayMax)];
            }

            newBlockSame[0] = newBlockSame[1];
            newBlockSame[1] = newBlock;

            return newBlock;
        }
        byte newBlockMax = GameData.GetNewBlockKindMax(); 
	
        // Otherwise kinds are drawn from 0..n-1, with n clamped to 5..7.
        if ( newBlockMax>=BLK_KIND_NORMAL_MAXNUM ) { newBlockMax=BLK_KIND_NORMAL_MAXNUM; } 
        if ( newBlockMax<5 ) { newBlockMax=5; }
	
        int rand = ClbUtil.Rand(newBlockMax);
        if ( rand==newBlockSame[0]&&rand==newBlockSame[1] ) {
            rand = ClbUtil.Rand(newBlockMax);
        }
	
        newBlockSame[0] = newBlockSame[1];
        newBlockSame[1] = rand;

        return rand;
    }


    // swapDir : 0 up, 1 left, 2 down, 3 right
    public boolean SwapBlock ( int swapBlock_1, int swapDir ) {
        this.swapBlock_1 = swapBlock_1;
        this.swapDir = swapDir;
        // A copy is taken before the first overwrite, because block[swapBlock_1] takes the
        // neighbour's contents first.
        tempBlock.Copy ( block[swapBlock_1] );
        // Indices step by 8 per row and 1 per column, with no bounds check. The caller must make
        // sure the neighbour exists (see CheckSwapBlock). The two blocks get opposite offsets of
        // one 90 px cell.
        switch ( swapDir ) {
        case 0:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1-8], 0, -90 );
            block[swapBlock_1-8].ChangeBlockOther ( tempBlock, 0, 90 );
            swapBlock_2 = swapBlock_1-8;
            break;

        case 1:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1-1], -90, 0 );
            block[swapBlock_1-1].ChangeBlockOther ( tempBlock, 90, 0 );
            swapBlock_2 = swapBlock_1-1;
            break;

        case 2:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1+8], 0, 90 );
            block[swapBlock_1+8].ChangeBlockOther ( tempBlock, 0, -90 );
            swapBlock_2 = swapBlock_1+8;
            break;

        case 3:
            block[swapBlock_1].ChangeBlockOther ( block[swapBlock_1+1], 90, 0 );
            block[swapBlock_1+1].ChangeBlockOther ( tempBlock, -90, 0 );
            swapBlock_2 = swapBlock_1+1;
            break;

        default:
            break;
        }
        // Both swapped cells are recorded so the drag check covers exactly this pair.
        checkDrag.EndCheck();
        checkDrag.AddChangeBlockIndex ( this.swapBlock_1 );
        checkDrag.AddChangeBlockIndex ( swapBlock_2 );
        return true;
    }

    public int SwapNeighbor ( int dir ) {
        int target = CheckSwapBlock ( dir );
        if ( target<0 ) {
            return -1;
        }
        // The swap must run before InitCursor, because InitCursor sets cursor to -1.
        SwapBlock ( cursor, dir );
        ChangeProcState ( PROC_SWAPPING );
        InitCursor();
        return target;
    }

    // returns the neighbour index of the cursor in the given direction, or -1 if it can't be swapped
    public int CheckSwapBlock ( int dir ) {
        // Edge tests keep a move from wrapping into the next or previous row, for example index -
        // 1 at column 0.
        if ( dir==2&&cursor_y==7 || dir==0&&cursor_y==0 || dir==1&&cursor_x==0 || dir==3&&cursor_x==7 ) {
            return -1;
        }
        int target = cursor;
        switch ( dir ) {
        case 0:
            target -= 8;
            break;

        case 1:
            target--;
            break;

        case 2:
            target += 8;
            break;

        case 3:
            target++;
            break;

        default:
            break;
        }
        if ( !CheckBlockMove ( target, true ) ) {
            return -1;
        }
        return target;
    }

    public void InitTurnOn ( ) {
        for ( int i=0; i<64; i++ ) {
            // Raises specialTick to at least 100. Higher values are left as they are.
            if ( block[i].special>BLK_SPECIAL_NONE && block[i].specialTick<100 ) {
                block[i].specialTick = 100;
            }
        }
    }


    public void SetMatchBlockApply ( CheckBlock checkBlock, int base_index, int match ) {
        if ( checkBlock.checkBlockMatchCnt == 0 ) {
            return;
        }

        matchBlockManager.AddVariousBlocks ( checkBlock.checkBlockMatch, checkBlock.checkBlockMatchCnt, match );
    }

    public void PrepareIdle () {
        InitCursor();
    }


    public int GetCntSameBlockByArrs( byte[] arr, int arr_cnt, int value ) {
        if ( arr==null ) {
            return 0;
        }
        // A count at or beyond the array length is cut to length - 1, so the last element is then
        // not checked.
        if ( arr_cnt>=arr.length ) {
	  arr_cnt=arr.length-1;
	}

        int cnt=0;
        for ( int i=0; i<arr_cnt; i++ ) {
            if ( arr[i]==value ) { cnt++; }
        }
        return cnt;
    }

    public int GetCntSameBlockByBlockIndexArrs( byte[] blockIndex_arr, int blockIndex_arr_cnt, int kind ) {
        if ( blockIndex_arr==null ) {
            return 0;
        }
        if ( blockIndex_arr_cnt>=blockIndex_arr.length ) {
            blockIndex_arr_cnt=blockIndex_arr.length-1;
        }

        int cnt=0;
        for ( int i=0; i<blockIndex_arr_cnt; i++ ) {
            // Entries outside 0..63 are skipped. Bytes can be negative.
            if ( blockIndex_arr[i]<0||blockIndex_arr[i]>=64 ) { continue;}
            if ( block[blockIndex_arr[i]].kind==kind ) { cnt++; }	
        }
        return cnt;
    }

    public int GetCntStrikeBlockTotal ( ) {
        int total=0;
        // strikeBlocks must hold at least 9 entries.
        for ( int i=0; i<9; i++ ) {
            total += strikeBlocks[i];
        }

        return total;
    }

    int GetBackBlockRemainCnt ( ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            // Cells under a stick block are not counted. Cleared cells hold -12, not 1.
            if ( stickBlocks[i]==0&&backBlocks[i]==1 ) { total++; }
        }
        return total;
    }



    public int GetBlockStateSame ( int value ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].state==value ) {
                total++;
            }
        }
        return total;
    }

    public int GetBlockKindSame ( int value ) {
        int total = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].kind==value&&stickBlocks[i]==0 ) {
                total++;
            }
        }
        return total;
    }

    // count blocks with a non-zero offset
    public int GetBlockOffsetNotZeroCnt ( ) {
        int total = 0;
        for ( int i = 0; i < 64; i++ ) {
            if ( block[i].offset_x != 0 || block[i].offset_y != 0 ) {
                total++;
            }
        }
        return total;
    }



    // get fence blocks cnt //
    public int GetBlockFence(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            // With normalFilter, kinds 7 and above are left out of the count.
            if(normalFilter&&block[i].kind>=BLK_KIND_NORMAL_MAXNUM) continue;
            if(block[i].fence != 0) cnt++;
        }
        return cnt;
    }


    // get box blocks cnt //
    public int GetBlockBox(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            if(normalFilter&&block[i].kind>=BLK_KIND_NORMAL_MAXNUM) continue;
            if(block[i].box != 0) cnt++;
        }
        return cnt;
    }


    // get ice blocks cnt //
    public int GetBlockIce(boolean normalFilter) {
        int cnt = 0;
        for(int i=0;i<64;i++) {
            if(normalFilter&&block[i].kind>=BLK_KIND_NORMAL_MAXNUM) continue;
            if(block[i].ice != 0) cnt++;
        }
        return cnt;
    }

    public int CheckBlockSpecialCnt ( ) {
        int cnt = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].special>BLK_SPECIAL_NONE && block[i].special<BLK_SPECIAL_MAXNUM ) {
                cnt++;
            }
        }
        return cnt;
    }

    public int CheckBlockJewelCnt ( ) {
        int cnt = 0;
        for ( int i=0; i<64; i++ ) {
            if ( block[i].kind==BLK_KIND_FLOWER || block[i].kind==BLK_KIND_JEWEL ) {
                cnt++;
            }
        }
        return cnt;
    }

    public boolean CheckAllBlockNormalState ( ) {
        for ( int i=0; i<64; i++ ) {
            if ( block[i].state>=BLK_STATE_NORMAL_MAXNUM ) {
                return false;
            }
        }
        return true;
    }

    // blocks in state 5 or 6 only count as busy until their tick passes the given value
    public boolean CheckAllBlockStateNormalOrDisappearOverTick ( int tick ) {
        for ( int i=0; i<64; i++ ) {
            // A block in state 5 or above counts as busy. States 5 and 6 stop counting as busy
            // once their own tick exceeds the given tick. Higher states are always busy.
            if ( block[i].state>=BLK_STATE_NORMAL_MAXNUM && ( block[i].state!=BLK_STATE_DISAPPEAR || block[i].tick<=tick )
                    && ( block[i].state!=6 || block[i].tick<=tick ) ) {
                return false;
            }
        }
        return true;
    }

    // searches up to 32 blocks from the start index (wrapping around) for a plain block
    public int GetNormalBlockIndexFromStartIndex ( int index ) {
        // Checks 32 cells, wrapping at 64. For example, a start of 60 checks 60..63 and then
        // 0..27. The start index must not be negative, since % keeps the sign.
        for ( int i=32; i>0; i-- ) {
            index %= 64;
            if ( block[index].special==BLK_SPECIAL_NONE && stickBlocks[index]==0 && block[index].kind>=0 && block[index].kind<BLK_KIND_NORMAL_MAXNUM
                    && block[index].fence==0 && block[index].box==0 && block[index].ice==0 ) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public int CheckNormalBlockIndex ( int index ) {
        // A plain block is kind 0..6 with no special, stick, fence, box or ice. Out-of-range
        // indices give -1.
        if ( index>=0 && index<64 && block[index].special==BLK_SPECIAL_NONE && stickBlocks[index]==0 && block[index].kind>=0 && block[index].kind<BLK_KIND_NORMAL_MAXNUM
                && block[index].fence==0 && block[index].box==0 && block[index].ice==0 ) {
            return index;
        }
        return -1;
    }

    public int GetBackBlockIndexFromStartIndex ( int index, boolean isBack ) {
        for ( int i=32; i>0; i-- ) {
            index %= 64;
            if ( isBack ) {
                if ( backBlocks[index]==1 ) {
                    return index;
                }
            } else if ( backBlocks[index]==0 ) {
                return index;
            }
            index++;
        }
        return -1;
    }


    public void InitIdleHelp () {
        idleTick = 0;
        idleHelpDir = -1;
        idleHelpIndex = -1;
    }

    // cursor functions
    // cursor index : -1 (none) or 0~63
    public void InitCursor ( ) {
        cursor = -1;
        cursor_x = cursor_y = -1;
        cursor_before_y = cursor_before_x = -1;
        // kind is set to -1 after init() so the selection reads as empty.
        curSelBlock.init();
        curSelBlock.kind = -1;
	
    }

    public void CursorSelect(int posx,int posy)
    {
        if(posx>=0&&posy>=0)
        {
            // The old cell's face is reset only when a different cell is selected.
            if(cursor>=0&&(cursor_x!=posx||cursor_y!=posy)&&block[cursor].kind>=0&&block[cursor].kind<BLK_KIND_NORMAL_MAXNUM)
                block[cursor].ChangeFace (0,0);
            cursor_x = posx;
            cursor_y = posy;
            // posx and posy are assumed to be 0..7.
            cursor = posy*8+posx;
            cursorTick = -5;
            if(block[cursor].kind>=0&&block[cursor].kind<BLK_KIND_NORMAL_MAXNUM)
                block[cursor].ChangeFace (0x0004,300);
            // This lift is applied on every call, including a reselect of the same cell, so
            // repeated calls add up.
            block[cursor].offset_y -= 20;// lift the selected block
        }
        else
        {
            // reset block
            if(cursor>=0&&block[cursor].kind>=0&&block[cursor].kind<BLK_KIND_NORMAL_MAXNUM)
                block[cursor].ChangeFace (0,0);
            cursor_y = -1;
            cursor_x = -1;
            cursor = -1;
            cursorTick = 0;
        }
    }


    public void DrawArrowBombLine ( int type, int index, int draw_cnt ) {
        DrawArrowBombLine ( type, index, draw_cnt, 20 );
    }

    public void DrawArrowBombLine ( int type, int index, int draw_cnt, int draw_cnt_max ) {
        int x = GetPosX_BlockIndex(index), y = GetPosY_BlockIndex ( index );
        // kind is reset first so a fade from an earlier call is not carried over.
        Applet.gPixelOp_3.kind = 0;
        // Fade runs over the last three counts. With max 20, draw_cnt 18, 19 and 20 give 170, 85
        // and 0.
        if ( draw_cnt>draw_cnt_max-3 ) { PixelOp.set ( Applet.gPixelOp_3, 1, ( draw_cnt_max-draw_cnt ) *85, -16777216L );}
        // Types are 1 horizontal, 2 vertical, 3 both, 4 bomb and 5 both diagonals.
        switch ( type ) {
        case BLK_SPECIAL_HORZ:
            DrawArrowBombLine_Right ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Left ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case BLK_SPECIAL_VIRT:
            DrawArrowBombLine_Up ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Down ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case BLK_SPECIAL_CROSS:
            DrawArrowBombLine_Up ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Down ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Left ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Right ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case BLK_SPECIAL_BOMB:
            DrawArrowBombLine_Bomb ( x,y, draw_cnt, Applet.gPixelOp_3 );
            break;

        case BLK_SPECIAL_DIAGONAL:
            DrawArrowBombLine_Diagonal_11 ( x, y, draw_cnt, Applet.gPixelOp_3 );
            DrawArrowBombLine_Diagonal_1 ( x, y, draw_cnt, Applet.gPixelOp_3 );
            break;

        default:
            break;
        }
    }

    public void DrawArrowBombLine_Right ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        // The line grows 160 px per count and is clipped at ex. Tiles repeat every 260 px.
        int max = start_x+arrow_cnt*160;
        Graph.SetClip ( start_x,0,( max>ex?ex:max )-start_x, Graph.lcd_h );
        for ( int i=start_x; i<max; i+=260 ) {
            // (arrow_cnt % 4) >> 1 switches the tile frame every two counts.
            if ( arrow_cnt%4>>1==0 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 0, 1, 0, pixel_op );}
            else {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 0, 1, 2, pixel_op );}
        }
        Graph.ResetClip();
	
        // The head icon is drawn after ResetClip, at max, even beyond ex.
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, max, start_y, 0, 5, 0, 1, 1, 0, pixel_op );
    }

    public void DrawArrowBombLine_Left ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        int max = start_x-arrow_cnt*160;
        // The clip starts at whichever is further right, max or sx.
        Graph.SetClip ( max>sx?max:sx, 0, start_x-(max>sx?max:sx), Graph.lcd_h );
        for ( int i=start_x; i>max; i-=260 ) {
            if ( arrow_cnt%4>>1==0 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 2, 1, 0, pixel_op );}
            else {Graph.DrawImage ( GameMain.imgBlkEff_Line, i, start_y, 0, 3, 0, 2, 1, 2, pixel_op );}
        }
        Graph.ResetClip();
	
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, max, start_y, 0, 5, 0, 1, 1, 1, pixel_op );
    }

    public void DrawArrowBombLine_Up ( int start_x, int start_y, int arrow_cnt, PixelOp pixel_op ) {
        int max = start_y-arrow_cnt*160;
        Graph.SetClip ( 0,max>sy?max:sy, Graph.lcd_w, start_y-(max>sy?max:sy) );
        if ( arrow_cnt%4>>1==0 ) {
            for ( int i=start_y; i>max; i-=260 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, start_x, i, 0, 3, 0, 2, 1, 3, pixel_op );}
        } else {
            // The alternate frame steps 259 px instead of 260.
            for ( int i=start_y; i>max; i-=259 ) {Graph.DrawImage ( GameMain.imgBlkEff_Line, start_x, i, 0, 3, 0, 0, 1, 5, pixel_op );}
        }
        Graph.ResetClip();
	
        // The head icon is clipped to the play field rows sy..ey.
        Graph.SetClip ( 0, sy, Graph.lcd_w, ey-sy, 0, 0 );
        Graph.DrawImage ( GameMain.imgBlockSpecialIcon, start_x, max, 0, 5, 0, 1, 1, 5, pixel_op );
        Graph.ResetClip();
    }

	public void DrawArrowBombLine_Down( int x, int y, int frame, PixelOp op ) {
		// The line grows 160 pixels per frame and is clipped at ey. At frame 0 the clip height is
		// 0, so only the head icon is drawn.
		int endY = y + frame * 160;
		int clipEnd = endY <= ey ? endY : ey;

		Graph.SetClip( 0, y, Graph.lcd_w, clipEnd - y );
		// the line image alternates every two frames
		if ( frame % 4 >> 1 == 0 ) {
			for ( ; y < endY; y += 260 ) {
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 3, op );
			}
		}
		else {
			for ( ; y < endY; y += 259 ) {
				Graph.DrawImage( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 5, op );
			}
		}
		Graph.ResetClip();

		// The head icon is clipped to the rows from sy to ey, so it disappears once it passes the
		// board.
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, endY, 0, 5, 0, 1, 1, 3, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Diagonal_11( int x, int y, int frame, PixelOp op ) {
		// Each arm grows 100 pixels per frame along both axes. Segments are tiled every 183
		// pixels, and the clip origin is clamped to the board edge.
		int length = frame * 100;

		// toward the upper left
		int upX = x - length;
		int upY = y - length;
		Graph.SetClip( upX >= sx ? upX : sx, upY >= sy ? upY : sy, Graph.lcd_w, Graph.lcd_h );
		int drawY = y;
		for ( int drawX = x; drawX > upX && drawY > upY; drawX -= 183, drawY -= 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 2, 1, 45, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 2, 1, 315, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, upX, upY, 0, 5, 0, 1, 1, 225, 0, 0, op );
		Graph.ResetClip();

		// toward the lower right
		int downX = x + length;
		int downY = y + length;
		Graph.SetClip( downX > ex ? ex : downX, downY > ey ? ey : downY, Graph.lcd_w, Graph.lcd_h, 2, 2 );
		for ( ; x < downX && y < downY; x += 183, y += 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 45, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 0, 1, 315, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, downX, downY, 0, 5, 0, 1, 1, 45, 0, 0, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Diagonal_1( int x, int y, int frame, PixelOp op ) {
		int length = frame * 100;

		// toward the upper right
		int upX = x + length;
		int upY = y - length;
		Graph.SetClip( upX > ex ? ex : upX, upY < sy ? sy : upY, Graph.lcd_w, Graph.lcd_h, 2, 0 );
		int drawY = y;
		for ( int drawX = x; drawX < upX && drawY > upY; drawX += 183, drawY -= 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 0, 1, 315, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, drawX, drawY, 0, 3, 0, 0, 1, 405, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, upX, upY, 0, 5, 0, 1, 1, 315, 0, 0, op );
		Graph.ResetClip();

		// toward the lower left
		int downX = x - length;
		int downY = y + length;
		Graph.SetClip( downX < sx ? sx : downX, downY > ey ? ey : downY, Graph.lcd_w, Graph.lcd_h, 0, 2 );
		for ( ; x > downX && y < downY; x -= 183, y += 183 ) {
			if ( frame % 4 >> 1 == 0 ) {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 315, 0, 0, op );
			}
			else {
				Graph.DrawImageRotate( GameMain.imgBlkEff_Line, x, y, 0, 3, 0, 2, 1, 405, 2, 0, op );
			}
		}
		Graph.ResetClip();
		Graph.SetClip( 0, sy, Graph.lcd_w, ey - sy, 0, 0 );
		Graph.DrawImageRotate( GameMain.imgBlockSpecialIcon, downX, downY, 0, 5, 0, 1, 1, 135, 0, 0, op );
		Graph.ResetClip();
	}

	public void DrawArrowBombLine_Bomb( int x, int y, int frame, PixelOp op ) {
		int iconDist;
		int scale;

		// grows during the first frames, then pulses
		if ( frame < 6 ) {
			int remain = 5 - frame;
			iconDist = 135 - remain * 25;
			scale = 100 - remain * 18;
		}
		else {
			int wave = 4 - frame % 8;
			scale = cons.ABS( wave ) * 3 - 6 + 100;
			iconDist = cons.ABS( wave ) * 3 - 6 + 135;
		}

		// Phase 0 draws line frame 0, and phases 1..3 draw frames 3..5.
		int anim = frame % 8 >> 1;
		int lineFrame;
		if ( anim > 0 ) {
			anim--;
			lineFrame = anim + 3;
		}
		else {
			lineFrame = 0;
		}

		Graph.DrawImageScale( GameMain.imgBlkEff_Line, x, y, 0, 4, 0, scale, scale, 1, 1, lineFrame, 0, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x + iconDist, y, 0, 5, 0, 1, 1, 0, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x - iconDist, y, 0, 5, 0, 1, 1, 1, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, y - iconDist, 0, 5, 0, 1, 1, 5, op );
		Graph.DrawImage( GameMain.imgBlockSpecialIcon, x, y + iconDist, 0, 5, 0, 1, 1, 3, op );
	}

	// adds the block at pos to the match list unless it is bursting or a jewel block
	void CheckBlockItemApply( int itemPos, int pos ) {
		if ( pos >= 0 && pos < 64 ) {
			if ( block[pos].state >= BLK_STATE_NORMAL_MAXNUM ) {
				return;
			}
			if ( block[pos].kind >= 0 && block[pos].kind != BLK_KIND_JEWEL && block[pos].kind != BLK_KIND_FLOWER ) {
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) pos;
			}
		}
	}

	/**
	 * Covers the column from pos's row through row 7, pos included.
	 */
	void ItemApply_Up( int pos ) {
		int col = pos % 8;
		for ( int row = pos / 8; row < 8; row++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * Covers the column from pos's row down to row 0, pos included.
	 */
	void ItemApply_Down( int pos ) {
		int col = pos % 8;
		for ( int row = pos / 8; row >= 0; row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Right( int pos ) {
		int row = pos / 8;
		for ( int col = pos % 8; col < 8; col++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Left( int pos ) {
		int row = pos / 8;
		for ( int col = pos % 8; col >= 0; col-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Horz( int pos ) {
		int row = pos / 8;
		for ( int col = 0; col < 8; col++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	void ItemApply_Virt( int pos ) {
		int col = pos % 8;
		for ( int row = 0; row < 8; row++ ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * The first loop runs down-left and the second up-right, and both start at pos, so pos is
	 * listed twice. For pos 27 (row 3, col 3) this covers 27,34,41,48 and 27,20,13,6.
	 */
	void ItemApply_Diagonal_11( int pos ) {
		int col = pos % 8;
		int row = pos / 8;
		int r = row;
		for ( int c = col; c >= 0 && r < 8; c--, r++ ) {
			CheckBlockItemApply( pos, r * 8 + c );
		}
		for ( ; col < 8 && row >= 0; col++, row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	/**
	 * Both loops also start at pos. For pos 27 this covers 27,36,45,54,63 and 27,18,9,0.
	 */
	void ItemApply_Diagonal_1( int pos ) {
		int col = pos % 8;
		int row = pos / 8;
		int r = row;
		for ( int c = col; c < 8 && r < 8; c++, r++ ) {
			CheckBlockItemApply( pos, r * 8 + c );
		}
		for ( ; col >= 0 && row >= 0; col--, row-- ) {
			CheckBlockItemApply( pos, row * 8 + col );
		}
	}

	// 3x3 area around pos
	void ItemApply_Bomb( int pos ) {
		int top = pos / 8 - 1;
		int left = pos % 8 - 1;
		for ( int row = top + 2; row >= top; row-- ) {
			if ( row >= 0 && row < 8 ) {
				int rowBase = row * 8;
				for ( int col = left + 2; col >= left; col-- ) {
					if ( col >= 0 && col < 8 ) {
						CheckBlockItemApply( pos, rowBase + col );
					}
				}
			}
		}
	}

	void ItemApply_SameBlock( int pos, int kind ) {
		for ( int idx = 0; idx < 64; idx++ ) {
			if ( block[idx].kind == kind ) {
				CheckBlockItemApply( pos, idx );
			}
		}
	}

	public void ItemApply( int item, int pos ) {
		Sound.SetEf( 28, 0 );
		// The match list is cleared first so that each item only bursts the cells it covers.
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset( checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length );
		if ( pos >= 0 && pos < 64 ) {
			SetBackBlockChange( pos, 0 );
		}

		switch ( item ) {
		case BLK_SPECIAL_HORZ:
			ItemApply_Horz( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case BLK_SPECIAL_VIRT:
			ItemApply_Virt( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		// The row and column both contain pos, so it enters the match list twice.
		case BLK_SPECIAL_CROSS:
			ItemApply_Horz( pos );
			ItemApply_Virt( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case BLK_SPECIAL_BOMB:
			ItemApply_Bomb( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case BLK_SPECIAL_DIAGONAL:
			ItemApply_Diagonal_11( pos );
			ItemApply_Diagonal_1( pos );
			SetMatchBlockApply( checkFall, -10, 1 );
			break;

		case ITEM_KIND_SAME_BLOCK:
			itemManager.SetItem( item, pos, block[pos].kind, 0 );
			ChangeProcState( PROC_ITEM_APPLY );
			break;

		case ITEM_KIND_CROSS:
			itemManager.SetItem( item, pos, 0, 0 );
			ChangeProcState( PROC_ITEM_APPLY );
			break;

		case ITEM_KIND_ERASE_BLOCK:
			itemManager.SetItem( item, Applet.gameItem.changeCursor, Applet.gameItem.exCursor,
					Applet.gameItem.exCursor_2 );
			ChangeProcState( PROC_ITEM_APPLY );
			break;

		case ITEM_KIND_CHANGE_BLOCKS:
			itemManager.SetItem( item, cursor, Applet.gameItem.changeCursor, 0 );
			ChangeProcState( PROC_ITEM_APPLY );
			break;

		default:
			break;
		}
	}

	// returns 0 and sets a notice when the selected item still lacks a target
	public int CheckGameItemOk() {
		switch ( Applet.gameItem.GetCurSelect() ) {
		case 0:
			if ( Applet.gameItem.changeCursor < 0 || Applet.gameItem.exCursor < 0 || Applet.gameItem.exCursor_2 < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[2];
				return 0;
			}
			break;

		case 1:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			if ( Applet.gameItem.changeCursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[1];
				return 0;
			}
			break;

		case 2:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;

		case 4:
			if ( cursor < 0 ) {
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;

		default:
			break;
		}
		return 1;
	}

	public void ReadyGameItem() {
		switch ( Applet.gameItem.GetCurSelect() ) {
		case 0:
			// Clears the cursor and all stored targets so that no earlier pick carries over.
			CursorSelect( -1, -1 );
			Applet.gameItem.changeCursor = -1;
			Applet.gameItem.exCursor = -1;
			Applet.gameItem.exCursor_2 = -1;
			break;

		case 1:
			// A stuck, boxed or bursting cell cannot stay selected.
			if ( cursor >= 0 && ( stickBlocks[cursor] != 0 || block[cursor].box > 0 || block[cursor].state >= BLK_STATE_NORMAL_MAXNUM ) ) {
				CursorSelect( -1, -1 );
			}
			Applet.gameItem.changeCursor = -1;
			break;

		case 2:
		case 4:
			// Jewel kinds 7 and 8 are also refused for these items.
			if ( cursor >= 0 && ( stickBlocks[cursor] != 0 || block[cursor].kind == BLK_KIND_JEWEL
					|| block[cursor].kind == BLK_KIND_FLOWER || block[cursor].box > 0
					|| block[cursor].state >= BLK_STATE_NORMAL_MAXNUM ) ) {
				CursorSelect( -1, -1 );
			}
			break;

		default:
			break;
		}
	}

	void ApplyBackBlockAll() {
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset( checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length );
		for ( int idx = 0; idx < 64; idx++ ) {
			// Negative kinds are below 7 as well, so they are marked and listed too.
			if ( block[idx].kind < BLK_KIND_NORMAL_MAXNUM ) {
				block[idx].ChangeState( BLK_STATE_DISAPPEAR );
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte) idx;
			}
		}
		SetMatchBlockApply( checkFall, -10, 0 );
	}

	/**
	 * Only idle, unstuck jewel blocks whose tick is above 5 burst. The scan is column by column
	 * and plays one sound per block.
	 */
	int CheckEraseJewelBlock() {
		int count = 0;
		for ( int col = 0; col < 8; col++ ) {
			for ( int row = 0; row < 8; row++ ) {
				int idx = row * 8 + col;
				if ( stickBlocks[idx] == 0 && ( block[idx].kind == BLK_KIND_FLOWER || block[idx].kind == BLK_KIND_JEWEL ) && block[idx].state == BLK_STATE_NORMAL
						&& block[idx].tick > 5 ) {
					block[idx].ChangeState( 6 );
					Sound.SetEf( 28 );
					count++;
				}
			}
		}
		return count;
	}

	// boxes next to a matched block break
	int CheckBoxBombByBlockMatch() {
		int count = 0;
		for ( int n = 0; n < checkFall.sameBombBlockCnt; n++ ) {
			int pos = checkFall.sameBombBlocks[n];
			if ( block[pos].fence == 0 ) {
				int col = pos % 8;
				if ( col > 0 ) {
					int left = pos - 1;
					if ( block[left].box > 0 && block[left].state < BLK_STATE_NORMAL_MAXNUM ) {
						block[left].ChangeState( BLK_STATE_BOMB );
						count++;
					}
				}
				if ( col < 7 ) {
					int right = pos + 1;
					if ( block[right].box > 0 && block[right].state < BLK_STATE_NORMAL_MAXNUM ) {
						block[right].ChangeState( BLK_STATE_BOMB );
						count++;
					}
				}
				int below = pos + 8;
				if ( below < 64 && block[below].box > 0 && block[below].state < BLK_STATE_NORMAL_MAXNUM ) {
					block[below].ChangeState( BLK_STATE_BOMB );
					count++;
				}
				int above = pos - 8;
				if ( above >= 0 && block[above].box > 0 && block[above].state < BLK_STATE_NORMAL_MAXNUM ) {
					block[above].ChangeState( BLK_STATE_BOMB );
					count++;
				}
			}
		}
		return count;
	}

	int FindBlockMatches_Dragged() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatches( idx );
		}
		checkFall.EndCheck();
		// Only counts from the match scan trigger bottom erasure and box breaks; the bottom count
		// itself is not returned.
		if ( count > 0 ) {
			CheckEraseBottom();
			CheckBoxBombByBlockMatch();
		}
		return count;
	}

	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatches( idx );
		}
		checkFall.EndCheck();
		// Unlike the drag check, bottom erasures and jewel erasures count here and can trigger box
		// breaks.
		int total = count + CheckEraseBottom() + CheckEraseJewelBlock();
		if ( total > 0 ) {
			CheckBoxBombByBlockMatch();
		}
		return total;
	}

	public int CalcAiBlockMatches_All() {
		int level = aiControl.CalcLevel();
		float style_my_mission = aiControl.style_my_mission;
		float style_my_mission1 = aiControl.style_my_mission;
		float style_bomb = aiControl.style_bomb;
		int leftBlockCnt = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
		GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
		int leftKindCnt = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
		GameMain.gameMission.mission[0].GetMissionLeftKindCnt();

		// weight the mission more as it nears completion
		if ( level > 1 ) {
			if ( leftBlockCnt < 10 ) {
				if ( leftKindCnt == 1 ) {
					style_my_mission += ( 10 - leftBlockCnt + 3 );
					if ( leftBlockCnt < 4 ) {
						style_my_mission *= 2.0F;
					}
				}
				else {
					style_my_mission += ( 10 - leftBlockCnt ) * 0.5F + 1.0F;
				}
			}
			else if ( leftBlockCnt < 20 ) {
				style_my_mission += 0.5F;
			}
		}

		calcBlock.InitCheck();
		calcBlock.InitCalcAiSpecial();
		int score = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			// The two scoring calls take the weights in different orders; keep each order as its
			// callee expects.
			score += calcBlock.CalcAiBlockMatchesNoMatch( idx, 1.0F, style_my_mission, style_bomb, style_my_mission1 );
		}
		int total = score + calcBlock.CalcAiScoreSpecialAll( 1.0F, style_my_mission, style_my_mission1, style_bomb );
		calcBlock.EndCheck();
		return total;
	}

	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int count = 0;
		for ( int idx = 63; idx >= 0; idx-- ) {
			count += checkFall.FindBlockMatchesFast( idx );
		}
		return count;
	}

	// compacts each column at once and fills the rest with new blocks
	int FallingFast() {
		int newCount = 0;
		for ( int col = 0; col < 8; col++ ) {
			int row;
			for ( row = 0; row < 8; row++ ) {
				int idx = row * 8 + col;
				if ( block[idx].kind < 0 && stickBlocks[idx] == 0 ) {
					break;
				}
			}
			if ( row < 8 ) {
				int target = row;
				for ( ; row < 8; row++ ) {
					int idx = row * 8 + col;
					if ( block[idx].kind >= 0 ) {
						block[target * 8 + col].ChangeBlockDirect( block[idx].kind, 0, 0 );
						target++;
					}
				}
				for ( ; target < 8; target++ ) {
					block[target * 8 + col].ChangeBlockDirect( GetNewBlock(), 0, 0 );
					newCount++;
				}
			}
		}
		return newCount;
	}

	// drops the blocks of every column down; returns the number of emptied cells
	int FallingNoBlocks(PuzzleBlk[] tmpBlocks)
	{
		if(tmpBlocks==null) return 0;
		int i,j,dst,src;
		int tmpNum=0;
		for(i=0;i<8;i++)
		{
			for(j=0;j<8;j++)
			{
				if(tmpBlocks[j*8+i].kind>=0) continue;
				if(stickBlocks[j*8+i]!=0) continue;
				break;
			}
			// j is the first empty, unstuck cell in column i, and cells above it stay put. From j
			// on, blocks with kind>=0 are packed toward lower rows and the tail is emptied and
			// counted. For example, column kinds 3,-1,5,-1,... become 3,5,-1,-1,...
			if(j<8)
			{
				//ok,free block, move down
				dst=j;
				for(src=j;src<8;src++)
				{
					if(tmpBlocks[src*8+i].kind>=0) 
					{
						tmpBlocks[dst*8+i].Copy(tmpBlocks[src*8+i]);
						dst++;
					}
				}
				for(;dst<8;dst++)
				{
					tmpBlocks[dst*8+i].InitAll();
					tmpBlocks[dst*8+i].kind=-1;
					tmpNum++;
				}
			}
		}
		return tmpNum;
	}

	
	// loop until no more matches are found
	void SkipNoMatchBlock()
	{
		int tmpValue;
		do{
			// Ends only when a pass finds no match, so FallingFast must leave a board that
			// eventually settles.
			tmpValue=FindBlockMatches_Fast();
			if(tmpValue>0) FallingFast();
		}while(tmpValue>0);
	}
	
	
	
	//float block no match
	int FindBlockMatches_NoMatch()
	{
		int i,j,tmpIndex;
		int tmpNum=0;
		checkFall.InitCheck();		
		floatNoMatchCnt=0;
		for(j=64-1;j>=0;j--)
		{
			tmpNum+=checkFall.FindBlockMatchesNoMatch(j);
		}
		if(floatNoMatchCnt<=1) return tmpNum;// at most one float block, nothing to shuffle
		
		
		// If every float block has the same kind, shuffling them changes nothing. In that case
		// each one gets a 40% chance of a new kind below.
		tmpIndex=floatNoMatch[0].kind;
		for(i=1;i<floatNoMatchCnt;i++)
		{
			if(floatNoMatch[i].kind!=tmpIndex) 
			{
				tmpIndex=-1;
				break;
			}
		}
		if(tmpIndex>=0)
		{
			for(i=0;i<floatNoMatchCnt;i++)
			{
				if(ClbUtil.Rand(100)<40)
				{
					tmpIndex=GameData.GetNewBlockKindMax();
					// The limit passed to Rand is clamped to 5..7, so re-rolled kinds stay within
					// the first seven kinds.
					if(tmpIndex<5) tmpIndex=5;
					else if(tmpIndex>BLK_KIND_NORMAL_MAXNUM) tmpIndex=BLK_KIND_NORMAL_MAXNUM;
					floatNoMatch[i].kind=(short) ClbUtil.Rand(tmpIndex);
				}
			}
		}
		// The permuted floats are staged in spareBlock before being written back, so none is
		// overwritten before it is read. spareBlock needs at least floatNoMatchCnt entries.
		final byte[]	assIndex=new byte[floatNoMatchCnt];
		ClbUtil.MixArray_Byte(assIndex,0,floatNoMatchCnt);
		for(i=0;i<floatNoMatchCnt;i++)
		{
			spareBlock[i].ChangeBlockDirect(floatNoMatch[assIndex[i]]);
		}
		for(i=0;i<floatNoMatchCnt;i++)
		{
			floatNoMatch[i].Set(spareBlock[i]);
		}
		return tmpNum;
	}

	
	int Falling_NoMatch()
	{
		int i,j,assIndex;
		int pos;
		int tmpNum=0;
		for(i=0;i<8;i++)
		{
			for(j=0;j<8;j++)
			{				
				pos=i+j*8;
				if(block[pos].kind>=0) continue;
				if(stickBlocks[pos]!=0) continue;
				break;
			}
			// A column with no empty, unstuck cell receives nothing.
			if(j>=8) continue;
			
			for(;j<8;j++)
			{
				pos=i+j*8;
				if(block[pos].kind>=0) continue;
				if(stickBlocks[pos]!=0) continue;
				// Empty cells are filled with the float blocks in order, and the return value is
				// how many were placed.
				if(tmpNum<floatNoMatchCnt)
				{
					block[pos].ChangeBlockDirect(floatNoMatch[tmpNum]);
					tmpNum++;
				}
				else
				{
					// Once the floats run out, the cell swaps with a random other cell that is not
					// boxed, fenced or stuck. It keeps retrying until such a cell is drawn.
					do{
						assIndex=ClbUtil.Rand(64);
					}while(	(assIndex==pos) || (block[assIndex].box!=0) || 
							(block[assIndex].fence!=0) || stickBlocks[assIndex]!=0);
					Exchange2Blocks(block[pos], block[assIndex]);
				}
			}
			
		}				
		return tmpNum;
	}	
	
	
	
	public void MixArrayExtBox(int[] indexMix)
	{
		int tmpNum=0;
		// Cells with a box or a stick are recorded here so they can map to themselves afterwards.
		// The list holds at most 60.
		final int[] tmpAss=new int[60];
		for(int i=0;i<64;i++)
		{
			if(block[i].box>0 || stickBlocks[i]!=0){
				tmpAss[tmpNum]=i;
				tmpNum++;
				indexMix[i]=-1;
			}
			else indexMix[i]=i;
		}
		int tmpAssIndex;
		int tmpSwap;
		for(int i=0;i<64;i++)
		{
			if(indexMix[i]<0) continue;
			tmpAssIndex=ClbUtil.Rand(64);
			// Swaps happen only between movable cells, so indexMix stays a permutation of the
			// movable cells and the -1 marks are never moved.
			if(indexMix[tmpAssIndex]>=0){
				//box block can't exchange
				tmpSwap=indexMix[i];
				indexMix[i]=indexMix[tmpAssIndex];
				indexMix[tmpAssIndex]=(byte)tmpSwap;
			}
		}
		for(int i=0;i<tmpNum;i++)
		{
			indexMix[tmpAss[i]]=tmpAss[i];
		}
	}
	
	
	public int MixNoMatchesBlock()
	{
		int i,j;
		int xx;
		final int[] indexMix=new int[64];
		final int[] mixOffx=new int[64];
		final int[] mixOffy=new int[64];
		MixArrayExtBox(indexMix);
		int matchCnt;
		for(i=0;i<8;i++)
		{
			for(j=0;j<8;j++)
			{
				xx=i+j*8;
				// Cells where either the destination or its source has a box or fence keep their
				// block.
				if(block[xx].box>0 || block[xx].fence>0) continue;
				if(block[indexMix[xx]].box>0 || block[indexMix[xx]].fence>0) continue;
				
				// Staged in spareBlock because copying in place would overwrite sources still to
				// be read. The destination keeps its own offsets.
				spareBlock[xx].CopyEx(block[indexMix[xx]],false);
				spareBlock[xx].offset_x=block[xx].offset_x;
				spareBlock[xx].offset_y=block[xx].offset_y;
				mixOffx[xx]=block[xx].offset_x;
				mixOffy[xx]=block[xx].offset_y;
			}
		}
		for(i=0;i<64;i++)
		{
			if(block[i].box>0 || block[i].fence>0) continue;
			if(block[indexMix[i]].box>0 || block[indexMix[i]].fence>0) continue;
			block[i].Copy(spareBlock[i]);
		}
		// Repeats until the shuffled board holds no ready-made match.
		do{
			matchCnt=FindBlockMatches_NoMatch();
			if(matchCnt>0) Falling_NoMatch();
		}while(matchCnt>0);
		
		for(i=0;i<64;i++)
		{
			if(block[i].box>0 || block[i].fence>0) continue;
			if(block[indexMix[i]].box>0 || block[indexMix[i]].fence>0) continue;
			
			spareBlock[i].InitAll();
			// Offsets are restored from the values saved before the match loop ran.
			block[i].offset_x=mixOffx[i];
			block[i].offset_y=mixOffy[i];
		}
		// Always returns 0.
		return 0;
	}
	// auto check make a match
	public int CheckNoMatchesBlock()
	{
		return CheckNoMatchesBlock(ClbUtil.Rand(8),ClbUtil.Rand(8));
	}
	
	public int CheckNoMatchesBlock(int lastfind){
		// For example, lastfind 19 gives x 3 and y 2.
		int yy=lastfind/8;
		int xx=lastfind%8;
		return CheckNoMatchesBlock(xx, yy);
	}
	
	// scans the board (wrapping from xx,yy) for a move that makes a match;
	// returns the block index to move, -1 if none, and sets idleHelpDir
	public int CheckNoMatchesBlock(int xx,int yy)
	{
		int px,py,pos;
		// Wraps modulo 8, so every cell is visited once whatever the start. xx and yy must be
		// non-negative, and the start decides which move is found first.
		for(int ty=yy;ty<yy+8;ty++)
		{
			for(int tx=xx;tx<xx+8;tx++)
			{
				//check is can make combo
				px=tx%8;
				py=ty%8;
				pos=px+8*py;
				if(block[pos].kind<0) continue;
				if(block[pos].kind>=BLK_KIND_NORMAL_MAXNUM) continue; // special blocks are skipped
				if(block[pos].box!=0) continue;

				// vertical pair: block and the one below it
				if(py<8-2 && (block[pos+(8)].box==0) && 
						(block[pos].kind==block[pos+(8)].kind))
				{
					if(px>0){
						if( (block[pos+(8*2)-1].kind==block[pos].kind) &&
							(block[pos+(8*2)-1].box==0) && 
							(CheckBlockMove(pos+(8*2)-1,true)) && (CheckBlockMove(pos+(8*2),true)))
						{
							// idleHelpDir gives the move of the returned block: 0 to index+8, 1 to
							// index-1, 2 to index-8, 3 to index+1.
							idleHelpDir=3;
							return pos+(8*2)-1;
						}

					}
					if(px<8-1){
						if( (block[pos+(8*2)+1].kind==block[pos].kind) && 
								(block[pos+(8*2)+1].box==0) && 
								(CheckBlockMove(pos+(8*2)+1,true)) && (CheckBlockMove(pos+(8*2),true)))
						{
							idleHelpDir=1;
							return pos+(8*2)+1;
						}
					}
					if(py<8-3 && (block[pos+(8*3)].box==0)
						&& (block[pos+(8*3)].kind==block[pos].kind) 
						&& CheckBlockMove(pos+(8*3),true)
						&& CheckBlockMove(pos+(8*2),true))
					{
						idleHelpDir=2;
						return pos+(8*3);
					}
				}
				

				// vertical pair with a gap of one between them
				if(py<8-2 && (block[pos+(8*2)].box==0) && 
						(block[pos+(8*2)].kind==block[pos].kind))
				{
					if(px<8-1){
						if( (block[pos+(8)+1].kind==block[pos].kind) && 
							(block[pos+(8)+1].box==0) && 
							(CheckBlockMove(pos+(8)+1,true)) && 
							(CheckBlockMove(pos+(8),true)))
						{
							idleHelpDir=1;
							return pos+(8)+1;
						}
					}
					if(px>0){
						if( (block[pos+(8)-1].kind==block[pos].kind) &&
								(block[pos+(8)-1].box==0) &&
								(CheckBlockMove(pos+(8)-1,true))&&
								(CheckBlockMove(pos+(8),true)))
						{
							idleHelpDir=3;
							return pos+(8)-1;
						}
					}
				}
				// vertical pair: block and the one above it
				if(py>1 && (block[pos-(8)].box==0) && 
						(block[pos-(8)].kind==block[pos].kind))
				{
					if(px>0){
						if( (block[pos-(8*2)-1].kind==block[pos].kind) && 
							(block[pos-(8*2)-1].box==0) && 
							(CheckBlockMove(pos-(8*2)-1,true)) && (CheckBlockMove(pos-(8*2),true)))
						{
							idleHelpDir=3;
							return pos-(8*2)-1;
						}
					}
					if(px<8-1){
						if( (block[pos-(8*2)+1].kind==block[pos].kind) && 
							(block[pos-(8*2)+1].box==0) && 
							(CheckBlockMove(pos-(8*2)+1,true)) && (CheckBlockMove(pos-(8*2),true)))
						{
							idleHelpDir=1;
							return pos-(8*2)+1;
						}
					}
					if(py>2 && (block[pos-(8*3)].box==0)&&
							(block[pos-(8*3)].kind==block[pos].kind) &&
							CheckBlockMove(pos-(8*3),true) && CheckBlockMove(pos-(8*2),true))
					{
						idleHelpDir=0;
						return pos-(8*3);
					}
				}
			
				// horizontal pair: block and the one left of it
				if(px>1 && (block[pos-1].kind==block[pos].kind) && 
					(block[pos-1].box==0))
				{
					if(py<8-1 && (block[pos+(8)-2].kind==block[pos].kind) && 
							(block[pos+(8)-2].box==0) && (CheckBlockMove(pos+(8)-2,true)) && (CheckBlockMove(pos-2,true)))
					{
						idleHelpDir=2;
						return pos+(8)-2;
					}
					if(py>0 && (block[pos-(8)-2].kind==block[pos].kind) && 
							(block[pos-(8)-2].box==0) &&
							(CheckBlockMove(pos-(8)-2,true)) && (CheckBlockMove(pos-2,true)))
					{
						idleHelpDir=0;
						return pos-(8)-2;
					}
					if(px>2 && block[pos-3].box==0&&(block[pos-3].kind==block[pos].kind) && (CheckBlockMove(pos-3,true)) && (CheckBlockMove(pos-2,true)))
					{
						idleHelpDir=3;
						return pos-3;
					}
				}

				// horizontal pair with a gap of one between them
				if(px>1 && (block[pos-2].kind==block[pos].kind) && 
						(block[pos-2].box==0))
				{
					if(py<8-1 && (block[pos+(8)-1].kind==block[pos].kind) && 
							(block[pos+(8)-1].box==0) && 
							(CheckBlockMove(pos+(8)-1,true)) && 
							(CheckBlockMove(pos-1,true)))
					{
						idleHelpDir=2;
						return pos+(8)-1;
					}
					if(py>0 && (block[pos-(8)-1].kind==block[pos].kind) && 
							(block[pos-(8)-1].box==0) && 
							(CheckBlockMove(pos-(8)-1,true)) && 
							(CheckBlockMove(pos-1,true)))
					{
						idleHelpDir=0;
						return pos-(8)-1;
					}
				}
				// horizontal pair: block and the one right of it
				if(px<8-2 && (block[pos+1].kind==block[pos].kind) && 
						(block[pos+1].box==0))
				{
					if(py<8-1 && (block[pos+(8)+2].kind==block[pos].kind) && 
							(block[pos+(8)+2].box==0) && (CheckBlockMove(pos+(8)+2,true)) && 
							(CheckBlockMove(pos+2,true)))
					{
						idleHelpDir=2;
						return pos+(8)+2;
					}
					if(py>0 && (block[pos-(8)+2].kind==block[pos].kind) && 
							(block[pos-(8)+2].box==0) && 
							(CheckBlockMove(pos-(8)+2,true)) && 
							(CheckBlockMove(pos+2,true)))
					{
						idleHelpDir=0;
						return pos-(8)+2;
					}
					if(px<8-3 && (block[pos+3].box==0) && 
							(block[pos+3].kind==block[pos].kind) && (CheckBlockMove(pos+3,true)) && (CheckBlockMove(pos+2,true)))
					{
						idleHelpDir=1;
						return pos+3;
					}
				}
			}
		}
		return -1;
	}
	
	public int CheckAiBlock(int pos,AiBlock newAI)
	{
		int xx=pos%8;
		int yy=pos/8;
		return CheckAiBlock(xx, yy, newAI);
	}

	/**
	 * A candidate move found by CheckAiBlock. type is the pattern code it returned, index is the
	 * cell of the block to move, and dir is the direction of the swap. value is always set to 0 by
	 * that method.
	 */
	public class AiBlock
	{
		/**
		 * Kept at 100, apart from the ordinary block types, because CheckSameAiBlock tells cross
		 * entries from all others by this value.
		 */
		public static final int AIB_TYPE_SPECIAL_CROSS=100;

		public int type;
		public int index;
		public int dir;
		public int value;

		public void Init()
		{
			value=0;
			dir=0;
			index=0;
			type=0;
		}

		public void Set(int atype,int aindex,int adir,int avalue)
		{
			type=atype;
			index=aindex;
			dir=adir;
			value=avalue;
		}
		public void Copy(AiBlock blk)
		{
			type=blk.type;
			index=blk.index;
			dir=blk.dir;
			value=blk.value;
		}
	}

	// Looks for a move around the block at (x,y) that makes a match; stores it in aiBlk
	// and returns its type, or -1 when there is none.
	public int CheckAiBlock(int x,int y,AiBlock aiBlk)
	{
		int idx=y*8+x;
		int n1,n2,mid,t;

		// Only ordinary kinds 0 to 6 without a box can start a pattern. Anything else returns -1
		// at once.
		if(block[idx].kind<0||block[idx].kind>=BLK_KIND_NORMAL_MAXNUM||block[idx].box!=0)
			return -1;

		// two neighbouring special blocks of the AI player form a cross
		if(block[idx].special>BLK_SPECIAL_NONE&&block[idx].specialOwner==1)
		{
			// The dir codes below are: 0 toward the next row (+8), 1 toward x-1, 2 toward the
			// previous row (-8), and 3 toward x+1.
			if(y<7&&CheckBlockMove(idx+8,true)&&block[idx+8].special>BLK_SPECIAL_NONE&&block[idx+8].specialOwner==1)
			{
				if(aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,0)<0)
				{
					aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,0,0);
					return AiBlock.AIB_TYPE_SPECIAL_CROSS;
				}
			}
			if(y>0&&CheckBlockMove(idx-8,true)&&block[idx-8].special>BLK_SPECIAL_NONE&&block[idx-8].specialOwner==1)
			{
				if(aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,2)<0)
				{
					aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,2,0);
					return AiBlock.AIB_TYPE_SPECIAL_CROSS;
				}
			}
			if(x>0&&CheckBlockMove(idx-1,true)&&block[idx-1].special>BLK_SPECIAL_NONE&&block[idx-1].specialOwner==1
					&&aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,1)<0)
			{
				aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,1,0);
				return AiBlock.AIB_TYPE_SPECIAL_CROSS;
			}

			if(x<7&&CheckBlockMove(idx+1,true)&&block[idx+1].special>BLK_SPECIAL_NONE&&block[idx+1].specialOwner==1
					&&aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,3)<0)
			{
				aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CROSS,idx,3,0);
				return AiBlock.AIB_TYPE_SPECIAL_CROSS;
			}
		}

		// Patterns are tried longest first. Codes 20 to 27 complete four in a line and codes 1 to
		// 16 only three. The first hit returns, so reordering these blocks changes which move the
		// AI prefers.
		if(y<5)
		{
			// The check y<5 keeps y+3 within row 7. The x>0 and x<7 checks keep mid-1 and mid+1 in
			// the same row.
			n1=idx+8;
			n2=(y+3)*8+x;
			if(block[n1].box==0&&block[n2].box==0&&block[idx].kind==block[n1].kind&&block[idx].kind==block[n2].kind)
			{
				// With x=2 and y=1, idx is 10, n1 is 18, n2 is 34 and the gap is 26. Moving block
				// 25 with dir 3 into 26 fills column 2 from row 1 to row 4.
				mid=(y+2)*8+x;
				if(x>0)
				{
					t=mid-1;
					// Both the block being moved and the block at the gap must pass
					// CheckBlockMove. The move is offered only when CheckSameAiBlock returns a
					// negative value for the same type, cell and dir.
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(20,t,3)<0)
					{
						aiBlk.Set(20,t,3,0);
						return 20;
					}
				}
				if(x<7)
				{
					t=mid+1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(21,t,1)<0)
					{
						aiBlk.Set(21,t,1,0);
						return 21;
					}
				}
			}
		}

		if(y>2)
		{
			n1=(y-1)*8+x;
			n2=(y-3)*8+x;
			if(block[n1].box==0&&block[n2].box==0&&block[idx].kind==block[n1].kind&&block[idx].kind==block[n2].kind)
			{
				mid=(y-2)*8+x;
				if(x>0)
				{
					t=mid-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(22,t,3)<0)
					{
						aiBlk.Set(22,t,3,0);
						return 22;
					}
				}
				if(x<7)
				{
					t=mid+1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(23,t,1)<0)
					{
						aiBlk.Set(23,t,1,0);
						return 23;
					}
				}
			}
		}

		if(x>2)
		{
			// The check x>2 keeps idx-3 in the same row instead of wrapping to the end of the
			// previous one.
			n1=idx-1;
			n2=idx-3;
			if(block[n1].box==0&&block[n2].box==0&&block[idx].kind==block[n1].kind&&block[idx].kind==block[n2].kind)
			{
				if(y<7)
				{
					t=(y+1)*8+x-2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-2,true)
							&&aiControl.CheckSameAiBlock(24,t,2)<0)
					{
						aiBlk.Set(24,t,2,0);
						return 24;
					}
				}
				if(y>0)
				{
					t=(y-1)*8+x-2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-2,true)
							&&aiControl.CheckSameAiBlock(25,t,0)<0)
					{
						aiBlk.Set(25,t,0,0);
						return 25;
					}
				}
			}
		}

		if(x<5)
		{
			n1=idx+1;
			n2=idx+3;
			if(block[n1].box==0&&block[n2].box==0&&block[idx].kind==block[n1].kind&&block[idx].kind==block[n2].kind)
			{
				if(y<7)
				{
					t=(y+1)*8+x+2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx+2,true)
							&&aiControl.CheckSameAiBlock(26,t,2)<0)
					{
						aiBlk.Set(26,t,2,0);
						return 26;
					}
				}
				if(y>0)
				{
					t=(y-1)*8+x+2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx+2,true)
							&&aiControl.CheckSameAiBlock(27,t,0)<0)
					{
						aiBlk.Set(27,t,0,0);
						return 27;
					}
				}
			}
		}

		if(y<6)
		{
			n1=idx+8;
			if(block[n1].box==0&&block[idx].kind==block[n1].kind)
			{
				mid=(y+2)*8+x;
				if(x>0)
				{
					t=mid-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(1,t,3)<0)
					{
						aiBlk.Set(1,t,3,0);
						return 1;
					}
				}
				if(x<7)
				{
					t=mid+1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(2,t,1)<0)
					{
						aiBlk.Set(2,t,1,0);
						return 2;
					}
				}
				if(y<5)
				{
					t=(y+3)*8+x;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(3,t,2)<0)
					{
						aiBlk.Set(3,t,2,0);
						return 3;
					}
				}
			}
		}

		if(y<6)
		{
			// Here idx and the cell two rows on already match and the gap is the cell between
			// them, so only sideways moves can fill it.
			n1=(y+2)*8+x;
			if(block[n1].box==0&&block[n1].kind==block[idx].kind)
			{
				mid=(y+1)*8+x;
				if(x<7)
				{
					t=mid+1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(4,t,1)<0)
					{
						aiBlk.Set(4,t,1,0);
						return 4;
					}
				}
				if(x>0)
				{
					t=mid-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(5,t,3)<0)
					{
						aiBlk.Set(5,t,3,0);
						return 5;
					}
				}
			}
		}

		if(y>1)
		{
			n1=(y-1)*8+x;
			if(block[n1].box==0&&block[idx].kind==block[n1].kind)
			{
				mid=(y-2)*8+x;
				if(x>0)
				{
					t=mid-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(6,t,3)<0)
					{
						aiBlk.Set(6,t,3,0);
						return 6;
					}
				}
				if(x<7)
				{
					t=mid+1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(7,t,1)<0)
					{
						aiBlk.Set(7,t,1,0);
						return 7;
					}
				}
				if(y>2)
				{
					t=(y-3)*8+x;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(mid,true)
							&&aiControl.CheckSameAiBlock(8,t,0)<0)
					{
						aiBlk.Set(8,t,0,0);
						return 8;
					}
				}
			}
		}

		if(x>1)
		{
			n1=idx-1;
			if(block[n1].box==0&&block[idx].kind==block[n1].kind)
			{
				if(y<7)
				{
					t=(y+1)*8+x-2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-2,true)
							&&aiControl.CheckSameAiBlock(9,t,2)<0)
					{
						aiBlk.Set(9,t,2,0);
						return 9;
					}
				}
				if(y>0)
				{
					t=(y-1)*8+x-2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-2,true)
							&&aiControl.CheckSameAiBlock(10,t,0)<0)
					{
						aiBlk.Set(10,t,0,0);
						return 10;
					}
				}
				if(x>2)
				{
					t=idx-3;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-2,true)
							&&aiControl.CheckSameAiBlock(11,t,3)<0)
					{
						aiBlk.Set(11,t,3,0);
						return 11;
					}
				}
			}
		}

		if(x>1)
		{
			// Here idx and idx-2 already match, so the block moved into idx-1 must come from the
			// row above or below.
			n1=idx-2;
			if(block[n1].box==0&&block[n1].kind==block[idx].kind)
			{
				if(y<7)
				{
					t=(y+1)*8+x-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-1,true)
							&&aiControl.CheckSameAiBlock(12,t,2)<0)
					{
						aiBlk.Set(12,t,2,0);
						return 12;
					}
				}
				if(y>0)
				{
					t=(y-1)*8+x-1;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx-1,true)
							&&aiControl.CheckSameAiBlock(13,t,0)<0)
					{
						aiBlk.Set(13,t,0,0);
						return 13;
					}
				}
			}
		}

		if(x<6)
		{
			n1=idx+1;
			if(block[n1].box==0&&block[idx].kind==block[n1].kind)
			{
				if(y<7)
				{
					t=(y+1)*8+x+2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx+2,true)
							&&aiControl.CheckSameAiBlock(14,t,2)<0)
					{
						aiBlk.Set(14,t,2,0);
						return 14;
					}
				}
				if(y>0)
				{
					t=(y-1)*8+x+2;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx+2,true)
							&&aiControl.CheckSameAiBlock(15,t,0)<0)
					{
						aiBlk.Set(15,t,0,0);
						return 15;
					}
				}
				if(x<5)
				{
					t=idx+3;
					if(block[t].box==0&&block[t].kind==block[idx].kind&&CheckBlockMove(t,true)&&CheckBlockMove(idx+2,true)
							&&aiControl.CheckSameAiBlock(16,t,1)<0)
					{
						aiBlk.Set(16,t,1,0);
						return 16;
					}
				}
			}
		}

		return -1;
	}

	public void UpdateMatchBlocks()
	{
		int i;

		for(i=0;i<matchBlockCnt;i++)
		{
			// Removal overwrites slot i with the last active entry, so order is not kept. The
			// entry moved into slot i is next updated on the following call.
			if(matchBlock[i].Update()>0)
			{
				if(--matchBlockCnt!=i)
					matchBlock[i].Copy(matchBlock[matchBlockCnt]);
			}
		}
	}

	public void DrawMatchBlocks()
	{
		int i;

		for(i=0;i<matchBlockCnt;i++)
		{
			// In state 1 the PixelOp.set value rises with tick (tick 2 gives 160). In state 2 it
			// holds at 180. In other states it falls by 60 per tick (tick 1 gives 120).
			if(matchBlock[i].state==MATCH_BLK_STATE_READY)
				PixelOp.set(Applet.gPixelOp,1,matchBlock[i].tick*80,0xFF000000L);
			else if(matchBlock[i].state==MATCH_BLK_STATE_MOVE)
				PixelOp.set(Applet.gPixelOp,1,180,0xFF000000L);
			else
				PixelOp.set(Applet.gPixelOp,1,(3-matchBlock[i].tick)*60,0xFF000000L);
			
			// Only blocks of kind below 7 get the spot effect drawn.
			if(matchBlock[i].blockKind<BLK_KIND_NORMAL_MAXNUM)
				Graph.DrawImageRotateZoom(Applet.imgEffSpot,matchBlock[i].cx,matchBlock[i].cy,
						0,0,0,150,150,1,1,matchBlock[i].tick*5,0,0,Applet.gPixelOp);
		}
	}

	// Painting of the board and its overlays: blocks, cursors, idle hint, AI demo finger and
	// result banners. All drawing reads shared state from Applet and GameMain. Calls that take a
	// PixelOp leave it changed, so each block resets kind before relying on it.
	public void PaintGame()
	{
		DrawBoard(GameMain.startUiMove);
		DrawBlocks(GameMain.startUiMove);
		if(idleHelpIndex >= 0)
		{
			int ofs_x = GetPosX_BlockIndex(idleHelpIndex);
			int ofs_y = GetPosY_BlockIndex(idleHelpIndex);
			
			// The hint arrow shows for the first 40 ticks of each 120-tick cycle. It moves 1px per
			// tick outward from 45px and fades by 6 alpha per tick.
			int animationtick = (idleTick%120);
			// Triangle wave with a 60-tick period. Tick%60 of 0 gives 180, 30 gives 120, so the
			// bubble pulses between 120 and 180.
			int alpha = cons.ABS(30 - Applet.tick%60)*2 + 120;
			
			PixelOp.set(Applet.gPixelOp, 1, alpha, -16777216L);
			Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, ofs_x,
								ofs_y, 0, 0, 0,
								1, 1, 0, Applet.gPixelOp);
			if(animationtick < 40)
			{
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - (animationtick * 6), -16777216L);
				// Direction 0 draws above, 1 left, 2 below, 3 right. The one horizontal arrow
				// image serves all four; only the position and the argument before the pixel op
				// change.
				switch(idleHelpDir)
				{
				case 1:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x-45-animationtick, 
									ofs_y, 0, 0, 0,
									1, 1, 0, Applet.gPixelOp);
					break;
				case 3:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x+45+animationtick, 
									ofs_y, 0, 0, 0,
									1, 1, 1, Applet.gPixelOp);
					break;
				case 2:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x, 
									ofs_y+45+animationtick, 0, 0, 0,
									1, 1, 5, Applet.gPixelOp);
					break;
				case 0:
					Graph.DrawImage(	Applet.imgArrowHorz, ofs_x, 
									ofs_y-45-animationtick, 0, 0, 0,
									1, 1, 3, Applet.gPixelOp);
					break;
				}
			}
		}
		if(cursor >= 0)
		{
			if(cursorTick < 0)
			{
				// A negative cursorTick plays the select pop. At -5 the scale is 120% and alpha is
				// ALPHA_MAX-250; both settle at 100% and full alpha when the tick reaches 0.
				int w = 100 - (cursorTick<<2);
				int h = w;
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX + (cursorTick*50), -16777216L);
				Graph.DrawImageScale(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(cursor), 
										GetPosY_BlockIndex(cursor), 
										0, 0, 0,
										w, h,
										1, 1, 0, 0, Applet.gPixelOp);
			}
			else
			{
				Graph.DrawImage(	GameMain.imgBlockSelect, 
									GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 
									0, 0, 0,
									1, 1, 0, null);
			}
		}
		//draw AI
		PaintAi(-GameMain.startUiMove/2);
		
		//change cursor
		if(procState == PROC_ITEM_READY)
		{
			// Selection 1 marks only changeCursor; selection 0 can mark up to three cells. A
			// negative cursor means nothing is marked.
			if(Applet.gameItem.GetCurSelect() == 1)
			{
				if(Applet.gameItem.changeCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.changeCursor), GetPosY_BlockIndex(Applet.gameItem.changeCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
			}
			else if(Applet.gameItem.GetCurSelect() == 0)
			{
				if(Applet.gameItem.changeCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.changeCursor), GetPosY_BlockIndex(Applet.gameItem.changeCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
				if(Applet.gameItem.exCursor >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.exCursor), GetPosY_BlockIndex(Applet.gameItem.exCursor), 
										0, 0, 0,
										1, 1, 0, null);
				}
				if(Applet.gameItem.exCursor_2 >=0)
				{
					Graph.DrawImage(	GameMain.imgBlockSelect, 
										GetPosX_BlockIndex(Applet.gameItem.exCursor_2), GetPosY_BlockIndex(Applet.gameItem.exCursor_2), 
										0, 0, 0,
										1, 1, 0, null);
				}
			}
		}

		if(procState == PROC_BLK_ERASE)
		{
			matchBlockManager.Paint();
		}
		else if(procState == PROC_ITEM_APPLY)
		{
			itemManager.Paint();
		}
		
		if(procState == PROC_NO_MATCH)
		{
			if(procStep == 0 || procStep == 1)
			{
				if(procStep == 0 && procState_tick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 1, 
									procState_tick*30, 
									-16777216L);
				}
				else if(procStep == 1 && procState_tick > 55)
				{
					PixelOp.set(Applet.gPixelOp, 1, 
									(60 - procState_tick)*30, 
									-16777216L);
				}
				else
				{
					PixelOp.set(Applet.gPixelOp, 1, 
								160, 
								-16777216L);
				}
				Graph.FillRect_Ex(	0, ey, 
																	Graph.lcd_w, 
																	sy-ey, 
																	0, 0,0, Applet.gPixelOp);
				int ty = board_cy; 
				int w = 100; int h = 100;
				
				// Resets the shared op so the dim set for the fill does not carry into later draws
				// that use it.
				Applet.gPixelOp.kind = 0;
				if(procState_tick < 5)
				{
					// Entry squash-stretch over 5 ticks. At tick 0, w=150 and h=25; at tick 5 both
					// reach 100. Exit mirrors this: tick 59 gives w=140 and h=40.
					w = 100 + ((5-procState_tick)<<1)*5;
					h = 100 - (5-procState_tick)*15;
					PixelOp.set(Applet.gPixelOp_2, 4, 
							60*(5 - procState_tick), 
							-1L);
				}
				else if(procState_tick > 55)
				{
					w = 100 + ((procState_tick - 55)<<1)*5;
					h = 100 - (procState_tick - 55)*15;
					PixelOp.set(Applet.gPixelOp_2, 4, 
							Graph.ALPHA_MAX - 60*(60 - procState_tick), 
							-1L);
				}
				else
				{
					// Between ticks 5 and 55 the banner is drawn unmodified.
					Applet.gPixelOp_2.kind = 0;
				}
				
				Graph.DrawImageScale(	GameMain.imgTxtNoMatch, Graph.lcd_cw, 
										ty, procStep, 
										0, 0, w, h,
										1, 1, 0, 0,
										Applet.gPixelOp_2);
			}
		}
		else if(procState == PROC_MISSION_CLEAR)
		{
			if(procStep == 0 && procState_tick < 5)
			{
				PixelOp.set(Applet.gPixelOp, 1, 
								procState_tick*30, 
								-16777216L);
			}
			else if(procStep == 2 && procState_tick > 25)
			{
				PixelOp.set(Applet.gPixelOp, 1, 
								(30 - procState_tick)*30, 
								-16777216L);
			}
			else
			{
				PixelOp.set(Applet.gPixelOp, 1, 
							160, 
							-16777216L);
			}
			Graph.FillRect_Ex(	0, ey, 
																Graph.lcd_w, 
																sy-ey, 
																0, 0,0, Applet.gPixelOp);
			
			if(procStep==0 || procStep==1)
			{
				int ty = board_cy; 
				int w = 100; int h = 100;
				Applet.gPixelOp.kind = 0;
				if(procState_tick < 5)
				{
					PixelOp.set(Applet.gPixelOp, 4, 
							60*(5 - procState_tick), 
							-1L);
					w = 100 + ((5-procState_tick)<<1)*5;
					h = 100 - (5-procState_tick)*15;
				}
				// Only step 0 plays the exit stretch, added on top of any entry values.
				if(procStep==0 && procState_tick > 55)
				{
					w += ((procState_tick - 55)<<1)*5;
					h -= (procState_tick - 55)*15;
					PixelOp.set(Applet.gPixelOp, 4, 
							Graph.ALPHA_MAX - 60*(60 - procState_tick), 
							-1L);
				}
				Graph.DrawImageScale(	GameMain.imgGameMissionClear, Graph.lcd_cw, 
										ty, procStep, 
										0, 0, w, h,
										1, 1, 0, 0,
										Applet.gPixelOp);
			}
			else if(procStep==2)
			{
				if(procState_tick > 15)
				{
					// The neon panel slides in from the right. At tick 16 x is lcd_w+25; at tick
					// 20 it reaches lcd_w-55, the resting spot used when superMode is on.
					PaintMissionClearNeon(Graph.lcd_w - 55 + (20 - procState_tick)*20, 385);
				}
				int ty = board_cy;
				Applet.gPixelOp.kind = 0;
				// Over 20 ticks the banner shrinks to 60% while moving from screen centre toward x
				// of about lcd_w-30 and y of 360.
				int scale = 100- (procState_tick<<1);
				if(procState_tick > 15)
				{
					// Fades out during the last ticks: 200 at tick 16, 50 at tick 19.
					PixelOp.set(Applet.gPixelOp, 1, 
							50*(20 - procState_tick), 
							-16777216L);
				}
				Graph.DrawImageScale(	
						GameMain.imgGameMissionClear, Graph.lcd_cw + ((Graph.lcd_cw - 30)/20)*procState_tick, 
							ty - ((ty - 360)/20)*procState_tick, 1, 
							0, 0, scale, scale,
							1, 1, 0, 0,
							Applet.gPixelOp);
			}
		}
		if(superMode > 0)
		{
			PaintMissionClearNeon(	Graph.lcd_w-55,385 + GameMain.startUiMove);
		}
	}

	public void PaintAi(int yOfs)
	{
		// The AI demo is drawn only outside super mode, on player 1's turn, while the AI is
		// active.
		if(superMode == 0)
		{
			if(GameMain.gameMission.GetCurPlayer() == 1 && aiControl.state != 0)
			{
				if(aiControl.state == 1 || 
						(aiControl.state == 2 && aiControl.step == 0 && aiControl.tick < 10))
				{
					int gx = Graph.lcd_cw;
					int gy = sy - 30 + yOfs;
					Applet.gPixelOp.kind = 0;
					if(aiControl.state == 1 && aiControl.step == 0 && aiControl.tick < 5)
					{
						PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L);
					}
					else if(aiControl.state == 2)
					{
						// Fade-out over 10 ticks: 250 at tick 0, 25 at tick 9.
						PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
					}
					Graph.DrawImage(GameMain.imgAiCalcGage, 
											gx, gy, 
											0, 0, 0,
											1, 1, 0, Applet.gPixelOp);

					int progress_w = myImage.getWidth_Image(GameMain.imgAiCalcGage, 1);
					if(aiControl.state == 1)
					{
						// step_tick is read as a percent. A 200px bar at step_tick 40 draws 80px.
						progress_w = (progress_w*aiControl.step_tick/100);
					}
					
					int progress_h = myImage.getHeight_Image(GameMain.imgAiCalcGage, 1);
					Graph.DrawImagePart(GameMain.imgAiCalcGage, 
											gx - 40, gy, 
											progress_w, progress_h,
											0, 0, 0, 
											1, 0, 0,
											1, 0, Applet.gPixelOp);
				}
				
				if(aiControl.state == 2
						|| aiControl.state == 3
						|| aiControl.state == 4)
				{
					Applet.gPixelOp.kind = 0;
					int scale = 100;
					if(aiControl.state == 2 && aiControl.step == 0 && aiControl.tick < 15)
					{
						if(aiControl.tick < 5)
						{
							PixelOp.set(Applet.gPixelOp, 1, aiControl.tick*50, -16777216L);
						}
						
						if(aiControl.tick < 7)
						{
							// Pop-in of the finger: 30% to 120% over ticks 0-6, then back to 100%
							// by tick 9.
							scale = 30 + aiControl.tick*15;
						}
						else if(aiControl.tick < 10)
						{
							scale = 120 - (aiControl.tick - 7)*10;
						}
					}
					else if(aiControl.state == 3 && aiControl.tick < 10)
					{
						PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
					}
					else if(aiControl.state == 4)
					{
						if(aiControl.step == 1 && aiControl.tick < 10)
						{
							PixelOp.set(Applet.gPixelOp, 1, (10 - aiControl.tick)*25, -16777216L);
						}
					}
					
					if(aiControl.state >= 2)
					{
						// Press animation. Only tick 11 gives 95%; from tick 12, or any later
						// step, the finger stays at 90%.
						if(aiControl.step == 2 && aiControl.tick > 10 && aiControl.tick < 12)
						{
							scale = scale - (aiControl.tick - 10)*5;
						}
						else if(aiControl.step > 2 || (aiControl.step == 2  && aiControl.tick >= 12))
						{
							scale = 90;
						}
						
					}
					int fi = bTouch ? 1 : 0;
					Graph.DrawImageScale(	Applet.imgFinger, 
												aiControl.finger_x + aiControl.fingerOff_x - 15, 
												aiControl.finger_y + aiControl.fingerOff_y + 0, 
											    0, fi!=0 ? 5 : 4, 0, 
											    scale, scale,
											    0, 0, 0, 0, Applet.gPixelOp);
				}
				
			}
		}
	}

	public void PaintMissionClearNeon(int ofs_x, int ofs_y)
	{
		// Cycles frames 0, 1, 2, each held for 3 ticks.
		Graph.DrawImage(GameMain.imgMissionClearBoard, ofs_x, 
				ofs_y, 0, 
				(Applet.tick%9)/3, 0, 
				1, 1, 0, null);
	}
	
	public void DrawBoard(int uiOfs)
	{
		// In mode 1 the board is cut per cell from imgBoard, using the same grid offset so tiles
		// line up. Cells holding a stick skip the board tile and get a shadow version of the stick
		// art instead.
		if(Applet.sdata.GetBlockTransparency() == 1)
		{
			for(int i = 0; i < 64; i++)
			{
				// Cells are 90px; block_sx/block_sy is the centre of cell 0. For i=19:
				// x=block_sx+270, y=block_sy+180.
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(stickBlocks[i] <= 0)
				{
					Graph.DrawImagePart(GameMain.imgBoard, pos_x - (90>>1), pos_y - (90>>1), 
							90, 90,
							((i%8)*90), (i/8)*90,
							0, 0, 0, 0, 0, 0, null);
				}
				if(backBlocks[i] == 1)
				{
					Graph.DrawImage(GameMain.imgBlock_Clay, pos_x, pos_y, 0, 0, 0,
							1, 1, 0, null);
				}
				else if(backBlocks[i] < 0)
				{
					// Negative values index the back-effect animation: -12 maps to 0 and -1 to 11.
					KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_back, backBlocks[i] + 12, 
															pos_x, pos_y, 0, 100, 100, 
															0,0,0,
															0, -16777216L);
				}
				if(stickBlocks[i] > 0)
				{
					Graph.DrawImage(	GameMain.imgBoardStick_shadow, 
										pos_x, pos_y,
										stickBlocks[i] - 1, 0, 0,
										1, 1, 	0, null);
				}
				if(stickBlockCorner[i] > 0)
				{
					// Corner bits are 2 top-left, 0x80 top-right, 8 bottom-left and 0x20
					// bottom-right. Each draws a 22x22 piece taken from the matching quadrant of
					// the corner sheet.
					if((stickBlockCorner[i] & 2) == 2)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x - (90>>1), pos_y - (90>>1), 22, 22,
								0,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x80) == 0x80)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x + (90>>1) - (22), pos_y - (90>>1), 22, 22,
								22,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 8) == 8)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x - (90>>1), pos_y + (90>>1) - (22), 22, 22,
								0,22,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x20) == 0x20)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner_shadow, 
								pos_x + (90>>1) - (22), pos_y + (90>>1) - (22), 22, 22,
								22,22,0,0,0,0,0,0, null);
					}
				}
			}

			// Top row only. Empty cells get a 10px strip above them, plus end pieces where a
			// neighbour in the row has a stick. The i>0 and i<7 checks keep the neighbour inside
			// the row.
			for(int i = 0; i < 8; i++)
			{
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(stickBlocks[i] == 0)
				{
					Graph.DrawImagePart(GameMain.imgBoardStickTop, 
											pos_x - (90>>1), 
										pos_y - (90>>1) - 10, 
							90, 10,
							90, 0,
							0, 0, 0, 0, 0, 0, null);
					
					if(i > 0 && stickBlocks[i-1] != 0)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickTop, 
												pos_x - (90>>1), 
											pos_y - (90>>1) - 10, 
								90, 10,
								0, 0,
								0, 0, 0, 2, 0, 0, null);
					}
					if(i < 7 && stickBlocks[i+1] != 0)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickTop, 
												pos_x + (90>>1), 
											pos_y - (90>>1) - 10, 
								90, 10,
								90<<1, 0,
								0, 0, 0, 0, 0, 0, null);
					}
				}
			}
		}
		else
		{
			// Other modes draw the whole board once, anchored at ey, with its top line at sy-16.
			Graph.DrawImage(GameMain.imgBoardTopLine, 
					Graph.lcd_cw, sy - 16 + uiOfs, 
										0, 
										0, 0, 
										1, 0, 0, null);
			Graph.DrawImage(GameMain.imgBoard, 
									Graph.lcd_cw, ey + uiOfs, 
									0, 
									0, 0, 
									1, 2, 0, null);
			for(int i = 0; i < 64; i++)
			{
				int pos_x = block_sx + (i%8)*90;
				int pos_y = block_sy + (i/8)*90 + uiOfs;
				if(backBlocks[i] == 1)
				{
					Graph.DrawImage(GameMain.imgBlock_Clay, pos_x, pos_y, 0, 0, 0,
							1, 1, 0, null);
				}
				else if(backBlocks[i] < 0)
				{
					KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_back, backBlocks[i] + 12, 
															pos_x, pos_y, 0, 100, 100, 
															0,0,0,
															0, -16777216L);
				}
				if(stickBlocks[i] > 0)
				{
					Graph.DrawImage(	GameMain.imgBoardStick, 
										pos_x, pos_y,
										stickBlocks[i] - 1, 0, 0,
										1, 1, 	0, null);
				}
				if(stickBlockCorner[i] > 0)
				{
					if((stickBlockCorner[i] & 2) == 2)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x - (90>>1), pos_y - (90>>1),
								22, 22, 0,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x80) == 0x80)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x + (90>>1) - (22), pos_y - (90>>1),
								22, 22,22,0,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 8) == 8)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x - (90>>1), pos_y + (90>>1) - (22),
								22, 22,0,22,0,0,0,0,0,0, null);
					}
					if((stickBlockCorner[i] & 0x20) == 0x20)
					{
						Graph.DrawImagePart(GameMain.imgBoardStickCorner, 
								pos_x + (90>>1) - (22), pos_y + (90>>1) - (22),
								22, 22,22,22,0,0,0,0,0,0, null);
					}
				}
			}
		}
		
	}

    public void DrawBlocks(int uiOfs)
    {
        // The clip band is ey-sy tall and shifted down by uiOfs, the same offset DrawBlock
        // adds to each block's y.
        Graph.SetClip( 0, sy+uiOfs, Graph.lcd_w, ey-sy, 0, 0);

        // Drawn from index 63 down to 0, so lower indices are painted last and end up on top where
        // scaled blocks overlap.
        for (int i=63; i>=0; i--) {
            DrawBlock(i, uiOfs);
        }

        {
            int off_x;
            int  scale;
            for (int i = 0; i < 8; i++) {
                {
                    for (int j = 0; j < floatBlockLineCnt[i]; j++) {
                        // Worked scales: off_x 45 gives 50, off_x 11 or 79 gives 84, and anything
                        // at 10 or below or 80 or above stays at 100.
                        off_x = cons.ABS(floatBlockLine[i][j].offset_x);
                        // blocks in the middle of the slide are drawn smaller
                        if(off_x > 10 && off_x < 80)
                            scale = cons.ABS(45 - off_x) + 50;
                        else scale = 100;

                        switch(floatBlockLine[i][j].kind)
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // Kinds 0..6 are drawn only when no box covers them; the box image
                                // itself comes below.
                                if (floatBlockLine[i][j].box <= 0) {
                                    Graph.DrawImageScale(GameMain.imgBlock[floatBlockLine[i][j].kind], floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x,
                                            floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                }
                                break;
                            case BLK_KIND_FLOWER:
                                Graph.DrawImageScale(GameMain.imgBlock_Flower, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                // The count is shown only for values 2..9, and only when the block
                                // is not shrunk.
                                if(floatBlockLine[i][j].blockInfo > 1 && floatBlockLine[i][j].blockInfo < 10) {
                                    if(scale == 100) Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30, 0, floatBlockLine[i][j].blockInfo, 1, 1, -3, true);
                                }
                                break;
                            case BLK_KIND_JEWEL:
                                Graph.DrawImageScale(GameMain.imgBlock_Jewel, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, null);
                                if(floatBlockLine[i][j].blockInfo > 1 && floatBlockLine[i][j].blockInfo < 10) {
                                    if(scale == 100) Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 30, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y + 30, 0, floatBlockLine[i][j].blockInfo, 1, 1, -3, true);
                                }
                                break;
                            default: break;
                        }
                        // Bomb marker, trap, box and ice overlays are drawn only at full scale, so
                        // they disappear while a block is mid-slide.
                        if(scale == 100) {
                            if (floatBlockLine[i][j].special > BLK_SPECIAL_NONE && floatBlockLine[i][j].special < BLK_SPECIAL_MAXNUM) {
                                if (floatBlockLine[i][j].specialTick >= 0) {
                                    // special 1..5 selects frame special-1, and specialOwner picks
                                    // column 0 or 1. A specialTick of 0 or more draws at normal
                                    // size. Values from -1 to -9 grow it by 10% per step, so -5
                                    // gives 150. At -10 or below nothing is drawn.
                                    Graph.DrawImage(GameMain.imgBlockBombDir, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 60 / 2, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 60 / 2, floatBlockLine[i][j].special - 1, floatBlockLine[i][j].specialOwner == 0 ? 0 : 1, 0, 1, 1, 0, null);
                                } else if (floatBlockLine[i][j].specialTick > -10) {
                                    Graph.DrawImageScale(GameMain.imgBlockBombDir, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x + 60 / 2, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y - 60 / 2, floatBlockLine[i][j].special - 1, floatBlockLine[i][j].specialOwner == 0 ? 0 : 1, 0, -floatBlockLine[i][j].specialTick * 10 + 100, -floatBlockLine[i][j].specialTick * 10 + 100, 1, 1, 0, 0, null);
                                }
                            }
                            if(floatBlockLine[i][j].fence > 0) Graph.DrawImage(GameMain.imgBlock_Trap, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                            if(floatBlockLine[i][j].box > 0) Graph.DrawImage(GameMain.imgBlock_Box, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                            if(floatBlockLine[i][j].ice > 0) Graph.DrawImage(GameMain.imgBlock_Ice, floatBlockLine[i][j].x + floatBlockLine[i][j].offset_x, floatBlockLine[i][j].y + floatBlockLine[i][j].offset_y, 0, 0, 0, 1, 1, 0, null);
                        }
                    }
                }
            }
        }
        Graph.ResetClip();
    }

    public void DrawBlock(int i, int uiOfs)
    {
        int scale;
        PuzzleBlk pBlk = block[i];
        // Kinds outside 0..8 are empty cells and draw nothing.
        if(pBlk.kind < 0 || pBlk.kind >= BLK_KIND_TOTAL_MAXNUM) return;

        boolean effect=false;
        // Applet.gPixelOp is shared by every block, so it is reset here first; without this, the
        // tint of the previously drawn block would carry over to one whose state sets no effect.
        Applet.gPixelOp.kind = 0;

        myImage img_mission=null;
        int img_mission_t=0;
        // Kinds 7 and 8 use their own images and carry a counter shown only for values 2..9.
        if(pBlk.kind >= BLK_KIND_NORMAL_MAXNUM){
            switch (pBlk.kind){
                case BLK_KIND_FLOWER:
                    img_mission = GameMain.imgBlock_Flower;
                    if(pBlk.blockInfo > 1 && pBlk.blockInfo < 10) img_mission_t = pBlk.blockInfo;
                    break;
                case BLK_KIND_JEWEL:
                    img_mission = GameMain.imgBlock_Jewel;
                    if(pBlk.blockInfo > 1 && pBlk.blockInfo < 10) img_mission_t = pBlk.blockInfo;
                    break;
            }
        }
        else
        {
            // A box hides the block image until state 5 or later, when the box is being cleared.
            if(pBlk.box > 0 && pBlk.state < BLK_STATE_NORMAL_MAXNUM)
            {
                img_mission = null;
            }
            else
            {
                img_mission = GameMain.imgBlock[pBlk.kind];
            }
        }

        switch(pBlk.state){

            case BLK_STATE_SHRINK:
                // Shrinks from 100 at tick 5 to 70 at tick 0. State 2 mirrors this, growing to
                // 130.
                scale = 100 - 6*(5 - pBlk.tick);
                break;

            case BLK_STATE_EXPAND:
                scale = 100 + 6*(5 - pBlk.tick);
                break;

            case BLK_STATE_SHINE:
                scale = 100;
                // Strength peaks at tick 5 with 55*5=275 and is 0 at tick 0 or 10.
                PixelOp.set(Applet.gPixelOp, 4, 55*(5-cons.ABS(5-pBlk.tick)), -1L);
                break;
            case BLK_STATE_RESET_MOVE:
                scale = 100;

                // Rises 50 per tick to 200 at tick 4, jumps to 250 at tick 5, then falls back to 0
                // at tick 10.
                if(pBlk.tick < 5) PixelOp.set(Applet.gPixelOp, 4, 50*pBlk.tick, -1L);
                else PixelOp.set(Applet.gPixelOp, 4, 50*(10-pBlk.tick), -1L);
                break;

            case BLK_STATE_DISAPPEAR:
                scale = 100;

                // Fades from 250 at tick 0 to 0 at tick 5. It is skipped while any fence, ice or
                // box remains on the block.
                if(pBlk.fence == 0 && pBlk.ice == 0 && pBlk.box==0)PixelOp.set(Applet.gPixelOp, 1, 50*(5-pBlk.tick), -16777216L);
                break;
            case 6:
                // Grows by 10% per tick, for example tick 3 gives 130. With a box, only the block
                // (frame 2) and the box-break animation at frame 2*tick are drawn, and the method
                // returns before the overlays.
                PixelOp.set(Applet.gPixelOp, 1, 50*(5-pBlk.tick), -16777216L);

                scale = 100 + pBlk.tick*10;

                if(pBlk.box>0){
                    if(pBlk.kind >= 0 && pBlk.kind < BLK_KIND_NORMAL_MAXNUM)
                        Graph.DrawImage( GameMain.imgBlock[pBlk.kind], pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 2, 0, 1, 1, 0, null);

                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                    return;
                }
                break;

            case BLK_STATE_BOMB:
                // Only one cover animation is played per block, in the order fence, ice, box. This
                // case always returns, skipping the shared overlay code below, which is why the
                // counter and bomb marker are drawn again here. Uncovered pulse peaks at tick 3:
                // pixel strength 85*3=255 and scale 100-45=55; tick 0 or 6 gives 0 and 100.
                if(pBlk.fence != 0){
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, 1, 1, 0, null);
                    if(img_mission_t > 1) Graph.DrawNum(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + uiOfs, 0, img_mission_t, 1, 1, -3, true);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                } else if(pBlk.ice != 0)
                {
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, 1, 1, 0, null);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                }
                else if(pBlk.box != 0)
                {
                    Graph.DrawImage(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, 1, 1, 0, null);
                    KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, 2*pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
                } else
                {
                    PixelOp.set(Applet.gPixelOp, 4, 85*(3-cons.ABS(3-pBlk.tick)), -1L);

                    scale = 100 - ( 15 * (3-cons.ABS(3-pBlk.tick)));

                    Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
                    if(img_mission_t > 1) Graph.DrawNum(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + uiOfs, 0, img_mission_t, 1, 1, -3, true);

                    if (pBlk.special > BLK_SPECIAL_NONE && pBlk.special < BLK_SPECIAL_MAXNUM) {
                        if (pBlk.specialTick >= 0) {
                            Graph.DrawImage(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60 / 2, pBlk.y + pBlk.offset_y - 60 / 2 + uiOfs, pBlk.special - 1, pBlk.specialOwner == 0 ? 0 : 1, 0, 1, 1, 0, null);
                        } else if (pBlk.specialTick > -10) {
                            Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60 / 2, pBlk.y + pBlk.offset_y - 60 / 2 + uiOfs, pBlk.special - 1, pBlk.specialOwner == 0 ? 0 : 1, 0, -pBlk.specialTick * 10 + 100, -pBlk.specialTick * 10 + 100, 1, 1, 0, 0, null);
                        }
                    }
                }
                return;
            case BLK_STATE_DIS_WAIT:
                // No tint through tick 5, then 30 per tick, so tick 10 gives 150. The effect flag
                // adds the rotating light drawn last.
                if(pBlk.tick > 5){
                    PixelOp.set(Applet.gPixelOp, 4, 30*(pBlk.tick - 5), -1L);
                }
                scale = 100;
                effect = true;
                break;

            default:
                scale = 100;
                break;
        }
        // Squash and stretch applies only to kinds 0..6. The bounce_y steps join without jumps: 16
        // gives (0,0), 13 and 12 give (+9,-30), 7 gives (-11,+10), 6 gives (-10,+10), 4 gives
        // (-4,+4), and 2 or less gives (0,0), added to scale as (width, height).
        if(pBlk.bounce_y != 0 && pBlk.kind < BLK_KIND_NORMAL_MAXNUM){
            if(pBlk.bounce_y > 0){
                int img_off = 0;
                // Moves y down by half the image height, to pair with the vertical anchor argument
                // 2 used in this draw instead of 1.
                img_off = myImage.getHeight_Image(img_mission, 0) >>1;
                int img_off_w=0;
                int img_off_h=-30;
                if(pBlk.bounce_y > 12){
                    img_off_w = (16-pBlk.bounce_y)*3;
                    img_off_h = -((16-pBlk.bounce_y)*10);
                }
                else if(pBlk.bounce_y == 12){
                    img_off_w = 9;
                    img_off_h = -30;
                }
                else if(pBlk.bounce_y > 6){
                    img_off_w = 9-((12-pBlk.bounce_y)*4);
                    img_off_h = -30+((12-pBlk.bounce_y)*8);
                }
                else if(pBlk.bounce_y == 6){
                    img_off_w = -10;
                    img_off_h = 10;
                }
                else if(pBlk.bounce_y > 2){
                    img_off_w = -10+(6-pBlk.bounce_y )*3;
                    img_off_h = 10-((6-pBlk.bounce_y )*3);
                }
                else {
                    img_off_w = 0;
                    img_off_h = 0;
                }
                Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + img_off + uiOfs, 0, 0, 0, scale + img_off_w, scale + img_off_h, 1, 2, 0   , 0, Applet.gPixelOp);
            }
        }
        else
            Graph.DrawImageScale(img_mission, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);

        // The bomb marker sits 30 right and 30 up from the block origin and scales with the block.
        if(pBlk.special > BLK_SPECIAL_NONE && pBlk.special < BLK_SPECIAL_MAXNUM){
            if(pBlk.specialTick >= 0) {
                Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60/2, pBlk.y + pBlk.offset_y - 60/2 + uiOfs, pBlk.special-1, pBlk.specialOwner==0 ? 0 : 1, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
            }
            else if(pBlk.specialTick > - 10) {
                Graph.DrawImageScale(GameMain.imgBlockBombDir, pBlk.x + pBlk.offset_x + 60/2, pBlk.y + pBlk.offset_y - 60/2 + uiOfs, pBlk.special-1, pBlk.specialOwner==0 ? 0 : 1, 0, -pBlk.specialTick*10+100, -pBlk.specialTick*10+100, 1, 1, 0, 0, Applet.gPixelOp);
            }
        }

        if(img_mission_t > 1) Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, pBlk.x + pBlk.offset_x + 30, pBlk.y + pBlk.offset_y + 30 + uiOfs, 0, img_mission_t, 1, 1, 100, 100, -3, true, 0, Applet.gPixelOp);

        // A positive fence, box or ice value draws the static cover. A negative value holds the
        // break-animation frame as its magnitude, for example -3 plays frame 3. Covers are hidden
        // in state 5, and the box is also hidden in state 6.
        if(pBlk.fence > 0 && pBlk.state != BLK_STATE_DISAPPEAR){
            Graph.DrawImageScale(GameMain.imgBlock_Trap, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.fence < 0 && pBlk.state != BLK_STATE_DISAPPEAR){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, -pBlk.fence, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(pBlk.box > 0 && pBlk.state != BLK_STATE_DISAPPEAR && pBlk.state != 6){
            Graph.DrawImageScale(GameMain.imgBlock_Box, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.box < 0 && pBlk.state != BLK_STATE_DISAPPEAR && pBlk.state != 6){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, -pBlk.box, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(pBlk.ice > 0 && pBlk.state != BLK_STATE_DISAPPEAR){
            Graph.DrawImageScale(GameMain.imgBlock_Ice, pBlk.x + pBlk.offset_x, pBlk.y + pBlk.offset_y + uiOfs, 0, 0, 0, scale, scale, 1, 1, 0   , 0, Applet.gPixelOp);
        } else if(pBlk.ice < 0 && pBlk.state != BLK_STATE_DISAPPEAR ){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_ice, -pBlk.ice, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
        if(effect==true){
            KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, pBlk.tick, pBlk.x+pBlk.offset_x, pBlk.y+pBlk.offset_y + uiOfs, 0, 100, 100, 0, 0, 0, 0, -16777216L);
        }
    }

    public int RemoveIconBlockAll(){
        int ret = 0;
        for(int i=0; i<64; i++) {
        }
        return ret;
    }

    @Override
    public boolean InputProcess(int key) { return true; }
    @Override
    public int CheckButton(int cmd, int index){return index;}
    @Override
    public boolean FreeResource(int stage) { return true; }
    @Override
    public boolean LoadResource(int stage) { return true; }
    @Override
    public boolean Initialize(int stage)
    {
        return true;
    }

    @Override
    public void SetChipCount_Game(long cnt) {  }
    @Override
    public long GetChipCount_Game() { return 0; }

    @Override
    public void SetCurChip_Game(long chip) {  }
    @Override
    public long GetCurChip_Game() { return 0; }

    @Override
    public int GetStepState() { return 0; }
    @Override
    public void SetStepState(int Index, int gameState, int _stgStep) { }

    @Override
    public void GameStart() {  }
    @Override
    public void SetMissionGageCnt_Game( short add ) { }
    @Override
    public int GetMissionGageCnt_Game() { return 0; }
    @Override
    public int GetMissionGageMaxCnt_Game() { return 0; }

    @Override
    public void DrawTutorial(int x, int y, int TutorialIndex) { }

    @Override
    public void ApplyBettingUp() {   }

    public void PaintEffect(){      }

    @Override
    public void AddChipCount_Game( long add ) { }
    @Override
    public void ApplyAddChipCount(){ }
    @Override
    public void AddCurChip_Game( long add ) { }
    @Override
    public void AddMissionGageCnt_Game( int add){ }

    int CheckEraseBottom(){

        return 0;
    }
    /**
     * Per-check scratch state for matching. The byte arrays hold one flag per board index, 0..63.
     * Working state for finding runs of three or more and scoring AI moves. The search methods
     * reuse the shared checkBlockMatch buffer, and most of them change the blocks in this.block
     * directly. checkBlockMatch holds positions as bytes, which fits 0..63.
     */
    public class CheckBlock
    {
        public int changeBlkCnt;				//전체 교체된 블럭 개수 ( 맞는 부분 교체된 개수 )
        public PuzzleBlk[] block;
        public Game_Puzzle gamePuzzle;
        public int chk_dir;					//누적 합산 DIR (몇 라인에서 같이 걸리는가?)
        public int chkSameBlocksCnt;          //같은 종류 블럭 모으기 (스페셜 블럭 데미지X. 일반 블럭 데미지 표현 없이)
        public int sameBombBlockCnt;        // 꽃 한개, 보석블럭 한개 일경우 처리하는 카운트

        public int checkBlockMatchCnt;        // 연결된 블록 블록 갯수
        public int checkItemMatchCnt;        // 연결된 동물 갯수
        public byte[] checkBlockMatch = new byte[64];        // 연결된 블록체크 array
        public byte[] changeBlk = new byte[64];
        public byte chkBlk[] = new byte[64];				//기존 구간의 Chip을 중복 될 수 없도록 처리
        public byte chkBlk_virt[] = new byte[64];			//Temp
        public byte chkBlk_horz[] = new byte[64];			//Temp
        public byte sameBombBlocks[] = new byte[64];

        public int calcAiScore;	    // 지금까지의 한 action 점수큰 Score가 필요한 블록 ex)hidden
        public int calcAiSpecialCnt=0;				// 누적 한 action 동안 계산된 ai 결과 갯수
        int calcAiSpecial[] = new int[50];		// 누적 한 action 동안 계산된 ai 결과 block index

        public void Init(Game_Puzzle _gamePuzzle, boolean create)
        {
            gamePuzzle = _gamePuzzle;
            // With create set, block is the same array as the puzzle's board, so a later CopyBlock
            // writes into the live board blocks rather than into a private copy.
            if(create)block = _gamePuzzle.block;
        }

        /**
         * Copies 64 blocks into this checker. Input that is null or shorter than 64 is ignored.
         * Own blocks are allocated, with blockIndex 0..63, only when none of at least 64 exist
         * yet; otherwise the existing objects are overwritten in place through CopyEx.
         */
        public void CopyBlock(PuzzleBlk[] blks){
            if(blks == null || blks.length < 64) return;
            if(block == null || block.length < 64) {
                block = new PuzzleBlk[64];
                for(int i=0; i<64; i++) {
                    block[i] = new PuzzleBlk();
                    block[i].blockIndex = (byte)i;
                }
            }
            for(int i=0; i<64; i++) {
                block[i].CopyEx(blks[i], true);
            }
        }

        /**
         * Clears the per-check marks and the sameBombBlocks list. changeBlk and checkBlockMatch
         * are left as they are, and sameBombBlocks keeps growing across FindBlockMatches calls
         * until this runs again.
         */
        public void InitCheck() {
            ClbUtil.memset(this.chkBlk, 0, 0, this.chkBlk.length);
            ClbUtil.memset(this.chkBlk_virt, 0, 0, this.chkBlk_virt.length);
            ClbUtil.memset(this.chkBlk_horz, 0, 0, this.chkBlk_horz.length);
            ClbUtil.memset(this.sameBombBlocks, 0, 0, this.sameBombBlocks.length);
            GameMain.gamePuzzle.matchBlockManager.Init();
            this.chk_dir = -1;
            this.sameBombBlockCnt = 0;
        }

        public void EndCheck() {
            this.changeBlkCnt = 0;
            this.chk_dir = -1;
        }

        /**
         * Because an index is never stored twice, the list holds at most 64 entries, one per cell.
         */
        public void AddChangeBlockIndex(int changeBlockIndex) {
            // an index already in the list is moved to its end
            int i = 0;
            while (i < this.changeBlkCnt) {
                if (this.changeBlk[i] == changeBlockIndex) {
                    if (i < this.changeBlkCnt - 1) {
                        // Shifts the entries after position i left by one to close the gap. The
                        // copy is skipped when i is already the last entry.
                        System.arraycopy(this.changeBlk, i + 1, this.changeBlk, i, (this.changeBlkCnt - i) - 1);
                    }
                    this.changeBlkCnt--;
                    break;
                } else {
                    i++;
                }
            }
            this.changeBlk[this.changeBlkCnt++] = (byte) changeBlockIndex;
        }

        public void SetChangeBlockAll() {
            for (int i = 63; i >= 0; i--) {
                this.changeBlk[i] = (byte) i;
            }
            this.changeBlkCnt = 64;
        }

        /**
         * Checks vertically first, then horizontally. Each run found is followed across its
         * members in the other direction, so L and T shapes count as several runs. Returns the
         * number of runs, and every call that finds at least one run takes one matchCount id.
         */
        public int FindBlockMatches(int changeBlockIndex) {
            this.chkSameBlocksCnt = 0;
            FindBlockMatches_Virt(changeBlockIndex);
            FindBlockMatches_Horz(changeBlockIndex);
            if (this.chkSameBlocksCnt > 0) {
                GameMain.gamePuzzle.matchBlockManager.AddMatchedSameBlock(GameMain.gamePuzzle.matchCount);
                GameMain.gamePuzzle.matchCount++;
            }
            return this.chkSameBlocksCnt;
        }

        public void FindBlockMatches_Virt(int blockIndex) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(blockIndex);
            // A line of fewer than three blocks is not a match.
            if (this.checkBlockMatchCnt >= 3) {
                GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(this.checkBlockMatch, this.checkBlockMatchCnt, 1);
                this.chkSameBlocksCnt++;
                // The nested call for each member clears and refills checkBlockMatch, so the
                // members must be copied before the loop.
                byte[] tempBlk = new byte[this.checkBlockMatchCnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, this.checkBlockMatchCnt);
                int cnt = this.checkBlockMatchCnt;
                for (int i = 0; i < cnt; i++) {
                    FindBlockMatches_Horz(tempBlk[i]);
                    // Every member of every run is appended to sameBombBlocks as it is visited.
                    this.sameBombBlocks[this.sameBombBlockCnt++] = tempBlk[i];
                }
            }
        }

        public void FindBlockMatches_Horz(int blockIndex) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(blockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(this.checkBlockMatch, this.checkBlockMatchCnt, 0);
                this.chkSameBlocksCnt++;
                byte[] tempBlk = new byte[this.checkBlockMatchCnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, this.checkBlockMatchCnt);
                int cnt = this.checkBlockMatchCnt;
                for (int i = 0; i < cnt; i++) {
                    FindBlockMatches_Virt(tempBlk[i]);
                    this.sameBombBlocks[this.sameBombBlockCnt++] = tempBlk[i];
                }
            }
        }

        /**
         * Only the two lines through the given block are checked, with no follow-up across
         * crossing runs. The result adds both run lengths, and the given block lies in both. A
         * 3-tall and 4-wide cross returns 7.
         */
        public int FindBlockMatchesFast(int changeBlockIndex) {
            int retCnt = 0;
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                SetMatchBlockKind(-1);
                SetMatchBlockInit();
                retCnt = 0 + this.checkBlockMatchCnt;
            }
            // Each pass starts with an empty list and a zero count, so the horizontal result stays
            // separate from the vertical one.
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                SetMatchBlockKind(-1);
                SetMatchBlockInit();
                retCnt += this.checkBlockMatchCnt;
            }
            return retCnt;
        }

        /**
         * Clears matched blocks that have no fence and no box, and returns how many were cleared.
         * Fenced or boxed members are left untouched here.
         */
        public int FindBlockMatchesNoMatch(int changeBlockIndex) {
            int retCnt = 0;
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                for (int i = 0; i < this.checkBlockMatchCnt; i++) {
                    if (this.block[this.checkBlockMatch[i]].fence == 0 && this.block[this.checkBlockMatch[i]].box == 0) {
                        // Set runs before the block is cleared and reset, so it sees the block as
                        // it was.
                        GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
                                .Set(this.block[this.checkBlockMatch[i]]);
                        this.block[this.checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i]].init();
                        retCnt++;
                    }
                }
            }
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Horz(changeBlockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                for (int i = 0; i < this.checkBlockMatchCnt; i++) {
                    if (this.block[this.checkBlockMatch[i]].fence == 0 && this.block[this.checkBlockMatch[i]].box == 0) {
                        GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
                                .Set(this.block[this.checkBlockMatch[i]]);
                        this.block[this.checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i]].init();
                        retCnt++;
                    }
                }
            }
            return retCnt;
        }

        public void InitCalcAiSpecial() {
            this.calcAiSpecialCnt = 0;
        }

        /**
         * Pairs with an index outside 0..63 or a special outside 1..5 are dropped. The array has
         * room for 25 pairs.
         */
        public void AddCalcAiSpecial(int index, int special) {
            if (index >= 0 && index < 64) {
                if (special >= 1 && special < BLK_SPECIAL_MAXNUM) {
                    this.calcAiSpecial[this.calcAiSpecialCnt << 1] = index;
                    this.calcAiSpecial[(this.calcAiSpecialCnt << 1) + 1] = special;
                    this.calcAiSpecialCnt++;
                }
            }
        }

        // unusedScoreK is taken but not used
        public int CalcAiScoreSpecialAll(float bonusScoreK, float missionComplete, float missionGoodBlock, float unusedScoreK) {
            int calcRet1 = 0;
            int calcRet2 = 0;
            for (int i = 0; i < this.calcAiSpecialCnt; i++) {
                int index = this.calcAiSpecial[i << 1];
                int special = this.calcAiSpecial[(i << 1) + 1];
                if (index >= 0 && index < 64) {
                    if (special >= 1 && special < BLK_SPECIAL_MAXNUM) {
                        int y;
                        int x;
                        switch (special) {
                            case BLK_SPECIAL_HORZ:
                                // Clears the whole row of the block. Index 19 is row 2, so cells
                                // 16..23 are covered.
                                for (x = 0; x < 8; x++) {
                                    if (CalcAiCheckBlockErase((((index / 8) * 8) + x)) > 0) {
                                        // mission[1] is checked first. A block that counts for it
                                        // is never also counted for mission[0].
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index / 8) * 8) + x)].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index / 8) * 8) + x)].init();
                                    }
                                }
                                break;
                            case BLK_SPECIAL_VIRT:
                                // Clears the whole column of the block. Index 19 is column 3, so
                                // cells 3, 11, ..., 59 are covered.
                                for (y = 0; y < 8; y++) {
                                    if (CalcAiCheckBlockErase((((index % 8) + 0) + (y * 8))) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index % 8) + 0) + (y * 8))].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index % 8) + 0) + (y * 8))].init();
                                    }
                                }
                                break;
                            case BLK_SPECIAL_CROSS:
                                // Row and column together, so the block itself is checked by both
                                // loops.
                                for (x = 0; x < 8; x++) {
                                    if (CalcAiCheckBlockErase((((index / 8) * 8) + x)) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index / 8) * 8) + x)].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index / 8) * 8) + x)].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index / 8) * 8) + x)].init();
                                    }
                                }
                                for (y = 0; y < 8; y++) {
                                    if (CalcAiCheckBlockErase((((index % 8) + 0) + (y * 8))) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(((index % 8) + 0) + (y * 8))].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(((index % 8) + 0) + (y * 8))].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(((index % 8) + 0) + (y * 8))].init();
                                    }
                                }
                                break;
                            case BLK_SPECIAL_BOMB:
                                // 3x3 area around the block
                                for (y = (index / 8) + 1; y >= (index / 8) - 1; y--) {
                                    for (x = ((index % 8) + 1) + 0; x >= ((index % 8) - 1) + 0; x--) {
                                        // Cells off the board are skipped, so a corner block
                                        // covers only 4 cells.
                                        if (y >= 0 && y < 8) {
                                            if (x >= 0 && x < 8) {
                                                if (CalcAiCheckBlockErase((y * 8) + x) > 0) {
                                                    if (GameMain.gameMission.mission[1].CheckMission(this.block[(y * 8) + x].kind + 1) >= 0) {
                                                        calcRet1++;
                                                    } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y * 8) + x].kind + 1) >= 0) {
                                                        calcRet2++;
                                                    }
                                                    this.block[(y * 8) + x].ChangeBlockDirect(-1, 0, 0);
                                                    this.block[(y * 8) + x].init();
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case BLK_SPECIAL_DIAGONAL:
                                // both diagonals through the block, walked outwards in four directions
                                int y2 = index / 8;
                                int x2 = index % 8;
                                // Steps with y + 1 and x - 1 until either coordinate leaves the
                                // board.
                                while (x2 >= 0 && y2 < 8) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2++;
                                    x2--;
                                }
                                // Each walk restarts at the block itself, so that cell is checked
                                // by all four walks.
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 < 8 && y2 >= 0) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2--;
                                    x2++;
                                }
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 < 8 && y2 < 8) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2++;
                                    x2++;
                                }
                                y2 = index / 8;
                                x2 = index % 8;
                                while (x2 >= 0 && y2 >= 0) {
                                    if (CalcAiCheckBlockErase((y2 * 8) + x2) > 0) {
                                        if (GameMain.gameMission.mission[1].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet1++;
                                        } else if (GameMain.gameMission.mission[0].CheckMission(this.block[(y2 * 8) + x2].kind + 1) >= 0) {
                                            calcRet2++;
                                        }
                                        this.block[(y2 * 8) + x2].ChangeBlockDirect(-1, 0, 0);
                                        this.block[(y2 * 8) + x2].init();
                                    }
                                    y2--;
                                    x2--;
                                }
                                break;
                        }
                    }
                }
            }
            // calcRet2 only scores when no mission[1] block was hit. The inner cast truncates
            // before the mission factor is applied. With 3 hits, base 10, bonus 1.5 and
            // missionComplete 0.5, (int)(3 * 10 * 2 * 1.5) = 90, then 90 * 0.5 = 45.
            if (calcRet1 > 0) {
                return (int) (((int) (calcRet1 * GameData.GetBlockBaseScore() * 2.0f * bonusScoreK)) * missionComplete);
            }
            if (calcRet2 > 0) {
                return (int) (((int) (calcRet2 * GameData.GetBlockBaseScore() * bonusScoreK)) * missionGoodBlock);
            }
            return 0;
        }

        /**
         * Returns -1 for kinds below 0, 7 and 8, and leaves those blocks unchanged. Otherwise one
         * layer is removed and 0 is returned: a box goes first, a fence only if there is no box.
         * Returns 1 only when neither is present, and the caller then clears the block.
         */
        int CalcAiCheckBlockErase(int blockIndex) {
            if (this.block[blockIndex].kind < 0 || this.block[blockIndex].kind == BLK_KIND_JEWEL || this.block[blockIndex].kind == BLK_KIND_FLOWER) {
                return -1;
            }
            if (this.block[blockIndex].box != 0) {
                this.block[blockIndex].box = 0;
                return 0;
            } else if (this.block[blockIndex].fence == 0) {
                return 1;
            } else {
                this.block[blockIndex].fence = 0;
                return 0;
            }
        }

        /**
         * Simulates clearing the vertical run through blockIndex and adds the result to
         * calcAiScore, which is never reset here. Each member then continues horizontally, so
         * crossing runs are scored too.
         */
        public void CalcAiBlockMatchesNoMatch_Virt(int blockIndex, float calcRetScore_Vert, float calc1Ret_Good, float calcRet_Horz) {
            this.checkBlockMatchCnt = 0;
            ClbUtil.memset(this.checkBlockMatch, 0, 0, this.checkBlockMatch.length);
            FindMatchBlock_Virt(blockIndex);
            if (this.checkBlockMatchCnt >= 3) {
                int eraseCnt = 0;
                for (int i = 0; i < this.checkBlockMatchCnt; i++) {
                    // Specials with specialChkOwner == 1 are queued for CalcAiScoreSpecialAll and
                    // then removed, so a later visit cannot queue them again.
                    if (this.block[this.checkBlockMatch[i]].special > BLK_SPECIAL_NONE) {
                        if (this.block[this.checkBlockMatch[i]].specialChkOwner == 1) {
                            AddCalcAiSpecial(this.checkBlockMatch[i], this.block[this.checkBlockMatch[i]].special);
                            this.block[this.checkBlockMatch[i]].ChangeSpecial(BLK_SPECIAL_NONE, 0, 0);
                        }
                    }
                    // A fenced or boxed member only loses that layer and adds nothing to eraseCnt.
                    // Here a fence is cleared before a box, which is the reverse of the order in
                    // CalcAiCheckBlockErase.
                    if (this.block[this.checkBlockMatch[i]].fence == 0 && this.block[this.checkBlockMatch[i]].box == 0) {
                        if (GameMain.gameMission.mission[1].CheckMission(this.block[this.checkBlockMatch[i]].kind + 1) >= 0) {
                            // Each cleared block that counts for mission[1] earns double the base
                            // score, scaled by both factors.
                            this.calcAiScore += (int) (((int) (GameData.GetBlockBaseScore() * 2.0f * calcRetScore_Vert)) * calc1Ret_Good);
                        }
                        this.block[this.checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        this.block[this.checkBlockMatch[i]].init();
                        eraseCnt++;
                    } else if (this.block[this.checkBlockMatch[i]].fence != 0) {
                        this.block[this.checkBlockMatch[i]].fence = 0;
                    } else if (this.block[this.checkBlockMatch[i]].box != 0) {
                        this.block[this.checkBlockMatch[i]].box = 0;
                    }
                }
                this.calcAiScore += (int) (GameData.GetBlockBaseScore() * eraseCnt * calcRetScore_Vert);
                // Runs longer than three earn a quadratic bonus while more than 10 mission[1]
                // blocks remain, halved when 20 or fewer remain. For eraseCnt 5 the bonus is (5 -
                // 3)^2 = 4 times the over score times the factor.
                if (eraseCnt > 3 && GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 10) {
                    if (GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 20) {
                        this.calcAiScore += (int) ((eraseCnt - 3) * (eraseCnt - 3) * GameData.GetBlockOverScore() * calcRetScore_Vert);
                    } else {
                        // The halving is integer division applied after the cast, so odd totals
                        // round down.
                        this.calcAiScore += (int) ((eraseCnt - 3) * (eraseCnt - 3) * GameData.GetBlockOverScore() * calcRetScore_Vert) / 2;
                    }
                }
                // A random term, so the same board can score differently from one call to the
                // next.
                if (ClbUtil.Rand(100) < 60) {
                    this.calcAiScore += (int) (GameData.GetBlockBaseScore() * calcRetScore_Vert);
                }
                // blockIndex % 8 is the column of the vertical run. Column 0 or 7 is the board
                // edge, and such runs sometimes lose the base score.
                if (((blockIndex % 8) == 0 || (blockIndex % 8) == 7) && ClbUtil.Rand(100) < 50) {
                    this.calcAiScore -= (int) (GameData.GetBlockBaseScore() * calcRetScore_Vert);
                }
                this.chkSameBlocksCnt++;
                // The horizontal calls overwrite checkBlockMatch, so the members are copied before
                // recursing.
                int cnt = this.checkBlockMatchCnt;
                byte[] tempBlk = new byte[cnt];
                System.arraycopy(this.checkBlockMatch, 0, tempBlk, 0, cnt);
                for (int k = 0; k < cnt; k++) {
                    CalcAiBlockMatchesNoMatch_Horz(tempBlk[k], calcRetScore_Vert, calc1Ret_Good, calcRet_Horz);
                }
            }
        }

        public void CalcAiBlockMatchesNoMatch_Horz(int pos, float mulCalcAiMatchScore, float mulCalcAiBlackWhite, float mulCalRandom) {
            checkBlockMatchCnt = 0;
            // Only the match list is reset. chkBlk_horz keeps its flags, so cells already visited
            // horizontally are skipped.
            ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);

            FindMatchBlock_Horz(pos);
            // Only runs of three or more score. A shorter run leaves the board untouched.
            if (checkBlockMatchCnt >= 3) {
                int matchSameCnt = 0;
                for (int i = 0; i < checkBlockMatchCnt; i++) {
                    // The special is scored and then cleared, so that this cell cannot score it
                    // again.
                    if (block[checkBlockMatch[i]].special > BLK_SPECIAL_NONE && block[checkBlockMatch[i]].specialChkOwner == 1) {
                        AddCalcAiSpecial(checkBlockMatch[i], block[checkBlockMatch[i]].special);
                        block[checkBlockMatch[i]].ChangeSpecial(BLK_SPECIAL_NONE, 0, 0);
                    }
                    // A fenced or boxed cell loses one layer (fence before box) and is not counted
                    // in matchSameCnt. Plain cells are emptied to kind -1, so they fail the kind
                    // 0..6 test in later searches.
                    if (block[checkBlockMatch[i]].fence == 0 && block[checkBlockMatch[i]].box == 0) {
                        if (GameMain.gameMission.mission[1].CheckMission(block[checkBlockMatch[i]].kind + 1) >= 0) {
                            // Both casts truncate. For example, base 10 with multipliers 1.5 and
                            // 0.5 gives (int)30 = 30, then (int)15 = 15.
                            calcAiScore += (int)((int)(GameData.GetBlockBaseScore() * 2.0f * mulCalcAiMatchScore) * mulCalcAiBlackWhite);
                        }
                        block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
                        block[checkBlockMatch[i]].init();
                        matchSameCnt += 1;
                    }
                    else {
                        if (block[checkBlockMatch[i]].fence != 0) block[checkBlockMatch[i]].fence = 0;
                        else if (block[checkBlockMatch[i]].box != 0) block[checkBlockMatch[i]].box = 0;
                    }
                }

                calcAiScore += (int)(GameData.GetBlockBaseScore() * matchSameCnt * mulCalcAiMatchScore);
                // For example, with 5 plain cells and an over-score of 100 at multiplier 1, the
                // bonus is (5-3)^2 * 100 = 400. It is halved to 200 when 11..20 mission blocks are
                // left. With 10 or fewer left, no bonus is given.
                if (matchSameCnt > 3 && GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 10) {
                    if (GameMain.gameMission.mission[1].GetMissionLeftBlockCnt() > 20)
                        calcAiScore += (int)(((matchSameCnt - 3) * (matchSameCnt - 3)) * GameData.GetBlockOverScore() * mulCalcAiMatchScore);
                    else
                        calcAiScore += (int)(((matchSameCnt - 3) * (matchSameCnt - 3)) * GameData.GetBlockOverScore() * mulCalcAiMatchScore) / 2;
                }
                chkSameBlocksCnt += 1;

                // The run is copied first because checkBlockMatch is shared scratch, and the
                // per-cell vertical pass can refill it.
                byte[] tmpBuff = new byte[checkBlockMatchCnt];
                System.arraycopy(checkBlockMatch, 0, tmpBuff, 0, tmpBuff.length);

                for (byte idx = 0; idx < checkBlockMatchCnt; idx++)
                    CalcAiBlockMatchesNoMatch_Virt(tmpBuff[idx], mulCalcAiMatchScore, mulCalcAiBlackWhite, mulCalRandom);
            }
        }

        /**
         * Scores the vertical pass and then the horizontal pass from pos. The second argument
         * fills the match-score slot of both passes.
         */
        public int CalcAiBlockMatchesNoMatch(int pos, float moveDirRatio, float mulCalcAiBlackWhite, float mulCalcAiMatchScore, float mulCalRandom) {
            chkSameBlocksCnt = 0;
            calcAiScore = 0;
            this.CalcAiBlockMatchesNoMatch_Virt(pos, moveDirRatio, mulCalcAiBlackWhite, mulCalRandom);
            this.CalcAiBlockMatchesNoMatch_Horz(pos, moveDirRatio, mulCalcAiBlackWhite, mulCalRandom);
            // When more than one qualifying run is scored, the total is multiplied by 1.5 and
            // truncated, e.g. 201 becomes 301.
            if (chkSameBlocksCnt > 1) calcAiScore = (int)(calcAiScore * 1.5f);
            return calcAiScore;
        }

        public void FindMatchBlock(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk[pos] = 1;
            // The bounds test comes first so that short-circuiting keeps pos - 8 inside the array.
            // The start cell is always recorded. Only a start kind in 0..6 without a box spreads
            // to a neighbour of the same kind that has no box, is unvisited and has state below 5.
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk[pos - 8] == 0 &&
                block[pos - 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock(pos - 8);
            // Column 7 has no right neighbour. Without this test, pos + 1 would wrap to the next
            // row.
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk[pos + 1] == 0 &&
                block[pos + 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock(pos + 1);
            // Column 0 has no left neighbour. Without this test, pos - 1 would wrap to the
            // previous row.
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk[pos - 1] == 0 &&
                block[pos - 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock(pos - 1);
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk[pos + 8] == 0 &&
                block[pos + 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock(pos + 8);
        }

        public void FindMatchBlock_Virt(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_virt[pos] = 1;
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk_virt[pos - 8] == 0 &&
                block[pos - 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Virt(pos - 8);
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk_virt[pos + 8] == 0 &&
                block[pos + 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Virt(pos + 8);
        }

        public void FindMatchBlock_Horz(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk_horz[pos + 1] == 0 &&
                block[pos + 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Horz(pos + 1);
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk_horz[pos - 1] == 0 &&
                block[pos - 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Horz(pos - 1);
        }

        public void FindMatchBlock_North(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            // This marks chkBlk_horz but tests chkBlk_virt, and it walks only toward higher rows.
            chkBlk_horz[pos] = 1;
            if (pos < 56 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 8].box == 0 &&
                block[pos].kind == block[pos + 8].kind &&
                chkBlk_virt[pos + 8] == 0 &&
                block[pos + 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_North(pos + 8);
        }

        public void FindMatchBlock_South(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos >= 8 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 8].box == 0 &&
                block[pos].kind == block[pos - 8].kind &&
                chkBlk_virt[pos - 8] == 0 &&
                block[pos - 8].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Virt(pos - 8);
        }

        public void FindMatchBlock_Left(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 0 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos - 1].box == 0 &&
                block[pos].kind == block[pos - 1].kind &&
                chkBlk_horz[pos - 1] == 0 &&
                block[pos - 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Horz(pos - 1);
        }

        public void FindMatchBlock_Right(int pos) {
            checkBlockMatch[checkBlockMatchCnt++] = (byte)pos;
            chkBlk_horz[pos] = 1;
            if (pos % 8 != 7 && block[pos].kind >= 0 && block[pos].kind < BLK_KIND_NORMAL_MAXNUM && block[pos].box == 0 &&
                block[pos + 1].box == 0 &&
                block[pos].kind == block[pos + 1].kind &&
                chkBlk_horz[pos + 1] == 0 &&
                block[pos + 1].state < BLK_STATE_NORMAL_MAXNUM)
                FindMatchBlock_Horz(pos + 1);
        }

        /**
         * Integer mean of the matched x values, truncated. An empty list gives 0.
         */
        public int GetMatchBlocksCenterX() {
            if (checkBlockMatchCnt <= 0) return 0;
            int totalX = 0;
            for (int idx = 0; idx < checkBlockMatchCnt; idx++) totalX += block[checkBlockMatch[idx]].x;
            return totalX / checkBlockMatchCnt;
        }

        public int GetMatchBlocksCenterY() {
            if (checkBlockMatchCnt <= 0) return 0;
            int totalY = 0;
            for (int idx = 0; idx < checkBlockMatchCnt; idx++) totalY += block[checkBlockMatch[idx]].y;
            return totalY / checkBlockMatchCnt;
        }

        /**
         * Returns the position, not the column. Ties keep the earliest entry. An empty list
         * returns 0, which is also a valid position.
         */
        public int GetMatchBlockLeftMost() {
            byte pos = 0;
            int leftMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 < leftMost) {
                    leftMost = checkBlockMatch[idx] % 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        public int GetMatchBlockRightMost() {
            byte pos = 0;
            int rightMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 > rightMost) {
                    rightMost = checkBlockMatch[idx] % 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Picks the largest row index (pos / 8), despite the name.
         */
        public int GetMatchBlockUpMost() {
            byte pos = 0;
            int upMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 > upMost) {
                    upMost = checkBlockMatch[idx] / 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Picks the smallest row index (pos / 8).
         */
        public int GetMatchBlockDownMost() {
            byte pos = 0;
            int downMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 < downMost) {
                    downMost = checkBlockMatch[idx] / 8;
                    pos = checkBlockMatch[idx];
                }
            }
            return pos;
        }

        /**
         * Returns a column, not a position. An empty list gives the sentinel 8. RightMost and
         * UpMost give -1, and DownMost gives 8.
         */
        public int GetLineMatchBlockLeftMost() {
            int leftMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 < leftMost) leftMost = checkBlockMatch[idx] % 8;
            }
            return leftMost;
        }

        public int GetLineMatchBlockRightMost() {
            int rightMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] % 8 > rightMost) rightMost = checkBlockMatch[idx] % 8;
            }
            return rightMost;
        }

        public int GetLineMatchBlockUpMost() {
            int upMost = -1;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 > upMost) upMost = checkBlockMatch[idx] / 8;
            }
            return upMost;
        }

        public int GetLineMatchBlockDownMost() {
            int downMost = 8;
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) {
                if (checkBlockMatch[idx] / 8 < downMost) downMost = checkBlockMatch[idx] / 8;
            }
            return downMost;
        }

        public void SetMatchBlockState(int state) {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].ChangeState(state);
        }

        public void SetMatchBlockKind(int kind) {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].ChangeBlockDirect(kind, 0, 0);
        }

        public void SetMatchBlockInit() {
            for (byte idx = 0; idx < checkBlockMatchCnt; idx++) block[checkBlockMatch[idx]].init();
        }

        // Returns the list index of the outermost entry in the given direction;
        // with an empty list directions 0/3 give -1, directions 1/2 give 100, others 0.
        public int GetMostIndex_byDirect(byte[] tgt, int listCnt, int dir) {
            int len1 = -1, len2 = 100;
            int rv = 0;
            // dir 0 picks the largest row, 1 the smallest column, 2 the smallest row, and 3 the
            // largest column. A strict comparison keeps the first index on ties.
            switch (dir) {
                case 0 :
                    rv = -1;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] / 8 > len1) {
                            len1 = tgt[i] / 8;
                            rv = i;
                        }
                    }
                    break;
                case 1 :
                    rv = 100;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] % 8 < len2) {
                            len2 = tgt[i] % 8;
                            rv = i;
                        }
                    }
                    break;
                case 2 :
                    rv = 100;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] / 8 < len2) {
                            len2 = tgt[i] / 8;
                            rv = i;
                        }
                    }
                    break;
                case 3 :
                    rv = -1;
                    for (int i = 0; i < listCnt; i++) {
                        if (tgt[i] % 8 > len1) {
                            len1 = tgt[i] % 8;
                            rv = i;
                        }
                    }
                    break;
            }
            return rv;
        }
    } // end of CheckBlock

	public class MatchedSameBlock
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_START = 1;
		public static final byte STATE_NORMAL = 2;
		public static final byte STATE_OUT = 3;
		
		public short blockKind;
		public int sameBlocksCnt, comboCnt, score;
		public int cx, cy, tick;
		public byte state;
		public SameBlocks sameBlocks[] = new SameBlocks[64];
		
		public void init()
		{
			blockKind = -1;
			comboCnt = 0;
			score = 0;
			cx = cy = -100;
			sameBlocksCnt = 0;
			ChangeState(STATE_NONE);
		}
		
		public void ChangeState( int nstate )
		{
			state = (byte)nstate;
			tick = 0;
		}
		
		public void ChangeState( int nstate, int ntick )
		{
			state = (byte)nstate;
			tick = ntick;
		}
		
		public void AddScore( int add ) { score += add; }
		
		public void AddBlocks( SameBlocks blocks )
		{
			// Callers must keep fewer than 64 lines. blockKind follows the last line added.
			sameBlocks[sameBlocksCnt++] = blocks;
			blockKind = blocks.blockKind;
		}
		
		public int GetTotalBlockCnt()
		{
			int cnt = 0;
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				if( sameBlocks[i] != null && sameBlocks[i].blockCount >= 3 )
				{
					cnt += sameBlocks[i].blockCount;
				}
			}
			
			return cnt;
		}
        
		/**
		 * Only lines of 3 or more score. count drops for kind 7 and up and for fenced, iced or
		 * boxed blocks, then caps at 6. Example: count 5 with comboCnt 2 gives base*5 + 4*over +
		 * combo*2*3. From comboCnt 7 the combo factor is fixed at 8.
		 */
		public void CalcScore()
		{
			int subscore = 0;
			score = 0;
			
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				if( sameBlocks[i] != null && sameBlocks[i].blockCount >= 3 )
				{
					int count = sameBlocks[i].blockCount;
					subscore = 0;
					
					for( int t = 0; t < sameBlocks[i].blockCount; t++ )
					{
						byte index = sameBlocks[i].blocksIndex[t];
						if( GameMain.gamePuzzle.block[index].kind >= BLK_KIND_NORMAL_MAXNUM || GameMain.gamePuzzle.block[index].fence > 0 || GameMain.gamePuzzle.block[index].ice > 0 || GameMain.gamePuzzle.block[index].box > 0 ) count--;
					}
					
					if( count > 6 ) count = 6;
					
					score += GameData.GetBlockBaseScore() * count;
					if( count >= 3 ) subscore += (count-3) * (count-3) * GameData.GetBlockOverScore();
					score += subscore;
					if( comboCnt > 0 ) score +=(GameData.GetBlockComboScore() * comboCnt * ((comboCnt>=7) ? (8) : (1+comboCnt)));
					
					if( count >= 3 )
					{
						if( comboCnt > 2 ) Applet.womanHeart.ChangeState(1, -65536L);
						else if( comboCnt == 2 ) Applet.womanHeart.ChangeState(1, -16776961L);
						else if( comboCnt == 1 ) Applet.womanHeart.ChangeState(1, -1L);

						if( count > 3 ) 
						{
							GameMain.sceneChar.ChangeState(2, 0);
							Applet.womanHeart.ChangeState(2, 0);
						}
						
						if( comboCnt > 1 )
						{
							if( GameMain.gameMission.GetCurPlayer() == 0 )
							{
								GameMain.SetVoiceSound(0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
								CharacterManager.charControl.ChangeCharFace((comboCnt>2)?(1):(3), 60, false);
							}
							else
							{
								GameMain.SetVoiceSound(0, (byte)1, (byte)0, (byte)0, (byte)0, (byte)0);
								CharacterManager.charControl.ChangeCharFace((comboCnt>2)?(5):(4), 50, false);
							}
						}
					}
					// Adds 2 per counted block plus 5 per combo, once for each qualifying line.
					GameMain.AddTouchmeMove((count*2) + (comboCnt*5));
				}
			}
			
			// turnScore keeps the best single group of the turn, not a sum.
			if( score > GameMain.gamePuzzle.turnScore ) GameMain.gamePuzzle.turnScore = score;
		}
		
		public void BlocksBomb()
		{
			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				sameBlocks[i].ChangeBlocksState(BLK_STATE_BOMB);
			}
		}
		
		/**
		 * Fills the slot at matchBlockCnt and advances the count, so that slot must exist.
		 */
		public void SetMatchBlock()
		{
			MatchBlocks matchBlock = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];
			matchBlock.init();

			for( int i = 0; i < sameBlocksCnt; i++ )
			{
				matchBlock.AddBlocks(sameBlocks[i].blocksIndex, sameBlocksCnt);
			}
			
			matchBlock.role = 0;
			matchBlock.blockKind = blockKind;
			// The combo value comes from gamePuzzle.matchCount, not this group's comboCnt.
			matchBlock.comboCnt = (byte)GameMain.gamePuzzle.matchCount;
			matchBlock.cx = cx;
			matchBlock.cy = cy;
			matchBlock.score = score;
			matchBlock.ChangeState(MATCH_BLK_STATE_READY, 0);
			
			GameMain.gamePuzzle.matchBlockCnt++;
		}

		public void ApplyMatchScore()
		{
			// During the tutorial, scores count only when bScoreApply is set.
			if( Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.bScoreApply == false ) return;

			int score1p = this.score;
			// The cast to int truncates the multiplied score.
			if( GameMain.gamePuzzle.superMode > 0 ) score1p = (int)(score1p*GameData.GetMissionOverScoreMulty());

			GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score1p);
			GameMain.gameEvent.Set(0, 5, cx, cy-50, score1p, 0,0,0,0);
		}
		
		/**
		 * Two independent effects. On an even combo of 2 or more for player 0, a kind 7 block
		 * (kind 8 with 10% chance) is queued in newExBlock. Then a special kind is chosen from the
		 * line with the most breakable blocks (no ice, fence or box).
		 */
		public void CheckMakeExBlock()
		{
			if( GameMain.gameState >= 5 ) return;

			int maxRealCntIdx = 0, maxRealCnt = 0, addexblk_kind = BLK_SPECIAL_NONE;
			// Both counters only ever rise here.
			if( comboCnt > GameMain.gamePuzzle.maxComboCnt ) GameMain.gamePuzzle.maxComboCnt = comboCnt;
			if( comboCnt > GameMain.gamePuzzle.comboCnt ) GameMain.gamePuzzle.comboCnt = comboCnt;
			
			if( comboCnt >= 2 && ((comboCnt&1)==0) && GameMain.gameMission.GetCurPlayer() == 0 && GameMain.gameState < 5 )
			{
				/* 특수블럭을 생성한다. */
				int kind = BLK_KIND_FLOWER, minLeftMostIdx = 100;
				// If no line reports less than 100, the new block goes to index 0.
				byte smallest_index = 0;
				int param = 1;
				
				if( ClbUtil.Rand(100) < 10 ) 
				{
					kind = BLK_KIND_JEWEL; 
					param = 1;
				}
				else
				{
					// Combo 2 gives param 1, combo 4 gives 2, combo 6 gives 3.
					param = (comboCnt-2)/2;
					if( param > 0 ) param++;
					else param = 1;
				}

				/* 특수블럭을 위치시킬 블럭을 찾는다 */
				for( int i = 0; i < sameBlocksCnt; i++ )
				{
					int leftMostIdx = sameBlocks[i].GetMostIndex_byDirect(1);
					if( leftMostIdx < minLeftMostIdx ) 
					{
						minLeftMostIdx = leftMostIdx;
						smallest_index = sameBlocks[i].blocksIndex[leftMostIdx];
					}
				}
				GameMain.gamePuzzle.newExBlock[smallest_index] = (short)kind;
				GameMain.gamePuzzle.newExBlockParam[smallest_index] = param;
			}

			/* 가장 긴 연결에서 특수블럭을 찾는다 */
			int blockLength = sameBlocksCnt-1;
			// Walking backwards with a strict comparison means a tie keeps the later-added line.
			for( int i = sameBlocksCnt-1; i >= 0; i-- )
			{
				sameBlocks[i].realBreakCnt = 0;
				for( int j = 0; j < sameBlocks[i].blockCount; j++ )
				{
					byte index = sameBlocks[i].blocksIndex[j];
					if( GameMain.gamePuzzle.block[index].ice == 0 && GameMain.gamePuzzle.block[index].fence == 0 && GameMain.gamePuzzle.block[index].box == 0 ) sameBlocks[i].realBreakCnt++;
				}
				if( sameBlocks[i].realBreakCnt > maxRealCnt ) 
				{
					maxRealCntIdx = i;
					maxRealCnt = sameBlocks[i].realBreakCnt;
				}
			}

			if( sameBlocks[maxRealCntIdx].realBreakCnt >= 5 ) addexblk_kind = BLK_SPECIAL_CROSS;
			else if( sameBlocks[maxRealCntIdx].realBreakCnt >= 4 )
			{
				/* 가로 or 세로 4개가 최고 연결인가? */
				if( blockLength <= 0 ) 
				{
					/* 일직선상인가? */
					if( cons.ABS(sameBlocks[maxRealCntIdx].blocksIndex[0]-sameBlocks[maxRealCntIdx].blocksIndex[1]) <= 4 ) addexblk_kind = BLK_SPECIAL_VIRT;
					else addexblk_kind = BLK_SPECIAL_HORZ;
				}
				else addexblk_kind = BLK_SPECIAL_DIAGONAL;
			}
			else if( sameBlocks[maxRealCntIdx].realBreakCnt >= 3 )
			{
				if( blockLength > 0 ) addexblk_kind = BLK_SPECIAL_BOMB;
			}

			/* 종류에 따라 특수블럭 설정 */
			if( addexblk_kind > BLK_SPECIAL_NONE && addexblk_kind < BLK_SPECIAL_MAXNUM )
			{
				int mostIndex = -1;
				for( int i = 0; i < sameBlocks[maxRealCntIdx].blockCount; i++ )
				{
					// The cell where the cursor was last released wins if it is in the line. The
					// owner is 1 for any player other than 0.
					if( sameBlocks[maxRealCntIdx].blocksIndex[i] == GameMain.gamePuzzle.lastReleaseCursor ) { mostIndex = sameBlocks[maxRealCntIdx].blocksIndex[i]; break; }
				}

				if( mostIndex >= 0 && mostIndex < 64 )
				{
					GameMain.gamePuzzle.block[mostIndex].specialChk = (byte)addexblk_kind;
					GameMain.gamePuzzle.block[mostIndex].specialChkOwner = (byte)((GameMain.gameMission.GetCurPlayer() != 0) ? (1) : (0));
					return;
				}
				// The result is used as a position within blocksIndex, not as a board index.
				mostIndex = sameBlocks[maxRealCntIdx].GetMostIndex_byDirect((sameBlocks[maxRealCntIdx].direction == 0) ? (3) : (2));
				GameMain.gamePuzzle.block[sameBlocks[maxRealCntIdx].blocksIndex[mostIndex]].specialChk = (byte)addexblk_kind;
				GameMain.gamePuzzle.block[sameBlocks[maxRealCntIdx].blocksIndex[mostIndex]].specialChkOwner = (byte)((GameMain.gameMission.GetCurPlayer() != 0) ? (1) : (0));
			}
		}
		
		/**
		 * On tick 1, CalcScore must run before SetMatchBlock and ApplyMatchScore, which copy and
		 * apply its score. BlocksBomb moves the blocks to state 7 only after scoring has read
		 * them. Returns 1 only on the frame an OUT group finishes.
		 */
		public int Update()
		{
			tick++;
			switch(state)
			{
				case STATE_START:
				{
					// tick is 0 after ChangeState and is incremented first, so the first frame
					// sees 1.
					if( tick == 1 ) 
					{
						CheckMakeExBlock();
						CalcScore();
						BlocksBomb();
						SetMatchBlock();
						ApplyMatchScore();
						
						if( this.blockKind < BLK_KIND_NORMAL_MAXNUM ) Sound.SetEf(36);
					}
					else if( tick == 5 ) 
					{
						Sound.SetEf(32, 0);
					}
					else if( tick == 10 ) 
					{
						if( comboCnt > 0 ) GameMain.SetEvent(1, cx, cy, comboCnt, 0, 0, 0, 0);
					}
					else if( tick > 10 )
					{
						ChangeState(STATE_NORMAL);
					}
					break;
				}
				
				case STATE_OUT:
				{
					if( tick > 1 ) 
					{
						ChangeState(STATE_NONE);
						return 1;
					}
					break;
				}
			}
			return 0;
		}
		
		/**
		 * Integer average of the line centres. With no lines, cx and cy keep their previous
		 * values.
		 */
		public void SetXY( int offx, int offy )
		{
			if( sameBlocksCnt <= 0 ) return;
			int avrx = 0, avry = 0;
			for( int n = 0; n < sameBlocksCnt; n++ )
			{
				avrx += sameBlocks[n].cx;
				avry += sameBlocks[n].cy;
			}
			
			cx = avrx / sameBlocksCnt + offx;
			cy = avry / sameBlocksCnt + offy;
		}

		public void Copy( MatchedSameBlock rhs )
		{
			blockKind = rhs.blockKind;
			comboCnt = rhs.comboCnt;
			score = rhs.score;
			state = rhs.state;
			tick = rhs.tick;
			cx = rhs.cx;
			cy = rhs.cy;
			sameBlocksCnt = rhs.sameBlocksCnt;
			// Shares the SameBlocks references of rhs rather than copying them.
			for( int i = 0; i < sameBlocksCnt; i++ ) sameBlocks[i] = rhs.sameBlocks[i];
		}
	}

	/**
	 * INSTALL lasts 5 frames before READY. BOMB applies the item at tick 10 and ends after tick
	 * 20.
	 */
	public class SpecialArrow
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_INSTALL = 1;
		public static final byte STATE_READY = 2;
		public static final byte STATE_BOMB = 3;
		
		public byte kind, state, index;
		public int tick;
		
		public void Set( int nkind, int nind ) 
		{
			kind = (byte)nkind;
			index = (byte)nind;
			ChangeState(STATE_INSTALL);
		}
		
		public void ChangeState( int nstate ) 
		{
			state = (byte)nstate; 
			tick = 0;
			
			if( state == STATE_BOMB ) 
			{
				Sound.SetEf((kind==BLK_SPECIAL_CROSS)?(22):(23), 0);
			}
			
		}
		
		public void Update()
		{
			tick++;
			
			// READY has no timed exit here; it stays until state is changed from outside Update.
			switch(state)
			{
				case STATE_INSTALL:
				{
					if( tick > 5 ) ChangeState(STATE_READY);
					break;
				}
				
				case STATE_BOMB:
				{
					// The item is applied exactly once, on tick 10. The arrow returns to NONE after tick 20.
					if( tick == 10 ) 
					{
						GameMain.gamePuzzle.ItemApply(kind, index);
					}
					else if( tick > 20 ) 
					{
						ChangeState(STATE_NONE);
					}
					break;
				}
				
				default: break;
			}
		}
	}
	
	public class MatchedBlockManager
	{
		public SameBlocks sameBlocks[] = new SameBlocks[64];
		public MatchedSameBlock sameMatchedBlock[];
		public VariousBlocks variousBlocks[];
		public SpecialArrow specialArrow[];
		public int sameBlocksCnt, sameMatchedBlockCnt, specialArrowCnt, variousBlockCnt, blkEraseBlocksCnt, blkEraseSpecialCnt;
		public int tick;
		
		public MatchedBlockManager()
		{
			for( int n = 0; n < 64; n++ ) sameBlocks[n] = new SameBlocks();
			sameMatchedBlock = new MatchedSameBlock[64];
			for( int n = 0; n < 64; n++ ) sameMatchedBlock[n] = new MatchedSameBlock();
			specialArrow = new SpecialArrow[10];
			for( int n = 0; n < 10; n++ ) specialArrow[n] = new SpecialArrow();
			variousBlocks = new VariousBlocks[10];
			for( int n = 0; n < 10; n++ ) variousBlocks[n] = new VariousBlocks();
		}
		
		public void Init()
		{
			for( int n = 0; n < 64; n++ ) sameBlocks[n].Init();
			for( int n = 0; n < 64; n++ ) sameMatchedBlock[n].init();
			for( int n = 0; n < 10; n++ ) variousBlocks[n].Init();
			sameBlocksCnt = 0;
			sameMatchedBlockCnt = 0;
			specialArrowCnt = 0;
			variousBlockCnt = 0;
			blkEraseBlocksCnt = 0;
			blkEraseSpecialCnt = 0;
			tick = 0;
		}
		
		public void AddSameBlocks( byte blocksIndex[], int count, int dir )
		{
			// Lines are appended to the group at sameMatchedBlockCnt. AddMatchedSameBlock then
			// closes that group and moves to the next.
			sameBlocks[sameBlocksCnt].SetBlocks(blocksIndex, count, dir);
			sameBlocks[sameBlocksCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
			sameBlocksCnt++;
		}
		
		public void AddMatchedSameBlock( int matchCount )
		{
			sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].ChangeState(MatchedSameBlock.STATE_NONE);
			sameMatchedBlock[sameMatchedBlockCnt].comboCnt = matchCount;

			sameMatchedBlockCnt++;
		}
		
		public boolean AddSpecialArrow( int kind, int index )
		{
			if( GameMain.gameState >= 5 ) return false;
			specialArrow[specialArrowCnt].Set(kind, index);
			specialArrowCnt++;
			return true;
		}
		
		public void AddVariousBlocks( byte blocksIndex[], int count, int dir )
		{
			variousBlocks[variousBlockCnt].SetBlocks(blocksIndex, count, dir);
			variousBlocks[variousBlockCnt].SetXY(0, 0);
			variousBlocks[variousBlockCnt].ChangeState(1);
			variousBlockCnt++;
		}
		
		public int Update()
		{
			int bomb = 0;
			tick++;
			
			// Both alternatives require tick % 12 == 1, so one step happens every 12 frames. Each
			// step starts the next group, or, once all groups have started, fires the next arrow.
			// An arrow that is not READY holds the queue. After that, all groups are sent out.
			if( (blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 12 == 1) || (blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 12 == 1) )
			{
				if( blkEraseBlocksCnt < sameMatchedBlockCnt )
				{
					sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(MatchedSameBlock.STATE_START);
				}
				else
				{
					if( blkEraseSpecialCnt < specialArrowCnt )
					{
						if( specialArrow[blkEraseSpecialCnt].state == SpecialArrow.STATE_READY ) 
						{
							specialArrow[blkEraseSpecialCnt++].ChangeState(SpecialArrow.STATE_BOMB);
							GameMain.sceneChar.ChangeState(7, 0);
						}
					}
					else
					{
						for( int n = 0; n < blkEraseBlocksCnt; n++ )
						{
							if( sameMatchedBlock[n].state == MatchedSameBlock.STATE_START || sameMatchedBlock[n].state == MatchedSameBlock.STATE_NORMAL )
							{
								// The negative start tick staggers exits: group n returns to NONE
								// after 5n+2 updates, so group 2 takes 12.
								sameMatchedBlock[n].ChangeState(MatchedSameBlock.STATE_OUT, n*-5);
							}
						}
						bomb = 1;
					}
				}
			}
			
			for( int n = 0; n < blkEraseBlocksCnt; n++ ) sameMatchedBlock[n].Update();
			for( int n = 0; n < specialArrowCnt; n++ ){ specialArrow[n].Update(); }
			
			for( int n = 0; n < variousBlockCnt; n++ )
			{
				// Swap-remove: the last entry fills the gap and n is rechecked. Order is not kept.
				if( variousBlocks[n].Update() > 0 ){ variousBlocks[n].Copy(variousBlocks[--variousBlockCnt]); n--; }
			}
			
			// bomb is set only on the step that sends groups out, so 1 is returned on that frame
			// alone.
			if( bomb > 0 && variousBlockCnt == 0 ) return 1;
			return 0;
		}
		
		public void Paint()
		{
			for( int n = 0; n < specialArrowCnt; n++ )
			{
				if( specialArrow[n].state == SpecialArrow.STATE_NONE ) continue;
				
				int px = GameMain.gamePuzzle.GetPosX_BlockIndex(specialArrow[n].index);
				int py = GameMain.gamePuzzle.GetPosY_BlockIndex(specialArrow[n].index);
				Applet.gPixelOp.kind = 0;
				int isize = 60;
				
				if( specialArrow[n].state == SpecialArrow.STATE_READY ) isize = 60;
				else if( specialArrow[n].state == SpecialArrow.STATE_INSTALL ) isize = 60+((3-cons.ABS(3-specialArrow[n].tick))*15);
				else if( specialArrow[n].state == SpecialArrow.STATE_BOMB )
				{
					if( specialArrow[n].tick < 18 )
					{
						// Grows 8 per tick up to 100 from tick 5.
						isize = 60+((specialArrow[n].tick<5)?(specialArrow[n].tick*8):(40));
						GameMain.gamePuzzle.DrawArrowBombLine( specialArrow[n].kind, specialArrow[n].index, specialArrow[n].tick, 18 );
					}
					
					if( specialArrow[n].tick > 15 ) 
					{
						// Overrides the size above for ticks 16 and 17. Tick 17 gives 100 and tick
						// 20 gives 55, while alpha fades from 200 at tick 16 to 0 at tick 20.
						isize = 100-((specialArrow[n].tick-17)*15);
						PixelOp.set( Applet.gPixelOp, 1, ((20-specialArrow[n].tick)*50), 0xFF000000 );
					}
				}
				// Arrow kinds start at 1, so the frame is kind-1.
				Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, px, py, 0, specialArrow[n].kind-1, 0, isize, isize, 1, 1, 0, 0, Applet.gPixelOp);
			}

			for( int i = 0; i < blkEraseBlocksCnt; i++ )
			{
				if( sameMatchedBlock[i].comboCnt >= 1 && sameMatchedBlock[i].state == MatchedSameBlock.STATE_START )
				{
					Applet.gPixelOp.kind = 0;
					// Combo images switch to the second set from comboCnt 3, and the number drawn
					// is comboCnt+1.
					Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy-10, 0, (sameMatchedBlock[i].comboCnt<3)?(0):(1), 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawImageScale(((sameMatchedBlock[i].comboCnt<3)?(GameMain.imgNumCombo_1):(GameMain.imgNumCombo_2)), sameMatchedBlock[i].cx, sameMatchedBlock[i].cy+10, 10, 0, 0, 70, 70, 2, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawNum_Ex(((sameMatchedBlock[i].comboCnt<3)?(GameMain.imgNumCombo_1):(GameMain.imgNumCombo_2)), sameMatchedBlock[i].cx, sameMatchedBlock[i].cy+10, 0, sameMatchedBlock[i].comboCnt+1, 0, 1, 70, 70, 0, false, 0, Applet.gPixelOp);
				}
			}
		}
	}

	public class FloatBlk
	{
		public short kind;
		public byte state;
		public int tick;
		public byte special;

		public int specialTick;
		public byte specialChk;
		public byte specialOwner;
		public byte specialChkOwner;


		public int x;
		public int y;

		public int offset_x;
		public int offset_y;


		public byte face;
		public int faceTick;

		public short fence;
		public short ice;
		public short box;
		public byte angry;

		public int blockInfo;

		public int param;

		//move
		public int moveDir;
		public short blockIndex;

		public int dis_param;

		/**
		 * The short form zeroes moveDir and both drawing offsets.
		 */
		public void Set(int kind, int x, int y, int special, int fence, int ice, int box, int angry, int specialChk, int specialChkOwner, int blockInfo)
		{
			Set(kind, x, y, special, fence, ice, box, angry, specialChk, specialChkOwner, blockInfo, 0, 0, 0);
		}

		public void Set(int kind, int x, int y, int special, int fence, int ice, int box, int angry, int specialChk, int specialChkOwner, int blockInfo, int moveDir, int offset_x, int offset_y)
		{
			this.kind = (short)kind;
			this.x = x;
			this.y = y;
			this.fence = (short)fence;
			this.ice = (short)ice;
			this.box = (short)box;
			this.angry = (byte)angry;

			this.specialChk = (byte)specialChk;
			this.specialChkOwner = (byte)specialChkOwner;
			this.blockInfo = blockInfo;
			this.moveDir = moveDir;
			// The special tick restarts at 0 with specialChkOwner as owner, and ChangeState(0)
			// also zeroes tick.
			ChangeSpecial(special, 0, specialChkOwner);
			ChangeState(BLK_STATE_NORMAL);

			this.offset_x = offset_x;
			this.offset_y = offset_y;
			// -1 means the block is not tied to a board index.
			blockIndex = -1;
		}

		/**
		 * A null source leaves this block unchanged. moveDir and blockIndex are reset rather than
		 * copied.
		 */
		public void Set(PuzzleBlk mainBlk)
		{
			if (mainBlk == null) return;
			kind = mainBlk.kind;
			state = mainBlk.state;
			tick = mainBlk.tick;
			special = mainBlk.special;

			specialTick = mainBlk.specialTick;
			specialChk = mainBlk.specialChk;
			specialOwner = mainBlk.specialOwner;
			specialChkOwner = mainBlk.specialChkOwner;


			x = mainBlk.x;
			y = mainBlk.y;
			face = mainBlk.face;
			faceTick = mainBlk.faceTick;

			fence = mainBlk.fence;
			ice = mainBlk.ice;
			box = mainBlk.box;
			angry = mainBlk.angry;

			blockInfo = mainBlk.blockInfo;

			dis_param = mainBlk.dis_param;
			param = mainBlk.param;

			offset_x = mainBlk.offset_x;
			offset_y = mainBlk.offset_y;

			moveDir = 0;
			blockIndex = -1;
		}

		public void ChangeState(int state1)
		{
			state = (byte)state1;
			tick = 0;
		}

		public void ChangeState(int state1, int tick1)
		{
			state = (byte)state1;
			tick = tick1;
		}

		public void ChangeSpecial(int special1, int tick1, int specialOwner1)
		{
			special = (byte)special1;
			specialTick = tick1;
			specialOwner = (byte)specialOwner1;
		}

		public void ChangeFace(int face1, int tick1)
		{
			face = (byte)face1;
			faceTick = tick1;
		}

		/**
		 * Fields are read from the argument into this block. face, faceTick, blockInfo, param and
		 * dis_param keep their current values.
		 */
		public void Copy(FloatBlk src)
		{
			kind = src.kind;
			state = src.state;
			tick = src.tick;
			special = src.special;

			specialTick = src.specialTick;
			specialChk = src.specialChk;
			specialOwner = src.specialOwner;
			specialChkOwner = src.specialChkOwner;

			x = src.x;
			y = src.y;
			offset_x = src.offset_x;
			offset_y = src.offset_y;
			fence = src.fence;
			ice = src.ice;
			box = src.box;
			angry = src.angry;
			moveDir = src.moveDir;

			blockIndex = src.blockIndex;
		}

		// moves the drawing offsets back towards zero
		public void Update()
		{
			// Each call moves the offsets 30 closer to zero on x and 22 on y (30 * 3 / 4 in
			// integer math), clamping at 0 so they never overshoot. For example, offset_x 70 goes
			// 40, 10, 0.
			int speed = 30;
			if (offset_x != 0) {
				if (offset_x > 0) {
					offset_x -= speed;
					if (offset_x < 0)
					{
						offset_x = 0;
					}


				}
				else
				{
					offset_x += speed;
					if (offset_x > 0)
					{
						offset_x = 0;
					}
				}
			}
			if (offset_y != 0)
			{
				if (offset_y > 0) {
					offset_y -= speed * 3 / 4;
					if (offset_y < 0)
					{
						offset_y = 0;
					}
				}
				else
				{
					offset_y += speed * 3 / 4;
					if (offset_y > 0)
					{
						offset_y = 0;
					}
				}
			}
		}


	}

	public class SameBlocks
	{
		public byte blockCount;
		/**
		 * Holds at most 64 entries, one per board cell. AddBlock does no bound check, so a 65th
		 * add throws ArrayIndexOutOfBoundsException.
		 */
		public byte[] blocksIndex = new byte[64];
		public short blockKind;
		public byte realBreakCnt;

		public byte direction;

		public int cx;
		public int cy;

		public void Init()
		{
			blockKind = -1;
			blockCount = 0;
			realBreakCnt = 0;
			direction = 0;
			cy = -100;
			cx = -100;
		}

		public void AddBlock(int m)
		{
			blocksIndex[blockCount++] = (byte)m;
		}

		/**
		 * Appends to the current contents without resetting them, so call Init first. Indices
		 * outside 0..63 and blocks whose kind is outside 0..6 are skipped.
		 */
		public void SetBlocks(byte[] src, int cnt, int direction)
		{
			for (int i = 0; i < cnt; i++) {
				if (src[i] < 0 || src[i] >= 64) {
					continue;
				}
				if (GameMain.gamePuzzle.block[src[i]].kind < 0 || GameMain.gamePuzzle.block[src[i]].kind >= BLK_KIND_NORMAL_MAXNUM) {
					continue;
				}
				blocksIndex[blockCount++] = src[i];
				blockKind = GameMain.gamePuzzle.block[src[i]].kind;
			}
			this.direction = (byte)direction;
		}

		public void ChangeBlocksState(int state)
		{
			for (int i = 0; i < blockCount; i++) {
				GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(state);
			}
			// State 7 is the state BlocksBomb sets. Here it also resets each block's back cell.
			if (state == BLK_STATE_BOMB) {
				for (int i = 0; i < blockCount; i++)
				{
					GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
				}
			}
		}

		/**
		 * Centre is the integer mean of the block positions plus the given shift. For example, x
		 * values 10, 20 and 40 give 70 / 3 = 23. With no blocks, cx and cy keep their values,
		 * which are -100 after Init.
		 */
		public void SetXY(int x, int y)
		{
			if (blockCount <= 0) return;
			int sumX = 0;
			int sumY = 0;
			for (int i = 0; i < blockCount; i++) {
				if (blocksIndex[i] < 0 || blocksIndex[i] >= 64) continue;
				sumX += GameMain.gamePuzzle.block[blocksIndex[i]].x;
				sumY += GameMain.gamePuzzle.block[blocksIndex[i]].y;
			}
			this.cx = sumX / blockCount;
			this.cx += x;
			this.cy = sumY / blockCount;
			this.cy += y;
		}

		/**
		 * Returns a position within blocksIndex, not a board index. Strict comparison keeps the
		 * first block on a tie. An empty list or an unknown direction gives 0.
		 */
		public int GetMostIndex_byDirect(int direct)
		{
			int recIdx = 0;
			switch(direct)
			{
			case 0: {// lowest row
					int maxVal = -1;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] / 8 > maxVal)
						{
							maxVal = blocksIndex[i] / 8;
							index = i;
						}
					}
					recIdx = index;
					break;
				}
			case 1: {// most left
					int maxVal = 100;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] % 8 < maxVal)
						{
							maxVal = blocksIndex[i] % 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			case 2: {// highest row
					int maxVal = 100;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] / 8 < maxVal)
						{
							maxVal = blocksIndex[i] / 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			case 3: {// most right
					int maxVal = -1;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] % 8 > maxVal)
						{
							maxVal = blocksIndex[i] % 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			}
			return recIdx;
		}
	}

	public class VariousBlocks
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_START = 1;
		public static final byte STATE_NORMAL = 2;
		public static final byte STATE_OUT = 3;
		public byte[] blocksIndex = new byte[64];
		public byte blockCount;
		public byte backDelete;

		public int score;
		public byte state;
		public int tick;

		public int cx;
		public int cy;

		public void Init()
		{
			blockCount = 0;
			score = 0;
			cy = -100;
			cx = -100;
			ChangeState(STATE_NONE);
		}

		public void ChangeState(int state)
		{
			this.state = (byte)state;
			this.tick = 0;
		}

		public void AddScore(int m)
		{
			score += m;
		}

		/**
		 * Same filtering as SameBlocks.SetBlocks. It also restarts the state at START with tick 0.
		 */
		public void SetBlocks(byte[] src, int cnt, int backDelete)
		{
			for (int i = 0; i < cnt; i++) {
				if (src[i] < 0 || src[i] >= 64) continue;
				if (GameMain.gamePuzzle.block[src[i]].kind < 0 || GameMain.gamePuzzle.block[src[i]].kind >= BLK_KIND_NORMAL_MAXNUM) continue;
				blocksIndex[blockCount++] = src[i];
			}
			this.backDelete = (byte)backDelete;
			ChangeState(STATE_START);
		}

		// blocks of special kinds or under fence, ice or box give no score
		public void CalcScore()
		{
			// Example: 5 blocks, one under ice, with a base score of 10 give 4 * 10 = 40.
			score = 0;
			int len = blockCount;
			for (int i = 0; i < blockCount; i++) {
				byte index = blocksIndex[i];
				if (GameMain.gamePuzzle.block[index].kind >= BLK_KIND_NORMAL_MAXNUM || GameMain.gamePuzzle.block[index].fence > 0 || GameMain.gamePuzzle.block[index].ice > 0 || GameMain.gamePuzzle.block[index].box > 0) {
					len--;
				}
			}
			score += len * GameData.GetBlockBaseScore();
		}

		public void BlocksBomb()
		{
			for (int i = 0; i < blockCount; i++) {
				GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(BLK_STATE_BOMB);
			}
			if (this.backDelete == 1) {
				for (int i = 0; i < blockCount; i++)
				{
					GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
				}
			}
		}

		public void SetMatchBlock()
		{
			// Fills the slot at matchBlockCnt and then advances the count. No bound is checked
			// here.
			MatchBlocks matchBlock1 = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];
			matchBlock1.init();
			matchBlock1.AddBlocks(blocksIndex, blockCount);
			matchBlock1.role = 0;
			matchBlock1.blockKind = -1;
			matchBlock1.comboCnt = 0;
			matchBlock1.cx = this.cx;
			matchBlock1.cy = this.cy;
			matchBlock1.score = score;
			matchBlock1.ChangeState(MATCH_BLK_STATE_READY, 0);
			GameMain.gamePuzzle.matchBlockCnt++;
		}

		public void ApplyMatchScore()
		{
			int score1 = this.score;
			// The multiplied score is truncated by the int cast.
			if (GameMain.gamePuzzle.superMode > 0) score1 = (int)(score1 * GameData.GetMissionOverScoreMulty());

			GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), score1);
			GameMain.gameEvent.Set(0, 5, cx, cy - 50, score1, 0, 0, 0, 0);
		}

		public int Update()
		{
			tick++;
			if (this.state == STATE_START) {
				// The order matters on the first tick. The score is computed before the blocks
				// burst, and the match record copies blocksIndex and score before blockCount is
				// cleared, so later SetXY calls do nothing.
				if (tick == 1) {
					CalcScore();
					BlocksBomb();
					SetMatchBlock();
					ApplyMatchScore();
					blockCount = 0;
				} else if (tick > 10) {
					ChangeState(STATE_NONE);
					return 1;
				}
			} else {
				return 1;
			}
			return 0;
		}

		public void SetXY(int x, int y)
		{
			if (blockCount <= 0) return;
			int sumX = 0;
			int sumY = 0;
			for (int i = 0; i < blockCount; i++) {
				if (blocksIndex[i] < 0 || blocksIndex[i] >= 64) continue;
				sumX += GameMain.gamePuzzle.block[blocksIndex[i]].x;
				sumY += GameMain.gamePuzzle.block[blocksIndex[i]].y;
			}
			this.cx = sumX / blockCount;
			this.cx += x;
			this.cy = sumY / blockCount;
			this.cy += y;
		}

		public int GetMostIndex_byDirect(int direct)
		{
			int recIdx = 0;
			switch(direct)
			{
			case 0: {// lowest row
					int maxVal = -1;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] / 8 > maxVal)
						{
							maxVal = blocksIndex[i] / 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			case 1: {// most left
					int minVal = 100;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] % 8 < minVal)
						{
							minVal = blocksIndex[i] % 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			case 2: {// highest row
					int minVal = 100;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] / 8 < minVal)
						{
							minVal = blocksIndex[i] / 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			case 3: {// most right
					int maxVal = -1;
					int index = 0;
					for (int i = 0; i < blockCount; i++)
					{
						if (blocksIndex[i] % 8 > maxVal)
						{
							maxVal = blocksIndex[i] % 8;
							index = i;
						}
					}
					recIdx = index;
				}
				break;
			}
			return recIdx;
		}


		/**
		 * Copies the full 64-entry index array regardless of blockCount.
		 */
		public void Copy(VariousBlocks src)
		{
			blockCount = src.blockCount;
			score = src.score;
			state = src.state;
			tick = src.tick;
			cx = src.cx;
			cy = src.cy;
			System.arraycopy(src.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
		}
	}

	public class MatchBlocks
	{
		public byte[] blocksIndex = new byte[64];
		public short[] blocksKind = new short[64];
		public byte blockCount;

		public byte state;
		public int tick;

		public byte role;
		public int roleParam;

		public short blockKind;
		public byte comboCnt;
		public int score;

		public int cx;
		public int cy;

		public void init()
		{
			blockCount = 0;
			state = MATCH_BLK_STATE_NONE;
			tick = 0;
			comboCnt = 0;
			score = 0;
			role = 0;
			roleParam = 0;
		}

		public void ChangeState(int state)
		{
			this.state = (byte)state;
			this.tick = 0;
		}

		public void ChangeState(int state, int tick)
		{
			this.state = (byte)state;
			this.tick = tick;
		}

		public void AddScore(int m)
		{
			score += m;
		}

		public void AddBlock(int m)
		{
			blocksIndex[blockCount++] = (byte)m;
		}

		public void AddBlocks(byte[] src, int cnt)
		{
			// Appends after the current blockCount. Only kinds below 7 go into blocksKind, packed
			// from its start.
			System.arraycopy(src, 0, this.blocksIndex, blockCount, cnt);
			int blkKindCnt = 0;
			for (int i = 0; i < cnt; i++) {
				if (GameMain.gamePuzzle.block[blocksIndex[i]].kind < BLK_KIND_NORMAL_MAXNUM)
				{
					this.blocksKind[blkKindCnt] = GameMain.gamePuzzle.block[this.blocksIndex[i]].kind;
					blkKindCnt++;
				}
			}
			blockCount += (byte)cnt;
		}

		public int Update()
		{
			tick++;

			// Started from state 1 with tick 0, it moves to 3 on the third call and returns 1
			// three calls later, leaving state 0.
			switch(state)
			{
			case MATCH_BLK_STATE_READY:
					if (tick > 2) {
						ChangeState(MATCH_BLK_STATE_DISAPPEAR);
					}
					break;
			case MATCH_BLK_STATE_DISAPPEAR:
					if (tick > 2) {
						ChangeState(MATCH_BLK_STATE_NONE);
						return 1;
					}
					break;
			}
			return 0;
		}

		public void Copy(MatchBlocks src)
		{
			System.arraycopy(src.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
			System.arraycopy(src.blocksKind, 0, blocksKind, 0, blocksKind.length);
			blockCount = src.blockCount;
			state = src.state;
			tick = src.tick;
			role = src.role;
			roleParam = src.roleParam;
			blockKind = src.blockKind;
			comboCnt = src.comboCnt;
			score = src.score;
			cx = src.cx;
			cy = src.cy;
		}
	}

    /**
     * One cell of the board. x and y hold its position and blockIndex its slot in spareBlock.
     * Setting kind to -1 is how a block is removed.
     */
    public class PuzzleBlk
    {
        public short kind;
        public byte state;
        public byte blockIndex;
        public int tick;
        public int offset_x;
        public int offset_y;

        public byte special;
        public int specialTick;
        public byte specialChkOwner;
        public byte specialOwner;
        public byte specialChk;

        public byte face;
        public int faceTick;

        public short fence;
        public short ice;
        public short box;
        public byte angry;
        public byte bChanged;
        public int blockInfo;
        public int dis_param;
        public int param;
        public int x;
        public int y;

        public int bounce_x;
        public int bounce_y;

        public PuzzleBlk()
        {
        }
        public PuzzleBlk(int newX, int newY)
        {
            SetXY(newX,newY);
        }
        public PuzzleBlk(int newX, int newY, int newBlockMemoryIndex)
        {
            SetXY(newX,newY,newBlockMemoryIndex);
        }
        public void SetXY(int newX, int newY)
        {
            x = newX;
            y = newY;
        }
        public void SetXY(int newX, int newY, int newBlockMemoryIndex)
        {
            x = newX;
            y = newY;
            blockIndex = (byte) newBlockMemoryIndex;
        }
        /**
         * Resets motion and state only; kind, special, face and obstacles survive. InitAll also
         * clears special, face, obstacles and bounce, but neither method touches kind.
         */
        public void init()
        {
            bChanged = 0;
            offset_x = 0;
            offset_y = 0;
            blockInfo = 0;
            specialChk = BLK_SPECIAL_NONE;
            ChangeState(BLK_STATE_NORMAL);
        }
        public void InitAll()
        {
            init();

            ChangeSpecial(BLK_SPECIAL_NONE,0,0);
            ChangeFace(0,0);
            fence = ice = box = 0;
            angry = 0;
            dis_param = 0;
            param = 0;
            bounce_y = bounce_x = 0;
        }
        public void Update(boolean bDisTransfer)
        {
            // offset_x와 offset_y를 리드라인으로 줄여가면서 처리한다.
            if (bDisTransfer == false)
            {
                // Each frame keeps three quarters of the offset, and integer division truncates
                // toward zero. So 10 goes 7, 5, 3, 2, 1, 0 and -10 goes -7, -5, -3, -2, -1, 0; the
                // slide always ends exactly at zero.
                int divide = 4;

                if (offset_x != 0)
                {
                    if (offset_x > 0)
                        offset_x = ((offset_x * (divide - 1)) / divide);
                    else
                        offset_x = ((offset_x * (divide - 1)) / divide);
                }
                if (offset_y != 0)
                {
                    if (offset_y > 0)
                        offset_y = ((offset_y * (divide - 1)) / divide);
                    else
                        offset_y = ((offset_y * (divide - 1)) / divide);
                }
            }

            // bounce값을 보고 바운스 포지션을 조정한다.
            if (bounce_y != 0)
            {
                // Bounce moves one step toward zero per frame, e.g. 3, 2, 1, 0.
                if (bounce_y > 0)
                    bounce_y--;
                else if (bounce_y < 0)
                    bounce_y++;
            }
            if (bounce_x != 0)
            {
                if (bounce_x > 0)
                    bounce_x--;
                else if (bounce_x < 0)
                    bounce_x++;
            }

            // face가 변한 기간을 줄여서 기본 상태로 되돌린다.
            if (faceTick > 0)
            {
                faceTick--;

                if (faceTick == 0)
                    ChangeFace(0, 0);
            }


            // 안개 및 장애물 남은 기간 줄이기
            if (fence < 0)
            {
                // A negative obstacle value is a countdown. It climbs by one per frame and becomes
                // 1 instead of 0, so the obstacle turns active rather than disappearing: -3 gives
                // -2, -1, then 1.
                fence++;
                if (fence == 0)
                    fence = 1;
            }
            if (box < 0)
            {
                box++;
                if (box == 0)
                    box = 1;
            }
            if (ice < 0)
            {
                ice++;
                if (ice == 0)
                    ice = 1;
            }

            // Both counters advance before the state switch. ChangeState sets tick to 0, so the
            // next Update sees tick == 1, and each "tick == 1" branch below runs once per entry
            // into its state.
            tick++;
            specialTick++;

            // Any exception raised while handling the state is caught and dropped. The offset,
            // bounce, face, obstacle and tick updates above have already been applied for this
            // frame.
            try
            {
                switch (state)
                {
                    case BLK_STATE_NORMAL:
                        break;

                    case BLK_STATE_SHRINK:
                    case BLK_STATE_EXPAND:
                    case BLK_STATE_SHINE:
                        if (tick > 10)
                            ChangeState(BLK_STATE_NORMAL);
                        break;

                    case BLK_STATE_RESET_MOVE:
                        // At tick 5 the copy saved in spareBlock by ChangeBlockOther is put back,
                        // but only while bChanged is still set.
                        if (tick == 5)
                        {
                            if (bChanged != 0)
                                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                        }
                        else if (tick > 10)
                            ChangeState(BLK_STATE_NORMAL);
                        break;

                    case BLK_STATE_DISAPPEAR:
                        if (tick == 1)
                        {
                            // Only a block with no special of its own and a pending specialChk of
                            // 1..5 is turned into a special here. Any other block keeps going and
                            // reaches the tick > 5 branch.
                            if (special == BLK_SPECIAL_NONE && specialChk > BLK_SPECIAL_NONE && specialChk < BLK_SPECIAL_MAXNUM)
                            {
                                int missionIndex;
                                // init()가 specialChk를 지우므로 미리 보관한다.
                                byte newSpecial = specialChk;
                                // 특수 블락 확정시 블락을 특수 블락으로 대체한다.
                                // 만일 장애물이나 High 블락을 적용중이었다면.. 미션 적용등을 해야 한다.

                                if (fence != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(9);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    fence = 0;
                                }
                                else if (box != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(10);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    box = 0;
                                }
                                else if (ice != 0)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(12);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                    ice = 0;
                                }
                                else if (kind < BLK_KIND_NORMAL_MAXNUM)
                                {
                                    missionIndex = GameMain.gameMission.CheckMission(kind + 1);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, (kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                // init() drops the block to state 0. ChangeState(3) below moves it
                                // on, and state 3 returns to idle once tick passes 10, so the new
                                // special never reaches the vanish path.
                                init();

                                // 미션에 따른 특수 블락 생성 및 조사
                                ChangeSpecial(newSpecial, GameMain.gamePuzzle.comboCnt, specialChkOwner);

                                ChangeState(BLK_STATE_SHINE);
                            }
                        }
                        else if (tick > 5)
                        {
                            // 스페셜 런 파일은 이곳에서 사라진다.
                            if (fence > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(9);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 9, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                fence = 0;
                                ChangeState(BLK_STATE_NORMAL);
                                ChangeFace(1,40);
                            }
                            else if (box > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(10);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                box = 0;
                                ChangeState(BLK_STATE_NORMAL);
                                ChangeFace(1,40);
                            }
                            else if (ice > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(12);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 12, 1, GameMain.gameMission.GetCurPlayer(), 0);
                                ice = 0;
                                ChangeState(BLK_STATE_NORMAL);
                                ChangeFace(1,40);
                            }
                            else
                            {
                                if (kind < BLK_KIND_NORMAL_MAXNUM)
                                {
                                    int missionIndex = GameMain.gameMission.CheckMission(kind + 1);
                                    if (missionIndex >= 0)
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, (kind + 1), 1, GameMain.gameMission.GetCurPlayer(), 0);
                                }
                                kind = -1;

                                init();
                            }
                        }
                        break;

                    case 6:
                        if (tick == 1)
                        {
                            if (box > 0)
                            {
                                int missionIndex = GameMain.gameMission.CheckMission(10);
                                if (missionIndex >= 0)
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y, GameMain.gameMission.GetMissionPosX(missionIndex), GameMain.gameMission.GetMissionPosY(), 3, missionIndex, 10, 1, GameMain.gameMission.GetCurPlayer(), 0);

                                box = 0;
                                ChangeState(BLK_STATE_NORMAL);
                                ChangeFace(1,40);
                                Sound.SetEf(41);
                            }

                            // A special whose specialTick is above 60 fires now. On the current
                            // player's block it becomes an arrow and is cleared only if
                            // AddSpecialArrow returns true; otherwise only an effect is shown and
                            // the special is cleared. A younger special moves into specialChk and
                            // is cleared from special.
                            if (special > BLK_SPECIAL_NONE && special < BLK_SPECIAL_MAXNUM)
                            {
                                if (specialTick > 60)
                                {
                                    if (specialOwner == GameMain.gameMission.GetCurPlayer())
                                    {
                                        // 로컬에서는 Arrow를 생성시킨다.
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex) == true)
                                            ChangeSpecial(BLK_SPECIAL_NONE,0,0);
                                    }
                                    else
                                    {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(blockIndex) - 30, special, specialOwner, 0);

                                        ChangeSpecial(BLK_SPECIAL_NONE, 0, 0);
                                    }
                                }
                                else
                                {
                                    specialChk = special;
                                    specialChkOwner = specialOwner;
                                    special = BLK_SPECIAL_NONE;
                                }
                            }
                        }
                        else if (tick == 5)
                        {
                            // Kinds 7 and 8 raise their events at tick 5, and the cell is emptied
                            // once tick passes 10.
                            if (kind == BLK_KIND_FLOWER)
                            {
                                int count = blockInfo;
                                // Only blockInfo values 2..10 are kept; anything else, including 0
                                // and 1, becomes 1. The kind 8 branch below keeps only 2..5.
                                if (count <= 1 || count > 10)
                                    count = 1;
                                GameMain.SetEvent(4, x, y, count, 0, 0, 0, 0);
                            }
                            else if (kind == BLK_KIND_JEWEL)
                            {
                                int count = blockInfo;
                                if (count <= 1 || count > 5)
                                    count = 1;
                                GameMain.SetEvent(3, x, y, count, 0, 0, 0, 0);
                            }
                        }
                        else if (tick > 10)
                        {
                            kind = -1;

                            init();
                        }
                        break;

                    case BLK_STATE_BOMB:
                        if (tick == 3)
                        {
                            if (special > BLK_SPECIAL_NONE && special < BLK_SPECIAL_MAXNUM)
                            {
                                if (specialTick > 60)
                                {
                                    if (specialOwner == GameMain.gameMission.GetCurPlayer())
                                    {
                                        // 로컬에서는 Arrow를 생성시킨다.
                                        if (GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex) == true)
                                            ChangeSpecial(BLK_SPECIAL_NONE,0,0);
                                    }
                                    else
                                    {
                                        Applet.AddEffectList(6, GameMain.gamePuzzle.GetPosX_BlockIndex(blockIndex) + 30, GameMain.gamePuzzle.GetPosY_BlockIndex(blockIndex) - 30, special, specialOwner, 0);

                                        ChangeSpecial(BLK_SPECIAL_NONE,0,0);
                                    }
                                }
                                else
                                {
                                    specialChk = special;
                                    specialChkOwner = specialOwner;
                                    special = BLK_SPECIAL_NONE;
                                }
                            }

                            // Before gameState 5, only player 0 earns the block coin. From
                            // gameState 5 on, every block that reaches this step earns one.
                            if (GameMain.gameState < 5)
                            {
                                if (GameMain.gameMission.GetCurPlayer() == 0)
                                    GameMain.blockCoin.AddBlockcoin(x, 1);
                            }
                            else
                                GameMain.blockCoin.AddBlockcoin(x, 1);

                            if (fence != 0)
                            {
                                Sound.SetEf(40);
                            }
                            else if (box != 0)
                            {
                                Sound.SetEf(41);
                            }
                            else if (ice != 0)
                            {
                                Sound.SetEf(42);
                            }
                        }
                        // Kinds 7 and 8 go through state 6, which raises their events at tick 5.
                        // Every other kind goes through state 5.
                        if (tick > 6)
                        {
                            if (kind != BLK_KIND_FLOWER && kind != BLK_KIND_JEWEL)
                                ChangeState(BLK_STATE_DISAPPEAR);
                            else
                                ChangeState(6);
                        }
                        break;

                    case BLK_STATE_DIS_WAIT:
                        // Once tick passes 15 the block moves on to state 5, or to state 6 for
                        // kinds 7 and 8.
                        if (tick != 1)
                        {
                            if (tick > 15)
                            {
                                if (kind != BLK_KIND_FLOWER && kind != BLK_KIND_JEWEL)
                                    ChangeState(BLK_STATE_DISAPPEAR);
                                else
                                    ChangeState(6);
                            }
                        }
                        // The shake runs for ticks 1..4. After that only offset_x is zeroed;
                        // offset_y is left to the per-frame decay above, which runs only when
                        // bDisTransfer is false.
                        if (tick < 5)
                        {
                            int FIRE_BASE = 5;

                            // 0 <= offset_x < 10    ( 0 ~ 9 ) - 5 = (-5 ~ 4)
                            // 0 <= offset_y < 10    ( 0 ~ 9 ) - 5 = (-5 ~ 4)
                            offset_x = ClbUtil.Rand(FIRE_BASE * 2) - FIRE_BASE;
                            offset_y = ClbUtil.Rand(FIRE_BASE * 2) - FIRE_BASE;
                        }
                        else
                            offset_x = 0;
                        break;
                }
            }
            catch (Exception err)
            {
            }
        }
        /**
         * Every state change restarts tick at 0. States 0 and 3 give different results: 0 resets
         * the face, while 3 and 6 leave the face as it is. State 7 additionally sets dis_param to
         * 1.
         */
        public void ChangeState(int newState)
        {
            state = (byte) newState;
            tick = 0;

            switch (newState)
            {
                case BLK_STATE_NORMAL:
                   ChangeFace(0,0);
                    break;

                case BLK_STATE_SHRINK:
                case BLK_STATE_EXPAND:
                case BLK_STATE_RESET_MOVE:
                    ChangeFace(4,60);
                    break;

                // A box does not block face 3; only fence or ice switch the face to 1.
                case BLK_STATE_DISAPPEAR:
                    // 스페셜 블락 표현
                    if ( fence == 0 && ice == 0 )
                        ChangeFace(3,30);
                    else
                        ChangeFace(1,30);
                    break;

                case BLK_STATE_BOMB:
                    ChangeFace(1,30);
                    break;
                case BLK_STATE_DIS_WAIT:
                    ChangeFace(1,30);
                    break;
            }

            if ( newState == BLK_STATE_BOMB )
                dis_param = 1;
        }

        /**
         * A sound plays only when a special is set (newSpecial > 0), with a different effect when
         * the current player is 0. Passing 0 clears the special silently.
         */
        public void ChangeSpecial(int newSpecial, int newSpecialTick, int owner)
        {
            if ( newSpecial > BLK_SPECIAL_NONE )
            {
                if (GameMain.gameMission.GetCurPlayer() == 0)
                    Sound.SetEf(13);
                else
                    Sound.SetEf(12);
            }
            special = (byte) newSpecial;
            specialOwner = (byte) owner;
            specialTick = newSpecialTick;
        }

        /**
         * A faceTime of 0 keeps the face until the next change, because Update counts down only a
         * positive faceTick.
         */
        public void ChangeFace(int newFace, int faceTime)
        {
            face = (byte) newFace;
            faceTick = faceTime;
        }

        /**
         * Only the first change since the last reset saves a backup into spareBlock. Later changes
         * keep the original for ResetBefore and the state 4 restore. A null block empties the cell
         * (kind -1). The 1000-tick face lasts until ResetChanged shortens it.
         */
        public void ChangeBlockOther(PuzzleBlk newBlock, int newOffset_x, int newOffset_y)
        {
            // 처음 변경될 때 원래 값을 spareBlock에 보관한다.
            if (bChanged == 0)
            {
                bChanged = 1;
                GameMain.gamePuzzle.spareBlock[blockIndex].Copy(this);
            }

            if (newBlock == null)
                kind = -1;
            else
                Copy(newBlock);

            offset_x = newOffset_x;
            offset_y = newOffset_y;
            ChangeFace(4, 1000);
        }

        public void ChangeBlockDirect(int newKind, int newOffset_x, int newOffset_y)
        {
            kind = (short) newKind;
            offset_x = newOffset_x;
            offset_y = newOffset_y;
        }

        public void ChangeBlockDirect(PuzzleBlk newBlock, int newOffset_x, int newOffset_y)
        {
            if (newBlock != null)
                Copy(newBlock);

            offset_x = newOffset_x;
            offset_y = newOffset_y;
        }

        /**
         * Takes only the contents of a FloatBlk. State, tick, offsets and position stay as they
         * were.
         */
        public void ChangeBlockDirect(FloatBlk newBlock)
        {
            if (newBlock != null)
            {
                kind = newBlock.kind;
                special = newBlock.special;
                specialTick = newBlock.specialTick;
                specialChk = newBlock.specialChk;
                specialOwner = newBlock.specialOwner;
                specialChkOwner = newBlock.specialChkOwner;
                face = newBlock.face;
                faceTick = newBlock.faceTick;
                fence = newBlock.fence;
                ice = newBlock.ice;
                box = newBlock.box;
                angry = newBlock.angry;
                blockInfo = newBlock.blockInfo;
                dis_param = newBlock.dis_param;
                param = newBlock.param;
            }
        }

        /**
         * Restores the backup, then init() clears bChanged and the offsets. Because bChanged is
         * now 0, the tick 5 restore in state 4 does not run again.
         */
        public void ResetBefore()
        {
            if (bChanged!=0)
            {
                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                init();
                ChangeState(BLK_STATE_RESET_MOVE);
            }
        }

        /**
         * Keeps the current contents, drops the backup flag, and cuts the long face set by
         * ChangeBlockOther down to 10 ticks.
         */
        public void ResetChanged()
        {
            if (bChanged!=0)
            {
                bChanged = 0;
                faceTick = 10;
            }
        }
        /**
         * Copies contents and animation state but never x, y, blockIndex, bChanged or the bounce
         * values. A cell therefore keeps its own position, slot and backup status.
         */
        public void Copy(PuzzleBlk newBlock)
        {
            kind = newBlock.kind;
            state = newBlock.state;
            tick = newBlock.tick;

            offset_x = newBlock.offset_x;
            offset_y = newBlock.offset_y;

            special = newBlock.special;
            specialTick = newBlock.specialTick;
            specialChk = newBlock.specialChk;
            specialOwner = newBlock.specialOwner;
            specialChkOwner = newBlock.specialChkOwner;

            face = newBlock.face;
            faceTick = newBlock.faceTick;

            fence = newBlock.fence;
            ice = newBlock.ice;
            box = newBlock.box;
            angry = newBlock.angry;
            blockInfo = newBlock.blockInfo;
            dis_param = newBlock.dis_param;
            param = newBlock.param;
        }
        /**
         * Same fields as Copy, except the offsets are taken only when bOffset is true.
         */
        public void CopyEx(PuzzleBlk newBlock, boolean bOffset)
        {
            kind = newBlock.kind;
            state = newBlock.state;
            tick = newBlock.tick;
            special = newBlock.special;
            specialTick = newBlock.specialTick;
            specialChk = newBlock.specialChk;
            specialOwner = newBlock.specialOwner;
            specialChkOwner = newBlock.specialChkOwner;
            face = newBlock.face;
            faceTick = newBlock.faceTick;
            fence = newBlock.fence;
            ice = newBlock.ice;
            box = newBlock.box;
            angry = newBlock.angry;
            blockInfo = newBlock.blockInfo;
            dis_param = newBlock.dis_param;
            param = newBlock.param;

            if (bOffset == true)
            {
                offset_x = newBlock.offset_x;
                offset_y = newBlock.offset_y;
            }
        }
    }

    // ItemManager에 대한 설정
    public class ItemManager
    {
        /**
         * State of one item use. kind selects the effect; blockIndex, param and param2 are its
         * target cells or values. Each blocks array holds at most 30 entries.
         */
        public byte state;
        public byte kind;
        public byte step;
        public byte blockIndex;
        public int store;

        public int tick;

        public int blocksCnt;
        public int blocks[] = new int[30];
        public int blocks_tick[] = new int[30];
        public int blocks_param[] = new int[30];
        public int blocks_param2[] = new int[30];

        public int param;
        public int param2;
        stVector2 calcVec = new stVector2();
        public int applyCnt;

        public void Init()
        {
            ChangeState(0);

            blocksCnt = 0;
            applyCnt = 0;
            store = 0;

            ClbUtil.memset(blocks, 0, 0, blocks.length);
            ClbUtil.memset(blocks_tick, 0, 0, blocks_tick.length);
            ClbUtil.memset(blocks_param, 0, 0, blocks_param.length);
            ClbUtil.memset(blocks_param2, 0, 0, blocks_param2.length);

            GameMain.gamePuzzle.InitIdleHelp();
        }

        /**
         * Init() already calls ChangeState(0), so the earlier call repeats it. Cell indices on
         * this board run from 0 to 63.
         */
        public void SetItem(int _kind, int _blockIndex, int _param, int _param2)
        {
            ChangeState(0);

            Init();

            GameMain.gamePuzzle.InitCursor();

            kind = (byte) _kind;
            blockIndex = (byte) _blockIndex;
            param = _param;
            param2 = _param2;

            switch (kind)
            {
                case ITEM_KIND_CROSS:
                {
                    blocksCnt = 1;
                    blocks[blocksCnt - 1] = blockIndex;
                    blocks_tick[blocksCnt - 1] = 0;
                }
                break;
                case ITEM_KIND_ERASE_BLOCK:
                {
                    // Lifts the blockIndex cell, then at most one more: param if it is a valid
                    // plain block (kind 0..6), otherwise param2 under the same test.
                    if (GameMain.gamePuzzle.block[blockIndex].kind >= 0 && GameMain.gamePuzzle.block[blockIndex].kind < BLK_KIND_NORMAL_MAXNUM)
                    {
                        GameMain.gamePuzzle.block[blockIndex].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[blockIndex].offset_y -= 20;
                    }
                    if (param >= 0 && param < 64 &&
                            GameMain.gamePuzzle.block[param].kind >= 0 && GameMain.gamePuzzle.block[param].kind < BLK_KIND_NORMAL_MAXNUM)
                    {
                        GameMain.gamePuzzle.block[param].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[param].offset_y -= 20;
                    }
                    else if (param2 >= 0 && param2 < 64 &&
                            GameMain.gamePuzzle.block[param2].kind >= 0 && GameMain.gamePuzzle.block[param2].kind < BLK_KIND_NORMAL_MAXNUM)
                    {
                        GameMain.gamePuzzle.block[param2].ChangeFace(1, 100);
                        GameMain.gamePuzzle.block[param2].offset_y -= 20;
                    }
                }
                break;
                case ITEM_KIND_SAME_BLOCK:
                {
                    // Every box-free block whose kind equals param and lies in 0..6 is lifted by
                    // 20 and shows face 1 for 100 ticks.
                    for (int i = 0; i < 64; i++)
                    {
                        if (GameMain.gamePuzzle.block[i].kind == param && GameMain.gamePuzzle.block[i].box == 0 && GameMain.gamePuzzle.block[i].kind>=0 && GameMain.gamePuzzle.block[i].kind<BLK_KIND_NORMAL_MAXNUM)
                        {
                            GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
                            GameMain.gamePuzzle.block[i].offset_y -= 20;
                        }
                    }
                }
                break;

                case ITEM_KIND_CHANGE_BLOCKS:
                {
                    blocksCnt = 2;
                    blocks[0] = _blockIndex;
                    blocks[1] = _param;

                    // blocksCnt counts only blocks[0] and blocks[1]. Entries 2..9 store kind,
                    // fence, special and specialOwner as pairs, the param cell first and then the
                    // blockIndex cell. _param is used directly as a block index here.
                    blocks[2] = GameMain.gamePuzzle.block[blocks[1]].kind;
                    blocks[3] = GameMain.gamePuzzle.block[_blockIndex].kind;

                    blocks[4] = GameMain.gamePuzzle.block[blocks[1]].fence;
                    blocks[5] = GameMain.gamePuzzle.block[_blockIndex].fence;

                    blocks[6] = GameMain.gamePuzzle.block[blocks[1]].special;
                    blocks[7] = GameMain.gamePuzzle.block[_blockIndex].special;

                    blocks[8] = GameMain.gamePuzzle.block[blocks[1]].specialOwner;
                    blocks[9] = GameMain.gamePuzzle.block[_blockIndex].specialOwner;

                    // Entries 0 and 3 hold the param cell's position; entries 1 and 2 hold the
                    // blockIndex cell's position.
                    blocks_param[0] = GameMain.gamePuzzle.block[blocks[1]].x;
                    blocks_param[1] = GameMain.gamePuzzle.block[_blockIndex].x;
                    blocks_param[2] = GameMain.gamePuzzle.block[_blockIndex].x;
                    blocks_param[3] = GameMain.gamePuzzle.block[_param].x;
                    blocks_param2[0] = GameMain.gamePuzzle.block[blocks[1]].y;
                    blocks_param2[1] = GameMain.gamePuzzle.block[_blockIndex].y;
                    blocks_param2[2] = GameMain.gamePuzzle.block[_blockIndex].y;
                    blocks_param2[3] = GameMain.gamePuzzle.block[_param].y;

                    // 원래 위치의 아이템을 없앤다.
                    GameMain.gamePuzzle.block[_blockIndex].kind = -1;
                    GameMain.gamePuzzle.block[_blockIndex].init();

                    GameMain.gamePuzzle.block[_param].kind = -1;
                    GameMain.gamePuzzle.block[_param].init();
                }
                break;
            }
        }

		/**
		 * Every state change restarts the frame counter, so the tick tests in Update count from
		 * the latest state.
		 */
		public void ChangeState(int state)
		{
			this.state = (byte)state;
			this.tick = 0;
			this.step = 0;
		}
		
		/**
		 * Detonates the full row and column through arrow_index on the 8x8 board. For example, 19
		 * hits row 2 (cells 16 to 23) and column 3 (cells 3, 11 to 59). The crossing cell is
		 * processed by both loops.
		 */
		public void LightingSmallBomb(int arrow_index)
		{
			int line_idx = arrow_index / 8;			
			for (int i = 0; i < 8; i++)
			{
				int idx = line_idx * 8 + i;
				GameMain.gamePuzzle.CheckBlockItemApply(arrow_index, idx);
				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 60);
			}
			
			line_idx = arrow_index % 8;
			for (int i = 0; i < 8; i++)
			{
				int idx = line_idx + i * 8;
				GameMain.gamePuzzle.CheckBlockItemApply(arrow_index, idx);
				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 100);
			}			
		}
			
		/**
		 * Advances one item effect by one frame. Returns 1 when the effect has finished and 0
		 * while it is still running.
		 */
		public int Update()
		{			
			tick++;
			switch(this.kind)
			{
			case ITEM_KIND_SAME_BLOCK:
				if(state == 0)
				{
					// One block is pulled every 5 frames (ticks 4, 9, 14 and so on). The state
					// ends once no unboxed, unfenced, uniced, non-special block of kind param
					// remains.
					if(this.tick % 5 == 4)
					{
						int idx = -1;
						// 10000 acts as infinity. If the block at blockIndex is itself eligible,
						// it is taken at once without a distance test.
						int d, dist = 10000;
						for(int i = 0 ; i < 64 ; i++)
						{
							if(GameMain.gamePuzzle.block[i].kind != this.param) continue;
							if(GameMain.gamePuzzle.block[i].box != 0) continue;
							if(GameMain.gamePuzzle.block[i].fence != 0) continue;
							if(GameMain.gamePuzzle.block[i].ice != 0) continue;
							if(GameMain.gamePuzzle.block[i].special != BLK_SPECIAL_NONE) continue;
							if(i == this.blockIndex)
							{
								idx = i;
								break;
							}
							
							d = ClbMath.Distance2D(
									GameMain.gamePuzzle.block[i].x, 
									GameMain.gamePuzzle.block[i].y, 
									GameMain.gamePuzzle.block[this.blockIndex].x, 
									GameMain.gamePuzzle.block[this.blockIndex].y);
							if(d < dist) 
							{
								dist = d;
								idx = i;
							}						
						}
						
						if(idx < 0)
						{
							this.ChangeState(1);
						}
						else 
						{
							if(GameMain.gamePuzzle.block[idx].special > BLK_SPECIAL_NONE 
									&& GameMain.gamePuzzle.block[idx].special < BLK_SPECIAL_MAXNUM)
							{
								GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(GameMain.gamePuzzle.block[idx].special, idx);
							}
							
							this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[idx].kind;
							// The flight starts at the picked cell's position.
							this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].x + (GameMain.gamePuzzle.block[idx].x - GameMain.gamePuzzle.block[this.blockIndex].x);
							this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[this.blockIndex].y + (GameMain.gamePuzzle.block[idx].y - GameMain.gamePuzzle.block[this.blockIndex].y);
							this.blocks_tick[this.blocksCnt] = 0;
							this.blocksCnt++;
							this.applyCnt++;
							GameMain.gamePuzzle.block[idx].kind = -1;
							GameMain.gamePuzzle.block[idx].init();
							GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(idx);
							GameMain.gameMission.AddScore(GameMain.gameMission.GetCurPlayer(), GameData.GetBlockBaseScore());
														
							GameMain.gameEvent.Set(0, 5, GameMain.gamePuzzle.block[idx].x, GameMain.gamePuzzle.block[idx].y - 50, GameData.GetBlockBaseScore(), 0, 0, 0, 0);
						}
					}					
				}
				else if(state == 1)
				{
					if(this.tick % 5 == 4)
					{
						int b;
						// Scans from the last cell down and switches only one matching block per
						// 5-frame step to state 7.
						for(b = 63 ; b >= 0 ; b--)
						{
							if(GameMain.gamePuzzle.block[b].kind == this.param && GameMain.gamePuzzle.block[b].box == 0 && GameMain.gamePuzzle.block[b].state < BLK_STATE_NORMAL_MAXNUM)
							{
								GameMain.gamePuzzle.block[b].ChangeState(BLK_STATE_BOMB);
								break;
							}									
						}
						if(b < 0)
						{
							this.ChangeState(2);
						}
					}
				}
				else if(state == 2)
				{
					if(this.blocksCnt == 0)
					{
						this.ChangeState(3);
					}
				}
				else if(state == 3)
				{
					if(this.tick > 10)
					{
						return 1;
					}
				}
				
				// Runs every frame in every state, so blocks picked in state 0 keep flying while
				// states 1 and 2 proceed. State 2 waits for this list to empty.
				for(int b = 0 ; b < this.blocksCnt ; b++)
				{
					this.blocks_tick[b]++;
					if(ClbMath.Distance2D(this.blocks_param[b], this.blocks_param2[b], GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y) < 30)
					{
						if(this.blocks_param[b] == GameMain.gamePuzzle.block[this.blockIndex].x && this.blocks_param2[b] == GameMain.gamePuzzle.block[this.blockIndex].y)
						{							
							if(this.param < BLK_KIND_NORMAL_MAXNUM)
							{
								int midx = GameMain.gameMission.CheckMission(this.param + 1);
								if(midx >= 0)
								{
									GameMain.moveApplyEffect.AddMoveApplyEffect(
											GameMain.gamePuzzle.block[this.blockIndex].x, 
											GameMain.gamePuzzle.block[this.blockIndex].y, 
											GameMain.gameMission.GetMissionPosX(midx), GameMain.gameMission.GetMissionPosY(),
											3, 
											midx, this.param + 1, 
											1, 
											GameMain.gameMission.GetCurPlayer(), 0);
								}
							}							
							// Swap-remove: the last entry fills slot b, and b-- makes the loop
							// revisit that slot this same frame.
							this.blocks[b] = this.blocks[this.blocksCnt - 1];
							this.blocks_param[b] = this.blocks_param[this.blocksCnt - 1];
							this.blocks_param2[b] = this.blocks_param2[this.blocksCnt - 1];
							this.blocks_tick[b] = this.blocks_tick[this.blocksCnt - 1];
							this.blocksCnt--;
							b--;
						}
						else
						{
							this.blocks_param[b] = GameMain.gamePuzzle.block[this.blockIndex].x;
							this.blocks_param2[b] = GameMain.gamePuzzle.block[this.blockIndex].y;
						}	
						
					}
					else 
					{
						// Flying blocks accelerate by 2 per frame up to 30. At blocks_tick 10 the
						// step is 20, and from 15 on it is 30. Because the cap equals the snap
						// radius, a step never carries a block past the target.
						int speed = this.blocks_tick[b] * 2;
						if(speed > 30) speed = 30;
						
						// The direction is normalised in fixed point, then scaled by speed and
						// converted back to whole pixels.
						this.calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - this.blocks_param[b]);
						this.calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - this.blocks_param2[b]);
						ClbMath.NormalVector2D_fast(this.calcVec);
						
						this.blocks_param[b] += cons.UNFIX(this.calcVec.x * speed);
						this.blocks_param2[b] += cons.UNFIX(this.calcVec.y * speed);
					}
				}
				break;
			case ITEM_KIND_CROSS:
				// The bomb goes off on frame 12. The effect ends on frame 21, leaving time for the
				// line animation.
				if(this.tick == 12)
				{
					this.LightingSmallBomb(this.blocks[0]);
				}
				if(this.tick > 20)
				{
					return 1;
				}				
				
				break;
				
			case ITEM_KIND_ERASE_BLOCK:
				if(this.state == 0)
				{
					// After 10 frames the item is applied to all three chosen cells, each as its
					// own source.
					if(this.tick > 10)
					{
						GameMain.gamePuzzle.CheckBlockItemApply(this.blockIndex, this.blockIndex);
						GameMain.gamePuzzle.CheckBlockItemApply(this.param, this.param);
						GameMain.gamePuzzle.CheckBlockItemApply(this.param2, this.param2);
						
						this.ChangeState(1);
						this.applyCnt = 1;
					}					
				}
				else if(this.state == 1)
				{
					if(this.tick > 10)
					{
						return 1;
					}
				}
				
				break;
			case ITEM_KIND_CHANGE_BLOCKS:
				// blocks[0..1]: target indices, [2..3]: kinds, [4..5]: fences, [6..7]: specials, [8..9]: owners, [10..11]: arrived flags
				if(this.state == 0)
				{
					this.blocks_tick[0]++;
					if(this.blocks[10] == 0)
					{
						if(ClbMath.Distance2D(this.blocks_param[0], this.blocks_param2[0], this.blocks_param[2], this.blocks_param2[2]) < 30)
						{
							if(this.blocks_param[0] == this.blocks_param[2] && this.blocks_param2[0] == this.blocks_param2[2])
							{
								// The target cell is re-initialised first, so the carried kind,
								// fence, special and owner are written onto a cleared block.
								GameMain.gamePuzzle.block[this.blocks[0]].init();
								GameMain.gamePuzzle.block[this.blocks[0]].kind = (short)this.blocks[2];
								// The fence travels through a byte, so only its low 8 bits
								// survive, sign-extended.
								GameMain.gamePuzzle.block[this.blocks[0]].fence = (short)(byte)this.blocks[4];
								GameMain.gamePuzzle.block[this.blocks[0]].special = (byte)this.blocks[6];
								GameMain.gamePuzzle.block[this.blocks[0]].specialOwner = (byte)this.blocks[8];
								this.blocks[10] = 1;
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
							}
							else 
							{
								this.blocks_param[0] = this.blocks_param[2];
								this.blocks_param2[0] = this.blocks_param2[2];
							}
						}
						else 
						{
							int speed = this.blocks_tick[0] * 2;
							if(speed > 30) speed = 30;
							
							this.calcVec.x = cons.FIX(this.blocks_param[2] - this.blocks_param[0]);
							this.calcVec.y = cons.FIX(this.blocks_param2[2] - this.blocks_param2[0]);
							ClbMath.NormalVector2D_fast(this.calcVec);
							
							this.blocks_param[0] += cons.UNFIX(this.calcVec.x * speed);
							this.blocks_param2[0] += cons.UNFIX(this.calcVec.y * speed);
						}
					}
					
					this.blocks_tick[1]++;
					if(this.blocks[11] == 0)
					{
						if(ClbMath.Distance2D(this.blocks_param[1], this.blocks_param2[1], this.blocks_param[3], this.blocks_param2[3]) < 30)
						{
							if(this.blocks_param[1] == this.blocks_param[3] && this.blocks_param2[1] == this.blocks_param2[3])
							{
								GameMain.gamePuzzle.block[this.blocks[1]].init();
								GameMain.gamePuzzle.block[this.blocks[1]].kind = (short)this.blocks[3];
								GameMain.gamePuzzle.block[this.blocks[1]].fence = (short)(byte)this.blocks[5];
								GameMain.gamePuzzle.block[this.blocks[1]].special = (byte)this.blocks[7];
								GameMain.gamePuzzle.block[this.blocks[1]].specialOwner = (byte)this.blocks[9];
								this.blocks[11] = 1;
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
							}
							else 
							{
								this.blocks_param[1] = this.blocks_param[3];
								this.blocks_param2[1] = this.blocks_param2[3];
							}
						}
						else 
						{
							int speed = this.blocks_tick[1] * 2;
							if(speed > 30) speed = 30;
							
							this.calcVec.x = cons.FIX(this.blocks_param[3] - this.blocks_param[1]);
							this.calcVec.y = cons.FIX(this.blocks_param2[3] - this.blocks_param2[1]);
							ClbMath.NormalVector2D_fast(this.calcVec);
							
							this.blocks_param[1] += cons.UNFIX(this.calcVec.x * speed);
							this.blocks_param2[1] += cons.UNFIX(this.calcVec.y * speed);
						}
					}
					
					// Finishing waits for both arrival flags, whichever block lands first.
					if(this.blocks[10] > 0 && this.blocks[11] > 0)
					{
						this.ChangeState(1);
					}
				}
				else if(this.state == 1)
				{
					if(this.tick > 10)
					{
						return 1;
					}					
				}
				break;
			}
			
			return 0;
		}
		
		public void Paint()
		{
			myImage img;
			
			switch(this.kind)
			{
			case ITEM_KIND_CROSS:
				this.DrawSelectRotate(this.blocks[0], this.state, this.tick);
				GameMain.gamePuzzle.DrawArrowBombLine(BLK_SPECIAL_CROSS, this.blocks[0], this.tick);
				Graph.DrawImage(GameMain.imgBlockSpecialIcon, GameMain.gamePuzzle.block[this.blocks[0]].x, GameMain.gamePuzzle.block[this.blocks[0]].y, 0, 2, 0, 1, 1, 0, null);								
				
				break;
			case ITEM_KIND_SAME_BLOCK:
				this.DrawSelectRotate(this.blockIndex, this.state, this.tick);
				// The glow strength runs 50 to 0 and back to 50 over 20 frames. For example,
				// tick%20 = 0 gives 50 and 10 gives 0.
				PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - (this.tick%20)) * 5, 0xffffff00);
				Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y, 0, 0, 0, 1, 1, this.tick * 10, 0, 0, Applet.gPixelOp);
				
				
				for(int b = 0 ; b < this.blocksCnt ; b++)
				{
					// Kinds below 7 index imgBlock. 7 is the flower and 8 the jewel, and any other
					// kind draws nothing.
					if(this.param < BLK_KIND_NORMAL_MAXNUM)
					{
						Graph.DrawImage(GameMain.imgBlock[this.param], this.blocks_param[b], this.blocks_param2[b], 0, 0, 0, 1, 1, 0, null);	
					}
					else 
					{
						img = null;
						switch(this.param)
						{
						case BLK_KIND_FLOWER: img = GameMain.imgBlock_Flower; break;
						case BLK_KIND_JEWEL: img = GameMain.imgBlock_Jewel; break;
						}
						
						if(img != null)
						{
							Graph.DrawImage(img, this.blocks_param[b], this.blocks_param2[b], 0, 0, 0, 1, 1, 0, null);
						}
					}
				}
				
				break;
				
			case ITEM_KIND_ERASE_BLOCK:
				this.DrawSelectRotate(this.blockIndex, this.state, this.tick);
				this.DrawSelectRotate(this.param, this.state, this.tick);
				this.DrawSelectRotate(this.param2, this.state, this.tick);
				break;
				
			case ITEM_KIND_CHANGE_BLOCKS:				
				for(int b = 0 ; b < 2 ; b++)
				{
					this.DrawSelectRotate(this.blocks[b], this.state, this.tick);
				}
				
				if(this.blocks[2] < BLK_KIND_NORMAL_MAXNUM)
				{
					Graph.DrawImage(GameMain.imgBlock[this.blocks[2]], this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
				}
				else 
				{
					img = null;
					switch(this.blocks[2])
					{
					case BLK_KIND_FLOWER: img = GameMain.imgBlock_Flower; break;
					case BLK_KIND_JEWEL: img = GameMain.imgBlock_Jewel; break;
					}
					
					if(img != null)
					{
						Graph.DrawImage(img, this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
					}					
				}
				
				if(this.blocks[4] > 0)
				{
					Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[0], this.blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
				}
				if(this.blocks[6] > BLK_SPECIAL_NONE)
				{
					// The direction icon sits 30 pixels right of and above the block. Its frame is
					// special - 1, so special 1 uses frame 0.
					Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[0] + 30, this.blocks_param2[0] - 30, this.blocks[6] - 1, 0, 0, 1, 1, 0, null);
				}
				
				
				if(this.blocks[3] < BLK_KIND_NORMAL_MAXNUM)
				{
					Graph.DrawImage(GameMain.imgBlock[this.blocks[3]], this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
				}
				else 
				{
					img = null;
					switch(this.blocks[3])
					{
					case BLK_KIND_FLOWER: img = GameMain.imgBlock_Flower; break;
					case BLK_KIND_JEWEL: img = GameMain.imgBlock_Jewel; break;
					}
					
					if(img != null)
					{
						Graph.DrawImage(img, this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
					}					
				}
				if(this.blocks[5] > 0)
				{
					Graph.DrawImage(GameMain.imgBlock_Trap, this.blocks_param[1], this.blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
				}
				if(this.blocks[7] > BLK_SPECIAL_NONE)
				{
					Graph.DrawImage(GameMain.imgBlockBombDir, this.blocks_param[1] + 30, this.blocks_param2[1] - 30, this.blocks[7] - 1, 0, 0, 1, 1, 0, null);
				}
				
				break;
			}
		}
		
		public void DrawSelectRotate(int blk, int state, int tick)
		{
			// Clears the shared op so that, when the fade below is skipped, no setting from an
			// earlier draw call is reused.
			Applet.gPixelOp.kind = 0;
			// Fades in over the first 4 frames of state 0 with values 0, 70, 140 and 210.
			if(state == 0 && tick < 4)
			{
				PixelOp.set(Applet.gPixelOp, 1, (tick * 70) >> 0, 0xff000000);
			}
			
			// The ring cycles through 8 frames, advancing every 2 global ticks.
			Graph.DrawImage(GameMain.imgBlkEff_roundRot, GameMain.gamePuzzle.block[blk].x, GameMain.gamePuzzle.block[blk].y, 0, (Applet.tick/2)%8, 0, 1, 1, 0, Applet.gPixelOp);
		}
	}

	/**
	 * Drives player 1 through the states NONE, CALC and EXECUTION, then FINISH or TURN_OVER, and
	 * back to NONE, advancing one step per Update call.
	 */
	public class PlayerAi
	{
		public static final int STATE_NONE = 0;
		public static final int STATE_CALC = 1;
		public static final int STATE_EXECUTION = 2;
		public static final int STATE_FINISH = 3;
		public static final int STATE_TURN_OVER = 4;
		
		
		public final static int AI_BLOCK_MAXNUM = 30;
		public final static int AI_CALC_TICK_MAX = 100;
		
		public final static int LEVEL_MAXNUM = 10;
		public final static int LEVEL_RANGE_MAXNUM = 3;
		
		public int state;
		public int tick;
		public int step;
		public int step_tick;

		public int finger_x;
		public int finger_y;
		public int clk_x;
		public int clk_y;
		public int drag_dir;

		public int target_x;
		public int target_y;
		
		public int calc_cnt;
		public int calc_index;
		public int calc_startIdx;
		private int level;
		private int levelRange;
		public float style_my_mission;
		public float style_bomb;
		public PuzzleBlk tempBlk = new PuzzleBlk();
		
		public stVector2 calcVec = new stVector2();
		public stVector2 moveVec = new stVector2();
		public AiBlock[] aiBlock = new AiBlock[AI_BLOCK_MAXNUM];
		public AiBlock calcAiBlock;
		public AiBlock tempAiBlock;
		public int aiBlockCnt;
		
		public int fingerOff_x;
		public int fingerOff_y;
		
		
		//-------------------------------------------------------------------
		public int GetLevel(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, level);}
		public void SetLevel(int value){this.level = ClbUtil.PackValueCipher(Applet.testValue, value);}

		public int GetLevelRange(){return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.levelRange);}
		public void SetLevelRange(int value){this.levelRange = ClbUtil.PackValueCipher(Applet.testValue, value);}
		//-------------------------------------------------------------------
		
		
		
		public PlayerAi()
		{
			for(int i=0; i<AI_BLOCK_MAXNUM; i++)	{ aiBlock[i] = new AiBlock(); }
			calcAiBlock = new AiBlock();
			tempAiBlock = new AiBlock();
		}
		
		
		


		/**
		 * Clamps every input before storing it: level to 1..10, levelRange to 0..3, and both style
		 * weights to 1..2.
		 */
		public void init(int level, int levelRange, float my_mission, float my_bomb)
		{
			if(level < 1) level = 1;
			else if(level > PlayerAi.LEVEL_MAXNUM) level = PlayerAi.LEVEL_MAXNUM;
			if(levelRange < 0) levelRange = 0;
			else if(levelRange > PlayerAi.LEVEL_RANGE_MAXNUM) levelRange = PlayerAi.LEVEL_RANGE_MAXNUM;
			
			if(my_bomb < 1) my_bomb = 1;
			else if(my_bomb > 2) my_bomb = 2;
			if(my_mission < 1) my_mission = 1;
			else if(my_mission > 2) my_mission = 2;

			
			this.SetLevel(level);
			this.SetLevelRange(levelRange);
			this.style_bomb = my_bomb;
			this.style_my_mission = my_mission;

			this.ChangeState(STATE_NONE);
		}
		public void ChangeState(int state)
		{
			this.state = state;
			this.tick = 0;
			this.step = 0;
			this.step_tick = 0;

			if(state == STATE_NONE)
			{
				this.aiBlockCnt = 0;
			}
			else if(state == STATE_CALC)
			{
				// Starting at a random index varies which of several equal-scoring moves gets
				// found. calc_index starts one past calc_startIdx so that the scan loop ends when
				// it wraps back to the start.
				this.calc_index = ClbUtil.Rand(63);
				this.calc_startIdx = this.calc_index;
				++this.calc_index;
				this.calc_cnt = 0;
				
				// The finger starts at the horizontal centre of the screen, 20 px below the
				// puzzle's top edge sy.
				this.finger_x = Graph.lcd_cw;
				this.finger_y = GameMain.gamePuzzle.sy + 20;
				

				this.fingerOff_y = 0;
				this.fingerOff_x = 0;
			}
		}
		
		public void ChangeStep(int step)
		{
			this.step = step;
			this.tick = 0;
		}
		
		public int CalcLevel()
		{
			int nLevel = GetLevel();
			int nLevelRange = GetLevelRange();

			if(nLevelRange > 0)
			{
				int nRange0 = ClbUtil.MAX(1, (nLevel - nLevelRange));
				int nRange1 = ClbUtil.MIN((nLevel + nLevelRange), LEVEL_MAXNUM);
				if(nRange0 != nRange1) nLevel = ClbUtil.Rand_2(nRange0, nRange1 + 1);
			}

			return nLevel;
		}
		
		/**
		 * Special-cross entries only match other cross entries. Any two non-cross entries with the
		 * same index and dir count as the same, whatever their type. Returns the slot, or -1.
		 */
		public int CheckSameAiBlock(int type, int index, int dir)
		{
			if(type == AiBlock.AIB_TYPE_SPECIAL_CROSS)
			{
				for(int i=0; i<this.aiBlockCnt; ++i)
				{
					if(this.aiBlock[i].type == type && this.aiBlock[i].index == index && this.aiBlock[i].dir == dir) return i;
				}
			}
			else
			{
				for(int i=0; i<this.aiBlockCnt; ++i)
				{
					if(this.aiBlock[i].type != AiBlock.AIB_TYPE_SPECIAL_CROSS && this.aiBlock[i].index == index && this.aiBlock[i].dir == dir) return i;
				}
			}
			
			return -1;
		}
		
		/**
		 * Copies into a preallocated slot, so the caller may reuse its object. Rejects null, a
		 * full pool of 30, and duplicates.
		 */
		public boolean AddAiBlock(AiBlock aiBlock)
		{
			if(aiBlock == null) return false;
			if(this.aiBlockCnt >= AI_BLOCK_MAXNUM) return false;
			if(this.CheckSameAiBlock(aiBlock.type, aiBlock.index, aiBlock.dir) >= 0) return false;
			this.aiBlock[this.aiBlockCnt++].Copy(aiBlock);
			return true;
		}
		
		/**
		 * Bubble sort, highest value first, stopping after a pass with no swap. Swaps go through
		 * tempAiBlock because the pool slots are preallocated.
		 */
		public void SortAiBlocks()
		{
		    int sort_limit = this.aiBlockCnt - 1;
		    int is_change = 1;
		    for (int pass = this.aiBlockCnt - 1; pass != 0 && is_change != 0;pass--)
		    {
		    	is_change = 0;
		    	for(int i=0; i<sort_limit; ++i)
				{
		    		if(this.aiBlock[i].value < this.aiBlock[i+1].value)
		    		{
		    			this.tempAiBlock.Copy(this.aiBlock[i]);
		    			this.aiBlock[i].Copy(this.aiBlock[i+1]);
		    			this.aiBlock[i+1].Copy(this.tempAiBlock);
		    			++is_change;
		    		}
				}
		    }
		}
		
		
		public void Update()
		{
			// Acts only on player 1's turn while nextHold_tick is 0. Because tick is incremented
			// before the switch, the first pass through any step sees tick == 1.
			if(GameMain.gameMission.GetCurPlayer() != 1 || GameMain.gameMission.nextHold_tick != 0) return;
			++tick;

			switch(this.state)
			{
			case STATE_NONE	:
				if(GameMain.gamePuzzle.GetProcState() == PROC_IDLE)
				{
					++this.step_tick;
					this.ChangeState(STATE_CALC);
				}
				break;
			case STATE_CALC	:
			{
				++step_tick;
				switch(this.step)
				{
				case 0:	// 블록 선택
				{
					int score;
					// Wraps the index, since ChangeState may leave it at 64.
					this.calc_index %= 64;
					// ---------------------------
					// 계산.
					// ---------------------------
					while(this.calc_index != this.calc_startIdx)
					{
						if(GameMain.gamePuzzle.CheckAiBlock(this.calc_index, this.calcAiBlock) < 0)
						{
							this.calc_index = (++this.calc_index) % 64;
							continue;
						}
						
						// calcBlock is a scratch copy of the live board, so simulated swaps never
						// touch GameMain.gamePuzzle.block.
						GameMain.gamePuzzle.calcBlock.CopyBlock(GameMain.gamePuzzle.block);
						
						if(this.calcAiBlock.type == AiBlock.AIB_TYPE_SPECIAL_CROSS)
						{
							GameMain.gamePuzzle.calcBlock.InitCalcAiSpecial();
							GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].special);
							// Direction to neighbour: 0 is +8 (next row), 2 is -8, 1 is -1 and 3
							// is +1. These match the drag angles 270, 180, 90 and 0 used later.
							if(this.calcAiBlock.dir == 0)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index + 8, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8].special);
							}
							else if(this.calcAiBlock.dir == 2)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index - 8, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8].special);
							}
							else if(this.calcAiBlock.dir == 1)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index - 1, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1].special);
							}
							else if(this.calcAiBlock.dir == 3)
							{
								GameMain.gamePuzzle.calcBlock.AddCalcAiSpecial(this.calcAiBlock.index + 1, GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1].special);
							}

							// A cross combo is scored only when two specials were registered.
							if(GameMain.gamePuzzle.calcBlock.calcAiSpecialCnt == 2)
							{
								int nLevel = this.CalcLevel();
								float my_mission = this.style_my_mission;
								float my_bomb = this.style_bomb;

								int enemy_left = GameMain.gameMission.mission[1].GetMissionLeftBlockCnt();
								GameMain.gameMission.mission[0].GetMissionLeftBlockCnt();
								int enemy_kind_left = GameMain.gameMission.mission[1].GetMissionLeftKindCnt();
								GameMain.gameMission.mission[0].GetMissionLeftKindCnt();
								
								// Example: with mission[1] at 4 blocks left, one kind left adds 10
								// - 4 + 3 = 9 to my_mission. Otherwise it adds (10 - 4) * 0.5 + 1
								// = 4.
								if(nLevel > 1 && enemy_left < 10)
								{
									if(enemy_kind_left == 1) my_mission += (10 - enemy_left + 3);
									else my_mission += ((10 - enemy_left) * 0.5f + 1);
								}

								GameMain.gamePuzzle.calcBlock.InitCheck();
								score = 0;
								score += GameMain.gamePuzzle.calcBlock.CalcAiScoreSpecialAll(1.0f, my_mission, 1.0f, my_bomb);
								// Blocks fall before the matches are counted, so follow-on matches
								// add to the score.
								GameMain.gamePuzzle.FallingNoBlocks(GameMain.gamePuzzle.calcBlock.block);
								score += GameMain.gamePuzzle.CalcAiBlockMatches_All();
							}
							else
							{
								score = 0;
							}
						}
						else
						{
							// 방향에 맞춰 이웃 블록과 자리를 바꿔 본다.
							switch(this.calcAiBlock.dir)
							{
							// 56 is the first index of the last row. The % 8 checks keep side
							// swaps within one row.
							case 0:	if(this.calcAiBlock.index < 56)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 8].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 2: if(this.calcAiBlock.index >= 8)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 8].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 1: if((this.calcAiBlock.index % 8) > 0)
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index - 1].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							case 3: if((this.calcAiBlock.index % 8) < (8 - 1))
									{
										this.tempBlk.Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index + 1].Copy(GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index]);
										GameMain.gamePuzzle.calcBlock.block[this.calcAiBlock.index].Copy(this.tempBlk);
									}
									break;
							}
							score = GameMain.gamePuzzle.CalcAiBlockMatches_All();
						}

						this.calcAiBlock.value = score;
						this.AddAiBlock(this.calcAiBlock);

						// At most one candidate is scored per call. Indices rejected by
						// CheckAiBlock are skipped within the same call.
						break;
					}
					
					// ---------------------------
					// 계산 완료(종료).
					// ---------------------------
					if(this.calc_index == this.calc_startIdx || this.aiBlockCnt >= AI_BLOCK_MAXNUM || this.step_tick > AI_CALC_TICK_MAX)
					{
						// Scoring ends on wrap-around, on a full pool, or after 100 ticks.
						this.ChangeStep(1);
					}
					break;
				}
				case 1:	// 조합 리스트정리.
				{
					int nLevel = this.CalcLevel();
					int rand_t = 0;
					
					// Level 1 skips sorting, so it picks from the list in scan order.
					if(nLevel > 1) this.SortAiBlocks();
					if(nLevel < (LEVEL_MAXNUM -1))
					{
						// At level 3, the first test passes for Rand(100) > 30, and the second
						// gives a further chance under 20. The pick then comes from the top ((10 -
						// 3) >> 1) + 1 = 4 entries. Levels 9 and 10 always take entry 0.
						if((ClbUtil.Rand(100) > (nLevel * (100/LEVEL_MAXNUM))) || (ClbUtil.Rand(100) < 20))
						{
							int limit_min_cnt = ( (LEVEL_MAXNUM - nLevel) >> 1) + 1;
							limit_min_cnt = ClbUtil.MIN(limit_min_cnt, this.aiBlockCnt);
							if(limit_min_cnt > 1) rand_t = ClbUtil.Rand(limit_min_cnt);
						}
					}
					int target_pos = this.aiBlock[rand_t].index;
					this.target_x = target_pos % 8;
					this.target_y = target_pos / 8;
					this.drag_dir = this.aiBlock[rand_t].dir;

					this.ChangeStep(2);
					break;
					}
				case 2:
					this.ChangeState(STATE_EXECUTION);
					break;
				}
					
			break;
			}
			case STATE_EXECUTION:
			{
				switch(this.step)
				{
				case 0:
				{
					if(tick > 20)
					{
						this.ChangeStep(1);
					}
					break;
				}
				case 1:
				{
					int cx = GameMain.gamePuzzle.GetPosX_BlockIndex_x(this.target_x);
					int cy = GameMain.gamePuzzle.GetPosY_BlockIndex_y(this.target_y);
					
					// Within 40 px the finger snaps onto the target block.
					if(ClbMath.Distance2D(finger_x, finger_y, cx, cy) < 40)
					{
						this.ChangeStep(2);
						finger_x = cx;
						finger_y = cy;
					}
					else
					{
						int speed;
						
						calcVec.x = cons.FIX(cx - finger_x);
						calcVec.y = cons.FIX(cy - finger_y);
						// The step is a tenth of the distance with a floor of 20. For example, 400
						// px away gives a 40 px move along the normalised direction.
						speed = ( ClbMath.Distance2D(cx, cy, finger_x, finger_y) ) / 10;
						if(speed < 20) speed = 20;
						
						ClbMath.NormalVector2D_fast(calcVec);
						moveVec.copy(calcVec);
						
						// 속도 적용.
						finger_x += cons.UNFIX(calcVec.x * speed);
						finger_y += cons.UNFIX(calcVec.y * speed);
					}
					
					break;
				}
				case 2:
				{
					// The tap happens at tick 12. If the skip item is set, the AI gives up its
					// turn instead of tapping.
					if(tick == 12)
					{
						if(Applet.gameItem.GetCheckItemSkipCom() == 1)	this.ChangeState(STATE_TURN_OVER);
						else
						{
							GameMain.gamePuzzle.TouchClick(finger_x, finger_y);
							TouchScreen.bTouch = true;
						}
					}
					else if(tick > 30) this.ChangeStep(3);
					break;
				}
				case 3:
				{
					if(tick < 6)
					{
						switch(this.drag_dir)
						{
						// Ticks 1 to 5 move the finger 25, 20, 15, 10 and 5 px, 75 px in all. The
						// drag itself is sent only at tick 1, after the first 25 px.
						case 0: finger_y += (6 - tick) * 5;	break;
						case 1: finger_x -= (6 - tick) * 5;	break;
						case 2: finger_y -= (6 - tick) * 5;	break;
						case 3: finger_x += (6 - tick) * 5;	break;
						}
					}
					
					if(tick == 1)
					{
						switch(this.drag_dir)
						{
						case 0: TouchScreen.dragAngle = 270;	break;
						case 1: TouchScreen.dragAngle = 180;	break;
						case 2: TouchScreen.dragAngle = 90;	break;
						case 3: TouchScreen.dragAngle = 0;	break;
						}
						TouchScreen.dragLength += tick * 30;
						GameMain.gamePuzzle.TouchDrag(finger_x, finger_y);
					}
					else if(tick > 5)	this.ChangeState(STATE_FINISH);
					break;
				}
				}

				break;
			}
			case STATE_TURN_OVER:
			{
				switch(this.step)
				{
				case 0:
				{
					if(tick == 5)
					{
						// Shakes the finger, then each tick flips the offset and shrinks it to two
						// thirds with integer division: 60, -40, 26, -17, and so on.
						this.fingerOff_x = ClbUtil.Rand_2(40, 80) * ((ClbUtil.Rand(100) < 50) ? 1 : -1);
						this.fingerOff_y = ClbUtil.Rand_2(40, 80) * ((ClbUtil.Rand(100) < 50) ? 1 : -1);
					}
					else if(tick > 5)
					{
						this.fingerOff_x = -(this.fingerOff_x * 2/3);
						this.fingerOff_y = -(this.fingerOff_y * 2/3);
					}
					
					if(tick > 40)
					{
						this.ChangeStep(1);
						// Clears the skip flag so that the next turn is played normally.
						Applet.gameItem.SetCheckItemSkipCom(0);
					}
					break;
				}
				case 1:
					if(tick > 9)
					{
						this.ChangeState(STATE_NONE);
						GameMain.GoTurnOn();
					}
					break;
				}
				break;
			}
			case STATE_FINISH:
			{
				if(tick > 9)	this.ChangeState(STATE_NONE);
				break;
			}
			}
		}
	}
}
