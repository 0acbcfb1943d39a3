package app.telvitro;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TelvitroBlobBuilder extends
        GeneratedMessageLite.Builder<
                Telvitro.Blob, TelvitroBlobBuilder>
        implements
        MessageLiteOrBuilder {
    /**
     * Builder for Telvitro.Blob, seeded with the instance from Telvitro.Blob._get().
     */
    public TelvitroBlobBuilder() {
        super(Telvitro.Blob._get());
    }


}
