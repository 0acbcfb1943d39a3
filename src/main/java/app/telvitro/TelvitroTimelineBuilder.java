/*
 * Mutable protobuf-lite builder for Telvitro.Timeline; setting, merging and building all come from
 * GeneratedMessageLite.Builder, typed with this class as its own builder.
 */
package app.telvitro;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TelvitroTimelineBuilder extends
        GeneratedMessageLite.Builder<
                Telvitro.Timeline, TelvitroTimelineBuilder>
        implements
        MessageLiteOrBuilder {
    /**
     * Builder for Telvitro.Timeline, seeded with the instance from Telvitro.Timeline._get().
     */
    public TelvitroTimelineBuilder() {
        super(Telvitro.Timeline._get());
    }


}
