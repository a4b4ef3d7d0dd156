/*
 * Subclasses WeakReference so active-resource references have their own type; the constructor
 * passes both the referent and the queue to the parent.
 */
package references;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active resource. The collector puts it on the queue it was made with once
 * the resource is gone; TaskRunnable type 10 takes it from there.
 */
public final class TrackedReference extends WeakReference {
    public TrackedReference(Object referent, ReferenceQueue queue) {
        super(referent, queue);
    }
}
