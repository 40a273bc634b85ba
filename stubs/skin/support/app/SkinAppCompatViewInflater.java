// Stand-in for Android-skin-support 4.0.x (skin-support-appcompat), which no registry serves: only
// what this project calls. The AppCompat widget set; see SkinLayoutInflater.
package skin.support.app;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
