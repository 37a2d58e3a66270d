package message.ack.observer;

/**
 * The ack notifier under the name LYIMGroupManager uses: getInstance() is the one
 * internal.message.ack.MessageAckNotifier, so both managers' listeners hear the same acks.
 */
public class MessageAckNotifier extends internal.message.ack.MessageAckNotifier {

    private MessageAckNotifier() {
    }
}
