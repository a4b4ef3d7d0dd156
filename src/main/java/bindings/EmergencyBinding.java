package bindings;

/**
 * Declared by MainActivity (emergencyBinding) and never built or read; kept as an empty type.
 */
public final class EmergencyBinding {
}
