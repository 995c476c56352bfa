package com.pelvenia.ai.common;

import android.graphics.Bitmap;

/**
 * Stand-in for the vision SDK's image buffer (the SDK is not served by any registry). It holds a bitmap, made
 * either from a Bitmap or from a camera frame's NV21/YV12 bytes (turned upright by the metadata's rotation and
 * mirrored if asked), and an optional crop that getBitmap() applies.
 */
public final class VisionImage {
    private final Bitmap source;
    private VisionImageCropMetadata cropMetadata;

    private VisionImage(Bitmap source) {
        this.source = source;
    }

    public static VisionImage fromBitmap(Bitmap bitmap) {
        return new VisionImage(bitmap);
    }

    public static VisionImage fromByteArray(byte[] data, VisionImageMetadata metadata) {
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        int[] argb = toArgb(data, width, height, metadata.getFormat());
        if (metadata.isMirrorScale()) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width / 2; x++) {
                    int a = y * width + x;
                    int b = y * width + width - 1 - x;
                    int t = argb[a];
                    argb[a] = argb[b];
                    argb[b] = t;
                }
            }
        }
        for (int turn = 0; turn < metadata.getRotation(); turn++) {
            argb = rotateClockwise(argb, width, height);
            int t = width;
            width = height;
            height = t;
        }
        return new VisionImage(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }

    public VisionImage withCropMetadata(VisionImageCropMetadata cropMetadata) {
        this.cropMetadata = cropMetadata;
        return this;
    }

    public Bitmap getBitmap() {
        return cropMetadata == null ? source : cropMetadata.crop(source);
    }

    /** Pixels added around the region of interest by the crop. */
    public int getBitmapExtraSize() {
        return cropMetadata == null ? 0 : cropMetadata.getExtraSize();
    }

    private static int[] toArgb(byte[] data, int width, int height, int format) {
        int[] out = new int[width * height];
        int frame = width * height;
        int chroma = (width / 2) * (height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xff;
                int v;
                int u;
                if (format == VisionImageMetadata.IMAGE_FORMAT_YV12) {
                    int c = (y / 2) * (width / 2) + x / 2;
                    v = (data[frame + c] & 0xff) - 128;
                    u = (data[frame + chroma + c] & 0xff) - 128;
                } else {
                    int c = frame + (y / 2) * width + (x & ~1);
                    v = (data[c] & 0xff) - 128;
                    u = (data[c + 1] & 0xff) - 128;
                }
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                out[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int[] rotateClockwise(int[] src, int width, int height) {
        int[] dst = new int[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[x * height + (height - 1 - y)] = src[y * width + x];
            }
        }
        return dst;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
