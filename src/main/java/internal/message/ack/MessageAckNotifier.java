package internal.message.ack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each acknowledged message id, from LYIMMqttManager's deliveryComplete, to the listeners.
 * A listener may remove itself while it is being told.
 */
public class MessageAckNotifier {

    private static final MessageAckNotifier instance = new MessageAckNotifier();

    private final List<MessageAckListener> listeners = new CopyOnWriteArrayList<>();

    protected MessageAckNotifier() {
    }

    public static MessageAckNotifier getInstance() {
        return instance;
    }

    public void addListener(MessageAckListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageAckListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(String msgId) {
        for (MessageAckListener listener : listeners) {
            listener.update(msgId);
        }
    }
}
