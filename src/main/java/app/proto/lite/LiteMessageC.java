package app.proto.lite;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Is a MessageLiteOrBuilder through LiteMessageD rather than by implementing it directly.
 */
public final class LiteMessageC extends GeneratedMessageLite.Builder implements LiteMessageD {
    public LiteMessageC(GeneratedMessageLite builderParent) {
        super(builderParent);
    }
}
