/*
 * Supplies the objects every area shares. The application object itself serves as the Context. The
 * session store and the backend repository are built from that Context once per component.
 * ViewModelFactory is bound as the factory that screens ask for.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Singleton;

import core.app.shared.network.repository.RemoteRepository;
import core.app.shared.network.repository.RetrofitService;
import dagger.Module;
import dagger.Provides;
import org.app.batterydukan.ShopnestApp;
import org.app.batterydukan.R;
import org.app.batterydukan.common.prefs.PreferenceHelper;

/**
 * Services shared by every screen: the session store, the backend client and the view-model
 * factory.
 */
@Module
public class AppModule {

    @Provides
    static Context context(ShopnestApp app) {
        return app;
    }

    /**
     * Singleton, so every view model handed this store reads and writes the same session.
     */
    @Provides
    @Singleton
    static PreferenceHelper preferenceHelper(Context context) {
        return new PreferenceHelper(context);
    }

    @Provides
    @Singleton
    static RemoteRepository remoteRepository(Context context) {
        // One Retrofit client for the whole app, aimed at the server_url string resource.
        return new RemoteRepository(new RetrofitService(context.getString(R.string.server_url)));
    }

    @Provides
    static ViewModelProvider.Factory viewModelFactory(ViewModelFactory factory) {
        return factory;
    }
}
