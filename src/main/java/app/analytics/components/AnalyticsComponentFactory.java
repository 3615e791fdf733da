/*
 * Adapts AnalyticsConnectorRegistrar to the ComponentFactory interface: create passes the
 * MainBinding straight through and returns the registrar's result unchanged.
 */
package app.analytics.components;

import components.ComponentFactory;
import components.MainBinding;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

public final class AnalyticsComponentFactory implements ComponentFactory {
    /**
     * Shared instance, since the class holds no fields.
     */
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(MainBinding mainBinding) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(mainBinding);
    }
}
