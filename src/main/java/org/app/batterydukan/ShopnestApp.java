/*
 * Starts the app. applicationInjector builds the Dagger component with this instance bound as the
 * application. DaggerApplication then uses that component to inject the application and, through
 * the contributed injectors, its activities and fragments.
 */
package org.app.batterydukan;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.di.DaggerAppComponent;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import timber.log.Timber;

/**
 * The application: Dagger's generated graph injects every activity and fragment.
 */
public class ShopnestApp extends DaggerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Fresco must be initialised before any of its image views are inflated.
        Fresco.initialize(this);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.factory().create(this);
    }
}
