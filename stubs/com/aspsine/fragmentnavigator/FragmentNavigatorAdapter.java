// Stand-in for FragmentNavigator 1.0.x, which no registry serves: only what this project calls.
// Supplies the fragment and the fragment-manager tag of each position.
package com.aspsine.fragmentnavigator;

import androidx.fragment.app.Fragment;

public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
