package internal.message.ack;

/**
 * Told the id of each published message that the broker has acknowledged.
 */
public interface MessageAckListener {

    void update(String msgId);
}
