// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// Implemented by views that restyle themselves; SkinCompatManager calls applySkin on a skin change.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
