package com.ellator.game.puzzbikmodel;

/**
 * Touch router (static). mainActivity feeds TouchDown/Move/Up in logical coordinates.
 * - Down: finds the drag area under the finger (touchArea_value = its id, -1 none), then
 *   activeCanvas.TouchClick(x,y).
 * - Move: dragLength/dragAngle from the down point (angle 0 right, 90 up, 180 left, 270 down),
 *   scrolls the touched area, then activeCanvas.TouchDrag(x,y).
 * - Up: a tap (released within TAP_SLOP px of the down point) on a button (first registered
 *   wins) sets paramStore = button.param_2 and
 *   Applet.keyInput = activeCanvas.CheckButton(buttonIndex, button.key); then
 *   activeCanvas.TouchRelease(x,y).
 */
public class TouchScreen
{
	public static final int BUTTON_MAX = 64;
	public static final int AREA_MAX = 4;
	public static final int TAP_SLOP = 25;
	/** Key of the close button added by SetButton_Clr. */
	public static final int KEY_CLOSE = 17;

	public static TouchButton[] mButton = new TouchButton[BUTTON_MAX];
	public static TouchDragArea[] mTouchArea = new TouchDragArea[AREA_MAX];
	public static int button_count;
	public static int touchArea_count;
	public static int touchArea_value = -1;

	public static boolean bTouch;
	public static int pointerX, pointerY;
	public static int dragAngle;
	public static int dragLength;
	/** Set to 50 by screens with scroll lists; kept for them, no inertia is applied. */
	public static int dragTime;
	public static int paramStore;

	private static boolean down;
	private static int downX, downY;
	private static int dragArea = -1;
	private static int clrBtnIndex = -1;

	static
	{
		for (int i = 0; i < BUTTON_MAX; i++)
			mButton[i] = new TouchButton();
		for (int i = 0; i < AREA_MAX; i++)
			mTouchArea[i] = new TouchDragArea();
	}

	/** Clears all buttons and drag areas (SetTouchDragArea sets an area's offsets; limits are kept). */
	public static void initTouch()
	{
		button_count = 0;
		touchArea_count = 0;
		for (int i = 0; i < AREA_MAX; i++)
			mTouchArea[i].ClearRect();
		clrBtnIndex = -1;
		dragArea = -1;
	}

	/** Forgets the drag in progress; further moves start from the current point. */
	public static void initTouchMove()
	{
		dragAngle = 0;
		dragLength = 0;
		dragArea = -1;
		downX = pointerX;
		downY = pointerY;
	}

	/** Adds a close (key 17) button, 80x80, centred at (x,y). */
	public static void SetButton_Clr(int x, int y)
	{
		if (button_count >= BUTTON_MAX)
			return;
		clrBtnIndex = button_count;
		mButton[button_count++].SetButton(KEY_CLOSE, x, y, 80, 80, 1, 1, 0, 0);
	}

	/** Removes the button added by SetButton_Clr, if any. */
	public static void DeleteClrBtn()
	{
		if (clrBtnIndex < 0 || clrBtnIndex >= button_count)
		{
			clrBtnIndex = -1;
			return;
		}
		TouchButton b = mButton[clrBtnIndex];
		for (int i = clrBtnIndex; i < button_count - 1; i++)
			mButton[i] = mButton[i + 1];
		mButton[--button_count] = b;
		clrBtnIndex = -1;
	}

	public static void TouchDown(int x, int y)
	{
		down = true;
		bTouch = true;
		pointerX = downX = x;
		pointerY = downY = y;
		dragLength = 0;
		dragAngle = 0;

		touchArea_value = -1;
		dragArea = -1;
		int n = touchArea_count < AREA_MAX ? touchArea_count : AREA_MAX;
		for (int i = 0; i < n; i++)
		{
			int v = mTouchArea[i].CheckDragArea(x, y);
			if (v >= 0)
			{
				touchArea_value = v;
				dragArea = i;
				break;
			}
		}

		if (Applet.activeCanvas != null)
			Applet.activeCanvas.TouchClick(x, y);
		// after TouchClick, which may set the area's offset (the hub restores its scroll there)
		if (dragArea >= 0)
			mTouchArea[dragArea].BeginDrag();
	}

	public static void TouchMove(int x, int y)
	{
		pointerX = x;
		pointerY = y;
		if (!down)
			return;
		UpdateDrag(x, y);
		if (dragArea >= 0 && dragArea < touchArea_count)
			mTouchArea[dragArea].DragMove(x - downX, y - downY);

		if (Applet.activeCanvas != null)
			Applet.activeCanvas.TouchDrag(x, y);
	}

	public static void TouchUp(int x, int y)
	{
		pointerX = x;
		pointerY = y;
		if (!down)
			return;
		down = false;
		UpdateDrag(x, y);
		if (dragArea >= 0 && dragArea < touchArea_count)
		{
			mTouchArea[dragArea].DragMove(x - downX, y - downY);
			mTouchArea[dragArea].EndDrag();
		}
		dragArea = -1;

		if (dragLength <= TAP_SLOP)
		{
			for (int i = 0; i < button_count; i++)
			{
				TouchButton b = mButton[i];
				if (!b.IsInside(x, y))
					continue;
				paramStore = b.param_2;
				Applet.keyInput = Applet.activeCanvas != null ? Applet.activeCanvas.CheckButton(i, b.key) : b.key;
				break;
			}
		}
		bTouch = false;

		if (Applet.activeCanvas != null)
			Applet.activeCanvas.TouchRelease(x, y);
	}

	// dragLength (px) and dragAngle (degrees, 90 = up) from the down point
	private static void UpdateDrag(int x, int y)
	{
		int dx = x - downX;
		int dy = y - downY;
		dragLength = (int)Math.sqrt((double)dx * dx + (double)dy * dy);
		if (dx == 0 && dy == 0)
			return;
		int a = (int)Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
		dragAngle = (a % 360 + 360) % 360;
	}
}
