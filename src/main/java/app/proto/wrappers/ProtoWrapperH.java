package app.proto.wrappers;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no members of its own; everything is inherited from GeneratedMessageLite.Builder and
 * MessageLiteOrBuilder.
 */
public final class ProtoWrapperH extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoWrapperH(GeneratedMessageLite input) {
        super(input);
    }
}
