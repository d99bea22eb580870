/*
 * Registers the home, product-search and feed screens for injection. For each
 * @ContributesAndroidInjector method, Dagger generates a subcomponent that injects that screen.
 * The two view-model providers add entries to the class-keyed map that ViewModelFactory reads.
 * They are unscoped, so each time the factory is asked for one of these classes a new instance is
 * built.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import core.app.shared.network.repository.RemoteRepository;
import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import org.app.batterydukan.common.prefs.PreferenceHelper;
import org.app.batterydukan.ui.main.Feed.CreatePostViewModel;
import org.app.batterydukan.ui.main.Feed.FeedsFragment;
import org.app.batterydukan.ui.main.home.HomeActivity;
import org.app.batterydukan.ui.main.home.HomeFragment;
import org.app.batterydukan.ui.main.home.HomeViewModel;
import org.app.batterydukan.ui.main.home.searchProduct.SearchProductFragment;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class HomeModule {

    @ContributesAndroidInjector
    abstract HomeActivity homeActivity();

    @ContributesAndroidInjector
    abstract HomeFragment homeFragment();

    @ContributesAndroidInjector
    abstract SearchProductFragment searchProductFragment();

    @ContributesAndroidInjector
    abstract FeedsFragment feedsFragment();

    @Provides
    @IntoMap
    @ClassKey(HomeViewModel.class)
    static ViewModel homeViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        // HomeViewModel's constructor takes only the repository, so the session store is set on
        // its public field before the object is returned. CreatePostViewModel, below, takes both
        // in its constructor.
        HomeViewModel viewModel = new HomeViewModel(repository);
        viewModel.preferenceHelper = preferenceHelper;
        return viewModel;
    }

    @Provides
    @IntoMap
    @ClassKey(CreatePostViewModel.class)
    static ViewModel createPostViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        return new CreatePostViewModel(repository, preferenceHelper);
    }
}
