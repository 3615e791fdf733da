// Stand-in for Firebase's analytics connector registrar (Google's analytics service can't be had
// here): builds a connector for the component container it is handed.
package com.google.firebase.analytics.connector.internal;

import components.MainBinding;

public class AnalyticsConnectorRegistrar {
    public static Object _lambda$getComponents$0(MainBinding container) {
        return new Connector(container);
    }

    public static final class Connector {
        public final MainBinding container;

        Connector(MainBinding container) {
            this.container = container;
        }
    }
}
