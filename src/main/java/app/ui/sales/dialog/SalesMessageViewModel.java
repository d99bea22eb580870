/*
 * Keeps one LiveData of message strings that survives configuration changes. It is created with no
 * value set.
 */
package app.ui.sales.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SalesMessageViewModel extends ViewModel {
    public final MutableLiveData<String> messages;

    {
        messages = new MutableLiveData<String>();
    }

    public final MutableLiveData<String> getMessages() {
        return messages;
    }
}
