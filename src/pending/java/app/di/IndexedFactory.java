package app.di;

import work.WorkerCreator;

public final class IndexedFactory implements WorkerCreator {
    public final int position;
    public final SwitchingProvider2 factory;

    /**
     * Takes arguments in the reverse order of the field declarations: factory first, then
     * position.
     */
    public IndexedFactory(SwitchingProvider2 factory, int position) {
        this.position = position;
        this.factory = factory;
    }
}
