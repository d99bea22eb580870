/*
 * Registers the onboarding screens for injection: the main activity plus the mobile-registration,
 * OTP, login and company-or-brand detail fragments. It puts three view models into the class-keyed
 * map that ViewModelFactory reads. All three are built with the repository alone. None of them is
 * given the session store here, unlike the view models of the home, network and profile modules.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import app.ui.auth.AuthViewModel;
import core.app.shared.network.repository.RemoteRepository;
import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import org.app.batterydukan.ui.main.onboard.MainActivity;
import org.app.batterydukan.ui.main.onboard.businessDetail.CompanyOrBrandDetailFragment;
import org.app.batterydukan.ui.main.onboard.businessDetail.CompanyOrBrandViewModel;
import org.app.batterydukan.ui.main.onboard.login.LoginFragment;
import org.app.batterydukan.ui.main.onboard.otp.OTPFragment;
import org.app.batterydukan.ui.main.onboard.register.RegisterMobileFragment;
import org.app.batterydukan.ui.main.onboard.register.RegisterMobileViewModel;

/**
 * Injectors of this part's activities and fragments (@ContributesAndroidInjector) and its view
 * models (@Provides @IntoMap @ClassKey).
 */
@Module
public abstract class OnboardModule {

    @ContributesAndroidInjector
    abstract MainActivity mainActivity();

    @ContributesAndroidInjector
    abstract RegisterMobileFragment registerMobileFragment();

    @ContributesAndroidInjector
    abstract OTPFragment otpFragment();

    @ContributesAndroidInjector
    abstract LoginFragment loginFragment();

    @ContributesAndroidInjector
    abstract CompanyOrBrandDetailFragment companyOrBrandDetailFragment();

    @Provides
    @IntoMap
    @ClassKey(RegisterMobileViewModel.class)
    static ViewModel registerMobileViewModel(RemoteRepository repository) {
        return new RegisterMobileViewModel(repository);
    }

    @Provides
    @IntoMap
    @ClassKey(AuthViewModel.class)
    static ViewModel authViewModel(RemoteRepository repository) {
        // A screen gets this view model by passing AuthViewModel.class to the factory. A second
        // binding under the same key in any other module would make Dagger fail the build with a
        // duplicate map key.
        return new AuthViewModel(repository);
    }

    @Provides
    @IntoMap
    @ClassKey(CompanyOrBrandViewModel.class)
    static ViewModel companyOrBrandViewModel(RemoteRepository repository) {
        return new CompanyOrBrandViewModel(repository);
    }
}
