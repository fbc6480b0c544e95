/*
 * Plays one scripted dialogue scene. SetBinary parses a binary of line records and per-line
 * command elements. SetLine and StartSpeech start a line: they read its speaker, face and text,
 * lay the text out into pages and decode that line's commands into cmd_list. Each frame, Run
 * counts down waitTime and speechDelay, calls CommandCheck, reveals text one character at a time
 * and steps queued camera commands, while Draw paints layers, characters, the speech window and
 * the fade, switching to camera-projected positions when cameraView.visible is set. KeyControl
 * completes text, advances lines or ends the scene from input, and SetScriptCommand applies the
 * same command codes at once from integer arguments. State is shared through public fields and
 * static managers, and Free nulls the arrays that initStructure must rebuild before reuse.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.ResourceManager;
import com.ellator.game.puzzbikmodel.TouchScreen;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.GameNetConnect;
import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.CameraView;
import com.ellator.game.puzzbikmodel.lib.ClbLoader;
import com.ellator.game.puzzbikmodel.lib.ClbTextData;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.ScriptCode_Base;
import com.ellator.game.puzzbikmodel.lib.ScriptCode_Obj;
import com.ellator.game.puzzbikmodel.lib.ScriptInstance;
import com.ellator.game.puzzbikmodel.lib.myImage;
import com.ellator.game.puzzbikmodel.lib.myViewRes;
import com.ellator.game.puzzbikmodel.lib.stVector3;

public class SceneSpeech {
	/**
	 * Kinds stored in camCmdKind and dispatched by UpdateCamCmd; CommandApply queues MOVING for
	 * command 57, SHAKE for 58 and DIRECT_MOVE for 59.
	 */
	public static final int CAMCMD_KIND_MOVING = 0; // 카메라 무빙
	public static final int CAMCMD_KIND_SHAKE = 1; // 카메라 흔들기
	public static final int CAMCMD_KIND_DIRECT_MOVE = 2; // 카메라 직접 설정
	
	/**
	 * Capacity of the parallel camCmd arrays; AddCamCmd drops any command that arrives while all
	 * ten slots are taken.
	 */
	public static final int  CAMCMD_LIST_MAXNUM = 10;
	
	/**
	 * Five slots filled in order by command type 49 in script mode 1, with scriptInst_count as the
	 * next free slot; init resets the count but leaves the slots, and Free releases every non-null
	 * slot.
	 */
	public ScriptInstance[] scriptInst_list = null; // 장면스크립트 데이터
	public int scriptInst_count;
	/**
	 * Per-layer positions for direct-draw layers 0-9 (default z 1000) and their shake offsets;
	 * Draw adds base and offset before running a layer in camera mode.
	 */
	public stVector3[] vector3_layer;
	public stVector3[] vector3_layer_offset;
	/**
	 * Character positions (default z 500) indexed by a character's slot in characterList, not by
	 * its character id, as CheckCharaListIndex translates.
	 */
	public stVector3[] vector3_character;
	public stVector3[] vector3_character_offset;
	public short scene_id;
	/**
	 * Speaker of the current line; only values 0..39 are treated as character ids by StartSpeech
	 * and Draw.
	 */
	public int curSpeechChara;
	public int speechCharaFace;
	/**
	 * Last in-range speaker, which Run keeps passing to CharControl even while the current line's
	 * speaker is out of range.
	 */
	public int lastValidSpeechChara;
	public short line_tick;
	/**
	 * 0 after init, 1 once StartSpeech has run, -1 when the scene has ended; a negative value
	 * makes Run return -1 and Draw paint nothing.
	 */
	public int speechMode;
	/**
	 * Element count read as a signed byte from the binary, so at most 127 elements are kept.
	 */
	public short elem_id_total;
	public short line_start;
	public short line_end;
	public short line_cur;
	/**
	 * Byte offset inside data of the current line's record, read from the offset table.
	 */
	public short line_point;
	public int characterCount;
	/**
	 * Ids of the characters in the scene in order of first appearance; only the first
	 * characterCount entries are valid.
	 */
	public int[] characterList;
	public int cmd_count;
	/**
	 * Decoded commands of the current line, one 15-byte row each: [0] type, [1] trigger, [2..]
	 * payload; CommandDelete keeps the first cmd_count rows packed.
	 */
	public byte[][] cmd_list;
	public int byteData_count;
	/**
	 * Inline script payloads of type 43 commands, indexed by the byte that StartSpeech stores in
	 * cmd_list[i][6].
	 */
	public byte[][] byteData_list;
	public int tick;
	/**
	 * Offset table followed by line records, copied from the binary between byte 4 and the element
	 * section.
	 */
	public byte[] data;
	public short data_length;
	/**
	 * One entry per element: 2-byte order, 1-byte type (read by StartSpeech as the command count),
	 * then the commands.
	 */
	public byte[][] elem_arr;
	public short line_total;
	public short speechState_tick;
	/**
	 * Frames during which Run does not advance the text or the camera and KeyControl discards key
	 * presses.
	 */
	public short speechDelay;
	/**
	 * Set by CommandCheck once the text is complete and no command still returns a positive value;
	 * it lets the next key press advance the line.
	 */
	public boolean bSpeechDone;
	public boolean bSpeechWindow;
	public CameraView cameraView;
	/**
	 * One slot per queued camera command; frame counts down each update and the slot is removed
	 * once it goes negative.
	 */
	public byte[] camCmdKind = new byte[CAMCMD_LIST_MAXNUM];
	public byte[] camCmd_layerKind = new byte[CAMCMD_LIST_MAXNUM];
	public short[] camCmd_layerIndex = new short[CAMCMD_LIST_MAXNUM];
	public byte[] camCmd_workKind = new byte[CAMCMD_LIST_MAXNUM];
	public byte[] camCmd_frame = new byte[CAMCMD_LIST_MAXNUM];
	/**
	 * Per-frame delta, absolute value or shake amplitude for MOVING and SHAKE commands, or the
	 * fill colour for DIRECT_MOVE.
	 */
	public int[] camCmd_move  = new int[CAMCMD_LIST_MAXNUM];
	public int camCmdCount;
	/**
	 * Direct-draw layer after which the full-screen pixel fill is painted; the in-loop checks only
	 * cover layers 0..7, so 8, 9 or 10 never match there.
	 */
	public int cameraPixelLayer;
	/**
	 * Phase used by CommandCheck: 0 runs trigger-0 commands before any text shows, a positive
	 * value runs commands as their trigger character is reached, and -1 runs what remains after
	 * the text is complete.
	 */
	public int speechState;
	/**
	 * Frames during which Run returns before ticking the line or checking commands; wait commands
	 * add to it.
	 */
	public short waitTime;
	public myImage imgBottomUi;
	/**
	 * Frames since bSpeechDone became true, passed to DrawSpeechDone.
	 */
	public int speechDone_tick;
	public String speechWord;
	public int script_ccur;
	
	public int windowType;
	/**
	 * Number of characters revealed so far, compared against command triggers and page ends.
	 */
	public short speechWordPos;
	public short speechWordLen;
	/**
	 * Ten direct-draw layers, each pairing a loaded resource with script bytes that DrawDirect
	 * runs.
	 */
	public myViewRes[] directDraw_resList; // 그림의 데이터 정보
	public byte[][] directDraw_data;
	
	
	/**
	 * Allocates every array at once; line_total stays 0 until a binary is set.
	 */
	public SceneSpeech() {
		initStructure();
	}
	/**
	 * Builds fresh arrays and vectors; SetBinary calls this after Free, because Free nulls
	 * cmd_list, byteData_list, the direct-draw arrays and scriptInst_list. The camCmd arrays are
	 * allocated with the fields and are not rebuilt here.
	 */
	public void initStructure() {
		characterCount = 0;
		// Ten slots: CheckAddChara writes without a bound check, so a scene must name at most ten
		// distinct characters.
		characterList = new int[10];
		// Thirty rows, matching the cap in StartSpeech; 15 bytes fit the widest payload (bytes
		// 2..10) plus the marker at index 14.
		cmd_list = new byte[30][];
		for(int i = 0; i < 30 ; i++){
			cmd_list[i] = new byte[15];
		}
		// Rows are allocated on demand by type 43 decoding, sized to each payload.
		byteData_list = new byte[30][];
		directDraw_resList = new myViewRes[10];
		directDraw_data = new byte[10][];
		scriptInst_list = new ScriptInstance[5];
		cameraView = new CameraView();
		vector3_layer = new stVector3[10];
		vector3_layer_offset = new stVector3[10];
		for (int i = 0; i < 10; i++) {
			// Layer and character defaults here and in CamInit must agree, since CamInit resets to
			// the same 1000 and 500.
			vector3_layer[i] = new stVector3(0, 0, 1000);
			vector3_layer_offset[i] = new stVector3();
		}
		vector3_character = new stVector3[10];
		vector3_character_offset = new stVector3[10];
		for (int i = 0; i < 10; i++) {
			vector3_character[i] = new stVector3(0, 0, 500);
			vector3_character_offset[i] = new stVector3();
		}
	}
	
	/**
	 * Resets per-line and per-scene counters but keeps cmd_list contents and the direct-draw
	 * layers; called at the end of SetBinary, from EndSpeech and when input ends the scene.
	 */
	public void init() {
		bSpeechDone = false;
		cmd_count = 0;
		speechState = 0;
		waitTime = 0;
		speechDelay = 0;
		line_cur = -1;
		characterCount = 0;
		speechMode = 0;
		scriptInst_count = 0;
		line_tick = 0;
		speechState_tick = 0;
		speechDone_tick = 0;
		tick = 0;
		cameraPixelLayer = 10; // 일단 전체화면에
		CamInit();
	}
	
	/**
	 * Puts the camera at the screen centre at z 0, empties the camera queue and resets every layer
	 * and character vector; visible 0 makes Draw use its non-camera branch and stops Run from
	 * calling UpdateCamCmd.
	 */
	public void CamInit() {
		cameraView.init();
		camCmdCount = 0;
		cameraView.visible = 0;
		cameraView.x = Graph.lcd_cw;
		cameraView.y = Graph.lcd_ch;
		cameraView.z = 0;
		cameraView.move_z = 0;
		cameraView.move_y = 0;
		cameraView.move_x = 0;
		for (int i = 0; i < 10; i++) {
			vector3_layer[i].init(0, 0, 1000);
			vector3_layer_offset[i].init();
		}
		for (int i = 0; i < 10; i++) {
			vector3_character[i].init(0, 0, 500);
			vector3_character_offset[i].init();
		}
	}
	
	/**
	 * Appends to the camera queue and ignores the call when it is full. kind, layerKind, workKind
	 * and frame are narrowed to bytes and layerIndex to a short, so a frame of 200 is stored as
	 * -56 and removed on the next update without being applied.
	 */
	public void AddCamCmd(int kind, int layerKind, int layerIndex, int workKind, int frame, int move) {
		if ( camCmdCount >= CAMCMD_LIST_MAXNUM )
			return;
		
		camCmdKind[camCmdCount] = (byte)kind;
		camCmd_layerKind[camCmdCount] = (byte)layerKind;
		camCmd_layerIndex[camCmdCount] = (short)layerIndex;
		camCmd_workKind[camCmdCount] = (byte)workKind;
		camCmd_frame[camCmdCount] = (byte)frame;
		camCmd_move[camCmdCount] = move;
		camCmdCount++;
		
	}
	
	/**
	 * Steps every queued camera command once per frame. A command is applied after its frame is
	 * decremented, so a start frame F runs F+1 times: frame 2 applies at 1, 0 and -1 and is
	 * removed on the fourth pass. The ones digit of workKind picks the mode (0 add each frame, 1
	 * alternate sign, 2 set) and the tens digit the axis (0 x, 1 y, 2 z); for example, 21
	 * alternates z. layerKind picks the target: 0 camera, 1 layer vector, 2 character vector.
	 */
	public void UpdateCamCmd() {
		for(int i = 0; i < camCmdCount; i++) {
			if ( camCmd_frame[i] < 0 ) {
				// remove
				camCmdCount--;
				// Swap-remove with the last entry, so queue order is not kept.
				camCmdKind[i] = camCmdKind[camCmdCount];
				camCmd_layerKind[i] = camCmd_layerKind[camCmdCount];
				camCmd_layerIndex[i] = camCmd_layerIndex[camCmdCount];
				camCmd_workKind[i] = camCmd_workKind[camCmdCount];
				camCmd_frame[i] = camCmd_frame[camCmdCount];
				camCmd_move[i] = camCmd_move[camCmdCount];
				// Steps back so the entry just moved into slot i is processed in this same pass.
				i--;
				continue;
			}
			camCmd_frame[i]--;
			switch( camCmdKind[i] ) {
			// For DIRECT_MOVE, layerKind carries the pixel kind, layerIndex the pixel value and
			// move the colour.
			case CAMCMD_KIND_DIRECT_MOVE:
				cameraView.pixel_kind = camCmd_layerKind[i];
				switch ( camCmd_workKind[i] ) {
				case 0:
					cameraView.pixel_value += camCmd_layerIndex[i];
					break;
				case 1:
					// Flicker: after the decrement, odd frames set the value and even frames set
					// 0; frame 0 forces 0, and at -1 Java's remainder is -1, which also sets 0.
					if ( (camCmd_frame[i] % 2) == 1 )
						cameraView.move_pixelVal = camCmd_layerIndex[i];
					else
						cameraView.move_pixelVal = 0;
					if ( camCmd_frame[i] == 0 )
						cameraView.move_pixelVal = 0;
					break;
				case 2:
					cameraView.pixel_value = camCmd_layerIndex[i];
					break;
				}
				// OR-ing with 0xff000000 makes the colour opaque: 0x123456 becomes 0xff123456.
				cameraView.pixel_color = (0xff000000 | camCmd_move[i]);
				break;
				
			// SHAKE only acts on layerKind 0, the camera rotation, and ignores the tens digit of
			// workKind.
			case CAMCMD_KIND_SHAKE:
				switch ( camCmd_layerKind[i] ) {
				case 0: // camera
					switch ( camCmd_workKind[i] % 10 ) {
					case 0:
						cameraView.rotate += camCmd_move[i];
						break;
					case 1:
						// Even frames give +move and odd frames -move; since Java's % keeps the
						// sign, the final pass at frame -1 gives -move, and move_rotate keeps that
						// value after the entry is removed.
						cameraView.move_rotate = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
						break;
					case 2:
						cameraView.rotate = camCmd_move[i];
						break;
					}
					break;
				} // end : switch ( camCmd_layerKind )
				break;
				
			case CAMCMD_KIND_MOVING: // 카메라 이동(디폴트)
				switch ( camCmd_layerKind[i] ) {
				case 0:
					switch ( camCmd_workKind[i] % 10 ) {
					case 0:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							cameraView.x += camCmd_move[i];
							break;
						case 1:
							cameraView.y += camCmd_move[i];
							break;
						case 2:
							cameraView.z += camCmd_move[i];
							break;
						}
						break;
					case 1:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							cameraView.move_x = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 1:
							cameraView.move_y = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 2:
							cameraView.move_z = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						}
						break;
					case 2:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							cameraView.x = camCmd_move[i];
							break;
						case 1:
							cameraView.y = camCmd_move[i];
							break;
						case 2:
							cameraView.z = camCmd_move[i];
							break;
						}
						break;
					}
					break;
				// For layer targets, layerIndex indexes vector3_layer directly and must be 0..9.
				case 1:
					switch ( camCmd_workKind[i] % 10 ) {
					case 0:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_layer[camCmd_layerIndex[i]].x += camCmd_move[i];
							break;
						case 1:
							vector3_layer[camCmd_layerIndex[i]].y += camCmd_move[i];
							break;
						case 2:
							vector3_layer[camCmd_layerIndex[i]].z += camCmd_move[i];
							break;
						}
						break;
					case 1:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_layer_offset[camCmd_layerIndex[i]].x = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 1:
							vector3_layer_offset[camCmd_layerIndex[i]].y = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 2:
							vector3_layer_offset[camCmd_layerIndex[i]].z = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						}
						break;
					case 2:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_layer[camCmd_layerIndex[i]].x = camCmd_move[i];
							break;
						case 1:
							vector3_layer[camCmd_layerIndex[i]].y = camCmd_move[i];
							break;
						case 2:
							vector3_layer[camCmd_layerIndex[i]].z = camCmd_move[i];
							break;
						}
						break;
					}
					break;
				case 2:
					// For character targets, layerIndex holds a character id that is mapped to its
					// characterList slot.
					int charListIdx = CheckCharaListIndex(camCmd_layerIndex[i]);
					// An id not in the scene skips this command for this frame; its frame has
					// already been decremented, so it still expires on schedule.
					if ( charListIdx < 0 )
						continue;
					switch ( camCmd_workKind[i] % 10 ) {
					case 0:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_character[charListIdx].x += camCmd_move[i];
							break;
						case 1:
							vector3_character[charListIdx].y += camCmd_move[i];
							break;
						case 2:
							vector3_character[charListIdx].z += camCmd_move[i];
							break;
						}
						break;
					case 1:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_character_offset[charListIdx].x = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 1:
							vector3_character_offset[charListIdx].y = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						case 2:
							vector3_character_offset[charListIdx].z = camCmd_frame[i] % 2 == 0 ? camCmd_move[i] : -camCmd_move[i];
							break;
						}
						break;
					case 2:
						switch ( camCmd_workKind[i] / 10 ) {
						case 0:
							vector3_character[charListIdx].x = camCmd_move[i];
							break;
						case 1:
							vector3_character[charListIdx].y = camCmd_move[i];
							break;
						case 2:
							vector3_character[charListIdx].z = camCmd_move[i];
							break;
						}
						break;
					}
					break;
				}
				
				break;
			}
		}
	}
	
	/**
	 * Returns false when chara is already listed; otherwise appends it and returns true.
	 */
	public boolean CheckAddChara(int chara) {
		for (int i = 0; i < characterCount; i++) {
			if (characterList[i] == chara) {
				return false;
			}
		}
		// The byte cast wraps ids above 127: an id of 200 is stored as -56.
		characterList[characterCount] = (byte) chara;
		characterCount++;
		return true;
	}

	public boolean CheckCharaAdded(int chara) {
		int i;
		for (i = 0; i < characterCount; i++) {
			if (characterList[i] == chara)
				return true;
		}
		return false;
	}

	/**
	 * Returns the slot used to index vector3_character, or -1 when the id is not in the scene.
	 */
	public int CheckCharaListIndex(int chara) {
		int i;
		for (i = 0; i < characterCount; i++) {
			if (characterList[i] == chara) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Releases and re-initialises every listed character before init clears characterCount; this
	 * order is needed or the loop would see no characters. With force it also calls Free(true),
	 * and CommandCheck returns right after each call, so the nulled cmd_list is not read again in
	 * that pass.
	 */
	public void EndSpeech(boolean force) {
		for (int i = 0; i < characterCount; i++) {
			CharacterManager.FreeData(characterList[i]);
			CharacterManager.InitData(characterList[i]);
		}
		if (force) {
			Free(true);
		}
		init();
		speechMode = -1;
	}
	
	/**
	 * Resets each listed character's per-line speech state before a new line starts.
	 */
	public void InitSpeechChar() {
		for (int i = 0; i < characterCount; i++) {
			CharacterManager.womans[characterList[i]].InitSpeechLine();
		}
	}

	/**
	 * Starts line line_cur, which SetLine has already validated and pointed line_point at. It
	 * returns false only when line_cur is past the last line. It reads the speaker, face and text,
	 * pages the text, resets per-line state, then decodes the element whose id matches line_cur
	 * into cmd_list. It still returns true when the line has no element.
	 */
	public boolean StartSpeech() {

		if (line_cur >= line_total)
			return false;

		// The current theme index replaces character ids below, both for the speaker and for
		// character commands.
		int cur_thema_index = Applet.themaManager.GetCurThema();
		InitSpeechChar();
		curSpeechChara = CurCharaByLine();
		speechWord = null;
		speechCharaFace = CurFaceByLine();
		speechWord = CurStringByLine();

		// scene 1400 takes its line from string file 1200 by theme
		if ( Applet.gameScript.scene_id == 1400 ) {
			int thema_index = cur_thema_index % 35;
			if ( curSpeechChara == 0 )
				curSpeechChara = cur_thema_index;
			speechWord = ClbLoader.LoadStringLine_RegFile(1200, thema_index);
		}
		
		speechWordPos = 0;
		// CurStringByLine returns an empty string on a bad record, which gives a length of 0.
		speechWordLen = (short) speechWord.length();

		// Any in-range speaker id is replaced by the theme index: a record naming speaker 3 under
		// theme 7 is spoken by character 7. Ids 40..255 keep their value and add no character.
		if (curSpeechChara >= 0 && curSpeechChara < 40) {
			curSpeechChara = cur_thema_index;
			CheckAddChara(curSpeechChara);
		}
		// Font 3 is used both here and in Draw's DrawCurPageText, so page breaks match what is
		// drawn; font 2 is restored afterwards.
		ClbTextData.SetFont(3);
		ClbTextData.WordWrappingPage(speechWord, Graph.lcd_w - 130, 120,
				cons.TEXT_GAP_NORMAL, 0);
		ClbTextData.SetFont(2);

		bSpeechWindow = true;
		bSpeechDone = false;
		// Dropping the previous line's rows here means unfinished commands from the last line
		// never run.
		cmd_count = 0;
		byteData_count = 0;
		speechState = 0;
		speechMode = 1; // startspeech
		line_tick = 0;
		speechState_tick = 0;
		speechDone_tick = 0;
		if (curSpeechChara >= 0 && curSpeechChara < 40) {
			// A speaker with no loaded charData gets motion 0 before its face is set.
			if (CharacterManager.womans[curSpeechChara].charData == null) {
				CharacterManager.ChangeMotion(curSpeechChara, 0, 0);
			}
			CharacterManager.ChangeFace(curSpeechChara, speechCharaFace);
			lastValidSpeechChara = curSpeechChara;
		}
		// GetStartElementData matches line_cur against byte 0 of each element.
		byte[] elem = GetStartElementData(line_cur);
		if (elem == null)
			return true;
		// Element layout: bytes 0-1 order, byte 2 command count, commands from byte 3.
		int offset = 3;
		byte len, type, trigger;
		// The count is a signed byte, so a value above 127 is negative and no command is decoded.
		len = elem[2];
		// Each command is a type byte, a trigger byte, then a payload whose size depends on the
		// type. A type with no case here consumes no payload, so every type present in the data
		// needs a case or all later offsets shift.
		for (int i = 0; i < len; i++) {
			type = elem[offset++];
			trigger = elem[offset++];
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				// For types 1..29, the byte decoded into [2] is replaced by the theme index after
				// the switch.
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				break;

			case 10:
			case 11:
			case 12:
			case 14:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				break;

			case 13:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				cmd_list[i][4] = elem[offset++];
				break;

			case 15:
				cmd_list[i][2] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 3, 4);
				offset += 4;
				break;

			case 19:
			case 20:
			case 21:
			case 22:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				cmd_list[i][4] = elem[offset++];
				break;

			case 23:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 4);
				offset += 4;
				break;

			case 24:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 2);
				offset += 2;
				cmd_list[i][6] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 7, 4);
				offset += 4;
				break;

			case 25:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 2);
				offset += 2;
				cmd_list[i][6] = elem[offset++];
				break;

			case 26:
				cmd_list[i][2] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 3, 2);
				offset += 2;
				System.arraycopy(elem, offset, cmd_list[i], 5, 2);
				offset += 2;
				break;

			case 30:
			case 31:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				break;

			case 32:
			case 35:
				cmd_list[i][2] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 3, 4);
				offset += 4;
				break;

			case 33:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 4);
				offset += 4;
				break;

			case 34: // color change
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 4);
				offset += 4;
				break;

			case 36:
				cmd_list[i][2] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 3, 2);
				offset += 2;
				cmd_list[i][5] = elem[offset++];
				cmd_list[i][6] = elem[offset++];
				cmd_list[i][7] = elem[offset++];
				break;

			case 37:
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				cmd_list[i][4] = elem[offset++];
				cmd_list[i][5] = elem[offset++];
				cmd_list[i][6] = elem[offset++];
				break;

			case 38:
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				cmd_list[i][4] = elem[offset++];
				break;

			case 39:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 4, 2);
				offset += 2;
				cmd_list[i][6] = elem[offset++];
				// In scene 1400 the first byte is replaced by the theme index, as for the speaker.
				if ( Applet.gameScript.scene_id == 1400 ) {
					cmd_list[i][2] = (byte) Applet.themaManager.GetCurThema();
				}
				break;

			case 40:
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				cmd_list[i][4] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 5, 2);
				offset += 2;
				System.arraycopy(elem, offset, cmd_list[i], 7, 2);
				offset += 2;
				break;

			case 41:
				cmd_list[i][2] = elem[offset++];
				break;

			case 43:
				cmd_list[i][2] = elem[offset++];
				System.arraycopy(elem, offset, cmd_list[i], 3, 2);
				offset += 2;
				cmd_list[i][5] = elem[offset++];
				// [6] keeps the byteData_list row that CommandApply copies from later; [7..8] hold
				// the payload length, and the payload itself follows inline.
				cmd_list[i][6] = (byte) byteData_count;
				System.arraycopy(elem, offset, cmd_list[i], 7, 2);
				offset += 2;
				// A length of 12 makes a 12-byte row and moves offset 12 bytes past the payload;
				// byteData_count restarts at 0 on each line.
				short cmd_DrawBin_len = ClbUtil.readShort_Sign(
						cmd_list[i], 7);
				byteData_list[byteData_count] = new byte[cmd_DrawBin_len];
				System.arraycopy(elem, offset, byteData_list[byteData_count],
						0, cmd_DrawBin_len);
				offset += cmd_DrawBin_len;
				byteData_count++;
				break;

			case 44:
				cmd_list[i][2] = elem[offset++];
				break;

			case 45:
				cmd_list[i][2] = elem[offset++];
				break;

			case 46:
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				System.arraycopy(elem, offset, cmd_list[i], 4, 2);
				offset += 2;
				cmd_list[i][6] = elem[offset++];
				cmd_list[i][7] = elem[offset++];
				break;

			case 49: // 대화 관련 스크립트
				// 스크립트코드종류, 스크립트코드길이, 스크립트코드
				script_ccur = 0;
				// Mode 0 copies two bytes into [3..4]; mode 1 reads a 2-byte length and that many
				// code bytes; any other mode reads nothing beyond this byte.
				byte scriptMode = elem[offset++];
				if (scriptMode == 0) {
					System.arraycopy(elem, offset, cmd_list[i], 3, 2);
					offset += 2;
				} else if (scriptMode == 1) {
					ScriptCode_Base scriptCode = null;
					int scriptCodeLen = ClbUtil.readShort_Sign(elem, offset);
					offset += 2;
					byte[] scriptCodeStr = new byte[scriptCodeLen];
					System.arraycopy(elem, offset, scriptCodeStr, 0,
							scriptCodeLen);
					offset += scriptCodeLen;
					// The first code byte picks a base script code (0) or an object script code
					// (1); any other value builds no instance.
					byte kind = scriptCodeStr[0];
					if (kind == 0) {
						scriptCode = new ScriptCode_Base();
						ScriptCode_Base.SetScriptCode(scriptCodeStr, 1,
								scriptCode);
					} else if (kind == 1) {
						scriptCode = new ScriptCode_Obj();
						ScriptCode_Obj.SetScriptCodeObj(scriptCodeStr, 1,
								(ScriptCode_Obj) scriptCode);
					}
					if (scriptCode != null) {
						scriptCode.id = 32700;

						scriptInst_list[scriptInst_count] = new ScriptInstance(
								scriptCode);
						scriptInst_count++;
					}
				}
				// CommandApply has no case for 49, so the row returns 0 and is deleted at its
				// trigger; the script instance created here is what lasts.
				cmd_list[i][2] = -1;
				break;

			case 50: // sound play
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				break;

			case 51:
				cmd_list[i][2] = elem[offset++];
				cmd_list[i][3] = elem[offset++];
				break;

			case 52:
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				System.arraycopy(elem, offset, cmd_list[i], 4, 2);
				offset += 2;
				cmd_list[i][6] = elem[offset++];
				break;

			case 55: // 대화 위치 이동
				System.arraycopy(elem, offset, cmd_list[i], 2, 2);
				offset += 2;
				break;

			case 56: // 카메라 연출
				cmd_list[i][2] = elem[offset++];			// camera_on
				cmd_list[i][3] = elem[offset++];			// pixel method
				cmd_list[i][4] = elem[offset++];			// pixel layer
				break;
			case 57: // 카메라 연출
			case 58:
				cmd_list[i][2] = elem[offset++];			// camera layer
				cmd_list[i][3] = elem[offset++];			// layer index
				cmd_list[i][4] = elem[offset++];			// work kind : 사물체 속성 10의 자리, 10의 배수(모션) 1의 자리
				cmd_list[i][5] = elem[offset++];			// work set 1( frame )
				System.arraycopy( elem, offset, cmd_list[i], 6, 2 );	// work set 2
				offset += 2;
				break;
			case 59:
				cmd_list[i][2] = elem[offset++];			// pixel kind
				System.arraycopy( elem, offset, cmd_list[i], 3, 2 );	// pixel value
				offset += 2;
				cmd_list[i][5] = elem[offset++];			// work kind
				cmd_list[i][6] = elem[offset++];			// frame
				System.arraycopy( elem, offset, cmd_list[i], 7, 4 );	// color
				offset += 4;
				break;
				
			default:
				break;
			}
			cmd_list[i][0] = type;
			cmd_list[i][1] = trigger;
			cmd_list[i][14] = -1;
			// Character commands are retargeted to the theme's character and registered. Types 10,
			// 11, 12, 14, 16, 17 and 18 are also applied here at line start when that index is
			// below 8, besides being queued for CommandApply.
			if ( type > 0 && type < 30 ) {
				cmd_list[i][2] = (byte) Applet.themaManager.GetCurThema();
				if ( cmd_list[i][2] >= 0 && cmd_list[i][2] < 40 ) {
					CheckAddChara(cmd_list[i][2]);

					if (CheckCharaAdded(cmd_list[i][2])
							&& cmd_list[i][2] < 8) {
						switch (type) {
						case 10: // 캐릭터모션변경
							CharacterManager.ChangeMotion(cmd_list[i][2],
									cmd_list[i][3], 0);
							break;
						case 11: // 캐릭터표정변경
							CharacterManager.ChangeFace(cmd_list[i][2],
									cmd_list[i][3]);
							break;
						case 12: // 캐릭터의상변경
							if( GameNetConnect.bander_kind == 1 && cmd_list[i][3] >= 4 ) // bander_kind 1 skips cloth 4 and above
								break;
							CharacterManager.ChangeCloth(cmd_list[i][2],
									cmd_list[i][3]);
							break;
						case 14: // 캐릭터회전
							CharacterManager.ChangeFlip(cmd_list[i][2],
									cmd_list[i][3]);
							break;
						case 16:
							CharacterManager.ChangeLayerBase(cmd_list[i][2],
									cmd_list[i][3]);
							break;
						case 17:
							CharacterManager.ChangeLayerBetween(cmd_list[i][2],
									cmd_list[i][3]);
							break;
						case 18:
							CharacterManager.ChangeLayerAfterFace(
									cmd_list[i][2], cmd_list[i][3]);
							break;
						}
					}
				}
			}
			
			// cmd_count rises with i, so row i is always row cmd_count-1; decoding stops at 30
			// rows and later commands in the element are ignored.
			if ( ++cmd_count >= 30 ) {
				break;
			}
		} // end : for ( cmd_count )



		return true;

	}
	
	// return 1 : keys handled, 0 : nothing handled
	public int KeyControl(int type) {
		// mode 0 : none
		if (type == 0)
			return 0;
		if (waitTime > 0 || speechDelay > 0) { // 주의 : 딜레이 시간에는 조작 금지.
			Applet.KeyPressReset();
			return 0;
		}
		// Key code 17 calls ChangeMoveTick and, outside the tutorial, ends the scene without
		// freeing data.
		if (Applet.KeyPressCheck(17)) {
			Applet.ChangeMoveTick(-5, 17);
			if( Applet.gameTutorial.tutorial == 0 ) {
				init();
				speechMode = -1;
			}
		}
		else if (Applet.KeyPressCheck(16)) {
			// While bSpeechVsPrepare is positive, key code 16 ends the scene at once.
			if( Applet.bSpeechVsPrepare > 0 ) {
				init();
				speechMode = -1;
			} else {
				if (bSpeechDone == false) {
					SkipSpeechDone();
				} else {
					if (line_cur < line_total) {
						IncreaseLine();
					} else {
						init();
						speechMode = -1;
					}
				}
			}
		}
		return 1;
	}
	
	/**
	 * Per-frame update. It returns -1 when this frame's commands ended the scene and 0 otherwise.
	 * The fade, the last speaker's control and the heart update run even during waitTime. waitTime
	 * blocks ticks and commands, while speechDelay still lets commands run but holds back the text
	 * and the camera.
	 */
	public int Run() {
		tick++;
		if ( Applet.screenManage.fade_tick > 0 )
			Applet.screenManage.UpdateSceneFadeInOut();
		if ( lastValidSpeechChara >= 0 && lastValidSpeechChara < 40 )
			CharacterManager.charControl.CharControl( lastValidSpeechChara );
		Applet.womanHeart.Update();
		
		if ( waitTime > 0 ) {
			waitTime--;
			return 0;
		}
		line_tick++;
		speechState_tick++;
		CommandCheck();
		// EndSpeech inside CommandCheck sets speechMode to -1, which is reported here.
		if ( speechMode < 0 )
			return -1;
		if ( speechDelay > 0 ) {
			speechDelay--;
			return 0;
		}
		
		if ( bSpeechDone == true ) {
			speechDone_tick++;
		}
		
		// 글자표시
		if ( (ClbTextData.GetCurPage() == ClbTextData.GetTotalPage() - 1) // 마지막페이지 or ( 적용 페이지와 총 페이지가 같을 때 )
			|| (ClbTextData.GetTotalPage() == 0)
				) {
			// Text only advances after the trigger-0 commands have finished and CommandCheck has
			// left state 0.
			if( speechState != 0 ) {
				if ( speechWordPos < speechWordLen ) {
					speechWordPos++;
				} else {
					// Entering state -1 makes CommandCheck run every remaining command and watch
					// for completion.
					speechState = -1;
					speechState_tick = 0;
				}
			}
		} 
		
		else { // 이전 페이지
			if(ClbTextData.GetCurPage() < ClbTextData.GetTotalPage() - 1 
					&& speechState != 0){
				// Reveals up to the parsingTxt entry at (page+1) times lines-per-page, the same
				// bound SkipSpeechDone uses; with 3 lines per page, page 0 stops at entry 3, and
				// the page is then turned by SkipSpeechDone.
				if (speechWordPos < ClbTextData.parsingTxt[ClbTextData.curTextIndex][(ClbTextData.GetCurPage()+1)*ClbTextData.GetOnePageLineNum()]) {
					 speechWordPos++;
				}
			}
		}
		
		// Queued camera commands wait without stepping while the camera is off.
		if ( cameraView.visible > 0  ) { // camera
			UpdateCamCmd();
		}
		
		if (TouchScreen.button_count < 2){
			Applet.gameScript.SetTouchSetScene();
		}
		
		return 0;

	}
	
	/**
	 * Paints one frame back to front, so later steps cover earlier ones; it paints nothing once
	 * speechMode is negative.
	 */
	public void Draw() {
		int i;
		// menu offsets are relative to the screen centre, as on the stage map and gallery
		int draw_offset_x = Graph.lcd_cw;
		int draw_offset_y = Graph.lcd_h;
		
		
		
		if ( speechMode < 0 ) {
			return;
		}
		// Without the camera, layers and characters are drawn at fixed positions and layers reset
		// only opval_y.
		if (cameraView.visible == 0) { // non camera
			Applet.screenManage.DrawSky(null);
			Applet.screenManage.DrawBg(null);
			
			for (i = 0; i < 5; i++) {
				if(directDraw_data[i] != null){
					Applet.script.opval_y = 0;
					DrawDirect(directDraw_data[i]);
				}
				// The fill is drawn right after layer cameraPixelLayer, so later layers and
				// characters paint over it; it needs pixelMethod 1 and a non-zero kind.
				if ( cameraView != null && cameraPixelLayer == i ) {
					if ( cameraView.pixelMethod == 1 && cameraView.pixel_kind != 0 ) {
						PixelOp.set(Applet.gPixelOp, cameraView.pixel_kind, cameraView.pixel_value + cameraView.move_pixelVal, cameraView.pixel_color);
						Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
					}
				}
			}
			// Other characters come first and the speaker second, so the speaker is drawn on top.
			for (i = 0; i < characterCount; i++) {
				if (characterList[i] != curSpeechChara && characterList[i] < 40) {
					CharacterManager.womans[characterList[i]].Run();
					int drawIndex = characterList[i];
					CharacterManager.DrawStrip(drawIndex,
							draw_offset_x + CharacterManager.CHARACTER_MENU_OFFSET_X[drawIndex], draw_offset_y
									+ CharacterManager.CHARACTER_MENU_OFFSET_Y[drawIndex], 100,
							Applet.gameScript.script_param3, false,
							3, false, null);
				}
			}
			for (i = 0; i < characterCount; i++) {
				if (characterList[i] == curSpeechChara && characterList[i] < 40) {
					CharacterManager.womans[characterList[i]].Run();
					int drawIndex = characterList[i];
					CharacterManager.DrawStrip(drawIndex,
							draw_offset_x + CharacterManager.CHARACTER_MENU_OFFSET_X[drawIndex], draw_offset_y
									+ CharacterManager.CHARACTER_MENU_OFFSET_Y[drawIndex], 100,
							Applet.gameScript.script_param3, false,
							3, false, null);
				}
			}
			for (i = 5; i < 8; i++) {
				if(directDraw_data[i] != null){
					Applet.script.opval_y = 0;
					DrawDirect(directDraw_data[i]);
				}
				if ( cameraView != null && cameraPixelLayer == i ) {
					if ( cameraView.pixelMethod == 1 && cameraView.pixel_kind != 0 ) {
						PixelOp.set(Applet.gPixelOp, cameraView.pixel_kind, cameraView.pixel_value + cameraView.move_pixelVal, cameraView.pixel_color);
						Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
					}
				}
			}
			
			Applet.screenManage.DrawSkyEffect(null);
		}

		else if ( cameraView.visible > 0 ) {
			// pixelMethod 0 hands the pixel operation to the layer scripts and character draws
			// through opval_pixel instead of a full-screen fill.
			if ( cameraView.pixelMethod == 0 ) {
				Applet.script.opval_pixel.kind = cameraView.pixel_kind;
				Applet.script.opval_pixel.value = cameraView.pixel_value + cameraView.move_pixelVal;
				Applet.script.opval_pixel.color = cameraView.pixel_color;
			} else {
				Applet.script.opval_pixel.kind = 0;
			}
			// The drawn rotation is the base rotation plus the current shake offset.
			Applet.script.opval_rotate = cameraView.rotate + cameraView.move_rotate;
			
			Applet.screenManage.DrawSky(cameraView);
			Applet.screenManage.DrawBg(cameraView);
			for (i = 0; i < 5; i++) {
				if(directDraw_data[i] != null){
					// A layer's camera position is its base vector plus its shake offset, passed
					// to the script through the opval fields.
					Applet.script.opval_x = vector3_layer[i].x + vector3_layer_offset[i].x;
					Applet.script.opval_y = vector3_layer[i].y + vector3_layer_offset[i].y;
					Applet.script.opval_z = vector3_layer[i].z + vector3_layer_offset[i].z;
					Applet.script.opval_scale_x = Applet.script.opval_scale_y = 100;
					
					DrawDirect(directDraw_data[i]);
					
				}
				if ( cameraView != null && cameraPixelLayer == i ) {
					if ( cameraView.pixelMethod == 1 && cameraView.pixel_kind != 0 ) {
						PixelOp.set(Applet.gPixelOp, cameraView.pixel_kind, cameraView.pixel_value + cameraView.move_pixelVal, cameraView.pixel_color);
						Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
					}
				}
			}
			for (i = 0; i < characterCount; i++) {
				if (characterList[i] != curSpeechChara) {
					int drawIndex = characterList[i];
					if (characterList[i] < 40) {
						// Each non-speaker is drawn here at its menu position and again below at
						// its camera-projected position.
						Applet.DrawCharacterStripByMode(draw_offset_x + CharacterManager.CHARACTER_MENU_OFFSET_X[drawIndex],
								draw_offset_y + CharacterManager.CHARACTER_MENU_OFFSET_Y[drawIndex], 100,
								characterList[i], false, null);
						int disp_x = CharacterManager.womans[characterList[i]].draw_x + draw_offset_x + CharacterManager.CHARACTER_MENU_OFFSET_X[drawIndex];
						int disp_y = CharacterManager.womans[characterList[i]].draw_y + draw_offset_y + CharacterManager.CHARACTER_MENU_OFFSET_Y[drawIndex];
						// World position is the on-screen position plus the character's slot
						// vector; CameraFrustum_zoom projects it and leaves the result in
						// last_frustum_x and last_frustum_y.
						int camera_x = disp_x + ( vector3_character[i].x + vector3_character_offset[i].x );
						int camera_y = disp_y + ( vector3_character[i].y + vector3_character_offset[i].y );
						int camera_z = vector3_character[i].z + vector3_character_offset[i].z;
						cameraView.CameraFrustum_zoom(camera_x, camera_y, 100, 100, camera_z);
						camera_x = cameraView.last_frustum_x;
						camera_y = cameraView.last_frustum_y;
						CharacterManager.womans[characterList[i]].Run();
						Applet.DrawCharacterStripByMode(camera_x, camera_y, 100, characterList[i],
								true, Applet.script.opval_pixel);
					}
				}
			}
			for (i = 0; i < characterCount; i++) {
				if (characterList[i] == curSpeechChara) {
					int drawIndex = characterList[i];
					if (characterList[i] < 40) {
						int disp_x = CharacterManager.womans[characterList[i]].draw_x + draw_offset_x + CharacterManager.CHARACTER_MENU_OFFSET_X[drawIndex];
						int disp_y = CharacterManager.womans[characterList[i]].draw_y + draw_offset_y + CharacterManager.CHARACTER_MENU_OFFSET_Y[drawIndex];
						int camera_x = disp_x + ( vector3_character[i].x + vector3_character_offset[i].x );
						int camera_y = disp_y + ( vector3_character[i].y + vector3_character_offset[i].y );
						int camera_z = vector3_character[i].z + vector3_character_offset[i].z;
						cameraView.CameraFrustum_zoom(camera_x, camera_y, 100, 100, camera_z);
						camera_x = cameraView.last_frustum_x;
						camera_y = cameraView.last_frustum_y;
						CharacterManager.womans[characterList[i]].Run();
						Applet.DrawCharacterStripByMode(camera_x, camera_y, 100, characterList[i],
								true, Applet.script.opval_pixel);
					}
				}
			}
			for (i = 5; i < 8; i++) {
				if(directDraw_data[i] != null){
					Applet.script.opval_x = vector3_layer[i].x + vector3_layer_offset[i].x;
					Applet.script.opval_y = vector3_layer[i].y + vector3_layer_offset[i].y;
					Applet.script.opval_z = vector3_layer[i].z + vector3_layer_offset[i].z;
					Applet.script.opval_scale_x = Applet.script.opval_scale_y = 100;
					
					DrawDirect(directDraw_data[i]);
				}
				if ( cameraView != null && cameraPixelLayer == i ) {
					if ( cameraView.pixelMethod == 1 && cameraView.pixel_kind != 0 ) {
						PixelOp.set(Applet.gPixelOp, cameraView.pixel_kind, cameraView.pixel_value + cameraView.move_pixelVal, cameraView.pixel_color);
						Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
					}
				}
			}
			Applet.screenManage.DrawSkyEffect(cameraView);
			// In camera mode the fill is drawn once more after the sky effect, whatever
			// cameraPixelLayer is.
			if ( cameraView.pixelMethod == 1 && cameraView.pixel_kind != 0 ) {
				PixelOp.set(Applet.gPixelOp, cameraView.pixel_kind, cameraView.pixel_value + cameraView.move_pixelVal, cameraView.pixel_color);
				Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
			}
		}
		
		
		Applet.themaManager.GetCurThema();
		// While bSpeechVsPrepare is positive, the window is hidden and the counter grows by one
		// per frame.
		if( Applet.bSpeechVsPrepare > 0 ) {
			Applet.bSpeechVsPrepare++;
		} else {
			if (bSpeechWindow) {
				int bottomUi_y = Graph.lcd_h - 120;
				PixelOp.set(Applet.gPixelOp, 1, 200, -16777216L);
				// A translucent band 130 pixels tall sits behind the bottom image.
				Graph.FillRect_Ex(0, Graph.lcd_h - 130, Graph.lcd_w, 130, 0, 0, 0, Applet.gPixelOp);
				
				Graph.DrawImage(imgBottomUi, Graph.lcd_cw, bottomUi_y, 0, 0, 0,
						1, 1, 0, null);
				
				// Only the first speechWordPos characters of the current page are drawn, in the
				// speaker's colour.
				if (speechWordPos > 0) {
					CharacterManager.SetCharacterSpeechColor(curSpeechChara);
					ClbTextData.SetFont(3);
					ClbTextData.DrawCurPageText(120, Graph.lcd_h - 70, 0, 0, cons.TEXT_GAP_LARGY, speechWordPos);
					ClbTextData.SetFont(2);
				}
				if (bSpeechDone) {
					Applet.screenManage.DrawSpeechDone(speechDone_tick);
				}
	
				// skip btn
				Graph.DrawImage(Applet.imgBtnComm, 55,Graph.lcd_h - 55, 0, 5, 0, 1,
						1, 0, null);
				Applet.DrawOutlineString(53, Graph.lcd_h - 55, 1, 1, -4370L,
						-10083806L, "SKIP", 2,
						2);
			}
		}

		// Layers 8 and 9 are drawn after the window, above it, without camera offsets.
		for (i = 8; i < 10; i++) {
			if(directDraw_data[i] != null){
				Applet.script.opval_y = 0;
				DrawDirect(directDraw_data[i]);
			}
		}

		// The fade is drawn last so it covers everything else.
		if (Applet.screenManage.fade_tick > 0)
			Applet.screenManage.DrawScreenFadeInOut();

		
		
		
	}
	/**
	 * Runs the layer's bytes through the shared script interpreter, using whatever opval values
	 * the caller has set.
	 */
	public void DrawDirect( byte[] pictureData ) {
		Applet.script.runScript(pictureData, 0, 1);
	}
	
	/**
	 * A missing file sets line_total to 0 and returns false, so SetLine then rejects every line.
	 */
	public boolean LoadBinary( int orderID ) {
		byte[] binData = ClbLoader.LoadData_RegFile( orderID );
		if ( binData == null ) { 
			line_total = 0;
			return false;
		} 

		return LoadBinary(binData);
	}
	
	/**
	 * With null input the previous data stays; the bottom image is still loaded and true is
	 * returned.
	 */
	public boolean LoadBinary(byte[] speech) {
		if ( speech != null ) {
			SetBinary( speech );
		}

		imgBottomUi = ClbLoader.CreateImage(4423,	0x00, 0x00);
		return true;
	}
	
	/**
	 * Binary layout: a 2-byte section size S, a 2-byte line count, then the line section, which
	 * ends at offset S+2. The element count is the byte at S+2, and each element (2-byte order,
	 * 1-byte type, 2-byte length, payload) follows it. For example, S 10 copies bytes 4..11 into
	 * data and reads the element count at byte 12.
	 */
	public boolean SetBinary( byte[] binData ) {
		// Free returns early when cmd_list is already null, and initStructure then rebuilds
		// everything Free released.
		Free( true );
		initStructure();
		int offset = 0, offset_save;
		offset_save = ClbUtil.readShort(binData, offset) + 2;
		offset += 2;
		line_total = ClbUtil.readShort(binData, offset);
		offset += 2;
		data = new byte[offset_save - offset];
		System.arraycopy(binData, offset, data, 0, data.length);
		data_length = (short) data.length;
		// Skips the count byte at offset_save.
		offset = offset_save + 1;

		elem_id_total = binData[offset_save];

		if(elem_id_total > 0){
			elem_arr = new byte[elem_id_total][];
			for (int j = 0; j < elem_id_total; j++) {
				short elem_order = ClbUtil.readShort(binData, offset);
				offset += 2;
				byte elem_type = binData[offset++];
				short elem_len = ClbUtil.readShort(
						binData, offset);
				offset += 2;
				// The stored entry drops the length field, so the payload starts at index 3.
				elem_arr[j] = new byte[elem_len + 3];
				ClbUtil.writeShort_Sign(elem_order, elem_arr[j], 0);
				elem_arr[j][2] = elem_type;
				System.arraycopy(binData, offset, elem_arr[j], 3, elem_len);
				offset += elem_len;
			}
		}
		
		// init leaves line_cur at -1; SetLine must be called before a line can show.
		init();
		return true;
	}
	
	
	
	
	
	/**
	 * Releases the direct-draw resources from the shared image table, frees each script instance's
	 * code by its kind and nulls the working arrays; initStructure must run before the object is
	 * used again. With all, every character's data is freed too.
	 */
	public void Free( boolean all ) {
		// A null cmd_list marks an already-freed object, so a second call does nothing.
		if ( cmd_list == null )
			return;
		
		data = null;
	    elem_arr = null;
		cmd_list = null;
		byteData_list = null;
		int i;
	    for(i=0; i<10; i++){
	    	if(directDraw_resList[i] != null ){
	    		ClbLoader.DeleteMyViewResource(directDraw_resList[i], ResourceManager.imgResHashTable);
	    		directDraw_resList[i] = null;
	    	}
	    	if(directDraw_data[i] != null ){
	    		directDraw_data[i] = null;
	    	}
	    }
	    directDraw_resList = null;
	    directDraw_data = null;
	    
	    
	   for (i = 0; i < 5; i++) {
		   if(scriptInst_list[i] != null){
			   ScriptCode_Base scriptCode = scriptInst_list[i].scriptCode;
			   if (scriptCode.script_kind == 0) {
				   ScriptCode_Base.FreeScriptCodeObj(scriptCode);
			   } else {
				   ScriptCode_Obj.FreeScriptCodeObj(scriptCode);
			   }
			   scriptInst_list[i].scriptCode = null;
			   scriptInst_list[i] = null;
		   }
	   }
	   scriptInst_list = null;
		
		if ( all == true ) {
			CharacterManager.FreeDataAllCharacter();
		}
		
		Graph.ResetClip();
	}
	
	/**
	 * On the last page, reveals all the text and enters the finishing state. On an earlier page,
	 * the first call reveals up to the page end and the next call turns the page.
	 */
	public void SkipSpeechDone() {
		
		if ( (ClbTextData.GetTotalPage() == 0) || (ClbTextData.GetCurPage() == ClbTextData.GetTotalPage() - 1) ) { // 마지막페이지
			speechWordPos = speechWordLen;
			speechState = -1; // -1
			speechState_tick = 0;
		} else if ( ClbTextData.GetCurPage() < ClbTextData.GetTotalPage() - 1 ) { // 이전 페이지

			if (speechWordPos < ClbTextData.parsingTxt[ClbTextData.curTextIndex][(ClbTextData.GetCurPage()+1)*ClbTextData.GetOnePageLineNum()]) {
				speechWordPos = (short) ClbTextData.parsingTxt[ClbTextData.curTextIndex][(ClbTextData.GetCurPage()+1)*ClbTextData.GetOnePageLineNum()];
			}else{
				ClbTextData.NextPage();
			}
			
			
		}
	}

	/**
	 * A negative start becomes 0 and a negative end becomes line_total.
	 */
	public void SetLineRange( int start, int end ) {
		if ( start < 0 )
			line_start = 0;
		else
			line_start = (short)start;
		if ( end < 0 )
			line_end = line_total;
		else
			line_end = (short)end;
	}

	/**
	 * Out-of-range lines return false and change nothing; a valid line reads its record offset
	 * from the table and starts at once.
	 */
	public boolean SetLine(int line) {
		if (line >= line_total || line < 0) {
			return false;
		}
		line_cur = (short)line;
		line_point = ClbUtil.readShort(data, line_cur << 1); // line_cur * 2
		StartSpeech();
		return true;
	}

	/**
	 * line_cur is incremented before SetLine checks it, so from the last line it becomes
	 * line_total even though SetLine rejects that value.
	 */
	public void IncreaseLine() {
		if( line_cur<line_total) {
			SetLine(++line_cur);
		}
	}

	public void decLine() {
		if( line_cur>0) {
			SetLine(--line_cur);
		}
	}

	/**
	 * Record layout at line_point: speaker, face, text length, then the text bytes; each header
	 * byte is read unsigned as 0..255.
	 */
	public int CurCharaByLine() {
		return data[line_point] & 0xff;
	}

	public int CurFaceByLine() {
		return data[(line_point + 1)] & 0xff;
	}

	public String CurStringByLine() {
		String r = "";
		try {
			// The length byte is read unsigned, so a record holds up to 255 bytes.
			int len = data[(line_point + 2)] & 0xff;
			// Any failure, such as a short record or an unknown encoding, leaves the empty string.
			r = new String(data, line_point + 3, len,cons.encodingDefault);
		} catch (Exception e) {
		}
		return r;
	}
	
	public int CurLine() {
		return line_cur;
	}

	public int TotalLine() {
		return line_total;
	}
	
	/**
	 * Linear search comparing id against byte 0 of each element; returns null when none matches.
	 */
	public byte[] GetStartElementData( int id ) {
		for (int i = 0; i < elem_id_total; i++) {
			if ( elem_arr[i][0] == id )
				return elem_arr[i]; 
		}
		return null;
	}
	
/**
 * Removes row index while keeping the order of the others: with 4 rows, deleting row 1 copies rows
 * 2 and 3 down and leaves 3. The old last row stays past cmd_count.
 */
public void CommandDelete(int index) {
		
		if ( index >= cmd_count - 1 ) {
			cmd_count--;
		} else {
			cmd_count--;
			while( index < cmd_count ) {
				System.arraycopy(cmd_list[index+1], 0, cmd_list[index], 0, 15);
				index++;
			}	
		}
		// Clamps at 0 when the list was already empty.
		if ( cmd_count < 0 )
			cmd_count = 0;
	}

	/**
	 * Applies rows by phase and acts on CommandApply's result: a positive value means still
	 * running, 0 means finished and deleted, -2 deletes the row and stops this frame, and -1 or -3
	 * end the scene.
	 */
	public int CommandCheck() {
		int i;
		int return_val;

		if (speechState == 0) {
			boolean bEffect;
			bEffect = false;
			for (i = 0; i < cmd_count; i++) {
				// In the first phase only trigger-0 rows run, in order; a running one blocks the
				// rows after it and keeps the state at 0.
				if (cmd_list[i][1] == 0) {
					return_val = CommandApply(cmd_list[i]);
					if (return_val > 0) {
						// 작업 반환값
						bEffect = true;
						break;
					} else if (return_val == 0) {
						CommandDelete(i);
						i--;
					} 

					else if (return_val == -1) {
						EndSpeech(true);
						return -1;
					} else if (return_val == -2) {
						CommandDelete(i);
						return 0;
					} else if (return_val == -3) { 
						EndSpeech(true);
						return 0;
					}
				}
			}
			
			if (bEffect == false) {
				speechState = 1;
				speechState_tick = 0;
			}
		} else if (speechState > 0) {
			for (i = 0; i < cmd_count; i++) {
				// The trigger is a signed byte, so values of 128 and above are negative and only
				// run in the finishing phase.
				if (cmd_list[i][1] > 0) {
					// A row fires once the revealed character count reaches its trigger and keeps
					// firing while it returns a positive value.
					if (speechWordPos >= cmd_list[i][1]) {
						return_val = CommandApply(cmd_list[i]);
						if (return_val > 0) {
						} else if (return_val == 0) {
							CommandDelete(i);
							i--;
						} else if (return_val == -1) {
							EndSpeech(true);
							return -1;
						} else if (return_val == -2) {
							CommandDelete(i);
							return 0;
						} else if (return_val == -3) {
							EndSpeech(true);
							return 0;
						}
					}
				}
			}
		} else {
			
			// In the finishing phase every remaining row runs each frame; the line is done once
			// none of them reports work.
			int animationCount = 0; // 에니메이션이 실행될 때는 갯수가 0보다 큼...

			for (i = 0; i < cmd_count; i++) {
				return_val = CommandApply(cmd_list[i]);
				if (return_val > 0) {
					// 작업 반환값
					animationCount++; 
				}
				else if(return_val == 0){
					CommandDelete(i);
					i--;
				}
				else if (return_val == -1) {
					EndSpeech(true);
					return -1;
				}else if (return_val == -2) {
					CommandDelete(i);
					return 0;
				}else if (return_val == -3) {
					// Here -3 returns -1, while the other phases return 0 for it.
					EndSpeech(true);
					return -1;
				}
				
			}

			if (animationCount == 0) {
				bSpeechDone = true;
			}
		}

		return 0;
	}
	
	/**
	 * Applies one decoded row and returns the code CommandCheck acts on. Types below 30 go to the
	 * character's own GameChar when its id is below 8; other ids return 0 and are dropped. Most
	 * other types act once and return 0. Wait types 32..35 and 45 set waitTime and return -2, and
	 * 48 returns -1.
	 */
	public int CommandApply( byte[] cmd ) {
		if ( cmd[0] < 30 ) { // 캐릭터를 대상으로 한 설정
			GameChar gameChar = CharacterManager.GetGameCharByIndex( cmd[2] );
			if ( cmd[2] < 8 )
				return gameChar.CommandApply( cmd );
			return 0;
		}
		
		int r;
		
		switch ( cmd[0] ) {
		case 30:
			Applet.AddEffectList(4, 0, 0, cmd[2], cmd[3], 0);
			break;
		case 31:
			Applet.AddEffectList(5, 0, 0, cmd[2], cmd[3], 0);
			break;
		case 32:
			waitTime = 10;
			r = ClbUtil.readInt_Sign(cmd, 3);
			// Colours are made opaque by OR-ing 0xff000000.
			Applet.AddEffectList(0, 0, 0, cmd[2], 0xff000000 | r, 0);
			return -2;

		case 33:
			waitTime = 10;
			r = ClbUtil.readInt_Sign(cmd, 4);
			Applet.AddEffectList(1, 0, 0, cmd[2], 0xff000000 | r, cmd[3]);
			return -2;
		case 34: // color change
			r = ClbUtil.readInt_Sign(cmd, 4);
			waitTime = 20;
			Applet.screenManage.SetSceneFade(cmd[2],
					0xff000000 | r, 40);
			return -2;
		case 35:
			waitTime = 10;
			r = ClbUtil.readInt_Sign(cmd, 3);
			Applet.AddEffectList(3, 0, 0, cmd[2], 0xff000000 | r, 0);
			return -2;
		case 36:
			r = ClbUtil.readShort_Sign(cmd, 3);
			Applet.screenManage.SetSky(cmd[2], r, cmd[5], cmd[6], cmd[7]);
			break;
		case 37:
			r = ClbUtil.readShort_Sign(cmd, 2);
			Applet.screenManage.SetCloud(r, cmd[4], cmd[5], cmd[6]);
			break;
		case 38: // sky
			r = ClbUtil.readShort_Sign(cmd, 2);
			Applet.screenManage.SetSkyEffect(r, cmd[4]);
			break;
		case 39:
			r = ClbUtil.readShort_Sign(cmd, 4);
			Applet.screenManage.SetBackPlace(cmd[2], cmd[3], r, cmd[6]);
			break;
		case 40:
		{
			r = ClbUtil.readShort_Sign(cmd, 2);
			int x = ClbUtil.readShort_Sign(cmd, 5);
			int y = ClbUtil.readShort_Sign(cmd, 7);
			Applet.screenManage.SetBackObjAdd(r, cmd[4], x, y);
			break;
		}
		case 41:
			Applet.screenManage.SetBackObjDelete(cmd[2]);
			break;
		case 42:
			Applet.screenManage.SetBackObjDeleteAll();
			break;
		case 43:
		{
			// Replaces direct-draw layer cmd[2]: the old resource is released, a new one is made
			// when its order is positive, and the script bytes come from the byteData_list row
			// stored at decode time.
			int elem_index = cmd[2];
			directDraw_data[elem_index] = null;
			if(directDraw_resList[elem_index] != null){
				ClbLoader.DeleteMyViewResource(directDraw_resList[elem_index],ResourceManager.imgResHashTable);
				directDraw_resList[elem_index] = null;
			}
			short resOrder = ClbUtil.readShort_Sign(cmd, 3);
			byte entry = cmd[5];
			byte binData_index = cmd[6];
			short dataLen = ClbUtil.readShort_Sign(cmd, 7);
			if(resOrder > 0){
				directDraw_resList[elem_index] = ClbLoader.CreateMyViewResource(resOrder,ResourceManager.imgResHashTable);
				// Orders from 10000 to 19999 are cast to AniContainer, and a positive entry sets
				// the wrap index.
				if(resOrder >= 10000 && resOrder < 20000){
					AniContainer container = (AniContainer)directDraw_resList[elem_index];
					if(entry > 0){
						container.curWrapIndex = entry;
					}
				}
			}
			if(dataLen > 0){
				directDraw_data[elem_index] = new byte[dataLen];
				System.arraycopy(byteData_list[binData_index], 0, directDraw_data[elem_index], 0, dataLen);
			}
			break;
		}
			
			
		case 44:
		{
			int elem_index = cmd[2];
			// The layer is cleared only when it holds a resource; script bytes without a resource
			// stay in place.
			if(directDraw_resList[elem_index] != null){
				ClbLoader.DeleteMyViewResource(directDraw_resList[elem_index],ResourceManager.imgResHashTable);
				directDraw_resList[elem_index] = null;
				directDraw_data[elem_index] = null;
			}
			break;
		}
			
		case 45: // 지연
			// The signed byte is added, so waits accumulate and a negative value shortens the
			// current wait.
			waitTime += cmd[2];
			return -2;
		case 46: {
			// 현재 캔버스 데이터를 저장한다. (지연x)
			int screen = ClbUtil.readShort_Sign(cmd, 2);
			int caller = ClbUtil.readShort_Sign(cmd, 4);
			Applet.storeScreenPush(screen, cmd[6], cmd[7], caller);
			break;
		}
		case 47: {
			// 백업했던 캔버스 데이터를 보여준다. (지연x)
			Applet.popStoreCanvasStackAll();
			break;
		}
		case 48:
			Applet.AddEffectList(0, 0, 0, 1, 0xff000000, 0);
			Applet.KeyPressReset();
			// Besides ending the scene, this blocks input and text for 30 frames.
			speechDelay = 30;
			return -1;
		case 50: // sound play
			Sound.SetSound(cmd[2], 0, cmd[3] != 0 ? true : false, 0);
			break;
		case 51:
			// A second byte of 101 sends event 101; any other value sends event 100.
			if (cmd[3] == 101) {
				Applet.postSendEvent(101, cmd[2], 0, 0, 0,
						null);
			}else{
				Applet.postSendEvent(100, cmd[2], 0, 0, 0,
						null);
			}
			break;
		case 52:
		{
			short fadeTime, fadeMax;
			
			fadeTime = ClbUtil.readShort_Sign(cmd, 2);
			fadeMax = ClbUtil.readShort_Sign(cmd, 4);
			
			int eventCode;
			// Values other than 103 and 104 send event 102.
			if (cmd[6] == 103) {
				eventCode = 103;
				Applet.postSendEvent(eventCode, fadeTime, fadeMax, 0, 0, null);
			} else if (cmd[6] == 104) {
				eventCode = 104;
				Applet.postSendEvent(eventCode, fadeTime, fadeMax, 0, 0, null);
			} else {
				eventCode = 102;
				Applet.postSendEvent(eventCode, fadeTime, fadeMax, 0, 0, null);
			}
			break;
		}
		case 53: // 이후 대화 동작
			Applet.postSendEvent(100, 16, 0, 0, 0,null);
			bSpeechDone = false;
			// Advances only while line_cur is below the script's forced end line.
			if(line_cur < Applet.script.forceSpeechLine_End){
				IncreaseLine();
			}			
			break;
		case 54: // 이전 대화 동작
			bSpeechDone = false;
			Applet.postSendEvent(100, 16, 0, 0, 0,null);
			if(line_cur > 0){
				decLine();
			}
			break;
		case 55: // 대화 위치 이동 - jumpLine
		{
			bSpeechDone = false;
			// SetLine restarts the line, rebuilding cmd_list.
			SetLine(ClbUtil.readShort_Sign(cmd, 2));
			break;
		}
		case 56: // ============== camera ======================
			cameraView.move_style = cmd[2];
			// A non-zero first byte turns the camera on and takes the pixel method from the next
			// byte.
			cameraView.visible = (byte) ( cmd[2] == 0 ? 0 : 1 );
			if ( cameraView.visible == 1 ) {
				cameraView.pixelMethod = cmd[3];
			} else {
				// Turning the camera off with a zero second byte also resets it through CamInit.
				if ( cmd[3] == 0 )
					CamInit();
			}
			// Layers 1..10 are accepted; anything else falls back to 10.
			if ( cmd[4]  >0 && cmd[4] <= 10 )
				cameraPixelLayer = cmd[4];
			else
				cameraPixelLayer = 10;
			break;
			
		case 57:
		case 58:
		{
			int camCmd_kind;
			camCmd_kind = cmd[0] == 57 ? CAMCMD_KIND_MOVING : CAMCMD_KIND_SHAKE;
			AddCamCmd(camCmd_kind, 
					cmd[2], 								// layerKind
					cmd[3], 								// layerIndex
					cmd[4], 								// workKind
					cmd[5], 								// work set 1
					ClbUtil.readShort_Sign(cmd, 6)			// work set 2
			);
			break;
		}
		case 59:
			// The pixel value travels in the layerIndex slot, the pixel workset in workKind, the
			// frame count in frame and the colour in move.
			AddCamCmd(
					CAMCMD_KIND_DIRECT_MOVE,
					cmd[2],									// pixelkind 
					ClbUtil.readShort_Sign(cmd, 3),			// pixelvalue
					cmd[5],									// workset1 : pixel workset
					cmd[6],									// workset2 : frame
					ClbUtil.readInt_Sign(cmd, 7)			// pixel color
			);
			break;
		}
		
		
		return 0;
	}
	
	/**
	 * Applies a command at once from integer arguments, without queuing it or returning a result.
	 * Character commands below 30 register argv1 and forward to its GameChar when the id is below
	 * 8. Type 34 waits half the fade time, 48 ends the scene before its effect, and there is no
	 * case for 43.
	 */
	public void SetScriptCommand( int command, int argv1, int argv2, int argv3, int argv4, int argv5 ) {
		GameChar gameChar;
		
		if ( command < 30 ) { // 캐릭터를 대상으로 한 설정
			// argv1 is registered without the range check StartSpeech applies.
			CheckAddChara(argv1);
			if ( argv1 < 8 ) {
				gameChar = CharacterManager.GetGameCharByIndex( argv1 );
				gameChar.SetScriptCommand(command, argv2, argv3, argv4);
			}
			
		} else {
			switch ( command ) {
			case 30:
				Applet.AddEffectList(4, 0, 0, argv1, argv2, 0);
				break;
			case 31:
				Applet.AddEffectList(5, 0, 0, argv1, argv2, 0);
				break;
			case 32:
				waitTime = 10;
				Applet.AddEffectList(0, 0, 0, argv1, 0xff000000 | argv2, 0);
				break;
			case 33:
				waitTime = 10;
				Applet.AddEffectList(1, 0, 0, argv1, 0xff000000 | argv2, argv3);
				break;
			case 34: // color change
				// Both waits take half the fade time: argv2 40 gives 20 frames each.
				waitTime = speechDelay = (short)(argv2>>1);
				Applet.screenManage.SetSceneFade(argv1,
						0xff000000 | argv3, argv2);
				break;
			case 35:
				waitTime = 10;
				Applet.AddEffectList(3, 0, 0, argv1, 0xff000000 | argv2, 0);
				break;
			case 36:
				Applet.screenManage.SetSky(argv1, argv2, argv3, argv4, argv5);
				break;
			case 37:
				Applet.screenManage.SetCloud(argv1, argv2, argv3, argv4);
				break;
			case 38: // sky
				Applet.screenManage.SetSkyEffect(argv1, argv2);
				break;
			case 39:
				Applet.screenManage.SetBackPlace(argv1, argv2, argv3, argv4);
				break;
			case 40:
				Applet.screenManage.SetBackObjAdd(argv1, argv2, argv3, argv4);
				break;
			case 41:
				Applet.screenManage.SetBackObjDelete(argv1);
				break;
			case 42:
				Applet.screenManage.SetBackObjDeleteAll();
				break;
			case 44:
			{
				int elem_index = argv1;
				if(directDraw_resList[elem_index] != null){
					ClbLoader.DeleteMyViewResource(directDraw_resList[elem_index],ResourceManager.imgResHashTable);
					directDraw_resList[elem_index] = null;
					directDraw_data[elem_index] = null;
				}
				break;
			}
			case 45: // 지연
				waitTime += (short) argv1;
				break;
			case 46:
				Applet.storeScreenPush(argv1, argv3, argv4, argv2);
				break;
			case 47:
				Applet.popStoreCanvasStackAll();
				break;
			case 48:
				// The scene is ended first, so the effect and the 30-frame delay apply after init
				// has reset the state.
				EndSpeech(true);
				Applet.AddEffectList(0, 0, 0, 1, 0xff000000, 0);
				Applet.KeyPressReset();
				speechDelay = 30;
				break;
			case 50: // sound play
				Sound.SetSound(argv1, 0, argv2 != 0 ? true : false, 0);
				break;
			case 51:
				if (argv2 == 101)
					Applet.postSendEvent(101, argv1, 0, 0, 0,
							null);
				else
					Applet.postSendEvent(100, argv1, 0, 0, 0,
							null);
				break;
			case 52:
				{
				int eventCode;
				if (argv3 == 103) {
					eventCode = 103;
					Applet.postSendEvent(eventCode, argv1, argv2, 0, 0, null);
				} else if (argv3 == 104) {
					eventCode = 104;
					Applet.postSendEvent(eventCode, argv1, argv2, 0, 0, null);
				} else {
					eventCode = 102;
					Applet.postSendEvent(eventCode, argv1, argv2, 0, 0, null);
				}
				break;
			}
			case 53: // 이후 대화 동작
				Applet.postSendEvent(100, 16, 0, 0, 0,null);
				bSpeechDone = false;
				if(line_cur < Applet.script.forceSpeechLine_End){
					IncreaseLine();
				}
				break;
			case 54: // 이전 대화 동작
				bSpeechDone = false;
				Applet.postSendEvent(100, 16, 0, 0, 0,null);
				decLine();
				break;
			case 55: // 대화 위치 이동 - jumpLine
				bSpeechDone = false;
				SetLine(argv1);
				
				break;
			}
		}
		
	}
	
	
}
