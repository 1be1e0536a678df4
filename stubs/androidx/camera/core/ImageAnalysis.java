// Stand-in for androidx.camera.core.ImageAnalysis: keeps the analyzer; with no camera device no
// frame ever reaches it.
package androidx.camera.core;

import android.util.Size;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private final Size targetResolution;
    private final int targetRotation;
    private Analyzer analyzer;
    private Executor executor;

    private ImageAnalysis(Builder builder) {
        this.targetResolution = builder.targetResolution;
        this.targetRotation = builder.targetRotation;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private Size targetResolution;
        /**
         * An unset target rotation stays 0 here, while CameraX defaults it to the display's
         * rotation when the use case is built.
         */
        private int targetRotation;

        public Builder setTargetResolution(Size size) {
            this.targetResolution = size;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
