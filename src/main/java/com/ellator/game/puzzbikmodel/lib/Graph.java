package com.ellator.game.puzzbikmodel.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Static 2D renderer over android.graphics. Every call draws into the current canvas
 * (screenBuffer between BeginDraw/EndDraw, frameBuffer between BeginFrameBuffer/EndFrameBuffer).
 * Anchors: 0 left/top, 1 centre, 2 right/bottom, applied in the untransformed image box.
 * Transforms about (x,y): 0 none, 1 mirror X, 2 mirror Y, 3 rotate 90 cw, 5 rotate 90 ccw.
 * Scales in percent, angles in degrees (clockwise on screen). Null images draw nothing.
 */
public class Graph
{
	public static final int ALPHA_MAX = 255;

	public static int lcd_w;
	public static int lcd_h;
	public static int lcd_cw;
	public static int lcd_ch;

	public static Bitmap screenBuffer;
	public static Bitmap frameBuffer;

	private static Canvas canvas;
	private static Canvas screenCanvas;
	private static Canvas frameCanvas;
	private static myImage frameImage;

	static int color = 0xFFFFFFFF;

	private static final Paint paint = new Paint();
	private static final Paint textPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Paint.FontMetrics fm = new Paint.FontMetrics();
	private static final Rect srcRect = new Rect();
	private static final RectF dstRect = new RectF();
	private static final PorterDuffXfermode addMode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
	private static PorterDuffColorFilter silhouette;
	private static int silhouetteColor;

	static final int COLOR_YELLOW = 0xFFFFFF00;
	static final int COLOR_WHITE = 0xFFFFFFFF;

	static
	{
		textPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	// ------------------------------------------------------------------ screen and buffers

	public static void InitScreen(int w, int h)
	{
		lcd_w = w;
		lcd_h = h;
		lcd_cw = w / 2;
		lcd_ch = h / 2;
		screenBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		frameBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		screenCanvas = new Canvas(screenBuffer);
		frameCanvas = new Canvas(frameBuffer);
		frameImage = new myImage(frameBuffer, 1, 1);
		bind(screenCanvas);
	}

	private static void bind(Canvas c)
	{
		canvas = c;
		ResetClip();
	}

	public static void BeginDraw()
	{
		if (screenBuffer == null)
			return;
		screenCanvas = new Canvas(screenBuffer);
		bind(screenCanvas);
	}

	public static void EndDraw()
	{
		if (canvas != null)
			canvas.restoreToCount(1);
	}

	/** Redirects drawing into frameBuffer, cleared to black. */
	public static void BeginFrameBuffer()
	{
		if (frameCanvas == null)
			return;
		bind(frameCanvas);
		frameCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
	}

	public static void EndFrameBuffer()
	{
		if (frameCanvas != null)
			frameCanvas.restoreToCount(1);
		if (screenCanvas != null)
			bind(screenCanvas);
	}

	/** Draws frameBuffer anchored at (x,y). */
	public static void CopyImageFrameBuffer(int x, int y, int ancX, int ancY, int trans)
	{
		if (canvas == null || canvas == frameCanvas)
			return;
		DrawImage(frameImage, x, y, 0, 0, 0, ancX, ancY, trans, null);
	}

	// ------------------------------------------------------------------ clip and colour

	public static void SetClip(int x, int y, int w, int h)
	{
		SetClip(x, y, w, h, 0, 0);
	}

	/** Replaces the clip by the rect w x h anchored at (x,y). */
	public static void SetClip(int x, int y, int w, int h, int ancX, int ancY)
	{
		if (canvas == null)
			return;
		int l = x - anchor(w, ancX);
		int t = y - anchor(h, ancY);
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(l, t, l + w, t + h);
	}

	public static void ResetClip()
	{
		if (canvas == null)
			return;
		canvas.restoreToCount(1);
		canvas.save();
	}

	/** ARGB; like J2ME setColor, an alpha of 0 is taken as opaque (SetColor(0) = black). */
	public static void SetColor(int c)
	{
		if ((c >>> 24) == 0)
			c |= 0xFF000000;
		color = c;
	}

	// ------------------------------------------------------------------ images

	public static void DrawImage(myImage img, int x, int y, int idx, int frame, int sub,
			int ancX, int ancY, int trans, PixelOp op)
	{
		if (img == null)
			return;
		drawCell(img, x, y, 0, 0, img.cellW, img.cellH, idx, frame, ancX, ancY, trans, 100, 100, 0, op);
	}

	/** Part (srcX,srcY,w,h) of the cell, coordinates relative to the cell's top-left. */
	public static void DrawImagePart(myImage img, int x, int y, int w, int h, int srcX, int srcY,
			int idx, int frame, int sub, int ancX, int ancY, int trans, PixelOp op)
	{
		drawCell(img, x, y, srcX, srcY, w, h, idx, frame, ancX, ancY, trans, 100, 100, 0, op);
	}

	public static void DrawImageRotate(myImage img, int x, int y, int idx, int frame, int sub,
			int ancX, int ancY, int angle, int trans, int unused, PixelOp op)
	{
		if (img == null)
			return;
		drawCell(img, x, y, 0, 0, img.cellW, img.cellH, idx, frame, ancX, ancY, trans, 100, 100, angle, op);
	}

	public static void DrawImageRotateZoom(myImage img, int x, int y, int idx, int frame, int sub,
			int scaleX, int scaleY, int ancX, int ancY, int angle, int trans, int unused, PixelOp op)
	{
		if (img == null)
			return;
		drawCell(img, x, y, 0, 0, img.cellW, img.cellH, idx, frame, ancX, ancY, trans, scaleX, scaleY, angle, op);
	}

	/** sub (a direction for the finger image) does not change the drawing. */
	public static void DrawImageScale(myImage img, int x, int y, int idx, int frame, int sub,
			int scaleX, int scaleY, int ancX, int ancY, int trans, int unused, PixelOp op)
	{
		if (img == null)
			return;
		drawCell(img, x, y, 0, 0, img.cellW, img.cellH, idx, frame, ancX, ancY, trans, scaleX, scaleY, 0, op);
	}

	static int anchor(int size, int anc)
	{
		if (anc == 1)
			return size / 2;
		if (anc == 2)
			return size;
		return 0;
	}

	private static int wrap(int v, int n)
	{
		int r = v % n;
		return r < 0 ? r + n : r;
	}

	/**
	 * A point p of the anchored w x h box goes: scale, rotate by angle, transform code,
	 * then translate to (x,y).
	 */
	private static void drawCell(myImage img, int x, int y, int srcX, int srcY, int w, int h,
			int idx, int frame, int ancX, int ancY, int trans, int scaleX, int scaleY, int angle, PixelOp op)
	{
		Canvas c = canvas;
		if (c == null || img == null || img.bmp == null || img.cellW <= 0 || img.cellH <= 0)
			return;
		if (w <= 0 || h <= 0 || scaleX == 0 || scaleY == 0)
			return;
		int cx0 = wrap(idx, img.cols) * img.cellW;
		int cy0 = wrap(frame, img.rows) * img.cellH;
		int l = cx0 + srcX, t = cy0 + srcY;
		int r = l + w, b = t + h;
		int cl = Math.max(l, cx0), ct = Math.max(t, cy0);
		int cr = Math.min(r, cx0 + img.cellW), cb = Math.min(b, cy0 + img.cellH);
		if (cr <= cl || cb <= ct)
			return;
		srcRect.set(cl, ct, cr, cb);
		float left = -anchor(w, ancX) + (cl - l);
		float top = -anchor(h, ancY) + (ct - t);
		dstRect.set(left, top, left + (cr - cl), top + (cb - ct));

		int sc = c.save();
		c.translate(x, y);
		applyTrans(c, trans);
		if (angle % 360 != 0)
			c.rotate(angle);
		if (scaleX != 100 || scaleY != 100)
			c.scale(scaleX / 100f, scaleY / 100f);
		drawBitmapOp(c, img.bmp, op);
		c.restoreToCount(sc);
	}

	private static void applyTrans(Canvas c, int trans)
	{
		switch (trans) {
		case 1:
			c.scale(-1f, 1f);
			break;
		case 2:
			c.scale(1f, -1f);
			break;
		case 3:
			c.rotate(90f);
			break;
		case 5:
			c.rotate(-90f);
			break;
		default:
			break;
		}
	}

	static int clamp255(int v)
	{
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static PorterDuffColorFilter silhouetteFilter(int col)
	{
		if (silhouette == null || silhouetteColor != col) {
			silhouette = new PorterDuffColorFilter(col, PorterDuff.Mode.SRC_IN);
			silhouetteColor = col;
		}
		return silhouette;
	}

	/** Darken strength for kind 6: up to 60 % toward the colour, scaled by value and colour alpha. */
	private static int darkenStrength(PixelOp op)
	{
		return clamp255(op.value) * (op.color >>> 24) / 255 * 3 / 5;
	}

	/** Draws bmp srcRect -> dstRect applying the PixelOp. */
	private static void drawBitmapOp(Canvas c, Bitmap bmp, PixelOp op)
	{
		paint.reset();
		paint.setFilterBitmap(true);
		int kind = op == null ? 0 : op.kind;
		switch (kind) {
		case 1:
			paint.setAlpha(clamp255(op.value));
			c.drawBitmap(bmp, srcRect, dstRect, paint);
			break;
		case 3:
			paint.setColorFilter(silhouetteFilter(op.color | 0xFF000000));
			paint.setAlpha(clamp255(op.value));
			c.drawBitmap(bmp, srcRect, dstRect, paint);
			break;
		case 4:
		{
			c.drawBitmap(bmp, srcRect, dstRect, paint);
			int s = clamp255(op.value);
			if (s > 0) {
				paint.setColorFilter(silhouetteFilter(op.color | 0xFF000000));
				paint.setAlpha(s);
				paint.setXfermode(addMode);
				c.drawBitmap(bmp, srcRect, dstRect, paint);
			}
			break;
		}
		case 6:
		{
			int k = darkenStrength(op);
			int mr = 255 - k * (255 - ((op.color >> 16) & 0xFF)) / 255;
			int mg = 255 - k * (255 - ((op.color >> 8) & 0xFF)) / 255;
			int mb = 255 - k * (255 - (op.color & 0xFF)) / 255;
			paint.setColorFilter(new LightingColorFilter((mr << 16) | (mg << 8) | mb, 0));
			c.drawBitmap(bmp, srcRect, dstRect, paint);
			break;
		}
		default:
			c.drawBitmap(bmp, srcRect, dstRect, paint);
			break;
		}
	}

	// ------------------------------------------------------------------ numbers

	/**
	 * Draws value with the digit glyphs (columns 0-9) of row frame; gap px between glyph cells
	 * (negative overlaps); anchors apply to the whole number. Negative values draw their digits.
	 * flag is ignored.
	 */
	public static void DrawNum(myImage img, int x, int y, int frame, int value, int ancX, int ancY,
			int gap, boolean flag)
	{
		drawNumber(img, x, y, frame, value, ancX, ancY, gap, null);
	}

	/** DrawNum scaled about (x,y) in percent, with a PixelOp; flag ignored as in DrawNum. */
	public static void DrawNum_Ex(myImage img, int x, int y, int frame, int value, int ancX, int ancY,
			int scaleX, int scaleY, int gap, boolean flag, int unused, PixelOp op)
	{
		Canvas c = canvas;
		if (c == null || img == null || scaleX == 0 || scaleY == 0)
			return;
		if (scaleX == 100 && scaleY == 100) {
			drawNumber(img, x, y, frame, value, ancX, ancY, gap, op);
			return;
		}
		int sc = c.save();
		c.translate(x, y);
		c.scale(scaleX / 100f, scaleY / 100f);
		c.translate(-x, -y);
		drawNumber(img, x, y, frame, value, ancX, ancY, gap, op);
		c.restoreToCount(sc);
	}

	private static void drawNumber(myImage img, int x, int y, int frame, int value, int ancX, int ancY,
			int gap, PixelOp op)
	{
		if (canvas == null || img == null || img.bmp == null)
			return;
		String digits = Long.toString(Math.abs((long)value));
		int n = digits.length();
		int cw = img.cellW;
		int total = n * cw + (n - 1) * gap;
		int px = x - anchor(total, ancX);
		for (int i = 0; i < n; i++) {
			drawCell(img, px, y, 0, 0, cw, img.cellH, digits.charAt(i) - '0', frame, 0, ancY, 0, 100, 100, 0, op);
			px += cw + gap;
		}
	}

	// ------------------------------------------------------------------ shapes

	private static void setFillPaint(int col)
	{
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(col);
	}

	public static void FillRect(int x, int y, int w, int h, int ancX, int ancY)
	{
		if (canvas == null || w <= 0 || h <= 0)
			return;
		int l = x - anchor(w, ancX);
		int t = y - anchor(h, ancY);
		setFillPaint(color);
		canvas.drawRect(l, t, l + w, t + h, paint);
	}

	/**
	 * Fill through a PixelOp: none/0 current colour; 1 op colour at alpha value; 3 op colour;
	 * 4 op colour added at strength value; 6 op colour at the darken strength; any other kind
	 * op colour at alpha value (scene overlays from script data).
	 */
	public static void FillRect_Ex(int x, int y, int w, int h, int ancX, int ancY, int unused, PixelOp op)
	{
		if (canvas == null || w <= 0 || h <= 0)
			return;
		int l = x - anchor(w, ancX);
		int t = y - anchor(h, ancY);
		int kind = op == null ? 0 : op.kind;
		int rgb = op == null ? 0 : (op.color & 0xFFFFFF);
		switch (kind) {
		case 0:
			setFillPaint(color);
			break;
		case 3:
			setFillPaint(op.color);
			break;
		case 4:
			setFillPaint(0xFF000000 | rgb);
			paint.setAlpha(clamp255(op.value));
			paint.setXfermode(addMode);
			break;
		case 6:
			setFillPaint((darkenStrength(op) << 24) | rgb);
			break;
		default:
			setFillPaint((clamp255(op.value) << 24) | rgb);
			break;
		}
		canvas.drawRect(l, t, l + w, t + h, paint);
	}

	public static void DrawRect(int x, int y, int w, int h, int ancX, int ancY)
	{
		if (canvas == null || w <= 0 || h <= 0)
			return;
		int l = x - anchor(w, ancX);
		int t = y - anchor(h, ancY);
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(color);
		canvas.drawRect(l + 0.5f, t + 0.5f, l + w - 0.5f, t + h - 0.5f, paint);
	}

	public static void DrawLine(int x1, int y1, int x2, int y2)
	{
		if (canvas == null)
			return;
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	// ------------------------------------------------------------------ text

	/** One line in the current colour and ClbTextData's current font. */
	public static void DRAWSTRING(int x, int y, int ancX, int ancY, String s)
	{
		if (s == null)
			return;
		drawTextLine(s, 0, s.length(), x, y, ancX, ancY, color, 0, 0, ClbTextData.curFont);
	}

	/** One line in font index font (0..6); outlineWidth 0 = no outline. */
	public static void DrawStringEx(String s, int x, int y, int ancX, int ancY, int color,
			int outlineColor, int font, int outlineWidth)
	{
		if (s == null)
			return;
		drawTextLine(s, 0, s.length(), x, y, ancX, ancY, color, outlineColor, outlineWidth, font);
	}

	public static int GetStringWidth(String s, int font)
	{
		if (s == null)
			return 0;
		return (int)Math.ceil(measureText(s, 0, s.length(), font));
	}

	static int fontSize(int font)
	{
		int[] t = ClbTextData.FONT_SIZE;
		if (font < 0)
			font = 0;
		if (font >= t.length)
			font = t.length - 1;
		return t[font];
	}

	/** Length 2 if s[i] starts a "$y"/"$w" colour code (checked up to end), else 0. */
	static int codeLen(String s, int i, int end)
	{
		if (s.charAt(i) != '$' || i + 1 >= end)
			return 0;
		char c = s.charAt(i + 1);
		return (c == 'y' || c == 'Y' || c == 'w' || c == 'W') ? 2 : 0;
	}

	static int codeColor(String s, int i)
	{
		char c = s.charAt(i + 1);
		return (c == 'y' || c == 'Y') ? COLOR_YELLOW : COLOR_WHITE;
	}

	/** Width of s[from,to) without colour codes and line breaks. */
	static float measureText(String s, int from, int to, int font)
	{
		textPaint.setTextSize(fontSize(font));
		float w = 0;
		int segStart = from;
		for (int i = from; i < to; i++) {
			char ch = s.charAt(i);
			int cl = codeLen(s, i, to);
			if (cl > 0 || ch == '\n') {
				if (i > segStart)
					w += textPaint.measureText(s, segStart, i);
				if (cl > 0)
					i++;
				segStart = i + 1;
			}
		}
		if (to > segStart)
			w += textPaint.measureText(s, segStart, to);
		return w;
	}

	/** Width of the single character (or surrogate pair) at i. */
	static float measureChar(String s, int i, int end, int font)
	{
		textPaint.setTextSize(fontSize(font));
		return textPaint.measureText(s, i, end);
	}

	/**
	 * Draws s[from,to) as one line, colour codes switching col; returns the colour in effect
	 * after the line.
	 */
	static int drawTextLine(String s, int from, int to, int x, int y, int ancX, int ancY, int col,
			int outlineColor, int outlineWidth, int font)
	{
		Canvas c = canvas;
		if (c == null || s == null)
			return col;
		int size = fontSize(font);
		float w = measureText(s, from, to, font);
		textPaint.setTextSize(size);
		textPaint.getFontMetrics(fm);
		float px = x - (ancX == 1 ? w / 2 : (ancX == 2 ? w : 0));
		float base;
		if (ancY == 1)
			base = y - (fm.ascent + fm.descent) / 2;
		else if (ancY == 2)
			base = y - fm.descent;
		else
			base = y - fm.ascent;
		if (outlineWidth > 0) {
			strokePaint.setTextSize(size);
			strokePaint.setStrokeWidth(outlineWidth * 2);
			strokePaint.setColor(outlineColor);
		}
		int segStart = from;
		for (int i = from; i <= to; i++) {
			int cl = i < to ? codeLen(s, i, to) : 0;
			boolean brk = i == to || cl > 0 || s.charAt(i) == '\n';
			if (!brk)
				continue;
			if (i > segStart) {
				if (outlineWidth > 0)
					c.drawText(s, segStart, i, px, base, strokePaint);
				textPaint.setColor(col);
				c.drawText(s, segStart, i, px, base, textPaint);
				px += textPaint.measureText(s, segStart, i);
			}
			if (cl > 0) {
				col = codeColor(s, i);
				i++;
			}
			segStart = i + 1;
		}
		return col;
	}
}
