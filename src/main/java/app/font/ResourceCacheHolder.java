/*
 * Lazily creates one shared holder of a MainThreadHandler using double-checked locking. The
 * volatile INSTANCE lets threads that skip the synchronized block see the fully built object.
 */
package app.font;

public final class ResourceCacheHolder extends b2.c_2 {
    public static volatile ResourceCacheHolder INSTANCE;
    public final MainThreadHandler cache = new MainThreadHandler();

    public ResourceCacheHolder() {
        super(0);
    }

    public static ResourceCacheHolder getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (ResourceCacheHolder.class) {
            if (INSTANCE == null) {
                INSTANCE = new ResourceCacheHolder();
            }
        }
        return INSTANCE;
    }
}
