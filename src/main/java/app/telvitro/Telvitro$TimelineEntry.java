package app.telvitro;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Represents a timeline entry
 */
public final class Telvitro$TimelineEntry extends
    GeneratedMessageLite<Telvitro$TimelineEntry, TelvitroTimelineEntryBuilder> implements
    TelvitroTimelineEntryOrBuilder {
  private static final Telvitro$TimelineEntry DEFAULT_INSTANCE;
  public static final int DISPLAY_DURATION_FIELD_NUMBER = 2;
  private int displayDuration_;
  public static final int SURFACE_DATA_FIELD_NUMBER = 1;
  private ByteString surfaceData_;

  private Telvitro$TimelineEntry() {
    surfaceData_ = ByteString.EMPTY;
  }

  private void clearDisplayDuration() {

    displayDuration_ = 0;
  }

  private void clearSurfaceData() {

    surfaceData_ = getDefaultInstance().getSurfaceData();
  }

  public static Telvitro$TimelineEntry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public int getDisplayDuration() {
    return displayDuration_;
  }

  @Override
  public ByteString getSurfaceData() {
    return surfaceData_;
  }

  public static TelvitroTimelineEntryBuilder newBuilder() {
    return (TelvitroTimelineEntryBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Telvitro$TimelineEntry parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$TimelineEntry parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static com.google.protobuf.Parser<Telvitro$TimelineEntry> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setDisplayDuration(int value) {

    displayDuration_ = value;
  }

  private void setSurfaceData(ByteString value) {
    value.getClass();

    surfaceData_ = value;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Telvitro$TimelineEntry();
      }
      case NEW_BUILDER: {
        return new TelvitroTimelineEntryBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "surfaceData_",
            "displayDuration_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Telvitro$TimelineEntry> parser = PARSER;
        if (parser == null) {
          synchronized (Telvitro$TimelineEntry.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Telvitro$TimelineEntry>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  static {
    Telvitro$TimelineEntry defaultInstance = new Telvitro$TimelineEntry();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Telvitro$TimelineEntry.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<Telvitro$TimelineEntry> PARSER;
  public static Telvitro$TimelineEntry sharedDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static TelvitroTimelineEntryBuilder newBuilder(Telvitro$TimelineEntry prototype) {
    return (TelvitroTimelineEntryBuilder)
        DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Telvitro$TimelineEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Telvitro$TimelineEntry parseFrom(ByteBuffer data,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$TimelineEntry parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Telvitro$TimelineEntry parseFrom(ByteString data,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$TimelineEntry parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Telvitro$TimelineEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$TimelineEntry parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$TimelineEntry parseFrom(InputStream input,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Telvitro$TimelineEntry parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$TimelineEntry parseFrom(CodedInputStream input,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
}
