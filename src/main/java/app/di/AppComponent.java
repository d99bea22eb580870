package app.di;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;
import org.app.batterydukan.ShopnestApp;

/**
 * The app's graph: shared services (AppModule) and one module per part of the app, each binding
 * its screens' injectors and its view models.
 */
@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        OnboardModule.class,
        HomeModule.class,
        NetworkModule.class,
        ObnovelModule.class,
        ProfileModule.class
})
public interface AppComponent extends AndroidInjector<ShopnestApp> {

    // The app instance given to this factory's create call is bound into the graph, which is how
    // AppModule.context receives ShopnestApp.
    @Component.Factory
    interface Factory extends AndroidInjector.Factory<ShopnestApp> {
    }
}
