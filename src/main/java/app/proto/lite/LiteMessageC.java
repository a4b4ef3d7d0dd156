package app.proto.lite;

import com.google.protobuf.U0_2;
import com.google.protobuf.b1_2;

/**
 * Is a K1_2 through LiteMessageD rather than by implementing K1_2 directly.
 */
public final class LiteMessageC extends U0_2 implements LiteMessageD {
    public LiteMessageC(b1_2 builderParent) {
        super(builderParent);
    }
}
