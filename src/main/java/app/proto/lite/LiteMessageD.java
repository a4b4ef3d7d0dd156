package app.proto.lite;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members to MessageLiteOrBuilder. Only LiteMessageC implements it here.
 */
public interface LiteMessageD extends MessageLiteOrBuilder {
}
