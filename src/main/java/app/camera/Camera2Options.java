/*
 * Fills the inherited CameraOptions collections and ranges from the Camera2 characteristics of one
 * camera, translating platform constants through Camera2Mapper and dropping any that have no
 * mapping. Facings are gathered from every id in the manager's list, while all other values come
 * from the characteristics of cameraId alone. When flip is set, width and height of each stored
 * picture and video size are swapped. Construction throws when the stream configuration map is
 * missing or the requested picture format is not among its output formats.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Range;
import android.util.Rational;

import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.internal.CamcorderProfiles;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

import java.util.Set;

import com.otaliastudios.cameraview.engine.mappers.Camera2Mapper;

public class Camera2Options extends CameraOptions {

    public Camera2Options(CameraManager manager,
                          String cameraId,
                          boolean flip,
                          int pictureFormat) throws CameraAccessException {
        Camera2Mapper mapper = Camera2Mapper.get();
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        // Facings
        String[] ids = manager.getCameraIdList();
        // Each camera id is queried separately: a null LENS_FACING or a facing the mapper cannot
        // translate is skipped, so unknown lenses add nothing.
        for (String id : ids) {
            CameraCharacteristics characteristics2 = manager.getCameraCharacteristics(id);
            Integer internalFacing = characteristics2.get(CameraCharacteristics.LENS_FACING);
            if (internalFacing != null) {
                Facing facing = mapper.unmapFacing(internalFacing);
                if (facing != null) supportedFacing.add(facing);
            }
        }

        // White balance
        int[] awbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        // Each auto white balance mode goes through the mapper, and modes with no WhiteBalance
        // counterpart are dropped.
        for (int mode : awbModes) {
            WhiteBalance white = mapper.unmapWhiteBalance(mode);
            if (white != null) supportedWhiteBalance.add(white);
        }

        // Flash
        supportedFlash.add(Flash.OFF);

        // Flash.OFF is always present; AE modes are read only when the flash unit reports itself
        // available, and a null answer counts as no flash. unmapFlash returns a set, so a single
        // AE mode can contribute several Flash values.
        Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (hasFlash != null && hasFlash) {
            int[] flashModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            for (int mode : flashModes) {
                Set<Flash> res = mapper.unmapFlash(mode);
                supportedFlash.addAll(res);
            }
        }

        // Hdr
        supportedHdr.add(Hdr.OFF);
        // Hdr.OFF is always present, and scene modes add an Hdr value only when the mapper
        // recognises them.
        int[] hdrModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        for (int mode : hdrModes) {
            Hdr hdr = mapper.unmapHdr(mode);
            if (hdr != null) supportedHdr.add(hdr);
        }

        // Zoom
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Zoom counts as supported only when the maximum digital zoom exceeds 1. A null value
        // leaves zoomSupported at its inherited value.
        if (maxZoom != null) zoomSupported = maxZoom > 1F;

        Integer maxAF = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer maxAE = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        Integer maxAWB = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        // True when any one of the AF, AE or AWB metering region counts is positive; a null count
        // is treated as zero.
        autoFocusSupported = (maxAF != null && maxAF > 0) || (maxAE != null && maxAE > 0) || (maxAWB != null && maxAWB > 0);

        // Exposure correction
        Range<Integer> ev = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational evStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        // Both bounds are divided by the step; for example, a range of -6..6 with a step of 1/2
        // gives -12 and 12. A zero step is skipped because the float division would yield infinite
        // values.
        if (ev != null && evStep != null && evStep.floatValue() != 0F) {
            exposureCorrectionMinValue = ((float) ev.getLower()) / evStep.floatValue();
            exposureCorrectionMaxValue = ((float) ev.getUpper()) / evStep.floatValue();
        }

        // Exposure correction is reported only when both bounds are nonzero, so a range touching
        // zero on either side, or bounds never set above, disables it.
        exposureCorrectionSupported = !(exposureCorrectionMinValue == 0F || exposureCorrectionMaxValue == 0F);

        // Picture output sizes
        StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamMap == null) {
            // Should never happen.
            throw new RuntimeException("StreamConfigurationMap is null. Should not happen.");
        }

        // A linear scan of the output formats runs first so that an unsupported format throws
        // before any size is read.
        int[] outputFormats = streamMap.getOutputFormats();
        boolean pictureFormatSupported = false;
        for (int format : outputFormats) {
            if (format == pictureFormat) {
                pictureFormatSupported = true;
                break;
            }
        }
        if (!pictureFormatSupported) {
            throw new IllegalStateException("Picture format not supported: " + pictureFormat);
        }

        for (android.util.Size size : streamMap.getOutputSizes(pictureFormat)) {
            // With flip set, a 1920x1080 output is stored as 1080x1920, and the aspect ratio is
            // built from the swapped values.
            int width = flip ? size.getHeight() : size.getWidth();
            int height = flip ? size.getWidth() : size.getHeight();
            supportedPictureSizes.add(new Size(width, height));
            supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        CamcorderProfile profile = CamcorderProfiles.get(cameraId, new Size(Integer.MAX_VALUE, Integer.MAX_VALUE));
        // The profile's frame size caps the video sizes. The comparison uses the unflipped sensor
        // size, so with a 1920x1080 profile a 3840x2160 output is excluded and 1280x720 is kept.
        Size video = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        for (android.util.Size size : streamMap.getOutputSizes(MediaRecorder.class)) {
            if (size.getWidth() <= video.getWidth() &&
                    size.getHeight() <= video.getHeight()) {
                int width = flip ? size.getHeight() : size.getWidth();
                int height = flip ? size.getWidth() : size.getHeight();
                supportedVideoSizes.add(new Size(width, height));
                supportedVideoAspectRatio.add(AspectRatio.of(width, height));
            }
        }

        Range<Integer>[] fpsRanges =
                characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges != null) {
            // Sentinels let the first range replace both values. The minimum is taken over lower
            // bounds and the maximum over upper bounds, so ranges [15,30] and [30,30] give 15..30.
            // A null array sets both to 0.
            previewFrameRateMinValue = Float.MAX_VALUE;
            previewFrameRateMaxValue = -Float.MAX_VALUE;
            for (Range<Integer> range : fpsRanges) {
                previewFrameRateMinValue = Math.min(previewFrameRateMinValue, (float) range.getLower());
                previewFrameRateMaxValue = Math.max(previewFrameRateMaxValue, (float) range.getUpper());
            }
        } else {
            previewFrameRateMinValue = 0f;
            previewFrameRateMaxValue = 0f;
        }

        // JPEG is always offered, and DNG is added for each RAW capability entry found.
        supportedPictureFormats.add(PictureFormat.JPEG);
        int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities != null) {
            for (int capability : capabilities) {
                if (capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW) {
                    supportedPictureFormats.add(PictureFormat.DNG);
                }
            }
        }

        // Frame processing formats
        supportedFrameProcessingFormats.add(ImageFormat.YUV_420_888);
        // YUV_420_888 is always included. Every other output format is added only when
        // getBitsPerPixel reports a positive size, which skips formats without a fixed per-pixel
        // size.
        for (int format : streamMap.getOutputFormats()) {
            int bits = ImageFormat.getBitsPerPixel(format);
            if (bits > 0) {
                supportedFrameProcessingFormats.add(format);
            }
        }
    }
}
