package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.cdata.GameInterface;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

/**
 * Board of 8x8 cells where index = x + 8*y. A kind below 0 marks an empty cell, and a nonzero
 * stickBlocks entry pins a cell in place.
 */
public class Game_Puzzle implements GameInterface
{
	public CheckBlock			checkFall			= new CheckBlock();
	public PuzzleBlk[]			block				= new PuzzleBlk[64];
	public PuzzleBlk[]			spareBlock;		// temp puzzle block buff for MixNoMatchesBlock
	
	public int					idleHelpDir;	// check ai dir
	
	public FloatBlk[]			floatNoMatch;	// temp float block buff for FindBlockMatchesNoMatch
	public int					floatNoMatchCnt;// temp float block count for FindBlockMatchesNoMatch
	
	public short[]				stickBlocks;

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
					else if(tmpIndex>7) tmpIndex=7;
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
		int mmm;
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
			mmm=FindBlockMatches_NoMatch();
			if(mmm>0) Falling_NoMatch();
		}while(mmm>0);
		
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
				if(block[pos].kind>=7) continue; // special blocks are skipped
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
	
	public int CheckAiBlcok(int pos,AiBlock newAI)
	{
		int xx=pos%8;
		int yy=pos/8;
		return CheckAiBlcok(xx, yy, newAI);
	}

	/**
	 * A candidate move with its type, block index, direction and score value. Init resets all four
	 * to 0.
	 */
	public class AiBlock
	{
		public static final int AIB_TYPE_SPECIAL_CORSS=100;
		public int			type,index,dir,value;
		public void Init(){value=0; dir=0; index=0; type=0;}
		public void Set(int t,int i,int d,int v)
		{
			type=t;index=i;dir=d;value=v;
		}
		public void Copy(AiBlock tmp)
		{
			type=tmp.type;
			index=tmp.index;
			dir=tmp.dir;
			value=tmp.value;
		}
	}
}
