// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// The real inflaters swap plain widgets for skin-aware ones while a layout inflates. Here widgets
// stay plain (SkinCompatManager reaches the app's SkinCompatSupportable views through the view
// tree), so an inflater only names a widget set the app registers.
package skin.support.app;

public interface SkinLayoutInflater {
}
