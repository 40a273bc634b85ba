// Stand-in for Fragmentation (fragmentationx 1.0.x), which no registry serves: only what this
// project calls. Holds the library-wide settings that install() puts in place.
package me.yokeyword.fragmentation;

public class Fragmentation {
    private static Fragmentation defaultInstance;

    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static Fragmentation getDefault() {
        return defaultInstance;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class FragmentationBuilder {
        private boolean debug;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            defaultInstance = new Fragmentation(this);
            return defaultInstance;
        }
    }
}
