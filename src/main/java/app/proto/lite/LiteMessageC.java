package app.proto.lite;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Is a K1_2 through LiteMessageD rather than by implementing K1_2 directly.
 */
public final class LiteMessageC extends GeneratedMessageLite.Builder implements LiteMessageD {
    public LiteMessageC(GeneratedMessageLite builderParent) {
        super(builderParent);
    }
}
