/*
 * ViewModel holding three LiveData objects, each reachable under two field names.
 */
package app.chat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ThreadsViewModelState extends ViewModel {
    public final MutableLiveData detailsSource = new MutableLiveData();
    public final MutableLiveData threadsSource = new MutableLiveData();
    /**
     * Aliases must stay below their sources: field initializers run in order, and an alias moved
     * above its source would read null.
     */
    public final MutableLiveData threads = this.threadsSource;
    public final MutableLiveData details = this.detailsSource;
    public final MutableLiveData errors = new MutableLiveData();
    public final MutableLiveData errorMessages = this.errors;
}
