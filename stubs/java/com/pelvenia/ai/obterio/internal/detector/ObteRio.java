package com.pelvenia.ai.obterio.internal.detector;

import android.graphics.Bitmap;
import com.pelvenia.ai.obterio.CardAngleResult;
import com.pelvenia.ai.obterio.CardResult;

/**
 * Stand-in for the vision SDK's card detector (native in the SDK, which no registry serves), in plain image
 * analysis: the card is the largest region that stands apart from the background (Otsu threshold on the grey
 * levels, polarity taken from the border), its four corners are the region's extreme points, its angle is the
 * angle at the top-left corner between the top and left edges (90 when the card is seen straight on), and blur
 * is the variance of the Laplacian. The "detect until magnet" option is taken but not used.
 */
public final class ObteRio {
    private static final float MAX_INCLINE_DEGREES = 10f;
    private static final int MIN_EDGE_PIXELS = 8;
    private static final int DEFAULT_BLUR_THRESHOLD = 100;

    private ObteRio() {
    }

    public static CardResult detectCard(Bitmap bitmap, int bitmapExtraSize, int resultBitmapExtraSize,
                                        float minRecognitionRatio, float maxRecognitionRatio,
                                        boolean detectUntilMagnet) {
        if (isBlurry(bitmap, DEFAULT_BLUR_THRESHOLD)) {
            return new CardResult(CardResult.CARD_IS_TOO_BLURRED, null);
        }
        Quad quad = findCard(bitmap, bitmapExtraSize);
        if (quad == null || quad.check(minRecognitionRatio, maxRecognitionRatio) != CardAngleResult.SUCCESS) {
            return new CardResult(CardResult.FAILED, null);
        }
        int left = Math.max(0, quad.minX() - resultBitmapExtraSize);
        int top = Math.max(0, quad.minY() - resultBitmapExtraSize);
        int right = Math.min(bitmap.getWidth(), quad.maxX() + 1 + resultBitmapExtraSize);
        int bottom = Math.min(bitmap.getHeight(), quad.maxY() + 1 + resultBitmapExtraSize);
        return new CardResult(CardResult.SUCCESS, Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
    }

    public static CardAngleResult detectAngle(Bitmap bitmap, int bitmapExtraSize, float minRecognitionRatio,
                                              float maxRecognitionRatio, boolean detectUntilMagnet) {
        Quad quad = findCard(bitmap, bitmapExtraSize);
        if (quad == null) {
            return new CardAngleResult(CardAngleResult.FAILED, -1f, null);
        }
        int code = quad.check(minRecognitionRatio, maxRecognitionRatio);
        if (code != CardAngleResult.SUCCESS) {
            return new CardAngleResult(code, -1f, null);
        }
        return new CardAngleResult(CardAngleResult.SUCCESS, quad.cornerAngle(), bitmap);
    }

    /** True when the variance of the grey image's Laplacian is under the threshold. */
    public static boolean isBlurry(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return true;
        }
        int[] grey = grey(bitmap);
        double sum = 0;
        double sumSquares = 0;
        int count = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int laplacian = grey[i - 1] + grey[i + 1] + grey[i - width] + grey[i + width] - 4 * grey[i];
                sum += laplacian;
                sumSquares += (double) laplacian * laplacian;
                count++;
            }
        }
        double mean = sum / count;
        return sumSquares / count - mean * mean < threshold;
    }

    private static int[] grey(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
        }
        return pixels;
    }

    /** The card in the region of interest (the bitmap less extraSize on each side), or null if none stands out. */
    private static Quad findCard(Bitmap bitmap, int extraSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x0 = Math.min(Math.max(0, extraSize), width / 2);
        int y0 = Math.min(Math.max(0, extraSize), height / 2);
        int x1 = width - x0;
        int y1 = height - y0;
        int roiWidth = x1 - x0;
        int roiHeight = y1 - y0;
        if (roiWidth < 3 || roiHeight < 3) {
            return null;
        }
        int[] grey = grey(bitmap);
        int[] histogram = new int[256];
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                histogram[grey[y * width + x]]++;
            }
        }
        int threshold = otsu(histogram, roiWidth * roiHeight);
        long borderSum = 0;
        int borderCount = 0;
        for (int x = x0; x < x1; x++) {
            borderSum += grey[y0 * width + x] + grey[(y1 - 1) * width + x];
            borderCount += 2;
        }
        for (int y = y0; y < y1; y++) {
            borderSum += grey[y * width + x0] + grey[y * width + x1 - 1];
            borderCount += 2;
        }
        boolean cardIsBright = borderSum / (double) borderCount <= threshold;

        boolean[] mask = new boolean[roiWidth * roiHeight];
        for (int y = 0; y < roiHeight; y++) {
            for (int x = 0; x < roiWidth; x++) {
                int g = grey[(y + y0) * width + x + x0];
                mask[y * roiWidth + x] = cardIsBright ? g > threshold : g <= threshold;
            }
        }
        int[] component = largestComponent(mask, roiWidth, roiHeight);
        if (component.length < roiWidth * roiHeight / 100) {
            return null;
        }
        Quad quad = new Quad(roiWidth, roiHeight, x0, y0);
        for (int i : component) {
            quad.add(i % roiWidth, i / roiWidth);
        }
        return quad;
    }

    private static int otsu(int[] histogram, int total) {
        double sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (double) i * histogram[i];
        }
        double sumBelow = 0;
        int countBelow = 0;
        double best = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            countBelow += histogram[t];
            if (countBelow == 0) {
                continue;
            }
            int countAbove = total - countBelow;
            if (countAbove == 0) {
                break;
            }
            sumBelow += (double) t * histogram[t];
            double meanBelow = sumBelow / countBelow;
            double meanAbove = (sumAll - sumBelow) / countAbove;
            double between = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** Indices of the largest 4-connected set of true cells. */
    private static int[] largestComponent(boolean[] mask, int width, int height) {
        int[] label = new int[mask.length];
        int[] queue = new int[mask.length];
        int bestLabel = 0;
        int bestSize = 0;
        int next = 0;
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] || label[start] != 0) {
                continue;
            }
            next++;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int i = queue[head++];
                int x = i % width;
                int y = i / width;
                if (x > 0 && mask[i - 1] && label[i - 1] == 0) { label[i - 1] = next; queue[tail++] = i - 1; }
                if (x < width - 1 && mask[i + 1] && label[i + 1] == 0) { label[i + 1] = next; queue[tail++] = i + 1; }
                if (y > 0 && mask[i - width] && label[i - width] == 0) { label[i - width] = next; queue[tail++] = i - width; }
                if (y < height - 1 && mask[i + width] && label[i + width] == 0) { label[i + width] = next; queue[tail++] = i + width; }
            }
            if (tail > bestSize) {
                bestSize = tail;
                bestLabel = next;
            }
        }
        int[] out = new int[bestSize];
        int n = 0;
        for (int i = 0; i < label.length && bestLabel != 0; i++) {
            if (label[i] == bestLabel) {
                out[n++] = i;
            }
        }
        return out;
    }

    /** The card's corners as the region's extreme points, in region-of-interest coordinates. */
    private static final class Quad {
        private final int roiWidth;
        private final int roiHeight;
        private final int offsetX;
        private final int offsetY;
        private final int[] topLeft = {0, 0};
        private final int[] topRight = {0, 0};
        private final int[] bottomRight = {0, 0};
        private final int[] bottomLeft = {0, 0};
        private int minSum = Integer.MAX_VALUE;
        private int maxSum = Integer.MIN_VALUE;
        private int maxDiff = Integer.MIN_VALUE;
        private int minDiff = Integer.MAX_VALUE;
        private boolean touchesBorder;

        Quad(int roiWidth, int roiHeight, int offsetX, int offsetY) {
            this.roiWidth = roiWidth;
            this.roiHeight = roiHeight;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        void add(int x, int y) {
            if (x + y < minSum) { minSum = x + y; set(topLeft, x, y); }
            if (x + y > maxSum) { maxSum = x + y; set(bottomRight, x, y); }
            if (x - y > maxDiff) { maxDiff = x - y; set(topRight, x, y); }
            if (x - y < minDiff) { minDiff = x - y; set(bottomLeft, x, y); }
            if (x == 0 || y == 0 || x == roiWidth - 1 || y == roiHeight - 1) {
                touchesBorder = true;
            }
        }

        private static void set(int[] point, int x, int y) {
            point[0] = x;
            point[1] = y;
        }

        /** SUCCESS or the CardAngleResult code saying why the card can't be taken. */
        int check(float minRatio, float maxRatio) {
            if (length(topLeft, topRight) < MIN_EDGE_PIXELS || length(topLeft, bottomLeft) < MIN_EDGE_PIXELS
                    || length(bottomRight, topRight) < MIN_EDGE_PIXELS
                    || length(bottomRight, bottomLeft) < MIN_EDGE_PIXELS) {
                return CardAngleResult.FAIL_TO_LINES_IN_INTERSECTION;
            }
            float ratio = Math.max((maxX() - minX() + 1) / (float) roiWidth, (maxY() - minY() + 1) / (float) roiHeight);
            if (ratio < minRatio) {
                return CardAngleResult.CARD_IS_TOO_SMALL;
            }
            if (ratio > maxRatio || touchesBorder) {
                return CardAngleResult.CARD_IS_TOO_BIG;
            }
            double incline = Math.toDegrees(Math.atan2(topRight[1] - topLeft[1], topRight[0] - topLeft[0]));
            if (Math.abs(incline) > MAX_INCLINE_DEGREES) {
                return CardAngleResult.CARD_IS_TOO_INCLINED;
            }
            return CardAngleResult.SUCCESS;
        }

        float cornerAngle() {
            double ax = topRight[0] - topLeft[0];
            double ay = topRight[1] - topLeft[1];
            double bx = bottomLeft[0] - topLeft[0];
            double by = bottomLeft[1] - topLeft[1];
            double cos = (ax * bx + ay * by) / (Math.hypot(ax, ay) * Math.hypot(bx, by));
            return (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
        }

        int minX() { return offsetX + Math.min(topLeft[0], bottomLeft[0]); }

        int maxX() { return offsetX + Math.max(topRight[0], bottomRight[0]); }

        int minY() { return offsetY + Math.min(topLeft[1], topRight[1]); }

        int maxY() { return offsetY + Math.max(bottomLeft[1], bottomRight[1]); }

        private static double length(int[] a, int[] b) {
            return Math.hypot(a[0] - b[0], a[1] - b[1]);
        }
    }
}
