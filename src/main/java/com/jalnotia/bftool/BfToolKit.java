/*
 * Static helpers shared by the engine: global flags and the frame rate, one Random, and nested
 * classes for drawing, collision, text and geometry. Drawing and text place content with a
 * nine-way anchor. ANCHOR_X and ANCHOR_Y turn the anchor into a multiplier of half the size (0, 1
 * or 2), which left and top subtract from the given point. The only state is in the static fields,
 * which other code sets before use; resources, for example, is needed for asset loading.
 */
package com.jalnotia.bftool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.jalnotia.bftool.core.KeyInput;
import com.jalnotia.bftool.plugin.CanvasView;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 工具包入口：全局设置、日志、随机数，以及绘图、碰撞、文字、几何工具
 */
public class BfToolKit {

	//============================================================
	// 全局设置
	//============================================================
	public static CanvasView canvas;
	/**
	 * running gates every pass of TimerUtil's loop; while it is false, the loop returns without
	 * posting itself again.
	 */
	public static boolean running, debug, vsync, soundOn;
	/**
	 * Frames per second. AnimatedSprite adds 1000 / frameRate ms to its timer on each draw, which
	 * is 40 at 25.
	 */
	public static int frameRate = 25;
	/**
	 * The one shared input queue; GameSettings.postEvent and the loop's per-frame poll both go
	 * through it.
	 */
	public static KeyInput keyInput = new KeyInput();
	/**
	 * Must be set before Bitmaps.decode runs, because decode opens assets through it.
	 */
	public static Resources resources;

	/**
	 * One generator shared by both random methods.
	 */
	private static final Random rand = new Random();

	public static void setResources(Resources res) {
		resources = res;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	// [0, n)
	public static int random(int n) {
		// n must be positive, or nextInt throws IllegalArgumentException.
		return rand.nextInt(n);
	}

	// [min, max)
	public static int random(int min, int max) {
		// max must be greater than min. Example: random(3, 7) returns 3, 4, 5 or 6.
		return min + rand.nextInt(max - min);
	}

	//============================================================
	// 锚点：0 中心 1 上中 2 下中 3 左中 4 右中 5 左上 6 右上 7 左下 8 右下
	//============================================================
	private static final int[] ANCHOR_X = { 1, 1, 1, 0, 2, 0, 2, 0, 2 };
	/**
	 * Each entry is how many half-sizes to step back from the point: 0 puts the near edge on the
	 * point, 1 centres on it, 2 puts the far edge on it. anchor must be 0 to 8.
	 */
	private static final int[] ANCHOR_Y = { 1, 0, 2, 1, 1, 0, 0, 2, 2 };

	private static int left(int x, int w, int anchor) {
		// Example: x 100, w 40, anchor 4 gives 100 - 40 * 2 / 2 = 60, so the right edge lands on
		// 100. Multiplying before dividing keeps factors 0 and 2 exact for odd widths.
		return x - w * ANCHOR_X[anchor] / 2;
	}

	private static int top(int y, int h, int anchor) {
		// Same rule vertically: y 300, h 50, anchor 2 gives a top of 250.
		return y - h * ANCHOR_Y[anchor] / 2;
	}

	//============================================================
	// 绘图
	//============================================================
	public static class Draw {

		public static void drawImage(Canvas c, Paint p, Bitmap b, int x, int y, int anchor) {
			// The anchor offset comes from the bitmap's own size, and the bitmap is drawn
			// unscaled.
			c.drawBitmap(b, left(x, b.getWidth(), anchor), top(y, b.getHeight(), anchor), p);
		}

		// transform 4 mirrors left-right
		public static void drawImage(Canvas c, Paint p, Bitmap b, int x, int y, int anchor, int transform) {
			// Any transform other than 4 is drawn unflipped.
			if (transform != 4) {
				drawImage(c, p, b, x, y, anchor);
				return;
			}
			Matrix m = new Matrix();
			// Scaling by -1 mirrors about x = 0, so the image spans -w..0. Translating by left + w
			// moves it to left..left+w, the same box an unflipped draw would fill.
			m.setScale(-1, 1);
			m.postTranslate(left(x, b.getWidth(), anchor) + b.getWidth(), top(y, b.getHeight(), anchor));
			c.drawBitmap(b, m, p);
		}

		// The strip holds the glyphs 0-9 in ten equal widths.
		public static void drawNumber(Canvas c, Paint p, Bitmap digits, int value, int x, int y, int spacing, int anchor) {
			// Only the magnitude is drawn; there is no glyph for a minus sign.
			String s = String.valueOf(Math.abs(value));
			int gw = digits.getWidth() / 10, gh = digits.getHeight();
			// Spacing is counted only between glyphs: three digits 12 px wide with spacing 2 give
			// 36 + 4 = 40.
			int w = s.length() * gw + (s.length() - 1) * spacing;
			int l = left(x, w, anchor), t = top(y, gh, anchor);
			for (int i = 0; i < s.length(); i++) {
				// The digit's value picks the source column: '7' reads from x = 7 * gw.
				int d = s.charAt(i) - '0';
				int dx = l + i * (gw + spacing);
				c.drawBitmap(digits, new Rect(d * gw, 0, d * gw + gw, gh), new Rect(dx, t, dx + gw, t + gh), p);
			}
		}

		// The sheet holds frames equal frames stacked top to bottom.
		public static void drawFrame(Canvas c, Paint p, Bitmap sheet, int x, int y, int frame, int frames, int anchor) {
			// frames must divide the height evenly, and frame counts from 0. Example: frame 2 of 4
			// on a sheet 400 tall reads rows 200 to 300.
			int w = sheet.getWidth(), h = sheet.getHeight() / frames;
			int l = left(x, w, anchor), t = top(y, h, anchor);
			c.drawBitmap(sheet, new Rect(0, frame * h, w, frame * h + h), new Rect(l, t, l + w, t + h), p);
		}

		public static void drawScaled(Canvas c, Paint p, Bitmap b, int x, int y, int w, int h) {
			// A null source rect draws the whole bitmap stretched to w by h. Here x, y is the
			// top-left corner, with no anchor.
			c.drawBitmap(b, null, new Rect(x, y, x + w, y + h), p);
		}

		// Rotated about its own point (pivotX, pivotY), which is placed at (x, y).
		public static void drawRotated(Canvas c, Paint p, Bitmap b, int pivotX, int pivotY, int angle, int x, int y) {
			// save and restore keep the translate and rotate from affecting later draws on this
			// canvas.
			c.save();
			c.translate(x, y);
			// Degrees; positive turns clockwise on screen, because y points down.
			c.rotate(angle);
			// Drawing at minus the pivot puts that point of the bitmap at the translated origin,
			// so the rotation turns about it.
			c.drawBitmap(b, -pivotX, -pivotY, p);
			c.restore();
		}
	}

	//============================================================
	// 碰撞
	//============================================================
	public static class Collision {
		public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
			// Uses strict less-than, so boxes that only share an edge do not collide; for example,
			// x1 0 with w1 10 and x2 10.
			return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
		}
	}

	//============================================================
	// 文字
	//============================================================
	public static class Text {

		public static void drawText(Canvas c, Paint p, String s, int x, int y, int anchor, int[] rgb, int[] strokeRgb) {
			Paint.FontMetricsInt fm = p.getFontMetricsInt();
			int l = left(x, measureText(p, s), anchor);
			// ascent is negative, so descent - ascent is the glyph box height. top places that
			// box, and subtracting ascent moves from the box top down to the baseline; anchor 0
			// therefore centres the box on y.
			int baseline = top(y, fm.descent - fm.ascent, anchor) - fm.ascent;
			// The stroke pass at width 3 runs first and the fill is drawn over it, which leaves an
			// outline. The Paint is left in FILL style with the fill colour.
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);
			// Both colour arrays need at least three entries, each 0 to 255.
			p.setColor(Color.rgb(strokeRgb[0], strokeRgb[1], strokeRgb[2]));
			c.drawText(s, l, baseline, p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			c.drawText(s, l, baseline, p);
		}

		// Wrapped to the box's width; the lines are placed in the box by anchor.
		public static void drawWrapped(Canvas c, Paint p, String s, int x, int y, int w, int h, int[] rgb, int[] strokeRgb, int anchor) {
			// Greedy wrap by characters: a line grows one character at a time, and once s[start,
			// i) is wider than w, the line ends before character i-1, which starts the next line.
			// Example, with three characters fitting: "abcdefg" becomes "abc", "def", "g".
			ArrayList<String> lines = new ArrayList<String>();
			int start = 0;
			for (int i = 1; i <= s.length(); i++) {
				// The i > start + 1 check keeps at least one character per line, so a character
				// wider than w still gets a line of its own.
				if (i > start + 1 && measureText(p, s.substring(start, i)) > w) {
					lines.add(s.substring(start, i - 1));
					start = i - 1;
				}
			}
			// The remainder is always added, so an empty string gives one empty line.
			lines.add(s.substring(start));
			// With a null argument, getFontMetricsInt returns the recommended line spacing.
			int lineH = p.getFontMetricsInt(null);
			// The box's spare height is shared out by the anchor's vertical factor. Example: h 100
			// and two lines of 30 with anchor 0 give y + (100 - 60) * 1 / 2 = y + 20.
			int blockTop = y + (h - lines.size() * lineH) * ANCHOR_Y[anchor] / 2;
			int lineX = x + w * ANCHOR_X[anchor] / 2;
			// Maps the horizontal factor 0, 1 or 2 to line anchors 5, 1 or 6. Each line's top sits
			// on its row, with x aligned left, centre or right.
			int lineAnchor = new int[] { 5, 1, 6 }[ANCHOR_X[anchor]];
			for (int i = 0; i < lines.size(); i++) {
				drawText(c, p, lines.get(i), lineX, blockTop + i * lineH, lineAnchor, rgb, strokeRgb);
			}
		}

		public static int measureText(Paint p, String s) {
			// The cast truncates toward zero, so a width can come out up to one pixel short.
			return (int) p.measureText(s);
		}

		public static String[] split(String s, String separator) {
			// Pattern.quote makes the separator literal, so "|" or "." split as plain text.
			// String.split drops trailing empty parts.
			return s.split(Pattern.quote(separator));
		}

		public static int[] parseInts(String s, String separator) {
			String[] parts = split(s, separator);
			int[] values = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				// Each part is trimmed first. An empty or non-numeric part, such as the middle of
				// "1,,2", throws NumberFormatException.
				values[i] = Integer.parseInt(parts[i].trim());
			}
			return values;
		}

		/**
		 * The reverse of parseInts for the same separator: {1, 2, 3} with "," gives "1,2,3".
		 */
		public static String join(int[] values, String separator) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(values[i]);
			}
			return sb.toString();
		}
	}

	//============================================================
	// 几何
	//============================================================
	public static class Geometry {
		// Every whole point from the first to the second, one per step along the longer axis.
		public static int[][] interpolate(int x0, int y0, int x1, int y1) {
			// n is the larger axis distance, so neighbouring points differ by at most one on each
			// axis. Example: (0,0) to (4,2) gives (0,0), (1,1), (2,1), (3,2), (4,2), since
			// Math.round rounds halves up.
			int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
			int[][] points = new int[n + 1][2];
			for (int i = 0; i <= n; i++) {
				// Equal end points give n = 0 and one point; the n == 0 check avoids dividing by
				// zero.
				points[i][0] = n == 0 ? x0 : x0 + Math.round((x1 - x0) * (float) i / n);
				points[i][1] = n == 0 ? y0 : y0 + Math.round((y1 - y0) * (float) i / n);
			}
			return points;
		}
	}
}
