package com.ellator.game.puzzbikmodel.game.puzzle;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.cdata.Sound;

/**
 * Nested block types for an 8-wide board of 64 cells: index / 8 is the row and index % 8 the
 * column, so index 27 is row 3, column 3.
 */
public class Game_Puzzle implements GameInterface
{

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
			ChangeState(0);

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
		public void Copy(FloatBlk dst)
		{
			kind = dst.kind;
			state = dst.state;
			tick = dst.tick;
			special = dst.special;

			specialTick = dst.specialTick;
			specialChk = dst.specialChk;
			specialOwner = dst.specialOwner;
			specialChkOwner = dst.specialChkOwner;

			x = dst.x;
			y = dst.y;
			offset_x = dst.offset_x;
			offset_y = dst.offset_y;
			fence = dst.fence;
			ice = dst.ice;
			box = dst.box;
			angry = dst.angry;
			moveDir = dst.moveDir;

			blockIndex = dst.blockIndex;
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
				if (GameMain.gamePuzzle.block[src[i]].kind < 0 || GameMain.gamePuzzle.block[src[i]].kind >= 7) {
					continue;
				}
				blocksIndex[blockCount++] = src[i];
				blockKind = GameMain.gamePuzzle.block[blocksIndex[i]].kind;
			}
			this.direction = (byte)direction;
		}

		public void ChangeBlocksState(int state)
		{
			for (int i = 0; i < blockCount; i++) {
				GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(state);
			}
			// State 7 is the state BlocksBomb sets. Here it also resets each block's back cell.
			if (state == 7) {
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
				if (GameMain.gamePuzzle.block[src[i]].kind < 0 || GameMain.gamePuzzle.block[src[i]].kind >= 7) continue;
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
				if (GameMain.gamePuzzle.block[index].kind >= 7 || GameMain.gamePuzzle.block[index].fence > 0 || GameMain.gamePuzzle.block[index].ice > 0 || GameMain.gamePuzzle.block[index].box > 0) {
					len--;
				}
			}
			score += len * GameData.GetBlockBaseScore();
		}

		public void BlocksBomb()
		{
			for (int i = 0; i < blockCount; i++) {
				GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(7);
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
			matchBlock1.ChangeState(1, 0);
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
		public void Copy(VariousBlocks dst)
		{
			blockCount = dst.blockCount;
			score = dst.score;
			state = dst.state;
			tick = dst.tick;
			cx = dst.cx;
			cy = dst.cy;
			System.arraycopy(dst.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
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
			state = 0;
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
				if (GameMain.gamePuzzle.block[blocksIndex[i]].kind < 7)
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
			case 1:
					if (tick > 2) {
						ChangeState(3);
					}
					break;
			case 3:
					if (tick > 2) {
						ChangeState(0);
						return 1;
					}
					break;
			}
			return 0;
		}

		public void Copy(MatchBlocks dst)
		{
			System.arraycopy(dst.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
			System.arraycopy(dst.blocksKind, 0, blocksKind, 0, blocksKind.length);
			blockCount = dst.blockCount;
			state = dst.state;
			tick = dst.tick;
			role = dst.role;
			roleParam = dst.roleParam;
			blockKind = dst.blockKind;
			comboCnt = dst.comboCnt;
			score = dst.score;
			cx = dst.cx;
			cy = dst.cy;
		}
	}

	public class SpecialArrow
	{
		public static final byte STATE_NONE = 0;
		public static final byte STATE_INSTALL = 1;
		public static final byte STATE_READY = 2;
		public static final byte STATE_BOMB = 3;

		public byte state;
		public int tick;

		public byte kind;
		public byte index;

		public void Set(int kind, int index)
		{
			this.kind = (byte)kind;
			this.index = (byte)index;
			ChangeState(STATE_INSTALL);
		}

		public void ChangeState(int state)
		{
			this.state = (byte)state;
			this.tick = 0;
			switch(this.state)
			{
			// Entering BOMB plays one sound for kind 3 and another for every other kind.
			case STATE_BOMB: {
					if (this.kind == 3) {
						Sound.SetEf(22, 0);
					} else {
						Sound.SetEf(23, 0);
					}
				}
				break;
			}
		}

		public void Update()
		{
			tick++;
			switch(state)
			{
			// READY has no timed exit here; it stays until state is changed from outside Update.
			case STATE_INSTALL: {
					if (tick > 5)
					{
						ChangeState(STATE_READY);
					}
				}
				break;
			case STATE_BOMB: {
					// The item is applied exactly once, on tick 10. The arrow returns to NONE
					// after tick 20.
					if (tick == 10)
					{
						GameMain.gamePuzzle.ItemApply(kind, index);
					}
					else if (tick > 20) {
						ChangeState(STATE_NONE);
					}
				}
				break;
			}
		}
	}

}
