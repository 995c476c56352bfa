package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera device (there is none under Robolectric): hands an image file to a CameraView's frame
 * processors as the camera's preview frames would come, in NV21 with the frame size of the picture.
 */
public final class StubCamera {
    private StubCamera() {
    }

    public static void show(CameraView cameraView, File image, int frames) throws IOException, ReflectiveOperationException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(image)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        int width = bitmap.getWidth() / 2 * 2;
        int height = bitmap.getHeight() / 2 * 2;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                nv21[y * width + x] = (byte) Math.max(0, Math.min(255, (66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = width * height + y / 2 * width + x;
                    nv21[c] = (byte) Math.max(0, Math.min(255, (112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
                    nv21[c + 1] = (byte) Math.max(0, Math.min(255, (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
                }
            }
        }
        java.lang.reflect.Field field = CameraView.class.getDeclaredField("mFrameProcessors");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<FrameProcessor> processors = new ArrayList<>((List<FrameProcessor>) field.get(cameraView));
        ByteBufferFrameManager manager = new ByteBufferFrameManager(1, buffer -> { });
        manager.setUp(ImageFormat.NV21, new Size(width, height), new Angles());
        // Each frame goes to the frame processors one after another on the thread that called
        // show(), and is released once they all return. CameraView instead calls its frame
        // processors on a background thread of its own.
        for (int i = 0; i < frames; i++) {
            Frame frame = manager.getFrame(nv21.clone(), System.currentTimeMillis());
            for (FrameProcessor processor : processors) {
                processor.process(frame);
            }
            frame.release();
        }
    }
}
