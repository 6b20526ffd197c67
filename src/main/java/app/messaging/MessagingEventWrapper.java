/*
 * Wraps one MessagingClientEvent for protobuf encoding. A Builder collects the event and build()
 * creates the wrapper; toByteArray passes the wrapper to ProtoEncoder, with
 * getMessagingClientEvent annotated as field 1. DEFAULT_INSTANCE is built without an event, so its
 * field is null.
 */
package app.messaging;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

import proto.ProtoEncoder;
import proto.ProtoField;

public final class MessagingEventWrapper {
    private static final MessagingEventWrapper DEFAULT_INSTANCE = new Builder().build();
    private final MessagingClientEvent messagingEvent;

    public static final class Builder {
        private MessagingClientEvent messagingEvent = null;

        /**
         * Package-private, so code outside the package obtains a Builder through newBuilder().
         */
        Builder() {
        }

        public MessagingEventWrapper build() {
            return new MessagingEventWrapper(this.messagingEvent);
        }

        public Builder setMessagingClientEvent(MessagingClientEvent value) {
            this.messagingEvent = value;
            return this;
        }
    }

    MessagingEventWrapper(MessagingClientEvent messagingClientEvent) {
        this.messagingEvent = messagingClientEvent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @ProtoField(fieldNumber = 1)
    public MessagingClientEvent getMessagingClientEvent() {
        return this.messagingEvent;
    }

    public byte[] toByteArray() {
        return ProtoEncoder.encode(this);
    }
}
