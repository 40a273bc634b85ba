// Stand-in for BadgeView 1.1.x, which no registry serves: only what this project calls.
package q.rorbin.badgeview;

import android.view.View;

/** A badge drawn over a target view. */
public interface Badge {
    /** Number above 0 shows it (above 99 as "99+"), below 0 a dot, 0 nothing. */
    Badge setBadgeNumber(int badgeNumber);

    /** Where in the target the badge sits, as Gravity flags (e.g. END | TOP). */
    Badge setBadgeGravity(int gravity);

    /** Hides the badge, with animate fading it out first. */
    void hide(boolean animate);

    Badge bindTarget(View targetView);
}
