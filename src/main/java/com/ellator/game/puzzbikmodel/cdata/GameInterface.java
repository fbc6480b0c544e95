package com.ellator.game.puzzbikmodel.cdata;

/**
 * A puzzle game driven by GameMain through curGame. Game_Puzzle is the only implementation.
 */
public interface GameInterface
{
	// save data (rms record 6)
	boolean SaveFile(int obj, int param1, int param2);
	boolean LoadFile(int obj, int param1, int param2);
	boolean DeleteFile(int kind, int n, int param2);

	boolean InitSetting(int l);
	void Update();
	void Paint();
	void DrawEffect();

	// touch and keys
	void TouchSetting(int x, int y);
	boolean TouchDrag(int x, int y);
	boolean TouchClick(int x, int y);
	boolean TouchRelease(int x, int y);
	boolean InputProcess(int key);
	int CheckButton(int cmd, int index);

	// board process state
	int GetProcState();
	void ChangeProcState(int i);
	void UpdateProcState();

	boolean FreeResource(int stage);
	boolean LoadResource(int stage);
	boolean Initialize(int stage);

	// chip counters
	void SetChipCount_Game(long cnt);
	long GetChipCount_Game();
	void SetCurChip_Game(long chip);
	long GetCurChip_Game();
	void AddChipCount_Game(long add);
	void ApplyAddChipCount();
	void AddCurChip_Game(long add);

	// steps
	int GetStepState();
	void SetStepState(int index, int gameState, int stgStep);
	void GameStart();

	// mission gauge
	void SetMissionGageCnt_Game(short add);
	int GetMissionGageCnt_Game();
	int GetMissionGageMaxCnt_Game();
	void AddMissionGageCnt_Game(int add);

	void DrawTutorial(int x, int y, int tutorialIndex);
	void ApplyBettingUp();
}
