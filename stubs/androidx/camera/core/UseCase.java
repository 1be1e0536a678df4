// Stand-in for androidx.camera.core.UseCase: a use case knows whether a camera provider has bound it.
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
