package components;

/**
 * The container that a ComponentFactory is handed.
 */
public interface MainBinding {
}
