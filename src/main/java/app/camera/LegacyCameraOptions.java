/*
 * Fills the inherited CameraOptions from the deprecated android.hardware.Camera API, using one
 * camera's Parameters and mapping its string modes through Camera1Mapper. Facings are gathered
 * from every camera index, and flip swaps width and height of each stored size. Video sizes come
 * from the supported video sizes, or from the preview sizes when none are reported, capped by the
 * camera's camcorder profile. JPEG is the only picture format and NV21 the only frame processing
 * format.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.internal.CamcorderProfiles;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

import java.util.List;

import com.otaliastudios.cameraview.engine.mappers.Camera1Mapper;

@SuppressWarnings("deprecation")
public class LegacyCameraOptions extends CameraOptions {

    public LegacyCameraOptions(Camera.Parameters params, int cameraId, boolean flip) {
        Camera1Mapper mapper = Camera1Mapper.get();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // A single CameraInfo is reused and overwritten by each getCameraInfo call, so only its
        // facing is read inside the loop.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            Facing facing = mapper.unmapFacing(info.facing);
            if (facing != null) {
                supportedFacing.add(facing);
            }
        }

        List<String> whitebalance = params.getSupportedWhiteBalance();
        if (whitebalance != null) {
            for (String wb : whitebalance) {
                WhiteBalance white = mapper.unmapWhiteBalance(wb);
                if (white != null) supportedWhiteBalance.add(white);
            }
        }

        // Flash.OFF is always present; a null mode list leaves it as the only flash value, and
        // unmappable modes are dropped.
        supportedFlash.add(Flash.OFF);
        List<String> flash = params.getSupportedFlashModes();
        if (flash != null) {
            for (String fl : flash) {
                Flash mode = mapper.unmapFlash(fl);
                if (mode != null) supportedFlash.add(mode);
            }
        }

        supportedHdr.add(Hdr.OFF);
        List<String> hdr = params.getSupportedSceneModes();
        if (hdr != null) {
            for (String hd : hdr) {
                Hdr mode = mapper.unmapHdr(hd);
                if (mode != null) supportedHdr.add(mode);
            }
        }

        zoomSupported = params.isZoomSupported();
        // Autofocus counts as supported only when the focus modes contain "auto".
        autoFocusSupported = params.getSupportedFocusModes().contains("auto");

        float step = params.getExposureCompensationStep();
        // Camera1 reports compensation as integer indices, so each bound is the index times the
        // step; with a step of 0.5 and a minimum of -4, the minimum becomes -2.0.
        exposureCorrectionMinValue = step * params.getMinExposureCompensation();
        exposureCorrectionMaxValue = step * params.getMaxExposureCompensation();
        // Unlike the bound-based check, support here needs just one nonzero index.
        exposureCorrectionSupported = params.getMinExposureCompensation() != 0 || params.getMaxExposureCompensation() != 0;

        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizes) {
            int width = flip ? size.height : size.width;
            int height = flip ? size.width : size.height;
            supportedPictureSizes.add(new Size(width, height));
            supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        // The profile's frame size caps video sizes, compared before flipping; a 3840x2160 entry
        // is skipped under a 1920x1080 profile.
        CamcorderProfile profile = CamcorderProfiles.get(cameraId, new Size(Integer.MAX_VALUE, Integer.MAX_VALUE));
        Size video = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        if (videoSizes != null) {
            for (Camera.Size size : videoSizes) {
                if (size.width <= video.getWidth() && size.height <= video.getHeight()) {
                    int width = flip ? size.height : size.width;
                    int height = flip ? size.width : size.height;
                    supportedVideoSizes.add(new Size(width, height));
                    supportedVideoAspectRatio.add(AspectRatio.of(width, height));
                }
            }
        } else {
            // No video sizes reported: fall back to the preview sizes
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (size.width <= video.getWidth() && size.height <= video.getHeight()) {
                    int width = flip ? size.height : size.width;
                    int height = flip ? size.width : size.height;
                    supportedVideoSizes.add(new Size(width, height));
                    supportedVideoAspectRatio.add(AspectRatio.of(width, height));
                }
            }
        }

        previewFrameRateMinValue = Float.MAX_VALUE;
        previewFrameRateMaxValue = -Float.MAX_VALUE;
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            // Camera1 fps ranges are scaled by 1000, so {15000, 30000} becomes 15 and 30 before
            // the min and max are folded.
            float minFps = ((float) range[0]) / 1000f;
            float maxFps = ((float) range[1]) / 1000f;
            previewFrameRateMinValue = Math.min(previewFrameRateMinValue, minFps);
            previewFrameRateMaxValue = Math.max(previewFrameRateMaxValue, maxFps);
        }

        supportedPictureFormats.add(PictureFormat.JPEG);
        supportedFrameProcessingFormats.add(ImageFormat.NV21);
    }
}
