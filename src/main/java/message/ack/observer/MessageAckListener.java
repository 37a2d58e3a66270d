package message.ack.observer;

/**
 * The ack listener under the name LYIMGroupManager uses; it is an
 * internal.message.ack.MessageAckListener.
 */
public interface MessageAckListener extends internal.message.ack.MessageAckListener {
}
