// Stand-in for Android-skin-support 4.0.x (skin-support-constraint-layout), which no registry
// serves: only what this project calls. The ConstraintLayout widget set; see SkinLayoutInflater.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
