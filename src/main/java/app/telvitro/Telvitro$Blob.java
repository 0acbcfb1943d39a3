package app.telvitro;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;

// Blob Model class
public final class Telvitro$Blob extends
        GeneratedMessageLite<Telvitro$Blob, TelvitroBlobBuilder> implements
        MessageLiteOrBuilder {
  private static final Telvitro$Blob DEFAULT_INSTANCE;
  public static final int TL_DATA_FIELD_NUMBER = 1;
  private Telvitro$Timeline tlData_;

  public static final int TL_SIGNATURE_FIELD_NUMBER = 2;
  private ByteString tlSignature_;

  public static final int VERSION_FIELD_NUMBER = 3;
  private int bitField0_;
  private String version_;

  private Telvitro$Blob() {
    tlSignature_ = ByteString.EMPTY;
    version_ = "";
  }

  private void clearTlData() {
    tlData_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }

  private void clearTlSignature() {

    tlSignature_ = getDefaultInstance().getTlSignature();
  }

  private void clearVersion() {

    version_ = getDefaultInstance().getVersion();
  }

  public static Telvitro$Blob getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public Telvitro$Timeline getTlData() {
    return tlData_ == null ? Telvitro$Timeline.getDefaultInstance() : tlData_;
  }

  public ByteString getTlSignature() {
    return tlSignature_;
  }

  public String getVersion() {
    return version_;
  }

  public ByteString getVersionBytes() {
    return ByteString.copyFromUtf8(version_);
  }

  public boolean hasTlData() {
    return ((bitField0_ & 0x00000001) != 0);
  }

  private void mergeTlData(Telvitro$Timeline tlData_) {
    tlData_.getClass();
    if (this.tlData_ != null
        && this.tlData_ != Telvitro$Timeline.getDefaultInstance()) {
      this.tlData_ =
          Telvitro$Timeline.newBuilder(this.tlData_).mergeFrom(tlData_)
              .buildPartial();
    } else {
      this.tlData_ = tlData_;
    }
    bitField0_ |= 0x00000001;
  }

  public static TelvitroBlobBuilder newBuilder() {
    return (TelvitroBlobBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Telvitro$Blob parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$Blob parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static com.google.protobuf.Parser<Telvitro$Blob> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setTlData(Telvitro$Timeline value) {
    value.getClass();
    this.tlData_ = value;
    bitField0_ |= 0x00000001;
  }

  private void setTlSignature(ByteString value) {
    value.getClass();

    this.tlSignature_ = value;
  }

  private void setVersion(String value) {
    value.getClass();

    this.version_ = value;
  }

  private void setVersionBytes(ByteString value) {

    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.version_ = value.toStringUtf8();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Telvitro$Blob();
      }
      case NEW_BUILDER: {
        return new TelvitroBlobBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "tlData_",
            "tlSignature_",
            "version_",
          };
          String info =
              "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\n\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Telvitro$Blob> parser = PARSER;
        if (parser == null) {
          synchronized (Telvitro$Blob.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Telvitro$Blob>(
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
    Telvitro$Blob defaultInstance = new Telvitro$Blob();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Telvitro$Blob.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<Telvitro$Blob> PARSER;
  public static Telvitro$Blob sharedDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static TelvitroBlobBuilder newBuilder(Telvitro$Blob prototype) {
    return (TelvitroBlobBuilder)
        DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Telvitro$Blob parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Telvitro$Blob parseFrom(ByteBuffer data,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$Blob parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Telvitro$Blob parseFrom(ByteString data,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$Blob parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Telvitro$Blob parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Telvitro$Blob parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$Blob parseFrom(InputStream input,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Telvitro$Blob parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Telvitro$Blob parseFrom(CodedInputStream input,ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
}
