package app.ui.sales.dialog;

import g.o.ViewModel;
import g.o.q_2;

/**
 * Holds the message stream the sales dialogs post to; it lives as long as the ViewModel.
 */
public final class SalesMessageViewModel extends ViewModel {
    public final q_2<String> messages;

    {
        messages = new q_2<String>();
    }

    public final q_2<String> getMessages() {
        return messages;
    }
}
