/*
 * Holds the data of one flying effect: four position vectors, force, range, a state with its own
 * tick, a kind and five value slots. ChangeState restarts the tick with each new state, and Copy
 * lets one effect take over another's full contents.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.lib.stVector2;

/**
 * One flying effect of MoveApplyEffectManager. Vectors are fixed point (cons.FIX); state is one
 * of MoveApplyEffectManager.STATE_*. Value slots 0..4 carry kind-specific data.
 */
public class MoveApplyEffect {
	public static final int VALUE_MAXNUM = 5;

	public stVector2 curvec = new stVector2();
	public stVector2 targetpos = new stVector2();
	public stVector2 beforeVec = new stVector2();
	public stVector2 moveVec = new stVector2();

	public int force;
	public int range;
	public int state;
	public int state_tick;

	byte kind;
	int[] value = new int[VALUE_MAXNUM];

	public void SetKind(byte k)
	{
		kind = k;
	}

	public byte GetKind()
	{
		return kind;
	}

	/**
	 * index must be below VALUE_MAXNUM; a larger or negative one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void SetValue(int index, int v)
	{
		value[index] = v;
	}

	public int GetValue(int index)
	{
		return value[index];
	}

	/**
	 * Resetting state_tick makes timing count from entry into the new state.
	 */
	public void ChangeState(int s)
	{
		state = s;
		state_tick = 0;
	}

	/**
	 * Vectors are copied into this effect's own vector objects, and values slot by slot, so no
	 * array or vector is shared with src.
	 */
	public void Copy(MoveApplyEffect src)
	{
		curvec.copy(src.curvec);
		targetpos.copy(src.targetpos);
		beforeVec.copy(src.beforeVec);
		moveVec.copy(src.moveVec);
		force = src.force;
		range = src.range;
		state = src.state;
		state_tick = src.state_tick;
		kind = src.kind;
		for (int i = 0; i < VALUE_MAXNUM; i++)
			value[i] = src.value[i];
	}
}
