package app.telvitro;

/**
 * Adds no members to MessageLiteOrBuilder; TelvitroTimelineEntryBuilder implements it.
 */
public interface TelvitroTimelineEntryOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
