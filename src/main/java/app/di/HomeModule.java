package app.di;

import dagger.Module;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class HomeModule {
}
