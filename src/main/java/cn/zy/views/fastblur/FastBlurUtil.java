/*
 * doBlur reads the bitmap into an int array, blurs the rows into a second array, then blurs the
 * columns of that back into the first array and writes it to the bitmap. Two one-dimensional box
 * passes give a two-dimensional box blur. Each channel, alpha included, is averaged separately.
 */
package cn.zy.views.fastblur;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the average of the (2 * radius + 1) pixels around it, first along
 * the rows and then along the columns; edge pixels are repeated past the border.
 */
public class FastBlurUtil {

	/**
	 * @param canReuseInBitmap true to blur sentBitmap itself (it must be mutable), false to blur a copy
	 * @return the blurred bitmap; unchanged for a radius below 1
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// The copy is made mutable so that setPixels is allowed on it.
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Two arrays are needed because a pass cannot work in place: its window would read pixels
		// it has already overwritten.
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Row pass: h lines of w pixels, neighbours 1 apart, lines w apart.
		blurLines(pixels, rows, w, h, radius, 1, w);
		blurLines(rows, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs count lines of length pixels with a sliding window sum per channel. step is the index
	 * distance between neighbours in a line, lineStep the distance between the starts of lines.
	 */
	private static void blurLines(int[] in, int[] out, int length, int count, int radius, int step, int lineStep) {
		int div = 2 * radius + 1;
		for (int line = 0; line < count; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// Seeds the window for i = 0; for example, radius 2 reads indices 0, 0, 0, 1, 2,
			// repeating the first pixel.
			for (int k = -radius; k <= radius; k++) {
				int p = in[start + clamp(k, length) * step];
				// Uses an unsigned shift because >> would sign-extend an alpha of 128 or more into
				// a negative value.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Integer division truncates; for example, a red sum of 1274 with div 5 gives 254.
				out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// Slides the window one step by dropping pixel i - radius and adding i + radius +
				// 1, so each output costs the same work for any radius.
				int removed = in[start + clamp(i - radius, length) * step];
				int added = in[start + clamp(i + radius + 1, length) * step];
				a += (added >>> 24) - (removed >>> 24);
				r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
				g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
				b += (added & 0xff) - (removed & 0xff);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
