/*
 * Registers eight screens of this part for injection, among them the purchase and sales
 * activities, their model and item fragments, and the scan and review fragments. Two view models
 * are added to the class-keyed map that ViewModelFactory reads. Neither is built here directly.
 * One comes from ObnovelViewModelFactory and the other from the shared
 * SalesMessageViewModelFactory instance, so how they are created is decided by those factories.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import app.obnovel.ObnovelViewModelFactory;
import app.ui.sales.dialog.SalesMessageViewModel;
import app.ui.sales.dialog.SalesMessageViewModelFactory;
import core.app.shared.network.repository.RemoteRepository;
import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import org.app.batterydukan.common.prefs.PreferenceHelper;
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment;
import org.app.batterydukan.ui.main.obnovel.ObnovelViewModel;
import org.app.batterydukan.ui.main.obnovel.ReviewFragment;
import org.app.batterydukan.ui.main.obnovel.purchases.AddModelFragment;
import org.app.batterydukan.ui.main.obnovel.purchases.AddPurchaseActivity;
import org.app.batterydukan.ui.main.obnovel.purchases.SelectModelFragment;
import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity;
import org.app.batterydukan.ui.main.obnovel.sales.FindItemFragment;
import org.app.batterydukan.ui.main.obnovel.sales.ScanFragment;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class ObnovelModule {

    @ContributesAndroidInjector
    abstract ObnovelFragment obnovelFragment();

    @ContributesAndroidInjector
    abstract ReviewFragment reviewFragment();

    @ContributesAndroidInjector
    abstract AddPurchaseActivity addPurchaseActivity();

    @ContributesAndroidInjector
    abstract SelectModelFragment selectModelFragment();

    @ContributesAndroidInjector
    abstract AddModelFragment addModelFragment();

    @ContributesAndroidInjector
    abstract AddSalesActivity addSalesActivity();

    @ContributesAndroidInjector
    abstract FindItemFragment findItemFragment();

    @ContributesAndroidInjector
    abstract ScanFragment scanFragment();

    @Provides
    @IntoMap
    @ClassKey(ObnovelViewModel.class)
    static ViewModel obnovelViewModel(Provider<RemoteRepository> repository,
            Provider<PreferenceHelper> preferenceHelper) {
        // Passes Providers rather than the objects themselves, which leaves to
        // ObnovelViewModelFactory when, or whether, the repository and session store are resolved.
        // Its get() result is cast to the map's ViewModel type.
        return (ViewModel) new ObnovelViewModelFactory(repository, preferenceHelper).get();
    }

    @Provides
    @IntoMap
    @ClassKey(SalesMessageViewModel.class)
    static ViewModel salesMessageViewModel() {
        // Takes nothing from the graph. Whether get() returns a fresh or a shared view model
        // depends on that static factory instance, not on Dagger.
        return SalesMessageViewModelFactory.instance.get();
    }
}
