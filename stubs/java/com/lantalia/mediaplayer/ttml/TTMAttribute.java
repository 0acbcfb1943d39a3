// Stand-in for the vendor player SDK's TTML TTMAttribute (not served by any registry): the attributes of the ttm: (metadata) namespace.
package com.lantalia.mediaplayer.ttml;

class TTMAttribute extends AttributeTable {
}
