// Stand-in for androidx.camera.core.ImageProxy.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
