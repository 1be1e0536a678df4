// Stand-in for androidx.camera.core.Preview: no device gives frames here, so the surface
// provider is only told which preview it shows.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private final int targetRotation;
    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    private Preview(Builder builder) {
        this.targetRotation = builder.targetRotation;
        this.targetResolution = builder.targetResolution;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
        // Here the provider is called at once with this Preview, bound or not, while CameraX hands
        // it a SurfaceRequest when a camera needs a surface.
        if (provider != null) provider.onSurfaceRequested(this);
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    public static final class Builder {
        private int targetRotation;
        private Size targetResolution;

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            this.targetResolution = size;
            return this;
        }

        public Preview build() {
            return new Preview(this);
        }
    }
}
