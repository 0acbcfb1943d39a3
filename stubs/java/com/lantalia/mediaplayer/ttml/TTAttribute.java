// Stand-in for the vendor player SDK's TTML TTAttribute (not served by any registry): the attributes of the tt: (TTML) namespace.
package com.lantalia.mediaplayer.ttml;

class TTAttribute extends AttributeTable {
}
