/*
 * Pairs one shared ReferenceQueue with a release step that clears each reference taken from it.
 */
package data;

import java.lang.ref.ReferenceQueue;

import references.TrackedReference;

/**
 * Active resources held through TrackedReference. TaskRunnable type 10 drains referenceQueue on its
 * own thread and releases every reference the collector puts there.
 */
public final class ActiveResources {
    public final ReferenceQueue referenceQueue = new ReferenceQueue();

    // Drops a reference whose resource has been collected.
    public void release(TrackedReference reference) {
        // Clearing drops the referent, so the reference no longer holds the resource.
        reference.clear();
    }
}
