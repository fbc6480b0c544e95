package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.TouchDragArea;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;

// 퍼즐 게임을 담당하는 클래스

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
	public int idleTick, idleHelpIndex, idleHelpDir;
	public int cursorTick;
	public int procState,  procStateBefore;		// 진행 상태, 이전 상태
	public int procState_tick, fallSaftyTick;
	public int procStep;
	public boolean bTouch;
	public  int dragSignTick;
	public  int lastRelaseCursor;
	public  int fallCnt;
	public  int between_new_fence;
	public  int cur_between_new_fence;
	public  int pattern_new_fence;
	public int clickBox;
	
	// 멀티 함수를 위해서 데이터를 옮기기위한 요소들 
	public PuzzleBlk storeBlock = new PuzzleBlk();
	public PuzzleBlk tempBlock = new PuzzleBlk();
	public FloatBlk tempFloatBlk = new FloatBlk();
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public int floatNoMatchCnt;
	public int stickBlockCnt;

	// 매치 블럭 관련.. 
	public int turnScore;
	public int matchBlockCnt;

	// 연쇄 및 콤보 관련..
	public  int chainState, chainStateTick, chainCnt,  maxComboCnt;
	public int comboCnt;
	public int matchCount;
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

	public int floatBlockLineCnt[];
	public FloatBlk floatBlockLine[][];
	public PuzzleBlk[] spareBlock;
	public  PuzzleBlk block[] = new PuzzleBlk[64];
	public FloatBlk floatNoMatch[];
	public MatchBlocks[] matchBlock;

	byte stickDir[] = new byte[BLOCK_MAXNUM];
	public short newExBlock[];
	public int newExBlockParam[];
	public byte backBlocks[];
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
		
		lastRelaseCursor = -1;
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
		ClbUtil.MixArray_Byte_NoNaver(newBlockArray, 0, newBlockArrayMax);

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
			fallSaftyTick = 0;
			
			Sound.SetEf(9, 2);
			break;
			
		case PROC_MISSION_CLEAR:
			procStateBefore = PROC_IDLE;
			Sound.SetEf(6, 0);
			// The track starts only if channel 102 is not already playing it, so re-entering this
			// state does not restart the music.
			if (Sound.getCurPlayingIndex(102) != 58)
				Sound.play(58, 0, true, 102);
			break;

		}

		// Every state change restarts the state's tick and step counters.
		procState = i;
		procState_tick = 0; 
		procStep = 0;
	}
}
