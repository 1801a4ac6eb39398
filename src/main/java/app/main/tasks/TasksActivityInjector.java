package app.main.tasks;

import com.branelor.app.main.activity.MainActivity;

/** Hilt's generated injector of MainActivity, implemented by the activity component. */
public interface TasksActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
