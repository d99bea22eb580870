/*
 * Registers the network fragment and the player activity for injection and puts NetworkViewModel
 * into the class-keyed map that ViewModelFactory reads.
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
import org.app.batterydukan.ui.main.Feed.PlayerActivity;
import org.app.batterydukan.ui.main.network.NetworkFragment;
import org.app.batterydukan.ui.main.network.NetworkViewModel;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class NetworkModule {

    @ContributesAndroidInjector
    abstract NetworkFragment networkFragment();

    @ContributesAndroidInjector
    abstract PlayerActivity playerActivity();

    @Provides
    @IntoMap
    @ClassKey(NetworkViewModel.class)
    static ViewModel networkViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        // The constructor takes only the repository, so the session store is assigned to the field
        // before the view model leaves this provider.
        NetworkViewModel viewModel = new NetworkViewModel(repository);
        viewModel.preferenceHelper = preferenceHelper;
        return viewModel;
    }
}
