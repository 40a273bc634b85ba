// Stand-in for Fragmentation (fragmentationx 1.0.x), which no registry serves: only what this
// project calls. An AppCompatActivity that asks its subclass for the fragment animator once, in
// onCreate, and sends back presses through an overridable hook.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAnimator = onCreateFragmentAnimator();
    }

    /** The animator for this activity's fragments; the default one has no animations. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /** Back goes through the support hook, which subclasses override. */
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The back-press hook: by default the activity's own back handling (it finishes). */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
