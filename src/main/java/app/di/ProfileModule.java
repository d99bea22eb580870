/*
 * Registers the business-profile, edit-profile and post-profile screens for injection and adds
 * three view models to the class-keyed map that ViewModelFactory reads. Each of the three is
 * constructed with the repository only. It then receives the session store through its public
 * preferenceHelper field, so that field is already set when the factory hands the object to a
 * screen.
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
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileFragment;
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileViewModel;
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileActivity;
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileViewModel;
import org.app.batterydukan.ui.main.profile.userProfile.EditProfileFragment;
import org.app.batterydukan.ui.main.profile.userProfile.ProfileViewModel;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class ProfileModule {

    @ContributesAndroidInjector
    abstract BusinessProfileFragment businessProfileFragment();

    @ContributesAndroidInjector
    abstract EditProfileFragment editProfileFragment();

    @ContributesAndroidInjector
    abstract PostProfileActivity postProfileActivity();

    @Provides
    @IntoMap
    @ClassKey(BusinessProfileViewModel.class)
    static ViewModel businessProfileViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        BusinessProfileViewModel viewModel = new BusinessProfileViewModel(repository);
        viewModel.preferenceHelper = preferenceHelper;
        return viewModel;
    }

    @Provides
    @IntoMap
    @ClassKey(ProfileViewModel.class)
    static ViewModel profileViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        ProfileViewModel viewModel = new ProfileViewModel(repository);
        viewModel.preferenceHelper = preferenceHelper;
        return viewModel;
    }

    @Provides
    @IntoMap
    @ClassKey(PostProfileViewModel.class)
    static ViewModel postProfileViewModel(RemoteRepository repository, PreferenceHelper preferenceHelper) {
        // Same pattern as the two providers above. Each keyed class may be bound only once across
        // all modules, or Dagger rejects the duplicate key at build time.
        PostProfileViewModel viewModel = new PostProfileViewModel(repository);
        viewModel.preferenceHelper = preferenceHelper;
        return viewModel;
    }
}
