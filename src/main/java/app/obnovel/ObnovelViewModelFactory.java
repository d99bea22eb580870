package app.obnovel;

import core.app.shared.network.repository.RemoteRepository;
import org.app.batterydukan.common.prefs.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.app.batterydukan.ui.main.obnovel.ObnovelViewModel;

/**
 * Builds a ObnovelViewModel from two providers. Each get() call asks both providers again, so it
 * returns a new view model every time.
 */
public final class ObnovelViewModelFactory implements Factory {
  public final Provider<RemoteRepository> repositoryProvider;

  public final Provider<PreferenceHelper> preferenceHelperProvider;

  public ObnovelViewModelFactory(Provider<RemoteRepository> repositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public Object get() {
    ObnovelViewModel obnovelViewModel = new ObnovelViewModel(repositoryProvider.get());
    // The preference helper is set as a field after construction, so the constructor cannot use
    // it.
    obnovelViewModel.preferenceHelper = preferenceHelperProvider.get();
    return obnovelViewModel;
  }
}
