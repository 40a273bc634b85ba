// Stand-in for Fragmentation (fragmentationx 1.0.x), which no registry serves: only what this
// project calls. The horizontal slide: going back slides in from the left and out to the right
// (the framework's slide animations); neither the app nor its served libraries have the
// right-to-left pair for going forward, so forward transitions are not animated.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
