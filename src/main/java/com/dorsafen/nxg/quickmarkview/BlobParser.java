/*
 * Validates a serialized protobuf blob and pulls its timeline out into public fields. The
 * constructor checks only size and the signature calculator. parse() then decodes the blob,
 * compares the stored signature with one computed over the re-serialized timeline, checks the
 * issue and expiry times, and finally either marks the blob as reusing the previous timeline or
 * builds one PNG frame per entry. Callers read timelineHash, fetchInterval, reusePrevious and
 * frames, and only after parse has returned without throwing.
 */
package com.dorsafen.nxg.quickmarkview;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;

import app.telvitro.Telvitro;

/**
 * Parse a blob.
 */
public final class BlobParser {
    /**
     * Kept as given so that, once every check passes, the same bytes can be handed to the saver.
     */
    public final byte[] blobData;
    public final boolean skipTimeCheck;
    public final String previousSurfaceId;
    public final SignatureCalculator signatureCalculator;
    public final BlobSaver blobSaver;

    /**
     * These four fields stay at their defaults until parse succeeds.
     */
    public String timelineHash = null;
    public int fetchInterval = 0;
    /**
     * Stays null when the timeline reuses the previous one, so callers must test reusePrevious
     * before touching frames.
     */
    public ArrayList frames;
    public boolean reusePrevious;

    /**
     * Create a parser for a blob.
     * @param previousTimeline Timeline hash of the currently applied timeline (used when reuse_previous is set to true).
     */
    public BlobParser(byte[] blobData, boolean skipTimeCheck,
               String previousTimeline, SignatureCalculator signatureCalculator, BlobSaver blobSaver) throws BadParameterException, BlobException {

        // Only the calculator is null-checked; blobData must be non-null because its length is
        // read directly.
        if (signatureCalculator == null) {
            throw new BadParameterException("null parameter is not allowed");
        } else if (blobData.length > 2097152) {
            throw new BlobException("blob is too large");
        } else if (blobData.length == 0) {
            throw new BlobException("blob is empty");
        }
        this.blobData = blobData;
        this.skipTimeCheck = skipTimeCheck;
        this.previousSurfaceId = previousTimeline;
        this.signatureCalculator = signatureCalculator;
        this.blobSaver = blobSaver;
    }

    public final void parse() throws BlobException {
        Telvitro.Blob protoBlob;
        try {
            protoBlob = Telvitro.Blob.parseFrom(blobData);
        } catch(Exception e) {
            throw new BlobException("protobuf parsing error:" + e.getMessage());
        }

        if (!protoBlob.hasTlData()) {
            throw new BlobException("blob has empty timeline");
        }
        protoBlob.getVersion();

        Telvitro.Timeline tl = protoBlob.getTlData();
        tl.getServerVersion();

        ByteString signature = protoBlob.getTlSignature();
        if (signature.isEmpty()) {
            throw new BlobException("blob has no signature");
        }

        // Check signature calculator result
        byte[] signatureResult = signatureCalculator.computeSignatureCb(tl.toByteArray());
        // A calculator that returns nothing is rejected before the comparison, so an empty result
        // can never match an empty stored signature.
        if (signatureResult == null || signatureResult.length == 0) {
            throw new BlobException("computed signature is null or empty");
        }

        // Compare with what has been obtained from the server
        if (!Arrays.equals(signature.toByteArray(),signatureResult))
        {
            // Arrays.equals compares length and every byte, so a truncated signature fails here.
            throw new BlobException("blob has bad signature");
        }

        // Check validity dates (+- 3 minutes)
        if (!skipTimeCheck)
        {
            // Both timestamps are treated as seconds, so the current time is converted from
            // milliseconds.
            long now = System.currentTimeMillis() / 1000L;
            // The mask reads the 32-bit field as unsigned, so a stored -1 becomes 4294967295
            // instead of a negative time.
            long expirationDate = (long) tl.getExpirationDate() & 0xffffffffL;
            long issuedAtDate = (long) tl.getIssuedAt() & 0xffffffffL;
            // The 180-second slack tolerates clock skew. With issuedAt 1000, a clock at 821 passes
            // and a clock at 819 fails; expiry is checked the same way on the other side.
            if ((now < (issuedAtDate - 180L)))
            {
                throw new BlobException("blob is not valid yet");
            }
            else if ((now > expirationDate + 180L)) {
                throw new BlobException("blob has expired");
            }
        }

        // Handle content
        timelineHash = tl.getTimelineHash();
        fetchInterval = tl.getTimelineFetchInterval();

        // An empty entry list is legal only when the previous timeline is reused.
        if ((tl.getEntryListCount() == 0) && (!tl.getReusePreviousTimeline()))
        {
            throw new BlobException("blob has no timeline entry");
        }

        if (( tl.getReusePreviousTimeline() ))
        {
            // The hash of the currently applied timeline must equal the new timeline's hash, so
            // reuse cannot swap in a different timeline.
            if ((previousSurfaceId == null) || previousSurfaceId.isEmpty()) {
                throw new BlobException("undefined previous surface ID");
            } else if (!previousSurfaceId.equals(tl.getTimelineHash())) {
                throw new BlobException("inconsistent surface ID");
            }
            reusePrevious = true;
            // Returning here skips building frames and also skips saving the blob.
            return;
        }

        frames =  new ArrayList(1);
        for (int i = 0; i < tl.getEntryListCount(); i++)
        {
            Telvitro.TimelineEntry frameEntry = tl.getEntryList(i);
            byte [] frameData = frameEntry.getSurfaceData().toByteArray();
            // Each entry must begin with the 8-byte PNG signature; -119 is the signed-byte form of
            // 0x89. The first entry that fails rejects the whole blob.
            if (frameData.length < 8 || // PNG signature length
                (frameData[0] != -119) || // Check Header contents
                (frameData[1] != 80) || // Check Header contents
                (frameData[2] != 78) || // Check Header contents
                (frameData[3] != 71) || // Check Header contents
                (frameData[4] != 13) || // Check Header contents
                (frameData[5] != 10) || // Check Header contents
                (frameData[6] != 26) || // Check Header contents
                (frameData[7] != 10))  // Check Header contents
            {
                throw new BlobException("Timeline surface is not a png");
            }

            // The display duration is stored as received; callers apply a 1000 ms floor.
            Frame frame = new Frame(frameData, frameEntry.getDisplayDuration());
            frames.add(frame);
        }

        // Save the blob if a saver is present
        if (!skipTimeCheck && (blobSaver != null)) {
            // Reached only after every check has passed, and only when time checks are on, so
            // blobs applied with skipTimeCheck set are never saved.
            blobSaver.saveBlobCb(blobData);
        }
    }
}
