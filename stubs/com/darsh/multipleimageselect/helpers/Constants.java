// Stand-in for MultipleImageSelect 1.0.x, which no registry serves: only what this project calls.
// The most images a selection may hold; pickers set it before they open.
package com.darsh.multipleimageselect.helpers;

public class Constants {
    /** Set by the picker that opens the selection; 9, the most the app's pickers ask for, until then. */
    public static int limit = 9;
}
