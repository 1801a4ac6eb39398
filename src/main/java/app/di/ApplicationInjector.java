package app.di;

import com.branelor.app.application.BlackHatApplication;

/** Hilt's generated injector of the application, implemented by the singleton component. */
public interface ApplicationInjector {
    void injectBlackHatApplication(BlackHatApplication application);
}
