package app.proto.lite;

import com.google.protobuf.K1_2;
import com.google.protobuf.U0_2;
import com.google.protobuf.b1_2;

/**
 * Declares nothing of its own. It can only be built with a builder parent.
 */
public final class LiteMessageA extends U0_2 implements K1_2 {
    public LiteMessageA(b1_2 builderParent) {
        super(builderParent);
    }
}
