/*
 * Builder for a lite protobuf message that only passes its argument to
 * GeneratedMessageLite.Builder's constructor.
 */
package app.proto.lite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LiteMessageA extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteMessageA(GeneratedMessageLite builderParent) {
        super(builderParent);
    }
}
