// Stand-in for androidx.camera.core.ImageCapture (no camera device can be had here): taking a
// picture writes a plain PNG image of the target resolution to the file it is given and reports
// it through the callback on the given executor; an unbound use case reports an error.
package androidx.camera.core;

import android.net.Uri;
import android.util.Size;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    /**
     * Only stored and returned here: the capture mode changes nothing in the written picture,
     * while CameraX uses it to trade latency against quality.
     */
    private final int captureMode;
    private final Size targetResolution;
    private int flashMode;
    private int targetRotation;

    private ImageCapture(Builder builder) {
        this.captureMode = builder.captureMode;
        this.flashMode = builder.flashMode;
        this.targetRotation = builder.targetRotation;
        this.targetResolution = builder.targetResolution;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        this.targetRotation = rotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (!isBound()) {
                callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null));
                return;
            }
            // The options' Metadata is never read, so reversedHorizontal leaves the file
            // unchanged, while CameraX mirrors the saved picture when it is set.
            File file = options.getFile();
            // Without a target resolution the picture here is a fixed 480 by 640, while CameraX
            // picks a size the camera supports.
            int w = targetResolution != null ? targetResolution.getWidth() : 480;
            int h = targetResolution != null ? targetResolution.getHeight() : 640;
            // A quarter-turn target rotation gives a landscape picture.
            if (targetRotation == 1 || targetRotation == 3) {
                int t = w; w = h; h = t;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                writePng(out, w, h);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(file)));
        });
    }

    /** Writes a w x h RGB PNG: a light page on a grey ground, the flash brightening it. */
    private void writePng(OutputStream out, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            int ground = flashMode == FLASH_MODE_ON ? 0xA0 : 0x70;
            byte[] row = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                boolean pageRow = y > h / 8 && y < h - h / 8;
                for (int x = 0; x < w; x++) {
                    boolean page = pageRow && x > w / 8 && x < w - w / 8;
                    int v = page ? 0xF0 : ground;
                    row[1 + x * 3] = (byte) v;
                    row[2 + x * 3] = (byte) v;
                    row[3 + x * 3] = (byte) (page ? 0xE8 : ground);
                }
                z.write(row);
            }
        }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        d.flush();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        private final File file;
        private final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public File getFile() {
            return file;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private int flashMode = FLASH_MODE_OFF;
        /**
         * An unset target rotation stays 0 here, so the picture stays portrait, while CameraX
         * takes the display's rotation at build time.
         */
        private int targetRotation;
        private Size targetResolution;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            this.targetResolution = size;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
