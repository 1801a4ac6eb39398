package app.chat;

import androidx.lifecycle.y0_2;
import androidx.lifecycle.y1_2;

public final class ThreadsViewModelState extends y1_2 {
    public final y0_2 detailsSource = new y0_2();
    public final y0_2 threadsSource = new y0_2();
    /**
     * threads, details and errorMessages are the same objects as threadsSource, detailsSource and
     * errors, not copies.
     */
    public final y0_2 threads = this.threadsSource;
    public final y0_2 details = this.detailsSource;
    public final y0_2 errors = new y0_2();
    public final y0_2 errorMessages = this.errors;
}
