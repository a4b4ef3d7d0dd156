/*
 * Callable member that also reports whether it is const or lateinit.
 */
package app.reflect.meta;

public interface PropertyDescriptorMember extends CallableMember {
    boolean isConst();

    boolean isLateinit();
}
