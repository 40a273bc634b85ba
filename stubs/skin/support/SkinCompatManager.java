// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// Skins are built in: a skin named "night" swaps a resource for the one named "<entry>_night".
// No skin-aware widget inflation here; a skin change calls applySkin on every SkinCompatSupportable
// view of each live activity (and on the activity itself when it implements the interface).
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;
import skin.support.utils.Slog;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static SkinCompatManager instance;

    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private boolean skinStatusBarColorEnable = true;

    /**
     * The library's listener also declares onFailed; this one has only onStart and onSuccess, and
     * nothing here reports a failure.
     */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();
    }

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    private SkinCompatManager(Application application) {
        SkinPreference.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    /** Loads the skin saved by the last loadSkin or restoreDefaultTheme. */
    public void loadSkin() {
        SkinPreference preference = SkinPreference.getInstance();
        loadSkin(preference.getSkinName(), null, preference.getSkinStrategy());
    }

    /**
     * Runs entirely on the calling thread, unlike the library, which loads the skin in a
     * background task and tells the listener when it is done; the strategy here is only saved and
     * logged, never used to choose how resources are found.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        SkinPreference.getInstance().setSkinName(skinName).setSkinStrategy(strategy);
        Slog.i("SkinCompatManager", "skin: \"" + skinName + "\", strategy " + strategy);
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_NONE);
    }

    public void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(activities)) {
            Window window = activity.getWindow();
            if (window != null) {
                if (skinStatusBarColorEnable) {
                    applyStatusBarColor(activity, window);
                }
                applySkin(window.getDecorView());
            }
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
        }
    }

    /** The resource that stands for resId under the current skin: "<entry>_<skin>" when there is one. */
    public static int getTargetResId(Context context, int resId) {
        if (instance == null || resId == 0) {
            return resId;
        }
        String skinName = SkinPreference.getInstance().getSkinName();
        if (skinName.isEmpty()) {
            return resId;
        }
        Resources resources = context.getResources();
        try {
            int target = resources.getIdentifier(resources.getResourceEntryName(resId) + "_" + skinName,
                    resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
            return target != 0 ? target : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    private static void applyStatusBarColor(Activity activity, Window window) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)
                && value.resourceId != 0) {
            window.setStatusBarColor(activity.getResources().getColor(getTargetResId(activity, value.resourceId)));
        }
    }
}
