package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class Game_Puzzle
implements GameInterface
{
	/**
	 * A candidate move found by CheckAiBlcok. type is the pattern code it returned, index is the
	 * cell of the block to move, and dir is the direction of the swap. value is always set to 0 by
	 * that method.
	 */
	public class AiBlock
	{
		public static final int AIB_TYPE_SPECIAL_CORSS=100;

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

	public PlayerAi aiControl=new PlayerAi();

	/**
	 * This is an 8x8 board stored row by row; cell (x,y) is block[y*8+x].
	 */
	public PuzzleBlk block[]=new PuzzleBlk[64];

	public MatchBlocks[] matchBlock;
	public int matchBlockCnt;

	// Looks for a move around the block at (x,y) that makes a match; stores it in aiBlk
	// and returns its type, or -1 when there is none.
	public int CheckAiBlcok(int x,int y,AiBlock aiBlk)
	{
		int idx=y*8+x;
		int n1,n2,mid,t;

		// Only ordinary kinds 0 to 6 without a box can start a pattern. Anything else returns -1
		// at once.
		if(block[idx].kind<0||block[idx].kind>=7||block[idx].box!=0)
			return -1;

		// two neighbouring special blocks of the AI player form a cross
		if(block[idx].special>0&&block[idx].specialOwner==1)
		{
			// The dir codes below are: 0 toward the next row (+8), 1 toward x-1, 2 toward the
			// previous row (-8), and 3 toward x+1.
			if(y<7&&CheckBlockMove(idx+8,true)&&block[idx+8].special>0&&block[idx+8].specialOwner==1)
			{
				if(aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,0)<0)
				{
					aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,0,0);
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
			else if(y>0&&CheckBlockMove(idx-8,true)&&block[idx-8].special>0&&block[idx-8].specialOwner==1)
			{
				if(aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,2)<0)
				{
					aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,2,0);
					return AiBlock.AIB_TYPE_SPECIAL_CORSS;
				}
			}
			else if(x>0&&CheckBlockMove(idx-1,true)&&block[idx-1].special>0&&block[idx-1].specialOwner==1
					&&aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,1)<0)
			{
				aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,1,0);
				return AiBlock.AIB_TYPE_SPECIAL_CORSS;
			}

			if(x<7&&CheckBlockMove(idx+1,true)&&block[idx+1].special>0&&block[idx+1].specialOwner==1
					&&aiControl.CheckSameAiBlock(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,3)<0)
			{
				aiBlk.Set(AiBlock.AIB_TYPE_SPECIAL_CORSS,idx,3,0);
				return AiBlock.AIB_TYPE_SPECIAL_CORSS;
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
		stVector2 accPos=new stVector2();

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
			if(matchBlock[i].state==1)
				PixelOp.set(Applet.gPixelOp,1,matchBlock[i].tick*80,0xFF000000L);
			else if(matchBlock[i].state==2)
				PixelOp.set(Applet.gPixelOp,1,180,0xFF000000L);
			else
				PixelOp.set(Applet.gPixelOp,1,(3-matchBlock[i].tick)*60,0xFF000000L);
			
			// Only blocks of kind below 7 get the spot effect drawn.
			if(matchBlock[i].blockKind<7)
				Graph.DrawImageRotateZoom(Applet.imgEffSpot,matchBlock[i].cx,matchBlock[i].cy,
						0,0,0,150,150,1,1,matchBlock[i].tick*5,0,0,Applet.gPixelOp);
		}
	}

}
