package components;

/**
 * Makes a component from the container of the components it depends on.
 */
public interface ComponentFactory {
    Object create(MainBinding mainBinding);
}
