package app.di;

import component.ComponentMarker;

import service.ServiceInjector;

/**
 * Service-level component that keeps only the singleton graph and holds no per-service state.
 */
public final class ServiceComponent implements ServiceInjector, ComponentMarker {
    public final DaggerComponent singletonComponent;

    public ServiceComponent(DaggerComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
