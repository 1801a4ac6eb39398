/*
 * Serves as the service-level component: it holds only the singleton component it was created with
 * and declares the ServiceInjector and Hilt service component interfaces.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

import service.ServiceInjector;

public final class ServiceComponent implements ServiceInjector, dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
    public final DaggerComponent singletonComponent;

    public ServiceComponent(DaggerComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
