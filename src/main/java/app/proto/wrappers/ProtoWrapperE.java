package app.proto.wrappers;

import com.google.protobuf.K1_2;
import com.google.protobuf.U0_2;
import com.google.protobuf.b1_2;

/**
 * Adds no members of its own; everything is inherited from U0_2 and K1_2.
 */
public final class ProtoWrapperE extends U0_2 implements K1_2 {
    public ProtoWrapperE(b1_2 input) {
        super(input);
    }
}
