/*
 * Gives ViewModelProvider the app's view models by looking up the requested class in the map that
 * Dagger assembles from every @IntoMap @ClassKey provider.
 */
package app.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates every view model of the app from the providers the area modules bind by class.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<?>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Lookup is by exact class, so a subclass, or a class bound in no module, finds null and
        // fails below.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("No view model bound for " + modelClass);
        }
        // The cast is unchecked and relies on each provider building an object of its key's class.
        return (T) creator.get();
    }
}
