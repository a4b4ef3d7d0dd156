package app.proto.lite;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members to K1_2. Only LiteMessageC implements it here.
 */
public interface LiteMessageD extends MessageLiteOrBuilder {
}
