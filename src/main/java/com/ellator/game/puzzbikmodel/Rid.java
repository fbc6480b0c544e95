/*
 * Gives each game resource a fixed int handle, grouped by name prefix: a_, c_, i_, v_, f_, file_,
 * snd_, bgm_, voc_, scene_ and story_, plus a few unprefixed entries. There is no state and no
 * method; every member is a public static final int with a constant initializer, so javac copies
 * each value into the classes that read it, and those classes must be recompiled after a value
 * changes. A number means something only together with its prefix, because values repeat across
 * prefixes, for example 0x000000c8 for i_board_cheker, v_thanks and file_game_explain. Within
 * several groups a handle's position is shared with other groups, so related handles can be
 * reached by arithmetic, as traced at the c_, i_face_icon_ and scene_ entries.
 */
package com.ellator.game.puzzbikmodel;

/**
 * Final and holding only static constants, so it acts as a namespace; no constructor is declared,
 * so Java supplies a public no-argument one, but nothing in the class needs an instance.
 */
public final class Rid
{
	/**
	 * The only negative value in the class, since every other constant is zero or positive, so -1
	 * cannot be confused with a handle of any group, which suits it to ending a list of handles or
	 * marking that none applies. Zero cannot do that job, because 0 is a real handle for
	 * i_pz_ui_icon_dia, f_global_scr and snd_big_sting.
	 */
	static public final int Resource_End = -1;

	/**
	 * The a_ handles lie between 0x2710 (10000) and 0x2e18 (11800) and fall into runs that start
	 * on multiples of 200 in decimal: 10000 for a_vs and the title entries, 10200 for a_btn_clr,
	 * 10400 for the 0x28a0 run, 10600 for the damage pair, 11000 for the block effects and 11800
	 * for a_bg_01. A new entry that stays inside its run's range keeps this layout.
	 */
	static public final int a_vs = 0x00002710;
	static public final int a_title = 0x00002711;
	/**
	 * The _en variant takes the id right after its base, 0x2711 then 0x2712. The pairs
	 * i_txt_btn_comm (7) and i_txt_btn_comm_en (8), and i_txt_nomatch (0xd9) and i_txt_nomatch_en
	 * (0xda), step the same way, so in each of these three pairs the _en handle is the base handle
	 * plus 1.
	 */
	static public final int a_title_en = 0x00002712;
	/**
	 * Starts a run of twelve consecutive ids, 0x28a0 to 0x28ab. The value 0x28a1 inside it belongs
	 * to a_clear, which is declared much further down, so a new a_ entry placed here has to avoid
	 * that value as well as the ones listed alongside.
	 */
	static public final int a_lightning = 0x000028a0;
	/**
	 * 0x27d8 is 10200, and no other a_ handle falls between 10200 and 10399, so it stands alone
	 * between the title run and the 0x28a0 run.
	 */
	static public final int a_btn_clr = 0x000027d8;
	static public final int a_rotate_light = 0x000028a2;
	static public final int a_stage_clear = 0x000028a3;
	static public final int a_stage_fail = 0x000028a4;
	static public final int a_eff_win = 0x000028a5;
	static public final int a_eff_lose = 0x000028a6;
	static public final int a_lightning_no = 0x000028a7;
	static public final int a_gather_light = 0x000028a8;
	static public final int a_expand_light = 0x000028a9;
	/**
	 * The _short variant sits one above the full entry, 0x28aa then 0x28ab, and closes the 0x28a0
	 * run.
	 */
	static public final int a_eff_good_circle = 0x000028aa;
	static public final int a_eff_good_circle_short = 0x000028ab;
	/**
	 * 0x2968 is 10600; the two damage entries take consecutive ids, so a_damage_n equals 0x2967
	 * plus n for n of 1 or 2.
	 */
	static public final int a_damage_1 = 0x00002968;
	static public final int a_damage_2 = 0x00002969;
	/**
	 * These four run from 0x2af8 (11000) in the order trap, box, ice, back. The i_blk_eff_ handles
	 * for trap, ice and box are 0x265, 0x266 and 0x267, an order of trap, ice, box, so no single
	 * offset turns an i_blk_eff_ handle into its a_blk_eff_ counterpart: trap differs by 0x2893
	 * while box differs by 0x2892 and ice by 0x2894.
	 */
	static public final int a_blk_eff_trap = 0x00002af8;
	static public final int a_blk_eff_box = 0x00002af9;
	static public final int a_blk_eff_ice = 0x00002afa;
	static public final int a_blk_eff_back = 0x00002afb;
	/**
	 * Highest a_ handle, 0x2e18 or 11800, alone in its block.
	 */
	static public final int a_bg_01 = 0x00002e18;
	/**
	 * The c_ handles fill 0x4e20 to 0x4e47, forty consecutive values for eight names in each of
	 * five groups, but the number in a name does not give its position: c_pinup_01 is 0x4e20 while
	 * c_pinup_02 is 0x4e37. What links groups is the offset from 0x4e20, because i_face_icon_ and
	 * scene_ handles follow this same order, as traced at those groups.
	 */
	static public final int c_pinup_01 = 0x00004e20;
	static public final int c_director_06 = 0x00004e22;
	static public final int c_director_04 = 0x00004e21;
	/**
	 * Offset 3 from 0x4e20. The same offset gives i_face_icon_bikini_08 at 0xfa0 + 3 = 0xfa3,
	 * i_bg_bikini_8 at 0x708 + 3 = 0x70b, and scene_bikini_08_1 at 0x258 plus 3 times 6, which is
	 * 0x26a.
	 */
	static public final int c_bikini_08 = 0x00004e23;
	static public final int c_breast_05 = 0x00004e24;
	static public final int c_bikini_04 = 0x00004e26;
	static public final int c_bikini_03 = 0x00004e27;
	static public final int c_director_02 = 0x00004e2a;
	static public final int c_pinup_05 = 0x00004e28;
	static public final int c_breast_01 = 0x00004e25;
	/**
	 * Offset 11 from 0x4e20, so its face icon is 0xfa0 + 11 = 0xfab and its first scene is 0x258 +
	 * 66 = 0x29a (666 in decimal), the declared values of i_face_icon_bikini_05 and
	 * scene_bikini_05_1.
	 */
	static public final int c_bikini_05 = 0x00004e2b;
	static public final int c_pinup_06 = 0x00004e2c;
	static public final int c_director_03 = 0x00004e2f;
	static public final int c_director_05 = 0x00004e30;
	static public final int c_pinup_07 = 0x00004e2e;
	static public final int c_breast_02 = 0x00004e2d;
	static public final int c_bikini_01 = 0x00004e31;
	static public final int c_bikini_06 = 0x00004e32;
	static public final int c_pinup_02 = 0x00004e37;
	static public final int c_director_07 = 0x00004e29;
	/**
	 * Offset 0x1f, or 31, the highest offset outside the hip names; offsets 0 to 31 hold the
	 * bikini, breast, director and pinup names in mixed order.
	 */
	static public final int c_breast_03 = 0x00004e3f;
	/**
	 * All eight c_hip_ entries occupy the last eight c_ values, 0x4e40 to 0x4e47, but c_hip_01 at
	 * 0x4e40 is declared near the end of the file rather than here, so reading only this stretch
	 * would suggest 0x4e40 is free.
	 */
	static public final int c_hip_06 = 0x00004e41;
	static public final int c_director_01 = 0x00004e38;
	static public final int c_bikini_07 = 0x00004e33;
	static public final int c_breast_04 = 0x00004e3b;
	static public final int c_director_08 = 0x00004e34;
	static public final int c_bikini_02 = 0x00004e35;
	static public final int c_breast_07 = 0x00004e36;
	static public final int c_pinup_03 = 0x00004e3c;
	static public final int c_breast_06 = 0x00004e3a;
	static public final int c_hip_07 = 0x00004e42;
	static public final int c_hip_04 = 0x00004e43;
	static public final int c_pinup_04 = 0x00004e39;
	static public final int c_breast_08 = 0x00004e3e;
	static public final int c_hip_08 = 0x00004e44;
	static public final int c_hip_03 = 0x00004e47;
	static public final int c_hip_05 = 0x00004e46;
	/**
	 * 0x4ee8, which is 20200 in decimal, is the only c_ handle outside the 0x4e20 to 0x4e47 run,
	 * so the offset arithmetic that maps c_ names onto face icons and scenes does not cover it.
	 */
	static public final int c_bikini_hero = 0x00004ee8;
	static public final int c_hip_02 = 0x00004e45;
	/**
	 * The i_ handles fill every value from 0x00 to 0x28, 41 in all, spread over this and later
	 * stretches of the file, including i_item_check_circle at 0x13, i_coin_scene at 0x20 and
	 * i_woman_heart2_1 at 0x28. The value 0 here is also f_global_scr and snd_big_sting.
	 */
	static public final int i_pz_ui_icon_dia = 0x00000000;
	static public final int i_icon_dia_mid = 0x00000001;
	static public final int i_icon_dia_sm = 0x00000002;
	static public final int i_pz_icon_star = 0x00000003;
	/**
	 * Declared before i_result_clearbonus but numbered one higher, 5 against 4. Declaration order
	 * has no effect on the values, so the numbers, not the line order, decide whether a value is
	 * taken before a new one is chosen.
	 */
	static public final int i_card_mark = 0x00000005;
	static public final int i_result_clearbonus = 0x00000004;
	static public final int i_lock_icon_sm = 0x00000006;
	/**
	 * Base and _en forms sit at 7 and 8, so moving from the base text button to its _en form is a
	 * step of exactly one for this pair.
	 */
	static public final int i_txt_btn_comm = 0x00000007;
	static public final int i_txt_btn_comm_en = 0x00000008;
	static public final int i_pz_ui_topboard = 0x00000009;
	static public final int i_title_bandbar = 0x0000000a;
	static public final int i_popup_messagebox_obj = 0x0000000b;
	static public final int i_entergame_popup = 0x0000000c;
	static public final int i_entergame_popup_obj = 0x0000000d;
	static public final int i_mgame_select_rect = 0x0000000e;
	static public final int i_num_btn_stage = 0x0000000f;
	static public final int i_popup_prepare = 0x00000010;
	static public final int i_result_popup = 0x00000011;
	/**
	 * 0x21 to 0x23 continue the 0x00 to 0x28 i_ run just above i_coin_scene at 0x20, which is
	 * declared much later in the file.
	 */
	static public final int i_main_bottom_trans = 0x00000021;
	static public final int i_menu_listbar = 0x00000022;
	static public final int i_menu_stagebar = 0x00000023;
	/**
	 * 0x4b4 lies in the i_ run 0x4b0 to 0x4bc, whose members, from i_icon_gallery at 0x4b0 to
	 * i_icon_strip_step_num at 0x4bc, are spread through this file. 0x4b0 is 1200 in decimal and
	 * is also story_reconnect_word.
	 */
	static public final int i_rank_icon_1 = 0x000004b4;
	static public final int i_item_flower = 0x000004b9;
	/**
	 * Declared before i_stage_gage although numbered one higher, 0x25 against 0x24. Both numbers
	 * are also snd_ handles, snd_click and snd_baloon_bomb, so the same int names different
	 * resources depending on the table it is looked up in.
	 */
	static public final int i_star_gage = 0x00000025;
	static public final int i_stage_gage = 0x00000024;
	static public final int i_star_icon_yellow = 0x000004b3;
	/**
	 * 0x113f lies in the i_ run 0x1130 to 0x1147 (4400 to 4423 in decimal), 24 consecutive handles
	 * declared in several places, from i_ui_option_frame at 0x1130 to i_ui_speech_deco_top at
	 * 0x1147.
	 */
	static public final int i_finger_icon = 0x0000113f;
	static public final int i_order_dot = 0x00001139;
	static public final int i_speaker_eff_circle = 0x00001140;
	static public final int i_mark_ball_sm = 0x0000113b;
	static public final int i_speech_next_mark = 0x00001136;
	static public final int i_display_line_notice = 0x0000113a;
	/**
	 * 0xd5 belongs to the i_ run 0xc8 to 0xe2 (200 to 226), 27 consecutive handles that start at
	 * i_board_cheker and end at i_sign_missionclear, declared out of order across the file.
	 */
	static public final int i_pz_special_horz = 0x000000d5;
	static public final int i_txt_atk_boom = 0x000000df;
	static public final int i_txt_eff_stars = 0x000000dd;
	/**
	 * Effect images take 0x640 to 0x64c (1600 to 1612), thirteen consecutive handles, with
	 * i_eff_light_paticle_largy at the bottom and i_vs03 at the top; the shock, backlight and tear
	 * entries here are 0x645 to 0x647.
	 */
	static public final int i_eff_shock_1 = 0x00000645;
	static public final int i_eff_tear = 0x00000647;
	static public final int i_eff_good_circle = 0x00000648;
	static public final int i_eff_gather_light = 0x00000649;
	static public final int i_eff_backlight = 0x00000646;
	/**
	 * 0x579 is also hero_allin, and i_txt_skip's 0x578 is also story_game_reconnect; the i_ run
	 * here covers 0x578 to 0x57a, which is 1400 to 1402 in decimal.
	 */
	static public final int i_ttxt_gift = 0x00000579;
	static public final int i_ttxt_rank = 0x0000057a;
	static public final int i_txt_skip = 0x00000578;
	/**
	 * 0x1519 sits next to i_logo_company at 0x1518 (5400); these two are the only handles between
	 * 5400 and 5600.
	 */
	static public final int i_use_degree_icon = 0x00001519;
	static public final int i_shell_rect = 0x00001131;
	static public final int i_key_rock = 0x00001134;
	static public final int i_popup_warn = 0x00001135;
	/**
	 * Within the 0xc8 run the ready, success and fail texts take 0xcb, 0xcc and 0xcd, an order
	 * that differs from the order of these three declarations.
	 */
	static public final int i_txt_fail = 0x000000cd;
	static public final int i_txt_ready = 0x000000cb;
	static public final int i_txt_success = 0x000000cc;
	/**
	 * Bottom of the 0x640 effect run; the _middle handle is the next id, 0x641, declared further
	 * down.
	 */
	static public final int i_eff_light_paticle_largy = 0x00000640;
	static public final int i_eff_damage1 = 0x0000064a;
	static public final int i_eff_damage2 = 0x0000064b;
	/**
	 * Top of the 0x640 effect run at 0x64c; it shares nothing with a_vs, which is an a_ handle at
	 * 0x2710.
	 */
	static public final int i_vs03 = 0x0000064c;
	/**
	 * Start of the i_ run 0x4b0 to 0x4bc, thirteen consecutive handles, with i_icon_complete
	 * directly after at 0x4b1.
	 */
	static public final int i_icon_gallery = 0x000004b0;
	static public final int i_icon_complete = 0x000004b1;
	static public final int i_icon_question_balloon = 0x000004b5;
	static public final int i_icon_sale = 0x000004b6;
	static public final int i_preitem_icon_1 = 0x00000012;
	/**
	 * 0x3e9 is also scene_bikini_epil, just as i_btn_return's 0x3e8 is scene_bikini_prol, so the
	 * button run 0x3e8 to 0x3f2 overlaps the numbers used for those two scene entries.
	 */
	static public final int i_btn_shop_plus = 0x000003e9;
	static public final int i_txt_nomatch = 0x000000d9;
	static public final int i_txt_nomatch_en = 0x000000da;
	static public final int i_gameclear_eff = 0x000000db;
	static public final int i_btn_flower = 0x000003ef;
	static public final int i_cursor_finger = 0x000004b2;
	static public final int i_sign_missionclear = 0x000000e2;
	static public final int i_board_ui_top = 0x000000c9;
	static public final int i_item_popup = 0x000004b7;
	/**
	 * Number images run from 0x1068 (4200) to 0x1079, eighteen consecutive handles declared out of
	 * order; this one, 0x1075, is near the top of that range.
	 */
	static public final int i_number_power = 0x00001075;
	static public final int i_number_combo_2 = 0x0000106b;
	static public final int i_btn_back = 0x000003ec;
	static public final int i_number_scope = 0x0000106f;
	static public final int i_number_game_score = 0x0000106e;
	static public final int i_number_money = 0x0000106d;
	static public final int i_item_obj = 0x000004ba;
	static public final int i_number_score_largy = 0x00001074;
	static public final int i_ui_strip_step = 0x000004bb;
	static public final int i_icon_strip_step_num = 0x000004bc;
	/**
	 * First button handle, 0x3e8 or 1000. The eleven i_btn_ entries up to i_btn_stageplay at 0x3f2
	 * are consecutive.
	 */
	static public final int i_btn_return = 0x000003e8;
	/**
	 * 0x15e0 is 5600 and is the only handle in its block.
	 */
	static public final int i_slidebar_virt = 0x000015e0;
	/**
	 * The title handles take 0x1450 to 0x1453 (5200 to 5203): i_title_back, i_pressanikey, i_logo
	 * and this one at the top.
	 */
	static public final int i_title_speech = 0x00001453;
	static public final int i_logo_company = 0x00001518;
	static public final int i_title_back = 0x00001450;
	static public final int i_btn_comm = 0x000003ea;
	static public final int i_btn_small_x = 0x000003eb;
	static public final int i_game_item_1 = 0x000000d1;
	static public final int i_board_turn_gage = 0x000000de;
	static public final int i_pressanikey = 0x00001451;
	static public final int i_logo = 0x00001452;
	static public final int i_number_level = 0x00001077;
	static public final int i_result_star = 0x00000018;
	static public final int i_result_star_frame = 0x00000019;
	static public final int i_pz_ui_bottomboard = 0x00000026;
	/**
	 * 0xc8 (200) is used three times in this class: here, by v_thanks and by file_game_explain.
	 * Likewise 0xc9 is both i_board_ui_top and file_game_network.
	 */
	static public final int i_board_cheker = 0x000000c8;
	static public final int i_btn_stageplay = 0x000003f2;
	static public final int i_number_sale = 0x00001073;
	static public final int i_gameitem_popup = 0x000000d6;
	static public final int i_game_missionclear = 0x000000d8;
	static public final int i_number_gamescore = 0x00001072;
	static public final int i_board_cheker_top = 0x000000e1;
	static public final int i_light_line_horz = 0x00001137;
	/**
	 * i_popup_gamemenu at 0x1a precedes this entry at 0x1b numerically, the opposite of the
	 * declaration order; both sit inside the 0x00 to 0x28 i_ run.
	 */
	static public final int i_gamemenu_bar = 0x0000001b;
	static public final int i_popup_gamemenu = 0x0000001a;
	/**
	 * The only v_ entry outside the v_w_ run 0x2b to 0x39; its value 0xc8 equals i_board_cheker
	 * and file_game_explain.
	 */
	static public final int v_thanks = 0x000000c8;
	static public final int i_prepare_inner = 0x00000016;
	static public final int i_result_gage = 0x00000017;
	static public final int i_reward_popup = 0x0000001e;
	static public final int i_stone_popup_back = 0x0000001f;
	static public final int i_works_gage = 0x0000001d;
	static public final int i_game_btn_puase = 0x000000d2;
	/**
	 * The v_w_ handles form five trios in the order good, bad, damage, laugh, attack, each three
	 * ids above the last, so v_w_<kind>_n equals 0x2b plus three times the kind's position plus n
	 * minus 1. Worked: laugh is position 3, so v_w_laugh_2 is 0x2b + 9 + 1 = 0x35, its declared
	 * value.
	 */
	static public final int v_w_good_1 = 0x0000002b;
	static public final int v_w_good_2 = 0x0000002c;
	static public final int v_w_good_3 = 0x0000002d;
	static public final int v_w_bad_1 = 0x0000002e;
	static public final int v_w_bad_2 = 0x0000002f;
	static public final int v_w_bad_3 = 0x00000030;
	/**
	 * Damage is position 2 in the trio order, so its ids are 0x2b + 6 = 0x31 through 0x33.
	 */
	static public final int v_w_damage_1 = 0x00000031;
	static public final int v_w_damage_2 = 0x00000032;
	static public final int v_w_damage_3 = 0x00000033;
	static public final int v_w_laugh_1 = 0x00000034;
	static public final int v_w_laugh_2 = 0x00000035;
	static public final int v_w_laugh_3 = 0x00000036;
	static public final int v_w_attack_1 = 0x00000037;
	static public final int v_w_attack_2 = 0x00000038;
	static public final int v_w_attack_3 = 0x00000039;
	/**
	 * 64 in decimal. The snd_ handles fill 0x00 to 0x2a, the v_w_ handles 0x2b to 0x39 and the
	 * bgm_ handles 0x3a to 0x3c, one unbroken run of 61 values with no overlap among the three and
	 * all below this bound. bgm_game_2 at 0x3c (60) is the highest, and no constant here takes
	 * 0x3d to 0x3f, so a table sized by this value would hold every one of these handles as an
	 * index.
	 */
	static public final int SND_MAXNUMBER = 0x00000040;
	/**
	 * From here to the end of the class the declarations are sorted by name, unlike the stretch
	 * above, so numeric neighbours are scattered and a value has to be searched across the whole
	 * class before it is reused. a_clear fills 0x28a1 between a_lightning and a_rotate_light,
	 * completing the a_ run 0x28a0 to 0x28ab.
	 */
	static public final int a_clear = 0x000028a1;
	/**
	 * The game tracks at 0x3b and 0x3c follow bgm_intro at 0x3a, which comes right after the last
	 * v_w_ handle, 0x39.
	 */
	static public final int bgm_game_1 = 0x0000003b;
	static public final int bgm_game_2 = 0x0000003c;
	static public final int bgm_intro = 0x0000003a;
	/**
	 * 0x4e40 starts the c_hip_ block of eight values ending at 0x4e47. Its offset is 32, so its
	 * face icon is 0xfa0 + 32 = 0xfc0 and its first scene is 0x258 + 6 × 32 = 0x318, the declared
	 * values of i_face_icon_hip_01 and scene_hip_01_1.
	 */
	static public final int c_hip_01 = 0x00004e40;
	/**
	 * Offset 29 from 0x4e20, so its face icon is 0xfa0 + 29 = 0xfbd and its first scene 0x258 +
	 * 174 = 0x306, matching i_face_icon_pinup_08 and scene_pinup_08_1. i_bg_pinup_8, however, is
	 * 0x724, offset 28, so background handles for pinup names cannot be found with the same
	 * offset.
	 */
	static public final int c_pinup_08 = 0x00004e3d;
	/**
	 * The three f_ handles take 0, 1 and 2, the same numbers as i_pz_ui_icon_dia, i_icon_dia_mid
	 * and i_icon_dia_sm and as the first three snd_ handles.
	 */
	static public final int f_anipack = 0x00000001;
	static public final int f_global_scr = 0x00000000;
	static public final int f_objscript = 0x00000002;
	/**
	 * The file_ handles sit in separate blocks: 0xc8 and 0xc9 (200 and 201) here, 0x190 to 0x19b
	 * (400 to 411) for the file_src_ entries, and 0x7d0 to 0x7d7 (2000 to 2007) for the tutorial
	 * entries.
	 */
	static public final int file_game_explain = 0x000000c8;
	static public final int file_game_network = 0x000000c9;
	/**
	 * The file_src_ handles run without a gap from file_src_word at 0x190 to this block's
	 * file_src_agree_manage at 0x19b, twelve in all, declared in name order rather than by number;
	 * 0x190 and 0x191 are also voc_readgy and voc_go.
	 */
	static public final int file_src_agree = 0x0000019a;
	static public final int file_src_agree_manage = 0x0000019b;
	static public final int file_src_etc = 0x00000192;
	static public final int file_src_etc2 = 0x00000193;
	static public final int file_src_gameitem = 0x00000194;
	static public final int file_src_gift_from = 0x00000195;
	static public final int file_src_mainmenu = 0x00000198;
	static public final int file_src_option = 0x00000199;
	static public final int file_src_popup = 0x00000191;
	static public final int file_src_word = 0x00000190;
	static public final int file_src_works_cnt = 0x00000197;
	static public final int file_src_works_name = 0x00000196;
	/**
	 * The seven tutorial entries take 0x7d0 to 0x7d6 and file_tut_result takes 0x7d7. All eight
	 * numbers also belong to the i_bikini_c01 block, where 0x7d0 is face_normal, so a handle only
	 * identifies a resource once it is known whether it is a file_ or an i_ handle.
	 */
	static public final int file_tut_play_1 = 0x000007d0;
	static public final int file_tut_play_2 = 0x000007d1;
	static public final int file_tut_play_3 = 0x000007d2;
	static public final int file_tut_play_4 = 0x000007d3;
	static public final int file_tut_play_5 = 0x000007d4;
	static public final int file_tut_play_6 = 0x000007d5;
	static public final int file_tut_play_7 = 0x000007d6;
	static public final int file_tut_result = 0x000007d7;
	/**
	 * Shares 0x579 with i_ttxt_gift and sits next to story_game_reconnect at 0x578; no other
	 * constant starts with hero_.
	 */
	static public final int hero_allin = 0x00000579;
	/**
	 * 0xe0, inside the 0xc8 to 0xe2 game-screen run, between i_txt_atk_boom at 0xdf and
	 * i_board_cheker_top at 0xe1.
	 */
	static public final int i_ai_calc_frame = 0x000000e0;
	/**
	 * Seven i_am_ faces take 0x258 to 0x25e in the order pig, cat, monkey, koala, rabbit, dog,
	 * hamster, and the i_ numbers continue without a gap through the block tiles and board edges
	 * to 0x26e. 0x258 (600) is also scene_pinup_01_1.
	 */
	static public final int i_am_cat_normal = 0x00000259;
	static public final int i_am_dog_normal = 0x0000025d;
	static public final int i_am_hamster_normal = 0x0000025e;
	/**
	 * 0x26a sits apart from the other i_am_ handles, between i_board_stick_corner at 0x269 and
	 * i_blk_eff_cray at 0x26b, and is also the value of scene_bikini_08_1.
	 */
	static public final int i_am_icon_pig = 0x0000026a;
	static public final int i_am_koala_normal = 0x0000025b;
	static public final int i_am_monkey_normal = 0x0000025a;
	static public final int i_am_pig_normal = 0x00000258;
	static public final int i_am_rabbit_normal = 0x0000025c;
	/**
	 * 0x1132 and 0x113c, both inside the 0x1130 to 0x1147 i_ run.
	 */
	static public final int i_arrow_horz_yellow = 0x00001132;
	static public final int i_arrow_left_light_sm = 0x0000113c;
	static public final int i_baloon_green = 0x00001142;
	/**
	 * The i_bg_ handles use a single-digit suffix and fill 0x708 to 0x72f (1800 to 1839), forty
	 * values in the same order as the c_ offsets for the bikini, breast, director and hip names.
	 * The pinup names are arranged differently: i_bg_pinup_7 is 0x710, offset 8, whereas offset 8
	 * among the c_ entries is c_pinup_05, so converting a pinup name by its c_ offset lands on a
	 * different background.
	 */
	static public final int i_bg_bikini_1 = 0x00000719;
	static public final int i_bg_bikini_2 = 0x0000071d;
	static public final int i_bg_bikini_3 = 0x0000070f;
	static public final int i_bg_bikini_4 = 0x0000070e;
	static public final int i_bg_bikini_5 = 0x00000713;
	static public final int i_bg_bikini_6 = 0x0000071a;
	static public final int i_bg_bikini_7 = 0x0000071b;
	static public final int i_bg_bikini_8 = 0x0000070b;
	static public final int i_bg_breast_1 = 0x0000070d;
	static public final int i_bg_breast_2 = 0x00000715;
	static public final int i_bg_breast_3 = 0x00000727;
	static public final int i_bg_breast_4 = 0x00000723;
	static public final int i_bg_breast_5 = 0x0000070c;
	static public final int i_bg_breast_6 = 0x00000722;
	static public final int i_bg_breast_7 = 0x0000071e;
	static public final int i_bg_breast_8 = 0x00000726;
	static public final int i_bg_director_1 = 0x00000720;
	static public final int i_bg_director_2 = 0x00000712;
	static public final int i_bg_director_3 = 0x00000717;
	static public final int i_bg_director_4 = 0x00000709;
	static public final int i_bg_director_5 = 0x00000718;
	static public final int i_bg_director_6 = 0x0000070a;
	static public final int i_bg_director_7 = 0x00000711;
	static public final int i_bg_director_8 = 0x0000071c;
	static public final int i_bg_hip_1 = 0x00000728;
	static public final int i_bg_hip_2 = 0x0000072d;
	static public final int i_bg_hip_3 = 0x0000072f;
	static public final int i_bg_hip_4 = 0x0000072b;
	static public final int i_bg_hip_5 = 0x0000072e;
	static public final int i_bg_hip_6 = 0x00000729;
	static public final int i_bg_hip_7 = 0x0000072a;
	static public final int i_bg_hip_8 = 0x0000072c;
	/**
	 * Offset 0, matching c_pinup_01. The other pinup entries here take offsets 23, 14, 29, 12, 25,
	 * 8 and 28 for _2 to _8, against 23, 28, 25, 8, 12, 14 and 29 for c_pinup_02 to c_pinup_08.
	 */
	static public final int i_bg_pinup_1 = 0x00000708;
	static public final int i_bg_pinup_2 = 0x0000071f;
	static public final int i_bg_pinup_3 = 0x00000716;
	static public final int i_bg_pinup_4 = 0x00000725;
	static public final int i_bg_pinup_5 = 0x00000714;
	static public final int i_bg_pinup_6 = 0x00000721;
	static public final int i_bg_pinup_7 = 0x00000710;
	static public final int i_bg_pinup_8 = 0x00000724;
	/**
	 * The bikini character blocks are contiguous: c01 takes 0x7d0 to 0x7e7 (24 handles), c02
	 * begins at 0x7e8, and so on to c08 ending at 0x880, with the hero entries at 0x881 to 0x886.
	 * Block sizes differ (c02 has 22), so a layer handle cannot be computed from a character
	 * number with a fixed stride; each block's first id is its face_normal entry.
	 */
	static public final int i_bikini_c01_a01_01 = 0x000007de;
	static public final int i_bikini_c01_a01_body = 0x000007dd;
	static public final int i_bikini_c01_a02_01 = 0x000007e1;
	static public final int i_bikini_c01_a02_lowbody = 0x000007df;
	static public final int i_bikini_c01_a02_upbody = 0x000007e0;
	static public final int i_bikini_c01_a03_01 = 0x000007e4;
	static public final int i_bikini_c01_a03_lowbody = 0x000007e2;
	static public final int i_bikini_c01_a03_upbody = 0x000007e3;
	static public final int i_bikini_c01_body = 0x000007d6;
	static public final int i_bikini_c01_bra = 0x000007d7;
	static public final int i_bikini_c01_bra_part = 0x000007e5;
	static public final int i_bikini_c01_dress = 0x000007d9;
	static public final int i_bikini_c01_dress_skirt = 0x000007da;
	/**
	 * In every bikini block the six face entries take the block's first six ids in the order
	 * normal, smile, cry, shame, excite, arouse; here that is 0x7d0 to 0x7d5, so face_arouse is
	 * face_normal plus 5.
	 */
	static public final int i_bikini_c01_face_arouse = 0x000007d5;
	static public final int i_bikini_c01_face_cry = 0x000007d2;
	static public final int i_bikini_c01_face_excite = 0x000007d4;
	static public final int i_bikini_c01_face_normal = 0x000007d0;
	static public final int i_bikini_c01_face_shame = 0x000007d3;
	static public final int i_bikini_c01_face_smile = 0x000007d1;
	static public final int i_bikini_c01_genital = 0x000007e7;
	static public final int i_bikini_c01_hand_left = 0x000007dc;
	static public final int i_bikini_c01_hand_right = 0x000007db;
	static public final int i_bikini_c01_nipple = 0x000007e6;
	static public final int i_bikini_c01_panty = 0x000007d8;
	/**
	 * c02 block, 0x7e8 to 0x7fd. Each aNN group here lists lowbody, upbody and then _01 on
	 * consecutive ids, so a02 is 0x7f6, 0x7f7 and 0x7f8.
	 */
	static public final int i_bikini_c02_a02_01 = 0x000007f8;
	static public final int i_bikini_c02_a02_lowbody = 0x000007f6;
	static public final int i_bikini_c02_a02_upbody = 0x000007f7;
	static public final int i_bikini_c02_a03_01 = 0x000007fb;
	static public final int i_bikini_c02_a03_lowbody = 0x000007f9;
	static public final int i_bikini_c02_a03_upbody = 0x000007fa;
	static public final int i_bikini_c02_body = 0x000007ee;
	static public final int i_bikini_c02_bra = 0x000007ef;
	static public final int i_bikini_c02_dress = 0x000007f1;
	static public final int i_bikini_c02_face_arouse = 0x000007ed;
	static public final int i_bikini_c02_face_cry = 0x000007ea;
	static public final int i_bikini_c02_face_excite = 0x000007ec;
	static public final int i_bikini_c02_face_normal = 0x000007e8;
	static public final int i_bikini_c02_face_shame = 0x000007eb;
	static public final int i_bikini_c02_face_smile = 0x000007e9;
	static public final int i_bikini_c02_leg = 0x000007f3;
	static public final int i_bikini_c02_leg_part = 0x000007fc;
	static public final int i_bikini_c02_net_back = 0x000007f4;
	static public final int i_bikini_c02_net_front = 0x000007f5;
	static public final int i_bikini_c02_nipple = 0x000007fd;
	static public final int i_bikini_c02_panty = 0x000007f0;
	static public final int i_bikini_c02_skirt = 0x000007f2;
	/**
	 * c03 block, 0x7fe to 0x813, with all three aNN groups as lowbody, upbody, _01 trios from
	 * 0x809 to 0x811.
	 */
	static public final int i_bikini_c03_a01_01 = 0x0000080b;
	static public final int i_bikini_c03_a01_lowbody = 0x00000809;
	static public final int i_bikini_c03_a01_upbody = 0x0000080a;
	static public final int i_bikini_c03_a02_01 = 0x0000080e;
	static public final int i_bikini_c03_a02_lowbody = 0x0000080c;
	static public final int i_bikini_c03_a02_upbody = 0x0000080d;
	static public final int i_bikini_c03_a03_01 = 0x00000811;
	static public final int i_bikini_c03_a03_lowbody = 0x0000080f;
	static public final int i_bikini_c03_a03_upbody = 0x00000810;
	static public final int i_bikini_c03_body = 0x00000804;
	static public final int i_bikini_c03_bra = 0x00000805;
	static public final int i_bikini_c03_dress = 0x00000806;
	static public final int i_bikini_c03_face_arouse = 0x00000803;
	static public final int i_bikini_c03_face_cry = 0x00000800;
	static public final int i_bikini_c03_face_excite = 0x00000802;
	static public final int i_bikini_c03_face_normal = 0x000007fe;
	static public final int i_bikini_c03_face_shame = 0x00000801;
	static public final int i_bikini_c03_face_smile = 0x000007ff;
	static public final int i_bikini_c03_genital = 0x00000813;
	static public final int i_bikini_c03_hair_part = 0x00000808;
	static public final int i_bikini_c03_nipple = 0x00000812;
	static public final int i_bikini_c03_skrit = 0x00000807;
	/**
	 * c04 block, 0x814 to 0x82a; a01 is a body and _01 pair at 0x821 and 0x822, while a02 and a03
	 * are lowbody, upbody, _01 trios.
	 */
	static public final int i_bikini_c04_a01_01 = 0x00000822;
	static public final int i_bikini_c04_a01_body = 0x00000821;
	static public final int i_bikini_c04_a02_01 = 0x00000825;
	static public final int i_bikini_c04_a02_lowbody = 0x00000823;
	static public final int i_bikini_c04_a02_upbody = 0x00000824;
	static public final int i_bikini_c04_a03_01 = 0x00000828;
	static public final int i_bikini_c04_a03_lowbody = 0x00000826;
	static public final int i_bikini_c04_a03_upbody = 0x00000827;
	static public final int i_bikini_c04_body = 0x0000081a;
	static public final int i_bikini_c04_bra = 0x0000081b;
	static public final int i_bikini_c04_dress = 0x0000081d;
	static public final int i_bikini_c04_dress_sweat = 0x0000081e;
	static public final int i_bikini_c04_face_arouse = 0x00000819;
	static public final int i_bikini_c04_face_cry = 0x00000816;
	static public final int i_bikini_c04_face_excite = 0x00000818;
	static public final int i_bikini_c04_face_normal = 0x00000814;
	static public final int i_bikini_c04_face_shame = 0x00000817;
	static public final int i_bikini_c04_face_smile = 0x00000815;
	static public final int i_bikini_c04_genital = 0x0000082a;
	static public final int i_bikini_c04_hair_part = 0x00000820;
	static public final int i_bikini_c04_hand = 0x0000081f;
	static public final int i_bikini_c04_nipple = 0x00000829;
	static public final int i_bikini_c04_panty = 0x0000081c;
	/**
	 * c05 block, 0x82b to 0x83f, laid out like c04: an a01 pair at 0x837 and 0x838 followed by two
	 * trios.
	 */
	static public final int i_bikini_c05_a01_05 = 0x00000838;
	static public final int i_bikini_c05_a01_body = 0x00000837;
	static public final int i_bikini_c05_a02_01 = 0x0000083b;
	static public final int i_bikini_c05_a02_lowbody = 0x00000839;
	static public final int i_bikini_c05_a02_upbody = 0x0000083a;
	static public final int i_bikini_c05_a03_01 = 0x0000083e;
	static public final int i_bikini_c05_a03_lowbody = 0x0000083c;
	static public final int i_bikini_c05_a03_upbody = 0x0000083d;
	static public final int i_bikini_c05_body = 0x00000831;
	static public final int i_bikini_c05_bra = 0x00000832;
	static public final int i_bikini_c05_dress = 0x00000834;
	static public final int i_bikini_c05_face_arouse = 0x00000830;
	static public final int i_bikini_c05_face_cry = 0x0000082d;
	static public final int i_bikini_c05_face_excite = 0x0000082f;
	static public final int i_bikini_c05_face_normal = 0x0000082b;
	static public final int i_bikini_c05_face_shame = 0x0000082e;
	static public final int i_bikini_c05_face_smile = 0x0000082c;
	static public final int i_bikini_c05_hand = 0x00000836;
	static public final int i_bikini_c05_nipple = 0x0000083f;
	static public final int i_bikini_c05_panty = 0x00000833;
	static public final int i_bikini_c05_skirt = 0x00000835;
	/**
	 * c06 block, 0x840 to 0x856. The _01_lowbody, _01_upbody and _02_lowbody entries are
	 * interleaved with the a-entries: 0x84f and 0x850, then a01_01 at 0x851, then 0x852, then
	 * a02_01 at 0x853.
	 */
	static public final int i_bikini_c06_01_lowbody = 0x0000084f;
	static public final int i_bikini_c06_01_upbody = 0x00000850;
	static public final int i_bikini_c06_02_lowbody = 0x00000852;
	static public final int i_bikini_c06_a01_01 = 0x00000851;
	static public final int i_bikini_c06_a02_01 = 0x00000853;
	static public final int i_bikini_c06_a03_01 = 0x00000855;
	static public final int i_bikini_c06_a03_lowbody = 0x00000854;
	static public final int i_bikini_c06_bench = 0x0000084b;
	static public final int i_bikini_c06_body = 0x00000846;
	static public final int i_bikini_c06_bra = 0x00000847;
	static public final int i_bikini_c06_dress_down = 0x0000084a;
	static public final int i_bikini_c06_dress_up = 0x00000849;
	static public final int i_bikini_c06_face_arouse = 0x00000845;
	static public final int i_bikini_c06_face_cry = 0x00000842;
	static public final int i_bikini_c06_face_excite = 0x00000844;
	static public final int i_bikini_c06_face_normal = 0x00000840;
	static public final int i_bikini_c06_face_shame = 0x00000843;
	static public final int i_bikini_c06_face_smile = 0x00000841;
	static public final int i_bikini_c06_finger = 0x0000084d;
	static public final int i_bikini_c06_leg_part = 0x0000084e;
	static public final int i_bikini_c06_nipple = 0x00000856;
	static public final int i_bikini_c06_panty = 0x00000848;
	static public final int i_bikini_c06_wine = 0x0000084c;
	/**
	 * c07 block, 0x857 to 0x86a; each aNN group is a body and _01 pair on consecutive ids from
	 * 0x863 to 0x868.
	 */
	static public final int i_bikini_c07_a01_01 = 0x00000864;
	static public final int i_bikini_c07_a01_body = 0x00000863;
	static public final int i_bikini_c07_a02_01 = 0x00000866;
	static public final int i_bikini_c07_a02_body = 0x00000865;
	static public final int i_bikini_c07_a03_01 = 0x00000868;
	static public final int i_bikini_c07_a03_body = 0x00000867;
	static public final int i_bikini_c07_body = 0x0000085d;
	static public final int i_bikini_c07_bra = 0x0000085e;
	static public final int i_bikini_c07_dress = 0x00000860;
	static public final int i_bikini_c07_face_arouse = 0x0000085c;
	static public final int i_bikini_c07_face_cry = 0x00000859;
	static public final int i_bikini_c07_face_excite = 0x0000085b;
	static public final int i_bikini_c07_face_normal = 0x00000857;
	static public final int i_bikini_c07_face_shame = 0x0000085a;
	static public final int i_bikini_c07_face_smile = 0x00000858;
	static public final int i_bikini_c07_genital = 0x0000086a;
	static public final int i_bikini_c07_nipple = 0x00000869;
	static public final int i_bikini_c07_panty = 0x0000085f;
	static public final int i_bikini_c07_skirt = 0x00000861;
	static public final int i_bikini_c07_water = 0x00000862;
	/**
	 * c08 block, 0x86b to 0x880, the last character block before the hero entries.
	 */
	static public final int i_bikini_c08_a01_01 = 0x00000878;
	static public final int i_bikini_c08_a01_body = 0x00000877;
	static public final int i_bikini_c08_a02_01 = 0x0000087b;
	static public final int i_bikini_c08_a02_lowbody = 0x00000879;
	static public final int i_bikini_c08_a02_upbody = 0x0000087a;
	static public final int i_bikini_c08_a03_01 = 0x0000087d;
	static public final int i_bikini_c08_a03_lowbody = 0x0000087c;
	static public final int i_bikini_c08_body = 0x00000871;
	static public final int i_bikini_c08_bra = 0x00000872;
	static public final int i_bikini_c08_dress = 0x00000874;
	static public final int i_bikini_c08_face_arouse = 0x00000870;
	static public final int i_bikini_c08_face_cry = 0x0000086d;
	static public final int i_bikini_c08_face_excite = 0x0000086f;
	static public final int i_bikini_c08_face_normal = 0x0000086b;
	static public final int i_bikini_c08_face_shame = 0x0000086e;
	static public final int i_bikini_c08_face_smile = 0x0000086c;
	static public final int i_bikini_c08_finger_part = 0x00000876;
	static public final int i_bikini_c08_foot_part = 0x0000087e;
	static public final int i_bikini_c08_genital = 0x00000880;
	static public final int i_bikini_c08_nipple = 0x0000087f;
	static public final int i_bikini_c08_panty = 0x00000873;
	static public final int i_bikini_c08_skirt = 0x00000875;
	/**
	 * Hero layers take 0x881 to 0x886 in the order body, face01, face02, face03, head, hair. The
	 * i_hip_hero_ entries at 0xc1b to 0xc20 use the same order, so each hip hero handle is its
	 * bikini counterpart plus 0x39a.
	 */
	static public final int i_bikini_hero_body = 0x00000881;
	static public final int i_bikini_hero_face01 = 0x00000882;
	static public final int i_bikini_hero_face02 = 0x00000883;
	static public final int i_bikini_hero_face03 = 0x00000884;
	static public final int i_bikini_hero_hair = 0x00000886;
	static public final int i_bikini_hero_head = 0x00000885;
	/**
	 * The i_blk_ tiles take 0x25f to 0x264 in the order flower, jewel, trap, ice, box, clay.
	 * Adding 4 to the trap, ice and box tiles gives their effects at 0x265 to 0x267, but clay's
	 * effect, i_blk_eff_cray, is 0x26b, the tile plus 7, so the step of 4 does not hold for every
	 * block kind.
	 */
	static public final int i_blk_box = 0x00000263;
	static public final int i_blk_clay = 0x00000264;
	static public final int i_blk_eff_box = 0x00000267;
	static public final int i_blk_eff_cray = 0x0000026b;
	static public final int i_blk_eff_ice = 0x00000266;
	static public final int i_blk_eff_trap = 0x00000265;
	static public final int i_blk_flower = 0x0000025f;
	static public final int i_blk_ice = 0x00000262;
	static public final int i_blk_jewel = 0x00000260;
	static public final int i_blk_trap = 0x00000261;
	/**
	 * 0xd4 and 0xd3 in the 0xc8 game-screen run; i_block_select precedes i_block_bomb_dir
	 * numerically.
	 */
	static public final int i_block_bomb_dir = 0x000000d4;
	static public final int i_block_select = 0x000000d3;
	/**
	 * 0x1141, inside the 0x1130 to 0x1147 run.
	 */
	static public final int i_board_mainmenu = 0x00001141;
	/**
	 * The board edge pieces sit among the block handles: part 0x268, corner 0x269, part_2 0x26c,
	 * corner_2 0x26d and part_top 0x26e, with i_am_icon_pig and i_blk_eff_cray taking 0x26a and
	 * 0x26b between them.
	 */
	static public final int i_board_stick_corner = 0x00000269;
	static public final int i_board_stick_corner_2 = 0x0000026d;
	static public final int i_board_stick_part = 0x00000268;
	static public final int i_board_stick_part_2 = 0x0000026c;
	static public final int i_board_stick_part_top = 0x0000026e;
	/**
	 * The breast character blocks start at 0x898 (2200) and end at 0x933 with c08. c01 covers
	 * 0x898 to 0x8b1, faces first in the order normal, smile, cry, shame, excite, arouse; each aNN
	 * group runs back, lowbody, _01, with the a01 and a03 hand layers after them at 0x8ae and
	 * 0x8af.
	 */
	static public final int i_breast_c01_a01_01 = 0x000008a7;
	static public final int i_breast_c01_a01_back = 0x000008a5;
	static public final int i_breast_c01_a01_hand = 0x000008ae;
	static public final int i_breast_c01_a01_lowbody = 0x000008a6;
	static public final int i_breast_c01_a02_01 = 0x000008aa;
	static public final int i_breast_c01_a02_back = 0x000008a8;
	static public final int i_breast_c01_a02_lowbody = 0x000008a9;
	static public final int i_breast_c01_a03_01 = 0x000008ad;
	static public final int i_breast_c01_a03_back = 0x000008ab;
	static public final int i_breast_c01_a03_hand = 0x000008af;
	static public final int i_breast_c01_a03_lowbody = 0x000008ac;
	static public final int i_breast_c01_body = 0x0000089e;
	static public final int i_breast_c01_bra = 0x0000089f;
	static public final int i_breast_c01_dress = 0x000008a1;
	static public final int i_breast_c01_dress_ribbon = 0x000008a2;
	static public final int i_breast_c01_face_arouse = 0x0000089d;
	static public final int i_breast_c01_face_cry = 0x0000089a;
	static public final int i_breast_c01_face_excite = 0x0000089c;
	static public final int i_breast_c01_face_normal = 0x00000898;
	static public final int i_breast_c01_face_shame = 0x0000089b;
	static public final int i_breast_c01_face_smile = 0x00000899;
	static public final int i_breast_c01_genital = 0x000008b1;
	static public final int i_breast_c01_hand_left = 0x000008a4;
	static public final int i_breast_c01_hand_right = 0x000008a3;
	static public final int i_breast_c01_nipple = 0x000008b0;
	static public final int i_breast_c01_panty = 0x000008a0;
	/**
	 * c02 block, 0x8b2 to 0x8c4; each aNN group is a lowbody and _01 pair, from 0x8be to 0x8c3.
	 */
	static public final int i_breast_c02_a01_01 = 0x000008bf;
	static public final int i_breast_c02_a01_lowbody = 0x000008be;
	static public final int i_breast_c02_a02_01 = 0x000008c1;
	static public final int i_breast_c02_a02_lowbody = 0x000008c0;
	static public final int i_breast_c02_a03_01 = 0x000008c3;
	static public final int i_breast_c02_a03_lowbody = 0x000008c2;
	static public final int i_breast_c02_body = 0x000008b8;
	static public final int i_breast_c02_bra = 0x000008bb;
	static public final int i_breast_c02_dress = 0x000008bd;
	static public final int i_breast_c02_face_arouse = 0x000008b7;
	static public final int i_breast_c02_face_cry = 0x000008b4;
	static public final int i_breast_c02_face_excite = 0x000008b6;
	static public final int i_breast_c02_face_normal = 0x000008b2;
	static public final int i_breast_c02_face_shame = 0x000008b5;
	static public final int i_breast_c02_face_smile = 0x000008b3;
	static public final int i_breast_c02_hair_down = 0x000008ba;
	static public final int i_breast_c02_hair_up = 0x000008b9;
	static public final int i_breast_c02_nipple = 0x000008c4;
	static public final int i_breast_c02_panty = 0x000008bc;
	/**
	 * c03 block, 0x8c5 to 0x8d8, with lowbody and _01 pairs for the three aNN groups at 0x8d1 to
	 * 0x8d6.
	 */
	static public final int i_breast_c03_a01_01 = 0x000008d2;
	static public final int i_breast_c03_a01_lowbody = 0x000008d1;
	static public final int i_breast_c03_a02_01 = 0x000008d4;
	static public final int i_breast_c03_a02_lowbody = 0x000008d3;
	static public final int i_breast_c03_a03_01 = 0x000008d6;
	static public final int i_breast_c03_a03_lowbody = 0x000008d5;
	static public final int i_breast_c03_arm = 0x000008d0;
	static public final int i_breast_c03_body = 0x000008cb;
	static public final int i_breast_c03_bra = 0x000008cc;
	static public final int i_breast_c03_dress = 0x000008ce;
	static public final int i_breast_c03_face_arouse = 0x000008ca;
	static public final int i_breast_c03_face_cry = 0x000008c7;
	static public final int i_breast_c03_face_excite = 0x000008c9;
	static public final int i_breast_c03_face_normal = 0x000008c5;
	static public final int i_breast_c03_face_shame = 0x000008c8;
	static public final int i_breast_c03_face_smile = 0x000008c6;
	static public final int i_breast_c03_genital = 0x000008d8;
	static public final int i_breast_c03_hand = 0x000008cf;
	static public final int i_breast_c03_nipple = 0x000008d7;
	static public final int i_breast_c03_panty = 0x000008cd;
	/**
	 * c04 block, 0x8d9 to 0x8e9; its aNN pairs for a01 and a03 take the consecutive ids 0x8e4 to
	 * 0x8e7.
	 */
	static public final int i_breast_c04_a01_01 = 0x000008e5;
	static public final int i_breast_c04_a01_lowbody = 0x000008e4;
	static public final int i_breast_c04_a03_01 = 0x000008e7;
	static public final int i_breast_c04_a03_lowbody = 0x000008e6;
	static public final int i_breast_c04_body = 0x000008df;
	static public final int i_breast_c04_bra = 0x000008e0;
	static public final int i_breast_c04_dress = 0x000008e2;
	static public final int i_breast_c04_face_arouse = 0x000008de;
	static public final int i_breast_c04_face_cry = 0x000008db;
	static public final int i_breast_c04_face_excite = 0x000008dd;
	static public final int i_breast_c04_face_normal = 0x000008d9;
	static public final int i_breast_c04_face_shame = 0x000008dc;
	static public final int i_breast_c04_face_smile = 0x000008da;
	static public final int i_breast_c04_genital = 0x000008e9;
	static public final int i_breast_c04_hand = 0x000008e3;
	static public final int i_breast_c04_nipple = 0x000008e8;
	static public final int i_breast_c04_panty = 0x000008e1;
	/**
	 * c05 block, 0x8ea to 0x8fa; a01 has a _low entry at 0x8f5 before its _01, while a02 and a03
	 * are single entries at 0x8f7 and 0x8f8.
	 */
	static public final int i_breast_c05_a01_01 = 0x000008f6;
	static public final int i_breast_c05_a01_low = 0x000008f5;
	static public final int i_breast_c05_a02_01 = 0x000008f7;
	static public final int i_breast_c05_a03_01 = 0x000008f8;
	static public final int i_breast_c05_body = 0x000008f0;
	static public final int i_breast_c05_bra = 0x000008f2;
	static public final int i_breast_c05_breast = 0x000008f1;
	static public final int i_breast_c05_dress = 0x000008f4;
	static public final int i_breast_c05_face_arouse = 0x000008ef;
	static public final int i_breast_c05_face_cry = 0x000008ec;
	static public final int i_breast_c05_face_excite = 0x000008ee;
	static public final int i_breast_c05_face_normal = 0x000008ea;
	static public final int i_breast_c05_face_shame = 0x000008ed;
	static public final int i_breast_c05_face_smile = 0x000008eb;
	static public final int i_breast_c05_genital = 0x000008fa;
	static public final int i_breast_c05_nipple = 0x000008f9;
	static public final int i_breast_c05_panty = 0x000008f3;
	/**
	 * c06 block, 0x8fb to 0x90b; the three aNN entries are consecutive at 0x908 to 0x90a, right
	 * after the ani_body entry at 0x907.
	 */
	static public final int i_breast_c06_a01_01 = 0x00000908;
	static public final int i_breast_c06_a02_01 = 0x00000909;
	static public final int i_breast_c06_a03_01 = 0x0000090a;
	static public final int i_breast_c06_ani_body = 0x00000907;
	static public final int i_breast_c06_arm = 0x00000906;
	static public final int i_breast_c06_body = 0x00000901;
	static public final int i_breast_c06_bra = 0x00000902;
	static public final int i_breast_c06_dress_down = 0x00000905;
	static public final int i_breast_c06_dress_up = 0x00000904;
	static public final int i_breast_c06_face_arouse = 0x00000900;
	static public final int i_breast_c06_face_cry = 0x000008fd;
	static public final int i_breast_c06_face_excite = 0x000008ff;
	static public final int i_breast_c06_face_normal = 0x000008fb;
	static public final int i_breast_c06_face_shame = 0x000008fe;
	static public final int i_breast_c06_face_smile = 0x000008fc;
	static public final int i_breast_c06_nipple = 0x0000090b;
	static public final int i_breast_c06_panty = 0x00000903;
	/**
	 * c07 block, 0x90c to 0x91f. Unlike breast c01 to c06 and c08, its faces run normal, shame,
	 * cry, smile, excite, arouse over 0x90c to 0x911, so stepping from face_normal by a fixed
	 * amount reaches a different face here. The _right layers also do not sit one below each _01:
	 * a02_right is 0x91e, after a03_01 at 0x91d.
	 */
	static public final int i_breast_c07_a01_01 = 0x0000091a;
	static public final int i_breast_c07_a01_right = 0x00000919;
	static public final int i_breast_c07_a02_01 = 0x0000091b;
	static public final int i_breast_c07_a02_right = 0x0000091e;
	static public final int i_breast_c07_a03_01 = 0x0000091d;
	static public final int i_breast_c07_a03_right = 0x0000091c;
	static public final int i_breast_c07_balloon = 0x00000918;
	static public final int i_breast_c07_body = 0x00000912;
	static public final int i_breast_c07_bra = 0x00000913;
	static public final int i_breast_c07_dress = 0x00000915;
	static public final int i_breast_c07_face_arouse = 0x00000911;
	static public final int i_breast_c07_face_cry = 0x0000090e;
	static public final int i_breast_c07_face_excite = 0x00000910;
	static public final int i_breast_c07_face_normal = 0x0000090c;
	static public final int i_breast_c07_face_shame = 0x0000090d;
	static public final int i_breast_c07_face_smile = 0x0000090f;
	static public final int i_breast_c07_hand_left = 0x00000917;
	static public final int i_breast_c07_hand_right = 0x00000916;
	static public final int i_breast_c07_nipple = 0x0000091f;
	static public final int i_breast_c07_panty = 0x00000914;
	/**
	 * c08 block, 0x920 to 0x933, with the face order of c01 at 0x920 to 0x925; the hands layer at
	 * 0x92a and the a01_hands layer at 0x931 are separate handles.
	 */
	static public final int i_breast_c08_a01_01 = 0x0000092c;
	static public final int i_breast_c08_a01_hands = 0x00000931;
	static public final int i_breast_c08_a01_lowbody = 0x0000092b;
	static public final int i_breast_c08_a02_01 = 0x0000092e;
	static public final int i_breast_c08_a02_lowbody = 0x0000092d;
	static public final int i_breast_c08_a03_01 = 0x00000930;
	static public final int i_breast_c08_a03_lowbody = 0x0000092f;
	static public final int i_breast_c08_body = 0x00000926;
	static public final int i_breast_c08_bra = 0x00000927;
	static public final int i_breast_c08_dress = 0x00000929;
	static public final int i_breast_c08_face_arouse = 0x00000925;
	static public final int i_breast_c08_face_cry = 0x00000922;
	static public final int i_breast_c08_face_excite = 0x00000924;
	static public final int i_breast_c08_face_normal = 0x00000920;
	static public final int i_breast_c08_face_shame = 0x00000923;
	static public final int i_breast_c08_face_smile = 0x00000921;
	static public final int i_breast_c08_genital = 0x00000933;
	static public final int i_breast_c08_hands = 0x0000092a;
	static public final int i_breast_c08_nipple = 0x00000932;
	static public final int i_breast_c08_panty = 0x00000928;
	/**
	 * 0x3f1 and the three entries after it are members of the 0x3e8 to 0x3f2 button run.
	 */
	static public final int i_btn_pageup = 0x000003f1;
	static public final int i_btn_reward = 0x000003ed;
	static public final int i_btn_skip = 0x000003ee;
	static public final int i_btn_x_light = 0x000003f0;
	/**
	 * i_char_01 to i_char_40 take forty consecutive ids from 0xed8 (3800) to 0xeff, so i_char_n
	 * equals 0xed7 plus n; for example i_char_25 is 0xed7 + 25 = 0xef0.
	 */
	static public final int i_char_01 = 0x00000ed8;
	static public final int i_char_02 = 0x00000ed9;
	static public final int i_char_03 = 0x00000eda;
	static public final int i_char_04 = 0x00000edb;
	static public final int i_char_05 = 0x00000edc;
	static public final int i_char_06 = 0x00000edd;
	static public final int i_char_07 = 0x00000ede;
	static public final int i_char_08 = 0x00000edf;
	static public final int i_char_09 = 0x00000ee0;
	static public final int i_char_10 = 0x00000ee1;
	static public final int i_char_11 = 0x00000ee2;
	static public final int i_char_12 = 0x00000ee3;
	static public final int i_char_13 = 0x00000ee4;
	static public final int i_char_14 = 0x00000ee5;
	static public final int i_char_15 = 0x00000ee6;
	static public final int i_char_16 = 0x00000ee7;
	static public final int i_char_17 = 0x00000ee8;
	static public final int i_char_18 = 0x00000ee9;
	static public final int i_char_19 = 0x00000eea;
	static public final int i_char_20 = 0x00000eeb;
	static public final int i_char_21 = 0x00000eec;
	static public final int i_char_22 = 0x00000eed;
	static public final int i_char_23 = 0x00000eee;
	static public final int i_char_24 = 0x00000eef;
	static public final int i_char_25 = 0x00000ef0;
	static public final int i_char_26 = 0x00000ef1;
	static public final int i_char_27 = 0x00000ef2;
	static public final int i_char_28 = 0x00000ef3;
	static public final int i_char_29 = 0x00000ef4;
	static public final int i_char_30 = 0x00000ef5;
	static public final int i_char_31 = 0x00000ef6;
	static public final int i_char_32 = 0x00000ef7;
	static public final int i_char_33 = 0x00000ef8;
	static public final int i_char_34 = 0x00000ef9;
	static public final int i_char_35 = 0x00000efa;
	static public final int i_char_36 = 0x00000efb;
	static public final int i_char_37 = 0x00000efc;
	static public final int i_char_38 = 0x00000efd;
	static public final int i_char_39 = 0x00000efe;
	static public final int i_char_40 = 0x00000eff;
	/**
	 * 0x1146 and 0x113d, both in the 0x1130 to 0x1147 run.
	 */
	static public final int i_checkbox_box = 0x00001146;
	static public final int i_clear_stage_baloon = 0x0000113d;
	/**
	 * 0x20, inside the 0x00 to 0x28 i_ run, directly below i_main_bottom_trans at 0x21; the next
	 * entry, 0x1133, belongs to the 0x1130 run.
	 */
	static public final int i_coin_scene = 0x00000020;
	static public final int i_common_interface = 0x00001133;
	/**
	 * The director character blocks start at 0x960 (2400). c01 covers 0x960 to 0x974, faces first
	 * in the order normal, smile, cry, shame, excite, arouse, then each aNN group as a body and
	 * _01 pair from 0x96a to 0x96f.
	 */
	static public final int i_director_c01_a01_01 = 0x0000096b;
	static public final int i_director_c01_a01_body = 0x0000096a;
	static public final int i_director_c01_a02_01 = 0x0000096d;
	static public final int i_director_c01_a02_body = 0x0000096c;
	static public final int i_director_c01_a03_01 = 0x0000096f;
	static public final int i_director_c01_a03_body = 0x0000096e;
	static public final int i_director_c01_body = 0x00000966;
	static public final int i_director_c01_bra = 0x00000967;
	static public final int i_director_c01_bubble_down = 0x00000973;
	static public final int i_director_c01_bubble_up = 0x00000972;
	static public final int i_director_c01_bucket = 0x00000974;
	static public final int i_director_c01_dress = 0x00000969;
	static public final int i_director_c01_face_arouse = 0x00000965;
	static public final int i_director_c01_face_cry = 0x00000962;
	static public final int i_director_c01_face_excite = 0x00000964;
	static public final int i_director_c01_face_normal = 0x00000960;
	static public final int i_director_c01_face_shame = 0x00000963;
	static public final int i_director_c01_face_smile = 0x00000961;
	static public final int i_director_c01_headband = 0x00000971;
	static public final int i_director_c01_nipple = 0x00000970;
	static public final int i_director_c01_panty = 0x00000968;
	/**
	 * c02 block, 0x975 to 0x988, with aNN body and _01 pairs at 0x981 to 0x986.
	 */
	static public final int i_director_c02_a01_01 = 0x00000982;
	static public final int i_director_c02_a01_body = 0x00000981;
	static public final int i_director_c02_a02_01 = 0x00000984;
	static public final int i_director_c02_a02_body = 0x00000983;
	static public final int i_director_c02_a03_01 = 0x00000986;
	static public final int i_director_c02_a03_body = 0x00000985;
	static public final int i_director_c02_body = 0x0000097b;
	static public final int i_director_c02_bra = 0x0000097c;
	static public final int i_director_c02_dress = 0x0000097e;
	static public final int i_director_c02_face_arouse = 0x0000097a;
	static public final int i_director_c02_face_cry = 0x00000977;
	static public final int i_director_c02_face_excite = 0x00000979;
	static public final int i_director_c02_face_normal = 0x00000975;
	static public final int i_director_c02_face_shame = 0x00000978;
	static public final int i_director_c02_face_smile = 0x00000976;
	static public final int i_director_c02_hand = 0x00000980;
	static public final int i_director_c02_nipple = 0x00000987;
	static public final int i_director_c02_panty = 0x0000097d;
	static public final int i_director_c02_skirt = 0x0000097f;
	static public final int i_director_c02_whip = 0x00000988;
	/**
	 * c03 block, 0x989 to 0x99b, with aNN pairs at 0x995 to 0x99a.
	 */
	static public final int i_director_c03_a01_01 = 0x00000996;
	static public final int i_director_c03_a01_body = 0x00000995;
	static public final int i_director_c03_a02_01 = 0x00000998;
	static public final int i_director_c03_a02_body = 0x00000997;
	static public final int i_director_c03_a03_01 = 0x0000099a;
	static public final int i_director_c03_a03_body = 0x00000999;
	static public final int i_director_c03_body = 0x0000098f;
	static public final int i_director_c03_bra = 0x00000990;
	static public final int i_director_c03_dress = 0x00000992;
	static public final int i_director_c03_face_arouse = 0x0000098e;
	static public final int i_director_c03_face_cry = 0x0000098b;
	static public final int i_director_c03_face_excite = 0x0000098d;
	static public final int i_director_c03_face_normal = 0x00000989;
	static public final int i_director_c03_face_shame = 0x0000098c;
	static public final int i_director_c03_face_smile = 0x0000098a;
	static public final int i_director_c03_hair_part = 0x00000994;
	static public final int i_director_c03_nipple = 0x0000099b;
	static public final int i_director_c03_panty = 0x00000991;
	static public final int i_director_c03_skrit = 0x00000993;
	/**
	 * c04 block, 0x99c to 0x9ad, with aNN pairs at 0x9a7 to 0x9ac.
	 */
	static public final int i_director_c04_a01_01 = 0x000009a8;
	static public final int i_director_c04_a01_body = 0x000009a7;
	static public final int i_director_c04_a02_01 = 0x000009aa;
	static public final int i_director_c04_a02_body = 0x000009a9;
	static public final int i_director_c04_a03_01 = 0x000009ac;
	static public final int i_director_c04_a03_body = 0x000009ab;
	static public final int i_director_c04_body = 0x000009a2;
	static public final int i_director_c04_bra = 0x000009a3;
	static public final int i_director_c04_dress = 0x000009a5;
	static public final int i_director_c04_face_arouse = 0x000009a1;
	static public final int i_director_c04_face_cry = 0x0000099e;
	static public final int i_director_c04_face_excite = 0x000009a0;
	static public final int i_director_c04_face_normal = 0x0000099c;
	static public final int i_director_c04_face_shame = 0x0000099f;
	static public final int i_director_c04_face_smile = 0x0000099d;
	static public final int i_director_c04_nipple = 0x000009ad;
	static public final int i_director_c04_panty = 0x000009a4;
	static public final int i_director_c04_skirt = 0x000009a6;
	/**
	 * c05 block, 0x9ae to 0x9c1; its aNN pairs are 0x9b8 to 0x9bd, followed by four more layers at
	 * 0x9be to 0x9c1.
	 */
	static public final int i_director_c05_a01_01 = 0x000009b9;
	static public final int i_director_c05_a01_body = 0x000009b8;
	static public final int i_director_c05_a02_01 = 0x000009bb;
	static public final int i_director_c05_a02_body = 0x000009ba;
	static public final int i_director_c05_a03_01 = 0x000009bd;
	static public final int i_director_c05_a03_body = 0x000009bc;
	static public final int i_director_c05_body = 0x000009b4;
	static public final int i_director_c05_bra = 0x000009b5;
	static public final int i_director_c05_dress = 0x000009b7;
	static public final int i_director_c05_face_arouse = 0x000009b3;
	static public final int i_director_c05_face_cry = 0x000009b0;
	static public final int i_director_c05_face_excite = 0x000009b2;
	static public final int i_director_c05_face_normal = 0x000009ae;
	static public final int i_director_c05_face_shame = 0x000009b1;
	static public final int i_director_c05_face_smile = 0x000009af;
	static public final int i_director_c05_hair = 0x000009c1;
	static public final int i_director_c05_hand = 0x000009bf;
	static public final int i_director_c05_nipple = 0x000009be;
	static public final int i_director_c05_panty = 0x000009b6;
	static public final int i_director_c05_stick = 0x000009c0;
	/**
	 * c06 block, 0x9c2 to 0x9d7. Its a01 and a02 _01 entries sit next to _01_body at 0x9cd and
	 * _02_body at 0x9cf rather than next to aNN_body entries, while a03 keeps a03_body at 0x9d1.
	 */
	static public final int i_director_c06_01_body = 0x000009cd;
	static public final int i_director_c06_02_body = 0x000009cf;
	static public final int i_director_c06_a01_01 = 0x000009ce;
	static public final int i_director_c06_a02_01 = 0x000009d0;
	static public final int i_director_c06_a03_01 = 0x000009d2;
	static public final int i_director_c06_a03_body = 0x000009d1;
	static public final int i_director_c06_body = 0x000009c8;
	static public final int i_director_c06_bra = 0x000009c9;
	static public final int i_director_c06_dress = 0x000009cb;
	static public final int i_director_c06_dursters = 0x000009d7;
	static public final int i_director_c06_face_arouse = 0x000009c7;
	static public final int i_director_c06_face_cry = 0x000009c4;
	static public final int i_director_c06_face_excite = 0x000009c6;
	static public final int i_director_c06_face_normal = 0x000009c2;
	static public final int i_director_c06_face_shame = 0x000009c5;
	static public final int i_director_c06_face_smile = 0x000009c3;
	static public final int i_director_c06_hand = 0x000009d6;
	static public final int i_director_c06_headband = 0x000009d5;
	static public final int i_director_c06_nipple = 0x000009d3;
	static public final int i_director_c06_panty = 0x000009ca;
	static public final int i_director_c06_skirt = 0x000009cc;
	static public final int i_director_c06_starking = 0x000009d4;
	/**
	 * 0x9ea lies outside the c06 run: c07 ends at 0x9e9 and c08 begins at 0x9eb, so this single
	 * c06 layer sits between them, and a range test that treats 0x9c2 to 0x9d7 as c06 does not
	 * include it.
	 */
	static public final int i_director_c06_wine = 0x000009ea;
	/**
	 * c07 block, 0x9d8 to 0x9e9, with aNN pairs at 0x9e3 to 0x9e8.
	 */
	static public final int i_director_c07_a01_01 = 0x000009e4;
	static public final int i_director_c07_a01_body = 0x000009e3;
	static public final int i_director_c07_a02_01 = 0x000009e6;
	static public final int i_director_c07_a02_body = 0x000009e5;
	static public final int i_director_c07_a03_01 = 0x000009e8;
	static public final int i_director_c07_a03_body = 0x000009e7;
	static public final int i_director_c07_body = 0x000009de;
	static public final int i_director_c07_bra = 0x000009df;
	static public final int i_director_c07_dress = 0x000009e1;
	static public final int i_director_c07_face_arouse = 0x000009dd;
	static public final int i_director_c07_face_cry = 0x000009da;
	static public final int i_director_c07_face_excite = 0x000009dc;
	static public final int i_director_c07_face_normal = 0x000009d8;
	static public final int i_director_c07_face_shame = 0x000009db;
	static public final int i_director_c07_face_smile = 0x000009d9;
	static public final int i_director_c07_nipple = 0x000009e9;
	static public final int i_director_c07_panty = 0x000009e0;
	static public final int i_director_c07_skirt = 0x000009e2;
	/**
	 * c08 block, 0x9eb to 0x9fe, ending the director ids.
	 */
	static public final int i_director_c08_a01_01 = 0x000009f7;
	static public final int i_director_c08_a01_body = 0x000009f6;
	static public final int i_director_c08_a02_01 = 0x000009f9;
	static public final int i_director_c08_a02_body = 0x000009f8;
	static public final int i_director_c08_a03_01 = 0x000009fb;
	static public final int i_director_c08_a03_body = 0x000009fa;
	static public final int i_director_c08_arm_part = 0x000009fe;
	static public final int i_director_c08_body = 0x000009f1;
	static public final int i_director_c08_bra = 0x000009f2;
	static public final int i_director_c08_dress = 0x000009f4;
	static public final int i_director_c08_face_arouse = 0x000009f0;
	static public final int i_director_c08_face_cry = 0x000009ed;
	static public final int i_director_c08_face_excite = 0x000009ef;
	static public final int i_director_c08_face_normal = 0x000009eb;
	static public final int i_director_c08_face_shame = 0x000009ee;
	static public final int i_director_c08_face_smile = 0x000009ec;
	static public final int i_director_c08_hand = 0x000009fd;
	static public final int i_director_c08_nipple = 0x000009fc;
	static public final int i_director_c08_panty = 0x000009f3;
	static public final int i_director_c08_skirt = 0x000009f5;
	/**
	 * 0x643 and the three entries after it lie in the 0x640 to 0x64c effect run, declared here in
	 * name order rather than by number.
	 */
	static public final int i_eff_dirty_1 = 0x00000643;
	static public final int i_eff_light_paticle_middle = 0x00000641;
	static public final int i_eff_lightning_1 = 0x00000644;
	static public final int i_eff_spot_light_red = 0x00000642;
	/**
	 * Face icons fill 0xfa0 (4000) to 0xfc7 in exactly the c_ order, so i_face_icon_X is c_X minus
	 * 0x4e20 plus 0xfa0 for all forty names. Worked: c_bikini_01 is 0x4e31, offset 0x11, giving
	 * 0xfb1, which is this entry's value.
	 */
	static public final int i_face_icon_bikini_01 = 0x00000fb1;
	static public final int i_face_icon_bikini_02 = 0x00000fb5;
	static public final int i_face_icon_bikini_03 = 0x00000fa7;
	static public final int i_face_icon_bikini_04 = 0x00000fa6;
	static public final int i_face_icon_bikini_05 = 0x00000fab;
	static public final int i_face_icon_bikini_06 = 0x00000fb2;
	static public final int i_face_icon_bikini_07 = 0x00000fb3;
	static public final int i_face_icon_bikini_08 = 0x00000fa3;
	static public final int i_face_icon_breast_01 = 0x00000fa5;
	static public final int i_face_icon_breast_02 = 0x00000fad;
	static public final int i_face_icon_breast_03 = 0x00000fbf;
	static public final int i_face_icon_breast_04 = 0x00000fbb;
	static public final int i_face_icon_breast_05 = 0x00000fa4;
	static public final int i_face_icon_breast_06 = 0x00000fba;
	static public final int i_face_icon_breast_07 = 0x00000fb6;
	static public final int i_face_icon_breast_08 = 0x00000fbe;
	static public final int i_face_icon_director_01 = 0x00000fb8;
	static public final int i_face_icon_director_02 = 0x00000faa;
	static public final int i_face_icon_director_03 = 0x00000faf;
	static public final int i_face_icon_director_04 = 0x00000fa1;
	static public final int i_face_icon_director_05 = 0x00000fb0;
	static public final int i_face_icon_director_06 = 0x00000fa2;
	static public final int i_face_icon_director_07 = 0x00000fa9;
	static public final int i_face_icon_director_08 = 0x00000fb4;
	/**
	 * The hip icons take the last eight values, 0xfc0 to 0xfc7, in the same order as c_hip_ at
	 * 0x4e40 to 0x4e47: _01, _06, _07, _04, _08, _02, _05, _03.
	 */
	static public final int i_face_icon_hip_01 = 0x00000fc0;
	static public final int i_face_icon_hip_02 = 0x00000fc5;
	static public final int i_face_icon_hip_03 = 0x00000fc7;
	static public final int i_face_icon_hip_04 = 0x00000fc3;
	static public final int i_face_icon_hip_05 = 0x00000fc6;
	static public final int i_face_icon_hip_06 = 0x00000fc1;
	static public final int i_face_icon_hip_07 = 0x00000fc2;
	static public final int i_face_icon_hip_08 = 0x00000fc4;
	static public final int i_face_icon_pinup_01 = 0x00000fa0;
	static public final int i_face_icon_pinup_02 = 0x00000fb7;
	static public final int i_face_icon_pinup_03 = 0x00000fbc;
	static public final int i_face_icon_pinup_04 = 0x00000fb9;
	static public final int i_face_icon_pinup_05 = 0x00000fa8;
	static public final int i_face_icon_pinup_06 = 0x00000fac;
	static public final int i_face_icon_pinup_07 = 0x00000fae;
	static public final int i_face_icon_pinup_08 = 0x00000fbd;
	/**
	 * 0x1c and 0x15, both in the 0x00 to 0x28 i_ run.
	 */
	static public final int i_game_after_item_popup = 0x0000001c;
	static public final int i_game_mission_num = 0x00000015;
	/**
	 * The hip character blocks start at 0xaf0 (2800). In c01, 0xaf0 to 0xb13, each aNN group runs
	 * upbody, lowbody, back, then _01, and c02, c03, c04, c07 and c08 repeat that order.
	 */
	static public final int i_hip_c01_a01_01 = 0x00000b02;
	static public final int i_hip_c01_a01_back = 0x00000b01;
	static public final int i_hip_c01_a01_lowbody = 0x00000b00;
	static public final int i_hip_c01_a01_upbody = 0x00000aff;
	static public final int i_hip_c01_a02_01 = 0x00000b06;
	static public final int i_hip_c01_a02_back = 0x00000b05;
	static public final int i_hip_c01_a02_lowbody = 0x00000b04;
	static public final int i_hip_c01_a02_upbody = 0x00000b03;
	static public final int i_hip_c01_a03_01 = 0x00000b0a;
	static public final int i_hip_c01_a03_back = 0x00000b09;
	static public final int i_hip_c01_a03_lowbody = 0x00000b08;
	static public final int i_hip_c01_a03_upbody = 0x00000b07;
	/**
	 * The back_ layers of c01 take 0xb0b to 0xb12, after a03_01 at 0xb0a; in every hip block the
	 * back_ entries come after that block's a03_01.
	 */
	static public final int i_hip_c01_back_body = 0x00000b0b;
	static public final int i_hip_c01_back_bra = 0x00000b0f;
	static public final int i_hip_c01_back_desk = 0x00000b11;
	static public final int i_hip_c01_back_dress = 0x00000b0c;
	static public final int i_hip_c01_back_hair = 0x00000b12;
	static public final int i_hip_c01_back_panty = 0x00000b10;
	static public final int i_hip_c01_back_skirt = 0x00000b0d;
	static public final int i_hip_c01_back_stocking = 0x00000b0e;
	static public final int i_hip_c01_body = 0x00000af6;
	static public final int i_hip_c01_bra = 0x00000af7;
	static public final int i_hip_c01_desk = 0x00000afe;
	static public final int i_hip_c01_dress = 0x00000af9;
	static public final int i_hip_c01_face_arouse = 0x00000af5;
	static public final int i_hip_c01_face_cry = 0x00000af2;
	static public final int i_hip_c01_face_excite = 0x00000af4;
	static public final int i_hip_c01_face_normal = 0x00000af0;
	static public final int i_hip_c01_face_shame = 0x00000af3;
	static public final int i_hip_c01_face_smile = 0x00000af1;
	static public final int i_hip_c01_front_hair = 0x00000afd;
	static public final int i_hip_c01_hand_left = 0x00000afc;
	static public final int i_hip_c01_nipple = 0x00000b13;
	static public final int i_hip_c01_panty = 0x00000af8;
	static public final int i_hip_c01_skirt = 0x00000afa;
	static public final int i_hip_c01_stocking = 0x00000afb;
	/**
	 * c02 block, 0xb14 to 0xb34, with its back_ layers at 0xb2d to 0xb33.
	 */
	static public final int i_hip_c02_a01_01 = 0x00000b24;
	static public final int i_hip_c02_a01_back = 0x00000b23;
	static public final int i_hip_c02_a01_lowbody = 0x00000b22;
	static public final int i_hip_c02_a01_upbody = 0x00000b21;
	static public final int i_hip_c02_a02_01 = 0x00000b28;
	static public final int i_hip_c02_a02_back = 0x00000b27;
	static public final int i_hip_c02_a02_lowbody = 0x00000b26;
	static public final int i_hip_c02_a02_upbody = 0x00000b25;
	static public final int i_hip_c02_a03_01 = 0x00000b2c;
	static public final int i_hip_c02_a03_back = 0x00000b2b;
	static public final int i_hip_c02_a03_lowbody = 0x00000b2a;
	static public final int i_hip_c02_a03_upbody = 0x00000b29;
	static public final int i_hip_c02_arm = 0x00000b20;
	static public final int i_hip_c02_back_body = 0x00000b2d;
	static public final int i_hip_c02_back_bra = 0x00000b2e;
	static public final int i_hip_c02_back_dress = 0x00000b30;
	static public final int i_hip_c02_back_hair = 0x00000b32;
	static public final int i_hip_c02_back_hat = 0x00000b33;
	static public final int i_hip_c02_back_panty = 0x00000b2f;
	static public final int i_hip_c02_back_stocking = 0x00000b31;
	static public final int i_hip_c02_body = 0x00000b1a;
	static public final int i_hip_c02_bra = 0x00000b1b;
	static public final int i_hip_c02_dress = 0x00000b1d;
	static public final int i_hip_c02_face_arouse = 0x00000b19;
	static public final int i_hip_c02_face_cry = 0x00000b16;
	static public final int i_hip_c02_face_excite = 0x00000b18;
	static public final int i_hip_c02_face_normal = 0x00000b14;
	static public final int i_hip_c02_face_shame = 0x00000b17;
	static public final int i_hip_c02_face_smile = 0x00000b15;
	static public final int i_hip_c02_hat = 0x00000b1f;
	static public final int i_hip_c02_nipple = 0x00000b34;
	static public final int i_hip_c02_panty = 0x00000b1c;
	static public final int i_hip_c02_stocking = 0x00000b1e;
	/**
	 * c03 block, 0xb35 to 0xb57, with its back_ layers at 0xb50 to 0xb55.
	 */
	static public final int i_hip_c03_a01_01 = 0x00000b47;
	static public final int i_hip_c03_a01_back = 0x00000b46;
	static public final int i_hip_c03_a01_lowbody = 0x00000b45;
	static public final int i_hip_c03_a01_upbody = 0x00000b44;
	static public final int i_hip_c03_a02_01 = 0x00000b4b;
	static public final int i_hip_c03_a02_back = 0x00000b4a;
	static public final int i_hip_c03_a02_lowbody = 0x00000b49;
	static public final int i_hip_c03_a02_upbody = 0x00000b48;
	static public final int i_hip_c03_a03_01 = 0x00000b4f;
	static public final int i_hip_c03_a03_back = 0x00000b4e;
	static public final int i_hip_c03_a03_lowbody = 0x00000b4d;
	static public final int i_hip_c03_a03_upbody = 0x00000b4c;
	static public final int i_hip_c03_arm_left = 0x00000b43;
	static public final int i_hip_c03_back_body = 0x00000b50;
	static public final int i_hip_c03_back_bra = 0x00000b51;
	static public final int i_hip_c03_back_dress = 0x00000b53;
	static public final int i_hip_c03_back_hair = 0x00000b55;
	static public final int i_hip_c03_back_panty = 0x00000b52;
	static public final int i_hip_c03_back_skirt = 0x00000b54;
	static public final int i_hip_c03_body = 0x00000b3b;
	static public final int i_hip_c03_bra = 0x00000b3c;
	static public final int i_hip_c03_dress = 0x00000b3e;
	static public final int i_hip_c03_face_arouse = 0x00000b3a;
	static public final int i_hip_c03_face_cry = 0x00000b37;
	static public final int i_hip_c03_face_excite = 0x00000b39;
	static public final int i_hip_c03_face_normal = 0x00000b35;
	static public final int i_hip_c03_face_shame = 0x00000b38;
	static public final int i_hip_c03_face_smile = 0x00000b36;
	static public final int i_hip_c03_genital = 0x00000b57;
	static public final int i_hip_c03_hair = 0x00000b40;
	static public final int i_hip_c03_hand_left = 0x00000b41;
	static public final int i_hip_c03_hand_right = 0x00000b42;
	static public final int i_hip_c03_nipple = 0x00000b56;
	static public final int i_hip_c03_panty = 0x00000b3d;
	static public final int i_hip_c03_skirt = 0x00000b3f;
	/**
	 * c04 block, 0xb58 to 0xb75, with its back_ layers at 0xb6f to 0xb73.
	 */
	static public final int i_hip_c04_a01_01 = 0x00000b66;
	static public final int i_hip_c04_a01_back = 0x00000b65;
	static public final int i_hip_c04_a01_lowbody = 0x00000b64;
	static public final int i_hip_c04_a01_upbody = 0x00000b63;
	static public final int i_hip_c04_a02_01 = 0x00000b6a;
	static public final int i_hip_c04_a02_back = 0x00000b69;
	static public final int i_hip_c04_a02_lowbody = 0x00000b68;
	static public final int i_hip_c04_a02_upbody = 0x00000b67;
	static public final int i_hip_c04_a03_01 = 0x00000b6e;
	static public final int i_hip_c04_a03_back = 0x00000b6d;
	static public final int i_hip_c04_a03_lowbody = 0x00000b6c;
	static public final int i_hip_c04_a03_upbody = 0x00000b6b;
	static public final int i_hip_c04_back_body = 0x00000b6f;
	static public final int i_hip_c04_back_bra = 0x00000b70;
	static public final int i_hip_c04_back_dress = 0x00000b72;
	static public final int i_hip_c04_back_panty = 0x00000b71;
	static public final int i_hip_c04_back_skirt = 0x00000b73;
	static public final int i_hip_c04_body = 0x00000b5e;
	static public final int i_hip_c04_bra = 0x00000b5f;
	static public final int i_hip_c04_dress = 0x00000b61;
	static public final int i_hip_c04_face_arouse = 0x00000b5d;
	static public final int i_hip_c04_face_cry = 0x00000b5a;
	static public final int i_hip_c04_face_excite = 0x00000b5c;
	static public final int i_hip_c04_face_normal = 0x00000b58;
	static public final int i_hip_c04_face_shame = 0x00000b5b;
	static public final int i_hip_c04_face_smile = 0x00000b59;
	static public final int i_hip_c04_genital = 0x00000b75;
	static public final int i_hip_c04_nipple = 0x00000b74;
	static public final int i_hip_c04_panty = 0x00000b60;
	static public final int i_hip_c04_skirt = 0x00000b62;
	/**
	 * c05 block, 0xb76 to 0xb97; its a01 group uses a _low entry at 0xb83, and its a02_butt layer
	 * at 0xb95 is numbered after the back_ entries rather than next to a02.
	 */
	static public final int i_hip_c05_a01_01 = 0x00000b85;
	static public final int i_hip_c05_a01_back = 0x00000b84;
	static public final int i_hip_c05_a01_low = 0x00000b83;
	static public final int i_hip_c05_a01_upbody = 0x00000b82;
	static public final int i_hip_c05_a02_01 = 0x00000b89;
	static public final int i_hip_c05_a02_back = 0x00000b88;
	static public final int i_hip_c05_a02_butt = 0x00000b95;
	static public final int i_hip_c05_a02_lowbody = 0x00000b87;
	static public final int i_hip_c05_a02_upbody = 0x00000b86;
	static public final int i_hip_c05_a03_01 = 0x00000b8d;
	static public final int i_hip_c05_a03_back = 0x00000b8c;
	static public final int i_hip_c05_a03_lowbody = 0x00000b8b;
	static public final int i_hip_c05_a03_upbody = 0x00000b8a;
	static public final int i_hip_c05_arm = 0x00000b81;
	static public final int i_hip_c05_back_arm = 0x00000b94;
	static public final int i_hip_c05_back_body = 0x00000b8e;
	static public final int i_hip_c05_back_bra = 0x00000b8f;
	static public final int i_hip_c05_back_dress = 0x00000b91;
	static public final int i_hip_c05_back_hair = 0x00000b93;
	static public final int i_hip_c05_back_panty = 0x00000b90;
	static public final int i_hip_c05_back_skirt = 0x00000b92;
	static public final int i_hip_c05_body = 0x00000b7c;
	static public final int i_hip_c05_bra = 0x00000b7d;
	static public final int i_hip_c05_dress = 0x00000b7f;
	static public final int i_hip_c05_face_arouse = 0x00000b7b;
	static public final int i_hip_c05_face_cry = 0x00000b78;
	static public final int i_hip_c05_face_excite = 0x00000b7a;
	static public final int i_hip_c05_face_normal = 0x00000b76;
	static public final int i_hip_c05_face_shame = 0x00000b79;
	static public final int i_hip_c05_face_smile = 0x00000b77;
	static public final int i_hip_c05_genital = 0x00000b97;
	static public final int i_hip_c05_nipple = 0x00000b96;
	static public final int i_hip_c05_panty = 0x00000b7e;
	static public final int i_hip_c05_skirt = 0x00000b80;
	/**
	 * c06 starts at 0xbb8 (3000), not right after c05's last id 0xb97, so the hip blocks do not
	 * form one continuous run; this block covers 0xbb8 to 0xbd7.
	 */
	static public final int i_hip_c06_a01_01 = 0x00000bc7;
	static public final int i_hip_c06_a02_01 = 0x00000bcb;
	static public final int i_hip_c06_a02_back = 0x00000bca;
	static public final int i_hip_c06_a02_lowbody = 0x00000bc9;
	static public final int i_hip_c06_a02_upbody = 0x00000bc8;
	static public final int i_hip_c06_a03_01 = 0x00000bcd;
	static public final int i_hip_c06_a03_body = 0x00000bcc;
	static public final int i_hip_c06_a03_body_1 = 0x00000bd6;
	static public final int i_hip_c06_ani_body = 0x00000bc6;
	static public final int i_hip_c06_arm = 0x00000bc3;
	static public final int i_hip_c06_arm_shadow = 0x00000bc4;
	static public final int i_hip_c06_back_arm = 0x00000bd5;
	static public final int i_hip_c06_back_balloon = 0x00000bd4;
	static public final int i_hip_c06_back_body = 0x00000bce;
	static public final int i_hip_c06_back_bra = 0x00000bcf;
	static public final int i_hip_c06_back_dress_down = 0x00000bd2;
	static public final int i_hip_c06_back_dress_up = 0x00000bd1;
	static public final int i_hip_c06_back_hair = 0x00000bd3;
	static public final int i_hip_c06_back_panty = 0x00000bd0;
	static public final int i_hip_c06_balloon = 0x00000bc5;
	static public final int i_hip_c06_body = 0x00000bbe;
	static public final int i_hip_c06_bra = 0x00000bbf;
	static public final int i_hip_c06_dress_down = 0x00000bc2;
	static public final int i_hip_c06_dress_up = 0x00000bc1;
	static public final int i_hip_c06_face_arouse = 0x00000bbd;
	static public final int i_hip_c06_face_cry = 0x00000bba;
	static public final int i_hip_c06_face_excite = 0x00000bbc;
	static public final int i_hip_c06_face_normal = 0x00000bb8;
	static public final int i_hip_c06_face_shame = 0x00000bbb;
	static public final int i_hip_c06_face_smile = 0x00000bb9;
	static public final int i_hip_c06_nipple = 0x00000bd7;
	static public final int i_hip_c06_panty = 0x00000bc0;
	/**
	 * c07 block, 0xbd8 to 0xbfa; its a01 hand layers at 0xbf7 and 0xbf8 come after the back_
	 * entries.
	 */
	static public final int i_hip_c07_a01_01 = 0x00000be8;
	static public final int i_hip_c07_a01_back = 0x00000be7;
	static public final int i_hip_c07_a01_hand_left = 0x00000bf7;
	static public final int i_hip_c07_a01_hand_right = 0x00000bf8;
	static public final int i_hip_c07_a01_lowbody = 0x00000be6;
	static public final int i_hip_c07_a01_upbody = 0x00000be5;
	static public final int i_hip_c07_a02_01 = 0x00000bec;
	static public final int i_hip_c07_a02_back = 0x00000beb;
	static public final int i_hip_c07_a02_lowbody = 0x00000bea;
	static public final int i_hip_c07_a02_upbody = 0x00000be9;
	static public final int i_hip_c07_a03_01 = 0x00000bf0;
	static public final int i_hip_c07_a03_back = 0x00000bef;
	static public final int i_hip_c07_a03_lowbody = 0x00000bee;
	static public final int i_hip_c07_a03_upbody = 0x00000bed;
	static public final int i_hip_c07_back_body = 0x00000bf1;
	static public final int i_hip_c07_back_bra = 0x00000bf2;
	static public final int i_hip_c07_back_dress = 0x00000bf4;
	static public final int i_hip_c07_back_hair = 0x00000bf6;
	static public final int i_hip_c07_back_panty = 0x00000bf3;
	static public final int i_hip_c07_back_skirt = 0x00000bf5;
	static public final int i_hip_c07_body = 0x00000bde;
	static public final int i_hip_c07_bra = 0x00000bdf;
	static public final int i_hip_c07_dress = 0x00000be1;
	static public final int i_hip_c07_face_arouse = 0x00000bdd;
	static public final int i_hip_c07_face_cry = 0x00000bda;
	static public final int i_hip_c07_face_excite = 0x00000bdc;
	static public final int i_hip_c07_face_normal = 0x00000bd8;
	static public final int i_hip_c07_face_shame = 0x00000bdb;
	static public final int i_hip_c07_face_smile = 0x00000bd9;
	static public final int i_hip_c07_genital = 0x00000bfa;
	static public final int i_hip_c07_hand_left = 0x00000be4;
	static public final int i_hip_c07_hand_right = 0x00000be3;
	static public final int i_hip_c07_nipple = 0x00000bf9;
	static public final int i_hip_c07_panty = 0x00000be0;
	static public final int i_hip_c07_skirt = 0x00000be2;
	/**
	 * c08 block, 0xbfb to 0xc1a, directly before the hip hero handles at 0xc1b.
	 */
	static public final int i_hip_c08_a01_01 = 0x00000c0a;
	static public final int i_hip_c08_a01_back = 0x00000c09;
	static public final int i_hip_c08_a01_lowbody = 0x00000c08;
	static public final int i_hip_c08_a01_upbody = 0x00000c07;
	static public final int i_hip_c08_a02_01 = 0x00000c0e;
	static public final int i_hip_c08_a02_back = 0x00000c0d;
	static public final int i_hip_c08_a02_lowbody = 0x00000c0c;
	static public final int i_hip_c08_a02_upbody = 0x00000c0b;
	static public final int i_hip_c08_a03_01 = 0x00000c12;
	static public final int i_hip_c08_a03_back = 0x00000c11;
	static public final int i_hip_c08_a03_lowbody = 0x00000c10;
	static public final int i_hip_c08_a03_upbody = 0x00000c0f;
	static public final int i_hip_c08_back_body = 0x00000c13;
	static public final int i_hip_c08_back_bra = 0x00000c14;
	static public final int i_hip_c08_back_dress = 0x00000c16;
	static public final int i_hip_c08_back_hair = 0x00000c18;
	static public final int i_hip_c08_back_inware = 0x00000c17;
	static public final int i_hip_c08_back_panty = 0x00000c15;
	static public final int i_hip_c08_body = 0x00000c01;
	static public final int i_hip_c08_bra = 0x00000c02;
	static public final int i_hip_c08_dress = 0x00000c04;
	static public final int i_hip_c08_face_arouse = 0x00000c00;
	static public final int i_hip_c08_face_cry = 0x00000bfd;
	static public final int i_hip_c08_face_excite = 0x00000bff;
	static public final int i_hip_c08_face_normal = 0x00000bfb;
	static public final int i_hip_c08_face_shame = 0x00000bfe;
	static public final int i_hip_c08_face_smile = 0x00000bfc;
	static public final int i_hip_c08_genital = 0x00000c1a;
	static public final int i_hip_c08_hair = 0x00000c06;
	static public final int i_hip_c08_inware = 0x00000c05;
	static public final int i_hip_c08_nipple = 0x00000c19;
	static public final int i_hip_c08_panty = 0x00000c03;
	/**
	 * Head at 0xc1f precedes hair at 0xc20 numerically even though the head entry is declared
	 * after the hair entry.
	 */
	static public final int i_hip_hero_body = 0x00000c1b;
	static public final int i_hip_hero_face01 = 0x00000c1c;
	static public final int i_hip_hero_face02 = 0x00000c1d;
	static public final int i_hip_hero_face03 = 0x00000c1e;
	static public final int i_hip_hero_hair = 0x00000c20;
	static public final int i_hip_hero_head = 0x00000c1f;
	/**
	 * 0x13 and 0x14, consecutive in the 0x00 to 0x28 i_ run, next to i_game_mission_num at 0x15.
	 */
	static public final int i_item_check_circle = 0x00000013;
	static public final int i_item_check_num = 0x00000014;
	static public final int i_item_gold = 0x000004b8;
	/**
	 * Members of the 0x1068 to 0x1079 number run; i_number_yellow_small at 0x1068 is its lowest
	 * value and i_number_stage_big at 0x1079 its highest.
	 */
	static public final int i_number_chip_middle = 0x00001069;
	static public final int i_number_chip_small = 0x00001070;
	static public final int i_number_combo = 0x0000106a;
	static public final int i_number_itempack = 0x00001078;
	static public final int i_number_play_turn = 0x0000106c;
	static public final int i_number_stage_big = 0x00001079;
	static public final int i_number_yellow_aura = 0x00001071;
	static public final int i_number_yellow_largy = 0x00001076;
	static public final int i_number_yellow_small = 0x00001068;
	/**
	 * The pinup character blocks start at 0xa28 (2600). c01 covers 0xa28 to 0xa39, with a01 as
	 * body, base and _01 at 0xa33 to 0xa35 and a03 as a single _01 at 0xa38.
	 */
	static public final int i_pinup_c01_a01_01 = 0x00000a35;
	static public final int i_pinup_c01_a01_base = 0x00000a34;
	static public final int i_pinup_c01_a01_body = 0x00000a33;
	static public final int i_pinup_c01_a02_01 = 0x00000a37;
	static public final int i_pinup_c01_a02_body = 0x00000a36;
	static public final int i_pinup_c01_a03_01 = 0x00000a38;
	static public final int i_pinup_c01_body = 0x00000a2e;
	static public final int i_pinup_c01_bra = 0x00000a2f;
	static public final int i_pinup_c01_dress = 0x00000a31;
	static public final int i_pinup_c01_dress_skirt = 0x00000a32;
	static public final int i_pinup_c01_face_arouse = 0x00000a2d;
	static public final int i_pinup_c01_face_cry = 0x00000a2a;
	static public final int i_pinup_c01_face_excite = 0x00000a2c;
	static public final int i_pinup_c01_face_normal = 0x00000a28;
	static public final int i_pinup_c01_face_shame = 0x00000a2b;
	static public final int i_pinup_c01_face_smile = 0x00000a29;
	static public final int i_pinup_c01_nipple = 0x00000a39;
	static public final int i_pinup_c01_panty = 0x00000a30;
	/**
	 * c02 block, 0xa3a to 0xa4d; each aNN group is a body and _01 pair, from 0xa46 to 0xa4b.
	 */
	static public final int i_pinup_c02_a01_01 = 0x00000a47;
	static public final int i_pinup_c02_a01_body = 0x00000a46;
	static public final int i_pinup_c02_a02_01 = 0x00000a49;
	static public final int i_pinup_c02_a02_body = 0x00000a48;
	static public final int i_pinup_c02_a03_01 = 0x00000a4b;
	static public final int i_pinup_c02_a03_body = 0x00000a4a;
	static public final int i_pinup_c02_arm = 0x00000a45;
	static public final int i_pinup_c02_body = 0x00000a40;
	static public final int i_pinup_c02_bra = 0x00000a41;
	static public final int i_pinup_c02_bra_strap = 0x00000a4c;
	static public final int i_pinup_c02_dress = 0x00000a43;
	static public final int i_pinup_c02_face_arouse = 0x00000a3f;
	static public final int i_pinup_c02_face_cry = 0x00000a3c;
	static public final int i_pinup_c02_face_excite = 0x00000a3e;
	static public final int i_pinup_c02_face_normal = 0x00000a3a;
	static public final int i_pinup_c02_face_shame = 0x00000a3d;
	static public final int i_pinup_c02_face_smile = 0x00000a3b;
	static public final int i_pinup_c02_nipple = 0x00000a4d;
	static public final int i_pinup_c02_panty = 0x00000a42;
	static public final int i_pinup_c02_skirt = 0x00000a44;
	/**
	 * c03 block, 0xa4e to 0xa60, with a01 and a02 pairs at 0xa5b to 0xa5e and a03 as a single _01
	 * at 0xa5f.
	 */
	static public final int i_pinup_c03_a01_01 = 0x00000a5c;
	static public final int i_pinup_c03_a01_body = 0x00000a5b;
	static public final int i_pinup_c03_a02_01 = 0x00000a5e;
	static public final int i_pinup_c03_a02_body = 0x00000a5d;
	static public final int i_pinup_c03_a03_01 = 0x00000a5f;
	static public final int i_pinup_c03_body = 0x00000a54;
	static public final int i_pinup_c03_bra = 0x00000a55;
	static public final int i_pinup_c03_dress = 0x00000a57;
	static public final int i_pinup_c03_face_arouse = 0x00000a53;
	static public final int i_pinup_c03_face_cry = 0x00000a50;
	static public final int i_pinup_c03_face_excite = 0x00000a52;
	static public final int i_pinup_c03_face_normal = 0x00000a4e;
	static public final int i_pinup_c03_face_shame = 0x00000a51;
	static public final int i_pinup_c03_face_smile = 0x00000a4f;
	static public final int i_pinup_c03_hand_left = 0x00000a59;
	static public final int i_pinup_c03_hand_right = 0x00000a5a;
	static public final int i_pinup_c03_nipple = 0x00000a60;
	static public final int i_pinup_c03_panty = 0x00000a56;
	static public final int i_pinup_c03_skrit = 0x00000a58;
	/**
	 * c04 block, 0xa61 to 0xa73, with a01 and a02 pairs at 0xa6e to 0xa71 and a03 as a single _01
	 * at 0xa72.
	 */
	static public final int i_pinup_c04_a01_01 = 0x00000a6f;
	static public final int i_pinup_c04_a01_body = 0x00000a6e;
	static public final int i_pinup_c04_a02_01 = 0x00000a71;
	static public final int i_pinup_c04_a02_body = 0x00000a70;
	static public final int i_pinup_c04_a03_01 = 0x00000a72;
	static public final int i_pinup_c04_body = 0x00000a67;
	static public final int i_pinup_c04_body_up = 0x00000a6d;
	static public final int i_pinup_c04_bra = 0x00000a68;
	static public final int i_pinup_c04_dress = 0x00000a6a;
	static public final int i_pinup_c04_face_arouse = 0x00000a66;
	static public final int i_pinup_c04_face_cry = 0x00000a63;
	static public final int i_pinup_c04_face_excite = 0x00000a65;
	static public final int i_pinup_c04_face_normal = 0x00000a61;
	static public final int i_pinup_c04_face_shame = 0x00000a64;
	static public final int i_pinup_c04_face_smile = 0x00000a62;
	static public final int i_pinup_c04_hand = 0x00000a6c;
	static public final int i_pinup_c04_nipple = 0x00000a73;
	static public final int i_pinup_c04_panty = 0x00000a69;
	static public final int i_pinup_c04_skirt = 0x00000a6b;
	/**
	 * c05 block, 0xa74 to 0xa86, with a01 and a02 pairs at 0xa81 to 0xa84 and a03 as a single _01
	 * at 0xa85.
	 */
	static public final int i_pinup_c05_a01_01 = 0x00000a82;
	static public final int i_pinup_c05_a01_body = 0x00000a81;
	static public final int i_pinup_c05_a02_01 = 0x00000a84;
	static public final int i_pinup_c05_a02_body = 0x00000a83;
	static public final int i_pinup_c05_a03_01 = 0x00000a85;
	static public final int i_pinup_c05_body = 0x00000a7a;
	static public final int i_pinup_c05_bra = 0x00000a7b;
	static public final int i_pinup_c05_dress = 0x00000a7d;
	static public final int i_pinup_c05_face_arouse = 0x00000a79;
	static public final int i_pinup_c05_face_cry = 0x00000a76;
	static public final int i_pinup_c05_face_excite = 0x00000a78;
	static public final int i_pinup_c05_face_normal = 0x00000a74;
	static public final int i_pinup_c05_face_shame = 0x00000a77;
	static public final int i_pinup_c05_face_smile = 0x00000a75;
	static public final int i_pinup_c05_hand_left = 0x00000a7f;
	static public final int i_pinup_c05_hand_right = 0x00000a80;
	static public final int i_pinup_c05_nipple = 0x00000a86;
	static public final int i_pinup_c05_panty = 0x00000a7c;
	static public final int i_pinup_c05_skirt = 0x00000a7e;
	/**
	 * c06 block, 0xa87 to 0xa9a; like director c06 it sets _01_body and _02_body entries beside
	 * a01_01 and a02_01.
	 */
	static public final int i_pinup_c06_01_body = 0x00000a94;
	static public final int i_pinup_c06_02_body = 0x00000a96;
	static public final int i_pinup_c06_a01_01 = 0x00000a95;
	static public final int i_pinup_c06_a02_01 = 0x00000a97;
	static public final int i_pinup_c06_a03_01 = 0x00000a99;
	static public final int i_pinup_c06_a03_body = 0x00000a98;
	static public final int i_pinup_c06_body = 0x00000a8d;
	static public final int i_pinup_c06_bra = 0x00000a8e;
	static public final int i_pinup_c06_dress = 0x00000a90;
	static public final int i_pinup_c06_face_arouse = 0x00000a8c;
	static public final int i_pinup_c06_face_cry = 0x00000a89;
	static public final int i_pinup_c06_face_excite = 0x00000a8b;
	static public final int i_pinup_c06_face_normal = 0x00000a87;
	static public final int i_pinup_c06_face_shame = 0x00000a8a;
	static public final int i_pinup_c06_face_smile = 0x00000a88;
	static public final int i_pinup_c06_leg = 0x00000a92;
	static public final int i_pinup_c06_nipple = 0x00000a9a;
	static public final int i_pinup_c06_panty = 0x00000a8f;
	static public final int i_pinup_c06_shoes = 0x00000a93;
	static public final int i_pinup_c06_skirt = 0x00000a91;
	/**
	 * c07 block, 0xa9b to 0xaac, with a01 and a02 pairs at 0xaa7 to 0xaaa and a03 as a single _01
	 * at 0xaab.
	 */
	static public final int i_pinup_c07_a01_01 = 0x00000aa8;
	static public final int i_pinup_c07_a01_body = 0x00000aa7;
	static public final int i_pinup_c07_a02_01 = 0x00000aaa;
	static public final int i_pinup_c07_a02_body = 0x00000aa9;
	static public final int i_pinup_c07_a03_01 = 0x00000aab;
	static public final int i_pinup_c07_body = 0x00000aa1;
	static public final int i_pinup_c07_bra = 0x00000aa2;
	static public final int i_pinup_c07_dress = 0x00000aa4;
	static public final int i_pinup_c07_face_arouse = 0x00000aa0;
	static public final int i_pinup_c07_face_cry = 0x00000a9d;
	static public final int i_pinup_c07_face_excite = 0x00000a9f;
	static public final int i_pinup_c07_face_normal = 0x00000a9b;
	static public final int i_pinup_c07_face_shame = 0x00000a9e;
	static public final int i_pinup_c07_face_smile = 0x00000a9c;
	static public final int i_pinup_c07_hand = 0x00000aa6;
	static public final int i_pinup_c07_nipple = 0x00000aac;
	static public final int i_pinup_c07_panty = 0x00000aa3;
	static public final int i_pinup_c07_skirt = 0x00000aa5;
	/**
	 * c08 block, 0xaad to 0xac0, the last pinup ids.
	 */
	static public final int i_pinup_c08_a01_01 = 0x00000abc;
	static public final int i_pinup_c08_a01_body = 0x00000abb;
	static public final int i_pinup_c08_a02_01 = 0x00000abe;
	static public final int i_pinup_c08_a02_body = 0x00000abd;
	static public final int i_pinup_c08_a03_01 = 0x00000abf;
	static public final int i_pinup_c08_arm_part = 0x00000ab9;
	static public final int i_pinup_c08_body = 0x00000ab3;
	static public final int i_pinup_c08_bra = 0x00000ab4;
	static public final int i_pinup_c08_dress = 0x00000ab6;
	static public final int i_pinup_c08_face_arouse = 0x00000ab2;
	static public final int i_pinup_c08_face_cry = 0x00000aaf;
	static public final int i_pinup_c08_face_excite = 0x00000ab1;
	static public final int i_pinup_c08_face_normal = 0x00000aad;
	static public final int i_pinup_c08_face_shame = 0x00000ab0;
	static public final int i_pinup_c08_face_smile = 0x00000aae;
	static public final int i_pinup_c08_hair_part = 0x00000aba;
	static public final int i_pinup_c08_handpng = 0x00000ab8;
	static public final int i_pinup_c08_nipple = 0x00000ac0;
	static public final int i_pinup_c08_panty = 0x00000ab5;
	static public final int i_pinup_c08_skirt = 0x00000ab7;
	/**
	 * The play effects belong to the 0xc8 to 0xe2 run, at 0xce, 0xcf, 0xd0, 0xd7 and 0xdc.
	 */
	static public final int i_playeff_blackhole = 0x000000cf;
	static public final int i_playeff_blue_up = 0x000000ce;
	static public final int i_playeff_bubble = 0x000000d7;
	static public final int i_playeff_lighting = 0x000000d0;
	static public final int i_playeff_roundrot = 0x000000dc;
	static public final int i_playtxt_combo_1 = 0x000000ca;
	static public final int i_round_line_rect = 0x00001145;
	static public final int i_speech_balloon = 0x0000113e;
	static public final int i_ui_option_frame = 0x00001130;
	static public final int i_ui_pannel_upper = 0x00001138;
	static public final int i_ui_speech_deco_top = 0x00001147;
	/**
	 * 0x27 and 0x28 close the 0x00 to 0x28 i_ run; the same numbers are snd_splatter2 and
	 * snd_eff_steal_brake.
	 */
	static public final int i_woman_heart1_1 = 0x00000027;
	static public final int i_woman_heart2_1 = 0x00000028;
	/**
	 * 0x1144 and 0x1143, inside the 0x1130 to 0x1147 run.
	 */
	static public final int i_wood_common_listbar = 0x00001144;
	static public final int i_wood_common_popup = 0x00001143;
	/**
	 * Scene handles run from 0x258 (600) to 0x347 (839), six consecutive ids per name, with names
	 * ordered by their c_ offset: scene_X_n equals 0x258 plus 6 times (c_X minus 0x4e20) plus n
	 * minus 1. Worked: c_bikini_01 is offset 17, so its scenes start at 0x258 + 102 = 0x2be and _6
	 * is 0x2c3, as declared.
	 */
	static public final int scene_bikini_01_1 = 0x000002be;
	static public final int scene_bikini_01_2 = 0x000002bf;
	static public final int scene_bikini_01_3 = 0x000002c0;
	static public final int scene_bikini_01_4 = 0x000002c1;
	static public final int scene_bikini_01_5 = 0x000002c2;
	static public final int scene_bikini_01_6 = 0x000002c3;
	static public final int scene_bikini_02_1 = 0x000002d6;
	static public final int scene_bikini_02_2 = 0x000002d7;
	static public final int scene_bikini_02_3 = 0x000002d8;
	static public final int scene_bikini_02_4 = 0x000002d9;
	static public final int scene_bikini_02_5 = 0x000002da;
	static public final int scene_bikini_02_6 = 0x000002db;
	static public final int scene_bikini_03_1 = 0x00000282;
	static public final int scene_bikini_03_2 = 0x00000283;
	static public final int scene_bikini_03_3 = 0x00000284;
	static public final int scene_bikini_03_4 = 0x00000285;
	static public final int scene_bikini_03_5 = 0x00000286;
	static public final int scene_bikini_03_6 = 0x00000287;
	static public final int scene_bikini_04_1 = 0x0000027c;
	static public final int scene_bikini_04_2 = 0x0000027d;
	static public final int scene_bikini_04_3 = 0x0000027e;
	static public final int scene_bikini_04_4 = 0x0000027f;
	static public final int scene_bikini_04_5 = 0x00000280;
	static public final int scene_bikini_04_6 = 0x00000281;
	static public final int scene_bikini_05_1 = 0x0000029a;
	static public final int scene_bikini_05_2 = 0x0000029b;
	static public final int scene_bikini_05_3 = 0x0000029c;
	static public final int scene_bikini_05_4 = 0x0000029d;
	static public final int scene_bikini_05_5 = 0x0000029e;
	static public final int scene_bikini_05_6 = 0x0000029f;
	static public final int scene_bikini_06_1 = 0x000002c4;
	static public final int scene_bikini_06_2 = 0x000002c5;
	static public final int scene_bikini_06_3 = 0x000002c6;
	static public final int scene_bikini_06_4 = 0x000002c7;
	static public final int scene_bikini_06_5 = 0x000002c8;
	static public final int scene_bikini_06_6 = 0x000002c9;
	static public final int scene_bikini_07_1 = 0x000002ca;
	static public final int scene_bikini_07_2 = 0x000002cb;
	static public final int scene_bikini_07_3 = 0x000002cc;
	static public final int scene_bikini_07_4 = 0x000002cd;
	static public final int scene_bikini_07_5 = 0x000002ce;
	static public final int scene_bikini_07_6 = 0x000002cf;
	/**
	 * 0x26a, the first scene of offset 3, equals i_am_icon_pig; scene and i_ numbers overlap
	 * throughout 0x258 to 0x26e.
	 */
	static public final int scene_bikini_08_1 = 0x0000026a;
	static public final int scene_bikini_08_2 = 0x0000026b;
	static public final int scene_bikini_08_3 = 0x0000026c;
	static public final int scene_bikini_08_4 = 0x0000026d;
	static public final int scene_bikini_08_5 = 0x0000026e;
	static public final int scene_bikini_08_6 = 0x0000026f;
	/**
	 * The epilogue at 0x3e9 and prologue at 0x3e8 lie outside the six-per-name scene grid, at 1001
	 * and 1000, and share their numbers with i_btn_shop_plus and i_btn_return.
	 */
	static public final int scene_bikini_epil = 0x000003e9;
	static public final int scene_bikini_prol = 0x000003e8;
	/**
	 * breast_01 is offset 5, so its scenes start at 0x258 + 30 = 0x276.
	 */
	static public final int scene_breast_01_1 = 0x00000276;
	static public final int scene_breast_01_2 = 0x00000277;
	static public final int scene_breast_01_3 = 0x00000278;
	static public final int scene_breast_01_4 = 0x00000279;
	static public final int scene_breast_01_5 = 0x0000027a;
	static public final int scene_breast_01_6 = 0x0000027b;
	static public final int scene_breast_02_1 = 0x000002a6;
	static public final int scene_breast_02_2 = 0x000002a7;
	static public final int scene_breast_02_3 = 0x000002a8;
	static public final int scene_breast_02_4 = 0x000002a9;
	static public final int scene_breast_02_5 = 0x000002aa;
	static public final int scene_breast_02_6 = 0x000002ab;
	static public final int scene_breast_03_1 = 0x00000312;
	static public final int scene_breast_03_2 = 0x00000313;
	static public final int scene_breast_03_3 = 0x00000314;
	static public final int scene_breast_03_4 = 0x00000315;
	static public final int scene_breast_03_5 = 0x00000316;
	static public final int scene_breast_03_6 = 0x00000317;
	static public final int scene_breast_04_1 = 0x000002fa;
	static public final int scene_breast_04_2 = 0x000002fb;
	static public final int scene_breast_04_3 = 0x000002fc;
	static public final int scene_breast_04_4 = 0x000002fd;
	static public final int scene_breast_04_5 = 0x000002fe;
	static public final int scene_breast_04_6 = 0x000002ff;
	static public final int scene_breast_05_1 = 0x00000270;
	static public final int scene_breast_05_2 = 0x00000271;
	static public final int scene_breast_05_3 = 0x00000272;
	static public final int scene_breast_05_4 = 0x00000273;
	static public final int scene_breast_05_5 = 0x00000274;
	static public final int scene_breast_05_6 = 0x00000275;
	static public final int scene_breast_06_1 = 0x000002f4;
	static public final int scene_breast_06_2 = 0x000002f5;
	static public final int scene_breast_06_3 = 0x000002f6;
	static public final int scene_breast_06_4 = 0x000002f7;
	static public final int scene_breast_06_5 = 0x000002f8;
	static public final int scene_breast_06_6 = 0x000002f9;
	static public final int scene_breast_07_1 = 0x000002dc;
	static public final int scene_breast_07_2 = 0x000002dd;
	static public final int scene_breast_07_3 = 0x000002de;
	static public final int scene_breast_07_4 = 0x000002df;
	static public final int scene_breast_07_5 = 0x000002e0;
	static public final int scene_breast_07_6 = 0x000002e1;
	static public final int scene_breast_08_1 = 0x0000030c;
	static public final int scene_breast_08_2 = 0x0000030d;
	static public final int scene_breast_08_3 = 0x0000030e;
	static public final int scene_breast_08_4 = 0x0000030f;
	static public final int scene_breast_08_5 = 0x00000310;
	static public final int scene_breast_08_6 = 0x00000311;
	/**
	 * director_01 is offset 24, so its scenes start at 0x258 + 144 = 0x2e8.
	 */
	static public final int scene_director_01_1 = 0x000002e8;
	static public final int scene_director_01_2 = 0x000002e9;
	static public final int scene_director_01_3 = 0x000002ea;
	static public final int scene_director_01_4 = 0x000002eb;
	static public final int scene_director_01_5 = 0x000002ec;
	static public final int scene_director_01_6 = 0x000002ed;
	static public final int scene_director_02_1 = 0x00000294;
	static public final int scene_director_02_2 = 0x00000295;
	static public final int scene_director_02_3 = 0x00000296;
	static public final int scene_director_02_4 = 0x00000297;
	static public final int scene_director_02_5 = 0x00000298;
	static public final int scene_director_02_6 = 0x00000299;
	static public final int scene_director_03_1 = 0x000002b2;
	static public final int scene_director_03_2 = 0x000002b3;
	static public final int scene_director_03_3 = 0x000002b4;
	static public final int scene_director_03_4 = 0x000002b5;
	static public final int scene_director_03_5 = 0x000002b6;
	static public final int scene_director_03_6 = 0x000002b7;
	/**
	 * director_04 is offset 1, the second scene block at 0x25e; its _6 at 0x263 is also i_blk_box.
	 */
	static public final int scene_director_04_1 = 0x0000025e;
	static public final int scene_director_04_2 = 0x0000025f;
	static public final int scene_director_04_3 = 0x00000260;
	static public final int scene_director_04_4 = 0x00000261;
	static public final int scene_director_04_5 = 0x00000262;
	static public final int scene_director_04_6 = 0x00000263;
	static public final int scene_director_05_1 = 0x000002b8;
	static public final int scene_director_05_2 = 0x000002b9;
	static public final int scene_director_05_3 = 0x000002ba;
	static public final int scene_director_05_4 = 0x000002bb;
	static public final int scene_director_05_5 = 0x000002bc;
	static public final int scene_director_05_6 = 0x000002bd;
	static public final int scene_director_06_1 = 0x00000264;
	static public final int scene_director_06_2 = 0x00000265;
	static public final int scene_director_06_3 = 0x00000266;
	static public final int scene_director_06_4 = 0x00000267;
	static public final int scene_director_06_5 = 0x00000268;
	static public final int scene_director_06_6 = 0x00000269;
	static public final int scene_director_07_1 = 0x0000028e;
	static public final int scene_director_07_2 = 0x0000028f;
	static public final int scene_director_07_3 = 0x00000290;
	static public final int scene_director_07_4 = 0x00000291;
	static public final int scene_director_07_5 = 0x00000292;
	static public final int scene_director_07_6 = 0x00000293;
	static public final int scene_director_08_1 = 0x000002d0;
	static public final int scene_director_08_2 = 0x000002d1;
	static public final int scene_director_08_3 = 0x000002d2;
	static public final int scene_director_08_4 = 0x000002d3;
	static public final int scene_director_08_5 = 0x000002d4;
	static public final int scene_director_08_6 = 0x000002d5;
	/**
	 * hip_01 is offset 32, so its scenes start at 0x258 + 192 = 0x318; the eight hip names fill
	 * the last 48 scene ids up to 0x347.
	 */
	static public final int scene_hip_01_1 = 0x00000318;
	static public final int scene_hip_01_2 = 0x00000319;
	static public final int scene_hip_01_3 = 0x0000031a;
	static public final int scene_hip_01_4 = 0x0000031b;
	static public final int scene_hip_01_5 = 0x0000031c;
	static public final int scene_hip_01_6 = 0x0000031d;
	static public final int scene_hip_02_1 = 0x00000336;
	static public final int scene_hip_02_2 = 0x00000337;
	static public final int scene_hip_02_3 = 0x00000338;
	static public final int scene_hip_02_4 = 0x00000339;
	static public final int scene_hip_02_5 = 0x0000033a;
	static public final int scene_hip_02_6 = 0x0000033b;
	static public final int scene_hip_03_1 = 0x00000342;
	static public final int scene_hip_03_2 = 0x00000343;
	static public final int scene_hip_03_3 = 0x00000344;
	static public final int scene_hip_03_4 = 0x00000345;
	static public final int scene_hip_03_5 = 0x00000346;
	static public final int scene_hip_03_6 = 0x00000347;
	static public final int scene_hip_04_1 = 0x0000032a;
	static public final int scene_hip_04_2 = 0x0000032b;
	static public final int scene_hip_04_3 = 0x0000032c;
	static public final int scene_hip_04_4 = 0x0000032d;
	static public final int scene_hip_04_5 = 0x0000032e;
	static public final int scene_hip_04_6 = 0x0000032f;
	static public final int scene_hip_05_1 = 0x0000033c;
	static public final int scene_hip_05_2 = 0x0000033d;
	static public final int scene_hip_05_3 = 0x0000033e;
	static public final int scene_hip_05_4 = 0x0000033f;
	static public final int scene_hip_05_5 = 0x00000340;
	static public final int scene_hip_05_6 = 0x00000341;
	static public final int scene_hip_06_1 = 0x0000031e;
	static public final int scene_hip_06_2 = 0x0000031f;
	static public final int scene_hip_06_3 = 0x00000320;
	static public final int scene_hip_06_4 = 0x00000321;
	static public final int scene_hip_06_5 = 0x00000322;
	static public final int scene_hip_06_6 = 0x00000323;
	static public final int scene_hip_07_1 = 0x00000324;
	static public final int scene_hip_07_2 = 0x00000325;
	static public final int scene_hip_07_3 = 0x00000326;
	static public final int scene_hip_07_4 = 0x00000327;
	static public final int scene_hip_07_5 = 0x00000328;
	static public final int scene_hip_07_6 = 0x00000329;
	static public final int scene_hip_08_1 = 0x00000330;
	static public final int scene_hip_08_2 = 0x00000331;
	static public final int scene_hip_08_3 = 0x00000332;
	static public final int scene_hip_08_4 = 0x00000333;
	static public final int scene_hip_08_5 = 0x00000334;
	static public final int scene_hip_08_6 = 0x00000335;
	/**
	 * Offset 0, the first scene id 0x258, which is also i_am_pig_normal.
	 */
	static public final int scene_pinup_01_1 = 0x00000258;
	static public final int scene_pinup_01_2 = 0x00000259;
	static public final int scene_pinup_01_3 = 0x0000025a;
	static public final int scene_pinup_01_4 = 0x0000025b;
	static public final int scene_pinup_01_5 = 0x0000025c;
	static public final int scene_pinup_01_6 = 0x0000025d;
	static public final int scene_pinup_02_1 = 0x000002e2;
	static public final int scene_pinup_02_2 = 0x000002e3;
	static public final int scene_pinup_02_3 = 0x000002e4;
	static public final int scene_pinup_02_4 = 0x000002e5;
	static public final int scene_pinup_02_5 = 0x000002e6;
	static public final int scene_pinup_02_6 = 0x000002e7;
	static public final int scene_pinup_03_1 = 0x00000300;
	static public final int scene_pinup_03_2 = 0x00000301;
	static public final int scene_pinup_03_3 = 0x00000302;
	static public final int scene_pinup_03_4 = 0x00000303;
	static public final int scene_pinup_03_5 = 0x00000304;
	static public final int scene_pinup_03_6 = 0x00000305;
	static public final int scene_pinup_04_1 = 0x000002ee;
	static public final int scene_pinup_04_2 = 0x000002ef;
	static public final int scene_pinup_04_3 = 0x000002f0;
	static public final int scene_pinup_04_4 = 0x000002f1;
	static public final int scene_pinup_04_5 = 0x000002f2;
	static public final int scene_pinup_04_6 = 0x000002f3;
	static public final int scene_pinup_05_1 = 0x00000288;
	static public final int scene_pinup_05_2 = 0x00000289;
	static public final int scene_pinup_05_3 = 0x0000028a;
	static public final int scene_pinup_05_4 = 0x0000028b;
	static public final int scene_pinup_05_5 = 0x0000028c;
	static public final int scene_pinup_05_6 = 0x0000028d;
	static public final int scene_pinup_06_1 = 0x000002a0;
	static public final int scene_pinup_06_2 = 0x000002a1;
	static public final int scene_pinup_06_3 = 0x000002a2;
	static public final int scene_pinup_06_4 = 0x000002a3;
	static public final int scene_pinup_06_5 = 0x000002a4;
	static public final int scene_pinup_06_6 = 0x000002a5;
	static public final int scene_pinup_07_1 = 0x000002ac;
	static public final int scene_pinup_07_2 = 0x000002ad;
	static public final int scene_pinup_07_3 = 0x000002ae;
	static public final int scene_pinup_07_4 = 0x000002af;
	static public final int scene_pinup_07_5 = 0x000002b0;
	static public final int scene_pinup_07_6 = 0x000002b1;
	static public final int scene_pinup_08_1 = 0x00000306;
	static public final int scene_pinup_08_2 = 0x00000307;
	static public final int scene_pinup_08_3 = 0x00000308;
	static public final int scene_pinup_08_4 = 0x00000309;
	static public final int scene_pinup_08_5 = 0x0000030a;
	static public final int scene_pinup_08_6 = 0x0000030b;
	/**
	 * The snd_ handles fill 0x00 to 0x2a, 43 consecutive values; the upper values 0x24 to 0x2a
	 * belong to names spread through this sorted list, from snd_baloon_bomb at 0x24 to
	 * snd_eff_stone_brake at 0x2a.
	 */
	static public final int snd_baloon_bomb = 0x00000024;
	static public final int snd_big_sting = 0x00000000;
	static public final int snd_bottle_opener = 0x00000001;
	static public final int snd_btn_move = 0x00000002;
	static public final int snd_btn_out = 0x00000003;
	static public final int snd_btn_select = 0x00000004;
	static public final int snd_btn_select2 = 0x00000005;
	static public final int snd_bugle_charge = 0x00000006;
	static public final int snd_card_duck = 0x00000007;
	static public final int snd_card_strike = 0x00000008;
	static public final int snd_card_up = 0x00000009;
	/**
	 * 0x25, between snd_baloon_bomb at 0x24 and snd_splatter1 at 0x26 numerically, and the same
	 * value as i_star_gage.
	 */
	static public final int snd_click = 0x00000025;
	static public final int snd_congratutation = 0x0000000a;
	static public final int snd_eff_big_heading = 0x0000000b;
	static public final int snd_eff_bless_down = 0x0000000c;
	static public final int snd_eff_bless_up = 0x0000000d;
	static public final int snd_eff_bomb = 0x0000000e;
	/**
	 * The three _brake sounds take 0x28 (steal), 0x29 (box) and 0x2a (stone), the top of the snd_
	 * range.
	 */
	static public final int snd_eff_box_brake = 0x00000029;
	static public final int snd_eff_cleanup = 0x0000000f;
	static public final int snd_eff_coin_crash = 0x00000010;
	static public final int snd_eff_emergency = 0x00000011;
	static public final int snd_eff_first_score = 0x00000012;
	static public final int snd_eff_heading = 0x00000013;
	static public final int snd_eff_shake = 0x00000014;
	static public final int snd_eff_steal_brake = 0x00000028;
	static public final int snd_eff_stone_brake = 0x0000002a;
	static public final int snd_game_popup = 0x00000015;
	static public final int snd_laser_burst = 0x00000016;
	static public final int snd_laser_short = 0x00000017;
	static public final int snd_mission_start = 0x00000018;
	static public final int snd_ppuck = 0x00000019;
	static public final int snd_result_lose = 0x0000001a;
	static public final int snd_short_move = 0x0000001b;
	static public final int snd_slot_good = 0x0000001c;
	static public final int snd_slot_rotate = 0x0000001d;
	static public final int snd_slot_slow = 0x0000001e;
	static public final int snd_splatter1 = 0x00000026;
	static public final int snd_splatter2 = 0x00000027;
	static public final int snd_sword_cut = 0x0000001f;
	static public final int snd_sword_cut2 = 0x00000020;
	static public final int snd_warning = 0x00000021;
	static public final int snd_water_drip = 0x00000022;
	static public final int snd_weap_phaser = 0x00000023;
	/**
	 * Both story_ handles equal i_ handles: 0x578 is i_txt_skip and 0x4b0 is i_icon_gallery.
	 */
	static public final int story_game_reconnect = 0x00000578;
	static public final int story_reconnect_word = 0x000004b0;
	/**
	 * voc_readgy (0x190, or 400) and voc_go (0x191) share their numbers with file_src_word and
	 * file_src_popup, and lie outside the 0x00 to 0x3c range of the snd_, v_w_ and bgm_ handles.
	 */
	static public final int voc_go = 0x00000191;
	static public final int voc_readgy = 0x00000190;
}
