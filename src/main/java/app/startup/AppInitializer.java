/*
 * A process-wide singleton that builds Initializer classes named in a metadata Bundle.
 * discoverAndInitialize keeps the bundle keys whose value equals the androidx_startup string and
 * whose class implements Initializer, adds them to mDiscovered, and runs doInitialize on each.
 * doInitialize works depth-first: each dependency is created before the class that lists it. A
 * per-pass in-progress set catches cycles, and mInitialized caches every result, so each class is
 * created at most once per instance. Every failure while building an initializer reaches the
 * caller wrapped in UnreachableBranchException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import si.velmelio.app.R;

import app.ui6.AppUiHelpers;

public final class AppInitializer {
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance
     * published under sLock.
     */
    public static volatile AppInitializer sInstance;
    /**
     * Application context, so the singleton does not hold on to whichever context was passed to
     * getInstance.
     */
    public final Context mContext;
    /**
     * Only grows: a second discovery pass re-runs doInitialize for earlier entries, which then
     * come back from the cache.
     */
    public final HashSet mDiscovered;
    /**
     * Maps an Initializer class to the object its create returned; a hit here short-circuits
     * doInitialize, including for dependencies.
     */
    public final HashMap mInitialized;
    public static final Object sLock = new Object();

    public AppInitializer(Context context) {
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet();
        this.mInitialized = new HashMap();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check stops two racing threads from each building one. The context is only
     * used on the first call.
     */
    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        // Only bundle entries whose value equals this resource string are treated as initializer
        // class names; all other keys are skipped.
        String string = this.mContext.getString(R.string.androidx_startup);
        // A null bundle means nothing is discovered or initialized, and no error is raised.
        if (bundle != null) {
            try {
                // Fresh in-progress set for this pass; it holds the chain of classes currently
                // waiting on their dependencies.
                HashSet hashSet = new HashSet();
                HashSet hashSet2 = this.mDiscovered;
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        // A key that names no loadable class throws ClassNotFoundException, which
                        // is rethrown wrapped.
                        Class<?> cls = Class.forName(str);
                        // Loadable classes that do not implement Initializer are dropped silently.
                        if (Initializer.class.isAssignableFrom(cls)) {
                            hashSet2.add(cls);
                        }
                    }
                }
                Iterator it = hashSet2.iterator();
                while (it.hasNext()) {
                    doInitialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new UnreachableBranchException(e);
            }
        }
    }

    public final Object doInitialize(Class cls, HashSet hashSet) {
        HashMap hashMap = this.mInitialized;
        // Tracing is checked once, and a section named after the class opens only when it is
        // enabled.
        boolean isEnabled = AppUiHelpers.isTraceEnabled();
        try {
            if (isEnabled) {
                AppUiHelpers.beginTraceSection(cls.getSimpleName());
            }
            // Finding the class still in progress means it depends on itself. For example, if A
            // needs B and B needs A, the set holds A and B when A comes up again. The exception is
            // then caught by the enclosing call's catch-all and arrives wrapped in
            // UnreachableBranchException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            } else if (hashMap.containsKey(cls)) {
                return hashMap.get(cls);
            } else {
                // Marked in progress before its dependencies are visited, which is what makes
                // cycle detection possible.
                hashSet.add(cls);
                try {
                    // Needs a no-argument constructor that newInstance can call. A class that
                    // cannot be built, or that is not an Initializer, fails the cast or the call
                    // and is wrapped below.
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    // The list must be non-null, since isEmpty is called on it directly.
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            // Dependencies that are already cached are skipped. The rest are built
                            // recursively first, so create below runs only after every listed
                            // dependency exists.
                            if (!hashMap.containsKey(dependency)) {
                                doInitialize(dependency, hashSet);
                            }
                        }
                    }
                    Object create = initializer.create(this.mContext);
                    // Removed from the in-progress set only after create succeeds; if create
                    // throws, the exception ends the pass instead.
                    hashSet.remove(cls);
                    // Cached after creation, so later requests for this class return this same
                    // object.
                    hashMap.put(cls, create);
                    return create;
                } catch (Throwable e) {
                    throw new UnreachableBranchException(e);
                }
            }
        } finally {
            Trace.endSection();
        }
    }
}
