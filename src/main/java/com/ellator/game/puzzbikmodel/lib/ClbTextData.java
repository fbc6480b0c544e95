package com.ellator.game.puzzbikmodel.lib;

/**
 * Text wrapping, paging and drawing with 3 text slots. Text colour comes from Graph.SetColor;
 * inline codes "$y" (yellow) and "$w" (white) switch the colour and are not drawn.
 * parsingTxt[slot][line] = char offset in the wrapped string where that line starts; the entry
 * after the last line and all further entries hold the text length.
 */
public class ClbTextData
{
	/** Pixel size of font indexes 0..6 (logical 720-px-wide screen). */
	public static final int[] FONT_SIZE = { 22, 25, 28, 32, 36, 40, 44 };
	public static final int TEXT_SLOT_NUM = 3;

	public static int curTextIndex = 0;
	public static int curFont = 2;
	public static int[][] parsingTxt = new int[TEXT_SLOT_NUM][2];

	private static String[] slotText = new String[TEXT_SLOT_NUM];
	private static int[] totalLine = new int[TEXT_SLOT_NUM];
	private static int[] linesPerPage = { 1, 1, 1 };
	private static int[] totalPage = new int[TEXT_SLOT_NUM];
	private static int[] curPage = new int[TEXT_SLOT_NUM];

	// last DrawMultiLineString wrap, reused while string, width and font stay the same
	private static String multiText;
	private static int multiWidth = -1;
	private static int multiFont = -1;
	private static int[] multiStarts;
	private static int multiLines;

	public static void SetFont(int n)
	{
		curFont = n;
	}

	public static void SetTextIndex(int n)
	{
		if (n < 0 || n >= TEXT_SLOT_NUM)
			n = 0;
		curTextIndex = n;
	}

	public static int GetStringWidth(String s)
	{
		return Graph.GetStringWidth(s, curFont);
	}

	/**
	 * Wraps str in the current font to maxW px: breaks at '\n', else at the last space that fits,
	 * else (CJK, long words) at the last character that fits. Pages hold pageH / lineGap lines
	 * (at least 1).
	 */
	public static void WordWrappingPage(String str, int maxW, int pageH, int lineGap, int slot)
	{
		if (slot < 0 || slot >= TEXT_SLOT_NUM)
			slot = 0;
		if (str == null)
			str = "";
		int[] starts = new int[str.length() + 1];
		int lines = wrap(str, maxW, curFont, starts);
		int lpp = lineGap > 0 ? pageH / lineGap : 1;
		if (lpp < 1)
			lpp = 1;
		int pages = (lines + lpp - 1) / lpp;
		int size = Math.max(lines + 1, (pages + 1) * lpp + 1);
		int[] tab = new int[size];
		System.arraycopy(starts, 0, tab, 0, lines);
		for (int i = lines; i < size; i++)
			tab[i] = str.length();
		parsingTxt[slot] = tab;
		slotText[slot] = str;
		totalLine[slot] = lines;
		linesPerPage[slot] = lpp;
		totalPage[slot] = pages;
		curPage[slot] = 0;
	}

	/** Fills starts with the line start offsets and returns the line count (0 for ""). */
	private static int wrap(String s, int maxW, int font, int[] starts)
	{
		int n = s.length();
		int lines = 0;
		int pos = 0;
		while (pos < n) {
			int hardEnd = s.indexOf('\n', pos);
			if (hardEnd < 0)
				hardEnd = n;
			starts[lines++] = pos;
			if (Graph.measureText(s, pos, hardEnd, font) <= maxW) {
				pos = hardEnd + 1;
				continue;
			}
			float w = 0;
			int lastSpace = -1;
			int i = pos;
			while (i < hardEnd) {
				int cl = Graph.codeLen(s, i, hardEnd);
				if (cl > 0) {
					i += cl;
					continue;
				}
				int step = (Character.isHighSurrogate(s.charAt(i)) && i + 1 < hardEnd) ? 2 : 1;
				float cw = Graph.measureChar(s, i, i + step, font);
				if (w + cw > maxW && i > pos)
					break;
				w += cw;
				if (s.charAt(i) == ' ')
					lastSpace = i;
				i += step;
			}
			int next;
			if (i < hardEnd && s.charAt(i) != ' ' && lastSpace > pos)
				next = lastSpace + 1;
			else
				next = i;
			while (next < hardEnd && s.charAt(next) == ' ')
				next++;
			if (next >= hardEnd)
				next = hardEnd + 1;
			pos = next;
		}
		return lines;
	}

	public static int GetParsingTextTotalLine()
	{
		return totalLine[curTextIndex];
	}

	public static int GetTotalPage()
	{
		return totalPage[curTextIndex];
	}

	public static int GetCurPage()
	{
		return curPage[curTextIndex];
	}

	public static int GetOnePageLineNum()
	{
		return linesPerPage[curTextIndex];
	}

	public static void NextPage()
	{
		if (curPage[curTextIndex] < totalPage[curTextIndex] - 1)
			curPage[curTextIndex]++;
	}

	/** Colour in effect at offset end, starting from the current Graph colour. */
	private static int colorAt(String s, int end)
	{
		int col = Graph.color;
		for (int i = 0; i < end; i++) {
			if (Graph.codeLen(s, i, s.length()) > 0) {
				col = Graph.codeColor(s, i);
				i++;
			}
		}
		return col;
	}

	/** End of line i without the trailing line break and spaces. */
	private static int lineEnd(String s, int[] starts, int i, int lines)
	{
		int e = i + 1 < lines ? starts[i + 1] : s.length();
		while (e > starts[i] && (s.charAt(e - 1) == '\n' || s.charAt(e - 1) == ' '))
			e--;
		return e;
	}

	/**
	 * Draws the current page of the current slot: line k at (x, y + k * lineGap), each line
	 * anchored by ancX/ancY on its own. charLimit -1 draws everything, else only the characters
	 * before that offset of the wrapped string (typewriter).
	 */
	public static void DrawCurPageText(int x, int y, int ancX, int ancY, int lineGap, int charLimit)
	{
		int slot = curTextIndex;
		String s = slotText[slot];
		if (s == null)
			return;
		int lines = totalLine[slot];
		int lpp = linesPerPage[slot];
		int first = curPage[slot] * lpp;
		int last = Math.min(first + lpp, lines);
		if (first >= last)
			return;
		int[] starts = parsingTxt[slot];
		int col = colorAt(s, starts[first]);
		for (int i = first; i < last; i++) {
			int from = starts[i];
			int to = lineEnd(s, starts, i, lines);
			if (charLimit >= 0) {
				if (from >= charLimit)
					break;
				if (to > charLimit)
					to = charLimit;
			}
			col = Graph.drawTextLine(s, from, to, x, y + (i - first) * lineGap, ancX, ancY, col, 0, 0, curFont);
		}
	}

	/**
	 * (str, left, top, right, maxHeight, 0, charLimit, 0, 0): wraps str within right - left in the
	 * current font and draws it left-aligned from top, lines 1.5 font sizes apart, down to
	 * top + maxHeight. charLimit -1 draws all. The zero arguments are unused.
	 */
	public static void DrawMultiLineString(String str, int left, int top, int right, int maxHeight,
			int unused, int charLimit, int unused2, int unused3)
	{
		if (str == null)
			return;
		int width = right - left;
		if (str != multiText || width != multiWidth || curFont != multiFont) {
			multiStarts = new int[str.length() + 1];
			multiLines = wrap(str, width, curFont, multiStarts);
			multiText = str;
			multiWidth = width;
			multiFont = curFont;
		}
		int gap = Graph.fontSize(curFont) * 3 / 2;
		int col = Graph.color;
		int prevEnd = 0;
		for (int i = 0; i < multiLines; i++) {
			int ly = top + i * gap;
			if (maxHeight > 0 && ly - top >= maxHeight)
				break;
			int from = multiStarts[i];
			int to = lineEnd(str, multiStarts, i, multiLines);
			if (charLimit >= 0) {
				if (from >= charLimit)
					break;
				if (to > charLimit)
					to = charLimit;
			}
			// keep colour codes of skipped text in effect
			for (int k = prevEnd; k < from; k++) {
				if (Graph.codeLen(str, k, from) > 0) {
					col = Graph.codeColor(str, k);
					k++;
				}
			}
			if (ly + gap < 0 || ly > Graph.lcd_h) {
				prevEnd = from;
				continue;
			}
			col = Graph.drawTextLine(str, from, to, left, ly, 0, 0, col, 0, 0, curFont);
			prevEnd = to;
		}
	}

	/** One line at (x,y) in the current colour and font. */
	public static void DrawString_Simple(String str, int x, int y, int ancX, int ancY)
	{
		if (str == null)
			return;
		Graph.drawTextLine(str, 0, str.length(), x, y, ancX, ancY, Graph.color, 0, 0, curFont);
	}
}
