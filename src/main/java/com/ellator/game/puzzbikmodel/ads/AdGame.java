package com.ellator.game.puzzbikmodel.ads;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.canvas.data.View_RewardBox;
import com.ellator.game.puzzbikmodel.data.M_Compensation;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;

/**
 * The game side of the ads: daily and total rewarded-video counts, stage counts that pace the
 * interstitials, the reward of the last ad, and the rewarded-video button.
 * Kept in its own record (RECORD_NAME); SaveData/LoadData open and close it themselves.
 */
public class AdGame
{
	private static final String RECORD_NAME	= "ADGAME";
	private static final int RECORD_SIZE		= 64;

	private static final int VIDEO_DAY_MAX	= 20;	// rewarded videos a day (the compensationVideo ladder)
	private static final int STAGE_PLAY_GAP	= 3;	// stage ends between two interstitials

	public M_Compensation compensation = new M_Compensation();

	private int videoRewardCnt;			// rewarded videos watched, all days
	private int videoDayRewardCnt;		// rewarded videos watched today (ladder index)
	private int stageStartCnt;			// stages started today
	private int stageClearCnt;			// stages ended today
	private int stagePlayCnt;			// stages ended since the last interstitial
	private int rvCompScreen = -1;		// screen a rewarded video was started from, -1 none pending

	public void Initialize()
	{
		videoRewardCnt = 0;
		videoDayRewardCnt = 0;
		stageStartCnt = 0;
		stageClearCnt = 0;
		stagePlayCnt = 0;
		rvCompScreen = -1;
	}

	public void Init()
	{
		rvCompScreen = -1;
	}

	public void Update()
	{
	}

	//-----------------------------------------------------------------------------
	// file
	//-----------------------------------------------------------------------------
	public void SaveData()
	{
		if(ClbRms.open(RECORD_NAME, true, RECORD_SIZE))
		{
			ClbRms.writeInt(videoRewardCnt);
			ClbRms.writeInt(videoDayRewardCnt);
			ClbRms.writeInt(stageStartCnt);
			ClbRms.writeInt(stageClearCnt);
			ClbRms.writeInt(stagePlayCnt);
		}
		ClbRms.close();
	}

	public void LoadData()
	{
		if(ClbRms.open(RECORD_NAME, false, RECORD_SIZE))
		{
			videoRewardCnt = ClbRms.readInt();
			videoDayRewardCnt = ClbRms.readInt();
			stageStartCnt = ClbRms.readInt();
			stageClearCnt = ClbRms.readInt();
			stagePlayCnt = ClbRms.readInt();
		}
		ClbRms.close();
	}

	//-----------------------------------------------------------------------------
	// counts
	//-----------------------------------------------------------------------------
	public void ResetDay()
	{
		videoDayRewardCnt = 0;
		stageStartCnt = 0;
		stageClearCnt = 0;
		SaveData();
	}

	public void StageStart()
	{
		stageStartCnt++;
	}

	public void StageClear()
	{
		stageClearCnt++;
		stagePlayCnt++;
		SaveData();
	}

	/**
	 * True once every STAGE_PLAY_GAP stage ends; the count restarts then, so the result screen
	 * and the stage map that follows it do not both show an interstitial.
	 */
	public boolean CheckPlay_StagePlay()
	{
		if(stagePlayCnt < STAGE_PLAY_GAP)	return false;

		stagePlayCnt = 0;
		SaveData();
		return true;
	}

	public int GetVideoDayRewardCnt()
	{
		return videoDayRewardCnt;
	}

	public void IncreaseVideoRewardCnt(int cnt)
	{
		videoRewardCnt += cnt;
		videoDayRewardCnt += cnt;
		SaveData();
	}

	//-----------------------------------------------------------------------------
	// rewards
	//-----------------------------------------------------------------------------
	public void SetRvCompScreen()
	{
		rvCompScreen = Applet.curScreenId;
	}

	public void ResetRvCompScreen()
	{
		rvCompScreen = -1;
	}

	/**
	 * After a rewarded video (IncreaseVideoRewardCnt already run): the ladder step the reward box
	 * showed before the count went up. False when no video was pending or the reward is invalid.
	 */
	public boolean SetVideoCompData()
	{
		if(rvCompScreen < 0)	return false;

		int step = (videoDayRewardCnt - 1) % VIDEO_DAY_MAX;
		if(step < 0)	step = 0;

		int[] list = View_RewardBox.compensationVideo;
		compensation.Set(list[step*3+0], list[step*3+1], list[step*3+2]);
		return M_Compensation.CheckAvailable(compensation.kind, compensation.param, compensation.value);
	}

	/**
	 * After an interstitial: dia reward of the given count.
	 */
	public boolean SetVideoCompData(int dia)
	{
		compensation.Set(M_Compensation.COMPENSATION_DIA, 0, dia);
		return M_Compensation.CheckAvailable(compensation.kind, compensation.param, compensation.value);
	}

	//-----------------------------------------------------------------------------
	// rewarded-video button
	//-----------------------------------------------------------------------------
	/**
	 * True while count more videos fit in today's VIDEO_DAY_MAX (AdControl checks readiness).
	 */
	public boolean CheckAvailRvBtn(int count, int x, int y)
	{
		return videoDayRewardCnt + count <= VIDEO_DAY_MAX;
	}

	public void DrawRvBtn(int x, int y, int key, int param, int state, PixelOp px)
	{
		DrawRvBtn(x, y, key, param, 0, state, px);
	}

	/**
	 * Button cell state (0 = watch video) row frame of Applet.imgBtnReward, with the next reward's
	 * icon; it sinks while the press of key/param animates (key -1: never).
	 */
	public void DrawRvBtn(int x, int y, int key, int param, int frame, int state, PixelOp px)
	{
		int dy = 0;
		if(key >= 0 && Applet.move_tick < 0 && Applet.moveValue == key && Applet.moveParam == param)
			dy = Applet.move_tick*2;

		Graph.DrawImage(Applet.imgBtnReward, x, y + dy, state, frame, 0, 1, 1, 0, px);

		int step = videoDayRewardCnt % VIDEO_DAY_MAX;
		if(step < 0)	step = 0;
		int[] list = View_RewardBox.compensationVideo;
		Applet.DrawCompensationIcon(x + 30, y + dy, list[step*3+0], list[step*3+1], list[step*3+2]);
	}
}
