package app.proto.wrappers;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no members of its own; everything is inherited from GeneratedMessageLite.Builder and
 * MessageLiteOrBuilder.
 */
public final class ProtoWrapperK extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoWrapperK(GeneratedMessageLite input) {
        super(input);
    }
}
