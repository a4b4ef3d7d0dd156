package app.proto.lite;

import com.google.protobuf.K1_2;

/**
 * Adds no members to K1_2. Only LiteMessageC implements it here.
 */
public interface LiteMessageD extends K1_2 {
}
