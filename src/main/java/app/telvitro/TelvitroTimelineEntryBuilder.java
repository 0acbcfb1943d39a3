package app.telvitro;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Unlike the other Telvitro builders, this one implements the entry-specific OrBuilder interface.
 */
public final class TelvitroTimelineEntryBuilder extends
        GeneratedMessageLite.Builder<
                Telvitro.TimelineEntry, TelvitroTimelineEntryBuilder>
        implements
        TelvitroTimelineEntryOrBuilder {
    public TelvitroTimelineEntryBuilder() {
        super(Telvitro.TimelineEntry._get());
    }


}
